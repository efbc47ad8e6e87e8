/*
 * Rule stored under DTP in HwModelAccessor and also used there for candidate cells. An antenna
 * entry is active when enabled with more than one primary and at least one secondary member. An
 * entry is valid when its hardware unit is available and configured and both primary and secondary
 * values are non-zero numbers. Every cell is accepted.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.util.MathUtil;
import com.nokia.em.poseidon.util.ObjectUtil;

import java.util.List;
import java.util.Optional;

public class UnitValidityRule extends UnitRule {

    @Override
    public boolean isActive(AntennaEntry entry) {
        return entry.isEnabled() && entry.getPrimaryGroup().count() > 1
                && entry.getSecondaryGroup().count() > 0;
    }

    @Override
    public boolean isValidEntry(AntennaEntry entry) {
    	HardwareUnit unit = entry.getHardwareUnit();
        return unit.isAvailable() &&
                unit.isConfigured() &&
                isNonZeroNumber(entry.getPrimaryValue()) &&
                isNonZeroNumber(entry.getSecondaryValue());
    }

    @Override
    protected boolean isValidCell(Cell cell) {
        return true;
    }
    

    /**
     * Returns true for an empty list, since noneMatch over no elements is true.
     */
    protected boolean noneQualifies(List<AntennaEntry> antennaEntries) {
        return antennaEntries.stream().noneMatch(this::isValidEntry);
    }

    protected boolean isNonZeroNumber(String str) {
        // ObjectUtil.isNumber runs before the null check, so its own behaviour decides the null
        // case; a value MathUtil.isEqual reports equal to 0.0 is rejected.
        return ObjectUtil.isNumber(str) && Optional.ofNullable(str).isPresent()
                && !sentinel.equals(str) && !str.isEmpty() && !MathUtil.isEqual(Double.parseDouble(str), 0.0);
    }


	private static final     String sentinel = "";
}

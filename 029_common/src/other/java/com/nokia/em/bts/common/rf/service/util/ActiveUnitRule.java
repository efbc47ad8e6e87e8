/*
 * Rule stored under RFSCAN in HwModelAccessor's table. An antenna entry is active when enabled
 * with a non-empty primary group, or whenever its secondary group is non-empty. An entry is valid
 * when its hardware unit is available and matches one of four product keys. A cell is valid only
 * with cell type 27.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

import java.util.ArrayList;
import java.util.List;

public class ActiveUnitRule extends UnitRule {

    @Override
    public boolean isActive(AntennaEntry entry) {
        // Because && binds tighter than ||, a disabled entry with a secondary count of 1 is still
        // active.
        return (entry.isEnabled() && entry.getPrimaryGroup().count() > 0)
                || entry.getSecondaryGroup().count() > 0;
    }

    @Override
    public boolean isValidEntry(AntennaEntry entry) {
    	HardwareUnit unit = entry.getHardwareUnit();
        // The list is rebuilt on each call; the order keys[3], keys[0], keys[1], keys[2] only sets
        // which product is tried first, as anyMatch stops at the first hit.
        List<String> validProductNames = new ArrayList<>();
        validProductNames.add(keys[3]);
        validProductNames.add(keys[0]);
        validProductNames.add(keys[1]);
        validProductNames.add(keys[2]);
        
        return unit.isAvailable() &&
                validProductNames.stream().anyMatch(unit::matchesProduct);
    }

    @Override
    protected boolean isValidCell(Cell cell) {
        return cell.getCellType() == 27;
    }
    
    
    private static final     String keys[] = { "", "", "", "" };
}

/*
 * Selects items with at least two TX ports and one RX port whose unit is available and supports
 * the basic service, and whose primary and secondary values both parse as non-zero numbers; every
 * cell model is eligible.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.em.poseidon.util.ModelUpdateGuard;

import java.util.List;
import java.util.Optional;

/**
 * Selects available units whose primary and secondary values are non-zero numbers.
 */
@SuppressWarnings("all")
public class StrictUnitSelector extends UnitSelector
{
    private static final String excludedValue = "".intern();

    @Override
    public boolean isCandidate(final HwItem hwItem)
    {
        return hwItem.isTxEnabled() && hwItem.getTxPorts().count() > 1
                && hwItem.getRxPorts().count() > 0;
    }

    @Override
    public boolean isValid(final HwItem hwItem)
    {
        final com.nokia.em.bts.common.hwmodel.HwUnit ptrdu1 = hwItem.getHwUnit();
        // The && chain short-circuits, so the value checks run only for available units that
        // support the basic service.
        return ptrdu1.isAvailable() && ptrdu1.isBasicServiceSupported()
                && isNumericValue(hwItem.getPrimaryValue())
                && isNumericValue(hwItem.getSecondaryValue());
    }

    protected boolean noneValid(final List<HwItem> hwItemList)
    {
        // Also returns true for an empty list.
        return hwItemList.stream().noneMatch(this::isValid);
    }

    protected boolean isNumericValue(final String valueStr)
    {
        // Every check must hold: the string must satisfy EqualityUtil.isNumeric, differ from
        // excludedValue and be non-empty, and its parsed value must not equal 0.0, so "0" and
        // "0.00" are rejected.
        return EqualityUtil.isNumeric(valueStr)
                && Optional.ofNullable(valueStr).isPresent()
                && !excludedValue.equals(valueStr)
                && !valueStr.isEmpty()
                && !ModelUpdateGuard.areEqual(Double.parseDouble(valueStr), 0.0);
    }

    @Override
    protected boolean isEligibleModel(com.nokia.em.bts.common.hwmodel.CellModelBase cellModelBase)
    {
        return true;
    }
}

/*
 * Selects TX-enabled items with at least two TX ports and one RX port whose hardware unit is
 * available and supports the alternative service; every cell model is eligible.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.HwItem;

/**
 * Selects available units that support the alternative service.
 */
@SuppressWarnings("all")
public class AltUnitSelector extends UnitSelector
{
    @Override
    public boolean isCandidate(final HwItem hwItem)
    {
        return hwItem.isTxEnabled() && hwItem.getTxPorts().count() > 1
                && hwItem.getRxPorts().count() > 0;
    }

    @Override
    public boolean isValid(final HwItem hwItem)
    {
        final com.nokia.em.bts.common.hwmodel.HwUnit ptrdu = hwItem.getHwUnit();
        // Differs from BasicUnitSelector only in this service check.
        return ptrdu.isAvailable()
                && ptrdu.isAltServiceSupported();
    }

    @Override
    protected boolean isEligibleModel(final com.nokia.em.bts.common.hwmodel.CellModelBase cellModelBase)
    {
        return true;
    }
}

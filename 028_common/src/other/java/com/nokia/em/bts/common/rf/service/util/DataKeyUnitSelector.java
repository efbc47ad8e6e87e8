/*
 * Selects items that are both TX- and RX-enabled with at least one port of each kind, and whose
 * unit's first data key is a variant id known to the DataService; every cell model is eligible.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.rf.data.DataService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Optional;

/**
 * Selects units whose primary data key is known to the DataService.
 */
@SuppressWarnings("all")
public class DataKeyUnitSelector extends UnitSelector
{
    @Override
    public boolean isCandidate(final HwItem hwItem)
    {
        // both conditions are always evaluated
        final boolean txReady = hwItem.isTxEnabled() && hwItem.getTxPorts().count() > 0;
        final boolean rxReady = hwItem.isRxEnabled() && hwItem.getRxPorts().count() > 0;
        return txReady && rxReady;
    }

    @Override
    public boolean isValid(final HwItem hwItem)
    {
        // A null unit or a null key list becomes an empty string and is rejected.
        final String rawKey = Optional.ofNullable(hwItem.getHwUnit())
                .map(hwUnit -> hwUnit.getDataKeys())
                .orElse("");
        if (rawKey.isEmpty())
            return false;
        // Only the first comma-separated field counts: "12,7" gives 12, and a non-numeric field
        // throws NumberFormatException.
        final Integer primaryDataVariantId = Integer.parseInt(rawKey.split(",")[0]);
        // The parsed id must equal one of the keys of the DataService variants map.
        return ((DataService) PoseidonRuntime.getInstance().getService(DataService.class)).getVariants()
                .keySet().stream().anyMatch(keySet -> primaryDataVariantId.equals(keySet));
    }

    @Override
    protected boolean isEligibleModel(final com.nokia.em.bts.common.hwmodel.CellModelBase cellModelBase)
    {
        return true;
    }
}

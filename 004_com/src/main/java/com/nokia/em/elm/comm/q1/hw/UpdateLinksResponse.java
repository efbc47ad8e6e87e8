package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Short description: Holds the data collected by the hw update command (hw checksum,
 * unit states and hop statuses)
 */
public class UpdateLinksResponse {
    /**
     * All maps are keyed by SDN; a later put for the same SDN replaces the earlier value.
     */
    private final Map<String, ElmUnit.UnitStatus> alarmState;
    private final Map<String, Boolean> presentMap;
    private int hwChecksum;
    private final Map<String, List<HopStatusHolder>> hopStatuses;

    UpdateLinksResponse() {
        alarmState = new HashMap<String, ElmUnit.UnitStatus>();
        presentMap = new HashMap<String, Boolean>();
        hopStatuses = new HashMap<String, List<HopStatusHolder>>();
    }

    /**
     * @return int hw checksum
     */
    public final int getHwChecksum() {
        return hwChecksum;
    }

    final void setHwChecksum(int aHwChecksum) {
        hwChecksum = aHwChecksum;
    }

    final void setPresentForUnit(String unitSdn, Boolean present) {
        presentMap.put(unitSdn, present);
    }

    final void setUnitStateForUnit(String unitSdn, ElmUnit.UnitStatus unitState) {
        alarmState.put(unitSdn, unitState);
    }

    /**
     * Updates unit state with data read from device components.
     * 
     * @param unit Unit where state is updated.
     */
    public void updateUnitState(ElmUnitImpl unit) {
        // Only units for which isCopy() is true are updated; null is ignored.
        if ((unit != null) && (unit.isCopy())) {
            ElmUnit.UnitStatus status = alarmState.get(unit.getSDN());
            Boolean present = presentMap.get(unit.getSDN());

            // SDNs missing from the maps leave the unit's status and missing flag as they were.
            if (status != null) {
                unit.setStatus(status);
            }

            if (present != null) {
                // Present false becomes missing true.
                unit.setMissing(!present.booleanValue());
            }
        }
    }

    /**
     * Returns hop status holders for given outdoor unit.
     * 
     * @param outdoorUnitSdn odu sdn to which hop status holders are related.
     * @return hop status holders for outdoor unit.
     */
    public final List<HopStatusHolder> getHopStatusHolderForOutdoorUnit(String outdoorUnitSdn) {
        // Returns null, not an empty list, for an SDN with no holders.
        return hopStatuses.get(outdoorUnitSdn);
    }

    final void addHopStatusHolder(HopStatusHolder hopStatusHolder) {
        if (null != hopStatusHolder) {
            // The list for an SDN is created on first use, so holders for one link keep insertion
            // order.
            if (!hopStatuses.containsKey(hopStatusHolder.getLinkSdn())) {
                hopStatuses.put(hopStatusHolder.getLinkSdn(), new ArrayList<HopStatusHolder>());
            }

            hopStatuses.get(hopStatusHolder.getLinkSdn()).add(hopStatusHolder);
        }
    }
}

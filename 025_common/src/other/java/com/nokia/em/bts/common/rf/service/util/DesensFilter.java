package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

/**
 * Analyses the hardware for DESENS measurements and returns only those units
 * which are eligible for them.
 *
 *
 */
public class DesensFilter extends HwFilter {

    /**
     * Returns true if the unit has the paths required for the measurement.
     *
     * @param h unit to check
     * @return true if the paths can be connected
     */
    @Override
    public boolean isConnectable(HardwareUnit h) {
        return h.isAvailable()
                && h.getOutputPorts().count() > 1
                && h.getInputPorts().count() > 0;
    }

    /**
     * Returns true if the unit parameters allow DESENS measurements.
     *
     * @param h unit to check
     * @return true if the unit is eligible
     */
    @Override
    public boolean isEligible(HardwareUnit h) {
        AntennaParams p = h.getAntennaParams();
        return p.isEnabled()
                && p.isDesensSupported();
    }

    /**
     * No filtration required, any cell type is ok for DESENS measurements.
     *
     * {@inheritDoc}
     */
    @Override
    protected boolean isRelevant(AbstractCell cab) {
        return true;
    }
}

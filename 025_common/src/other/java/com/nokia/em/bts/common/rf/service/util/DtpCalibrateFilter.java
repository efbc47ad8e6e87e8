package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class DtpCalibrateFilter extends HwFilter {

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
     * Returns true if the unit parameters allow DTP calibration measurements.
     *
     * @param h unit to check
     * @return true if the unit is eligible
     */
    @Override
    public boolean isEligible(HardwareUnit h) {
        AntennaParams p = h.getAntennaParams();
        return p.isEnabled()
                && p.isDtpSupported();
    }

    /**
     * No filtration required, any cell type is ok for DTP calibration.
     *
     * {@inheritDoc}
     */
    @Override
    protected boolean isRelevant(AbstractCell cab) {
        return true;
    }
}

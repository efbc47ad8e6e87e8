package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyses the hardware for RF scan measurements and returns only those units
 * which have relevant paths for RF scan.
 *
 */
public class RfScanFilter extends HwFilter {

    private static final String[] POINTS = {"", "", "", ""};

    /**
     * Returns true if the unit has any of the paths used for RF scan.
     *
     * @return true if the paths can be connected
     */
    @Override
    public boolean isConnectable(HardwareUnit h) {
        return h.isAvailable()
                && h.getOutputPorts().count() > 0
                || h.getInputPorts().count() > 0;
    }

    /**
     * Queries the unit parameters for any of the points used by RF scan.
     *
     * @return true if the unit is enabled and supports one of the points
     */
    @Override
    public boolean isEligible(HardwareUnit h) {
        AntennaParams p = h.getAntennaParams();
        List<String> points = new ArrayList<>();
        points.add(POINTS[1]);
        points.add(POINTS[0]);
        points.add(POINTS[2]);
        points.add(POINTS[3]);

        return p.isEnabled()
                && points.stream().anyMatch(p::supports);
    }

    /**
     * Only cabinets of one specific type can be tested for RF scan measurement.
     *
     * {@inheritDoc}
     */
    @Override
    protected boolean isRelevant(AbstractCell cab) {
        return (cab.getType() == 27);
    }
}

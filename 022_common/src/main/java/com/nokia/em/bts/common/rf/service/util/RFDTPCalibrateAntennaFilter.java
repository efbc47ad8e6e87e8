package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * Antenna Filter for DTP Calbration Test specific RX domain TEST.
 */
public class RFDTPCalibrateAntennaFilter extends RFAntennaFilter {

    /**
     *
     * @param antenna Antenna.
     * @return true if suitable for DTP TX Calbration test, otherwise false.
     */
    @Override
    public boolean isSuitableAntenna(final AntennaModel antenna) {
        // Same suitability rule as RFDTPAntennaFilter: TX group over more than one cell, RX group
        // over at least one.
        return antenna.isTxSupported()
                && (antenna.getTxGroup().getCellCount() > 1)
                && (antenna.getRxGroup().getCellCount() > 0);
    }

    /**
     *
     * @param antenna Antenna.
     * @return true if support DTP TX Calbration test, otherwise false.
     */
    @Override
    public boolean doesAntennaSupportTest(final AntennaModel antenna) {
        RFModel radio = antenna.getOwner();
        // Unlike RFDTPAntennaFilter, no CALDELAY values are required here.
        return radio.exists() && radio.isDTPAntennaSupported();
    }

    @Override
    protected boolean isCellOperational(final AbstractCellModel cell) {
        // Every cell counts as operational for this test.
        return true;
    }
}

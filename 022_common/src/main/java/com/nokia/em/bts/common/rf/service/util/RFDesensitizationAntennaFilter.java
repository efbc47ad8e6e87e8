package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * Antenna Filter for Rx Sensitivity Simulation specific RX domain TEST
 * support logics.
 */
public class RFDesensitizationAntennaFilter extends RFAntennaFilter {

    /**
     *
     * @param antenna Antenna.
     * @return true if suitable, otherwise false.
     */
    @Override
    public boolean isSuitableAntenna(final AntennaModel antenna) {
        // TX group must span more than one cell and RX group at least one; the TX group is read
        // only for TX-capable antennas.
        return antenna.isTxSupported()
                && (antenna.getTxGroup().getCellCount() > 1)
                && (antenna.getRxGroup().getCellCount() > 0);
    }

    /**
     * Antenna supports the test if its radio exists and supports RF desense.
     *
     * @param antenna Antenna.
     * @return true if suitable, otherwise false.
     */
    @Override
    public boolean doesAntennaSupportTest(final AntennaModel antenna) {
        RFModel radio = antenna.getOwner();
        // Only the owning radio's desense capability is checked, not the antenna's own values.
        return radio.exists() && radio.isRFDesenseSupported();
    }

    @Override
    protected boolean isCellOperational(final AbstractCellModel cell) {
        // Every cell counts as operational for this test.
        return true;
    }
}

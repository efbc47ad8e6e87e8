package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.List;
import java.util.Optional;

/**
 * Antenna Filter for DTP Test specific RX domain TEST
 * support logics.
 */
public class RFDTPAntennaFilter extends RFAntennaFilter {

    @Override
    public boolean isSuitableAntenna(final AntennaModel antenna) {
        // The TX group must span more than one cell and the RX group at least one. getTxGroup is
        // reached only for TX-capable antennas.
        return antenna.isTxSupported()
                && (antenna.getTxGroup().getCellCount() > 1) && (antenna.getRxGroup().getCellCount() > 0);
    }

    /**
     * The antenna must provide CALDELAYN and CALDELAYFINE values,
     * which are numeric, not "Coreasset_Unknown",
     * non-empty and non-zero.
     *
     * @param antenna {@link AntennaModel}
     * @return true if current antenna support dtp test otherwise false.
     */
    @Override
    public boolean doesAntennaSupportTest(final AntennaModel antenna) {
        RFModel radio = antenna.getOwner();
        return radio.exists()
                && radio.isDTPAntennaSupported()
                && isNotEmptyAndNotZero(antenna.getCalDelayFine())
                && isNotEmptyAndNotZero(antenna.getCalDelayN());
    }

    /**
     * Also true for an empty list.
     */
    protected boolean areAllAntennasDoNotSupportTest(final List<AntennaModel> antennas) {
        return antennas.stream().noneMatch(this::doesAntennaSupportTest);
    }

    protected boolean isNotEmptyAndNotZero(final String value) {
        // Double.parseDouble is reached only after TextUtils.isNumeric and the null, marker and
        // empty checks have passed.
        return TextUtils.isNumeric(value)
                && Optional.ofNullable(value).isPresent()
                && !"Coreasset_Unknown".equals(value)
                && !value.isEmpty()
                && !GeneralUtils.isEqual(Double.parseDouble(value), 0.0)
                ;
    }

    @Override
    protected boolean isCellOperational(final AbstractCellModel cell) {
        // Every cell counts as operational for this test.
        return true;
    }
}

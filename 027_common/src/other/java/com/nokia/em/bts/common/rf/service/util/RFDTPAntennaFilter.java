/*
 * Narrows the base antenna filter for the DTP test by adding rules about LTE cell counts, downlink
 * bandwidth and the owning radio. An antenna is suitable when it supports TX, its TX group has
 * more than one LTE real cell and its RX group has at least one. The test-capable antennas from
 * the base class are kept only if they are linked to two or more cells whose parsed downlink
 * bandwidth is exactly 10.0. Radio support depends on the owning radio existing and allowing DTP
 * antennas. A stricter private check also requires non-zero numeric calibration delays and is used
 * by areAllAntennasDoNotSupportTest.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class RFDTPAntennaFilter extends RFAntennaFilter {

    @Override
    public boolean isSuitableAntenna(AntennaModel antenna) {
        // Example: a TX group with 2 LTE real cells and an RX group with 1 passes, but a TX group
        // with exactly 1 cell fails.
        return antenna.isTxSupported() && antenna .getTxGroup().getLTERealCellCount() > 1 && antenna.getRxGroup().getLTERealCellCount() > 0;
    }

    @Override
    protected boolean isCellOperational(AbstractCellModel cell) {
        // Reports every cell as operational, whatever its state.
        return true;
    }

    /**
     * Keeps only the antennas that are linked to at least two cells with 10 MHz downlink bandwidth.
     */
    @Override
    protected Set<AntennaModel> getRFTestCapableAntenna(AbstractCellModel cell) {
        return super.getRFTestCapableAntenna(cell).stream()
                .filter(antenna -> RFDTPAntennaFilter.this.hasTwoCellDownBandwidth10Mhz(antenna)).collect(Collectors.toSet());
    }

    /**
     * Check if the given antenna is linked to 2 or more cells with 10mhz downlink bandwidth.
     * @return true if at least two linked cells use 10mhz DL BW
     */
    private boolean hasTwoCellDownBandwidth10Mhz(AntennaModel antenna) {
        return antenna.getLinkedLTERealCells().stream().filter(c -> {
            // A null bandwidth maps to -1.0 and never counts, and the test is exact equality, so
            // only a value that parses to 10.0 qualifies.
            double bandwidth = Optional.ofNullable(c.getDLBandWidth()).map(RFCellDataUtils::parseBandwidth).orElse(Double.valueOf(-1.0));
            return bandwidth == 10.0;
        }).count() >= 2;
    }

    @Override
    public boolean doesAntennaSupportTest(AntennaModel antenna) {
        RFModel radio = antenna.getOwner();
        return radio.exists() && radio.isDTPAntennaSupported();
    }

    private boolean doAntennaSupportDTPTest(AntennaModel antenna) {
        RFModel radio = antenna.getOwner();
        // Unlike doesAntennaSupportTest, this also requires both calibration delay values to be
        // numeric and non-zero.
        return radio.exists() && radio.isDTPAntennaSupported() && isNotEmptyAndNotZero(antenna.getCalDelayFine())
                && isNotEmptyAndNotZero(antenna.getCalDelayN());
    }

    protected boolean areAllAntennasDoNotSupportTest(List<AntennaModel> antennas) {
        // True for an empty list, because noneMatch holds when there are no elements.
        return antennas.stream().noneMatch(this::doAntennaSupportDTPTest);
    }

    protected boolean isNotEmptyAndNotZero(String value) {
        // Accepts a value only if it is numeric, not the "Coreasset_Unknown" marker, not empty and
        // not equal to 0.0 under GeneralUtils.isEqual, so "0" is rejected and "1.5" is accepted.
        return TextUtils.isNumeric(value) && Optional.ofNullable(value).isPresent() && !"Coreasset_Unknown".equals(value) && !value.isEmpty()
                && !GeneralUtils.isEqual(Double.parseDouble(value), 0.0);
    }

}

package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Test specific Antenna Filter contract which includes
 * a generic function with certain initial Antenna filtering logics.
 * also a list of abstract test specific tests that must be override
 * by subclasses.
 */
public abstract class RFAntennaFilter {
    /**
     *
     * @param cells Cells
     * @return sorted set of supported Antennas.
     */
    public Set<AntennaModel> filter(final List<AbstractCellModel> cells) {

        // result is a TreeSet, so antennas are ordered and deduplicated by AntennaModel's natural
        // ordering, and adding one fails with ClassCastException if AntennaModel is not
        // Comparable.
        Set<AntennaModel> result = new TreeSet<>();
        SortedSet<AntennaModel> sortedResult = new TreeSet<>();

        // Cells rejected by isCellOperational add nothing, and an antenna shared by several
        // operational cells appears only once.
        cells.stream()
                .filter(this::isCellOperational)
                .collect(Collectors.toList())
                .stream().map(this::getRFTestCapableAntenna)
                .forEach(result::addAll);

        // Copies the collected antennas into the returned SortedSet, keeping the natural ordering.
        result.stream().distinct().collect(Collectors.toSet()).stream().forEach(sortedResult::add);

        return sortedResult;
    }

    /**
     * An antenna is kept only if it is suitable, supports the test and is used for RX in this
     * particular cell.
     */
    private Set<AntennaModel> getRFTestCapableAntenna(final AbstractCellModel cell) {
        Set<AntennaModel> supportedAntenna = cell.getAntennas().stream()
                .filter(antenna -> isSuitableAntenna(antenna)).collect(Collectors.toSet());

        Set<AntennaModel> testSupportedAntenna = supportedAntenna.stream()
                .filter(antenna -> doesAntennaSupportTest(antenna) && antenna.getRxTxUsage(cell).isRxUsed())
                .collect(Collectors.toSet());

        return testSupportedAntenna;
    }

    /**
     *
     * @return boolean status of current Antenna suitability for certain RF Test.
     * @param antenna Antenna.
     */
    public abstract boolean isSuitableAntenna(final AntennaModel antenna);

    /**
     *
     * @param antenna Antenna.
     * @return boolean status of whether current antenna support a test or not.
     */
    public abstract boolean doesAntennaSupportTest(final AntennaModel antenna);

    /**
     *
     * @param cell Cell.
     * @return boolean status of whether current cell is operational or not.
     */
    protected abstract boolean isCellOperational(final AbstractCellModel cell);
}

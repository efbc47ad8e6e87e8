/*
 * Configuration Any is a permissive type. It mixes with every target, allows mixed radios, is
 * scalable, counts as MIMO and acts as its own partial configuration. An antenna is accepted when
 * its radio shares the cell's frequency band and either already serves the cell or still has room
 * for cells. A cell is valid when it has antennas and its TX/RX usage is present and correct.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.util.HashSet;
import java.util.Set;

/**
 * Configuration Type Any
 */
public class ConfigurationTypeAny implements Configuration, IPartialConfiguration {
    @Override
    public Configuration createPartial() {
        return this;
    }

    @Override
    public String getName() {
        return "Any";
    }

    @Override
    public int getRxUsageMultiplier() {
        return 1;
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // The band is checked before anything else, so a radio on another band is refused even if
        // it has room.
        if (!checkSameFrequencyBand(antenna, cell)) {
            return false;
        }

        // all antennas of the radios already used by the cell
        Set<AntennaModel> antennasInCellsRange = new HashSet<AntennaModel>();
        // Collects every antenna of every radio that already owns one of the cell's antennas; the
        // HashSet drops antennas seen twice.
        for (AntennaModel antennaInCell : cell.getAntennas()) {
            antennasInCellsRange.addAll(antennaInCell.getOwner().getAntennas());
        }

        // An antenna on a radio the cell already uses is accepted without the capacity check.
        if (antennasInCellsRange.contains(antenna)) {
            return true;
        }

        if (checkMaxCellCount(antenna)) {
            return false;
        }

        return true;
    }

    protected boolean checkSameFrequencyBand(AntennaModel antenna, CellModel cell) {
        // An empty cell has no band yet, so any antenna passes.
        if (cell.getFirstRFModel() == null) {
            return true;
        }

        return antenna.getOwner().hasSameFrequencyBand(cell.getFirstRFModel());
    }

    protected boolean checkMaxCellCount(AntennaModel antenna) {
        // The radio counts as full only when both limits are reached: with a maximum of 2 cells, 2
        // used TX and 4 used RX is full, but 2 TX and 3 RX is not.
        return antenna.getOwner().getUsedTxCount() >= antenna.getOwner().getMaxCellCount() && antenna.getOwner()
                .getUsedRxCount() >= antenna.getOwner().getMaxCellCount() * 2;
    }

    @Override
    public boolean isFilterNeeded() {
        return true;
    }

    @Override
    public boolean isMimoInUse() {
        return true;
    }

    @Override
    public boolean isMixable(Configuration target, SiteModel hwConfig) {
        return true;
    }

    @Override
    public boolean isMixedRadiosSupported() {
        return true;
    }

    @Override
    public boolean isScalable() {
        return true;
    }

    @Override
    public boolean isTxReorderingSupported(CellModel cell) {
        return false;
    }

    @Override
    public boolean isValid(CellModel cell) {
        // Null and empty antenna lists are rejected before the usage checks call into the cell.
        if (cell.getAntennas() == null) {
            return false;
        }
        if (cell.getAntennas().size() == 0) {
            return false;
        }
        if (!cell.checkTxRxUsageNotEmpty()) {
            return false;
        }
        if (!cell.checkTxRxUsageCorrect()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canExtendToMIMOCell(CellModel cell) {
        return false;
    }

}

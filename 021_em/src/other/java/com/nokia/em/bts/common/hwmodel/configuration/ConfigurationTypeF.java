/*
 * Configuration F is a single-antenna cell without MIMO, filter, mixed radios or TX reordering. It
 * mixes with any configuration, is scalable and is its own partial configuration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Configuration Type F
 */
public class ConfigurationTypeF implements Configuration {
    private int MAX_ANT_COUNT_IN_CELL = 1;

    @Override
    public String getName() {
        return "F";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // The antenna needs a free TX and an RX group that is not fully used before the cell is
        // looked at.
        if (antenna.hasFreeTxs() && !antenna.getRxGroup().isFullyUsed()) {
            // A cell of two or more antennas never fits F, and an empty cell accepts the antenna
            // outright. A cell with one antenna accepts only an antenna on the same radio with the
            // same number, so antenna 2 matches a cell on antenna 2 but not a cell on antenna 1.
            if (cell.getAntennas().size() > 1) {
                return false;
            }
            if (cell.isEmpty()) {
                return true;
            }
            if (!cell.getRFModels().contains(antenna.getOwner())) {
                return false;
            }
            return antenna.getNumber() == cell.getAntennas().get(0).getNumber();
        }
        return false;
    }

    @Override
    public boolean isValid(CellModel cell) {
        for (AntennaModel connector : cell.getAntennas()) {
            // Valid only with exactly one antenna, with TX used, and with power.
            if (connector.isTxUsedInCell(cell)) {
                return (cell.getAntennas().size() == MAX_ANT_COUNT_IN_CELL && cell.hasPower());
            }
        }
        return false;
    }

    @Override
    public boolean isMixedRadiosSupported() {
        return false;
    }

    @Override
    public boolean isTxReorderingSupported(CellModel cell) {
        return false;
    }

    @Override
    public int getRxUsageMultiplier() {
        return 1;
    }

    @Override
    public boolean isFilterNeeded() {
        return false;
    }

    @Override
    public boolean isScalable() {
        return true;
    }

    @Override
    public boolean isMimoInUse() {
        return false;
    }

    @Override
    public boolean isMixable(Configuration target, SiteModel hwConfig) {
        return true;
    }

    @Override
    public Configuration createPartial() {
        // F type serves as its own partial configuration
        return this;
    }

    @Override
    public boolean canExtendToMIMOCell(CellModel cell) {
        return false;
    }
}

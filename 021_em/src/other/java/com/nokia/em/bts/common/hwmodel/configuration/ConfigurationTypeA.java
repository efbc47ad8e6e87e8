/*
 * Configuration A is a cell of exactly two antennas on a radio that supports A. It uses no MIMO
 * and no mixed radios, and counts RX usage once. It mixes only with empty, F and A configurations,
 * and its partial form is a separate partial A object.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Configuration Type A
 */
public class ConfigurationTypeA implements Configuration {
    private static final int MAX_ANT_COUNT_IN_CELL = 2;

    @Override
    public String getName() {
        return "A";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // The antenna's radio must support A and already serve the cell, and the cell must already
        // hold two antennas. The antenna passes only if its number matches one of theirs: with
        // antennas 1 and 2, a candidate numbered 2 passes and one numbered 3 fails.
        if (antenna.getOwner().isConfigurationSupported(this) && cell.getRFModels().contains(antenna.getOwner())) {
            if (cell.getAntennas().size() == 2) {
                AntennaModel antenna1 = cell.getAntennas().get(0);
                AntennaModel antenna2 = cell.getAntennas().get(1);

                return antenna.getNumber() == antenna1.getNumber() || antenna.getNumber() == antenna2.getNumber();
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean isValid(CellModel cell) {
        for (AntennaModel connector : cell.getAntennas()) {
            // The first antenna with TX used in the cell decides the result: the cell is valid
            // only with exactly two antennas and power. A cell with no TX antenna, or with no
            // antennas, is invalid.
            if (connector.isTxUsedInCell(cell)) {
                return (cell.getAntennas().size() == MAX_ANT_COUNT_IN_CELL) && cell.hasPower();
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
        // Gives false when the cell has no radio; otherwise it reports whether all antennas of the
        // first radio can transmit.
        return cell.getFirstRFModel() != null ? cell.getFirstRFModel().areAllAntennasTxCapable() : false;
    }

    @Override
    public int getRxUsageMultiplier() {
        return 1;
    }

    @Override
    public boolean isFilterNeeded() {
        return true;
    }

    @Override
    public boolean isScalable() {
        return false;
    }

    @Override
    public boolean isMimoInUse() {
        return false;
    }

    @Override
    public boolean isMixable(Configuration target, SiteModel hwConfig) {
        if (target instanceof ConfigurationTypeEmpty) {
            return true;
        } else if (target instanceof ConfigurationTypeF) {
            return true;
        } else if (target instanceof ConfigurationTypeA) {
            return true;
        }
        return false;
    }

    @Override
    public Configuration createPartial() {
        return new ConfigurationTypePartialA();
    }

    @Override
    public boolean canExtendToMIMOCell(CellModel cell) {
        // A never uses MIMO, so the result depends on whether the first radio supports type I; a
        // cell without a radio gives false.
        if (this.isMimoInUse()) {
            return true;
        }
        return cell.getFirstRFModel() != null
                ? cell.getFirstRFModel().isConfigurationSupported(CommonConfigurationFactory.CONF_TYPE_I) : false;
    }
}

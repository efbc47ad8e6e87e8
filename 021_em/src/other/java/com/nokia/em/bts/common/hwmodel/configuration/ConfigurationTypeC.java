/*
 * Configuration C uses two antennas on radios that support C. It allows mixed radios, always
 * allows TX reordering and counts RX usage twice. It mixes with empty, F and C configurations, and
 * can extend to MIMO when the first radio supports H. Type H extends this class and inherits those
 * two rules.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Configuration Type C
 */
public class ConfigurationTypeC implements Configuration {
    private int MAX_ANT_COUNT_IN_CELL = 2;

    @Override
    public String getName() {
        return "C";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // Radio support is checked first. The cell must then have exactly two antennas and include
        // this antenna's radio, and the candidate's number must equal one of theirs.
        if (!antenna.getOwner().isConfigurationSupported(this)) {
            return false;
        }
        if (cell.getAntennas().size() == 2 && cell.getRFModels().contains(antenna.getOwner())) {
            AntennaModel antenna1 = cell.getAntennas().get(0);
            AntennaModel antenna2 = cell.getAntennas().get(1);

            return antenna.getNumber() == antenna1.getNumber() || antenna.getNumber() == antenna2.getNumber();
        }
        return false;
    }

    @Override
    public boolean isValid(CellModel cell) {
        // Valid only when the first TX-used antenna is found in a cell of exactly two antennas
        // with power; otherwise false.
        for (AntennaModel connector : cell.getAntennas()) {
            if (connector.isTxUsedInCell(cell)) {
                return (cell.getAntennas().size() == MAX_ANT_COUNT_IN_CELL && cell.hasPower());
            }
        }
        return false;
    }

    @Override
    public boolean isMixedRadiosSupported() {
        return true;
    }

    @Override
    public boolean isTxReorderingSupported(CellModel cell) {
        return true;
    }

    @Override
    public int getRxUsageMultiplier() {
        return 2;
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
        // Because of instanceof, an H target counts as C, so C and H configurations mix with each
        // other.
        if (target instanceof ConfigurationTypeEmpty) {
            return true;
        } else if (target instanceof ConfigurationTypeEmpty) {
            return true;
        } else if (target instanceof ConfigurationTypeF) {
            return true;
        } else if (target instanceof ConfigurationTypeC) {
            return true;
        }
        return false;
    }

    @Override
    public Configuration createPartial() {
        return new ConfigurationTypePartialC();
    }

    @Override
    public boolean canExtendToMIMOCell(CellModel cell) {
        if (this.isMimoInUse()) {
            return true;
        }
        // Needs at least one radio in the cell, because next() throws on an empty set. For H,
        // which uses MIMO, the earlier return is taken instead.
        RFModel rf = cell.getRFModels().iterator().next();
        return rf.isConfigurationSupported(CommonConfigurationFactory.CONF_TYPE_H);
    }
}

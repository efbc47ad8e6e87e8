/*
 * Configuration H is the MIMO form of C. It keeps C's two-antenna rules, mixed radios and TX
 * reordering, and supplies its own partial object. From C it inherits the mixing rule, which
 * accepts empty, F, C and H targets. It also inherits the MIMO extension check, which returns true
 * at once because H uses MIMO.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

/**
 * Configuration Type H
 */
public class ConfigurationTypeH extends ConfigurationTypeC {
    /**
     * H's own copy, read by this class's isValid; C's field of the same name is separate.
     */
    private int MAX_ANT_COUNT_IN_CELL = 2;

    @Override
    public String getName() {
        return "H";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // The radio must support H itself, not just C, before the two-antenna check and the number
        // match are tried.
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
        for (AntennaModel connector : cell.getAntennas()) {
            // The first TX-used antenna decides the result: exactly two antennas with power are
            // needed, and a cell with no TX use is invalid.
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
        return true;
    }

    @Override
    public Configuration createPartial() {
        return new ConfigurationTypePartialH();
    }
}

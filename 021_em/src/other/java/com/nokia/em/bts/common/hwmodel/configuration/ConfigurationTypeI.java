package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

public class ConfigurationTypeI extends ConfigurationTypeA{
    /**
     * Exact antenna count that isValid expects.
     */
    private int MAX_ANT_COUNT_IN_CELL = 2;

    public String getName() {
        return "I";
    }

    public int getRxUsageMultiplier() {
        return 1;
    }

    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // Only a re-check of one of the cell's two antennas, matched by number, passes; a cell
        // with any other antenna count always rejects.
        if (antenna.getOwner().isConfigurationSupported(this) && cell.getRFModels().contains(antenna.getOwner())) {
            if (cell.getAntennas().size() == 2) {
                AntennaModel antenna1 = (AntennaModel)cell.getAntennas().get(0);
                AntennaModel antenna2 = (AntennaModel)cell.getAntennas().get(1);
                return antenna.getNumber() == antenna1.getNumber() || antenna.getNumber() == antenna2.getNumber(); 
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isFilterNeeded() {
        return false;
    }

    public boolean isMixedRadiosSupported() {
        return false;
    }

    public boolean isTxReorderingSupported(CellModel cell) {
        return true;
    }

    public boolean isValid(CellModel cell) {
        // The first antenna carrying Tx in the cell decides the result; a cell with no Tx antenna,
        // or with no antennas, is invalid.
        for (AntennaModel connector : cell.getAntennas()) {
            if (connector.isTxUsedInCell(cell)) {
                return cell.getAntennas().size() == MAX_ANT_COUNT_IN_CELL && cell.hasPower();
            }
        }
        return false;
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
		return new ConfigurationTypePartialI();
	}
}

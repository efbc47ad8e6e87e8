/*
 * Configuration Y covers three-antenna cells of one radio. An antenna is accepted only as one of
 * the three antennas already in the cell. A cell is valid with exactly three antennas, power and
 * Tx in use. isMixable decides which other configurations may share the site, and createPartial
 * hands out ConfigurationTypePartialY for cells that are still being assembled.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

public class ConfigurationTypeY implements Configuration {
    /**
     * Exact antenna count that isValid expects.
     */
    private int MAX_ANT_COUNT_IN_CELL = 3;

    public String getName() {
        return "Y";
    }

    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel cell) {
        // Only a re-check of one of the cell's three antennas, matched by number, passes; any
        // other antenna count rejects.
        if (antenna.getOwner().isConfigurationSupported(this) && cell.getRFModels().contains(antenna.getOwner())) {
            if (cell.getAntennas().size() == 3) {
                AntennaModel antenna1 = (AntennaModel)cell.getAntennas().get(0);
                AntennaModel antenna2 = (AntennaModel)cell.getAntennas().get(1);
                AntennaModel antenna3 = (AntennaModel)cell.getAntennas().get(2);
                return antenna.getNumber() == antenna1.getNumber() || antenna.getNumber() == antenna2.getNumber() || antenna.getNumber() == antenna3.getNumber(); 
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isValid(CellModel cell) {
        // The first antenna with Tx in the cell decides the result; no Tx antenna means the cell
        // is invalid.
        for (AntennaModel connector : cell.getAntennas()) {
            if (connector.isTxUsedInCell(cell)) {
                return cell.getAntennas().size() == MAX_ANT_COUNT_IN_CELL && cell.hasPower();
            }
        }
        return false;
    }

    public boolean isMixedRadiosSupported() {
        return false;
    }

    public boolean isTxReorderingSupported(CellModel cell) {
        return false;
    }

    public int getRxUsageMultiplier() {
        return 2;
    }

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
        // With flexible baseband pooling on the cabinet, any target configuration mixes.
        boolean supportsFlexibleBBPooing = hwConfig.getCabinet().isFlexibleBoolingSupported();
        if (supportsFlexibleBBPooing) {
            return true;
        }
        // The instanceof tests also admit subclasses, so ConfigurationTypePartialY (a
        // ConfigurationTypeY) and ConfigurationTypePartialB (a ConfigurationTypeB) mix as well.
        if (target instanceof ConfigurationTypeEmpty) {
            return true;
        } else if (target instanceof ConfigurationTypeB) {
            return true;
        } else if (target instanceof ConfigurationTypeF) {
            return true;
        } else if (target instanceof ConfigurationTypeY) {
            return true;
        } else {
            return false;
        }
    }

	@Override
	public Configuration createPartial() {
		return new ConfigurationTypePartialY();
	}

	@Override
	public boolean canExtendToMIMOCell(CellModel cell) {
		return false;
	}
}

/*
 * Holds the antenna admission rules for a partially built configuration-Y cell, taking antennas 1,
 * 3 and 5 of one radio. Candidates are filtered by radio and number, and are accepted at once if
 * already in the cell. Otherwise hasTxRxResources checks Rx room on antennas 1 and 3, Tx on
 * antenna 5 and enough free power. Finally, every antenna already in the cell must be 1, 3 or 5.
 * isValid always rejects.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Power;

public class ConfigurationTypePartialY extends ConfigurationTypeY implements IPartialConfiguration {
	@Override
	public String getName() {
		return "PartialY";
	}
	
	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			CellModel cell) {

		if (cell.getRFModels().size() > 1)
			return false;

		if (!cell.getRFModels().isEmpty() && !cell.getRFModels().contains(antenna.getOwner()))
			return false;

		if (antenna.getNumber() % 2 == 0 || antenna.getNumber() > 5)
			return false;

		if (cell.getAntennas().size() > 3)
			return false;
		
		// An antenna already in the cell skips the resource check.
		if (antenna.isUsedInCell(cell))
			return true;

		if (!hasTxRxResources(antenna, cell))
			return false;
		
		String pattern = "1,3,5";
		for (AntennaModel ant : cell.getAntennas()) {
			// '0' plus the number is the digit's character code, so only antennas 1, 3 and 5 are
			// found in the pattern.
			if (pattern.indexOf('0' + ant.getNumber()) < 0)
				return false;
		}
		return true;
	}
	
	private boolean hasTxRxResources(AntennaModel antenna, CellModel cell) {
		// Visits antennas 1 and 3, skipping the candidate itself; each must already serve this
		// cell's Rx or have room.
		for (int id = 1; id <= 3; id += 2) {
			if (id != antenna.getNumber()) {
				boolean buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(id).isRxUsedInCell(cell);
				if (!buddyAlreadyUsedInCell && antenna.getOwner().getAntenna(id).getRxGroup().isFullyUsed())
					return false;
			}
		}
		// Antenna 5 supplies the Tx, whichever antenna is the candidate.
		boolean buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(5).isTxUsedInCell(cell);
		if (!buddyAlreadyUsedInCell && !antenna.getOwner().getAntenna(5).hasFreeTxs()) {
			return false;
		} else {
			Power firstFreePower = antenna.getOwner().getAntenna(5).getPowerManager().getFirstFreePower();
			// Even when antenna 5's Tx is already in use, its first free power must cover the
			// cell's power: 20 W free against a 40 W cell gives -20 and a rejection.
			if (cell.hasPower() && firstFreePower != null && firstFreePower.getWattDoubleValue() - cell.getPower().getWattDoubleValue() < 0.0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isValid(CellModel cell) {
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
		return 2;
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
}

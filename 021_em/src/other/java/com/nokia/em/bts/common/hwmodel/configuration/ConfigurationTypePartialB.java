/*
 * Holds the antenna admission rules for a partially built configuration-B cell. Only antennas 1
 * and 3 of a single radio may join, and the cell holds at most two antennas. The checks run in
 * order: radio membership, antenna number, count, then hasTxRxResources for Rx and Tx capacity on
 * the antenna and its buddy (1 pairs with 3). isValid always rejects, and the class reports no Tx
 * reordering, no filter and an Rx usage multiplier of 1.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

public class ConfigurationTypePartialB extends ConfigurationTypeB implements IPartialConfiguration {
	@Override
	public String getName() {
		return "Partial B";
	}
	
	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			CellModel cell) {
		if (cell.getRFModels().size() > 1)
			return false;

		if (!cell.getRFModels().isEmpty() && !cell.getRFModels().contains(antenna.getOwner()))
			return false;
		
		if (antenna.getNumber() != 1 && antenna.getNumber() != 3)
			return false;
		
		if (cell.getAntennas().size() > 2)
			return false;
		
		if (!hasTxRxResources(antenna, cell))
			return false;
		
		if (cell.getAntennas().size() == 1) {
			int num = cell.getAntennas().get(0).getNumber();
			// Because only antennas 1 and 3 reach this point, pooling with antennas 5 and 6 of the
			// same radio in one cell accepts outright; otherwise the existing antenna must be 1 or
			// 3.
			if (CommonConfigurationFactory.isFlexibleBBPoolingSupported() && antenna.getOwner().areAntennasUsedInSameCell(5, 6)) {
				if (antenna.getNumber() == 1 || antenna.getNumber() == 3)
					return true;
			}
			return (num == 1 || num == 3);
		} else if (cell.isEmpty()) {
			return true;
		} else {
			// With two antennas already in the cell, only one of them may be re-checked.
			int num1 = cell.getAntennas().get(0).getNumber();
			int num2 = cell.getAntennas().get(1).getNumber();
			int num = antenna.getNumber();
			return num == num1 || num == num2;
		}
	}
	private boolean hasTxRxResources(AntennaModel antenna, CellModel cell) {
	    if (antenna.isUsedInCell(cell)) {
	        return true;
	    }
		// Unlike configuration A, a full own Rx group rejects the antenna regardless of its Tx.
		if (antenna.getRxGroup().isFullyUsed())
			return false;

        // Subclasses that report MIMO in use, such as the helper in ConfigurationTypePartialG,
        // need a free Tx on the antenna itself.
        if (isMimoInUse()) {
            if (!antenna.hasFreeTxs())
                return false;
        }
		// antennas 1 and 3 are buddies of each other
		int buddy = 1;
		if (antenna.getNumber() == 1)
			buddy = 3;
		if (antenna.getOwner().getAntenna(buddy) == null) {
		    return false;
		}
		boolean buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(buddy).isRxUsedInCell(cell);
		// The buddy's Rx must already serve this cell or have room.
		if (!buddyAlreadyUsedInCell && antenna.getOwner().getAntenna(buddy).getRxGroup().isFullyUsed()) {
			return false;
		}
		// If the antenna has no free Tx, the buddy must already carry Tx in this cell or have a
		// free one.
		if (!antenna.hasFreeTxs()) {
	        buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(buddy).isTxUsedInCell(cell);
            if (!buddyAlreadyUsedInCell && !antenna.getOwner().getAntenna(buddy).hasFreeTxs()) {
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
	public boolean canExtendToMIMOCell(CellModel cell) {
		return false;
	}
}

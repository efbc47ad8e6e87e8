package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Partial B configuration.
 * 
 */
public class ConfigurationTypePartialB extends ConfigurationTypeB implements
		IPartialConfiguration {

    @Override
	public String getName() {
		return "Partial B";
	}

	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			AbstractCellModel cell) {
		// the cell can be connected to one low level module at most
		if (cell.getRFModels().size() > 1) {
			return false;
		}
		// additional antennas can be available only from the same low level
		// module as the one connected to the cell (if the cell is connected)
		if (!cell.getRFModels().isEmpty()
				&& !cell.getRFModels().contains(antenna.getOwner())) {
			return false;
		}
	    
		// antenna can only be connected from ports 1 and 3
		if (antenna.getNumber() != 1 && antenna.getNumber() != 3) {
			return false;
		}
		// max two antennas are allowed for the cell
		if (cell.getAntennas().size() > 2) {
			return false;
		}
		// antenna can not be connected if there are not enough resources
		if (!hasTxRxResources(antenna, cell)) {
			return false;
		}
		// if cell has only one antenna, it must be on port 1 or 3
		if (cell.getAntennas().size() == 1) {
			int num = cell.getAntennas().get(0).getNumber();
			if (CommonConfigurationFactory.isFlexibleBBPoolingSupported()
					&& antenna.getOwner().areAntennasUsedInSameCell(5, 6)
					&& (antenna.getNumber() == 1 || antenna.getNumber() == 3)) {
				// With flexible BB pooling and ports 5 and 6 already sharing a cell, ports 1 and 3
				// are accepted whatever port the single antenna is on.
				return true;
			}
			return num == 1 || num == 3;
		} else if (cell.isEmpty()) {
			return true;
		}
		// antenna can be added if it is already connected in the cell
		int num1 = cell.getAntennas().get(0).getNumber();
		int num2 = cell.getAntennas().get(1).getNumber();
		int num = antenna.getNumber();
		return num == num1 || num == num2;
	}
	
	/**
	 * Checks if there are resources for the antenna to be added to the cell.
	 * 
	 * @param antenna antenna to be added to cell
	 * @param cell cell the antenna will be added to
	 * @return <code>true</code> if resources are available, otherwise
	 *         <code>false</code>
	 */
	private boolean hasTxRxResources(AntennaModel antenna,
			AbstractCellModel cell) {
		// if antenna is already used in the cell then resources are OK
		if (antenna.isUsedInCell(cell)) {
			return true;
		}
		// if all RXs in the group are already used by antenna or other cells
		// then resources are not enough
		if (antenna.getRxGroup().isFullyUsed()) {
			return false;
		}
		// with MIMO in use the antenna must have free TXs to be added to
		// the cell
		if (isMimoInUse() && !antenna.hasFreeTxs()) {
			return false;
		}
		// antenna can be added only if there are enough resources available
		// from buddy antenna connected to the same RF
		int buddy = 1;
		if (antenna.getNumber() == 1) {
			buddy = 3;
		}
		// antenna can only be added if at least one group across antennas 
		// connected to the same RF has free RXs to satisfy RX and TX needs.
		if (antenna.getOwner().getAntenna(buddy) == null) {
			return false;
		}
		boolean buddyAlreadyUsedInCell = antenna.getOwner()
				.getAntenna(buddy).isRxUsedInCell(cell);
		if (!buddyAlreadyUsedInCell
				&& antenna.getOwner().getAntenna(buddy).getRxGroup()
						.isFullyUsed()) {
			return false;
		}
		if (!antenna.hasFreeTxs()) {
			buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(buddy).isTxUsedInCell(cell);
			if (!buddyAlreadyUsedInCell && !antenna.getOwner().getAntenna(buddy).hasFreeTxs()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Always returns <code>false</code>.
	 */
	@Override
	public boolean isValid(AbstractCellModel cell) {
		return false;
	}

	/**
	 * Always returns <code>false</code>.
	 */
	@Override
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
		return false;
	}

	/**
	 * Returns 1.
	 */
	@Override
	public int getRxUsageMultiplier() {
		return 1;
	}

	/**
	 * Returns <code>false</code>.
	 */
	@Override
	public boolean isFilterNeeded() {
		return false;
	}

	/**
	 * Returns <code>false</code>.
	 */
    @Override
    public boolean canExtendToMIMOCell(AbstractCellModel cell) {
        return false;
    }
}

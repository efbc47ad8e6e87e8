package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Partial A configuration.
 * 
 */
public class ConfigurationTypePartialA extends ConfigurationTypeA implements
		IPartialConfiguration {

	@Override
	public String getName() {
		return "Partial A";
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
		
		// max two antennas are allowed for the cell
		if (cell.getAntennas().size() > 2) {
			return false;
		}
		// antenna can not be connected if there are not enough resources
		if (!hasTxRxResources(antenna, cell)) {
			return false;
		}

		if (cell.isEmpty()) {
			// Only reached for an empty cell; with flexible BB pooling and ports 1 and 3 already
			// sharing a cell on this module, ports 1, 3, 5 and 6 are accepted at once while 2 and
			// 4 are refused.
			switch (antenna.getNumber()) {
				case 1:
				case 3:
				case 5:
				case 6:
					if (CommonConfigurationFactory
							.isFlexibleBBPoolingSupported()
							&& antenna.getOwner().areAntennasUsedInSameCell(1, 3)) {
						return true;
					}
					break;
				case 2:
				case 4:
					if (CommonConfigurationFactory
							.isFlexibleBBPoolingSupported()
							&& antenna.getOwner().areAntennasUsedInSameCell(1, 3)) {
						return false;
					}
					break;
				default:
					break;
			}
		}
		// if cell has only one antenna, then only the antenna from the same
		// group can be connected (two antennas on RF are handled by a single
		// group).
		if (cell.getAntennas().size() == 1) {
			if (CommonConfigurationFactory.isFlexibleBBPoolingSupported()
					&& antenna.getOwner().areAntennasUsedInSameCell(1, 3)
					&& (antenna.getNumber() == 2 || antenna.getNumber() == 4)) {
				return false;
			}
			// Ports pair up by (n + 1) / 2, so 1 and 2 give group 1, 3 and 4 give group 2; e.g. a
			// cell on port 3 accepts port 4 but not port 5.
			return (antenna.getNumber() + 1) / 2 == (cell.getAntennas().get(0)
					.getNumber() + 1) / 2;
		} else if (cell.isEmpty()) {
			return true;
		}
		// antenna can be added if it is already connected in the cell
		int num1 = cell.getAntennas().get(0).getNumber();
		int num2 = cell.getAntennas().get(1).getNumber();
		int num = antenna.getNumber();
		// A full cell only accepts antennas already in it, so revalidating an existing connection
		// still passes.
		return num == num1 || num == num2;
	}
	
	/**
	 * Checks if there are resources for the antenna to be added to the cell.
	 * 
	 * @param antenna
	 *            antenna to be added to cell
	 * @param cell
	 *            cell the antenna will be added to
	 * @return <code>true</code> if resources are available, otherwise
	 *         <code>false</code>
	 */
	protected boolean hasTxRxResources(AntennaModel antenna,
			AbstractCellModel cell) {
		// if antenna is already used in the cell then resources are OK
		if (antenna.isUsedInCell(cell)) {
			return true;
		}
		// if all RXs in the group are already used and the antenna supports TX
		// but has no free TXs then resources are not enough
		if (antenna.getRxGroup().isFullyUsed() && antenna.isTxSupported() && !antenna.hasFreeTxs()) {
			return false;
		}
		// with MIMO in use the antenna must have free TXs to be added to
		// the cell
		if (isMimoInUse() && !antenna.hasFreeTxs()) {
			return false;
		}
		// antenna can be added only if there are enough resources available
		// from buddy antenna connected to the same RF
		int buddy = antenna.getNumber();
		// The buddy is the other port of the same pair: odd n gives n + 1, even n gives n - 1,
		// e.g. 3 gives 4 and 6 gives 5.
		buddy += (buddy % 2 == 0 ? -1 : 1);
		AntennaModel buddyAntenna = antenna.getOwner().getAntenna(buddy);
		
		// Without a buddy port on the module the antenna is refused, even if it has its own free
		// resources.
		if (buddyAntenna == null) {
			return false;
		}
		// antenna can only be added if at least one group across antennas 
		// connected to the same RF has free RXs to satisfy RX and TX needs.
		boolean buddyAlreadyUsedInCell = buddyAntenna.isRxUsedInCell(cell);
		if (!buddyAlreadyUsedInCell && buddyAntenna.getRxGroup().isFullyUsed()) {
			return false;
		}
		// The buddy TX is checked only when the antenna has no free TX of its own.
		if (!antenna.hasFreeTxs()) {
			buddyAlreadyUsedInCell = buddyAntenna.isTxUsedInCell(cell);
			if (!buddyAlreadyUsedInCell && !buddyAntenna.hasFreeTxs()) {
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
	 * Always returns <code>true</code>.
	 */
	@Override
	public boolean isScalable() {
		return true;
	}

    @Override
    public boolean canExtendToMIMOCell(AbstractCellModel cell) {
        return false;
    }

}

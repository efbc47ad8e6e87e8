/*
 * Holds the antenna admission rules for a partially built configuration-A cell: one radio, and at
 * most two antennas forming an odd/even pair (1-2, 3-4, 5-6). isAntennaValidForCellConfiguration
 * checks the radio and count limits first. It then calls hasTxRxResources for Rx/Tx capacity on
 * the antenna and its pair buddy, and finally checks the pairing. When flexible baseband pooling
 * is on and antennas 1 and 3 already share a cell, even antennas 2 and 4 are kept out. isValid
 * always rejects, so a partial cell is never complete on its own.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

public class ConfigurationTypePartialA extends ConfigurationTypeA implements IPartialConfiguration {
	@Override
	public String getName() {
		return "Partial A";
	}

	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			CellModel cell) {
		if (cell.getRFModels().size() > 1)
			return false;

		if (!cell.getRFModels().isEmpty() && !cell.getRFModels().contains(antenna.getOwner()))
			return false;

		if (cell.getAntennas().size() > 2)
			return false;

		if (!hasTxRxResources(antenna, cell))
			return false;

		// For an empty cell with pooling on and antennas 1 and 3 in one cell, antennas 1, 3, 5 and
		// 6 are accepted at once and 2 and 4 are refused. Other numbers fall through to the checks
		// below, where an empty cell is accepted.
		if (cell.isEmpty()) {
			switch (antenna.getNumber()) {
			case 1:
			case 3:
			case 5:
			case 6:
				if (CommonConfigurationFactory.isFlexibleBBPoolingSupported() && antenna.getOwner().areAntennasUsedInSameCell(1, 3))
					return true;
				break;
			case 2:
			case 4:
				if (CommonConfigurationFactory.isFlexibleBBPoolingSupported() && antenna.getOwner().areAntennasUsedInSameCell(1, 3))
					return false;
				break;
			default:
			}
		}

		if (cell.getAntennas().size() == 1) {
			if (CommonConfigurationFactory.isFlexibleBBPoolingSupported() && antenna.getOwner().areAntennasUsedInSameCell(1, 3)) {
				if (antenna.getNumber() == 2 || antenna.getNumber() == 4)
					return false;
			}
			// antennas 1-2, 3-4, 5-6 form pairs
			return (antenna.getNumber() + 1) / 2 == (cell.getAntennas().get(0).getNumber() + 1) / 2;
		} else if (cell.isEmpty()) {
			return true;
		} else {
			// With two antennas already in the cell, only re-checking one of them passes.
			int num1 = cell.getAntennas().get(0).getNumber();
			int num2 = cell.getAntennas().get(1).getNumber();
			int num = antenna.getNumber();
			return num == num1 || num == num2;
		}
	}

    protected boolean hasTxRxResources(AntennaModel antenna,CellModel cell) {
        // An antenna already in the cell needs no further capacity.
        if (antenna.isUsedInCell(cell))
            return true;

        // A full Rx group rejects only a Tx-capable antenna that has no free Tx left.
        if (antenna.getRxGroup().isFullyUsed() && antenna.isTxSupported() && !antenna.hasFreeTxs())
            return false;

        if (isMimoInUse()) {
            if (!antenna.hasFreeTxs())
                return false;
        }
        // the buddy is the other antenna of the same odd/even pair
        int buddy = antenna.getNumber();
        // For example, antenna 4 gets buddy 3 and antenna 5 gets buddy 6.
        buddy += buddy % 2 == 0 ? -1 : 1;
        AntennaModel buddyAntenna = antenna.getOwner().getAntenna(buddy);
        if (buddyAntenna == null) {
            return false;
        }
        boolean buddyAlreadyUsedInCell = buddyAntenna.isRxUsedInCell(cell);
        // The buddy's Rx must already serve this cell or have room in its Rx group.
        if (!buddyAlreadyUsedInCell && buddyAntenna.getRxGroup().isFullyUsed()) {
            return false;
        }

        // If the antenna has no free Tx, the buddy must supply one, either already used in this
        // cell or free.
        if (!antenna.hasFreeTxs()) {
            buddyAlreadyUsedInCell = buddyAntenna.isTxUsedInCell(cell);
            if (!buddyAlreadyUsedInCell && !buddyAntenna.hasFreeTxs()) {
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
	public boolean isScalable() {
		return true;
	}

	@Override
	public boolean canExtendToMIMOCell(CellModel cell) {
		return false;
	}
}

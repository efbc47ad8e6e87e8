package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.Power;

/**
 * Partial Y configuration.
 * 
 */
public class ConfigurationTypePartialY extends ConfigurationTypeY implements IPartialConfiguration {

	@Override
	public String getName() {
		return "PartialY";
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

		// only odd antenna ports up to 5 can be used
		if (antenna.getNumber()%2 == 0 || antenna.getNumber() > 5) {
			return false;
		}
		// only three antennas are allowed for the cell
		if (cell.getAntennas().size() > 3) {
			return false;
		}

		// An antenna already in the cell returns early, before any resource check.
		if (antenna.isUsedInCell(cell)) {
			return true;
		}
		// antenna can not be connected if there are not enough resources
		if (!hasTxRxResources(antenna, cell)) {
			return false;
		}

		// all antennas already in the cell must be on ports 1, 3 or 5
		String pattern = "1,3,5";
		for (AntennaModel ant : cell.getAntennas()) {
			if (pattern.indexOf('0'+ant.getNumber()) < 0) {
				return false;
			}
		}

		return true;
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
	private boolean hasTxRxResources(AntennaModel antenna,
			AbstractCellModel cell) {
		// The loop visits ports 1 and 3 only; each one other than the antenna itself must already
		// be receiving in the cell or have RX capacity left.
		for (int id = 1; id<=3; id+=2) {
			if (id != antenna.getNumber()) {
				// getAntenna is not null-checked, so the module must provide ports 1, 3 and 5.
				boolean buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(id).isRxUsedInCell(cell);
				if (!buddyAlreadyUsedInCell && antenna.getOwner().getAntenna(id).getRxGroup().isFullyUsed()) {
					return false;
				}
			}
		}
		// TX always comes from port 5, whichever port is being added.
		boolean buddyAlreadyUsedInCell = antenna.getOwner().getAntenna(5).isTxUsedInCell(cell);
		if (!buddyAlreadyUsedInCell && !antenna.getOwner().getAntenna(5).hasFreeTxs()) {
			return false;
		}
		
		/* Power resources: the first free power of antenna 5 must
		 * not be less than the power of the cell.
		 */
		Power firstFreePower = antenna.getOwner().getAntenna(5).getPowerManager().
			getFirstFreePower();
		
		// Power is compared only when the cell has a power and port 5 reports a free power; if
		// either is missing, this check passes.
		if (cell.hasPower() && firstFreePower != null && 
			(firstFreePower.getWattDoubleValue() -
						cell.getPower().getWattDoubleValue()) < 0) {
			return false;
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
	 * Returns <code>false</code>.
	 */
	@Override
	public boolean isFilterNeeded() {
		return false;
	}
	
    /**
     * Always returns <code>true</code>.
     * @return <code>true</code>
     */
    @Override
    public boolean isScalable() {
        return true;
    }

}

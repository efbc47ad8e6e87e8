package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * Partial C configuration. 
 * 
 */
public class ConfigurationTypePartialC extends ConfigurationTypeC implements IPartialConfiguration {

	@Override
	public String getName() {
		return "Partial C";
	}

	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			AbstractCellModel cell) {
		// The module must support the root type, which subclasses may change, so Partial H checks
		// against type H here.
		if (!antenna.getOwner().isConfigurationSupported(getPrimitiveRootConfigurationType())) {
			return false;
		}
		// At most two low level modules can have a cell
		if (cell.getRFModels().size() > 2) {
			return false;
		}
		// with two low level modules in the cell the antenna must come from
		// one of them
		if (cell.getRFModels().size() == 2
				&& !cell.getRFModels().contains(antenna.getOwner())) {
			return false;
		}
		// max two antennas are allowed for the cell
		if (cell.getAntennas().size() > 2) {
			return false;
		}
		// Partial C uses only odd ports
		if (antenna.getNumber()%2 == 0) {
			return false;
		}
		// antenna can not be connected if there are not enough resources
		if (!hasTxRxResources(antenna, cell)) {
			return false;
		}

		if (cell.getAntennas().size() == 1) {
			// A second antenna must use the same port number as the first, on another module, so
			// the cell spans two modules on one port.
			return (antenna.getNumber() & 1) == 1
					&& (antenna.getNumber() == cell.getAntennas().get(0)
							.getNumber());
		} else if (cell.isEmpty()){
			return true;
		} else {
			int num1 = cell.getAntennas().get(0).getNumber();
			int num2 = cell.getAntennas().get(1).getNumber();
			int num = antenna.getNumber();
			// Both antennas in the cell must share the antenna's port number.
			return 	(num == num1) && (num == num2);
		}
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
	private boolean hasTxRxResources(AntennaModel antenna, AbstractCellModel cell) {
		// if antenna is already used in the cell then resources are OK
		if (antenna.isUsedInCell(cell)) {
			return true;
		}
		// Antenna port number must be odd 
		if (antenna.getNumber()%2 == 0)
		{
			return false;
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

		// We need to find only an antenna on another radio module which is of
		// the same type and band of frequency as 'antenna'.
		
		// We assume the same port numbering from each radio module
		int buddy = antenna.getNumber();
		boolean foundRadio = false;
		AbstractCabinetModel cabinetModel = CommonConfigurationFactory.getCabinetModel();
		// Without a cabinet model no other module can be searched, so the antenna is refused.
		if (cabinetModel == null) {
			return false;
		}

		String frequencyBand = antenna.getOwner().getFrequencyBand();
		// Check that the current cell has no RF module or has an RF module on
		// the same frequency band than 'antenna'
		if (cell.getRFModels().isEmpty() || cell.getFirstRFModel().getFrequencyBand().equals(frequencyBand)) {
			for (RFModel radio : cabinetModel.getSameFrequencyBandRFModels(frequencyBand)) {
				if (radio.isConfigurationSupported(getPrimitiveRootConfigurationType())) {

					// Is 'radio' the owner of 'antenna'?
					if (antenna.getOwner().equals(radio)) {
						// The antenna's own module never counts as its buddy; a second module is
						// required.
						continue;
					}
					// Skip radios without the buddy port
					if (radio.getAntenna(buddy) == null) {
						continue;
					}
					// There is an antenna. Check RXs

					// Is the buddy antenna already receiving in the current cell?
					boolean buddyAlreadyUsedInCell = radio.getAntenna(buddy).isRxUsedInCell(cell);

					// 1.1 This antenna is used by the current Cell. OK
					// 1.2 This antenna is not used by the current Cell and it
					// is not fully used. OK
					if (buddyAlreadyUsedInCell) {
						foundRadio = true;
						break;
					}
					if (!radio.getAntenna(buddy).getRxGroup().isFullyUsed()) {
						foundRadio = true;
						break;
					}
				}
			}
		}
		if (!foundRadio) {
			return false;
		}

		// Check TXs
		foundRadio = false;
		if (!antenna.hasFreeTxs()) {
			for (RFModel radio : cabinetModel.getSameFrequencyBandRFModels(frequencyBand)) {
				if (radio.isConfigurationSupported(getPrimitiveRootConfigurationType())) {
					// Is 'radio' the owner of 'antenna'?
					if (antenna.getOwner().equals(radio)) {
						continue;
					}
					// Skip radios without the buddy port
					if (radio.getAntenna(buddy) == null) {
						continue;
					}
					// Antenna exists. Check TXs
					boolean buddyAlreadyUsedInCell = radio.getAntenna(buddy).isTxUsedInCell(cell);
					if (buddyAlreadyUsedInCell) {
						foundRadio = true;
						break;
					} else if (radio.getAntenna(buddy).hasFreeTxs()) {
						foundRadio = true;
						break;
					}
				}
			}
			if (!foundRadio) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Always returns <code>false</code>
	 */
	@Override
	public boolean isValid(AbstractCellModel cell) {
		return false;
	}

	/**
	 * Always returns <code>false</code>
	 */
	@Override
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
		return false;
	}

	/**
	 * Always returns <code>false</code>
	 */
	@Override
	public boolean isFilterNeeded() {
		return false;
	}


	@Override
	public boolean isScalable() {
		return true;
	}

	/**
	 * Returns <code>false</code>.
	 */
    @Override
    public boolean canExtendToMIMOCell(AbstractCellModel cell) {
        return false;
    }
    
    /**
     * Method should return primitive root configuration type which is to be used
     * in implementation. E.g., if using Partial C as basis to Partial H, then 
     * this method should return the type H configuration.
     * 
     * @return Primitive configuration type
     */
    protected Configuration getPrimitiveRootConfigurationType() {
        return CommonConfigurationFactory.CONF_TYPE_C;
    }

}

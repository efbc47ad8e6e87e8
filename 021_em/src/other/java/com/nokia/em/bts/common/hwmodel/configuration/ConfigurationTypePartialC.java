/*
 * Holds the antenna admission rules for a partially built configuration-C cell that spans up to
 * two radios of one frequency band, each contributing the same odd-numbered antenna.
 * isAntennaValidForCellConfiguration checks the radio's support for the root configuration, then
 * the radio and antenna limits, then hasTxRxResources. That method searches the cabinet for
 * another radio in the band whose same-numbered antenna can give Rx, and also Tx when the antenna
 * has none free. getPrimitiveRootConfigurationType names the root configuration used in every
 * support check, so a subclass can swap it, as the helper in ConfigurationTypePartialH does.
 * isValid always rejects.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

public class ConfigurationTypePartialC extends ConfigurationTypeC implements IPartialConfiguration {
	@Override
	public String getName() {
		return "Partial C";
	}
	
	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			CellModel cell) {
        if (!antenna.getOwner().isConfigurationSupported(this.getPrimitiveRootConfigurationType())) {
            return false;
        }

		if (cell.getRFModels().size() > 2)
			return false;
		
		// With two radios already in the cell, an antenna from a third radio is refused; with one
		// radio, a second may join.
		if (cell.getRFModels().size() == 2 && !cell.getRFModels().contains(antenna.getOwner()))
			return false;
		
		if (cell.getAntennas().size() > 2)
			return false;
		
		if (antenna.getNumber() % 2 == 0)
			return false;
		
		if (!hasTxRxResources(antenna, cell))
			return false;

		// With one antenna present, the new one must carry the same number: antenna 3 on a second
		// radio joins antenna 3, but antenna 1 does not.
		if (cell.getAntennas().size() == 1) {
			return ((antenna.getNumber() & 1) == 1) && (antenna.getNumber() == cell.getAntennas().get(0).getNumber());
		} else if (cell.isEmpty()) {
			return true;
		} else {
			// With two antennas present, the candidate must match both numbers.
			int num1 = cell.getAntennas().get(0).getNumber();
			int num2 = cell.getAntennas().get(1).getNumber();
			int num = antenna.getNumber();
			return num == num1 && num == num2;
		}
	}

	private boolean hasTxRxResources(AntennaModel antenna, CellModel cell) {
	    if (antenna.isUsedInCell(cell)) {
	        return true;
	    }
	    if (antenna.getNumber() % 2 == 0) {
	        return false;
	    }
	    if (antenna.getRxGroup().isFullyUsed()) {
	        return false;
	    }	    
        if (isMimoInUse()) {
            if (!antenna.hasFreeTxs()) {
                return false;
            }
        }
		// the buddy is the same-numbered antenna on another radio of the same band
		int buddy = antenna.getNumber();
		boolean foundRadio = false;
		// Without the cabinet model no other radio can be searched, so the antenna is refused.
		CabinetModel cabinetModel = CommonConfigurationFactory.getCabinetModel();
		if (cabinetModel == null) {//no information about cabinet, RFs cannot be found
		    return false;
		}
		String frequencyBand = antenna.getOwner().getFrequencyBand();
		// The search runs only if the cell is empty or its first radio is in the antenna's band;
		// otherwise no radio is found and the antenna is refused.
		if (cell.getRFModels().isEmpty() || cell.getFirstRFModel().getFrequencyBand().equals(frequencyBand)) {
		    for (RFModel radio : cabinetModel.getSameFrequencyBandRFModels(frequencyBand)) {
		        if (radio.isConfigurationSupported(this.getPrimitiveRootConfigurationType())) {
		            // The loop skips the antenna's own radio, and the partner radio must have an
		            // antenna with the same number.
		            if (!antenna.getOwner().equals(radio) && radio.getAntenna(buddy) != null) {
		                // A partner whose antenna already serves this cell's Rx, or whose Rx group
		                // has room, ends the search.
		                boolean buddyAlreadyUsedInCell = radio.getAntenna(buddy).isRxUsedInCell(cell);
		                if (buddyAlreadyUsedInCell) {
		                    foundRadio = true;
		                    break;
		                } else {
		                    if (!radio.getAntenna(buddy).getRxGroup().isFullyUsed()) {
		                        foundRadio = true;
		                        break;
		                    }
		                }
		            }
		        }
		    }
		}
		if (!foundRadio) {
		    return false;
		} else {
		    // Resets the flag for the Tx search, which only runs when the antenna itself has no
		    // free Tx.
		    foundRadio = false;
		    if (!antenna.hasFreeTxs()) {
	            for (RFModel radio : cabinetModel.getSameFrequencyBandRFModels(frequencyBand)) {
	                if (radio.isConfigurationSupported(this.getPrimitiveRootConfigurationType())) {
	                    if (!antenna.getOwner().equals(radio) && radio.getAntenna(buddy) != null) {
	                        // Accepts if some partner antenna already carries Tx in this cell or
	                        // still has a free Tx.
	                        boolean buddyAlreadyUsedInCell = radio.getAntenna(buddy).isTxUsedInCell(cell);
	                        if (buddyAlreadyUsedInCell) {
	                            foundRadio = true;
	                            break;
	                        } else {
	                            if (radio.getAntenna(buddy).hasFreeTxs()) {
	                                foundRadio = true;
	                                break;
	                            }
	                        }
	                    }
	                }
	            }
	            if (foundRadio) {
	                return true;
	            } else {
	                return false;
	            }
	        } else {
		        return true;
		    }
		}
	}
	
	/**
	 * Root configuration used for support checks; a subclass overrides it to swap the base type.
	 */
	protected Configuration getPrimitiveRootConfigurationType() {
		return CommonConfigurationFactory.CONF_TYPE_C;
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

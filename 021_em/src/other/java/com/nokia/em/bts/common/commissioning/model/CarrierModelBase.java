package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.MissingResourceException;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class contains generic methods for carrier models.
 * 
 */
public abstract class CarrierModelBase extends CommissioningPageModel {
     /**
     * The maximum number of allowed carriers for single band
     */
    public final static int MAX_ALLOWED_CARRIERS = 4;
    /** A logger */
    protected Logger myLogger;
    /** Current carrier index */
    protected int myCurrentCarrier = 0;
	/** Resource bundle */
	protected ResourceBundle myRB;
	/** The list of carriers handled by this model */
	protected List<CarrierBase> myCarriers;
	
	/**
	 * Marker sent with partial change events after the current carrier changes; it is a bare
	 * Object, so listeners can only recognise it by reference.
	 */
	public static final Object PAGE_DATA_NOT_VALIDATED = new Object();

	/**
	 * Constructor
	 *
	 * @param aModel commissioning model
	 * @param aSource SCF processor
	 * @param aTarget SCF processor
	 * @param aInitializer RAML initializer
	 */
	public CarrierModelBase(CommissioningModel aModel, PageModelSCFProcessor aSource,
			PageModelSCFProcessor aTarget, RAMLMetadataInitializer aInitializer) {
		super(aModel, aSource, aTarget, aInitializer);
		// The bundle and logger are looked up by the runtime class, so each subclass gets its own.
		myRB = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());
		myCarriers = new ArrayList<CarrierBase>();
	}
	
	/**
	 * Get all carriers of this model.
	 * @return a list of all active carries.
	 */
	public List<? extends CarrierBase> getCarriers() {
		// Returns the internal list itself, so changes made through it reach this model without
		// any event.
		return myCarriers;
	}
    
	
	/**
	 * Returns true if the current carrier has conflicts
	 */
	public boolean hasCurrentCarrierConflicts(CarrierProvider aProvider) {
        // The index is set by setCurrentCarrier without a check; List.get throws if the provider
        // has fewer carriers.
        CarrierBase carrier = (CarrierBase) aProvider.getCarriers().get(myCurrentCarrier);
        return carrier.hasConflicts();		
	}
	
	/**
	 * @param aCarrierIndex the new current carrier
	 */
	public void setCurrentCarrier(int aCarrierIndex) {
       myCurrentCarrier = aCarrierIndex;
       // Any change of the current carrier marks the page data as not validated.
       firePartialDataChanged(PAGE_DATA_NOT_VALIDATED);
	}
	
	
	
	/**
	 * @return the currently handled carrier
	 */
	public int getCurrentCarrierIndex() {
        return myCurrentCarrier;
	}

    /**
     * Return all carries belonging to the cell with the given id
     *
     * @param aCellId id of the cell whose carriers are asked
     * @return carriers belonging to the cell with given id
     */
    public List<CarrierBase> getCarriers(int aCellId) {
        // Matches by LCR id, not by cell object; returns a new list, which is empty when no
        // carrier has the id.
        List allCarriers = new ArrayList();
        for (CarrierBase carrier : getCarriers()) {
            if (carrier.getLcrId() == aCellId) {
       			allCarriers.add(carrier);
        	}
        } 
        return allCarriers;
    }
    
	/**
	 * Add the given carriers to this carrier model.
	 * 
	 * @param aCarries
	 *            the carriers to add
	 */
	public void addCarriers(List<CarrierBase> aCarries) {
		// Replaces the whole content rather than appending, then notifies listeners once.
		myCarriers.clear();
		myCarriers.addAll(aCarries);
		fireDataChanged();
	}
	
	/**
	 * Updates necessary Carrier Models
	 *
	 * @param cells
	 *            a list of cells
	 */
    public void update(List<CellModel> cells) {
    	// Order matters. The index is reset because carriers may be removed. Ids are refreshed
    	// first because removal and addition match carriers to cells by id. Ranges, defaults and
    	// allowed lists are computed only on the final carrier set.
    	myCurrentCarrier = 0;
        updateCarrierIds(cells);
        removeObsoleteCarriers(cells);
        addNewCarriers(cells);
        updateCarrierRanges(cells);
        validateDefaultCarriers();
        createAllowedCarriers();
    }
	
	/**
	 * Function checks if the given value is valid carrier for the given carriers
	 * @param aCarrier
	 */
	public ValidationResult areSpacingsOk(Object aValue, CarrierBase aCarrier, CarrierBase aOtherCarrier) {
		
		// An unset (-1) or invalid other carrier imposes no constraint. Comparing a carrier with
		// itself also passes, since both branches below need different LCR ids.
		if (!aOtherCarrier.isValid() || aOtherCarrier.getCarrier() == -1) {           
			return ValidationResult.createOkResult();
		}
		
		// A shared antenna brings the channel and frequency spacing rules. Otherwise, cells with
		// TX on all antennas that share a TX-capable antenna must keep filter spacing.
		if (isCarrierSpacingNeeded(aCarrier, aOtherCarrier)) {     
			ValidationResult result = checkCarrierSpacing(aValue, aCarrier,
					aOtherCarrier);
			if(!result.isOk()) {
				return result;
			}
		} else if (aCarrier.getLcrId() != aOtherCarrier.getLcrId()
				&& aOtherCarrier.getCell().hasTxSupportedByAllAntennas()
				&& aCarrier.getCell().hasTxSupportedByAllAntennas()) {
			if(checkTxUsage(aCarrier, aOtherCarrier)) { 
				return checkFilterSpacings(aValue, aCarrier, aOtherCarrier);
			}
		}
		
		return ValidationResult.createOkResult();
	}
	
	/**
	 * Checks whether carrier spacing is needed between cells.
	 * Cells need mutually excluding carriers if they are sharing an antenna. 
	 * 
	 * @param aCarrier
	 * @param aOtherCarrier
	 * @return true if carrier spacing is needed
	 */
    protected boolean isCarrierSpacingNeeded(CarrierBase aCarrier, CarrierBase aOtherCarrier) {
    	// Carrier of same cell is not compared.
    	if (aCarrier.getLcrId() == aOtherCarrier.getLcrId()) {
    		return false;
    	}

    	CellModel cell1 = aCarrier.getCell();
        CellModel cell2 = aOtherCarrier.getCell();

        // Neither cell uses MIMO: compare this carrier's connector with the other cell's TX
        // antenna.
        if ((!cell1.isMimoInUse()) && (!cell2.isMimoInUse())) {
            return aCarrier.hasSameAntennaConnector(aOtherCarrier.getCell().getTxAntenna());
        } else if ((!cell1.isMimoInUse()) && (cell2.isMimoInUse())) {
            // Exactly one cell uses MIMO: look for the MIMO cell's TX antenna among the other
            // cell's antennas.
            return cell1.getAntennas().contains(cell2.getTxAntenna());
        } else if ((cell1.isMimoInUse()) && (!cell2.isMimoInUse())) {
            return cell2.getAntennas().contains(cell1.getTxAntenna());
        } else {
        // Both cells use MIMO: any common antenna is enough.
        for (AntennaModel connector : cell1.getAntennas()) {
            if (cell2.getAntennas().contains(connector)) {
                    return true;
                }
            }
        }

        return false;
    }
	
	
	
	/**
	 * @param aProvider a carrier provider
	 * @return number of invalid carries
	 */
	public int getInValidCarrierCount(CarrierProvider aProvider) {
		int count = 0;

		for (CarrierBase carrier : aProvider.getCarriers()) {
			// When more distinct values are in use than getMaximumCarriersCount allows, every
			// carrier is counted, not only the extra ones.
			if (carrier.getCarrier() == -1 || !carrier.isValid() || carrier.hasConflicts()
                    || (getDifferentsCarriersCount(aProvider) > getMaximumCarriersCount(aProvider))) {
				count++;
			}
		}

		return count;
	}
	
	/**
     * Returns the total number of available carrier channels for carrier
     * provider
     * 
     * @param aProvider
     *            CarrierProvider object
     * @return Number of carrier placings
     */
    public int getMaximumCarriersCount(CarrierProvider aProvider) {
        // Four values are allowed per band in use; for example, carriers in two bands give 4 * 2 =
        // 8.
        return MAX_ALLOWED_CARRIERS * getUsedBandCount(aProvider);
    }
	
	/**
	 * Returns the number of carriers which are different.
	 * 
	 * @param aProvider a carrier provider
	 * @return number of differents carriers
	 */
	public int getDifferentsCarriersCount(CarrierProvider aProvider) {
		// Counts distinct values of valid, set carriers across all bands. For example, values 10,
		// 10, 12 and -1 give 2. Zero counts as set here.
		List carrierList = new ArrayList();
		
		/* Iterate all carriers */
		for (CarrierBase carrier : aProvider.getCarriers()) {
			int actualCarrier = carrier.getCarrier();
			boolean isNew = true;
			
			/* Iterate through previously found carriers */
			for(Integer previousCarrier : (List<Integer>) carrierList) {
				
				/* Compare two carriers */
				if (previousCarrier.intValue() == actualCarrier) {
					isNew = false;
				}
			}
			
			if ((isNew == true) && (actualCarrier > -1) && carrier.isValid()) {
				carrierList.add(carrier.getCarrier());
			}
		}
		
		return carrierList.size();
	}

	/**
	 * Checks if the given new value is valid for the current carrier.
	 */
	public boolean isValidForCurrentCarrier(String aNewValue, CarrierProvider aProvider) {
   		// Null, empty or non-numeric input gives false.
   		boolean valid = false;
		if (aNewValue != null && !aNewValue.equals("")) {
			try {
				CarrierBase carrier = (CarrierBase) aProvider.getCarriers().get(getCurrentCarrierIndex());
				valid = carrier.isValid(Integer.parseInt(aNewValue));

                if (valid) {
					// The loop includes the current carrier itself, and that comparison always
					// passes.
					for ( int i=0; i<aProvider.getCarriers().size(); i++ ) {
						if (!areSpacingsOk(aNewValue, carrier, (CarrierBase) aProvider.getCarriers().get(i)).isOk()) {
							valid = false;
							break;
						}
					}
				}

				// Once the allowed list is full, only a value already held by another cell's
				// carrier is accepted, whether or not the value is already in the list.
				if (carrier.getAllowedCarries().size() >= MAX_ALLOWED_CARRIERS && 
						!isDefaultCarrier(carrier, Integer.parseInt(aNewValue), aProvider)) {
                    valid = false;
                }
			} catch (NumberFormatException ne) {
				/* Invalid value */ 
			}
		}
		
		return valid;
	}
	
    /**
     * Helper method for determining if model is valid related to current
     * carrier
     */
    public boolean isCurrentValid(CarrierProvider aProvider) {
        CarrierBase carrier = (CarrierBase) aProvider.getCarriers().get(
                getCurrentCarrierIndex());
        // List.get throws on a bad index, so this branch only handles a null element.
        if (carrier != null) {
            return carrier.isValid() ? (carrier.getCarrier() != -1) : false;
        } else {
            return false;
        }
    }

	/**
	 * Sets carrier value to current carrier and updates related values of other
	 * carriers.
	 * @param aValue the new carrier value
	 */
	public void setValueToCurrentCarrier(int aValue, CarrierProvider aProvider) {
        CarrierBase currentCarrier = (CarrierBase) aProvider.getCarriers().get(getCurrentCarrierIndex());
        List allowedCarriers = currentCarrier.getAllowedCarries();
        int oldCarrierVal = currentCarrier.getCarrier();

        // Allowed values are kept as decimal strings. The old value is withdrawn from every
        // carrier unless another cell still uses it, so it must be read before setCarrier.
        if ( (allowedCarriers.contains("" + oldCarrierVal)) && !isDefaultCarrier(currentCarrier, oldCarrierVal, aProvider) ){
            removeFromAvailableCarriers(oldCarrierVal, aProvider);
        }

        currentCarrier.setCarrier(aValue);
        currentCarrier.addAllowedCarrier(String.valueOf(aValue));
        // The new value is added for the current carrier and offered to every other carrier that
        // accepts it.
        setAllowedCarriersToOthers(String.valueOf(aValue), currentCarrier, aProvider);
    }
    
    /**
	 * Generate map from band specific list of carriers.
	 * @param aAllowedCarriersMap
	 * @param aCarriers
	 */
	protected void generateBandCarries(HashMap<String, List<String>> aAllowedCarriersMap, List<? extends CarrierBase> aCarriers) {
        // Builds a map from band to distinct value strings; for example, carriers 10, 10 and 12 in
        // one band give ["10", "12"].
        for (CarrierBase carrier : aCarriers) {
           	// Zero and unset (-1) values are skipped.
           	if (carrier.getCarrier() > 0) {
           		String carrierStr = "" + carrier.getCarrier();
           		
           		/* If containing key */
           		if (aAllowedCarriersMap.containsKey(carrier.getBand()) ) {
           			List allowedCarrierList = aAllowedCarriersMap.get(carrier.getBand());
           			if (!allowedCarrierList.contains(carrierStr)) {
               			allowedCarrierList.add(carrierStr);
           			}
           		} else {
           			// The capacity is only a hint; the list can grow past MAX_ALLOWED_CARRIERS.
           			List allowedCarrierList = new ArrayList(MAX_ALLOWED_CARRIERS);
           			allowedCarrierList.add(carrierStr);
           			aAllowedCarriersMap.put(carrier.getBand(), allowedCarrierList);
           		}
           	}
        }
	}
	
	/**
	 * Sets the allowed carriers of each carrier from the list of band specific carriers.
	 * 
	 * @param aAllowedCarriersMap
	 * @param aCarriers
	 */
	protected void putBandSpecificAllowedCarriers(HashMap<String, List<String>> aAllowedCarriersMap, List<? extends CarrierBase> aCarriers) {
        for (CarrierBase carrier : aCarriers) {
        	// Every carrier is cleared first, so one whose band has no entry ends with an empty
        	// allowed list.
        	carrier.clearAllowedCarries();
        	
        	  /* If containing key */
       		if (aAllowedCarriersMap.containsKey(carrier.getBand()) ) {
       			List allowedCarrierList = aAllowedCarriersMap.get(carrier.getBand());
       			for (int i=0; i < allowedCarrierList.size(); i++) {
       				carrier.addAllowedCarrier(allowedCarrierList.get(i).toString());
       			}     			
       		}
        }
	}
	
   /**
	 * Updates lcr ids of carriers.
	 * 
	 * @param aNewCells
	 */
	private void updateCarrierIds(Collection<CellModel> aNewCells) {
		ListIterator carrierItr = myCarriers.listIterator();
		while (carrierItr.hasNext()) {
			CarrierBase carrier = (CarrierBase) carrierItr.next();
			for (CellModel cell : aNewCells) {
				// Carriers follow their cell object by reference and take its current id. This
				// must run before removeObsoleteCarriers, which keys on the id.
				if (carrier.getCell() == cell) {
					if (carrier.getLcrId() != cell.getCellId()) {
						carrier.setLcrId(cell.getCellId());
					}
					break;
				}
			}
		}
	}
    
   /**
	 * Remove all obsolete carriers from this carrier model.
	 * 
	 * @param aNewCells
	 */
	protected void removeObsoleteCarriers(Collection<CellModel> aNewCells) {
		ListIterator carrierItr = myCarriers.listIterator();
		while (carrierItr.hasNext()) {
			CarrierBase carrier = (CarrierBase) carrierItr.next();
			boolean exists = false;
			for (CellModel cell : aNewCells) {
				// A carrier survives only if some cell has its id and that cell equals the
				// carrier's cell, or the carrier has no cell.
				if ((carrier.getCell() == null || carrier.getCell().equals(cell)) && (carrier.getLcrId() == cell.getCellId())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				// Removing through the iterator keeps the iteration valid.
				carrierItr.remove();
			}
		}
	}

    /**
     * Adds new carrier for added cells
     * 
     * @param aNewCells
     */
	protected void addNewCarriers(Collection<CellModel> aNewCells) {
		for (CellModel cell : aNewCells) {
			boolean exists = false;
			for (CarrierBase carrier : myCarriers) {
				// createCarrier is called once for each cell that has no carrier with its id.
				if (cell.getCellId() == carrier.getLcrId()) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				createCarrier(cell);
			}
		}
	}
	
	/**
	 * Updates valid ranges for the used carriers.
	 * 
	 * @param aNewCells
	 */
	protected void updateCarrierRanges(Collection<CellModel> aNewCells) {
        for (CellModel cell : aNewCells) {
        	
            for (CarrierBase carrier : getCarriers(cell.getCellId())) {
        		if (carrier != null) {
        			updateRanges(carrier, cell);
        		}
            }
        }
    }
	
    /**
	 * Remove value from all available carrier list.
	 *  
	 * @param aValue the value to be removed
	 * @param aProvider a carrier provider
	 */
	protected void removeFromAvailableCarriers(int aValue, CarrierProvider aProvider) {
        for (int i = 0; i < aProvider.getCarriers().size(); i++) {
            CarrierBase carrier = (CarrierBase) aProvider.getCarriers().get(i);
			// Uses the same decimal string form as the allowed lists.
			carrier.removeAllowedCarrier("" + aValue);
		}
	}

	/**
	 * Checks if the given value is "default carrier" for some other carrier
	 * @param aCarrier a carrier
	 * @return true if given value of given carrier is default value for some other carrier
	 */
	protected boolean isDefaultCarrier(CarrierBase aCarrier, int aNewValue, CarrierProvider aProvider) {		
        for (int i = 0; i < aProvider.getCarriers().size(); i++) {
        	CarrierBase carrier = (CarrierBase) aProvider.getCarriers().get(i);
        	// Here "default" means the value is held by a carrier of another cell. Carriers of the
        	// same cell, including aCarrier, are skipped.
        	if (carrier.getLcrId() != aCarrier.getLcrId()) {
				if (carrier.getCarrier() == aNewValue) {
					return true;
				}
			}
		}
        
        return false;
	}

	/**
	 * Update allowed carrier list of all carriers
	 */
	protected void setAllowedCarriersToOthers(Object aValue, CarrierBase aCarrier, CarrierProvider aProvider) throws NumberFormatException {
		// aValue must be a decimal integer string; otherwise this throws before any list is
		// touched.
		int value = new Integer(aValue.toString()).intValue();
		
        for (int i = 0; i < aProvider.getCarriers().size(); i++) {     
        	CarrierBase otherCarrier = (CarrierBase) aProvider.getCarriers().get(i);
        	// Before the check, aCarrier takes over those allowed values of the other carrier that
        	// it accepts, so the allowed lists grow toward each other. The loop also visits
        	// aCarrier itself.
        	synchronizeAllowedCarriers(aCarrier, otherCarrier);
        	if (otherCarrier.isValid(value)) {
        		otherCarrier.addAllowedCarrier(aValue.toString());
        	}
		}   
	}

	protected void synchronizeAllowedCarriers(CarrierBase aCarrier, CarrierBase aOtherCarrier) {
		/* Update carrier values */
		for (String  carrierVal: aOtherCarrier.getAllowedCarries()) {
			// Allowed values must parse as integers.
			if (!aCarrier.getAllowedCarries().contains(carrierVal) && aCarrier.isValid(new Integer(carrierVal).intValue())) {
				aCarrier.addAllowedCarrier(carrierVal);
			}
		}
	}
	
	/**
	 * Removes carrier conflicts that are not valid anymore.
	 * @param aCarrier
	 * @param aProvider a carrier provider
	 */
	protected void removeInvalidCarrierConflicts(CarrierBase aCarrier, CarrierProvider aProvider) throws NumberFormatException {
        // A conflict with a carrier's own LCR id marks the band limit; a conflict with another id
        // marks a spacing clash.
        aCarrier.removeConflicts();
		for (CarrierBase carrier : aProvider.getCarriers()) {
			if (carrier.hasConflictWithLcr(aCarrier.getLcrId()) ) {
				 // This carrier clashed with aCarrier. Once no conflict is left and it is valid,
				 // its value is republished; with more than MAX_ALLOWED_CARRIERS allowed values it
				 // gets the band-limit mark instead.
				 carrier.removeConflict(aCarrier.getLcrId());

                if (!carrier.hasConflicts() && carrier.isValid()) {
					if (carrier.getAllowedCarries().size() <= MAX_ALLOWED_CARRIERS) {
						setAllowedCarriersToOthers(""+carrier.getCarrier(), carrier, aProvider);
					} else {
						carrier.addConflict(carrier.getLcrId());
					}
				}
			} else if ( carrier.getConflictCount() == 1 && carrier.hasConflictWithLcr(carrier.getLcrId())) {
				if (carrier.getAllowedCarries().contains("" + carrier.getCarrier()) || 
						aCarrier.getCarrier() == carrier.getCarrier()) {
					 carrier.removeConflicts();
				} else {
					if ( carrier.getAllowedCarries().size() < MAX_ALLOWED_CARRIERS && carrier.isValid()) {
						carrier.removeConflicts();
						setAllowedCarriersToOthers(""+carrier.getCarrier(), carrier, aProvider);
					}
				}
			}
		}
	}
	
	/**
	 * Checks if carrier spacings between this carrier and all other carriers are OK.
	 * @param aValue the new value for carrier that is being edited
	 * @param aCarrier the carrier that is being edited
	 * @param aProvider a carrier provider
	 * @return true if spacings are OK
	 */
	protected boolean checkCarrierSpacings(Object aValue, CarrierBase aCarrier, CarrierProvider aProvider) throws NumberFormatException {
        boolean isOk = true;

        /* Test that the carrier frequencies can really be defined */
        for (int i = 0; i < aProvider.getCarriers().size(); i++) {
        	CarrierBase otherCarrier = (CarrierBase) aProvider.getCarriers().get(i);
			
        	/* Only defined carriers are compared */
			if(otherCarrier.isDefined()) {
				ValidationResult result = areSpacingsOk(aValue, aCarrier, otherCarrier);
				// Every clashing carrier is reported, not only the first. The value is stored
				// anyway, and each failure fires its own validation event.
				if(!result.isOk()) {
					/* Spacings are not OK */
					aCarrier.setCarrier(Integer.valueOf(aValue.toString()).intValue());
					aCarrier.addConflict(otherCarrier.getLcrId());
					fireDataValidated(result);
					isOk = false;
				}
			}
		}
        return isOk;
	}
	
	/**
	 * Checks if the allowed carrier count is OK if variable Carrier is set to the new value.
	 * @param aValue the new value for carrier that is being edited
	 * @param aCarrier the carrier that is being edited
	 * @param aOldValue the old value of the carrier 
	 * @param aAllowedCarrierList carrier list for which the allowed carrier count is checked
	 * @param aProvider a carrier provider
	 * @return true If the allowed carrier count is OK
	 */
	protected boolean checkAllowedCarrierUsage(Object aValue, CarrierBase aCarrier, int aOldValue, List<String> aAllowedCarrierList, CarrierProvider aProvider) throws MissingResourceException, NumberFormatException  {
		/* If too much carriers would be used */
		if (!aAllowedCarrierList.contains(aValue.toString()) && aAllowedCarrierList.size() >= MAX_ALLOWED_CARRIERS  && 
				!aValue.toString().equals("") &&
				( isDefaultCarrier(aCarrier, aOldValue, aProvider) || ((!aCarrier.isValid() || aCarrier.getCarrier() == -1) || 
						aCarrier.hasConflictWithLcr(aCarrier.getLcrId())) && !isDefaultCarrier(aCarrier, Integer.parseInt(aValue.toString()), aProvider))) {

			/* The tab is not valid, allowed carriers exceeded in the band */
			aCarrier.setCarrier(Integer.valueOf(aValue.toString()).intValue());
			// Reached when a non-empty value is new to a full list and either the old value is
			// held by another cell, or the carrier is unset, invalid or already over the limit and
			// the new value is held by no other cell (&& binds tighter than ||). The rejected
			// value is still stored, with the band-limit mark.
			aCarrier.addConflict(aCarrier.getLcrId());
			fireDataValidated(getTooManyCarrierResult(aCarrier));
			return false;
		}
		return true;
	}
	
	/**
     * Returns the number of used bands for carrier provider
     * 
     * @param aProvider CarrierProvider object
     * @return Number of used bands 
     */
    private int getUsedBandCount(CarrierProvider aProvider) {
        // Counts distinct band keys; for example, carriers in bands A, A and B give 2.
        Set bandSet = new HashSet();
        for (CarrierBase carrier : aProvider.getCarriers()) {
            bandSet.add(carrier.getBand());
        }
        return bandSet.size();
    }

	/**
	 * Updates valid ranges for the carrier in given cell.
	 * @param aCarrier the carrier
	 * @param aCell
	 */
	protected abstract void updateRanges(CarrierBase aCarrier, CellModel aCell);

    /**
	 * Creates a carrier for the given cell.
	 * @param aCell the cell
	 */
	protected abstract void createCarrier(CellModel aCell);

   /**
	 * Update allowed carrier list of all carriers
	 */
    protected abstract void createAllowedCarriers();
    
    /**
	 * Validate carries when adding new cells.
	 */
	protected abstract void validateDefaultCarriers();
	
	/**
	 * Creates an Incorrect FrSpacing validation result
	 * @param aCarrier the carrier which has conflict to current carrier
	 */
    protected abstract ValidationResult getIncorrectFrSpacingResult(CarrierBase aCarrier);
    
    /**
	 * Creates an Incorrect FilterSpacing validation result
	 * @param aCarrier the carrier which has conflict to current carrier
	 */
   protected abstract ValidationResult getIncorrectFilterSpacingResult(CarrierBase aCarrier);
   
   /**
	 * Creates an reachCarrierAmount validation result
	 * @param aCarrier the carrier which has conflict to current carrier
	 */
	 protected abstract ValidationResult getTooManyCarrierResult(CarrierBase aCarrier);
   
   /**
    * The smaller of the two filter spacings applies, and 0 on either side switches the check off.
    * An empty value passes; other non-numeric text throws NumberFormatException.
    */
   protected ValidationResult checkFilterSpacings(Object aValue, CarrierBase aCarrier, CarrierBase aOtherCarrier) {
	   int distance1 = aCarrier.getMaxFilterSpacing();
	   int distance2 = aOtherCarrier.getMaxFilterSpacing();
	            
	   int newValue = aValue.equals("") ? -1 : Integer.parseInt(aValue.toString());
	   
	   /* Don't make spacing check if new value is invalid */
	   if (newValue == -1) {
		   return ValidationResult.createOkResult();
	   }
       
	   BigDecimal aCarrNr1 = BigDecimal.valueOf(aOtherCarrier.getCarrier());
	   BigDecimal aCarrNr2 = BigDecimal.valueOf(newValue);
	   BigDecimal aCarrFr1 = BigDecimal.valueOf(aOtherCarrier.getFrequency());
	   // The new value's frequency is computed with the other carrier's conversion.
	   BigDecimal aCarrFr2 = BigDecimal.valueOf(aOtherCarrier.createFrequency(newValue));
	   BigDecimal maxSpacing = BigDecimal.valueOf(HWConstants.CARRIER_SPACING_DIVISOR);
	                
	   if (distance1 != 0 && distance2 != 0) {
		   BigDecimal maxfilterSpacing1 = BigDecimal.valueOf(Math.min(distance1, distance2));
		   
		   // Fails only when both the channel distance and the frequency distance exceed the
		   // limit. The frequency limit is the channel limit divided by CARRIER_SPACING_DIVISOR;
		   // divide with no rounding mode throws ArithmeticException if the quotient has no exact
		   // decimal form.
		   if ( !isFilterSpacinOk(aCarrNr1, aCarrNr2, maxfilterSpacing1) && 
		        !isFilterSpacinOk(aCarrFr1, aCarrFr2, maxfilterSpacing1.divide(maxSpacing))) { /* Invalid filterspacing */
			   return getIncorrectFilterSpacingResult(aOtherCarrier);
		   }
	   }
	   
	   return ValidationResult.createOkResult();
   }
   
   protected boolean checkTxUsage(CarrierBase aCarrier, CarrierBase aOtherCarrier) {
       // True when the two cells share any TX-capable antenna, compared with equals.
       for (AntennaModel antenna : aCarrier.getCell().getTxCapableAntennas()) {
           for (AntennaModel otherAntenna : aOtherCarrier.getCell().getTxCapableAntennas()) {
               if (antenna.equals(otherAntenna)) {
                   return true;
               }
           }
       }
       return false;
   }
   
   protected ValidationResult checkCarrierSpacing(Object aValue, CarrierBase aCarrier, CarrierBase aOtherCarrier) {
	   // An empty value passes; other non-numeric text throws NumberFormatException.
	   int newValue = aValue.equals("") ? -1 : Integer.parseInt(aValue.toString());
	   
	   /* Don't make spacing check if new value is invalid */
	   if (newValue == -1) {
		   return ValidationResult.createOkResult();
	   }
	   
	   // The larger of the two minimums applies, while the maximum comes from the other carrier
	   // only.
	   int minSpacing = aOtherCarrier.getMinCarrierSpacing();
       if (minSpacing < aCarrier.getMinCarrierSpacing()) {
           minSpacing = aCarrier.getMinCarrierSpacing();
       }
	   
	   // Scale 1 divides by ten, so 100 becomes 10.0. Channels and limits are scaled alike, so the
	   // comparisons keep their meaning, and the frequency limits come out as spacing divided by
	   // CARRIER_SPACING_DIVISOR.
	   BigDecimal maxSpacingCarrierChannels = BigDecimal.valueOf(aOtherCarrier.getMaxCarrierSpacing(), 1);
	   BigDecimal minSpacingCarrierChannels = BigDecimal.valueOf(minSpacing, 1);
	   BigDecimal otherCarrNr = BigDecimal.valueOf(aOtherCarrier.getCarrier(), 1);
	   BigDecimal newCarrNr = BigDecimal.valueOf(newValue, 1);
	   BigDecimal maxSpacing = BigDecimal.valueOf(HWConstants.CARRIER_SPACING_DIVISOR, 1);
	   BigDecimal maxSpacingCarrierFrequency = maxSpacingCarrierChannels.divide(maxSpacing);
	   BigDecimal minSpacingCarrierFrequency = minSpacingCarrierChannels.divide(maxSpacing);
	   BigDecimal newCarrFr = BigDecimal.valueOf(aOtherCarrier.createFrequency(newValue));
	   BigDecimal otherCarrFr = BigDecimal.valueOf(aOtherCarrier.getFrequency());

       // Passes if either the channel check or the frequency check passes. With the other carrier
       // at 100, minimum 20 and maximum 50, the value 103 fails (0.3 < 2.0) and 130 passes (3.0
       // lies between 2.0 and 5.0).
       if (!(isValuesOk(otherCarrNr, newCarrNr, minSpacingCarrierChannels, maxSpacingCarrierChannels) || 
    		   isValuesOk(otherCarrFr, newCarrFr, minSpacingCarrierFrequency, maxSpacingCarrierFrequency))) { /* Invalid freqSpacing */
    	   return getIncorrectFrSpacingResult(aOtherCarrier);
       }
       return ValidationResult.createOkResult();
   }
   
   /**
    * True when aNumb2 lies within aMaxDistance of aNumb1, bounds included; for 100 and 5, values
    * 95 to 105 pass.
    */
   private static boolean isFilterSpacinOk(BigDecimal aNumb1, BigDecimal aNumb2, BigDecimal aMaxDistance)
   {
       BigDecimal diff1 = aNumb1.subtract(aMaxDistance);
       BigDecimal diff2 = aNumb1.add(aMaxDistance);

       return(( aNumb2.equals(diff1) || aNumb2.compareTo(diff1) == 1 ) &&
              ( aNumb2.equals(diff2) || aNumb2.compareTo(diff2) == -1 ));
   }
   
   private static boolean isValuesOk(BigDecimal aNumb1, BigDecimal aNumb2, BigDecimal aMinDistance, BigDecimal aMaxDistance)
   {
       return(isMinOk(aNumb1, aNumb2, aMinDistance) && isMaxOk(aNumb1, aNumb2, aMaxDistance));
   }

   /**
    * True when aNumb2 is at least aMinDistance away on either side, bounds included.
    */
   private static boolean isMinOk(BigDecimal aNumb1, BigDecimal aNumb2, BigDecimal aMinDistance)
   {
       BigDecimal diff1 = aNumb1.add(aMinDistance);
       BigDecimal diff2 = aNumb1.subtract(aMinDistance);

       return( aNumb2.equals(diff1) || aNumb2.compareTo(diff1) == 1 ||
               aNumb2.equals(diff2) || aNumb2.compareTo(diff2) == -1 );
   }

   /**
    * Uses the same inclusive window as isFilterSpacinOk.
    */
   private static boolean isMaxOk(BigDecimal aNumb1, BigDecimal aNumb2, BigDecimal aMaxDistance)
   {
       BigDecimal diff1 = aNumb1.subtract(aMaxDistance);
       BigDecimal diff2 = aNumb1.add(aMaxDistance);

       return(( aNumb2.equals(diff1) || aNumb2.compareTo(diff1) == 1 ) &&
              ( aNumb2.equals(diff2) || aNumb2.compareTo(diff2) == -1 ));
   }
   
}

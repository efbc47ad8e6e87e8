/*
 * Models the local cell resources of a commissioning page. It reads cells, radios and antennas
 * from the cabinet of the editable commissioning site model, which it gets through the hardware
 * model service, and answers questions about cell limits, validity and frequency band. It observes
 * the hardware configuration model and every cell it creates. A cell change recomputes the band,
 * realternates tx usage and fires the cell list, while a hardware configuration change strips
 * antennas that are gone from the radios. It also serves a cell table, one cell per row, where an
 * edit renames a cell after a duplicate check, and it builds the report tree.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Power;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.TableValueMediator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Model consisting of Local Cell Resources.
 *
 */
public abstract class LCRModel extends com.nokia.em.bts.common.commissioning.model.CommissioningPageModel implements TableValueMediator, Observer {

	/**
	 * Lower cell id bound, static and not final, so setSmallestValidCell changes it for every
	 * instance of every subclass.
	 */
	public static int SMALLEST_VALID_CELL = 0;

	/**
	 * Upper cell id bound, shared across all instances in the same way and changed by
	 * setLargestValidCell.
	 */
	public static int LARGEST_VALID_CELL = 268435455;

	/**
	 * Payload that update passes to firePartialDataChanged after a HWConfigurationModel
	 * notification, which sets that event apart from the cell-list payload sent for cell changes.
	 */
	public static final String CREATE_ANTENNAS = "CREATE";

    /** Frequency band */
    private String myFrequencyBand;

    /**
     * Row index into getCells() that isValidCellId skips when looking for duplicates;
     * setSelectedCellIndex stores it without a range check.
     */
    private int mySelectedCellIndex;

    private Logger myLogger;
    
    /**
     * Looked up lazily on the first getCabinetModel call and then reused for the life of the
     * model.
     */
    protected BTSHwModelService myHwService;

    /**
     * Creates the LCR model and registers it as an observer of the HW configuration.
     *
     * @param aParentModel
     *            Parent model of this LCR model.
     */
    public LCRModel(CommissioningModel aParentModel, PageModelSCFProcessor aProcessor, PageModelSCFProcessor aReportProcessor) {
        super(aParentModel, aProcessor, aReportProcessor);
        // Runs only after the superclass constructor returns, so the logger, band and selected
        // index are unset while that constructor runs.
        initialise(aParentModel);
    }
    
    public LCRModel(CommissioningModel aParentModel, PageModelSCFProcessor aProcessor, PageModelSCFProcessor aReportProcessor, RAMLMetadataInitializer aMetaDataInitializer) {
        super(aParentModel, aProcessor, aReportProcessor, aMetaDataInitializer);
        initialise(aParentModel);
    }

    /**
     * Let's initialise some common things.
     */
    private void initialise(CommissioningModel aParentModel) {
    	// getClass() gives the concrete subclass, so log output is filed under the subclass name.
    	myLogger = Logger.getLogger(getClass());
        // An empty string means no band is fixed yet, and isValidFrequencyBand then accepts any
        // band.
        myFrequencyBand = "";
        mySelectedCellIndex = 0;
        // Registering as an Observer of the parent's HW_CONFIGURATION model is what routes
        // HWConfigurationModel changes into update.
        getParentModel().get("HW_CONFIGURATION").addObserver(this);
		aParentModel.get("HW_CONFIGURATION").addObserver(this);
    }

    public List<? extends CellModel> getCells() {
        return getCabinetModel().getCells();
    }

    /**
     * The hardware service is fetched once, but the editable site model is looked up by key on
     * every call. The result is null when no such site model exists, so callers that chain on it
     * without a check will fail.
     */
    public CabinetModel getCabinetModel() {
    	if (myHwService == null) {
            myHwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    	}
    	SiteModel siteModel = myHwService.getEditableSiteModel(SiteModel.class, 
				"HW_MODEL_KEY_COMMISSIONING");
    	if (siteModel != null) {
    		return siteModel.getCabinet();	
    	}
    	return null;
    }

    public List<? extends AntennaModel> getAntennas() {
    	// Only antennas on radios whose exists() is true are collected. The result is empty when
    	// there is no cabinet.
    	List<AntennaModel> antennas = new ArrayList<AntennaModel>();
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
    		for (RFModel rf : cabinet.getRFModels()) {
    			if (rf.exists()) {
    				for (AntennaModel antenna : rf.getAntennas()) {
    					antennas.add(antenna);
    				}
    			}
    		}
    	}
    	// Sorted by the antennas' natural ordering, which keeps the list in a stable order for the
    	// contains checks in update and for display.
    	Collections.sort(antennas);
        return antennas;
    }

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void update(Observable aObservable, Object aEventObject) {
		// If observed change was made on a cell, update the frequency band for
		// all cells 
		if (aObservable instanceof CellModel) {
			// The band is recomputed before the tx order is changed and before listeners are
			// notified, so listeners see the final band and tx usage together.
			updateFrequencyBand();
			setChanged();
			reorderTxUsages((CellModel)aObservable);
			firePartialDataChanged(getCells());			
        }
    	else if (aObservable instanceof HWConfigurationModel) {    		
    		// Remove items missing from the hw model from cells 
    		List<? extends AntennaModel> currentAntennas = getAntennas();
    		// Any antenna a cell still holds that is not on an existing radio, compared with
    		// equals through contains, is removed from that cell.
    		List<? extends CellModel> cells = getCells();
    		for(CellModel cell : cells) {
    			for (AntennaModel antenna : cell.getAntennas()) {
    				if (!currentAntennas.contains(antenna)) {
    					cell.removeAntennaModel(antenna);
    				}
    			}
    		}
    		setChanged();
    		// Listeners receive CREATE_ANTENNAS rather than the cell list, which sets this case
    		// apart from the cell-change branch above.
    		firePartialDataChanged(CREATE_ANTENNAS);
    	}
	}

    /**
     * Creates the validator for this model.
     *
     * @return Validator
     */
    @Override
    protected LogicalValidator createModelValidator(String aSiteType) {
        // The site type is ignored, and the validator is keyed by LCRModel.class, so every
        // subclass gets the same validator.
        LogicalValidator validator = ValidatorFactory.getInstance().getValidator(LCRModel.class);
        return validator;
    }

    /**
     * Clear the local error description
     *
     */
    public void clearStoredSCFErrors() {
        // Empties the inherited myStoredSCFErrors collection.
        myStoredSCFErrors.clear();
    }

    /**
     * Returns the selected LCR index.
     *
     * @return
     */
    public int getSelectedLcrIndex() {
        return mySelectedCellIndex;
    }

    /**
     * Set the selected lcr as default for the model.
     * 
     * @param aCellIndex
     * 
     */
    public void setSelectedCellIndex(int aCellIndex) {
        mySelectedCellIndex = aCellIndex;
        // Listeners are handed the whole cell list so that views can refresh the selection.
        firePartialDataChanged(getCells());
    }

    /**
     * Update frequency band for cells. The band is taken from the first cell that has antennas, and cleared when
     * the cells have no antennas.
     *
     */
    public void updateFrequencyBand() {
    	// Once a band is set, it is never re-derived here, only cleared. With no band, it is taken
    	// from the owner radio of the first antenna of the first cell that has antennas. If no
    	// cell has antennas, it stays empty.
    	if (!hasFreqencyBand() && getCells().size() > 0) {
    		for (CellModel cell : getCells()) {
    			if (cell.getAntennas().size() > 0) {
    				myFrequencyBand = cell.getAntennas().get(0).getOwner().getFrequencyBand();
    				myLogger.debug("Local cells frequency band is setted to " + myFrequencyBand);
    				return;
    			}
    		}
    	} else if (getCells().size() == 1 && getCells().get(0).getAntennas().size() == 0) {	
    		myLogger.debug("Local cells frequency band " + myFrequencyBand + " is removed");
    		myFrequencyBand = "";
    	} else if (areCellsEmpty()) {
    		myLogger.debug("Local cells frequency band " + myFrequencyBand + " is removed");
    		myFrequencyBand = "";
    	}
    }
    
    /**
     * Returns true when there are no cells at all.
     */
    private boolean areCellsEmpty() {
		for (CellModel cell : getCells()) {
			if (cell.getAntennas().size() > 0) {
				return false;
			}
		}
		return true;
    }
    
    /**
     * Collects the distinct bands of every radio linked to any cell and reports true only when at
     * least two differ. A null band counts as one value.
     */
    public boolean hasMultipleBands() {
    	Set<String> frequencyBands = new HashSet<String>();
		for (CellModel cell : getCells()) {
			if (cell.getRFModels().size() > 0) {
				for (RFModel rf : cell.getRFModels()) {
					frequencyBands.add(rf.getFrequencyBand());
				}
			}
		}
    	return frequencyBands.size() > 1;
    }

    /**
     * Get all defined antennas from cells.
     *
     * @return
     */
    @SuppressWarnings("unchecked")
	public Set<? extends AntennaModel> getDefinedAntennas() {
        // The TreeSet dedups by compareTo, so an antenna shared by several cells appears once, and
        // the result is sorted.
        Set<AntennaModel> definedAntennas = new TreeSet<AntennaModel>();
        Iterator<? extends CellModel> iter = getCells().iterator();
        while (iter.hasNext()) {
            definedAntennas.addAll(iter.next().getAntennas());
        }
        return definedAntennas;
    }

    public Set<RFModel> getUsedRadios() {
        // Insertion order follows the cell order, and a radio shared by several cells is kept
        // once, at its first occurrence.
        Set<RFModel> definedRadios = new LinkedHashSet<RFModel>();
        Iterator<? extends CellModel> iter = getCells().iterator();
        while (iter.hasNext()) {
            CellModel cell = (CellModel)iter.next();
            if (cell.getRFModels().size() > 0) {
                definedRadios.addAll(cell.getRFModels());
            }
        }
        return definedRadios;
    }

    /**
     * Check is defined antennas set empty.
     *
     * @return True, if empty.
     */
    public boolean isEmpty() {
        // True when there are no cells or none of the cells has an antenna.
        return (getDefinedAntennas().size() == 0);
    }

    /**
     * Get maximum cell count.
     *
     * @return
     */
    public int getMaxCellCount() {
        // Falls back to 12 cells when the cabinet has no master baseband model.
        BBModel bbModel = getCabinetModel().getMasterBBModel();
        int maxCellCount;
        if (bbModel != null) {
            maxCellCount = bbModel.getMaxCellCount();
        } else {
            maxCellCount = 12;
        }

        return maxCellCount;
    }

    /**
     * Fulfilled number of cells.
     *
     * @return True, if the cell count has reached the maximum cell count.
     */
    public boolean isFull() {
        // Full once the cell count reaches the maximum, not only when it goes past it.
        return (getCells().size() >= getMaxCellCount());
    }

    /**
     * Check if multiple radios per cell is supported by current configuration
     *
     * @return Boolean
     */
    public boolean isMultipleRFPerCellSupported() {
        return getCabinetModel().isFlexibleBoolingSupported();
    }

    /**
     * An empty cell list counts as valid.
     */
    public boolean isValid() {
        Iterator<? extends CellModel> iter = getCells().iterator();
        while (iter.hasNext()) {
            if (!iter.next().isValid()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * At least one of cells is empty.
     */
    public boolean hasEmptyCells() {
    	for (CellModel cell : getCells()) {
    		if (cell.getAntennas().size() == 0) {
    			return true;
    		}
    	}
    	return false;
    }
    
    public boolean hasUndefinedCells() {
    	for (CellModel cell : getCells()) {
    		// A cell id of -1 marks a cell whose id has not been defined yet.
    		if (cell.getCellId() == -1) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Indicates is is possible to create a new cell For example, RD Transceivers
     *
     * @return
     */
    public boolean isNewCellAllowed() {
        // The cheap whole-model checks come first. After them, a new cell needs at least one
        // cabinet radio that passes isRFValidForNewCell.
        if (isFull() || !hasFreeRadios() || hasEmptyCells()) {
            return false;
        }

        Iterator<? extends RFModel> antennaIter = getCabinetModel().getRFModels().iterator();
        while (antennaIter.hasNext()) {
            if (isRFValidForNewCell(antennaIter.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param aAntenna
     * @return
     */
    protected boolean isRFValidForNewCell(RFModel aAntenna) {
        /**
         * check that antenna is not used and antenna freq band is valid and antenna has free power levels
         */
        return (!aAntenna.isUsed() && isValidFrequencyBand(aAntenna.getFrequencyBand()) && aAntenna.hasFreePowers());

    }

    /**
     * Check is selected frequency band valid.
     *
     * Frequency band is valid if set antennas frequency bands from defined cells are the same or there ara no
     * antennas.
     *
     * @param aFrequencyBand
     * @return True, if valid
     */
    public boolean isValidFrequencyBand(String aFrequencyBand) {
        // When a band is set, matching uses exact, case-sensitive equals, and a null argument is
        // rejected.
        return (myFrequencyBand.equals("") || myFrequencyBand.equals(aFrequencyBand));
    }

    /**
     * Is frequency band set.
     *
     * @return True, if set
     */
    public boolean hasFreqencyBand() {
        return !(myFrequencyBand.equals(""));
    }

    /**
     * Get invalid cell count.
     *
     * @return Number of invalid cells.
     */
    public int getInvalidCellCount() {
        int count = 0;
        Iterator<? extends CellModel> iter = getCells().iterator();
        while (iter.hasNext()) {
            CellModel cell = iter.next();
            if (!cell.isValid()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Is valid cell id.
     *
     * Get boolean if the cell id changed is different when compared to other possible Cells.
     *
     * @return True if valid
     */
    public boolean isValidCellId(String aNewId) {
        // Only the emptiness test trims the text, so text such as " 5" or "x" makes
        // Integer.parseInt throw NumberFormatException. For example, with ids [3, 5, 7] and
        // selected index 1, "3" gives false because row 0 holds 3, but "5" gives true because row
        // 1 is skipped.
        if (aNewId == null || aNewId.trim().equals("")) {
            return false;
        }
        int newCellId = Integer.parseInt(aNewId);
        for (int i = 0; i < getCells().size(); i++) {
            CellModel cell = getCells().get(i);
            if (i != mySelectedCellIndex && newCellId == cell.getCellId()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasFreeRadios() {
        // Checks every cabinet radio without the exists() filter that getRadios applies.
        for (RFModel radio : getCabinetModel().getRFModels()) {
            if (!radio.isUsed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get used Tx count.
     * 
     * @return
     */
    public int getUsedTxCount() {
        // Each cell counts as exactly one tx, whatever its radios.
        return getCells().size();
    }
    
    public int getUsedRxCount() {
    	int usedRxs = 0;
    	for (CellModel cell : getCells()) {
    		// Sums the rx count of every cell. The result is 0 when there are no cells.
    		usedRxs += cell.getRxCount();
    	}	
    	return usedRxs;
	}

    /**
     * Subclasses decide whether a power level is allowed for the given cell on the given antenna.
     */
    public abstract boolean isAllowedPowerForCell(CellModel aCell, Power aPower, AntennaModel aAntennaModel);

    public List<? extends RFModel> getRadios() {
    	List<RFModel> radios = new ArrayList<RFModel>();
    	// getCabinetModel is called again for the loop, so the site model is looked up twice.
    	if (getCabinetModel() != null) {
	        for (RFModel modelRadio : getCabinetModel().getRFModels()) {
	        	if (modelRadio.exists()) {
	        		radios.add(modelRadio);
	        	}
	        }
    	}
        return radios;
    }

    public CellModel getCell(String aCellId) {
    	for (CellModel cell : getCells()) {
    		// Matches the decimal string of the int id, so "07" never matches id 7.
    		if (("" + cell.getCellId()).equals(aCellId)) {
    			return cell;
    		}
    	}
    	return null;
    }
    
    public CellModel createCellModel(int aCellId) {
    	CellModel cell = getCabinetModel().createCell(aCellId);
    	// New cells start with gradual shutdown on and with this model observing them, so their
    	// later changes reach update. setChanged marks the model changed but fires no event.
    	cell.getIntelligenShutdownParameters().setGradualShutdowInUse(true);
    	cell.addObserver(this);
    	setChanged();
    	return cell;
    }
    
    /**
     * Get String representation of the cell's licences.
     *
     * @return Licence String representation.
     */
    public String getLcrLicenceInformation(CellModel aCellModel) {
        // Joins the licence names with ", " and gives an empty string when the cell has none. For
        // example, licences A, B and C give "A, B, C".
        List<? extends Licence> licenceList = aCellModel.getLicences();
        StringBuffer licenceInfo = new StringBuffer();
        for (int i = 0; i < licenceList.size(); i++) {
            licenceInfo.append(licenceList.get(i).getName());
            if (i + 1 < licenceList.size()) {
                licenceInfo.append(", ");
            }
        }
        return licenceInfo.toString();
    }

	public void removeCell(CellModel aCellModel) {
		// The cell stops being observed before its antennas are stripped, so any notification the
		// cell raises while being torn down no longer reaches update.
		aCellModel.deleteObserver(this);
		aCellModel.removeAntennas();
		getCabinetModel().deleteCellModel(aCellModel);
		setChanged();
		// The band is recomputed after the cell is deleted, so removing the last cell with
		// antennas clears it.
		updateFrequencyBand();
		firePartialDataChanged(getCells());
	}

	public void changeCellId(String aNewCellId, CellModel aCellModel) {	 
        // Does no duplicate check, since setValue and isValidCellId do that beforehand.
        // Non-numeric text makes parseInt throw.
        aCellModel.setCellId(Integer.parseInt(aNewCellId));
        setChanged();
        firePartialDataChanged(getCells());
    }    
    
    /**
     * Alternates the tx usage between the given cell and the other cells sharing the same antennas,
     * in the natural order of the cells.
     * 
     * @param aCellModel
     */
    protected void reorderTxUsages(CellModel aCellModel) {
    	if (!aCellModel.getConfiguration().isTxReorderingSupported(aCellModel)) {
    		return;
    	}
    	// The TreeSet orders the given cell and the cells sharing its antennas by their natural
    	// order and dedups them. Tx usage is then handed out as true, false, true and so on in
    	// that order, so it does not depend on which cell changed.
    	TreeSet<CellModel> cells = new TreeSet<CellModel>();
		cells.add(aCellModel);
    	for (CellModel cell : getCells()) {
			if (!cell.equals(aCellModel) && cell.sharesSameAntennas(aCellModel)) {
				cells.add(cell);
			}
		}
    	boolean txUsage = true;
    	for (CellModel cell : cells) {
    		cell.changeTxUsage(txUsage);
    		txUsage = !txUsage;
		}
    }   
    
    public void validatePowerOutput(CellModel aCellModel) {
    	boolean illegalPower = false;
    	for (AntennaModel antenna : aCellModel.getAntennas()) {
    		// Only antennas that this cell uses for tx are checked, and only when the cell has a
    		// power set. The wattage is matched against the antenna's powers as a string.
    		if (antenna.isTxUsedInCell(aCellModel) && aCellModel.hasPower()) {
    			if (antenna.getPowerByWattValue("" + aCellModel.getPower().getWatts()) == null) {
    				illegalPower = true;
    				break;
    			}
    		}
    	}
    	if (illegalPower) {
    		myLogger.debug("Removed illegal power output " + aCellModel.getPower() + 
    				" from cell " + aCellModel.getCellId());
    		// When any tx antenna lacks the cell's wattage, the cell's power is released rather
    		// than changed to another value.
    		aCellModel.getPower().release(aCellModel);	
    	}
    }
    
    public boolean hasMixedConfigurations() {
        Set<Configuration> configurations = new HashSet<Configuration>();
        for (CellModel cell : getCells()) {
			configurations.add(cell.getConfiguration());
		}
    	// True when the cells use different configurations, and also when there are no cells,
    	// because the size is then 0.
    	return !(configurations.size() == 1);
    }
    
    public boolean isLcgLimitsExceeded() {
    	CabinetModel configuration = getCabinetModel();
    	if (configuration != null) {
    		// A value of -1 stands for no limit. The first module seeds each limit, and later
    		// values replace it when it is still -1 or when they are smaller and not -1, so the
    		// result is the smallest real limit. For example, modules giving 8, -1 and 6 end at 6.
    		int maxNumberOfTxPerLCG = -1;
    		int maxNumberOfRxPerLCG = -1;
    		for (BBModel module : configuration.getBBModels()) {
    			int maxTxs = module.getMaxNumberOfTxPerLCG();
    			int maxRxs = module.getMaxNumberOfRxPerLCG();
    			if (maxNumberOfTxPerLCG == -1) {
    				maxNumberOfTxPerLCG = maxTxs;
    			}
    			if (maxNumberOfRxPerLCG == -1) {
    				maxNumberOfRxPerLCG = maxRxs;
    			}
    			if (maxTxs != -1 && maxTxs < maxNumberOfTxPerLCG) {
    				maxNumberOfTxPerLCG = maxTxs;
    			}
    			if (maxRxs != -1 && maxRxs < maxNumberOfRxPerLCG ) {
    				maxNumberOfRxPerLCG = maxRxs;
    			}
    		} 
			// Only with both limits known is the cell's tx count, one per cell, compared with the
			// tx limit and the summed rx count with the rx limit. For example, a tx limit of 6
			// with 7 cells gives true.
			if (maxNumberOfRxPerLCG != -1 && maxNumberOfTxPerLCG != -1) {
				int usedTxs = getUsedTxCount();
				return usedTxs > maxNumberOfTxPerLCG || getUsedRxCount() > maxNumberOfRxPerLCG;
			} else {
				return false;
			}
    	} 
    	return false;
    }
    
    public int getSmallestMaxTxCount() {
    	CabinetModel configuration = getCabinetModel();
    	if (configuration != null) {
    		// Uses the same reduction as isLcgLimitsExceeded, but for tx only. The result is -1
    		// with no cabinet, no modules or no limits.
    		int maxNumberOfTxPerLCG = -1;
    		for (BBModel module : configuration.getBBModels()) {
    			int maxTxs = module.getMaxNumberOfTxPerLCG();
    			if (maxNumberOfTxPerLCG == -1) {
    				maxNumberOfTxPerLCG = maxTxs;
    			}
    			if (maxTxs != -1 && maxTxs < maxNumberOfTxPerLCG) {
    				maxNumberOfTxPerLCG = maxTxs;
    			}
    		} 
			return maxNumberOfTxPerLCG;
    	}
    	return -1;
    }
    
    public boolean doesMasterAndExtensionSupportFlexibleBooling() {
    	CabinetModel configuration = getCabinetModel();
    	if (configuration != null) {
    		// With a cabinet but no baseband modules the loop is empty, so the result is true.
    		for (BBModel module : configuration.getBBModels()) {
    			if (!module.isFlexibleBbConfigurationSupported()) {
    				return false;
    			}
    		}
    		return true;
    	}
    	return false;
    }
    
    public boolean hasMimoCells() {
    	// Without a cabinet it returns false early instead of letting getCells fail.
    	if (getCabinetModel() != null) {
	    	for (CellModel cell : getCells()) {
	    		if (cell.isMimoInUse()) {
	    			return true;
	    		}
	    	}
    	}
    	return false;
    }
    
    public int getMinPossibleCellCount() {
    	RFModel onboardRadio = getMinTxRF();
    	// The tx count of the radio with the fewest tx minus its MIMO cell count. For example, 4
    	// tx with 1 MIMO cell gives 3. With no qualifying radio it gives 0.
    	return onboardRadio == null ? 0 : onboardRadio.getNumberOfTx() - onboardRadio.countMimoCells();
    }
    
    public RFModel getMinTxRF() {
    	int txUsage = Integer.MAX_VALUE;
    	RFModel minTxUsageRF = null;
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
	    	for (RFModel rf : cabinet.getRFModels()) {
	    		// Only radios that have linked cells and at least one tx compete. Ties keep the
	    		// first radio found, because the comparison is strict.
	    		if (rf.getLinkedCells().size() > 0 && rf.getNumberOfTx() > 0) {
	    			if (rf.getNumberOfTx() < txUsage) {
	    				txUsage = rf.getNumberOfTx();
	    				minTxUsageRF = rf;
	    			}
	    		}
	    	}
    	}
    	return minTxUsageRF;
    }
    
    public int countCellsFromRFs(boolean aFlexibleBooling) {
    	int cellCount = 0;
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
    		for (RFModel rf : cabinet.getRFModels()) {
    			// A cell linked to several radios with the given flag is counted once per radio.
    			if (rf.isFlexibleBbConfigurationSupported() == aFlexibleBooling) {
    				cellCount += rf.getLinkedCells().size();
    			}
    		}
    	}
    	return cellCount;
    }
    
    public boolean isCellsFromRel1AndRel2Ok() {
		// True when no cells come from non-flexible radios, or when the flexible-radio cells do
		// not outnumber them. For example, 3 against 2 gives false.
		return countCellsFromRFs(false) == 0 || countCellsFromRFs(true) <= countCellsFromRFs(false);
    }

    public boolean isCellsBeyondMax() {
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
	    	for (RFModel rf : cabinet.getRFModels()) {
				// getMinPossibleCellCount is recomputed on each pass. For example, a minimum of 3
				// and a radio with 4 linked cells gives true.
				if (rf.getLinkedCells().size() > getMinPossibleCellCount()) {
					return true;
				}
	    	}
    	}
    	return false;
    }
    
    public RFModel getRFDeclaringMaxCellCount() {
    	// Starting at -1 lets a non-flexible radio with zero linked cells still be returned. Ties
    	// keep the first radio, and the result is null only when no non-flexible radio exists or
    	// there is no cabinet.
    	int usageCount = -1;
    	RFModel maxCellUsageRF = null;
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
	    	for (RFModel rf : cabinet.getRFModels()) {
	    		if (!rf.isFlexibleBbConfigurationSupported()) {
	    			if (rf.getLinkedCells().size() > usageCount) {
	    				usageCount = rf.getLinkedCells().size();
	    				maxCellUsageRF = rf;
	    			}
	    		}
	    	}
	    	return maxCellUsageRF;
    	}
    	return null;
    }

    public boolean isRFCellUsageOk(int aMaxCellCount) {
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
	    	int usedTx = 0;
	    	for (RFModel rf : cabinet.getRFModels()) {
	    		// Sums the used tx of every radio. The result is true when there is no cabinet.
	    		usedTx += rf.getUsedTxCount();
	    	}
	    	return aMaxCellCount >= usedTx;   	
    	} 
    	return true;
    }
    
    public boolean containsRFsWithGivenConfiguration(Configuration aConfiguration) {
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
	    	for (RFModel rf : cabinet.getRFModels()) {
	    		if (rf.isUsedInConfiguration(aConfiguration)) {
	    			return true;
	    		}
			}
    	}
		return false;  	
    }
    
	public boolean containsRel1RFs() {
		return getCabinet().containsRel1RFs();
	}

	/**
	 * The cabinet may hold multiple local cells all of which may or may not have MIMO 
	 * in use.
	 * 
	 * @return true if at least one cell model has MIMO enabled
	 */
    public boolean doesContainMimoCells() {
    	CabinetModel cabinet = getCabinetModel();
    	if (cabinet != null) {
	    	for (CellModel cell : cabinet.getCells()) {
	    	   if (cell.isMimoInUse()) {
	    		   	return true;
	    	   }
	    	}
    	}
    	return false;
    }
    
    public String getConfigurationLicenceInfo() {
        // The licence factory derives the overall radio licence text from the deduplicated set of
        // radios used by cells.
        return getCabinetModel().getHWLicenceFactory().createOveralRadioLicenceNeeds(getUsedRadios());
    }
    
    //*********************************************************************************************
    // TableValueMediator
    //*********************************************************************************************    
    @Override
	public int getRowCount() {
    	try {
    		// Any exception, such as the NullPointerException getCells raises when getCabinetModel
    		// returns null, yields an empty table.
    		return getCells().size();	
    	} catch (Exception e) {
    		return 0;
    	}
	}
    
	@Override
	public Object getValue(int aRowIndex, int aColumnIndex) {
		// The column is ignored and the whole CellModel is the value. Rows out of range show an
		// empty string.
		if (aRowIndex >= 0 && aRowIndex < getRowCount()) {
			return getCells().get(aRowIndex);	
		} else {
			return "";
		}
	}
	@Override
	public void setValue(Object aValue, int aRowIndex, int aColumnIndex) {
		if (aValue == null || aValue.toString().equals("")) {
			return;
		}
		// Parsing and reformatting normalise the input, so "007" becomes "7" before comparison.
		// Non-numeric text makes parseInt throw.
		int cellId = Integer.parseInt(aValue.toString());
		String newCellId = "" + cellId;
		for (int i = 0; i < getCells().size(); i++) {
			CellModel cell = getCells().get(i);
			// The duplicate check skips aRowIndex, the edited row, rather than
			// mySelectedCellIndex. On a clash, an error result with status 2 is fired and the id
			// is left unchanged.
			if (i != aRowIndex && ("" + cell.getCellId()).equals(newCellId)) {
				ValidationResult vr = ValidationResult.createErrorResult(getString("lcrDialog_Title"), 
						getString("lcrIncorrectCell_Headline"),
						TextUtils.format("lcrIncorrectCell_Text", newCellId));
				vr.setStatus(2);
				fireDataValidated(vr);
				return;
			}
		}
		String oldCellId = "" + getCells().get(aRowIndex).getCellId();
		changeCellId(newCellId, getCells().get(aRowIndex));
		// changeCellId has already fired the cell list. This second event carries the old and new
		// id pair.
		firePartialDataChanged(new String[]{oldCellId, newCellId});
	}
	
	
	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel aParameterLevel) {
		PTitleNode topNode = new PTitleNode(getString("lcrReportTitle"), true, 1, null);
		// The hook is invoked twice, once for the null test and once to get the node that is
		// added.
		if (addSingleCellInUseNode() != null) {
			topNode.addChild(addSingleCellInUseNode());
		}
		for (CellModel cell : getCells()) {
			PTitleNode subNode = new PTitleNode(getString("lcrReportLocalCell") + 
					" " + cell.getCellId(), true, 1, null);
			PTableLeafNode cellNode = new PTableLeafNode(false, false);
			for (AntennaModel antenna : cell.getAntennas()) {
				Vector<String> row = new Vector<String>();
				// Each antenna row gets an empty second column, so it lines up with the two-column
				// info rows that addCellInformation adds below it.
				row.add(antenna.toString());
				row.add("");
				cellNode.addRow(row);
			}
			subNode.addChild(addCellInformation(cellNode, cell));
			topNode.addChild(subNode);
		}
		List<? extends RFModel> notUsedRadios = getNotUsedRadios();
		// The flag passed to the title follows whether any unused radios exist, and the table
		// child is attached only in that case.
		PTitleNode radioNode = new PTitleNode(getString("lcrReportNotDefined"), notUsedRadios.size() > 0, 1, null);
		PTableLeafNode leafsLeafNode = new PTableLeafNode(false, false);
		for (RFModel radio : notUsedRadios) {
			Vector<String> row = new Vector<String>();
			row.add(radio.toString());
			leafsLeafNode.addRow(row);
		}
		if (notUsedRadios.size() > 0) {
			radioNode.addChild(leafsLeafNode);
		}
		topNode.addChild(radioNode);
		List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
		nodes.add(topNode);	
		return nodes;
	}
	
	protected PTableLeafNode addSingleCellInUseNode() {
		// Returns null by default, so the base report has no single-cell node. Subclasses may
		// override it.
		return null;
	}
	
	/**
	 * Adds MIMO type, VAM and power rows. The licence row is added only when the cell has at least
	 * one licence.
	 */
	protected PTableLeafNode addCellInformation(PTableLeafNode cellNode, CellModel cell) {
		Vector<String> row = new Vector<String>();
		row.add(getString("LCR.Mimo.Type_Text"));
		row.add("" + cell.getMimoType());
		cellNode.addRow(row);
		row = new Vector<String>();
		row.add(getString("LCR.VAM.Text"));
		row.add(cell.isVAMInUse() ? getString("LCR.VAM.Yes") : getString("LCR.VAM.No"));
		cellNode.addRow(row);
		row = new Vector<String>();
		row.add(getString("LCRView.Carrier.Power.Header") + ":");
		row.add("" + cell.getPower().getWatts() + "W");
		cellNode.addRow(row);	
		row = new Vector<String>();
		row.add(getString("LCRView.Licence.Header") + ":");
		String cellLicence = getLcrLicenceInformation(cell);
		if (cellLicence.length() > 0) {
			row.add(getString("Licence.Cell.Info.Text") + " " + cellLicence);
			cellNode.addRow(row);
		}
		return cellNode;
	}
	
	private List<? extends RFModel> getNotUsedRadios() {
		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel radio : getCabinetModel().getRFModels()) {	
			// A radio counts as not used when it has no used antennas, and exists() is not checked
			// here, unlike in getRadios.
			if (radio.getUsedAntennas().size() == 0) {
				radios.add(radio);
			}
		}
		return radios;
	}
	
    /**
     * Indicates if the proposed band can be set on top of the antennas that are 
     * already used.
     * 
     * @param aNewModel
     * 
     * @param aAntenna
     * @return
     */
    public boolean isValidForOtherCells(CellModel aNewModel, AntennaModel aAntenna) {    	
		// Other cells are told apart by cell id, not by identity. Each other cell on the antenna's
		// owner radio number must accept the antenna under its own configuration, and the result
		// is true when no such cell exists.
		for (CellModel modelCell : getCells()) {
			if (modelCell.getCellId() != aNewModel.getCellId() &&
					modelCell.hasRadio(aAntenna.getOwner().getNumber())) {
				if (!modelCell.getConfiguration().
						isAntennaValidForRadioConfiguration(aAntenna, aAntenna.getOwner())) {
					return false;
				}
			}
		}
		return true;	
    }
    public void setSmallestValidCell(int aSmallestValidCell) {	
    	// Writes the static field, so the new bound applies to all instances.
    	SMALLEST_VALID_CELL = aSmallestValidCell;
	}
    
    public void setLargestValidCell(int aLargestValidCell) {
    	LARGEST_VALID_CELL = aLargestValidCell;
	}
    
    protected boolean isFlexibleBoolingSupported() {
        return getCabinetModel().isFlexibleBoolingSupported();
    }
}

package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class CellModel extends ObjectModel implements PowerConsumer, Comparable {
    
    private Logger myLogger;
    
    protected Cell myCell;
    
    protected int myOperationalState;

    protected int myAvailabilityState;

    private List<AntennaModel> myAntennas;
    
    private int myGlobalCellId;
    
    private IntelligentShutdownParameters myIntelligentShParams;
    
    public static String DEFAULT_MIMO_NOT_IN_USE = "SingleTX";
    
    public static final String PROPERTY_CELL_OPERATIONAL_STATE = "cellOperationalState";
    public static final String PROPERTY_AVAILABILITY_STATE     = "availabilityState";
    public static final String PROPERTY_ACTIVITY               = "activityState";
    
    public static final int UNDEFINED = -1;
    
    private ResourceBundle myRB;
    
    protected Power<PowerConsumer> myPower;
    
    private Map<String, ItemCounter<String>> myTxRxMap;

    private boolean myInitialisedState;
    
    private int myAdministrativeState;
    
    protected String myMimoType;
    
    private boolean myVAMUsed;
    
    protected Power<PowerConsumer> myMimoPower;
    protected MimoPwConsumer myPwConsumer;
    
    public static final int ADMINISTRATIVE_STATE_UNLOCKED = 0; 
    public static final int ADMINISTRATIVE_STATE_LOCKED = 1;
    private static final int ADMINISTRATIVE_STATE_SHUTDOWN = 2;
    
    private Set<RFModel> myRFModels;
    
    public CellModel(Cell cell) {
        super("" + cell.getCellId(), cell);
    }
    
    public CellModel(Cell cell, long timeStamp) {
        super("" + cell.getCellId(), timeStamp, cell);
    }
    
    @Override
    protected void init(BTSConfigObject coreModel) {
        myLogger = Logger.getLogger(this.getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        
        myCell = (Cell) coreModel;
        myPwConsumer = new MimoPwConsumer();
              
        myAvailabilityState = myCell.getAvailability();
        myOperationalState = myCell.getOperationalState();
        myRFModels = new HashSet<RFModel>();
        setBlockingState(myCell.getBlockingState());
        myAntennas = new ArrayList<AntennaModel>(2);
        
        myGlobalCellId = myCell.getGlobalCellId();
        myIntelligentShParams = createIntelligentShutdownParameters();
        
        myTxRxMap = new HashMap<String, ItemCounter<String>>();
        myInitialisedState = false;
        myMimoType = DEFAULT_MIMO_NOT_IN_USE;
        myVAMUsed = false;
        myCell.addObjectChangeListener(CoreUtils.spinOver(this));             
    }

    @Override
    protected void logObjectCreation() {
         myLogger.debug("Cell instance " + getCreationInfo() + myCell.getCellId()
                                            + "(" + myCell.getId() + ") created");
    }
    
    public void setCellId(int cellId) {
        int oldId = getCellId();
        myCell.setCellId(cellId);
        setChanged();
        notifyObservers();
        myLogger.debug(createLogString(getCreationInfo(), "Cell id changed from ",
                                            "" + oldId, " to ", "" + cellId));
    }
    
    /**
     * Returns does cell have valid HW configuration or not
     * @return true if valid
     */
    public boolean hasConfig() {
        return isValid();
    }

    /**
     * @return true if cell has more than one attached radio
     */
    public boolean usesMultipleRadios() {
        return getRFModels().size() > 1;
    }
    
    /**
     * @return true if cell has at least one antenna but not has maximum allowed antennas
     */
    public boolean hasPartialConfig() {
        return !isEmpty() && !isFull();
    }
    
    /**
     * Returns does cell has power added or not
     * @return true if has power
     */
    public boolean hasPower() {
        return (myPower != null);
    }
    
    /**
     * Returns is it allowed to add power for cell
     * or not. Ie. antenna capacity is not reached.
     * @return true if possible
     */
    public boolean canHasPower() {
        // A single Tx-capable antenna that is not in Tx use for this cell cannot carry cell power,
        // so the per-antenna capacity check below is skipped.
        if (getTxCapableAntennas().size() == 1) {
            if (!getTxCapableAntennas().get(0).isTxUsedInCell(this)) {
                return false;
            }
        }
        
        for (AntennaModel antenna : getTxCapableAntennas()) {
            if (!antenna.isPowerCapacityUsed()) {
                return true;
            }
        }
        return false;
    }        
    
    /**
     * Returns attached power instance
     * @return power or null if not set
     */
    public Power<PowerConsumer> getPower() {
    	return myPower;
	}

    @Override
    protected Cell getCoreEditableModel() {
        return myCell;
    }
    
    /**
     * Checks that antenna data is correctly updated to cell model
     */
    protected void updateContent() {
        initialiseAntennaUsages();
        
        // try to add power to antenna
        for (AntennaModel antenna : getTxCapableAntennas()) {
            if (antenna.isTxUsedInCell(this)) {
                // add used power to antenna if relations ready
                if (antenna.getOwner().areRelationsConstructed()) {
                    usePower(antenna);                    
                } else {
                    // add listener to update power when needed
                    antenna.getOwner().addPropertyChangeListener("relationsChanged", this);
                }
                break;
            }
        }
        String mimo = getMimoTypeText();
        if (mimo != null && !DEFAULT_MIMO_NOT_IN_USE.equals(mimo)) {
            setMimoType(mimo);
        }
        String vam = getVamEnabledText();
        if (myRB.getString("yes_Text").equals(vam)) {
            setVAMUsed(true);
        }
    }
    
    public void usePowerOutput(Object newValue) {
        Power power = getPower();   
        
        // Passing null releases both the cell power and any MIMO power drawn from the secondary
        // antenna, leaving the cell with no power.
        if (newValue == null && power != null) {
            power.release(this);
            if (myMimoPower != null) {
                myMimoPower.release(myPwConsumer);
            }
            myPower = null;
            return;
        }
        
        // empty value, nothing to change
        if (newValue == null || newValue.toString().equals("")) {
            return;
        }
        
        try {
            // The value is a whole number of watts, e.g. "20"; a non-numeric string throws
            // NumberFormatException, which the catch below only logs, leaving the old power
            // released.
            int watts = Integer.parseInt(newValue.toString());
            
            AntennaModel anModel = getTxAntenna();
    	    // The old power and its MIMO counterpart are released before the new one is consumed,
    	    // so an antenna's capacity is never counted twice for this cell.
    	    if (power != null) {
                if (power.getWatts() == watts) { // nothing to do
                    return;
                }
                power.release(this);
                if (myMimoPower != null) {
                    myMimoPower.release(myPwConsumer);
                }
            }
            
    	    if (anModel != null) {
	            // The Tx antenna is looked up before the old power is released, because
	            // getTxAntenna may depend on myPower when several Tx-capable antennas exist.
	            Power powerTmp = anModel.getPowerByWattValue("" + watts);
	            myLogger.debug("changed cell " + this + " power from: " + power + " to: " + powerTmp);
	            if (powerTmp != null) {
	                powerTmp.consume(this);
	                
	                AntennaModel mimoAntenna = getMimoAntenna();
	                if (mimoAntenna != null) {
	                    // consume same amount of watts also from mimo antenna
	                    mimoAntenna.getPowerByDbmValue("" + getPower().getDbm()).consume(myPwConsumer);
	                }
	            }
    	    }
        }
        catch (Exception e) {
            myLogger.error("Failed to use power output: ", e);
        }
        
    }
    
    private void usePower(AntennaModel anModel) {
        // MAX_CARRIER_POWER is read as a dBm string; if no power of that value exists on the
        // antenna, the cell stays without power and only an error is logged.
        Power powerTmp = anModel.getPowerByDbmValue(
                myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER));
        if (powerTmp != null) {
            powerTmp.consume(this);
        } else {
            myLogger.error(toString() + " power " + 
                    myCell.getCustomAttributeValue(SiteConf.MAX_CARRIER_POWER) 
                    + " could not be consumed");
        }                
    }
    
    /**
     * Returns antenna which is in TX use
     * @return antenna or null if not found
     */
    public AntennaModel getTxAntenna() {
        List<AntennaModel> antennas = getTxCapableAntennas();
        
        // With exactly one Tx-capable antenna it is returned even when it is not in Tx use and no
        // power is set.
        if (antennas.size() == 1) {
            return antennas.get(0);
        }
        
        // With several candidates the Tx antenna is the one whose power group owns myPower, so
        // null is returned while the cell has no power.
        for (AntennaModel antenna : antennas) {
            // Tx used in cell and the cell power is taken from this antenna
            if (antenna.isTxUsedInCell(this) &&
                    myPower != null &&
                    antenna.equals(myPower.getGroup().getAntennaModel())) {
                return antenna;
            }
        }
        return null;
    }
    
    /**
     * Defines is the passed antenna the mimo antenna or not
     */
    public boolean isMimoAntenna(AntennaModel ant) {
    	// Tx used in cell but the cell power is taken from another antenna
    	if (ant.isTxUsedInCell(this) && myPower != null
    			&& !myPower.getGroup().getAntennaModel().equals(ant)) {
    		return true;
    	}
    	return false;
    }
    
    public boolean isMimoInUse() {
    	// VAM use counts as MIMO in use even while the MIMO type is still SingleTX.
    	return !DEFAULT_MIMO_NOT_IN_USE.equals(myMimoType) 
    			|| isVAMInUse(); 
    }
    
    public boolean isSingleTXinUse() {
    	return DEFAULT_MIMO_NOT_IN_USE.equals(myMimoType);
    }
    
    public boolean isVAMInUse() {
       return (myVAMUsed); 
    }
    
    public boolean isVamEnabled() {
        return "TRUE".equalsIgnoreCase((String)myCell.getCustomAttributeValue("vamEnabled"));
    }
    
    public String getVamEnabledText() {
        String vamEnabled = (String)myCell.getCustomAttributeValue("vamEnabled");
        if (vamEnabled == null || vamEnabled.equals("Unknown")) {
            return null;
        }
        return Boolean.parseBoolean(vamEnabled) ? myRB.getString("yes_Text") : myRB.getString("no_Text");
    }
    
    /**
     * Returns antenna which is in RX use
     * @return antenna or null if not found
     */
    public AntennaModel getRxAntenna() {
        for (AntennaModel antenna : myAntennas) {
            if (antenna.getTxRxUsageInCell(this).isRxUsed()) {
                return antenna;
            }
        }
        return null;
    }
    
    /**
     * Changes the Tx usage either to the first or the last Tx
     * capable antenna. This is applicable only when Tx
     * capable antennas for this cell is more than one.
     * 
     * @param toFirst 
     *        true if Tx set to first, false to last
     */
    public void changeTxUsage(boolean toFirst) {
        List<AntennaModel> all = getTxCapableAntennas();
        if (all.size() < 2) {
            return;
        }
        // Sorting uses the antennas' natural order, so "first" and "last" follow AntennaModel's
        // compareTo and not the order they were attached.
        Collections.sort(all);
        AntennaModel newTx = null;
        
        if (toFirst) {
            newTx = all.get(0);
        } else {
        	newTx = all.get(all.size()-1);
        }
        // Moving Tx onto the current MIMO antenna is allowed even if it is already in Tx use; the
        // two antennas then swap roles.
        boolean mimoAnt = isMimoAntenna(newTx);
        if (newTx != null && (!newTx.isTxUsedInCell(this) || mimoAnt)) {
        	// The current power must be usable on the new antenna unless this is a MIMO swap,
        	// where the antenna already holds an equal MIMO power.
        	if (newTx.getPowerManager().isPowerUsable(myPower) || mimoAnt) {
        		AntennaModel oldTx = changePower(newTx, mimoAnt);

        		// Updates configuration of both radios
        		newTx.getOwner().updateConfiguration();
        		oldTx.getOwner().updateConfiguration();
        	} else {
        		myLogger.debug("Cell " + this + " tx usage cannot be changed because power + "+ myPower + 
        				" is not suitable for " + newTx);
        	}
        	
        }
    }
    
	protected AntennaModel changePower(AntennaModel newTx, boolean switchMimo) {
		// MIMO power is released first so that the new antenna's capacity is free before the main
		// power is moved onto it.
		if (myMimoPower != null) {
			myMimoPower.release(myPwConsumer);
		}
        // The old Tx antenna is read while myPower still points at it, since release below clears
        // myPower through powerRemoved.
        AntennaModel oldTx = getTxAntenna();
        oldTx.removeUsageType(HWConstants.TX, this);
        
        Power tmpPw = myPower;
        tmpPw.release(this);
        // The new antenna's power is matched by watts, e.g. a 20 W cell takes that antenna's 20 W
        // entry; if none exists the cell is left without main power.
        Power oldMimoPw = newTx.getPowerByWattValue(""+tmpPw.getWatts());
        newTx.addUsageType(HWConstants.TX, this);
        if (oldMimoPw != null) {
            oldMimoPw.consume(this);
        }
        if (switchMimo) {
        	// On a MIMO swap the old Tx antenna stays in both Rx and Tx use and takes the MIMO
        	// share at the same dBm level.
        	oldTx.updateTxRxUsage(this, RxTxUsageModel.createRxTxUsage(true, true));
        	if (oldMimoPw != null) {
        		oldMimoPw = oldTx.getPowerByDbmValue(""+oldMimoPw.getDbm());
        		// consume the MIMO power from the previous Tx antenna
        		if (oldMimoPw != null) {
        			oldMimoPw.consume(myPwConsumer);
        		}
        	}
        }
    	return oldTx;
	}  
	
    /**
     * Returns list of TX capable antennas attached to this cell
     * @return list of found antennas or empty list if not found
     */
    public List<AntennaModel> getTxCapableAntennas() {
        List<AntennaModel> list = new ArrayList<AntennaModel>();
        for (AntennaModel antenna : myAntennas) {
            if (antenna.isTxSupported()) {
                list.add(antenna);
            }
        }
        return list;
    }
    
    /**
     * Returns list of antennas having Tx support excluding the one
     * already used for Tx
     * @return list of TxCapable Rx antennas
     */
    public List<AntennaModel> getTxCapableRxAntennas() {
        AntennaModel txAnt = getTxAntenna();
        List<AntennaModel> list = new ArrayList<AntennaModel>();
        for (AntennaModel antenna : getTxCapableAntennas()) {
            if (!antenna.equals(txAnt)) {
                list.add(antenna);
            }
        }
        return list;
    }
    
    /**
     * Returns list of RX capable antennas attached to this cell
     * @return list of found antennas or empty list if not found
     */
    public List<AntennaModel> getRxCapableAntennas() {
        List<AntennaModel> list = new ArrayList<AntennaModel>();
        for (AntennaModel antenna : myAntennas) {
            if (antenna.getTxRxUsageInCell(this).isRxUsed()) {
                list.add(antenna);
            }
        }
        return list;
    }
    
    /**
     * Checks whether all antennas of the cell support TX.
     * 
     * @return true if all antennas supports TX otherwise false
     */
	public boolean hasTxSupportedByAllAntennas() {    	
		for (AntennaModel antenna : getAntennas()) {
			if (!antenna.isTxSupported()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns configuration instance
	 */
	public Configuration getConfiguration() {
		return getSiteModel().getCabinet().getConfigurationFactory().
			createConfigurationForCell(this);		
	}
	
    /**
     * Returns list of HW licenses
     * 
     * @return list of HW licenses
     */
    public List<Licence> getLicences() {
        return getSiteModel().getCabinet().getHWLicenceFactory().createLicencesForCell(this);
    }
    
    /**
     * Returns RX power level for specific antenna
     * @param ant - antenna attached to cell
     * @return power level or null if undefined
     */
    public Double getRxPowerLevelDbmForAntenna(AntennaModel ant) {
    	String key = "RxPowerLevel" 
    		+ ant.getOwner().getSiteconfName() + ant.getSiteconfName();
    	String val = (String)myCell.getCustomAttributeValue(key);
    	if (val == null || val.equalsIgnoreCase("Unknown")) {
    		return null;
    	}
    	// The attribute holds tenths of a dB, so "-1055" gives -105.5 dBm; a non-numeric value
    	// throws NumberFormatException.
    	return new Double(Double.parseDouble(val)/10);
    }
        
    @Override
    public String getName() {
        return "Cell " + getCellId();
    }
    	
	
	/**
	 * Returns antenna which is in TX use in MIMO configuration
	 * 
	 * @return antenna or null if not found or mimo in not used
	 */
	public AntennaModel getMimoAntenna() {
		for (AntennaModel anModel : getAntennas()) {
			if (isMimoAntenna(anModel)) {
				return anModel;
			}
		}
		return null;
	}
	
	/**
	 * Returns mimo type used
	 * 
	 * @return text value for mimo type
	 */
	public String getMimoType() {
		return (myMimoType);
	}
	
	/**
	 * Sets VAM used/not used in cell. Updates the power consumer
	 * accordingly.
	 * 
	 * @param value 
	 * 			Boolean value true == VAM in use
	 */
	public void setVAMUsed(boolean value) {
		
		// no power used i.e.. in empty cell
		if (getPower() == null) {
			return;
		}
		
		// remove currently accounted mimo pw and account power as 
		// non mimo cell power
		if (myMimoType.equals(CellModel.DEFAULT_MIMO_NOT_IN_USE) && !value) {
			for (AntennaModel anModel : getTxCapableAntennas()) {
				if (myMimoPower != null && myMimoPower.getGroup().getAntennaModel().equals(anModel)) {
					anModel.removeUsageType(HWConstants.TX, this);
					anModel.getPowerByDbmValue(""+ getPower().getDbm()).release(myPwConsumer);
					myLogger.debug("MIMO/VAM power released from " + getName() + " antenna " + anModel);
					break;
				}
			}
		} else if (myMimoType.equals(CellModel.DEFAULT_MIMO_NOT_IN_USE) && value) {
		    for (AntennaModel anModel : getTxCapableAntennas()) {
		        // The antenna already carrying the main cell power is skipped; the first other
		        // Tx-capable antenna takes the VAM share at the same dBm.
		        if (anModel.getTxGroup().isUsedInCell(this) && 
		                (getPower() == null || getPower().getGroup().getAntennaModel().equals(anModel))) {
		            continue;
		        }
		        anModel.addUsageType(HWConstants.TX, this);
		        anModel.getPowerByDbmValue(""+ getPower().getDbm()).consume(myPwConsumer);
		        myLogger.debug("MIMO/VAM power consumed from " + getName() + " antenna " + anModel);
		        break;
		    }
		}
		myVAMUsed = value;
		
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Sets mimo type used.
     * Updates the mimo power for the secondary tx antenna if required i.e.
     * when MIMO is taken into use, a second tx antenna is
     * required.
	 * 
	 * @param type
	 * 			String value for mimo type
	 */
	public void setMimoType(String type) {
		// MIMO taken out of use: release the power of the secondary tx antenna
		if (!isVAMInUse() && isMimoInUse() && type.equals(CellModel.DEFAULT_MIMO_NOT_IN_USE)) {
			for (AntennaModel anModel : getTxCapableAntennas()) {
				if (myMimoPower != null && myMimoPower.getGroup().getAntennaModel().equals(anModel)) {
					anModel.removeUsageType(HWConstants.TX, this);
					anModel.getPowerByDbmValue(""+ getPower().getDbm()).release(myPwConsumer);
					myLogger.debug("MIMO power released from " + getName() + " antenna " + anModel);
					break;
				}
			}
		// MIMO taken into use: consume power from a secondary tx antenna
		} else if (!isVAMInUse() && !isMimoInUse() && !type.equals(CellModel.DEFAULT_MIMO_NOT_IN_USE)){
			for (AntennaModel anModel : getTxCapableAntennas()) {
				// With no cell power every antenna is skipped, so switching to MIMO before power
				// is set only records the type.
				if (getPower() == null 
						|| (anModel.getTxGroup().isUsedInCell(this) && getPower().getGroup().getAntennaModel().equals(anModel))) {
					continue;
				}
				anModel.addUsageType(HWConstants.TX, this);
				anModel.getPowerByDbmValue(""+ getPower().getDbm()).consume(myPwConsumer);
				myLogger.debug("MIMO power consumed from " + getName() + " antenna " + anModel);
				break;
			}
		}
		myMimoType = type;
		setChanged();
		notifyObservers();
	}
	
	@Override
    public String getType() {
        return HWConstants.CELL_TYPE;
    }
	
	/**
	 * Returns RX power level for specific antenna in formatted text
	 * @param ant - antenna attached to cell
	 * @return power level string in dBm or null if undefined
	 */
	public String getRxPowerLevelTextForAntenna(AntennaModel ant) {
		Double value = getRxPowerLevelDbmForAntenna(ant);
		if (value == null) {
			return null;
		}
		return value.toString() + " " + myRB.getString("Text.dBm");
	}
	
    /**
     * Checks is there a current raised alarm with given number
     * @param ntwAlNumber - alarm network number
     * @return true if exists otherwise false
     */
	@Override
	public boolean hasAlarm(String ntwAlNumber) {
		if (super.hasAlarm(ntwAlNumber)) {
			return true;
		}
		return hasAntennaAlarm(ntwAlNumber);
	}

	/**
	 * Returns radios attached to cell
	 * @return radio list
	 */
    public Set<RFModel> getRFModels() {
        return myRFModels;
    }
    
    public RFModel getFirstRFModel() {
        Set<RFModel> list = getRFModels();
        if (list != null && !list.isEmpty()) {
            return list.iterator().next();
        }
        return null;
    }
    
    public boolean hasRadio(int number) {
        for(RFModel radio : getRFModels()) {
            if (radio.getNumber() == number) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns does all antennas are shared with other cell.
     * Function can be used to check that radio usage is fully utilized.
     * @param other - the other cell
     * @return true if same sites
     */
    public boolean sharesSameAntennas(CellModel other) {
    	// True also when the other cell has no antennas, and regardless of any extra antennas this
    	// cell has.
    	return myAntennas.containsAll(other.getAntennas());
    }
    
	/**
	 * Returns <code>true</code> if HW configuration of cell will result in a
	 * valid HW configuration otherwise <code>false</code>
	 * 
	 * @return valid status
	 */
	public boolean isValid() {
		return getConfiguration().isValid(this) && isTxValid();
	}
	
	/**
	 * Once used Tx is valid or not at lower level
	 * 
	 * @return true is Tx power is valid or not
	 */
    private boolean isTxValid() {
    	// Without a Tx antenna the cell is never valid.
    	return null == getTxAntenna() ? false
    			: getTxAntenna().getOwner().isUsedTxValid();
    }

    @Override
	public boolean isBlockableActionsAllowed() {
		return super.isBlockableActionsAllowed() && getSiteModel().isBlockableActionsAllowed();
	}
	
	/**
	 * States if any more antennas can be added to this cell
	 * 
	 * @return <code>true</code> if can be added otherwise
	 * <code>false</code>
	 */
	public boolean isAntennaAllowed(AntennaModel ant) {
		return !isFull();
	}
	
	/**
	 * Checks from cell if antenna specified by number can be used
	 * in cell.
	 * 
	 * @param antNumber
	 * 			number of antenna
	 * @return true can be used
	 */
    public boolean canUseAntenna(int antNumber) {
    	return !isFull();
    }
	
	/**
	 * States if maximum number of antennas have been chosen for cell
	 * 
	 * @return <code>true</code> if no more can be added otherwise
	 * <code>false</code>
	 */
	public boolean isFull() {
	    // Antennas are counted regardless of Tx support, up to MAX_ANT_COUNT_IN_CELL.
	    boolean isFull = getAntennas().size() >= HWConstants.MAX_ANT_COUNT_IN_CELL;
	    
		return isFull;
	}
	
	public boolean isEmpty() {
		return getAntennas().size() == 0;
	}       
	
    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!this.getClass().equals(obj.getClass())) {
            return false;
        }
        // Equality uses the core object id only, matching hashCode, so a timestamped copy equals
        // the live cell of the same id.
        return ((CellModel) obj).getId() == getId();
    }
    
    protected SiteModel getSiteModel() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // Copies resolve against the site model snapshot of their own timestamp, so edits to a
        // copy never touch the live site.
        if (isCopy()) {
            return service.getSiteModel(SiteModel.class, myTimeStamp);
        } else {
            return service.getSiteModel(SiteModel.class);    
        }
    }
    
	@Override
	public int hashCode() {
		final int  foo = 29;
		return foo + getId();
	}
    
	/**
	 * Comparison is done based on cell id.
	 * 
	 * @return 0 if equal, positive if bigger otherwise negative
	 */
	@Override
	public int compareTo(Object anotherObj) {
		CellModel other = (CellModel) anotherObj;
		// Equal cells compare as 0 first; cells that differ only in cell id are ordered by cell
		// id, and different cells with the same cell id also give 0.
		if (other.equals(this)) {
			return 0;
		}
		Integer myId = new Integer(this.getCellId());
	    Integer otherId = new Integer(other.getCellId());
		return myId.compareTo(otherId);
	}

    /**
     * @return Cell's working state
     */
	public int getWorkingState() {
		return myCell.getState();
	}
	
    /**
     * @return Cell's blocking state
     */
	public int getBlockingState() {
		return myCell.getBlockingState();
	}
	
	 /**
     *  Returns cell's working state in text form
     * @return state text or unknown status text if not match
     */
    public String getWorkingStateText() {
    	String state = "";
    	switch(getWorkingState()) {
    	// These numeric codes are the core model's state values, matched literally; any other
    	// value shows the unknown status text.
    	case 52: // working
    		state = myRB.getString("DeviceStatus_Working");
    		break;
    	case 53: // degraded
    		state = myRB.getString("DeviceStatus_Degraded");
    		break;
    	case 54: // faulty
    		state = myRB.getString("DeviceStatus_Faulty");
    		break;
    	case 58: // resetting
    		state = myRB.getString("DeviceStatus_Resetting");
    		break;
    	default:
    		state = myRB.getString("UnknownStatus_Text");
    		break;
    	}
    	return state;
    }

	public String getBlockingStateText() {
		String state = "";
    	
    	switch(getBlockingState()) {
    	case 55: // blocked
    		state = myRB.getString("DeviceStatus_Blocked");
    		break;
    	case 57: // unblocked
    		state = myRB.getString("DeviceStatus_Unblocked");
    		break;
    	case 62: // deferred block
    		state = myRB.getString("DeviceStatus_DeferredBlock");
    		break;
    	default:
    		state = myRB.getString("UnknownStatus_Text");
    		break;
    	}	    	    	
    	return state;
	}
	
    /**
     * Get operational state as text
     * @return String representing operational state
     */
    public String getOperationalStateText() {
    	String state = "";    	
		switch(getOperationalState()) {
		case 27: // enabled
			state = myRB.getString("DeviceStatus_Enabled");
			break;
		case 28: // disabled
			state = myRB.getString("DeviceStatus_Disabled");
			break;
		default:
			state = myRB.getString("UnknownStatus_Text");
			break;
		}
    	return state;
    }
	
	/**
	 * Get availability state as text
	 * @return String representing availability state
	 */
	public String getAvailabilityText() {
		String state = "";          
				
		switch(getAvailability()) {
		case 46: // active
			state = myRB.getString("DeviceStatus_Active");
			break;
		case 47: // inactive
			state = myRB.getString("DeviceStatus_Inactive");
			break;
		default:
			state = myRB.getString("UnknownStatus_Text");
			break;						
		}
		return state;
	}
    
    /**
     * Returns antennas assigned for cell
     * @return antenna list
     */
    public List<? extends AntennaModel> getAntennas() {
        return myAntennas;
    }
    
	public AntennaId getFirstAntenna() {
		String value = (String) myCell.getCustomAttributeValue(
				"FRAntList");
		
		if (value != null) {
			value = value.trim();
			// FRAntList has the form "radioId,antNumber;radioId,antNumber", e.g. "RF_1,2;RF_1,1"
			// gives radio RF_1 with antenna 1.
			String[] values = value.split(";");
			
			RFModel lower = null;
			int minAnt = -1;
			for (String str : values) {
				String[] antStr = str.split(",");
				// One malformed entry makes the whole result null, even if other entries are
				// valid.
				if (antStr.length < 2) {
					return null;
				}
				RFModel up = seekRadio(antStr[0]);
				if (up != null){
					int num = Integer.parseInt(antStr[1]);
					// minAnt is collected only for the lowest-numbered radio; when a lower radio
					// turns up later, minAnt starts again for that radio.
					if (lower == null || up.getNumber() < lower.getNumber()) {
						lower = up;
						minAnt = -1;
					}
					if (up == lower && (minAnt == -1 || num < minAnt)) {
						minAnt = num;
					}
				}
			}
			// If no entry names a known radio, the result holds a null radio and antenna number
			// -1.
			return new AntennaId(lower, minAnt);
		}
		return null;
	}
	
	/**
	 * Seeks cell antenna.
	 * 
	 * @param radio
	 * @param number
	 * @return antenna id or null if not found
	 */
	private AntennaId seekAntenna(RFModel radio, int number) {
		for (AntennaModel ant : getAntennas()) {
			if (ant.getOwner().equals(radio)
					&& ant.getNumber() == number) {
				return new AntennaId(radio, number);
			}
		}
		return null;
	}

	/**
     * Returns antenna alarms
     *
     * @return list of alarms
     */
    public List<AlarmModel> getAntennaAlarms() {
        List<AlarmModel> list = new ArrayList<AlarmModel>();
        for (AntennaModel ant : myAntennas) {
            if (ant.getAlarms().size() > 0) {
                list.addAll(ant.getAlarmsForCell(this));
            }
        }
        return list;
    }

    /**
     * Returns antenna alarm specified by number
     *
     * @param ntwNumber
     *            network number
     * @return alarm or <code>null</code> if not found
     */
    public AlarmModel getAntennaAlarm(String ntwNumber) {
        for (AntennaModel ant : myAntennas) {
            if (ant.getAlarms().size() > 0) {
                for (AlarmModel alarm : ant.getAlarmsForCell(this)) {
                    if (alarm.getDetailedNumber().equals(ntwNumber)) {
                        return alarm;
                    }
                }
            }
        }
        return null;
    }
    
    @Override
    public AlarmModel getAlarm(String ntwNumber) {
        AlarmModel alarm =  super.getAlarm(ntwNumber);
        return (alarm != null) ? alarm : getAntennaAlarm(ntwNumber);
    }
    
    public boolean hasAntennaAlarm(String alarmId) {
        for (AlarmModel alarm : getAntennaAlarms()) {
            if (alarm.getEntry().getUniqueId().equals(alarmId)) {
                return true;
            }
        }
        return false;
    }
	
    /**
     * Adds antenna data to be store into cell
     *
     * @param ant
     *            to be added to cell
     */
    public void addAntennaModel(AntennaModel ant) {
    	doAddAntennaModel(ant);
    	updatePowerOutput(ant, null);
    }
    
    public void addAntennaModel(AntennaModel anteenaModel, float dbm) {
    	doAddAntennaModel(anteenaModel);
    	updatePowerOutput(anteenaModel, anteenaModel.getPowerByDbmValue(""+dbm));
    }
    
    /**
     * Adds antenna data to be store into cell.
     * It sets also rel. usage that antenna can be tx/rx.
     * 
     * @param antenna
     *            to be added to cell
     */
    protected void doAddAntennaModel(AntennaModel antenna) {
		// Usage is set before the antenna joins the list, so getTxAntenna inside it still sees the
		// old antenna set.
		updateAntennaRxTxUsage(antenna);
		
        myAntennas.add(antenna);
        if (!myRFModels.contains(antenna.getOwner())) {
            myRFModels.add(antenna.getOwner());
        }
        // Only copies write FRAntList back to the core cell; live models read it but never write
        // it here.
        if (isCopy()) {
            writeFRAntList();
        }
    }

	private void updateAntennaRxTxUsage(AntennaModel ant) {
		AntennaModel txAnt = getTxAntenna();
		 // if power cannot be set in use, set to first free antenna or this in case of mimo
        if (txAnt != null && myPower == null) {
            txAnt = null;
        }
        // Existing usage is released first so that use below does not count this cell twice on the
        // antenna.
        if (ant.isUsedInCell(this)) {
        	ant.release(this, ant.getRxTxUsage());
        }		
		boolean isTxAnt = ant.equals(txAnt);
		boolean useFreeTx = txAnt == null && ant.hasFreeTxs();
		boolean useMimoTx = getConfiguration().isMimoInUse() && ant.hasFreeTxs();
        ant.use(this, RxTxUsageModel.createRxTxUsage(true, isTxAnt || useFreeTx || useMimoTx));
        			
	}

	public void updateCellTxRxUsage() {
		for (AntennaModel anModel : getAntennas()) {
			updateAntennaRxTxUsage(anModel);
		}
    }
	
	public void updateCellAntennas() {
		// A snapshot is iterated because remove and add change myAntennas; each antenna moves to
		// the end of the list, keeping the relative order.
		for (AntennaModel anModel : new ArrayList<AntennaModel>(getAntennas())) {
			 removeAntennaModel(anModel);
			 addAntennaModel(anModel);
		}
	}
    
    private void writeFRAntList() {
    	StringBuffer listValue = new StringBuffer(20);
		for (int i = 0; i < myAntennas.size(); i++) {
			AntennaModel ant = myAntennas.get(i);
			// Entries are written in list order, separated by ";" and with no trailing separator,
			// the same form getFirstAntenna and initialiseAntennaUsages parse.
			listValue.append(ant.getOwner().getIdentifier("_"))
				.append(",").append(ant.getNumber());
			if (i+1 < myAntennas.size()) {
				listValue.append(";");
			}
		}
		Map<String, String> attrs = myCell.getCustomAttributes();
		attrs.put("FRAntList", listValue.toString());		
		myCell.setCustomAttributes(attrs);    	
    }
    
    /**
     * Removes and antenna from cell
     * @param ant to be removed from cell
     */
    public void removeAntennaModel(AntennaModel ant) {    	       
    	boolean mimoInUse = getConfiguration().isMimoInUse();
    	// When the configuration is already MIMO the flag alone is cleared, since the MIMO
    	// teardown below also releases the secondary power.
    	if (isVAMInUse() && mimoInUse) {
    		myVAMUsed = false;
    	} else if (isVAMInUse()) {
    		setVAMUsed(false);
    	}
    	
        if (getConfiguration().isMimoInUse()) {
        	if (myMimoPower != null) {
        		myMimoPower.release(myPwConsumer);
           }
            for (AntennaModel ant2 : getTxCapableAntennas()) {
                if (isMimoAntenna(ant2)) {
                    ant2.removeUsageType(HWConstants.TX, this);
                    // release MIMO consumed power from antenna.
                    ant2.getPowerByDbmValue(""+ getPower().getDbm()).release(myPwConsumer);
                }
            }       
            setMimoType(DEFAULT_MIMO_NOT_IN_USE);
        }
        // The antenna leaves the list before a Tx replacement is sought, so it cannot be chosen
        // again.
        myAntennas.remove(ant); 
        if (ant.isTxUsedInCell(this) && getPower() != null
        		&& getPower().getGroup().getAntennaModel().equals(ant)) {
        	getPower().release(this);
        	// find if rx antenna is capable of transmission
        	for (AntennaModel an : myAntennas) {
        		// The first remaining antenna with spare Tx or already in this cell and free power
        		// capacity becomes the new Tx and takes power.
        		if (an != null && (an.hasFreeTxs() || an.isUsedInCell(this)) 
        				&& !an.isPowerCapacityUsed()) {
        			an.release(this, RxTxUsageModel.createRxTxUsage(true, ant.isTxSupported()));
        			an.use(this, RxTxUsageModel.createRxTxUsage(true, true));
        			updatePowerOutput(an, null);
        			break;
        		}
        	}
        }
    	ant.release(this, RxTxUsageModel.createRxTxUsage(true, ant.isTxSupported()));        
    	// The radio is dropped from myRFModels only when none of its other antennas stay in the
    	// cell.
    	removeAntennaOwner(ant.getOwner());        
        if (isCopy()) {
            writeFRAntList();
        }
	}
    
    private void removeAntennaOwner(RFModel owner) {
    	for (AntennaModel ant : getAntennas()) {
    		if (ant.getOwner().equals(owner)) {
    			return;
    		}
    	}
    	myRFModels.remove(owner);
    }
           
    /**
     * Updates power consuming antenna if power not available
     * Used power value is fetched based e.g. tx or mimo usage or not
     * 
     * @param ant
     * 			antenna to check used power
     * @param powToUse
     * 			power
     */
    protected void updatePowerOutput(AntennaModel ant, Power<PowerConsumer> powToUse) {
        // Power is taken only if the antenna is in Tx use, has capacity left, and the cell has no
        // power yet; otherwise the call does nothing.
        if (ant.isTxUsedInCell(this) && !ant.isPowerCapacityUsed() && !hasPower()) {
        	
        	if (powToUse == null) {
        		powToUse = ant.getFirstAvailablePower();
        	}
        	// try to overwrite same used power
        	if (powToUse != null && ant.getPowerManager().isPowerUsable(powToUse)) {		
        		powToUse.consume(this);            		
        	} else {
        		myLogger.error(ant + " power " + powToUse + 
        				" was not usable");
        	}
            
        }
    }
    
    private boolean isBlockingStateChanged(Cell newState) {
    	boolean setChanged = true;
		switch (newState.getBlockingState()) {
		case 55: // blocked
			setChanged = !getBlockState().equals(BlockState.BLOCKED);
			break;
		case 57: // unblocked
			setChanged = !getBlockState().equals(BlockState.UNBLOCKED);
			break;
		case 62: // deferred block
			setChanged = !getBlockState().equals(BlockState.DEFERRED);
			break;
		default:
			myLogger.debug("Cell " + myCell.getGlobalCellId() + " invalid blocking state requested "); 
			setChanged = !getBlockState().equals(BlockState.UNKNOWN);
			break;
		}
		return setChanged;
	}
    
    public int getAvailability() {
        return myAvailabilityState;
    }
    
    public int getOperationalState() {
        return myOperationalState;
    }
    
    /**
     * Returns cell connectivity as String
     * @return cell connectivity as String
     */
    public String getCellConnectivityState() {
        return isCellConnectivityEnabled() ?
            myRB.getString("CellConnectivity_State_Enabled") : 
                myRB.getString("CellConnectivity_State_Disabled");
    }
    
    /**
     * Returns is cell connectivity enabled
     * @return true if enabled otherwise false
     */
    public boolean isCellConnectivityEnabled() {
        String data = (String) myCell.getCustomAttributeValue(
                "CellConnectivity");
        if (data != null && data.trim().equalsIgnoreCase(
                myRB.getString("CellConnectivity_State_Enabled"))) {
            return true;
        }
        return false;
    }
    
    public String getSWState() {
        return (String) myCell.getCustomAttributeValue(
                "_SWState");
    }
    
    protected boolean isFaulty() {
        return getWorkingState() == 54;
    }
            
    /**
     * icon is always null here, so that check never returns; blocking state wins over fault, which
     * wins over availability.
     */
    public Icon getStateIcon() {
        Icon icon = null;
        if (icon != null) {
            return icon;
        }

        switch (getBlockState()) {
        case BLOCKED:
            return getResourceIcon("BlockedState");
        case DEFERRED:
            return getResourceIcon("DeferredBlockState");
        }
        
        if (isFaulty()) {
            return getResourceIcon("RejectedState");
        }

        switch (getAvailability()) {
        case 46: // active
            return getResourceIcon("CellOperational_Icon");
        case 47: // inactive
            return getResourceIcon("CellFunctional_Not_Operational_Icon");
        }
        if (getBlockState() == BlockState.UNKNOWN) {
            return getResourceIcon("UnknownState");
        }
        return null;
    }

    private Icon getResourceIcon(String name) {
        return myRB.getImageIcon(name);
    }
    
    /**
     * Returns global cell id
     * @return global cell id
     */
    public int getGlobalCellId() {
        return myGlobalCellId;
    }
    
    @Override
    public int getId() {
        return myCell.getId();
    }
    
    public int getCellId() {
        return myCell.getCellId();
    }
    
    /**
     * Returns is cell active or not
     * @return true if received a global cell id
     */
    public boolean isActive() {
        return (myGlobalCellId != UNDEFINED);
    }
    
    public int[] getAllowedCarriers() {
        return myCell.getAllowedCarriers();
    }
    
    public IntelligentShutdownParameters getIntelligenShutdownParameters() {
        return myIntelligentShParams;
    }
    
    @Override
    public void objectChanged(BTSConfigObject coreModel) {
        if (coreModel instanceof Cell) {
            Cell newCell = (Cell) coreModel;
            handleTxRxUpdate();
            handleBlockingStateUpdate(newCell);
            handleOperationalStateUpdate(newCell);
            handleAvailabilityStateUpdate(newCell);
            handleActivityUpdate(newCell);
            firePropertyChange();
        }
    }
        
    @Override
    public void block(ChangeStateListener listener) {
        myCell.block(listener, 50);
    }

    @Override
    public void unblock(ChangeStateListener listener) {
        myCell.unblock(listener, 50);
    }

	@Override
	public void block(ChangeStateListener listener, int responseTimeout) {
		myCell.block(listener, responseTimeout);
	}

	@Override
	public void unblock(ChangeStateListener listener, int responseTimeout) {
		setBlockOperation(BlockOperation.UNBLOCKING);
		myCell.unblock(listener, responseTimeout);
	}  
    
    @Override
    public void objectRemoved() {
        myCell.removeObjectChangeListener(
                CoreUtils.spinOver(this));
    }
    
    public String getConcept() {
    	return myCell.getConcept();
    }
    
    public boolean isActiveCell() {
    	return getAvailability() == 46;
    }
    
    protected IntelligentShutdownParameters createIntelligentShutdownParameters() {
    	
        // The timeout becomes a string; an int timeout never yields null here.
        String s = "" + myCell.getIntelligentShutdownTimeout();
        
        String se[] = new String[6];
        
        String shutStAm = myCell.getCustomAttributeValue("Shutdown_step_amount");
        String shutWin = myCell.getCustomAttributeValue("Shutdown_window");
        String expFacTime = myCell.getCustomAttributeValue("Expiration_time_factor");
        String rachThru = myCell.getCustomAttributeValue("Rach_throughput");
        String cellRad = myCell.getCustomAttributeValue("Cell_radius");


        se[0] = cellRad;
        se[1] = rachThru;
        se[2] = expFacTime;
        
        // A shutdown window of "0" sets the boolean argument to true; null or any other value sets
        // it to false.
        if (shutWin != null && shutWin.equals("0")) {
        	se[3] = "true";
        } else {
        	se[3] = "false";	
        }
        se[4] = shutStAm;
        
    	se[5] = shutWin;
        
        return new IntelligentShutdownParameters((String) se[0],(String) se[1],(String) se[2],Boolean.valueOf((String) se[3]).booleanValue(),(String) se[4],(String) se[5],(String) s);
    }
    
    /**
     * Bind antenna list formed by reading ConfMan's cell "FRAntList"
     * attribute into cell model. Check is relative radio relations
     * ready e.g. after import or not.
     */
    protected void initialiseAntennaUsages() {
        String pt = (String) myCell.getCustomAttributeValue(
                "FRAntList");       
        if (pt != null) {
            pt = pt.trim();
            String[] values = pt.split(";");
            
            for (String strSiteAnt : values) {
                String[] antStr = strSiteAnt.split(",");
                RFModel model = seekRadio(antStr[0]);
                if (model != null) {
                    // Antennas are still bound now, but power waits for the radio's
                    // relationsChanged event; the listener is removed before it is added so it is
                    // never registered twice.
                    if (!model.areRelationsConstructed()) {
                        myLogger.debug(getCreationInfo() + "Cell " + this + " starts to wait related RF relations");
                        // relation not built yet, should wait before power can be set in use
                        model.removePropertyChangeListener("relationsChanged", this);
                        model.addPropertyChangeListener("relationsChanged", this); 
                    } 
                    // An entry without a ",number" part throws ArrayIndexOutOfBoundsException
                    // here.
                    AntennaModel antModel = model.getAntenna(Integer.parseInt(antStr[1]));
                    if (antModel != null && !myAntennas.contains(antModel)) {
                        RxTxUsageModel usage = createTxRxUsageForAntenna(antModel);
                        antModel.use(this, usage);
                        myAntennas.add(antModel);
                        myRFModels.add(model);
                        myLogger.debug(getCreationInfo() + "Cell " + this + " added antenna:" + antModel + " (" + antModel.getId() + ") " +
                        " usage: " + usage.getUsage());
                    // antennas were not constructed yet
                    } else if (antModel == null) {
                        myLogger.debug(getCreationInfo() + "Cell " + this + " antennas are not ready, starting to listen ");
                        model.removePropertyChangeListener("antennasCreated", this);
                        model.addPropertyChangeListener("antennasCreated", this);
                    }
                }
            }
        }   
        myTxRxMap = createTxRxMap();
        // Tx/Rx updates in handleTxRxUpdate are ignored until this flag is set.
        myInitialisedState = true;
    }

    private Map<String, ItemCounter<String>> createTxRxMap() {
        Map<String, ItemCounter<String>> map = new HashMap<String, ItemCounter<String>>();
        List<Unit> tmpTx = new ArrayList<Unit>();
        List<Unit> tmpRx = new ArrayList<Unit>();

        myLogger.debug("Updating cell " + this + " Tx/Rx usages, currently related units are " + myCell.getRelationUnitIds());
        // Units are tallied by type only; types other than Tx and Rx are not counted.
        for (Unit unit : (List<Unit>) (List) myCell.getUnits()) {
            if (unit.getUnitType().equals(HWConstants.TX)) {
                tmpTx.add(unit);
            } else if (unit.getUnitType().equals(HWConstants.RX)) {
                tmpRx.add(unit);
            }
        }
        ItemCounter<String> myTx = new ItemCounter<String>(HWConstants.TX);
        myTx.setInitialCount(tmpTx.size());
        ItemCounter<String> myRx = new ItemCounter<String>(HWConstants.RX);
        myRx.setInitialCount(tmpRx.size());
        map.put(HWConstants.TX, myTx);
        map.put(HWConstants.RX, myRx);
        return map;
    }
    
    private boolean hasNotUsedAntennas() {
    	for (AntennaModel anModel : getAntennas()) {
			RxTxUsageModel usage = anModel.getTxRxUsageInCell(this);
			if (RxTxUsageModel.RxTxUsage.NOT_USED.equals(usage.getUsage())) {
				return true;
			}
    	}
    	return false;
    }
    
    protected void handleTxRxUpdate() {
    	try {
	        Map<String, ItemCounter<String>> map = createTxRxMap();
	        // Usage is rebuilt only after initialisation, and only when unit counts change, some
	        // antenna is unused, or the cell still lacks power.
	        if (myInitialisedState && !myTxRxMap.isEmpty() 
	                && (isContainedUnitCountChanged(map) || hasNotUsedAntennas() || myPower == null )) {
	            myLogger.debug(getCreationInfo() + "Cell " + this + " is starting to update Tx/Rx usage");
	            myTxRxMap = map;
	            for (AntennaModel antModel : getAntennas()) {
	                RxTxUsageModel usage = createTxRxUsageForAntenna(antModel);
	                antModel.updateTxRxUsage(this, usage);
	                myLogger.debug(getCreationInfo() + "Cell " + this + " antenna:" + antModel + " (" + antModel.getId() + ") " +
	                " updated rx/tx usage: " + usage.getUsage());
	            }
	            
	            // tries to use power if possible (not already used)
	            if (myPower == null) {
    		    	for (AntennaModel antModel : getTxCapableAntennas()) {
    		    		if (antModel.isTxUsedInCell(this)) {
    		    			usePower(antModel);
    		    			break;
    		    		}
    		    	}
	            }
	        }
    	} catch (Exception ex) {
    		// Failures are logged and swallowed so the other state handlers in objectChanged still
    		// run.
    		myLogger.error(getCreationInfo() + toString() + " failed to handle Tx/Rx upate [myTxRxMap=" + myTxRxMap.size() + "]", ex);
    	}
    }
    private boolean isContainedUnitCountChanged(Map<String, ItemCounter<String>> map) {
        return myTxRxMap.get(HWConstants.TX).getItemCount() != map.get(HWConstants.TX).getItemCount()
                || myTxRxMap.get(HWConstants.RX).getItemCount() != map.get(HWConstants.RX).getItemCount();
    }
    
    protected void handleActivityUpdate(Cell cell) {
        // Activity depends on the global cell id alone; UNDEFINED means inactive.
        if (cell.getGlobalCellId() != myGlobalCellId) {
            boolean wasActive = isActive();
            myGlobalCellId = cell.getGlobalCellId();
            firePropertyChange(PROPERTY_ACTIVITY, Boolean.valueOf(wasActive), Boolean.valueOf(isActive()));
        }
    }

    protected void handleAvailabilityStateUpdate(Cell newCell) {
        if (isAvailabilityStateChanged(newCell)) {
            int oldState = myAvailabilityState;
            myAvailabilityState = newCell.getAvailability();
            firePropertyChange(PROPERTY_AVAILABILITY_STATE, Integer.valueOf(oldState), Integer.valueOf(myAvailabilityState));
        }     
    }
    
    protected void addAvailabilityStateChangedEvent() {
    	StaticInfo.addEvent("CellAvailabilityStateChanged_Event", 
                new Object[]{ getCellId(), getAvailabilityText().toLowerCase() });
    }

    protected void addOperationalStateChangedEvent() {
        StaticInfo.addEvent("CellAOperationalStateChanged_Event", 
                        new Object[]{ getCellId(), getOperationalStateText().toLowerCase() });
    }
    
    protected void handleOperationalStateUpdate(Cell newCell) {
        if (isOperationlStateChanged(newCell)) {
            int oldState = myOperationalState;
            myOperationalState = newCell.getOperationalState();
            firePropertyChange(PROPERTY_CELL_OPERATIONAL_STATE, Integer.valueOf(oldState), Integer.valueOf(myOperationalState));
        }     
    }

    protected void handleBlockingStateUpdate(Cell newCell) {
        if (isBlockingStateChanged(newCell)) {
            setBlockingState(newCell.getBlockingState());
            if (newCell.getBlockingState() == 55) {
                StaticInfo.addEvent("CellBlocked_Event", myCell.getCellId() + "");
            } else if (newCell.getBlockingState() == 57) {
                StaticInfo.addEvent("CellUnblocked_Event", myCell.getCellId() + "");
            }
        }
    }
    
    protected void setBlockingState(int state) {
    	switch (state) {
		case 55: // blocked
			setBlockingState(BlockState.BLOCKED);
			break;
		case 57: // unblocked
			setBlockingState(BlockState.UNBLOCKED);
			break;
		case 62: // deferred block
			setBlockingState(BlockState.DEFERRED);
			break;
		default:
			setBlockingState(BlockState.UNKNOWN);
			myLogger.debug(getCreationInfo() + "Cell " + myCell.getCellId() + " unknown blocking state");
			break;
		}
    }
    
    protected boolean isOperationlStateChanged(Cell newCell) {
        return myOperationalState != newCell.getOperationalState();
    }
        
    protected boolean isAvailabilityStateChanged(Cell newCell) {
        return myAvailabilityState != newCell.getAvailability();
    }
    
    /**
     * Remove the cell specific data from hw cells and antennas
     */
    public void clearContent() {
        Power power = getPower();
        if (power != null) {
            power.release(this);
        }
        for (AntennaModel anModel : getAntennas()) {
            anModel.release(this, RxTxUsageModel.createRxTxUsage(false, false));
        }
        getAntennas().clear();
    }
    
    /**
     * Remove the cell specific data from hw antennas
     * 
     */
    public void removeAntennas() { 
        for (AntennaModel anModel : getAntennas()) {
        	if (anModel != null && anModel.getOwner() != null) {
            anModel.release(this, RxTxUsageModel.createRxTxUsage(true, anModel.isTxSupported()));
        	}
        }
    }
    
    @Override
    protected void destroy() {
        // The listener is detached first so core changes arriving during teardown do not rebuild
        // state.
        myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
        Set<RFModel> radios = new HashSet<RFModel>(myRFModels);
        try {
			// A snapshot is iterated because removeAntennaModel changes the list; the list is
			// cleared even if a removal throws.
			for (AntennaModel antModel : new ArrayList<AntennaModel>(getAntennas())) {
				removeAntennaModel(antModel);
			}
		} catch (Exception ex) {
			myLogger.error(getName() + " Failed to remove antennas properly", ex);
		} finally {
            getAntennas().clear();
		}
        if (myPower != null) {
            myPower.release(this);
            myPower = null;
        }
        if (myMimoPower != null) {
            myMimoPower.release(myPwConsumer);
        }
        for (RFModel model : radios) {
            model.removePropertyChangeListener("relationsChanged", this);
            model.removePropertyChangeListener("antennasCreated", this);
        }        
        myRFModels.clear();
        firePropertyChange("objectDestroyed", this, NULL_OBJECT);
        removeAllPropertyListeners(); 
    }

    @Override
    public String toString() {
        return getCellId() + "";
    }
    
    public int getTxCount() {
        int count = 0;
    	for (AntennaModel anModel : myAntennas) {
        	if (anModel.isTxUsedInCell(this)) {
        		count++;
        	}
        }
        return count;
    }
    
    public int getRxCount() {
    	return getAntennas().size();
    }
    
    /**
     * 
     * @return UL carrier frequency
     */
    public String getULCarrierFrequence() {
        return (String) myCell.getCustomAttributeValue(
                "ULCarrierFrequency");
    }
    
    /**
     * 
     * @return DL carrier frequency
     */
    public String getDLCarrierFrequence() {
      return (String) myCell.getCustomAttributeValue(
              "DLCarrierFrequency");
  } 
    
    public String getDefaultCarrier() {
        return (String) myCell.getCustomAttributeValue(
                "_defaultCarrier");
    }
    
	/**
	 * Power consumer accounting the MIMO power taken from the
	 * secondary tx antenna
	 */
	public class MimoPwConsumer implements PowerConsumer {
		@Override
		public void powerConsumed(Power pw) {
			// This consumer records MIMO power apart from the main power, so releasing one never
			// clears the other.
			myMimoPower = pw;
			myLogger.debug("MIMO PW used: " + pw.getMilliWatts() + "W from antenna " + 
					pw.getGroup().getAntennaModel());
		}
		
		@Override
		public void powerRemoved(Power pw) {
			myLogger.debug("MIMO PW removed: " + pw.getMilliWatts() + "W from antenna " + 
					pw.getGroup().getAntennaModel());
			myMimoPower = null;
		}		
	}

	@Override
	public void powerRemoved(Power pw) {
		myPower = null;
	}

	@Override
	public void powerConsumed(Power pw) {
		myPower = pw;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// relationsChanged is acted on only when the new value is true and the cell still has no
		// power; the listener is removed after this single use.
		if (event.getPropertyName().equals("relationsChanged") && 
					(Boolean) event.getNewValue() && myPower == null) {
 
			myLogger.debug(getCreationInfo() + "Cell " + this + 
					" got notif that related RF relations are ready");
			handleTxRxUpdate();

            ((RFModel) event.getSource()).removePropertyChangeListener("relationsChanged", this);
        } else if (event.getPropertyName().equals("antennasCreated")) { 
			myLogger.debug(getCreationInfo() + "Cell " + this + 
					" got notif that antennas are created");
			// Rebinding follows antenna creation; power is then taken from the first antenna
			// already in Tx use.
			initialiseAntennaUsages();
			// RF and antenna were ready already at this point
	    	for (AntennaModel antModel : getTxCapableAntennas()) {
	    		if (antModel.isTxUsedInCell(this) && myPower == null) {
	    			usePower(antModel);
	    			break;
	    		}
	    	}
	    	((RFModel) event.getSource()).removePropertyChangeListener("antennasCreated", this);
	    	firePropertyChange("general", RFModel.NULL_OBJECT, myAntennas);
		}		
	}


	public boolean hasRelatedUnit(int unitId) {	
		return myCell.getRelationUnitIds().contains(unitId);
	}

	private RFModel seekRadio(String ssiteId) {
        if (getSiteModel() != null) {
            for (RFModel model : getSiteModel().getCabinet().getRFModels()) {
                if (model.getIdentifier("_").equals(ssiteId)) {
                    return model;
                }
            }
        }
		return null;
	}

	public RxTxUsageModel createTxRxUsageForAntenna(AntennaModel ant) {
		List<Unit> tmpTx = new ArrayList<Unit>();
		List<Unit> tmpRx = new ArrayList<Unit>();
		
		for (Unit unit : (List<Unit>) (List) myCell.getUnits()) {
			// An antenna is in Tx or Rx use when some unit of that type lists the antenna's id as
			// related.
			if (unit.getRelatedUnitIds().contains(ant.getId())
					&& HWConstants.TX.equals(unit.getUnitType())) {
				tmpTx.add(unit);
			} else if (unit.getRelatedUnitIds().contains(ant.getId())
						&& HWConstants.RX.equals(unit.getUnitType())) {
				tmpRx.add(unit);
			}
		}
		return RxTxUsageModel.createRxTxUsage(tmpRx.size() > 0, tmpTx.size() > 0);
	}
	
	
	public BandFrequencyRange getCellTxFrequencyBand() {
		return getCellFrequencyBand(HWConstants.TX);
	}
	
	public String getFrequencyBandString(String boundary) {
		String value = "";
		// Only the first radio in the set is read; set order is not defined, and an empty set
		// gives "".
		for (Iterator<RFModel> it = getRFModels().iterator(); it.hasNext();) {
			RFModel model = (RFModel) it.next();
			if (HWConstants.TX.equals(boundary)) {
				value = model.getTxFrequencyBand();
			} else if (HWConstants.RX.equals(boundary)) {
				value = model.getRxFrequencyBand();
			} else {
				value = model.getFrequencyBand();
			}
			break;
		}
		return value;
	}
	
	public String getFrequencyBandString() {
		return getFrequencyBandString(null);
	}
	
	protected BandFrequencyRange getCellFrequencyBand(String boundary) {
		double minFreq = 0;
		double maxFreq = 0;

		String frequencyBand = getFrequencyBandString(boundary);
		for (AntennaModel antModel : getAntennas()) {
			// calculates the aggregated frequency band based on antennas
			if (HWConstants.TX.equals(boundary) && antModel.isTxSupported()) {
				// Antenna ranges are intersected: the highest minimum and the lowest positive
				// maximum, e.g. 1920-1980 and 1900-1970 give 1920-1970; a maximum of 0 leaves the
				// limit unset.
				minFreq = Math.max(minFreq, antModel.getMinTxFrequency());
				if (antModel.getMaxTxFrequency() > 0) {
					maxFreq = (maxFreq == 0) ? antModel.getMaxTxFrequency()
							: Math.min(maxFreq, antModel.getMaxTxFrequency());
				}
			} else if (HWConstants.RX.equals(boundary)) {
				minFreq = Math.max(minFreq, antModel.getMinRxFrequency());
				if (antModel.getMaxRxFrequency() > 0) {
					maxFreq = (maxFreq == 0) ? antModel.getMaxRxFrequency()
							: Math.min(maxFreq, antModel.getMaxRxFrequency());
				}
			}
		}
		
		myLogger.debug("LCR " + getCellId() + " " 
				+ boundary + " band is " + frequencyBand
				+ " and LCR frequencies are: " + minFreq + "-" + maxFreq);
		return createBandFrequencyRange(boundary, minFreq, maxFreq, frequencyBand);
	}
	
	protected BandFrequencyRange createBandFrequencyRange(String boundary,
			double minFreq, double maxFreq, String frequencyBand) {		
		return new BandFrequencyRange(
				isFilterSupported(), 
				minFreq, maxFreq, this, frequencyBand,
						getAntennas(), getTxAntenna());
	}
	
	protected boolean isFilterSupported() {
		return false;
	}
	    
    public int getAdministrativeState() {
        return myAdministrativeState;
    }
    
    protected void readAdministrativeState() {
        String admin = (String) myCell.getCustomAttributeValue("_administrativeState");
        // A missing attribute or any unmatched text reads as unlocked.
        myAdministrativeState = ADMINISTRATIVE_STATE_UNLOCKED;
        if (admin == null) {
            return;
        } 
        if (admin.equals("locked")) {
            myAdministrativeState = ADMINISTRATIVE_STATE_LOCKED;
        } else if (admin.equals("shutting down")) {
            myAdministrativeState = ADMINISTRATIVE_STATE_SHUTDOWN;
        }
    }
    
    public String getAdministrativeStateText() {
        String state = "";
        switch (getAdministrativeState()) {
        case ADMINISTRATIVE_STATE_UNLOCKED:
            state = myRB.getString("Administrative_State_Unlocked_Text");
            break;
        case ADMINISTRATIVE_STATE_LOCKED:
            state = myRB.getString("Administrative_State_Locked_Text");
            break;
        case ADMINISTRATIVE_STATE_SHUTDOWN:
            state = myRB.getString("Administrative_State_Shutdown_Text");
            break;
        }
        return state;
    }
    
    public String getMimoTypeText() {
        return (String) myCell.getCustomAttributeValue("mimoType");
    }
    
    public String getMimoMode() {
        return (String) myCell.getCustomAttributeValue("DLMimoMode");
    }
    
    public String getMimoModeText() {
        String mimoMode = getMimoMode();
        // Unknown or missing modes show "-".
        String state = "-";
        if (mimoMode != null) {
            if (mimoMode.equals("0")) {
                state = myRB.getString("MimoUsageNotInUse_Text");
            } else if (mimoMode.equals("1")) {
                state = myRB.getString("MimoUsageDivMultiPlex_Text");
            } else if (mimoMode.equals("2")) {
                state = myRB.getString("MimoUsageSpaMultiPlex_Text");
            } else if (mimoMode.equals("3")) {
                state = myRB.getString("MimoUsageOpenLoop_Text");
            } else if (mimoMode.equals("4")) {
                state = myRB.getString("MimoUsageClosedLoop_Text");
            }
        }
        return state;
    }

    public boolean isIncompleteConfiguration() {
        return getAntennas().size() < 2;
    }
    
	/**
	 * Cell antenna id identifies an antenna by its radio and local antenna number.
	 */
	public static class AntennaId {
		private RFModel myRFModel;
		private int myAntennaNumber;
		
		
		
		/**
		 * @param rfModel
		 * @param antennaNumber
		 */
		public AntennaId(RFModel rfModel, int antennaNumber) {
			super();
			this.myRFModel = rfModel;
			this.myAntennaNumber = antennaNumber;
		}

		
		
		/**
		 * @return the radio
		 */
		public RFModel getRFModel() {
			return myRFModel;
		}

		
		/**
		 * @return the antennaNumber
		 */
		public int getAntennaNumber() {
			return myAntennaNumber;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + myAntennaNumber;
			result = prime * result + ((myRFModel == null) ? 0 : myRFModel.hashCode());
			return result;
		}



		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AntennaId other = (AntennaId) obj;
			if (myAntennaNumber != other.myAntennaNumber)
				return false;
			if (myRFModel == null) {
				if (other.myRFModel != null)
					return false;
			} else if (!myRFModel.equals(other.myRFModel))
				return false;
			return true;
		}
	}
}

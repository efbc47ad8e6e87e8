/*
 * Models one radio module on top of a core Unit. It reads the module's capabilities from the
 * unit's custom attributes and keeps child models for antennas, a core RF part, RX/TX units, MHAs,
 * tilts and fans. The constructors parse the Antenna.Port attribute into AntennaModel objects and
 * build band display strings. Contained units arrive later through addContainedUnit, either during
 * recovery or through containedUnitAdded/containedUnitRemoved events from the core RF model, which
 * propertyChange routes back into the add and remove methods. Cells, link master, FSP/FHS
 * connections and chain position are resolved on demand through the site model and cabinet, so
 * many queries fall back to defaults (1, 0, -1, false or null) before the site is ready. The radio
 * observes its antennas; for copy models (isCopy()) it writes their usage back into the unit's
 * attributes, and it re-fires child property changes to its own listeners.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.scf.raml.BBMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltageListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Scanner;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Observer of the AntennaModel instances it creates (see update) and listener of its core RF, fan
 * and fan group models (see propertyChange).
 */
public class RFModel extends FilterModel implements Observer {

	/**
	 * the minimum supported RM type that have Link speed custom value
	 */
	public static final double MIN_RMTYPE_FOR_LINKSPEED = 2.3;
	/**
	 * Fired with the whole antenna list each time antennas are built or rebuilt with at least one
	 * entry; cells register for it in informRfCreationForCell.
	 */
	public static final String PROPERTY_ANTENNAS_CREATED = "antennasCreated";
    public static final String OBJECT_REMOVED = "objectDestroyed";
	public static final String LINK_MASTER_NUMBER = "linkMasterNumber";
    /**
     * Observer argument that update ignores, so such antenna notifications do not write antenna
     * usage back into the unit.
     */
    public static final String CONFIG_CHANGE = "Config Change";

    public static final int INVALID_CHAIN_ID = 1;
    /**
     * Link master number that getLinkMasterNumber reports when no link master BB can be resolved.
     */
    public static final int DEFAULT_SYSTEM_NUMBER = 1;
    /**
     * Chain position used when neither PositionInChain nor _logicalId gives one; isInChain treats
     * any position above it as being further down a chain.
     */
    public static final int DEFAULT_POSITION = 1;
    public static final String SEPARATOR_SEMICOLON = ";";
    public static final String SEPARATOR_COMMA = ",";
    protected Logger myRFModelLogger;

    /**
     * Not final because readCustomAttributes replaces it with a fresh list when antennas are
     * rebuilt; a caller still holding the old list keeps the old antennas.
     */
    private List<AntennaModel> myAntennas;
	private final List<MHAModel> myMHAs;
	private final List<TiltModel> myTilts;
	/**
	 * Limits read from Num.Of.TX and Num.Of.RX in readCustomAttributes; validateRelations requires
	 * them to equal myTxCount and myRxCount counted from the contained units.
	 */
	private int myMaxTxCount;
    /**
     * Parallel arrays filled by initBands: fBands[j] is the frequency band for EUTRA band
     * eFBands[j], and getCoupleFrequencyBands depends on that index pairing.
     */
    private String[] fBands;
    private String[] eFBands;
	/**
	 * Counts of TX, RX and antenna units actually contained, set by updateContainedUnitCounts.
	 */
	private int myTxCount;
    private int maxRxCount;
	private int myRxCount;
	/**
	 * Number of antennas built by the latest initialiseAntennas, including a run that stopped
	 * early on a parse error.
	 */
	private int myMaxAntennaCount;
	private int myCoreAntennaCount;
	/**
	 * Last result of getMaxCellCount, stored there on each call.
	 */
	private int myMaxCellCount;
	/**
	 * Display strings produced by createBand: overall band, TX band and RX band.
	 */
	private String myFrequencyBand = "";
	private String myTxFrequencyBand = "";
	private String myRxFrequencyBand = "";
	@Deprecated
	private String myUsedFrequencyBand;

    private CoreRFModel myCoreRF;
    private List<FANModel> myFans;
    private FANGroupModel  myFANGroupModel;
    private boolean mySupportOfRfChaining = false;
    private InputVoltageListener myInputVoltageListener = null;
    /**
     * Minus one until setTiltAngle stores a value.
     */
    private double myTiltAngle = -1;
    /**
     * Last voltage handed to the input voltage listener; the small non-zero start value differs
     * from any real reading, including 0, so the first one is reported (see objectChanged and
     * clearInputVoltage).
     */
    private float myInputVoltage = 0.00001f;

    /**
     * Product code and antenna port captured at construction as baselines; isRFProductCodeChanged
     * and isAntennaChanged compare against and then refresh them.
     */
    protected String myProductCode;
    protected String myAntennaPort;
    private int mySiteId;
    private boolean myIsMastHead;
    /**
     * Last seen unit number and blocking state; objectChanged fires unitNumber and blockState
     * events only when the unit reports different values.
     */
    private int unitNumber;
    private int blockingState;
    /**
     * Null until Carrier.Separation has been found once; cleared, not nulled, by later reads.
     */
    private List<String> myCarrierSeparationList;

    /**
     * Suffix that Rm.RTT.Modification.Type must end with for isRTTDelayMustSameForAllAntenna to
     * return true.
     */
    public static final String RM_RTT_MODULE_TYPE="Module";

    protected int myFspNumber;
    protected int myFspLinkNumber;

	/**
	 * Antennas, MHA and tilt lists are created before handleCustomAttributes and
	 * validateRelations, because validateRelations reads myAntennas and the counts that
	 * updateContainedUnitCounts sets right before it. createBand always returns at least three
	 * entries, so get(0..2) stay in range. Product code, antenna port, number and blocking state
	 * are captured last as baselines for later change detection.
	 */
	public RFModel(final Unit rfUnit) {
        super(rfUnit);
        enableEvents();
		myAntennas = initialiseAntennas();
		myMHAs = initialiseMHAs();
		myTilts = initialiseTilts();
		handleCustomAttributes();
		updateContainedUnitCounts();
		setRelationsConstructed(validateRelations());
        initBands(rfUnit);
        final List<String> bands = createBand(rfUnit);
        myFrequencyBand = bands.get(0);
        myTxFrequencyBand = bands.get(1);
        myRxFrequencyBand = bands.get(2);
		myUsedFrequencyBand = myFrequencyBand;
        myProductCode = getProductCode();
        myAntennaPort = getAntennaPort();
        unitNumber = getNumber();
        blockingState = getBlockingState();
        readMastHeadInfo();
        readCarrierSeparations();
	}

	/**
	 * Variant taking a timestamp; child models created while isCopy() holds receive myTimeStamp.
	 * Unlike the other constructor it does not call enableEvents, updateContainedUnitCounts or
	 * validateRelations, and blockingState keeps its default 0, so the first objectChanged for a
	 * unit with another state fires a blockState event.
	 */
	public RFModel(final Unit rfUnit, final long timeStamp) {
        super(rfUnit, timeStamp);
		myAntennas = initialiseAntennas();
		myMHAs = initialiseMHAs();
		myTilts = initialiseTilts();
		handleCustomAttributes();
        initBands(rfUnit);
        final List<String> bands = createBand(rfUnit);
        myFrequencyBand = bands.get(0);
        myTxFrequencyBand = bands.get(1);
        myRxFrequencyBand = bands.get(2);
		myUsedFrequencyBand = myFrequencyBand;
        myProductCode = getProductCode();
        myAntennaPort = getAntennaPort();
        unitNumber = getNumber();
        readMastHeadInfo();
        readCarrierSeparations();
	}
	
	/**
	 * Add listener to notify cell that it can construct antenna relation
	 * This method should only call after site/cabinet object constructed
	 */
	public void informRfCreationForCell() {
		// Both the site and the cabinet are needed because getRelatedCells walks the cabinet's
		// cells; before they exist nothing is registered or fired.
		if (this.getSiteModel()!=null && this.getSiteModel().getCabinet()!=null) {
			for (AbstractCellModel cell : getRelatedCells()) {
				// Removing before adding keeps a cell from being registered twice when this method
				// runs again.
				this.removePropertyChangeListener(PROPERTY_ANTENNAS_CREATED, cell);
				this.addPropertyChangeListener(PROPERTY_ANTENNAS_CREATED, cell);
			}
			// An empty antenna list is not announced, for example when Antenna.Port could not be
			// parsed.
			if (myAntennas.size()>0) {
				// inform created antennas
				this.firePropertyChange(PROPERTY_ANTENNAS_CREATED, NULL_OBJECT, myAntennas);
			}
		}
	}
	
	/**
	 * Matches cells by the radio identifier joined with underscores, for example "1_2_3" for link
	 * master 1, radio 2, position 3 when IS0 is supported, or just "2" otherwise. The site model
	 * and its cabinet must be non-null.
	 */
	protected List<AbstractCellModel> getRelatedCells() {
		final List<AbstractCellModel> cells = new ArrayList<AbstractCellModel>();
		for (AbstractCellModel cell: getSiteModel().getCabinet().getCells()) {
			if (cell.getLinkedRadios().contains(getIdentifier("_"))) {
				cells.add(cell);
			}
		}
		return cells;
	}

	/**
	 * Case-insensitive substring test on Name.For.EM, so "Top MAST HEAD unit" matches; a missing
	 * attribute leaves the flag false.
	 */
	private void readMastHeadInfo() {
		myIsMastHead = false;
		String extraInfo = myUnit.getCustomAttributeValue("Name.For.EM");
		if (extraInfo!=null) {
			myIsMastHead = extraInfo.toLowerCase().indexOf("Mast Head".toLowerCase()) > -1;  
		}
	}
    /**
     * The fields set here are declared without initializers. If this method runs from the
     * superclass constructor, that matters: declared initializers would run after super() returns
     * and overwrite these values.
     */
    @Override
    protected void init(final BTSConfigObject caUnit) {
        super.init(caUnit);
        myRFModelLogger = Logger.getLogger(this.getClass());
        myMaxCellCount = 0;
		myFans = new ArrayList<FANModel>();
        myFANGroupModel = null;
        mySiteId  = 0;
    }
    
    /**
     * Both attributes must be present, otherwise both arrays become {"0"}. Only the whole string
     * is trimmed before the split, so "1800, 2100" keeps the leading space in " 2100".
     */
    public void initBands(final Unit unit){
        final String frBands = unit.getCustomAttributeValue("Frequency.Band");
        final String frEutraBands = unit.getCustomAttributeValue("EUTRA.Frequency.Band");
        if(frBands != null && frEutraBands != null) {
            fBands = frBands.trim().split(",");
            eFBands = frEutraBands.trim().split(",");
        } else {
            fBands = new String[] {"0"};
            eFBands = new String[] {"0"};
        }
    }

    /**
     * Reads the band arrays from the editable core model instead of myUnit.
     */
    public void initBands() {
    	final Unit coreModel = getCoreEditableModel();
    	 initBands(coreModel);
	}

    /**
     * copyNeeded selects the TXModel constructor that takes this model's myTimeStamp.
     */
    protected TXModel createTranceivingUnit(final Unit unit, final boolean copyNeeded) {
        final TXModel txModel = copyNeeded ? new TXModel(unit, myTimeStamp) : new TXModel(unit);
        myRFModelLogger.trace(getCreationInfo() + txModel.toString() + " created");
        return txModel;
    }

    /**
     * The copy choice comes from isCopy(); the copyNeeded argument is not consulted.
     */
    protected FANGroupModel createFANGroup(final Unit unit, final boolean copyNeeded) {
        final FANGroupModel fan = isCopy()? new FANGroupModel(unit,myTimeStamp):new FANGroupModel(unit);
        myRFModelLogger.trace(getCreationInfo() + fan.toString() + " created");
        return fan;
    }

    /**
     * Linear search by id that returns null when no fan in myFans has it; createMissingFans uses
     * that null to find fans still to be created.
     */
    public FANModel getFan(final int fanId) {
    	for (FANModel fan: myFans) {
    		if (fan.getId()==fanId) {
    			return fan;  
    		}
    	}
    	return null;
    }
    
	/**
	 * Returns the maximum number of cells natively supported by Radio.
	 * 
	 * @return maximum allowed number of cells
	 */
	public int getMaxCellCount() {
		
		// Gives -1 when Max.Num.Of.Carriers is missing or malformed, and that -1 then wins every
		// min below.
		final int maxCellCountOnRadio = getMaxNumberOfCarriers();
		// Stays 0 unless the site is ready and a master BB exists, so before that the result is at
		// most 0.
		int maxCellCountOnSystemInterface = 0;
		final BBModel masterBB = getSiteModel().getCabinet().getMasterBBModel();

		if(isSiteReady() && masterBB!= null){
            // With the LTE1701 flag and an FSP connection, the limit comes from the FSP card in
            // the master BB; a missing card leaves 0.
            if(FlagManager.isLTE1701Supported() && isConnectedToFSP()){
                SignalProcessorModel fspUnit = masterBB.getPlugableSignalProcessor(getFspNumber());
                if(fspUnit != null) {
                    maxCellCountOnSystemInterface = fspUnit.getMaxInterfaceCellCount(getLinkMasterNumber(), getFspNumber(), getFHSNumber() != 0, getLinkMasterRP3Interface());
                }
            }else{
                maxCellCountOnSystemInterface = masterBB.getMaxInterfaceCellCount(getNumber());
            }
		}

		// Example: 6 carriers on the radio and 4 cells on the interface give 4.
		final int minMaxCellCount = Math.min(maxCellCountOnRadio, maxCellCountOnSystemInterface);
		
		// With frequency-band based grouping, the per-LCG TX limit of the master BB also applies,
		// for example min(4, 3) = 3. The result is stored in myMaxCellCount as well as returned.
		myMaxCellCount = getSiteModel().getCabinet().isFrequencyBandBasedGrouppingUsed()?
				// apply the max Tx per LCG limit
				Math.min(minMaxCellCount, masterBB.getMaxNumberOfTxPerLCG())	
				:minMaxCellCount;

		return myMaxCellCount;
	}
	
	/**
	 * Returns null when Min.Rx.Level is absent; a non-numeric value throws NumberFormatException.
	 */
	public Double getMinRxLevel() {
		String tmp = myUnit.getCustomAttributeValue("Min.Rx.Level");
		return tmp==null ? null : new Double(Double.parseDouble(tmp));
	}
	
	/**
	 * Exact, case-sensitive comparison with "TRUE", so "true" gives false.
	 */
	public boolean isRFLoopSupported() {
		String tmp = myUnit.getCustomAttributeValue("RF.Loop.Supported");
		return tmp!=null&&tmp.equals("TRUE");
	}

	/**
	 *Returns supported frequency bands as integers
	 *
	 * @return list of frequency range values as integers
	 */
	public int[] getSupportedFrequencyBands() {
		// The value Coreasset_Unknown is treated like a missing attribute.
		final String attributeValue = myUnit.getCustomAttributeValue("Frequency.Band");

		if (attributeValue != null && !"Coreasset_Unknown".equals(attributeValue)) {
			// Values are not trimmed before parsing: "1800,2100" gives {1800, 2100}, while "1800,
			// 2100" throws NumberFormatException.
			final String[] stringValues = attributeValue.split(",");
			final int[] intValues = new int[stringValues.length];

			for (int i = 0; i < stringValues.length; i++) {
				final String value = stringValues[i];
				intValues[i] = Integer.parseInt(value);
			}
			return intValues;
		}

		// Without a usable attribute, the bands come from the radio variant.
		return HWConstants.createFrequencyBandValueForRadio(getVariant());
	}
    /**
     * Maps EUTRA band numbers to frequency bands through the parallel eFBands/fBands arrays. Only
     * a one-element input is copied into tempbands, twice; for any other size tempbands stays
     * empty and an empty array is returned. Example: bands [3], eFBands {"1","3"}, fBands
     * {"2100","1800"}: tempbands is [3,3], the loop runs for i = 0 only, index 1 matches and
     * yields 1800, and that value is doubled to {1800, 1800}.
     */
    public int[] getCoupleFrequencyBands(List<Integer> bands){
        List<Integer> sFrequencyBands=new ArrayList<Integer>();
        List<Integer> tempbands=new ArrayList<Integer> ();
        if(bands.size()==1){
        	tempbands.addAll(bands);
        	tempbands.add(bands.get(0));
        }
        for(int i = 0; i <tempbands.size()/2; i++){
            for(int j = 0; j < eFBands.length; j++){
				if(tempbands.get(i).toString().equals(eFBands[j])){
                    sFrequencyBands.add(Integer.parseInt(fBands[j]));
                }
            }
        }
    	// A single match becomes a pair of equal values.
    	if(sFrequencyBands.size()==1){
    		sFrequencyBands.add(sFrequencyBands.get(0));
    	}
        int[] result=new int[sFrequencyBands.size()];
        for(int i=0;i<result.length;i++){
            result[i]=sFrequencyBands.get(i);
        }
        return result;
    }
    
    public boolean includesCore() {
    	return isCustomAttributeTrue("Includes.Core");
    }

    /**
     * Dispatches on the unit type. Core RF, RX, TX, fan and fan group units get new models; MHA
     * and tilt units are linked to models the cabinet already holds; antenna units attach their
     * core object to an existing antenna model. Units of any other type are ignored.
     */
    @Override
    public void addContainedUnit(final Unit unit) {
        if (HWConstants.RADIO_CORE.contains(unit.getUnitType())) {
            myCoreRF = createCoreRFModel(unit);
            // The core RF model gets three registrations: one for all events and one each for
            // containedUnitAdded and containedUnitRemoved. removeContainedUnitModel and destroy
            // remove all three.
            myCoreRF.addPropertyChangeListener(this);
            myCoreRF.addPropertyChangeListener("containedUnitAdded", this);
            myCoreRF.addPropertyChangeListener("containedUnitRemoved", this);
            myRFModelLogger.trace(getCreationInfo() + this + "[Relation] adding " + myCoreRF);

            // Children of the core unit go through this same method, which is how its RX and TX
            // units reach the antenna groups.
            for (Unit unitModel : unit.getContainedUnits()) {
                addContainedUnit(unitModel);
            }

            // For copies, the new model's editable unit is also added to the editable cabinet; the
            // branches below do the same, and destroy removes these units again.
            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(myCoreRF.getCoreEditableModel());
            }

        } else if (unit.getUnitType().equals(HWConstants.RX)) {

            final RXModel rx = createReceivingUnit(unit, isCopy());
            String groupName = rx.getRxGroupName();

            // An RX unit joins every antenna whose RF groups include its group name; with no match
            // it is created but linked to no antenna.
            for (AntennaModel antenna : myAntennas) {

                if (antenna.hasRFGroup(groupName)) {
                    antenna.getRxGroup().addUnit(rx);
                    myRFModelLogger.trace(getCreationInfo() + this + "[Relation] adding "+ rx +" to " + groupName);
                } 
            }

            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(rx.getCoreEditableModel());
            }

        } else if (unit.getUnitType().equals(HWConstants.TX)) {

            final TXModel tx = createTranceivingUnit(unit, isCopy());
            String groupName = tx.getTxGroupName();

            for (AntennaModel antenna : myAntennas) {

                if (antenna.hasRFGroup(groupName)) {
                    antenna.getTxGroup().addUnit(tx);
                    myRFModelLogger.trace(getCreationInfo() + this + "[Relation] adding "+ tx +" to " + groupName);
                } 
            }

            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(tx.getCoreEditableModel());
            }

        } else if (unit.getUnitType().equals(HWConstants.MHA)) {
            // MHA and tilt models are only referenced, never created, here; before the site and
            // cabinet exist these units are skipped without logging.
            if(getSiteModel() != null && getSiteModel().getCabinet() != null) {
                MHAModel mha = getSiteModel().getCabinet().getMHAModel(unit.getId());
                if (mha != null) {
                    myMHAs.add(mha);
                    myRFModelLogger.trace(getCreationInfo() + this + "[Relation] adding " + mha);
                }
            }

        } else if (unit.getUnitType().equals(HWConstants.TILT)) {
            if(getSiteModel() != null && getSiteModel().getCabinet() != null) {
                TiltModel tilt = getSiteModel().getCabinet().getTiltModel(unit.getId());
                if (tilt != null) {
                    myTilts.add(tilt);
                    myRFModelLogger.trace(getCreationInfo() + this + "[Relation] adding " + tilt);
                }
            }

        } else if (unit.getUnitType().equals(HWConstants.ANTENNA_UNIT_NAME)) {
        	// When Antenna.Line is present it names the antenna by its id; otherwise the unit
        	// number picks the antenna. setCoreObjectToAntenna uses the same rule.
        	AntennaModel ant = unit.getCustomAttributeValue("Antenna.Line")!=null?
        			getAntennaByAntId(unit.getCustomAttributeValue("Antenna.Line")):getAntenna(unit.getNumber());
            if (ant != null) {
                ant.setCoreAntennaObject(unit);
                myRFModelLogger.trace(getCreationInfo() + "[Relation] setted core object ("+unit.getId()+" to antenna " + ant);
            } else {
                myRFModelLogger.error(getCreationInfo() + this + "[Relation] antenna model is not found for " + unit.getUnitType() + unit.getNumber());
            }
        } else if (HWConstants.RADIO_FAN.contains(unit.getUnitType())) {
			// A fan listens for all events and for fanState; propertyChange turns fanState into a
			// plain firePropertyChange().
			final FANModel fan = createFANModel(unit);
			fan.addPropertyChangeListener(this);
			fan.addPropertyChangeListener("fanState", this);
			myFans.add(fan);

			if (isCopy()) {
				getCoreEditableModel().getCabinet().addUnit(fan.getCoreEditableModel());
			}
		} else if (unit.getUnitType().equals(HWConstants.RADIO_FAN_GROUP)) {

			myFANGroupModel = createFANGroup(unit, isCopy());
			myFANGroupModel.addPropertyChangeListener(this);
			myFANGroupModel.addPropertyChangeListener("fangroupState", this);
			myFANGroupModel.addPropertyChangeListener("fanCountChange", this);
			List<Unit> fanList = unit.getContainedUnits();
			// Only children of a fan type are added; other units inside the group are left out.
			for(Unit fan : fanList){
				if(HWConstants.RADIO_FAN.contains(fan.getUnitType())){
					addContainedUnit(fan);
				}
			}
			if (isCopy()) {
				getCoreEditableModel().getCabinet().addUnit(myFANGroupModel.getCoreEditableModel());
			}

		}
	}

	/**
	 * Passes this radio as owner; a copy shares myTimeStamp.
	 */
	public CoreRFModel createCoreRFModel(final Unit unit) {
		return isCopy()? new CoreRFModel(unit, myTimeStamp, this): new CoreRFModel(unit, this);
	}

	/**
	 * @return true if radio supports flexible BB configuration
	 */
	public boolean isFlexibleBbConfigurationSupported() {
		return isCustomAttributeTrue("Supports.Flexible.Bb.Configuration");
	}

	/**
	 * @return true if radio supports carrier separation
	 */

	public boolean isCarrierSeparationSupported() {
		// False while the list is null (attribute never found) and while it is empty (cleared by a
		// later readCarrierSeparations).
		return (myCarrierSeparationList != null) &&
				!myCarrierSeparationList.isEmpty();
	}
	
	/**
	 * Clears any earlier list first, so if the attribute has disappeared the old values are not
	 * kept and the list stays empty rather than null.
	 */
	public void readCarrierSeparations() {
		if (myCarrierSeparationList != null && !myCarrierSeparationList.isEmpty()) {
			myCarrierSeparationList.clear();
		}
		String carrierSeparationsList = myUnit.getCustomAttributeValue("Carrier.Separation");
		if (carrierSeparationsList != null) {
			// Wrapped in an ArrayList because Arrays.asList returns a fixed-size list, and the
			// clear() above would throw on it.
			myCarrierSeparationList = new ArrayList<String>(Arrays.asList(carrierSeparationsList.trim().split(",")));
		}
	}

	/**
	 * Returns the live list, or null when Carrier.Separation was never present.
	 */
	public List<String> getCarrierSeparations() {
		return myCarrierSeparationList;
	}


	/**
	 * @return true if radio supports moran specific PA
	 */
	public boolean isMoranSpecificPaSupported() {
		return isCustomAttributeTrue("Supports.Moran.Specific.Pa");
	}
	/**
	 * @return true if radio supports Asymmetric power level
	 */
	public boolean isAsymmetricPowerLevelSupported() {
		return isCustomAttributeTrue("Supports.Asymmetric.Power.Level");
	}
	/**
	 * @return true if radio supports Passive MHA
	 */
	public boolean isPassiveMHASupported() {
		return isCustomAttributeTrue("Rm.Supports.Passive.Mha");
	}
	
	public boolean isAISGMHASupported() {
		return isCustomAttributeTrue("Rm.Supports.Aisg.Mha");
	}

	/**
	 * @return true if radio supports an external CIB on its antenna lines (only then is the CIB
	 *         advance set by the user written to the SCF)
	 */
	public boolean isExternalCIBSupported() {
		return isCustomAttributeTrue("Rm.Supports.External.Cib");
	}

	/**
	 * @return true if Motorola IF is supported
	 */
	
	public boolean isMotorolaIFSupported() {
		// Case-sensitive comparison with "TRUE", the same as isRFLoopSupported.
		String tmp = myUnit.getCustomAttributeValue("Motorola.IF.Supported");
		return tmp != null && tmp.equals("TRUE");
	}

	/**
	 * @return true if GPS IF is supported
	 */

	public boolean isGPSSupported() {
		return isCustomAttributeTrue("GPS.IF.Supported");
	}


	/**
	 * @param captureTypeProperty site configuration property of an RF scanning capture type,
	 *            e.g. "support.RfTest.RfScanning.RxCarrier"
	 * @return true if the radio supports RF sniffing with that capture type
	 */
	public boolean isRFSniffingSupported(String captureTypeProperty) {
		// The property name passed in is itself the attribute key looked up on the unit.
		return isCustomAttributeTrue(captureTypeProperty);
	}

	/**
	 * @return true if the radio supports the distance to PIM (DTP) test of its antennas
	 *         (site configuration property SiteConf.SUPPORT_OF_RF_DTP)
	 */
	public boolean isDTPAntennaSupported() {
		return isCustomAttributeTrue(SiteConf.SUPPORT_OF_RF_DTP);
	}

	/**
	 * @return true if the radio supports the RF (PIM) desensitization test (site configuration
	 *         property SiteConf.SUPPORT_OF_RF_DESENCE)
	 */
	public boolean isRFDesenseSupported() {
		return isCustomAttributeTrue(SiteConf.SUPPORT_OF_RF_DESENCE);
	}

	/**
	 * @return the amount of free 20 W TX of the radio (BPF/SiteConf property
	 *         "Amount.Of.Free.20W.TX"), or null when the radio has none
	 */
	public String getAmountOfFree20WTX() {
		return myUnit.getCustomAttributeValue(SiteConf.AMOUNT_OF_FREE_20W_TX);
	}

	public String getSupportedLicences() {
		return myUnit.getCustomAttributeValue("Support.Of.Carrier.Pa.Licences");
	}

	public String getAntennaPort() {
		// Falls back to "Coreasset_Unknown", which is then the value isAntennaChanged compares
		// against when the port is missing.
		String antennaPort = myUnit.getCustomAttributeValue("Antenna.Port");
		return antennaPort == null? "Coreasset_Unknown" : antennaPort;

	}

	public String getSupportedConfigurations() {
		return myUnit.getCustomAttributeValue("Supported.Sector.Configuration.Type");
	}

	public boolean isSubcellSupported() {
		return isCustomAttributeTrue("Supports.Subcell");
	}

    /**
     * Requires a site and a cabinet. The configuration name is matched as a substring of
     * Supported.Sector.Configuration.Type, so a name contained in a longer listed name also
     * passes. A missing attribute allows every configuration.
     */
    public boolean isConfigurationSupported(final Configuration conf) {
		if (getSiteModel() == null || getSiteModel().getCabinet() == null) {
			return false;
		}

        final String supportedConfs = getSupportedConfigurations();
        if (supportedConfs != null) {
		    return supportedConfs.contains(conf.getName());
        } else {
            return true; // no configuration tag -> all configurations 
        }
    }

    /**
     * Unlike the Configuration overload, a missing attribute here means not supported.
     */
    public boolean isConfigurationSupported(final String typeName) {
		if (getSiteModel() == null || getSiteModel().getCabinet() == null) {
			return false;
		}

        final String supportedConfs = getSupportedConfigurations();

        if (supportedConfs != null) {
		    return supportedConfs.contains(typeName);
        } else {
            return false;
        }
	}

    /**
     * The attribute must equal typeName exactly, so it can list nothing else.
     */
    public boolean isOnlyConfigurationSupported(final String typeName) {
        if (getSiteModel() == null || getSiteModel().getCabinet() == null) {
            return false;
        }

        final String supportedConfs = getSupportedConfigurations();

        if (supportedConfs != null) {
            return supportedConfs.equals(typeName);
        } else {
            return false;
        }
    }

    /** Checks if passed configuration is used in at least one cell. */
    public boolean isUsedInConfiguration(Configuration c) {
    	// The cells come through the antennas, as a set, so a cell linked through several antennas
    	// is checked once.
    	Set<AbstractCellModel> cells = getLinkedCells();
    	for (CellModel cell : cells) {
    		if (cell.getConfiguration().equals(c)) {
    			return true;
    		}
    	}
    	return false;
    }

	public boolean isUsedInMixedRFCell() {
		for (AntennaModel antenna: getAntennas()) {
			if (antenna.isUsedInMixedRfCell()) {
				return true;
			}
		}
		return false;
	}
	
	protected RXModel createReceivingUnit(final Unit unit, final boolean copyNeeded) {
        final RXModel rxModel = copyNeeded ? new RXModel(unit,myTimeStamp) : new RXModel(unit);
        myRFModelLogger.trace(getCreationInfo() + rxModel.toString() + " created");
        return rxModel;
	}
	
	public boolean hasCoreRF() {
		return myCoreRF != null;
	}
	
	@Override
	public boolean hasContainedUnit(final int objectId) {
		// Tilts and MHAs are reported as not contained even when the unit lists them, matching
		// addContainedUnit, which only links their cabinet models.
		final UnitModel unit = getSiteModel().getCabinet().getUnitModel(objectId);
		if (unit != null && (HWConstants.TILT.equals(unit.getType()) || HWConstants.MHA.equals(unit.getType()))) {
			return false;
		}

		// A unit held by the core RF model counts as contained.
		if(getCoreRFModel()!=null&&getCoreRFModel().hasContainedUnit(objectId)) {
			return true;
		} else if(unit != null && HWConstants.RADIO_FAN.contains(unit.getType())) {
			// A fan counts as contained only when the fan group's editable unit holds it.
			return myFANGroupModel != null && myFANGroupModel.getCoreEditableModel().getContainedUnit(objectId) != null;
		} else {
			boolean retVal = super.hasContainedUnit(objectId);
    			
    		if (retVal) {
    				// the id may belong to an antenna model instead of a unit
    			for (final AntennaModel antenna : getAntennas()) {
    				if (antenna.getId() == objectId) {
    					return true;
    				}
    			}
    		}
    			
    		return retVal;
        }
	}

	/**
	 * Returns true at the first TX-capable antenna whose power capacity is not used up; RX-only
	 * antennas never count.
	 */
	public boolean hasFreePowers() {
		for (AntennaModel antenna : myAntennas) {
			if (antenna.isTxSupported() && !antenna.isPowerCapacityUsed()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for an antenna number that has no antenna.
	 */
	public boolean hasFreePowerCapacity(final int antennaNumber) {
		final AntennaModel ant = getAntenna(antennaNumber);
		if (ant !=null) {
			return ant.hasFreeTxs();
		}
		return false;
	}

	/**
	 * Needs a site, a cabinet and a master BB, otherwise false. A null TX or RX limit from the
	 * master means no limit for that direction, and a used count equal to the limit still passes.
	 * The number of used antennas must stay strictly below the interface cell count. Example: 2
	 * used antennas, a cell limit of 3 and 3 TX cells against a limit of 4 give true.
	 */
	public boolean hasFreeInterfaceSlots() {
		if (getSiteModel() != null && getSiteModel().getCabinet() != null && getSiteModel().getCabinet().getMasterBBModel() != null) {
			final BBModel master = getSiteModel().getCabinet().getMasterBBModel();
                    Integer txCount = master.getMaxFrequencyProviderInterfaceCount(HWConstants.TX, getNumber());
                    Integer rxCount = master.getMaxFrequencyProviderInterfaceCount(HWConstants.RX, getNumber());
                    boolean validTxCount = txCount == null ? true : (getUsedTxCount() <= txCount.intValue());
                    boolean validRxCount = rxCount == null ? true : (getUsedRxCount() <= rxCount.intValue());
                return getUsedAntennas().size() < master.getMaxInterfaceCellCount(getNumber()) && validTxCount && validRxCount;
		}
			return false;
	}

    /**
     * Exact element match in the comma list, without trimming: "1800,2100" contains "2100" but
     * "1800, 2100" does not. Null or empty input gives false.
     */
    public boolean hasSameFrequency(final String frequencyBand) {
         final String radioFrequencyBands = myUnit.getCustomAttributeValue("Frequency.Band");

		return radioFrequencyBands != null && frequencyBand!=null&& (!frequencyBand.isEmpty()
				&& Arrays.asList(radioFrequencyBands.split(",")).contains(frequencyBand));
	   }

	public String getFrequencyBandString() {
		return myUnit.getCustomAttributeValue("Frequency.Band");
	}
		
	/**
	 * Reverses addContainedUnit for the given model type; types matched by no branch are ignored.
	 */
	@Override
	public void removeContainedUnitModel(final UnitModel unit) {
		// All three listener registrations made in addContainedUnit are removed before the core RF
		// model is destroyed.
		if (HWConstants.RADIO_CORE.contains(unit.getType())) {
            myCoreRF.removePropertyChangeListener("containedUnitAdded", this);
            myCoreRF.removePropertyChangeListener("containedUnitRemoved", this);
            myCoreRF.removePropertyChangeListener(this);
            myCoreRF.destroy();
            final List<UnitModel> tmp = new ArrayList<UnitModel>(12);
            for (UnitModel unitModel : tmp) {
                removeContainedUnitModel(unitModel);
            }

            myCoreRF = null;
        } else if (unit.getType().equals(HWConstants.MHA)) {
			// MHA and tilt models are only dropped from the lists, not destroyed.
			myMHAs.remove(unit);
		} else if (unit.getType().equals(HWConstants.TILT)) {
			myTilts.remove(unit);
		} else if (unit.getType().equals(HWConstants.RX) && unit instanceof RXModel) {
			RXModel rx = (RXModel) unit;
			String groupName = rx.getRxGroupName();

			// Removed from every antenna group that could have received it in addContainedUnit,
			// then destroyed.
			for (AntennaModel antenna : myAntennas) {

				if (antenna.hasRFGroup(groupName)) {
                    antenna.getRxGroup().removeUnit(((rx)));
                }
			}
			rx.destroy();
		} else if(unit.getType().equals(HWConstants.TX) && unit instanceof TXModel) {
			TXModel tx = (TXModel) unit;
			String groupName = tx.getTxGroupName();

			for (AntennaModel antenna : myAntennas) {

				if (antenna.hasRFGroup(groupName)) {
                    antenna.getTxGroup().removeUnit(tx);
                }
			}
			tx.destroy();
		} else if (HWConstants.RADIO_FAN.contains(unit.getType()) && unit instanceof FANModel) {
			final FANModel fan = (FANModel) unit;
			myFans.remove(fan);
			// Listeners are notified before the fan is destroyed.
			firePropertyChange();
			fan.destroy();
		} else if (unit.getType().equals(HWConstants.RADIO_FAN_GROUP)) {
			// The fans in myFans are left in place here; updateFans later deletes those no longer
			// found in the unit or in a fan group.
			firePropertyChange();
			myFANGroupModel.destroy();
			myFANGroupModel = null;
		}
	}

	/**
	 * Detaches the cells from every antenna but keeps the antennas themselves.
	 */
	public void removeAntennaCells() {
		for (AntennaModel oldAntenna : myAntennas) {
			oldAntenna.removeCells();
		}
	}

	/**
	 * A relation the superclass rejects can still be valid for the core RF model.
	 */
	@Override
	protected boolean isValidRelation(final int relatedObjectId, final Unit owner) {
		boolean valid = super.isValidRelation(relatedObjectId, owner);
		if (!valid && myCoreRF != null) {
			valid = myCoreRF.isValidRelation(relatedObjectId, owner);
		}
		return valid;
	}

	public CoreRFModel getCoreRFModel() {
		return myCoreRF;
	}

	public AntennaModel getAntenna(final int antennaNumber) {
		for (final AntennaModel antenna : myAntennas) {
			if (antenna.getNumber() == antennaNumber) {
				return antenna;
			}
		}
		return null;
	}
	/**
	 * Starts from 1, so an empty list, or antenna numbers all below 1, give 1.
	 */
	public int getBiggestAntennaNumber(){
		int bigger = 1;
		for (final AntennaModel antenna : myAntennas) {
			if( bigger <	antenna.getNumber() )
					bigger =antenna.getNumber();
		}
		return bigger;
	}
	/**
	 * Returns the first antenna whose getAntId() equals antId, or null.
	 */
	public AntennaModel getAntennaByAntId(final String antId) {
		for (final AntennaModel antenna : myAntennas) {
			if( antenna.getAntId().equals(antId) )
				return antenna;
		}
		return null;
	}

	/**
	 * @return String id for SiteConf
	 */
    @Override
	public String getNameForSCF() {
		// Uses the instance id, while getNameForModel and getSiteconfName use the link triplet
		// joined by '.' or '_'.
		return HWConstants.RADIO_COMMISSIONG_TYPE + getInstanceId();
	}
	@Override
	public String getNameForModel() {
		return HWConstants.RADIO_COMMISSIONG_TYPE + getIdentifier(".");
	}
	public String getSiteconfName() {
		return HWConstants.RADIO_COMMISSIONG_TYPE + getIdentifier("_");
	}
	/**
	 * With IS0 support the triplet is the link master number, the interface (this radio's own
	 * number, see getLinkMasterRP3Interface) and the chain position. Link master 1, radio 2 and
	 * position 3 with "_" give "1_2_3"; without IS0 support the result is just "2".
	 */
	public String getIdentifier(final String connectionChar) {
		return SiteConf.IS0_SUPPORTED?
			(getLinkMasterNumber()+connectionChar+getLinkMasterRP3Interface()+connectionChar+getPositionInChain()):(""+getNumber());
	}
	/**
	 * The connection list of the radio as the site configuration writes it: link master number,
	 * link master interface and position in chain, comma separated (for example "1,2,1"), whether
	 * or not IS0 is supported.
	 */
	public String getFullConnectionList() {
		return getLinkMasterNumber() + "," + getLinkMasterRP3Interface() + "," + getPositionInChain();
	}
	/**
	 * Uses the plain number, for example "2", only for position 1 on link master 1; any other
	 * radio gets the full identifier.
	 */
	public String getIdentifierForAntennaParameters(final String connectionChar) {
        //First radio of first FSM
        if(getLinkMasterNumber() == 1 && getPositionInChain() == 1) {
            return String.valueOf(getNumber());
        } else {
            return getIdentifier(connectionChar);
        }
	}
	/**
	 * @return Identifier based on triplet*/
	public String getIdentifier() {
		// Without a site or cabinet the link master cannot be resolved, so the plain number is
		// used.
		final SiteModel siteModel = getSiteModel();		
		return siteModel != null && siteModel.getCabinet()!=null ? getIdentifier(".") : ("" + getNumber());
	}
    public String getChainIdentifier() {
	        // Example: link master 1 and radio 4 give "1.4".
	        return getLinkMasterNumber() + "." + getNumber();		
    }
	@Override
	public String getLocalisedModuleType() {
		return myRB.getString("Module_Radio_Text");
	}
	
	public String getInitialisedStatusText() {
		return areRelationsConstructed() ? myRB.getString("InitialisedYes_Text") : myRB.getString("InitialisedNo_Text");
	}

	/**
	 * Union of the cells of all antennas; the HashSet drops cells reached through several
	 * antennas.
	 */
	public Set<AbstractCellModel> getLinkedCells() {
		final Set<AbstractCellModel> cells = new HashSet<AbstractCellModel>();
		for (final AntennaModel antenna : myAntennas) {
			cells.addAll(antenna.getLinkedCells());
		}
		return cells;
	}

	/**
	 * Takes the largest of the minimum spacings of the antennas used in the cell. Example:
	 * minimums 5 and 10 give 10; no antenna in the cell gives 0.
	 */
	public int getMinCarrierSpacing(final String lcrId) {
		final List<Integer> minSpacings = new ArrayList<Integer>();
		for (final AntennaModel antenna : myAntennas) {
			if(antenna.isUsedInCell(lcrId)){ // only the spacings used in cell
				minSpacings.add(antenna.getMinCarrierSpacing());
			}
		}
		int min = 0;
		for( final int spacing : minSpacings){
			min = Math.max(spacing, min);
		}
		return min;
	}
	/**
	 * Takes the smallest positive maximum among the antennas used in the cell; zero and negative
	 * values are skipped. Example: 20, 0 and 15 give 15, and if none is positive the result is 0.
	 */
	public int getMaxCarrierSpacing(final String lcrId) {
		final List<Integer> maxSpacings = new ArrayList<Integer>();
		for (final AntennaModel antenna : myAntennas) {
			if(antenna.isUsedInCell(lcrId)){// only the spacings used in cell
				maxSpacings.add(antenna.getMaxCarrierSpacing());
			}
		}
		int max = 0;
		for(final int spacing : maxSpacings ){
			if(spacing >0){
				max = (max == 0)?spacing:Math.min(spacing, max);
			}
        }
        return max;
    }
	
	/**
	 * One entry per TX-capable antenna, in antenna order, with no filtering by cell.
	 */
	public List<Integer> getTxMaxCarrierSpacings() {
		List<Integer> txMaxSpacings = new ArrayList<Integer>();
		for (AntennaModel antenna : getTxAntennas()) {
			txMaxSpacings.add(antenna.getTXMaxCarrierSpacing());
		}
		return txMaxSpacings;
	}
	
	public String getRmType() {
		return myUnit.getCustomAttributeValue("Rm.Type");
	}

	@Override
	protected void createContainedUnitsCopy(final List<UnitModel> targetList) {
		if (myCoreRF != null) {
			targetList.add(myCoreRF);
		}
		targetList.addAll(myTilts);
		targetList.addAll(myMHAs);
		for (AntennaModel antenna : getAntennas()) {
			targetList.addAll(antenna.getRxGroup().getFrequencyProviders());
			if (antenna.isTxSupported()) {
				targetList.addAll(antenna.getTxGroup().getFrequencyProviders());
			}
		}

	    // Only cabinet units whose ids are among this unit's contained unit ids are included here
	    // and below.
	    targetList.addAll(getExternalFilters());
        targetList.addAll(getSameBandCombiners());
		
		if(myFANGroupModel != null) {
			targetList.add(myFANGroupModel);
		}

		targetList.addAll(myFans);

        // find filters for antennas if they are existing
        for ( AntennaModel ant : getAntennas()) {
        	// A filter already in the list, for example one found by getExternalFilters, is not
        	// added again.
        	FilterModel ff = ant.getFilter();
        	if (ff!=null && ! targetList.contains(ff)) {
        		targetList.add(ff);
        	}
        }
		
		/* some nested elements TXModel, RXModel are already included in core RF classes */
	}

	/**
	 * Antennas are rebuilt when there are none, or when the antenna port or product code has
	 * changed. Because of short-circuit evaluation, each later check runs only when the earlier
	 * ones are false. With an empty list, neither cached value is refreshed; a product code change
	 * that arrives together with a port change is reported on a later call and rebuilds the
	 * antennas once more.
	 */
	@Override
	public void readCustomAttributes () throws CustomAttributeException {
		super.readCustomAttributes();

		if(myAntennas.size() == 0 || isAntennaChanged() || isRFProductCodeChanged()){
			myAntennas = initialiseAntennas();
			myRFModelLogger.debug(createLogString("initailiseAntennas ",getCreationInfo(), getInstanceName(),
					" myAntennas:", ""+myAntennas));
			if (myAntennas.size()>0) {
				// inform created antennas
				this.firePropertyChange(PROPERTY_ANTENNAS_CREATED, NULL_OBJECT, myAntennas);
			}
		}
		// validateCustomTags later requires both of these limits to be non-zero.
		myMaxTxCount = readCustomAttributeInteger("Num.Of.TX");
        maxRxCount = readCustomAttributeInteger("Num.Of.RX");
        // Must follow any rebuild above, because readSupportAISGDetection sets flags on the
        // antennas that now exist.
        mySupportOfRfChaining = isChainingSupported();
        readSupportAISGDetection();
        readCarrierSeparations();
		myRFModelLogger.trace(createLogString("[Relation] ",
				getCreationInfo(),
				getInstanceName(),
				" max unit counts [Tx: ",""+myMaxTxCount,", Rx: "+ maxRxCount, " Antenna: ",""+myAntennas.size(),"]"));
	}

    /**
     * Reports each change once: the cached code is updated here, so the next call returns false
     * until the code changes again. A null cached code never reports a change.
     */
    protected boolean isRFProductCodeChanged() {
        boolean isRFProductCodeChange = myProductCode != null && !myProductCode.equals(getProductCode());   //  if CA products are changed in background, productcode will be changed.
        if(isRFProductCodeChange) {
            myRFModelLogger.debug("RFModel changed " + myProductCode + " -> " + getProductCode());
            myProductCode = getProductCode();                                 //  reset productcode to avoid to repeat refresh antenna
        }
        return isRFProductCodeChange;
    }

    /**
     * Same once-per-change rule as isRFProductCodeChanged, applied to the antenna port.
     */
    protected boolean isAntennaChanged() {
        boolean isAntennaChanged = myAntennaPort != null && !myAntennaPort.equals(getAntennaPort());   //  if CA products are changed in background, Antenna will be changed.
        if(isAntennaChanged) {
            myRFModelLogger.debug("RFModel Antenna port changed " + myAntennaPort + " -> " + getAntennaPort());
            myAntennaPort = getAntennaPort();                                 //  reset antenna port to avoid to repeat refresh antenna
        }
        return isAntennaChanged;
    }

	public int getNumberOfTx() {
		return myMaxTxCount;
	}

	/**
	 * Counts the distinct linked cells that have MIMO in use.
	 */
	public int countMimoCells() {
		
		int numOfMimoCell = 0;
		Set<AbstractCellModel> cells = getLinkedCells();
		
		for (CellModel cell : cells) {
			
			if (cell.isMimoInUse()) {
				numOfMimoCell ++;
			}
		}
		
		return numOfMimoCell;
	}

    /**
     * Sets the flag on each antenna whose id equals a trimmed entry of Supports.Aisg.Detection, so
     * "ANT1, ANT3" marks ANT1 and ANT3. Flags are never cleared here, and a
     * CustomAttributeException leaves the antennas unchanged.
     */
    private void readSupportAISGDetection() {
        try{
            String[] antennas = readCustomAttributeArray("Supports.Aisg.Detection", ",");
            if (antennas != null) {
                for (String ant : antennas) {
                    for (AntennaModel antenna: myAntennas) {
                        if (antenna.getAntId().equals(ant.trim())) {                                        
                            antenna.setSupportsAISGDetection(true); 
                        }
                    }
                }
            }
        }catch (CustomAttributeException customException) {
            /*Ignore when no antenna attribute*/
        }
    }

    /**
     * Returns -1 when the attribute is missing or not an integer; parseInt of null throws
     * NumberFormatException, which is caught.
     */
    public int getMaxNumberOfCarriers() {
		final String tmp = myUnit.getCustomAttributeValue("Max.Num.Of.Carriers");
		int maxNumOfCarriers = -1;
		try{
			maxNumOfCarriers = Integer.parseInt(tmp);
		}catch (Exception e) {
		}
		return maxNumOfCarriers;

	}

    /**
     * Builds three display strings, overall, TX and RX band, each followed by the bundle's MHz
     * text. One band "1800" gives that band three times. Two bands "1800,2100" give "2100/1800",
     * "1800" and "2100". Four or more bands split by index, even for TX and odd for RX:
     * "1800,2100,900,800" give "2100/1800", "1800/900" and "2100/800". Exactly three bands match
     * no branch and fall to the variant default below.
     */
    public static List<String> createBand(final Unit unit) {
		// get frequency band
    	final List<String> frequencyBands=new ArrayList<String>(3);
        final String frBands = unit.getCustomAttributeValue("Frequency.Band");
        if(frBands != null) {
	        final String[] bands = frBands.trim().split(",");
	        
	        final String mhz = I18n.getI18n().getBundle(RFModel.class).getString("HModel.Mhz_Text");
	        
            if(bands.length == 1) {
	            	frequencyBands.add(bands[0] + mhz);
				frequencyBands.add(bands[0] + mhz);
				frequencyBands.add(bands[0] + mhz);
            } else if(bands.length == 2) {
	        		frequencyBands.add(bands[1] + "/" + bands[0] + mhz);
	        		frequencyBands.add(bands[0] + mhz);
		        	frequencyBands.add(bands[1] + mhz);
            } else if (bands.length>=4) {
                    frequencyBands.add(bands[1] + "/" + bands[0] + mhz);
                    StringBuilder tmp=new StringBuilder();
                    for(int i=0;i<bands.length;i+=2){
                        if(tmp.length()!=0){
                            tmp.append("/");
                        }
                        tmp.append(bands[i]);
                    }
                    frequencyBands.add(tmp+mhz);
                    tmp=new StringBuilder();
                    for(int i=1;i<bands.length;i+=2){
                        if(tmp.length()!=0){
                            tmp.append("/");
                        }
                        tmp.append(bands[i]);
                    }
                    frequencyBands.add(tmp+mhz);
	        }
        }

        // Falls back to the variant-derived band when nothing was built or the first entry is
        // empty, keeping three entries for callers.
        if (frequencyBands.isEmpty() || (frequencyBands.get(0) != null && String.valueOf(frequencyBands.get(0)).length() == 0)) {
        	final String frequencyBand = HWConstants.createFrequencyBandForRadio(unit.getVariant());
        	frequencyBands.add(frequencyBand);
        	frequencyBands.add(frequencyBand);
        	frequencyBands.add(frequencyBand);
        }

        Logger.getLogger(RFModel.class).debug(unit.getUnitType() + unit.getNumber() + " band string is: " + frequencyBands.get(0));

        return frequencyBands;
    }

	/**
	 * Returns a synchronized wrapper over the live list: changes made through it reach myAntennas,
	 * each call creates a new wrapper, and iteration still needs the caller to synchronize on that
	 * wrapper.
	 */
	public List<AntennaModel> getAntennas() {
		return Collections.synchronizedList(myAntennas);
	}


    /**
     * Null entries are skipped.
     */
    public List<AntennaModel> get3GPPCapableAntennas() {

        List<AntennaModel> antennas = new ArrayList<AntennaModel>();

        for (AntennaModel antenna : myAntennas) {
            if (antenna != null && antenna.is3GPPCapable())
                antennas.add(antenna);
        }
        return antennas;
    }

    /**
     * The antennas of this radio that share one AISG stack.
     */
    public List<AntennaModel> getSharedAisgStackAntennas() {
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();
        for (AntennaModel antenna : myAntennas) {
            if (antenna != null && antenna.isSharedAisgStackAntenna()) {
                antennas.add(antenna);
            }
        }
        return antennas;
    }

    /**
     * Whether 3GPP communication is enabled on the shared AISG stack of this radio, that is on
     * any of its shared AISG stack antennas.
     */
    public boolean isStack3GPPEnabled() {
        for (AntennaModel antenna : getSharedAisgStackAntennas()) {
            if (antenna.is3GPPCommunicationEnabled()) {
                return true;
            }
        }
        return false;
    }

    public List<AntennaModel> get3GPPCommunicationEnabledAntennas() {
    	List<AntennaModel> antennas = new ArrayList<AntennaModel>();
    	
    	for (AntennaModel antennaModel : getAntennas()) {
			// Needs both enabled and capable; initialiseAntennas enables 3GPP communication
			// exactly on capable antennas.
			if (antennaModel.is3GPPCommunicationEnabled() && antennaModel.is3GPPCapable()) {
				antennas.add(antennaModel);
			}
		}
    	
    	return antennas;
    }
    
	public List<AntennaModel> getAlarmingAntennas() {
		final List<AntennaModel> tmp = new ArrayList<AntennaModel>(myAntennas.size());
		for (AntennaModel antenna : getAntennas()) {
			if (antenna.getAlarms().size() > 0) {
				tmp.add(antenna);
			}
		}
		return tmp;
	}

	/**
	 * A partially used antenna counts as used.
	 */
	public List<AntennaModel> getUsedAntennas() {
		final List<AntennaModel> tmp = new ArrayList<AntennaModel>(myAntennas.size());
		for(final AntennaModel antenna : myAntennas){
			if (antenna.isUsed() || antenna.isPartiallyUsed()){
				tmp.add(antenna);
			}
		}
		return tmp;
	}

	public List<AntennaModel> getUsedTxAntennas() {
		final List<AntennaModel> tmp = new ArrayList<AntennaModel>(myAntennas.size());
		for (final AntennaModel antenna : myAntennas) {
			if ((antenna.isUsed() || antenna.isPartiallyUsed()) && antenna.isTxSupported()) {
				tmp.add(antenna);
			}
		}
		return tmp;
	}

	/**
	 * Counts distinct cells over the TX groups of TX-capable antennas, so a cell served by two TX
	 * antennas counts once.
	 */
	public int getUsedTxCount() {
		final List<CellModel> list = new ArrayList<CellModel>();
		for (final AntennaModel antenna : myAntennas) {
			if (antenna.isTxSupported()){
				for (CellModel cell : antenna.getTxGroup().getCells()) {
					if (!list.contains(cell)) {
						list.add(cell);
					}
				}
			}
		}
		return list.size();
	}
	/** check number of cells (configuration) scalability */
	public boolean hasScalableCells() {
		for (final AntennaModel antenna : myAntennas) {
			for (CellModel cell:antenna.getLinkedCells()) {
				if (cell.getConfiguration().isScalable()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike getUsedTxCount, sums per antenna, so a cell on the RX groups of two antennas counts
	 * twice. Example: cells A and B on antenna 1 and cell A on antenna 2 give 3.
	 */
	public int getUsedRxCount() {
		int counter = 0;
		for (final AntennaModel antenna : myAntennas) {
            counter += antenna.getRxGroup().getCells().size();
		}
		return counter;
	}
	
	public int getAntennaCount() {
		return myAntennas.size();
	}

	/**
	 * Returns the live list; the class argument is not used.
	 */
	public List<AntennaModel> getAntennas(final Class<AntennaModel> c) {
		return myAntennas;
	}

	public List<MHAModel> getMHAs() {
		return myMHAs;
	}

	/**
	 * Keeps the cabinet's external filters whose ids are among this unit's contained unit ids; the
	 * list is empty before the site and cabinet exist.
	 */
	public List<UnitModel> getExternalFilters() {
		List<UnitModel> externalFilters = new ArrayList<UnitModel>();
		
		SiteModel site = getSiteModel();
		if (site != null && site.getCabinet() != null) {
			for (UnitModel unit : site.getCabinet().getExternalFilters()) {
				if (myUnit.getContainedUnitIds().contains(unit.getId())) {
					externalFilters.add(unit);
				}
			}
		}
		
		return externalFilters;
	}

	public List<UnitModel> getSameBandCombiners() {
		List<UnitModel> sameBandCombiners = new ArrayList<UnitModel>();

        SiteModel site = getSiteModel();
        if (site != null && site.getCabinet() != null) {
            for (UnitModel unit : site.getCabinet().getSameBandCombiners()) {
                if (myUnit.getContainedUnitIds().contains(unit.getId())) {
                    sameBandCombiners.add(unit);
                }
            }
        }

		return sameBandCombiners;
	}

	public List<TiltModel> getTilts() {
		return myTilts;
	}

	/**
	 * Sorts myFans in place on every call, so FANModel's natural order defines the result; callers
	 * get the live list.
	 */
	public List<FANModel> getFans() {
		Collections.sort(myFans);
		return myFans;
	}

	public FANGroupModel getFANGroup() {
		return myFANGroupModel;
	}

	public boolean isUsedInCell(final CellModel cell) {
		for (final AntennaModel antenna : getAntennas()) {
			if (antenna.getLinkedCells().contains(cell)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if radio module is used.
	 * <ul>
	 * <li>If module is first from first FSM in chain that check if any other module exists in chain and if it has RX antenna corning from other module.
	 * <li>If module is connected to OMGPS and third module in some chain 
	 * </ul>
	 */
	public boolean isUsed() {

		// A chained radio counts as used when its chain is used or when the radio itself is.
		// Without an FSP connection the chain comes from the link master by interface; with one it
		// comes from the FSP card. A chain that cannot be found is logged and the radio is
		// reported as unused.
		RadioChain chain = null;

		if (isInChain() && getLinkMaster() != null) {
            if(!isConnectedToFSP()) {
                chain =  getLinkMaster().getRadioChain(getLinkMasterRP3Interface());
            } else {
                SignalProcessorModel fspUnit = getLinkMaster().getPlugableSignalProcessor(getFspNumber());
                if(fspUnit != null) {
                    chain = fspUnit.getRadioChain(getLinkMasterNumber(), getFspNumber(), getFHSNumber() != 0, getLinkIdInterface());
                }

            }

			if(chain == null) {
				myRFModelLogger.error("LinkMasterRP3Interface is missing in SiteConf for " + this.toString());
				return false;
			}

			return chain.isUsed() || isRFUsed();

        } else {
            return isRFUsed();
        }
	}

	/**
	 * Checks if radio module is fully used.
	 * <ul>
	 * <li>If module is first from first FSM in chain that check if any other module exists in chain and if all tx/rx antennas have cells assigned.
	 * <li>If module is connected to OMGPS and third module in some chain 
	 * </ul>
	 */
	public boolean isAllUsed() {
		
		RadioChain chain = null;
		
		// Unlike isUsed, the chain is always taken from the link master by interface, including
		// for FSP-connected radios.
		if (isInChain() && getLinkMaster() != null) {
			
			chain =  getLinkMaster().getRadioChain(getLinkMasterRP3Interface());

			if(chain == null) {
				myRFModelLogger.error("LinkMasterRP3Interface is missing in SiteConf for " + this.toString());
				return false;
			}
			return chain.isUsed() || isRFFullyUsed();
		} else {
			return isRFFullyUsed();
		}
	}

	/**
	 * Needs a known LinkMasterRP3Interface and chaining support. Any position above 1 means
	 * chained. At position 1 the radio is chained only if another cabinet radio has the same
	 * interface value (its number, see getLinkMasterRP3Interface) and a position above 1. Example:
	 * radios at positions 1 and 2 with equal interface values both return true.
	 */
	public boolean isInChain() {
		
        if(hasLinkMasterRP3Interface() && isChainingSupported()) { 
			if(getPositionInChain() > DEFAULT_POSITION) {
				return true;
			} else {
				if(getSiteModel() != null && getSiteModel().getCabinet() != null) {
					for(RFModel rf : getSiteModel().getCabinet().getRFModels()) {
						if( getLinkMasterRP3Interface() == rf.getLinkMasterRP3Interface() && rf.getPositionInChain() > DEFAULT_POSITION) {
							return true;
						}
					}
				} else {
					return false;
				}
			}
			
		}
		
		return false;

	}

    /**
     * No TX and no RX use means unused. Otherwise the radio is used once TX cells reach the cell
     * limit or RX uses reach four per cell. Example: limit 2, TX 1 and RX 8 give true. With a
     * limit of 0 (site not ready), any use counts.
     */
    protected boolean isRFUsed() {

        if (getUsedTxCount() == 0 && getUsedRxCount() == 0){
            return false;
        }

        return getUsedTxCount() >= getMaxCellCount() || getUsedRxCount() >= getMaxCellCount() * 4;
    }

    /**
     * Both limits must be reached here: limit 2 with TX 2 and RX 7 gives false.
     */
    private boolean isRFFullyUsed() {

        if (getUsedTxCount() == 0 && getUsedRxCount() == 0){
            return false;
        }

        return getUsedTxCount() >= getMaxCellCount() && getUsedRxCount() >= getMaxCellCount() * 4;
    }

	/**
	 * MIMO doubles the TX allowance: a limit of 3 allows 6 TX cells when any linked cell uses
	 * MIMO.
	 */
	public boolean isUsedTxValid() {
		return isUsedInMimoCell()?
				(getUsedTxCount() <= getMaxCellCount() * 2):
				(getUsedTxCount() <= getMaxCellCount());
	}

    /**
     * @return true if radios module is blockable
     */
    @Override
    public boolean isBlockableActionsAllowed() {
        // Nothing is blockable before relations are constructed. A shared radio controlled by
        // another master is not blockable; other shared radios follow the module rule rather than
        // the superclass rule.
        if( !areRelationsConstructed()) {
            return false;
        }
        
        if (isShared()) {
        	
        	if (isSharedByAnotherMasterModel()) {
        		return false;
        	} else {
        		return isModuleBlockableActionsAllowed();
        	}
        	
        } else {
        	return super.isBlockableActionsAllowed();
        }
    }
    
	public List<? extends AntennaModel> getTxAntennasLinkedToCell(final String lcrId) {
		return getAntennasUsedInCell(lcrId, true);
	}

	public List<AntennaModel> getTxAntennas() {
		List<AntennaModel> tmp = new ArrayList<AntennaModel>();
		for (AntennaModel antenna : myAntennas) {
			if (antenna.isTxSupported()) {
				tmp.add(antenna);
			}
		}
		return tmp;
	}
	
	// get tx antennas used in cell OR all antennas used in cell
	public List<? extends AntennaModel> getAntennasUsedInCell(final String lcrId, 
			final boolean onlyTxAntennas) {
		
		// With onlyTxAntennas set, the RX-only antennas of the cell are skipped; otherwise every
		// antenna used in the cell is returned.
		final List<AntennaModel> antennas = new ArrayList<AntennaModel>();
		
		for (final AntennaModel antenna : getAntennas()) {
			if (antenna.isUsedInCell(lcrId)) {	
				if (onlyTxAntennas && antenna.isTxSupported()) {
					antennas.add(antenna);
				} else if (!onlyTxAntennas) {
					antennas.add(antenna);
				}
			}
		}
		
		return antennas;
	}
	
	public List<? extends AntennaModel> getAntennasUsedInCell(final String lcrId) {
		return getAntennasUsedInCell(lcrId, false);
	}

	public boolean sharesSameCell(AntennaModel antenna1, AntennaModel antenna2) {
		return sharesSameLcr("", antenna1, antenna2);
	}

	/**
	 * Returns true when both antennas link to an equal cell, skipping cells of antenna1 whose id
	 * text equals ignoreLcrId; null antennas give false. sharesSameCell passes "", so it skips
	 * only a cell whose id text is empty.
	 */
	public boolean sharesSameLcr(String ignoreLcrId, AntennaModel antenna1,
			AntennaModel antenna2) {
		if (antenna1 !=null && antenna2 !=null) {
			for (CellModel lcr1 : antenna1.getLinkedCells()) {
				String lcrId1 = "" + lcr1.getCellId();
				if (!lcrId1.equals(ignoreLcrId)) {
					for (CellModel lcrId2 : antenna2.getLinkedCells()) {
						if (lcr1.equals(lcrId2)) {
							return true;
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public String getFrequencyBand() {
		return getFrequencyBandWithMHZ(myFrequencyBand);
	}
	
	public String getTxFrequencyBandWithMHZ() {
		return getFrequencyBandWithMHZ(myTxFrequencyBand);
	}
	
	/**
	 * Removes the literal "MHz", splits on '/', drops repeats and appends "MHz" once, and returns
	 * "" for null. "1800/1800MHz" gives "1800MHz", while "2100/1800MHz" stays unchanged. Repeats
	 * are found with String.contains, so a band that is a substring of an earlier one, like "80"
	 * after "1800", is dropped as well.
	 */
	private String getFrequencyBandWithMHZ(String frequencyBand) {
		StringBuilder bandText = new StringBuilder();
		if(frequencyBand != null){
            String tmp = frequencyBand.replace("MHz", "");
            String[] bands = tmp.trim().split("/");
            for(String band : bands) {
                if (!bandText.toString().isEmpty() && !bandText.toString().contains(band))
                    bandText.append("/");

                if(!bandText.toString().contains(band))
                    bandText.append(band);
            }
			if (!bandText.toString().contains("MHz")) {
				bandText.append("MHz");
			}
		}
		return bandText.toString();
	}
	public String getTxFrequencyBand() {
		return myTxFrequencyBand;
	}
	public String getRxFrequencyBand() {
		return myRxFrequencyBand;
	}
	
	public String getUsedFrequencyBand() {
		return myUsedFrequencyBand;
	}

	public void setUsedFrequencyBand(final String band) {
		this.myUsedFrequencyBand = band;
	}

	/**
	 * Adds one radio result carrying areRelationsConstructed(), and only for existing units; for
	 * other units the results are empty.
	 */
	@Override
	public ValidationResults isValid(final Validator validator) {

		final ValidationResults results = new ValidationResults();

		if (myUnit.getExist()) {
			results.addResult(new Result(HWValidator.Keys.RADIO, areRelationsConstructed()));
		}

		return results;
	}

	/**
	 * Returns false when any number has no antenna or when fewer than two numbers are given.
	 * Otherwise each antenna is checked against the first: numbers 1, 2 and 3 need antennas 2 and
	 * 3 to share a cell with antenna 1.
	 */
	public boolean areAntennasUsedInSameCell(final int ... antennas) {
		final List<AntennaModel> tmp = new ArrayList<AntennaModel>(antennas.length);
		AntennaModel ant;
		for (int number: antennas) {
			ant = getAntenna(number);
			if (ant != null) {
				tmp.add(ant);
			}
		}
		if (tmp.size() != antennas.length) {
			return false;
		}

		AntennaModel compared = tmp.size() > 0 ? tmp.get(0) : null;
		if (tmp.size() > 1) {
			for (AntennaModel ant1: tmp) {
				if (!ant1.equals(compared)) {
					if (!ant1.isUsedInSameCell(compared)) {
						return false;
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	// checks if any cell using radio has MIMO in use
	public boolean isUsedInMimoCell() {
		for (CellModel cell : getLinkedCells()) {
			if (cell.isMimoInUse()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when MIMO and non-MIMO cells both use the radio.
	 */
	public boolean isUsedInMixedCell() {
		if (isUsedInMimoCell()) {
			for (CellModel cell : getLinkedCells()) {
				if (!cell.isMimoInUse()) {
					return true;
				}
			}				
		}
		return false;
	}

	/**
	 * Valid only when the TX and RX limits are non-zero and equal to the counted contained units,
	 * at least one antenna exists, and the number of core antenna units equals the number of
	 * parsed antennas. Example: Num.Of.TX 2 with two TX units, Num.Of.RX 4 with four RX units, two
	 * antenna ports and two antenna units give true.
	 */
	@Override
	protected boolean validateRelations() {

		boolean validStatus =
			validateCustomTags() && myMaxTxCount == myTxCount && maxRxCount == myRxCount &&
			myAntennas.size() > 0 && myCoreAntennaCount == myAntennas.size();

		logRelationStatus(validStatus);
		return validStatus;
	}

	@Override
	protected Map<String, Integer> updateContainedUnitCounts () {

		// Counts the core model's children for copies and the unit's own children otherwise; types
		// that are absent count as 0.
		Map<String, Integer> countMap = countContainedUnits(isCopy()? getCoreModel().getContainedUnits() : myUnit.getContainedUnits(), 2);

		myTxCount =  countMap.containsKey(HWConstants.TX) ? countMap.get(HWConstants.TX) : 0;
		myRxCount =  countMap.containsKey(HWConstants.RX) ? countMap.get(HWConstants.RX) : 0;
		myCoreAntennaCount = countMap.containsKey(HWConstants.ANTENNA_UNIT_NAME) ? countMap.get(HWConstants.ANTENNA_UNIT_NAME) : 0;

		logUnitCounts();
		return countMap;
	}

	/**
	 * This method should be called throughout site recovery when logical structure is filling with model objects. 
	 * Adds model units that are not yet present in the logical structure. 
	 */
	@Override
	protected void addMissingContainedUnits(final List<UnitModel> copyOfContainedUnits) {
		// Runs updateFans after the superclass has added the missing units.
		super.addMissingContainedUnits(copyOfContainedUnits);
		updateFans();
	}
	
	/**
	 * Deletion runs before creation, both always run, and one change event covers both.
	 */
	public void updateFans() {
		final boolean fanDeleted = deleteObsoleteFans();
		final boolean fanAdded = createMissingFans();
		if (fanDeleted || fanAdded) {
			firePropertyChange();
		}
	}

	/**
	 * Without a fan group this returns true, so updateFans then fires a change event on every
	 * call. Otherwise a FANModel is created for each unit of the group's editable model that is
	 * not yet in myFans, with the same listeners addContainedUnit registers. The loop iterates
	 * over a copy of the group's unit list.
	 */
	protected boolean createMissingFans() {
		if (myFANGroupModel == null) {
			return true;
		}
		
		boolean added = false;
		final List<Unit> tmp = new ArrayList<Unit> (myFANGroupModel.getCoreEditableModel().getContainedUnits());
		for (Unit tmpFan: tmp) {
			if (getFan(tmpFan.getId()) ==  null) {
				final FANModel fan = createFANModel(tmpFan);
				fan.addPropertyChangeListener(this);
				fan.addPropertyChangeListener("fanState", this);
				myFans.add(fan);
				added = true;
			}
		}

		return added;
	}
	
	public FANModel createFANModel(final Unit fanUnit) {
		final FANModel fan = isCopy()? new FANModel(fanUnit,myTimeStamp): new FANModel(fanUnit);
		return fan;
	}

	public void setMyFANGroupModel(final FANGroupModel myFANGroupModel) {
		this.myFANGroupModel = myFANGroupModel;
	}
	
	/**
	 * Removes objects related to fans.
	 */
	protected boolean deleteObsoleteFans() {
		// A fan stays while this unit or the fan group's editable unit still contains its id.
		// Otherwise its listeners are removed, it is destroyed, and it is dropped through the
		// iterator, which avoids a ConcurrentModificationException.
		boolean removed = false;
		
		final ListIterator<FANModel> iter = myFans.listIterator();
		while (iter.hasNext()) {
			FANModel fan = iter.next();

			if (myUnit.getContainedUnit(fan.getId()) == null) {
				if ((myFANGroupModel == null) || (myFANGroupModel.getCoreEditableModel().getContainedUnit(fan.getId()) == null)) {
					fan.removePropertyChangeListener(this);
					fan.removePropertyChangeListener("fanState", this);
					fan.destroy();
					iter.remove();
					removed = true;
				}
			}
		}

		return removed;
	}

	@Override
	protected boolean validateCustomTags() {
		// A zero for either limit read in readCustomAttributes fails relation validation.
		return myMaxTxCount != 0 && maxRxCount != 0;
	}

	protected List<MHAModel> initialiseMHAs() {
		return new ArrayList<MHAModel>();
	}

	protected List<TiltModel> initialiseTilts() {
		return new ArrayList<TiltModel>();
	}
	
	/**
	 * Tears children down in a fixed order: the core RF model (unregistering its three listeners
	 * and, for copies, deleting its editable unit from the cabinet), then the antennas, the list
	 * contents, the fans and the fan group, and finally the superclass. MHAs and tilts are only
	 * cleared, not destroyed.
	 */
	@Override
	public void destroy() {
		if (myCoreRF != null) {
            myCoreRF.removePropertyChangeListener("containedUnitAdded", this);
            myCoreRF.removePropertyChangeListener("containedUnitRemoved", this);
            myCoreRF.removePropertyChangeListener(this);
            myCoreRF.destroy();
            // For copies, the core RF unit is deleted from the editable cabinet only when that
            // cabinet exists.
            if (isCopy() && getCoreEditableModel().getCabinet()!=null) {
                getCoreEditableModel().getCabinet().deleteUnit(myCoreRF.getCoreEditableModel());
            }
            myCoreRF = null;
        } 
        for (AntennaModel antenna : getAntennas()) {
			antenna.destroy();
		}
        myAntennas.clear();
        myMHAs.clear();
        myTilts.clear();
        for (final FANModel fan : myFans) {
        	fan.destroy();
            if (isCopy()) {
                getCoreEditableModel().getCabinet().deleteUnit(fan.getCoreEditableModel());
            }
        }

		if (myFANGroupModel != null) {
			myFANGroupModel.destroy();
			if (isCopy()) {
				getCoreEditableModel().getCabinet().deleteUnit(myFANGroupModel.getCoreEditableModel());
			}
		}

		myFans.clear();
        super.destroy();
	}

	/**
	 * Parses Antenna.Port. Entries end with ';', and the delimiter also drops non-word characters
	 * before it. In each entry the first single digit is the antenna number, and a later "TX"
	 * marks TX support. Example: "ANT1 TX;ANT2;" builds antenna 1 with TX and antenna 2 without.
	 * Only one digit is read, so "ANT12" becomes antenna 1.
	 */
	protected List<AntennaModel> initialiseAntennas() {
		final String antennaDefinition = myUnit.getCustomAttributeValue("Antenna.Port");
		final List<AntennaModel> antennas = new ArrayList<AntennaModel>(4);

		try {
			final Scanner scanner = new Scanner(antennaDefinition).useDelimiter("\\W*;");

			//Extract antenna num and tx/rx info
			while (scanner.hasNext()) {
				final Scanner singleLineScanner = new Scanner(scanner.next());				
				// Arguments are evaluated left to right, so the TX search starts after the digit
				// and a "TX" written before the number is not found.
				final AntennaModel antenna = createAntenna(singleLineScanner.findInLine("\\d"), singleLineScanner.findInLine("W*TX") != null);	
				
				// Each antenna reports to update, uses this radio as its filter and receives its
				// core antenna unit when one exists.
				antenna.addObserver(this);
				antenna.setFilter(this);
				setCoreObjectToAntenna(antenna);

				// 3GPP communication starts enabled exactly on capable antennas.
				antenna.set3GPPCommunicationEnabled(antenna.is3GPPCapable());
				
				antennas.add(antenna);
				myRFModelLogger.trace(createLogString(
						getCreationInfo(),
						getInstanceName(),
						" created antenna: ", antenna.toString(), "(" , "" + antenna.getId(), ")", " TX supported: ", "" + antenna.isTxSupported()));
			}

		} catch (final Exception ex) {
			// A missing attribute or a bad entry stops parsing; the antennas built so far are kept
			// and the failure is logged.
			myRFModelLogger.error(createLogString(
					getCreationInfo(),
					getInstanceName(),
					" failed to create antennas from: ", antennaDefinition, " "));
		}
		// Counted even when parsing stopped early.
		myMaxAntennaCount = antennas.size();
		return antennas;
	}

	/**
	 * Parses Antenna.Port again the same way as initialiseAntennas instead of asking the antenna
	 * models, so it reflects the current attribute. An entry without a digit makes Integer.valueOf
	 * throw NumberFormatException, which ends parsing and gives false.
	 */
	public boolean isTXAntenna(final int antennaNumber) {
		final String antennaDefinition = myUnit.getCustomAttributeValue("Antenna.Port");

		boolean isTxAntenna = false;

		try {
			final Scanner scanner = new Scanner(antennaDefinition).useDelimiter("\\W*;");

			//Extract antenna num and tx/rx info
			Scanner singleLineScanner;
			while (scanner.hasNext()) {
				singleLineScanner = new Scanner(scanner.next());

				if ( Integer.valueOf(singleLineScanner.findInLine("\\d")) == antennaNumber) {
					if (singleLineScanner.findInLine("W*TX") != null) {
						isTxAntenna =true;
						break;
					}
				}
			}
		} catch (Exception ex) {
			myRFModelLogger.error("Failed to parse antennas from: " + antennaDefinition);
		}
		return isTxAntenna;
	}
	
	/**
	 * Picks the first antenna unit whose Antenna.Line equals the antenna id or, when that unit has
	 * no Antenna.Line, whose number equals the antenna number.
	 */
	protected void setCoreObjectToAntenna(final AntennaModel ant) {
		for (Unit unit : myUnit.getContainedUnits()) {
        	if (unit.getUnitType().equals(HWConstants.ANTENNA_UNIT_NAME) && 
                    (unit.getCustomAttributeValue("Antenna.Line") != null ? unit.getCustomAttributeValue("Antenna.Line").equals(ant.getAntId()) : unit.getNumber() == ant.getNumber()) ) {
                ant.setCoreAntennaObject(unit);
				break;
			}
		}
	}

	/** overridable for creating mock version(s) */
	protected AntennaModel createAntenna(final String antennaNumber, final boolean isTxAntenna) {
		return new AntennaModel(this, antennaNumber, isTxAntenna);
	}
	
	private void logUnitCounts() {
		myRFModelLogger.trace(createLogString(
				"[Relation] ",
				getCreationInfo(),
				getInstanceName(),
				" current unit counts [",
                "Tx count: ", "" + myTxCount,
				", Rx Count: ", "" + myRxCount,
				", Ant count: ",""+ myCoreAntennaCount, "]"));
	}

	private void logRelationStatus(final boolean result) {
		myRFModelLogger.trace(createLogString("[Relation] ",
				getCreationInfo(),
				getInstanceName(),
				" exist: " , ""+ myUnit.getExist(),
				" current relation status: " ,  "" + result));
	}

	/**
	 * Example: "10" looks up Supported.10MHz.TestModel.Types.
	 */
	public String getSupportedTestModelTypes (String bandWidth) {
		return myUnit.getCustomAttributeValue(MessageFormat.format("Supported.{0}MHz.TestModel.Types", bandWidth));
	}

	/**
	 * Returns 0 when absent; a non-integer throws NumberFormatException, here and in
	 * getNumberOfEACInputs.
	 */
	@Override
	public int getNumberOfEACOutputs() {
		String tmp = myUnit.getCustomAttributeValue("Num.Of.EAC.Outputs");
		return tmp==null?0:Integer.parseInt(tmp);
	}

	@Override
	public int getNumberOfEACInputs() {
		String tmp = myUnit.getCustomAttributeValue("Num.Of.EAC.Inputs");
		return tmp==null?0:Integer.parseInt(tmp);
	}

    /**
     * Routes events from the core RF model, the fans and the fan group registered in
     * addContainedUnit and createMissingFans.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
		if (event.getPropertyName().equals("containedUnitAdded")) {
			myRFModelLogger.trace(getCreationInfo() + "[Relation] got notif from CoreFR unit addition");

			Unit unit = (Unit)event.getNewValue();
			// A fresh list of the current children is built so that a unit already known, for
			// example from recovery, is not added twice.
			List<UnitModel> containedUnits = new ArrayList<UnitModel>();
			createContainedUnitsCopy(containedUnits);
			if(!hasContainedUnit(unit.getId(), containedUnits)) {
				addContainedUnit(unit);
				myRFModelLogger.trace(getCreationInfo() + "[Relation] added contained unit " + unit.getUnitType() + unit.getNumber() + " through CoreFR notification. Starts to validate relations");
                // Relation status is recomputed; only a flip is reported, and copies never notify
                // the HW service or listeners.
                boolean relationStateChanged = handleRelationsStatusUpdate();
                if (relationStateChanged && !isCopy()) {
                    myHwService.fireHWStateChanged();
					// The old value is the negation of the new one because this event is only
					// fired on a flip.
					firePropertyChange("relationsChanged", Boolean.valueOf(!areRelationsConstructed()), Boolean.valueOf(areRelationsConstructed()));
				}
			}
		} else if (event.getPropertyName().equals("containedUnitRemoved")) {
			myRFModelLogger.trace(getCreationInfo() + "[Relation] got notif from CoreFR unit removal");

			removeContainedUnitModel((UnitModel)event.getOldValue());
			myRFModelLogger.trace(getCreationInfo() + "[Relation] removed contained unit through CoreFR. Starts to validate relations");
			
			boolean relationStateChanged = handleRelationsStatusUpdate();
            if (relationStateChanged && !isCopy()) {
                myHwService.fireHWStateChanged();
                firePropertyChange("relationsChanged", Boolean.valueOf(!areRelationsConstructed()), Boolean.valueOf(areRelationsConstructed()));
            }
        } else if (event.getPropertyName().equalsIgnoreCase("fanCountChange")) {
			// A fan count change rebuilds myFans.
			updateFans();
		} else if (event.getPropertyName().equalsIgnoreCase("fangroupState") || event.getPropertyName().equalsIgnoreCase("fanState")) {
			firePropertyChange();
		} else {
			// Any other event is fired again unchanged, so the radio's listeners see core RF and
			// fan events as the radio's own.
			firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
		}
	}
	
	/**
	 * Reads the attributes again first, which may replace the antennas, then rebuilds the usage
	 * for every cell that lists one of them. Any exception, including one from a missing site or
	 * cabinet, is logged and ends recovery with the work done so far.
	 */
	@Override
	protected void recoverRelations() {
		try {
			readCustomAttributes();
			for (AbstractCellModel cell : getSiteModel().getCabinet().getCells()) {
				for (AntennaModel antenna : getAntennas()) { 
					if (cell.getAntennas().contains(antenna)) {
						RxTxUsageModel rxTx = cell.createTxRxUsageForAntenna(antenna);
						antenna.use(cell, rxTx);
						myRFModelLogger.trace(createLogString("TxRx Usage: " ,
								getCreationInfo(), getInstanceName(), " Antenna ", ""+antenna, " Tx/Rx usage:", "" + rxTx.isTxUsed() + "/" + rxTx.isRxUsed()));
					}
				}
			}
		} catch (Exception e) {
			myRFModelLogger.error("recover relations failed:", e);
		}
	}

    public int getMaxAntennaCount() {
        return myMaxAntennaCount;
    }

    /**
     * Lists the link master with its interface, then each secondary link that resolves to a BB and
     * has an interface, separated by ", ".
     */
    public String getLinkToForUI() {
        BBModel masterModel = getLinkMaster();
        StringBuilder linkedTo = new StringBuilder();
        if(masterModel != null) {
            linkedTo.append(TextUtils.format("Unit_Linkedto_Value", masterModel.getInstanceName(), getLinkMasterRP3InterfaceForLinkTo()));
        }

        // Reads SecondaryLink1 up to SecondaryLinkN, where N is the number of matching keys, so a
        // gap in the numbering leaves the highest links unread.
        for(int i = 1; i <= getCountOfSecondaryLink(); i++) {
            BBModel secondaryLinkBB = getSecondaryLink(i);
            int secondaryLinkRP3Interface  = getSecondaryLinkRP3Interface(i);
            if(secondaryLinkBB != null && -1 != secondaryLinkRP3Interface) {
                linkedTo.append(", ").append(TextUtils.format("Unit_Linkedto_Value", secondaryLinkBB.getInstanceName(), secondaryLinkRP3Interface));
            }
        }

        return linkedTo.toString();

    }

    /**
     * Counts keys that start with SecondaryLink and end with ID, so SecondaryLink1ID and
     * SecondaryLink2ID give 2.
     */
    private int getCountOfSecondaryLink() {
        int count = 0;
        Iterator<String> iter = myUnit.getCustomAttributeKeys();

        while(iter.hasNext())
        {
            String key = iter.next();
            if(key.startsWith("SecondaryLink") && key.endsWith("ID")) {
                count ++;
            }
        }

        return count;
    }

    //LinkedMasterRP3Interface can be Unknown
    public boolean hasLinkMasterRP3Interface() {
        // A missing attribute counts as present, because only the unknown marker is rejected.
        String tmp = myUnit.getCustomAttributeValue("LinkMasterRP3Interface");
        return !"Coreasset_Unknown".equalsIgnoreCase(tmp);
    }

	/**
	 * The interface value is the radio's own number, not the LinkMasterRP3Interface attribute;
	 * that attribute is only read for display in getLinkMasterRP3InterfaceForLinkTo.
	 */
	public int getLinkMasterRP3Interface() {
        return getNumber();
	}
    
    public int getLinkMasterRP3InterfaceForLinkTo() {
        String tmp = myUnit.getCustomAttributeValue("LinkMasterRP3Interface");
        // Falls back to the radio number when the attribute is missing or unknown; any other
        // non-number throws NumberFormatException.
        return (tmp != null && !tmp.equals("Coreasset_Unknown")) ? Integer.parseInt(tmp) : getNumber();
    }

    /**
     * Returns -1 when SecondaryLink{id}RP3Interface is missing or not an integer; getLinkToForUI
     * skips such links.
     */
    public int getSecondaryLinkRP3Interface(final int id)  {
        String tmp = myUnit.getCustomAttributeValue(MessageFormat.format("SecondaryLink{0}RP3Interface", id));
        try {
            return Integer.parseInt(tmp);
        } catch (Exception e) {
            return -1;
        }
    }
    
    /**
     * PositionInChain wins. When it is missing or unknown, the last '_' part of _logicalId is
     * used, so "x_y_3" gives 3. Any parse failure gives DEFAULT_POSITION.
     */
    public int getPositionInChain() {
        String tmp = myUnit.getCustomAttributeValue("PositionInChain");
        String logicalId = myUnit.getCustomAttributeValue("_logicalId");
        if(tmp == null || tmp.equals("Coreasset_Unknown")) {
            if(logicalId == null || logicalId.equals("Coreasset_Unknown")) {
                return DEFAULT_POSITION;
            } else {
                try {
                    String[] logicalIdArr = logicalId.split("_");
                    return Integer.parseInt(logicalIdArr[logicalIdArr.length - 1]);
                } catch (NumberFormatException e) {
                    return DEFAULT_POSITION;
                }
            }
        } else {
            try {
                return Integer.parseInt(tmp);
            } catch (NumberFormatException e) {
                return DEFAULT_POSITION;
            }
        }
    }

    /**
     * Returns null without a site model. An unparsable id becomes -1 through getIntValue before
     * the cabinet lookup, and any exception is logged and gives null.
     */
    public BBModel getSecondaryLink(final int id) {
        try {
            SiteModel siteModel = myHwService.getSiteModel(SiteModel.class);
            if(siteModel == null) {
                return null;
            } else {
                String tmp = myUnit.getCustomAttributeValue(MessageFormat.format("SecondaryLink{0}ID", id));
                return siteModel.getCabinet().getBBModel(getIntValue(tmp));
            }
        } catch (Exception e) {
            myRFModelLogger.error(createLogString("Unexpected error happened in RFModel.getSecondaryLink():" + e.getMessage()));
            return null;
        }
    }

    public int getLinkIdInterface() {
        return getLinkMasterRP3Interface();
    }
    
    public int getlinkIdInterfaceForRadioMaster() {
        return getLinkIdInterface();
    }

    public int getRadioPosition() {
    	int position = getPositionInChain();
    	if(position == 1) {
    		position = 1;
    	}
    	return position;
    }
    

    public boolean isFirstRadioInInterface() {
    	if(getPositionInChain() == 1) {
    		return true;
    	} else {
    		return false;
    	} 
    }
    /**
     * Returns the first connected SM model that reports itself as radio master for this radio, or
     * null.
     */
    public SMModel getRadioMaster() {
    	SiteModel siteModel = myHwService.getSiteModel(SiteModel.class);
        if(siteModel == null) {
            return null;
        } else {
			List<SMModel> connectedModels =  siteModel.getCabinet().getConnectedModelsByRadio(this);
			for (SMModel connectedModel : connectedModels) {
				if( connectedModel.isRadioMaster(this)){
					return connectedModel;
				}
			}
        }
		return null;
    }
    
    
    /**
     * Returns a BB only when exactly one is flagged "TRUE"; none or several give null, as does any
     * exception, which is logged.
     */
    public BBModel getSynchronizationMaster() {
        SiteModel siteModel = null;
        BBModel syncMaster = null;
        int synchronizationMasterCount = 0;
        try {
            siteModel = myHwService.getSiteModel(SiteModel.class);
            if(siteModel == null) {
                return null;
            } else {
                for(BBModel bb : siteModel.getCabinet().getAllBBModels()) {
                	String tmpSyncMaster = bb.getSyncMaster();
                    if(!tmpSyncMaster.equals("Coreasset_Unknown") && "TRUE".equalsIgnoreCase(tmpSyncMaster)) {
                        ++ synchronizationMasterCount;
                        syncMaster = bb;
                    }
                }
            }
        } catch (Exception e) {
            myRFModelLogger.error(createLogString("Unexpected error happened in RFModel.getSynchronizationMaster():" + e.getMessage()));
            return null;
        }

        return  ( synchronizationMasterCount == 1)? syncMaster : null;
    }


	/**
	 * Without LinkMasterID the cabinet's master BB is used; otherwise the id is parsed (an invalid
	 * one becomes -1) and looked up in the cabinet.
	 */
	public BBModel getLinkMaster() {
        String linkMasterID = myUnit.getCustomAttributeValue("LinkMasterID");
        SiteModel siteModel = getSiteModel();
        if(siteModel == null || siteModel.getCabinet() == null) {
            return null;
        } else {
            try {
                return linkMasterID == null ? (BBModel) siteModel.getCabinet().getMasterBBModel() : siteModel.getCabinet().getBBModel(getIntValue(linkMasterID));

            } catch (Exception e) {
                myRFModelLogger.error(createLogString("Unexpected error happened in RFModel.getLinkMaster():" + e.getMessage()));
                return null;
            }
        }
	}

    /**
     * Gives back the FHS this radio is connected to: the FHS of the cabinet whose connected radios
     * include this radio.
     *
     * @return the connected FHS, or null when the radio is connected to no FHS
     */
    public FHSModel getConnectedFHSModel() {
        AbstractCabinetModel cabinet = getCabinetModel();
        if (cabinet == null) {
            return null;
        }
        for (FHSModel fhsModel : cabinet.getFHSModels()) {
            if (fhsModel != null && fhsModel.getConnectedRadios().contains(this)) {
                return fhsModel;
            }
        }
        return null;
    }

    /**
     * @return true when the unit of this radio is reported commissioned; an unknown status counts
     *         as not commissioned
     */
    public boolean getCommissionedStatus() {
        return Boolean.TRUE.equals(myUnit.getCommissionedStatus());
    }

    /**
     * Falls back to DEFAULT_SYSTEM_NUMBER when no link master resolves.
     */
    public int getLinkMasterNumber() {
        BBModel linkMaster = getLinkMaster();
        if (linkMaster != null) {
            return linkMaster.getNumber();
        } else {
            return DEFAULT_SYSTEM_NUMBER;
        }
    }

    /**
     *
     * @return the string type if the link master is exists.
     */
    public String getLinkMasterType() {

        BBModel linkMaster = getLinkMaster();
        if (linkMaster != null) {
            return linkMaster.getType();
        } else {
            return HWConstants.SYSTEM;
        }
    }
    
    /**
     *
     * @return the unit name of the link master  if the link master is exists.
     */
    public String getLinkMasterUnitName() {
    	
        BBModel linkMaster = getLinkMaster();
        if (linkMaster != null) {
            return linkMaster.getUnitName();
        } else {
            return "";
        }
    }

    /**
     * Logs and returns -1 when the value is null or not an integer.
     */
    private int getIntValue (final String value) {
		int intValue = -1;
		try{
			intValue = Integer.parseInt(value);
		}catch(Exception e){
			myRFModelLogger.error("Failed to parse [" + value + "] to integer: " + e.getMessage());
		}
		return intValue;
	}

	/**
	 * Returns "Coreasset_Unknown" when the attribute is absent.
	 */
	public String getRadioConnections() {
        String tmp = myUnit.getCustomAttributeValue("RadioConnections");
        return (tmp == null) ? "Coreasset_Unknown" : tmp;
	}
    
	public String getIPAddressUsage() {
		return myUnit.getCustomAttributeValue("IPAddressUsage");
	}
	
	/**
	 * Case-insensitive match of "Shared"; "SharedCDMA" is a different value (see isSharedCDMA).
	 */
	public boolean isShared() {
		return "Shared".equalsIgnoreCase(getIPAddressUsage());
	}
	
	/**
	 * Writes one of the two values that isShared distinguishes.
	 */
	public void setShared(final boolean shared) {
		if (shared) {
			myUnit.setCustomAttribute("IPAddressUsage", "Shared");
		} else {
			myUnit.setCustomAttribute("IPAddressUsage", "Dedicated");
		}
	}

    /**
     * Sort key of link master × 100 + number × 10 + position, so 1, 2 and 3 give 123. A number or
     * position of 10 or more spills into the next digit, so keys of different radios can coincide.
     */
    public int getComparableNumber() {
        int positionInChain = getPositionInChain();

        return getLinkMasterNumber()* 100 + getNumber()* 10 + positionInChain;
    }

    /* Get max number of tx for each group,  -1 means no limitation initially */
    public int getMaxNumberOfTxPerLCG() {

        // A blank value counts as missing; a non-integer throws NumberFormatException.
        String tmp = myUnit.getCustomAttributeValue("Max.Number.Of.Tx.Lcg");
        return (tmp != null && !tmp.trim().isEmpty()) ? Integer.parseInt(tmp) : -1;
    }

    // Get module Max carrier Spacing
	// initially -1 means absence
    public Double getModuleMaxCarrierSpacing() { 
        // The -1 fallback is widened and boxed to Double -1.0; a non-numeric value throws
        // NumberFormatException. The TX and RX variants below behave the same way.
        String tmp = myUnit.getCustomAttributeValue("Module.Max.Carrier.Spacing");
        return (tmp != null && !tmp.trim().isEmpty()) ? Double.valueOf(tmp) : -1;
    }
    
    // Get Module Max Tx Carrier Spacing
	// initially -1 means absence 
    public Double getModuleMaxTXCarrierSpacing() { 
        String tmp = myUnit.getCustomAttributeValue("Module.Max.Tx.Carrier.Spacing");
        return (tmp != null && !tmp.trim().isEmpty()) ? Double.valueOf(tmp) : -1;
    }
    
    // Get Power Density Limit as map
	// the key is power value and value is bandwidth array
	// initially empty map
	public Map<String, List<String>> getPowerDensityLimitProperty() {
		
		// Entries are separated by ';', each with the power first and then its bandwidths:
		// "40,5,10;43,20" gives {40=[5, 10], 43=[20]}. Insertion order is kept, a repeated power
		// replaces the earlier entry, and an exception stops parsing with the entries read so far.
		Map<String, List<String>> result = new LinkedHashMap <String, List<String>>();
		try {
			String temp = myUnit.getCustomAttributeValue("Power.Density.Limit");
			if (temp == null) {
				myRFModelLogger.error("Attribute \"Power.Density.Limit\" is missing.");
				return result;
			}
			
			String[] powerDensityLimit = temp.split(";");
			for (String str : powerDensityLimit) {
				String[] array = str.split(",");
				List<String> bandWidths = new ArrayList<String>();
				String power = array[0].trim();
				for (int i = 1; i <= array.length - 1; i++) { 
					bandWidths.add(array[i].trim());// 0 is power value, 1 to max value is bandwidth
				}
				result.put(power, bandWidths);
			}
		} catch (Exception e) {
			myRFModelLogger.error("getPowerDensityLimit.error=" + e.getMessage(), e);
		}
		return result;
	}
	
	// Get AntennaGroup-level Max carrier Spacing
	// initially empty map
	public Map<String, Integer> getAntennaGroupLevelMaxCarrierSpacing() {
		// Each entry ends with the spacing, and all fields before it form the group key:
		// "ANT1,ANT2,20;ANT3,15" gives {"ANT1,ANT2"=20, "ANT3"=15}.
		Map<String, Integer> result = new LinkedHashMap<String, Integer>();
		try {
			String temp = myUnit.getCustomAttributeValue("AntennaGroup.Max.Carrier.Spacing");
			if (temp == null) {
				myRFModelLogger.error("Attribute \"AntennaGroup.Max.Carrier.Spacing\" is missing.");
				return result;
			}
			
			String[] antennaGroupSpacing = temp.split(";");
			for (String str : antennaGroupSpacing) {
				String[] array = str.split(","); 
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < array.length - 1; i++) {
					sb.append(array[i]).append(",");
				}
				// An entry with a single field leaves sb empty, so this throws
				// StringIndexOutOfBoundsException, which the catch below logs, ending parsing with
				// the entries read so far.
				sb.deleteCharAt(sb.length() - 1); // delete ","
				String antennaGroup = sb.toString();
				Integer spacing = Integer.parseInt(array[array.length - 1]);
				result.put(antennaGroup , spacing);
			}

		} catch (Exception e) {
			myRFModelLogger.error("getAntennaGroupLevelMaxCarrierSpacing.error=" + e.getMessage(), e);
		}
		return result;
	}
	
    // Get Module Max Rx Carrier Spacing
	// initially -1 means absence
    public Double getModuleMaxRXCarrierSpacing() { 
        String tmp = myUnit.getCustomAttributeValue("Module.Max.Rx.Carrier.Spacing");
        return (tmp != null && !tmp.trim().isEmpty()) ? Double.valueOf(tmp) : -1;
    }
    
    /* Get max number of rx for each group, -1 means no limitation initially */
    public int getMaxNumberOfRxPerLCG() {

        String tmp = myUnit.getCustomAttributeValue("Max.Number.Of.Rx.Lcg");
        return (tmp != null && !tmp.trim().isEmpty()) ? Integer.parseInt(tmp) : -1;
    }
    /**
     * Radios order by getComparableNumber, other unit models by the superclass order, and any
     * other object throws IllegalArgumentException.
     */
    @Override
    public int compareTo( Object o) {
        if (o instanceof RFModel) {
            RFModel rfToCompare = (RFModel)o;
            return getComparableNumber() - rfToCompare.getComparableNumber();
        } else if (o instanceof UnitModel) {
            return super.compareTo(o);
        } else {
            throw new IllegalArgumentException("Type " + o.getClass().getSimpleName() + " can't be compared to type " + this.getClass().getSimpleName());
        }
    }

    /**
     * Rebuilds the three band strings from the editable core model and resets the used band to the
     * overall band.
     */
    public void initFrequencyBands() {
    	List<String> bands = RFModel.createBand(this.getCoreEditableModel());
        myFrequencyBand = bands.get(0);
        myTxFrequencyBand = bands.get(1);
        myRxFrequencyBand = bands.get(2);
		myUsedFrequencyBand = myFrequencyBand;
	}

	/**
	 * Free when the radio is unused or already serves this cell.
	 */
	public boolean isFreeForNewCell(final CellModel cell) {
		if (!isUsed() || getLinkedCells().contains(cell)) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * Called by the antennas; null arguments and the CONFIG_CHANGE marker are ignored, and
     * anything else syncs the antenna's usage.
     */
    @Override
    public void update(final Observable o, final Object arg) {
		if (o instanceof AntennaModel && arg != null && !arg.toString().equals(CONFIG_CHANGE)) {
			AntennaModel model = (AntennaModel) o;

            updateAntennaModelState(model);
		}
	}

    /**
     * Only copies write back: the antenna's siteconf name becomes a custom attribute holding its
     * usage, and the whole map is set back on the unit.
     */
    protected void updateAntennaModelState(AntennaModel model) {
        if (isCopy()) {
            Map<String,String> customAttributes = myUnit.getCustomAttributes();
            customAttributes.put(model.getSiteconfName(), model.getSiteconfUsage());
            myUnit.setCustomAttributes(customAttributes);
        }
    }

    @Override
    public String getInstanceName() {
		return getUnitName() + " " + getIdentifier();
	}

    public boolean isClimateControlProfilingSupported() {
        final String climateControlSupportedValue = myUnit.getCustomAttributeValue("Fan.Control.Profiles.Supported");
        return "TRUE".equalsIgnoreCase(climateControlSupportedValue);
    }
    
    /**
     * A missing, empty or unknown Rm.Type means unsupported. The parsed release is compared as raw
     * IEEE 754 bits, which for non-negative doubles order the same way as the values, so 2.3 and
     * above pass.
     */
    public boolean isLinkSpeedSupported() {
        String rmType = getRmType();
        
    	if (rmType == null || rmType.length() == 0 || "Coreasset_Unknown".equals(rmType)) {
    		return false;
        } else {
        	Double rmRelease = Double.valueOf(com.nokia.em.poseidon.util.TextUtils.parseVersionNumber(rmType));
        	
        	long actualVersion = Double.doubleToLongBits(rmRelease);
        	long compareVersion = Double.doubleToLongBits(RFModel.MIN_RMTYPE_FOR_LINKSPEED);
        	return actualVersion >= compareVersion;
        }
    }
    

	public String getDownSamplingValue() {
        return myUnit.getCustomAttributeValue("Down.Sampling");
    }
	/**
	 * Returns true for an empty antenna list.
	 */
	public boolean areAllAntennasTxCapable() {
		for (AntennaModel ant : getAntennas()) {
			if (!ant.isTxSupported()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the forced main voltages of the antenna lines, one entry per antenna line, or null
	 *         when the radio reports none
	 */
	public List<String> getForcedVoltages() {
		// Returns a fixed-size Arrays.asList view with untrimmed entries.
		final String voltages = getForcedVoltage();
		if (voltages == null) {
			return null;
		}
		return Arrays.asList(voltages.split(","));
	}

	/**
	 * The frequency bands per antenna, from "ANT1:1800,2100;ANT2:1800": the antenna's name and
	 * number mapped to its comma separated bands. Empty when the radio reports no bands per
	 * antenna.
	 */
	public Map<String, String> getAntennaFrequencyBandMap() {
		// Entries without ':', or starting with it, are skipped; a later entry for the same
		// antenna replaces the earlier one.
		final Map<String, String> bandMap = new LinkedHashMap<String, String>();
		final String antennaBands = myUnit.getCustomAttributeValue("Frequency.Band.Antenna");
		if (antennaBands != null) {
			for (final String entry : antennaBands.trim().split(";")) {
				final int separator = entry.indexOf(':');
				if (separator > 0) {
					bandMap.put(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim());
				}
			}
		}
		return bandMap;
	}

	/**
	 * @return whether the radio's frequency bands are given per antenna
	 */
	public boolean isFrequencyBandSupportInAntenna() {
		return !getAntennaFrequencyBandMap().isEmpty();
	}

	/**
	 * The EUTRA bands per antenna as the radio reports them: entries "ANT1:7" separated by ';'.
	 * @return the entries, or "" when the radio reports none
	 */
	public String getEUTRAFrequencyBandAntenna() {
		final String eutraBands = myUnit.getCustomAttributeValue("EUTRA.Frequency.Band.Antenna");
		return eutraBands == null ? "" : eutraBands.trim();
	}

	/**
	 * The frequency band texts of one antenna, built like {@link #createBand(Unit)} from the
	 * antenna's own bands: 0 the band, 1 the TX band, 2 the RX band. The radio's bands stand in
	 * when the antenna has no bands of its own.
	 */
	public List<String> getDLRadioFrequencyBand(final String antennaNameAndNumber) {
		// With two or more bands the first text always uses bands 1 and 0, while TX and RX
		// alternate by index: "1800,2100,900" gives "2100/1800", "1800/900" and "2100", where
		// createBand would fall back for three bands. Without bands for the antenna, entry 0 is
		// getFrequencyBand()'s normalised text and entries 1 and 2 are the raw TX and RX strings.
		final String antennaBands = getAntennaFrequencyBandMap().get(antennaNameAndNumber);
		if (antennaBands == null || antennaBands.isEmpty()) {
			final List<String> radioBands = new ArrayList<String>(3);
			radioBands.add(getFrequencyBand());
			radioBands.add(getTxFrequencyBand());
			radioBands.add(getRxFrequencyBand());
			return radioBands;
		}
		final String[] bands = antennaBands.split(",");
		final String mhz = I18n.getI18n().getBundle(RFModel.class).getString("HModel.Mhz_Text");
		final List<String> frequencyBands = new ArrayList<String>(3);
		if (bands.length == 1) {
			frequencyBands.add(bands[0] + mhz);
			frequencyBands.add(bands[0] + mhz);
			frequencyBands.add(bands[0] + mhz);
		} else {
			frequencyBands.add(bands[1] + "/" + bands[0] + mhz);
			final StringBuilder tx = new StringBuilder();
			final StringBuilder rx = new StringBuilder();
			for (int i = 0; i < bands.length; i++) {
				final StringBuilder target = i % 2 == 0 ? tx : rx;
				if (target.length() != 0) {
					target.append("/");
				}
				target.append(bands[i]);
			}
			frequencyBands.add(tx + mhz);
			frequencyBands.add(rx + mhz);
		}
		return frequencyBands;
	}

	/**
	 * @return true when the text is a (decimal) number
	 */
	public static boolean isNumber(final String text) {
		// Accepts anything Double.parseDouble accepts after trimming, such as "1e3" or "NaN".
		if (text == null || text.trim().isEmpty()) {
			return false;
		}
		try {
			Double.parseDouble(text.trim());
			return true;
		} catch (final NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @return the radio's massive MIMO antenna type ("FD" or "TD"), or null for other radios
	 */
	private String getMAAType() {
		// The value is trimmed, and the FD/TD checks below ignore case.
		final String maaType = myUnit.getCustomAttributeValue("MAA.Type");
		return maaType == null ? null : maaType.trim();
	}

	public boolean isFDMAARadio() {
		return "FD".equalsIgnoreCase(getMAAType());
	}

	public boolean isTDMAARadio() {
		return "TD".equalsIgnoreCase(getMAAType());
	}

	public boolean isMAARadio() {
		return isFDMAARadio() || isTDMAARadio();
	}

	/**
	 * @return whether the radio is shared with a CDMA BTS
	 */
	public boolean isSharedCDMA() {
		return "SharedCDMA".equalsIgnoreCase(getIPAddressUsage());
	}

	/**
	 * The CDMA carriers of a radio shared with a CDMA BTS, from entries separated by ';', each
	 * with the nine fields of {@link CDMACarrierBean} separated by ','.
	 */
	public List<CDMACarrierBean> getCDMACarriers() {
		// The split limit of -1 keeps trailing empty fields, so each bean gets every position even
		// when the last ones are blank.
		final List<CDMACarrierBean> carriers = new ArrayList<CDMACarrierBean>();
		final String carrierList = myUnit.getCustomAttributeValue("CDMA.Carriers");
		if (carrierList != null && !carrierList.trim().isEmpty()) {
			for (final String carrier : carrierList.trim().split(";")) {
				carriers.add(new CDMACarrierBean(carrier.split(",", -1)));
			}
		}
		return carriers;
	}

	/**
	 * @return whether the radio can monitor the VSWR of its antenna lines
	 */
	public boolean isVSWRMonitoringSupported() {
		return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("VSWR.Monitoring.Supported"));
	}

	/**
	 * @return whether the radio must be reset before it can be unblocked
	 */
	public boolean isResetRequiredToUnblock() {
		return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("Reset.Required.To.Unblock"));
	}

	/**
	 * @return whether the radio supports the RF data capture of the given type, from the radio's
	 *         comma separated list of supported capture types
	 */
	public boolean isRFDTPSupported(final String captureType) {
		// Case-insensitive match against the trimmed list entries; a null list or type gives
		// false.
		final String captureTypes = myUnit.getCustomAttributeValue("RF.DTP.Supported.Types");
		if (captureTypes == null || captureType == null) {
			return false;
		}
		for (final String type : captureTypes.split(",")) {
			if (captureType.equalsIgnoreCase(type.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set from outside through setIdentifierDuplicated; nothing in this class computes it.
	 */
	private boolean myIdentifierDuplicated;

	/**
	 * Marks the radio as sharing its identifier (FSM, interface, position) with another radio.
	 */
	public void setIdentifierDuplicated(final boolean identifierDuplicated) {
		myIdentifierDuplicated = identifierDuplicated;
	}

	public boolean isIdentifierDuplicated() {
		return myIdentifierDuplicated;
	}

	/**
	 * @return the radio's antenna connectors, the RET ports among them
	 */
	public List<AntennaModel> getAntennasAndRETPort() {
		// A copy; changing it does not change the radio's antennas.
		return new ArrayList<AntennaModel>(getAntennas());
	}

	/**
	 * The additional data fields of a type of antenna line device that the radio doesn't support
	 * or lets only read, from the radio's comma separated attribute.
	 */
	private List<String> getAdditionalDataFields(final String attributeName) {
		// Trims entries and drops empty ones, so "a, ,b," gives [a, b].
		final String fields = myUnit.getCustomAttributeValue(attributeName);
		final List<String> result = new ArrayList<String>();
		if (fields != null) {
			for (final String field : fields.split(",")) {
				if (!field.trim().isEmpty()) {
					result.add(field.trim());
				}
			}
		}
		return result;
	}

	public List<String> getMHAUnsupportedAdditionalData() {
		return getAdditionalDataFields("MHA.Unsupported.Additional.Data");
	}

	public List<String> getMHAReadOnlyAdditionalData() {
		return getAdditionalDataFields("MHA.ReadOnly.Additional.Data");
	}

	public List<String> getRETUnsupportedAdditionalData() {
		return getAdditionalDataFields("RET.Unsupported.Additional.Data");
	}

	public List<String> getRETReadOnlyAdditionalData() {
		return getAdditionalDataFields("RET.ReadOnly.Additional.Data");
	}

	/**
	 * Read from the core model, not from myUnit like most other attribute getters.
	 */
	public String getForcedVoltage() {
		return getCoreModel().getCustomAttributeValue("Ant.Line.Forced.Voltage.Main");
	}

	/**
	 * Returns 0 when the attribute is absent or not an integer.
	 */
	public int getNumberofAEForAAS () {
		String tmp = myUnit.getCustomAttributeValue("Num.Of.AE.Unit");
		try{
			return tmp==null?0:Integer.parseInt(tmp.trim());
		}catch(Exception e) {
			return 0;
		}
	}

	/**
	 * Returns -1 when the attribute is absent or not numeric.
	 */
	public double gettiltMechanicalAngle() {
		final String tmp = myUnit.getCustomAttributeValue("tiltAngleMechanical");
	    try {
	        return tmp == null ? -1 : Double.parseDouble(tmp.trim());
	    } catch (final Exception e) {
	        return -1;
	    }
	}

    public double getTiltAngle() {
        return myTiltAngle;
    }
    public void setTiltAngle(final double tiltAngle) {
        this.myTiltAngle = tiltAngle;
    }

    /**
     * Order matters here: the voltage listener and the chaining flag are handled before the
     * superclass refresh, and the number and blocking state events after it. Then linked cells
     * receive the same object, and fans are reconciled.
     */
    @Override
    public void objectChanged(final BTSConfigObject obj) {
        final boolean oldValue = mySupportOfRfChaining;
        if(obj instanceof UnitImpl) {
            final UnitImpl unit = (UnitImpl) obj;
            // The listener hears only readings that differ from the last reported one, using exact
            // float comparison.
            if(myInputVoltageListener != null && unit.getInputVoltage() != null
                    && unit.getInputVoltage().getVoltage() != myInputVoltage ) {
                myInputVoltage = unit.getInputVoltage().getVoltage();
                myInputVoltageListener.inputVoltagesReceived(unit.getInputVoltage()); //Pass the input voltage to this hw
            }
        }
        mySupportOfRfChaining = isChainingSupported();
        // Fired on every notification, even when the old and new values are equal.
        firePropertyChange("Support.Of.Rf.Chaining", Boolean.valueOf(oldValue), Boolean.valueOf(mySupportOfRfChaining));
        super.objectChanged(obj);
        if(obj instanceof UnitImpl) {
            final UnitImpl unit = (UnitImpl) obj;
            int newNumber = unit.getNumber();
            // The cached value is updated after firing, so listeners receive both the old and the
            // new value.
            if (unitNumber != newNumber) {
                firePropertyChange("unitNumber", Integer.valueOf(unitNumber), Integer.valueOf(newNumber));
                unitNumber = newNumber;
            }
            int newBlockingState = unit.getBlockingState();
            if (blockingState != newBlockingState) {
                firePropertyChange("blockState", Integer.valueOf(blockingState), Integer.valueOf(newBlockingState));
                blockingState = newBlockingState;
            }
        }
        if (obj instanceof UnitImpl) {
        	
        	// Only unit changes are passed on to the linked cells.
        	for (CellModel cell : getLinkedCells()) {
        		cell.objectChanged(obj);
        	}
        }
        updateFans();
    }

    /**
     * Clear the input voltage
     */
    public void clearInputVoltage() {
        // Resets to the start marker so the next reading is reported even if it equals the last
        // one.
        myInputVoltage = 0.00001f;
    }

    public float getMyInputVoltage() {
        return myInputVoltage;
    }

    public String getGPSSupported() {       
        return myUnit.getCustomAttributeValue("GPS.IF.Supported");
    }

    /**
     * Sets the listener that receives the input voltage of this hardware.
     * @param listener
     */
    public void addInputVoltageListener(final InputVoltageListener listener) {
        myInputVoltageListener = listener;

    }

    public InputVoltageListener getMyInputVoltageListener() {
        return myInputVoltageListener;
    }

    public boolean inputVoltageMonitoringSupported() {
        final String inputVoltageMonitoring = myUnit.getCustomAttributeValue("Input.Voltage.Monitoring");
        return inputVoltageMonitoring == null ? false : "true".equalsIgnoreCase(inputVoltageMonitoring);
    }
    
    public boolean isLiteBTSUnit() {
		return "TRUE".equalsIgnoreCase( getCoreEditableModel().getCustomAttributeValue("Single.Box.Unit" ));
	}

    public boolean isRepeaterInterfaceModule() {
        final String repeater = myUnit.getCustomAttributeValue("Riu.Unit");
        return repeater == null ? false : repeater.equalsIgnoreCase("TRUE");
    }

	/**
	 * Maps 55, 57 and 62 to the blocked, unblocked and deferred block texts; any other value gives
	 * the unknown text.
	 */
	@Override
	public String getBlockingStateText () {
		String value = "";
		
		switch (getBlockingState()) {
			case 55:
				// In state 55, a radio blocked by the master of another technology gets its own
				// text; otherwise it falls through to the plain blocked text.
				if (isSharedByAnotherMasterModel() && isBlockedByRadioMaster()) {
					value = myRB.getString("DeviceStatus_BlockedByOtherTechnology");
					break;
				}
			value = myRB.getString("DeviceStatus_Blocked");
			break;
			case 57:
				value = myRB.getString("DeviceStatus_Unblocked");
			break;
			case 62:
				value = myRB.getString("DeviceStatus_DeferredBlock");
			break;
			default: value = myRB.getString("UnknownStatus_Text");
		}	
		return value;
	}
	
	public void doGetBlockedMessage (final PropertiesMessage message) {
		if (isBlocked() && isSharedByAnotherMasterModel() && isBlockedByRadioMaster()) {
			message.setMessage(myRB.getString("RadioModuleBlockedByOtherTechnology_Message"));
		}
	}

	/**
	 * Non-shared radios return false; a shared radio with no radio master found counts as
	 * controlled by another master.
	 */
	public boolean isSharedByAnotherMasterModel() { 
		if (!isShared()) {
			return false;	
		}
		
		final SMModel smModel = getRadioMaster();
		if (smModel == null) {
			return true;
		} else {
			return !smModel.isMaster();
		}
	}
	
	/**
	 * Boolean.parseBoolean ignores case and gives false for null.
	 */
	public boolean isBlockedByRadioMaster() {
		final String value = myUnit.getCustomAttributeValue("BlockedByRadioMaster");
		
	    try {
	        return Boolean.parseBoolean(value);
	    } catch (final Exception e) {
	        return false;
	    }

	}
	
	/**
	 * Antenna numbers in antenna order.
	 */
	public List<Integer> getAntennasIds() {
		final List<Integer> antList = new ArrayList<Integer>();
		
		for (AntennaModel ant : getAntennas()) {
			antList.add(ant.getNumber());
		}
		return antList;
	}

    /**
     * Returns null when absent, otherwise a fixed-size list of untrimmed entries; the RX variant
     * below works the same way.
     */
    public List<String> getSupportedAntennaLineVoltageForTx() {
        String tmp = myUnit.getCustomAttributeValue("Ant.Line.Voltage.Main");
        return tmp != null ? Arrays.asList(tmp.split(",")) : null;
    }

    public List<String> getSupportedAntennaLineVoltageForRx() {
        String tmp = myUnit.getCustomAttributeValue("Ant.Line.Voltage.Div");
        return tmp != null ? Arrays.asList(tmp.split(",")) : null;
    }

    public void setSiteId(final int id) {
        mySiteId = id;   
    }
    
    public int getSiteId() {
    	return mySiteId;
    }
    
	public boolean isMastHead() {
		return myIsMastHead;
	}
	/**
	 * Equality and hash code stay those of the superclass.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	@Override
    public int hashCode() {
        return super.hashCode();
    }

	/**
	 * Compare the frequency band of two radio module.
	 * The frequency band can be two formats:
	 * one is utra format, like 1/3 and 8/7
	 * another is EUTRA format, like 1800/2100
	 * Have two frequency band groups:
	 * If the number of utra frequency band is same to the number of EUTRA frequency band,
	 * then there should be a one-to-one corresponding relationship between the utra frequency band and EUTRA frequency band.
	 * Otherwise, these two frequency bands is not comparable.
	 * @param rf
	 * @return true if contain common frequency band, otherwise false
	 */

	public boolean hasCommonFrequencyBand(RFModel rf) {
		// Both band attributes are needed on both radios. Each radio's frequency and EUTRA lists
		// are cut into pairs, and a match needs the same frequency pair together with the same
		// EUTRA pair at the corresponding positions. Example: two radios with "1800,2100" and
		// EUTRA "3,1" match on pair 0, while "1800,2100"/"3,1" against "1800,900"/"3,8" do not.
		if (rf == null || getFrequencyBandString() == null || rf.getFrequencyBandString() == null
				|| getUtraFrequencyBand() == null || rf.getUtraFrequencyBand() == null) {
			return false;
		} else {
			List<Integer> freqencyBandList1 = splitCommaStrToList(getFrequencyBandString());
			List<Integer> freqencyBandList2 = splitCommaStrToList(rf.getFrequencyBandString());
			List<Integer> uTraBandList1 = splitCommaStrToList(getUtraFrequencyBand());
			List<Integer> uTraBandList2 = splitCommaStrToList(rf.getUtraFrequencyBand());

			// When a radio's two lists differ in length they cannot be paired position by
			// position, and the result is false.
			if (freqencyBandList1.size() == uTraBandList1.size() && freqencyBandList2.size() == uTraBandList2.size()) {
				List<List<Integer>> freqencyBandListOne = convertBandToPairList(freqencyBandList1);
				List<List<Integer>> freqencyBandListTwo = convertBandToPairList(freqencyBandList2);
				List<List<Integer>> uTraBandListOne = convertBandToPairList(uTraBandList1);
				List<List<Integer>> uTraBandListTwo = convertBandToPairList(uTraBandList2);
				int i= 0, j = 0;
				for (List<Integer> f1 : freqencyBandListOne) {
					for (List<Integer> f2 : freqencyBandListTwo) {
						if (f1.equals(f2) && uTraBandListOne.get(i).equals(uTraBandListTwo.get(j))) {
							return true;
						}
						j++;
					}
					j = 0;
					i++;
				}
			} else {
				return false;
			}
			return false;
		}
	}
	/**
	 * compare  frequency band Of two radio module.
	 * if the frequency band  of the two modules is the same,return true.
	 * @param rf
	 * @return
	 */
	public boolean hasSameFrequencyBand(RFModel rf){
		// Exact string equality of both attributes, so lists in a different order differ.
		boolean hasSameFrequencyBand = false;
		if (rf != null &&  getFrequencyBandString() != null && getUtraFrequencyBand() != null) {
			hasSameFrequencyBand = getFrequencyBandString().equals(rf.getFrequencyBandString()) &&
					getUtraFrequencyBand().equals(rf.getUtraFrequencyBand());
		} 
		
		return hasSameFrequencyBand; 
	} 
	
    /**
     * Entries that are not plain integers, including ones with spaces, are dropped: "1800, 2100,x"
     * gives [1800].
     */
    private static List<Integer> splitCommaStrToList(String str) {
        String[] strs = str.split(",");
        List<Integer> list = new ArrayList<Integer>();
        for (String tmpStr : strs) {
            try {
                list.add(Integer.parseInt(tmpStr));
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * A single band is doubled in place in the given list, and that list becomes the only pair:
     * [1800] gives [[1800, 1800]]. Longer lists pair neighbours, with an odd last band standing
     * alone: [a, b, c] gives [[a, b], [c]]. An empty input gives no pairs.
     */
    private static List<List<Integer>> convertBandToPairList(List<Integer> bandList) {
        List<List<Integer>> list = new ArrayList<List<Integer>>();
        List<Integer> tempList = null;
        if (bandList.size() == 1) {
            bandList.add(bandList.get(0));
            list.add(bandList);
        } else {
            for (int i = 0; i < bandList.size(); i++) {
                if (i % 2 == 0) {
                    tempList = new ArrayList<Integer>();
                    tempList.add(bandList.get(i));
                    if (i == bandList.size() - 1) {
                        list.add(tempList);
                    }
                } else {
                    tempList.add(bandList.get(i));
                    list.add(tempList);
                }
            }
        }
        return list;
    }

    public String getUtraFrequencyBand() {
    	return myUnit.getCustomAttributeValue("EUTRA.Frequency.Band");
    }

	/**
	 * Returns null when the attribute is absent or empty, otherwise one array per ';' entry:
	 * "1800,2100;900" gives [[1800, 2100], [900]].
	 */
	public List<String[]> getMultiCarrierFrequency() {
		String multiCarrierFre = myUnit.getCustomAttributeValue("Multicarrier.Multiband.Frequency");
		if(null != multiCarrierFre && multiCarrierFre.length() > 0){
			String[] multiBands = multiCarrierFre.split(";");
            List<String[]> frequencyBandsList = new ArrayList<String[]>();
            for (int i = 0; i < multiBands.length; i++) {
                frequencyBandsList.add(multiBands[i].split(","));
            }
			return frequencyBandsList;
		}
		return null;
	}
	/**
	 * Entries are "<ANTENNA_TYPE><number>,<power>", separated by ';'; returns 0.0 when the
	 * attribute or the antenna's entry is missing.
	 */
	public double getAntennaMaxPaPower(int antennaNumber) {
		String antMaxPaPower = myUnit.getCustomAttributeValue("Ant.Max.Pa.Power");
		if(antMaxPaPower == null) {
			return 0.0;
		}
		String[] antPowers = antMaxPaPower.split(";");
		for (String antPower:antPowers) {
			String[] antvalue = antPower.split(",");
			if (antvalue[0].equals(HWConstants.ANTENNA_TYPE+antennaNumber)) {
				return Double.valueOf(antvalue[1]);
			}
		}
		return 0.0;
	}
	
	/**
	 * An empty set gives false and a single radio gives true; otherwise every ordered pair of
	 * distinct radios must share a band. The break only leaves the inner loop.
	 */
	public static boolean haveCommonFrequency(Set<RFModel> rfModels) {
		boolean isCommonFrequencyBandExist = !rfModels.isEmpty();
		for (RFModel radio : rfModels) {
			for (RFModel radio2 : rfModels) {
				if ((!radio.equals(radio2)) && !radio.hasCommonFrequencyBand(radio2)) {
					isCommonFrequencyBandExist = false;
					break;
				}
			}
		}
		return isCommonFrequencyBandExist;
	}
	/**
	 * <p>Checks that every radio has the same frequency band</p>
	 */
	public static boolean haveSameFrequency(Set<RFModel> rfModels) {
		// Same pairwise scheme as haveCommonFrequency, using exact band equality.
		boolean isSameFrequencyBandExist = !rfModels.isEmpty();
		for (RFModel radio : rfModels) {
			for (RFModel radio2 : rfModels) {
				if ((!radio.equals(radio2)) && !radio.hasSameFrequencyBand(radio2)) {
					isSameFrequencyBandExist = false;
					break;
				}
			}
		}
		return isSameFrequencyBandExist;
	}
	
	public String getFiterTxBandwidthString() {
		return myUnit.getCustomAttributeValue("Filter.Tx.Bandwidth");
	}

	public String getFiterRxBandwidthString() {
		return myUnit.getCustomAttributeValue("Filter.Rx.Bandwidth");
	}
	
	/**
	 *  <p>Get the common frequency band list between two modules
	 *  @param rfModels List of RF to compare the frequency
	 *  @return List of Map with Key as Utra frequency and Value as frequency band
	 *  */
	public static List<Map<String, String>> getCommonTxBand(List<RFModel> rfModels) {
		// rfModels must not be empty. Only the first two radios are compared, and a single radio
		// is compared with itself. Each matching pair adds a map from the first EUTRA band of the
		// pair to the first frequency band, for example {"3"="1800"}.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        List<Integer> freqencyBandList1 = splitCommaStrToList(rfModels.get(0).getFrequencyBandString());
        List<Integer> freqencyBandList2 = null;
        if(rfModels.size() >= 2) {
        	freqencyBandList2 = splitCommaStrToList(rfModels.get(1).getFrequencyBandString());
        } else {
        	freqencyBandList2 = splitCommaStrToList(rfModels.get(0).getFrequencyBandString());
        }
        List<Integer> uTraBandList1 = splitCommaStrToList(rfModels.get(0).getUtraFrequencyBand());
        List<Integer> uTraBandList2 = null;
        if(rfModels.size() >= 2) {
        	uTraBandList2 = splitCommaStrToList(rfModels.get(1).getUtraFrequencyBand());
		} else {
			uTraBandList2 = splitCommaStrToList(rfModels.get(0).getUtraFrequencyBand());
		}
        List<List<Integer>> freqencyBandListOne = convertBandToPairList(freqencyBandList1);
        List<List<Integer>> freqencyBandListTwo = convertBandToPairList(freqencyBandList2);
        List<List<Integer>> uTraBandListOne = convertBandToPairList(uTraBandList1);
        List<List<Integer>> uTraBandListTwo = convertBandToPairList(uTraBandList2);
        int i = 0, j = 0;
        for (List<Integer> f1 : freqencyBandListOne) {
            for (List<Integer> f2 : freqencyBandListTwo) {
                if (f1.equals(f2) && uTraBandListOne.get(i).equals(uTraBandListTwo.get(j))) {
                	Map<String, String> temp = new HashMap<String, String>();
                	temp.put(uTraBandListOne.get(i).get(0).toString(), f1.get(0).toString());
                    list.add(temp);
                }
                j++;
            }
            j = 0;
            i++;
        }
        return list;
	}

	/**
	 * The core RF model counts as core unit only when Includes.Core is true.
	 */
	@Override
	protected UnitModel getCoreUnitModel() {
    	return includesCore() ? getCoreRFModel() : null;
	}

    /**
     * Only the presence of Rx.Groups.Allocation decides, whatever its value.
     */
    public boolean isRxGroupsAllocationModule() {
        final String tmp = myUnit.getCustomAttributeValue("Rx.Groups.Allocation");
        return  tmp != null;
    }
    public boolean isRTTDelayMustSameForAllAntenna() {
    	String modifiedType = myUnit.getCustomAttributeValue("Rm.RTT.Modification.Type");

    	if (modifiedType != null && modifiedType.endsWith(RM_RTT_MODULE_TYPE)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
	/**
	 * The sixth comma-separated field of Support.Of.Carrier.Pa.Licences must exist and not be "0":
	 * "1,1,1,1,1,2" gives true, and five fields give false.
	 */
	public boolean isRadioSupport20Wlicense() {
		if (null != getSupportedLicences()) {
			String[] supportLicense = getSupportedLicences().split(",");
			if (supportLicense.length > 5)
				return (!"0".equals(supportLicense[5]));
		}
		return false;
	}

	/**
	 * A missing attribute means enabled.
	 */
	public boolean isEnableAntennaLineSettings() {
		String tmp = myUnit.getCustomAttributeValue("EnableAntennaLineSettings");
		return tmp == null ? true : "true".equalsIgnoreCase(tmp);
	}
	
	/** check if radio module is connected to FSP */ 
	public boolean isConnectedToFSP() {
		// The binary search needs the link master's FSP plug-in interface array sorted in
		// ascending order; the radio number is the value looked up.
		if (getLinkMaster() == null) {
			return false;
		} else {
			return Arrays.binarySearch(getLinkMaster().getFSPPluginRP3Interfaces(), getNumber()) > -1;
		}
	}
	
	/**
	 * The number of the FHS the radio is connected through: the FHS unit that holds the radio's
	 * unit; 0 when the radio is not connected through an FHS.
	 */
	public int getFHSNumber() {
		// Walks up from the core unit's parent; the first FHS ancestor that equals the core model
		// of a cabinet FHS model supplies the number.
		final AbstractSiteModel siteModel = getSiteModel();
		if (siteModel == null || siteModel.getCabinet() == null || getCoreModel() == null) {
			return 0;
		}
		for (Unit parent = getCoreModel().getParentUnit(); parent != null; parent = parent.getParentUnit()) {
			if (UnitHelper.isFHSUnit(parent)) {
				for (final FHSModel fhs : siteModel.getCabinet().getFHSModels()) {
					if (parent.equals(fhs.getCoreModel())) {
						return fhs.getNumber();
					}
				}
			}
		}
		return 0;
	}

	public boolean isConnectedToSpecifyFHS(final FHSModel fhsModel) {
		return fhsModel != null && fhsModel.isRadioConnected(this);
	}

	/**
	 * @return true when the radio hangs directly on the given FSM: not through an FSP and not
	 *         through an FHS
	 */
	public boolean isDirectlyConnectedToSpecifyFSM(final BBModel bbModel) {
		return isConnectedToSpecifyFSM(bbModel) && getFHSNumber() == 0;
	}

	public boolean isConnectedToSpecifyFSP(final SignalProcessorModel fspModel) {
		return getFspNumber() == fspModel.getNumber();
	}
	
	public boolean isConnectedToSpecifyFSM(final BBModel bbModel) {
		return !isConnectedToFSP() && bbModel.equals(getLinkMaster());
	}
	
	/**
	 * Position of the radio number in the sorted plug-in array plus 2: array {4, 5, 6} and radio 5
	 * give 3. Returns 0 when the number is not found or there is no link master.
	 */
	public int getFspNumber() {
		if (getLinkMaster() == null) {
			return 0;
		} else {
			final int searchResult = Arrays.binarySearch(getLinkMaster().getFSPPluginRP3Interfaces(), getNumber());
			if (searchResult < 0) { return 0; } else { return searchResult + 2; }
		}
    }
    
    public String getCommissioningLinksForUI() {
    	return "";
    }
    
    /**
     * The first bean whose system module port equals getFspNumber() supplies the parsed id; -1
     * when none does. A radio without FSP has number 0 and so matches a bean whose port is 0.
     */
    public int getBBModId(final List<BBMODBean> bbmodBeanList) {
    	for (BBMODBean bbmodBean : bbmodBeanList) {
			if (bbmodBean.getSystemModulePort() == getFspNumber()) {
				return Integer.parseInt(bbmodBean.getId());
			}
		}
    	
    	return -1;
    }
    
    /**
     * Returns the live arrays; changing them changes the band mapping that getCoupleFrequencyBands
     * uses.
     */
    public String[] getfBands() {
        return fBands;
    }

    public String[] geteFBands() {
        return eFBands;
    }
}

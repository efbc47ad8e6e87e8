/*
 * Backs the commissioning page where the user chooses hardware, and the page's unit-selection list
 * and validation. It keeps one core Site with a single cabinet of units. Selection events
 * (unitAdded, unitChanged, unitRemoved) update that site. When the master system module is added,
 * the code asks the TRS side for its unit types, and initTransport then places default TRS units.
 * createUnitsFromHWSkeleton expands each unit with sub-units and attributes from the static
 * BTSProperties, then creates or refreshes the editable site model held by the HW model service.
 * The static properties, the static add-title maps and the instance flags trsWrittenToStone,
 * btsWrittenToStone and myTRSInitialised are shared by all of these paths, and properties must be
 * loaded before any of them runs.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionItem;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionListener;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionModel;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TRSModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.CabinetImpl;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SiteImpl;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.HWUnitInfo;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Observable model of the HW configuration page of commissioning. It keeps the
 * core site structure (cabinet and its units) and provides the HW selection
 * items for the units.
 */
public class HWConfigurationModel extends CommissioningPageModel implements HWSelectionModel,
    HWSelectionListener {
	/**
	 * Created with getClass(), so a subclass logs under its own class name rather than under this
	 * one.
	 */
	private final Logger myLogger;

	/**
	 * Null until createSite runs, and the constructor skips createSite in online commissioning, so
	 * methods that read mySite.getCabinet() need it to have been created first.
	 */
	private Site mySite;

	/** TRS unit types supported by the TRS plugin. */
	protected Collection<String> myTRSUnitTypes = new ArrayList<String>();

	/**
	 * Raw list whose elements initTransport reads as HWUnitInfo. A non-empty answer to TRS message
	 * 52 in template commissioning sets it; null means no such list, and the constructor resets it
	 * to null.
	 */
	protected List allowedTrsUnitTypes;

	protected boolean trsUnitMandatory = false;
	protected boolean btsUnitsMandatory = false;

	/**
	 * BTS properties object in singleton style. Loaded directly when model is
	 * created.
	 */
	public static BTSProperties properties;

	/** List containing add items for the HW selections before resources exist. */
	protected static final Map<String, HWSelectionItem> hwSelectionAddItems = new HashMap<String, HWSelectionItem>();

	/**
	 * List containing add items for the RF module selections before resources
	 * exist.
	 */
	protected static final Map<Integer, HWSelectionItem> rfModuleSelectionAddItems = new HashMap<Integer, HWSelectionItem>();

	/**
	 * Reassigned from HwUnitComparator.getInstance() on every createInfoPanel call and used only
	 * there to order units.
	 */
	private static HwUnitComparator myUnitComparator;

	/** Resource bundle to support i18n. */
	private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

	/**
	 * A constant naming an MHA type.
	 */
	public static final String MHA_TYPE_OTHER = "Other";

	/**
	 * isMasterFSM and isExtensionFSM compare unit numbers against 1 and 2 written as literals, so
	 * these constants and those methods must be kept in step by hand.
	 */
	public static final int MASTER_FSM_NUMBER = 1;
	public static final int EXTENSION_FSM_NUMBER = 2;
	public static final int GERAN_ESM_NUMBER = 3;

    static {
        // HWConstants.RADIO is a comma-separated list of radio types, and each of them gets the
        // same "add radio module" title item; the static maps are shared by every instance of this
        // model.
        for ( String name : HWConstants.RADIO.split(",") ) {
        	hwSelectionAddItems.put(name, HWSelectionItem
                    .createAddTitle(theRB.getString("HWSelection.AddRadioModule"), null));
        }

        hwSelectionAddItems.put(HWConstants.SYSTEM, HWSelectionItem.createAddTitle(theRB
                .getString("HWSelection.AddSystemModule"), null));
        hwSelectionAddItems.put(HWConstants.GERANSYSTEM, HWSelectionItem.createAddTitle(theRB
                .getString("HWSelection.AddGERANSystemModule"), null));
        // Looked up under the fixed key "Extension" by getHWSelectionItemsForMissingUnit when the
        // missing unit is system module number 2.
        hwSelectionAddItems.put("Extension", HWSelectionItem.createAddTitle(
                        theRB.getString("HWSelection.AddExtensionModule"), null));
        hwSelectionAddItems.put(HWConstants.TRS, HWSelectionItem.createAddTitle(theRB
                .getString("HWSelection.AddTransport"), null));
        hwSelectionAddItems.put(HWConstants.SIGNAL_PROCESSOR, HWSelectionItem.createAddTitle(
                theRB.getString("HWSelection.AddFSP"), null));

        // Keyed by radio number. Only numbers 1 to 3 have an entry, and any other number gives
        // null from the map.
        rfModuleSelectionAddItems.put(1, HWSelectionItem.createAddTitle(TextUtils.format(
                "HWSelection.AddRadioModule", Integer.toString(1)), null));
        rfModuleSelectionAddItems.put(2, HWSelectionItem.createAddTitle(TextUtils.format(
                "HWSelection.AddRadioModule", Integer.toString(2)), null));
		rfModuleSelectionAddItems.put(3, HWSelectionItem.createAddTitle(TextUtils.format(
		                "HWSelection.AddRadioModule", Integer.toString(3)), null));

	}

	/**
	 * Constructor for the HW configuration model.
	 */
	public HWConfigurationModel( PageModelSCFProcessor scfProcessor, CommissioningModel parentModel, PageModelSCFProcessor indFlowProcessor) {
        // Loads the static properties before anything else, because createSite and the later
        // selection methods read them.
        super(parentModel,scfProcessor,indFlowProcessor );
        myLogger = Logger.getLogger(getClass());
        buildBTSProperties();
        // The own site structure is created unless commissioning online.
        if ( parentModel == null || !parentModel.isOnlineCommissioning()) {
        	// Offline, or without a parent model, this page owns its site structure. Online,
        	// mySite stays null here.
        	createSite();
        }
        setInitialisable(true);
        setMetaInitializingAllowed(true);
        allowedTrsUnitTypes = null;
	}


    /**
     * Set after initTransport has run once from getTRSTypesFromTRSPlugin. deleteExistingTRS and
     * deleteTRS clear it, so the next fetch of TRS types runs initTransport again.
     */
    boolean myTRSInitialised = false;

    public void setTRSInitialised() {
    	myTRSInitialised = true;
    }
	public boolean isTRSInitialised() {
		return myTRSInitialised;
	}

    /**
     * Create Site structure for CommissioningModel site structure.
     */
    public void createSite() {
		// Replaces any earlier site, so units held by the previous cabinet no longer belong to
		// this model.
		mySite = new SiteImpl();
        Cabinet siteCabinet = new CabinetImpl();
        mySite.addCabinet( siteCabinet );
	}

	/**
	 * Assignment method to indicate, whether the hw properties have been
	 * written to stone and can no longer be changed.
	 *
	 * @param isWritten
	 *            the isWritten to set
	 */
	public void setNonEditable(boolean isWritten) {
		// While btsWrittenToStone is set, both selection-list methods return an empty list for
		// every type except TRS, and createUnitsFromHWSkeleton skips re-reading radio antennas.
		trsWrittenToStone = isWritten;
		btsWrittenToStone = isWritten;
	}

	/**
	 * Get the BTS Properties.
	 *
	 * @return the BTSProperties object
	 */
	public BTSProperties getProperties() {
		return properties;
	}

	/**
	 * Perform offline initialization.
	 */
	public void offlineInit() {
	    // Adds an add-transport title under the first two characters of each TRS type. For
	    // example, a type "ABCD" gives the key "AB". Each type must therefore have at least two
	    // characters.
	    Collection trsTypes = getTrsUnitTypes();
	    if (trsTypes != null) {
	        for (String trsType : (Collection<String>) trsTypes) {
	        	hwSelectionAddItems.put(trsType.substring(0, 2), HWSelectionItem
	                    .createAddTitle(theRB.getString("HWSelection.AddTransport"), null));
	        }
	    }
	}

 	public boolean isTrsUnitMandatory() {

        // During prevalidation no TRS unit is required. Otherwise the result follows whether the
        // commissioning targets include a TRS element.
        if ( ((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class)).getCurrentState() instanceof PrevalidationState) {
        	return false;
        }
        return isTRSInCommissioning();

	}

	public boolean isBtsUnitsMandatory()
	{
		// During prevalidation the BTS units are always treated as required. Otherwise the result
		// follows whether a target is named as the BTS element.
		if ( ((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class)).getCurrentState() instanceof PrevalidationState) {
			return true;
		}
        return isBTSInCommissioning();
	}

	/**
	 * With no parent model or session, the commissioning is taken as TRS only and the result is
	 * true. Otherwise any target that is not a BTSCommissionableElement counts as TRS. An empty
	 * target list gives false.
	 */
	private boolean isTRSInCommissioning() {
		if ( getParentModel() == null || getParentModel().getCommissioningSession() == null ) {
			myLogger.debug("TRS Only commissioning, BTS Commissioning not initialised");
			return true;
		}
        // The cast through the raw List only changes the static type. An element of another class
        // fails with ClassCastException when the loop reaches it.
        List<CommissionableElement> commissionableElementList = ( (List<CommissionableElement>) (List) getParentModel().getCommissioningSession().getCommissionTargets() );
        for ( CommissionableElement elem : commissionableElementList ) {
			if ( !( elem instanceof BTSCommissionableElement ) ) {
				return true;
			}
		}
		return false;
	}

    /**
     * Unlike isTRSInCommissioning, this matches targets by element name, not by class, and a
     * missing session means false.
     */
    public boolean isBTSInCommissioning() {
    	if ( getParentModel() == null || getParentModel().getCommissioningSession() == null ) {
    		myLogger.debug("TRS Only commissioning, BTS Commissioning not initialised");
			return false;
		}
        List<CommissionableElement> commissionableElementList = ( (List<CommissionableElement>) (List) getParentModel().getCommissioningSession().getCommissionTargets() );
        for ( CommissionableElement elem : commissionableElementList ) {
            if ( elem.getName().equals( CommissionableElement.ELEMENT_NAME_BTS ) ) {
                return true;
            }
        }
        return false;
    }

    /**
	 * Get the TRS unit types that can be inserted into the BTS.
	 *
	 * @return the TRS unit types
	 */
	public Collection<String> getTrsUnitTypes() {
		return myTRSUnitTypes;
	}

	/**
	 * Assignment method to set the TRS unit types that can be inserted into the
	 * BTS. When no types are given, a default placeholder type is used.
	 *
	 * @param trsUnitTypes
	 *            the TRS unit types
	 */
	public void setTrsUnitTypes( Collection<String> trsUnitTypes ) {
		// The caller's collection is kept as it is. A null argument is replaced by a one-element
		// list holding the TRS constant followed by "XX", so callers can rely on a non-null
		// collection.
		myTRSUnitTypes = trsUnitTypes;
		if ( myTRSUnitTypes == null ) {
			myTRSUnitTypes = new ArrayList<String>();
			myTRSUnitTypes.add( HWConstants.TRS + "XX" );
		}
	}

	/**
     * Assignment method to set the TRS unit types allowed for template
     * commissioning.
     * 
     * @param allowedTrsUnits
     *            the allowed TRS unit types
     */
    public void setAllowedTrsUnitTypes( List allowedTrsUnits ) {
	    allowedTrsUnitTypes = allowedTrsUnits;
	}

	public List getAllowedTrsUnitTypes() {
		return allowedTrsUnitTypes;
	}
	
	@Override
	public List<PAbstractNode> getReportNode(ParameterLevel aParamLevel) {
		// A new empty list is returned on each call, so this page adds no nodes to the report.
		return new ArrayList<PAbstractNode>();
	}
	
	/**
	 * Enables the sub model initialisation of the parent model and initialises it.
	 */
	public void initModels(){
		// Without a parent model nothing happens. Otherwise this page's own initialisation flags
		// are cleared before the parent initialises its sub models.
		if ( getParentModel() != null ) {
			getParentModel().enableSubModelIntialisation();
			setInitialisable(false);
			setMetaInitializingAllowed(false);
			getParentModel().init();
		}
	}

	/**
	 * Getter for core site.
	 *
	 * @return Site. Core-Asset
	 */
	public Site getCoreSite() {
		return mySite;
	}

	/**
	 * Add the new unit based to the available list of units.
	 *
	 * @param unit
	 *            to be added
	 */
	@Override
	public void unitAdded( Unit unit ) {
	    // The TRS types are fetched only when a BTS is being commissioned and the added unit is
	    // system module number 1. Every other addition only marks the model changed.
	    setChanged();
        // Fetch the TRS unit types once the master FSM is added
        if (isBTSInCommissioning() && isMasterFSM(unit)) {
            getTRSTypesFromTRSPlugin();
        }
	}

	/**
     * Get the TRS types from the TRS plugin. A default type is used if no
     * supported units are provided.
     */
    private void getTRSTypesFromTRSPlugin() {
        // Get the TRS units supported for the given SM
        if ( getParentModel() != null && getParentModel().getCommissioningType() == CommissionType.TEMPLATE) {
            // In template commissioning, a non-empty answer to message 52 becomes the allowed TRS
            // list, and the TRS type collection stays as it was. Otherwise the answer to message
            // 51 is stored as the TRS types, and a null answer turns into the default single type.
            List units = ( List )chatWithTRS(52, null);
            if (units != null && units.size() > 0) {
                setAllowedTrsUnitTypes(units);
            }
            else {
                setTrsUnitTypes((Collection)chatWithTRS(51, null) );
            }
        }
        else { // PREVALIDATION OR OTHER
            // Outside template commissioning, only a Collection answer is used. Anything else,
            // including the null that chatWithTRS returns on failure, leaves one default TRS type.
            Object o = chatWithTRS(51, null);

            if(o instanceof Collection){
            	setTrsUnitTypes((Collection)o);
	        }
            else{
            	setTrsUnitTypes(null);

            }
        }

	// at this stage TRS is initialised
	if ( ! myTRSInitialised ) {
	    // initTransport runs once per fetch cycle. It runs again only after a TRS deletion has
	    // cleared myTRSInitialised.
	    initTransport();
	    myTRSInitialised = true;
	}

	}

	/**
	 * Returns the TRS side's reply or null. Any exception, including one from a missing proxy
	 * service, is logged at debug level only, so callers cannot tell a failure from a null reply.
	 */
	private Object chatWithTRS(int aMessageId, Object aContent)
	{
		AppCommProxy appCommProxy = (AppCommProxy)PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
		Object retObj = null;
		// The message is addressed from "BTS" with the given id and content, and sent to the "TRS"
		// application.
		PMessage msg = new PMessage("BTS", aMessageId, aContent);

		try {
			retObj = appCommProxy.sendTo(msg, "TRS");

			myLogger.debug("Sent message: " + aMessageId);
			myLogger.debug("Got answer: " + retObj);
		} catch (Exception e) {
			myLogger.debug("Failed to communicate with message: " + aMessageId, e);
		}

		return retObj;
	}

	/**
	 * Update the changed unit to the available list of units based on the given
	 * unit.
	 *
	 * @param unit
	 *            to be updated
	 */
	@Override
	public void unitChanged( Unit unit ) {
	    // MHA and tilt units are not looked up in the cabinet, but setChanged below still runs for
	    // every unit.
	    if (! HWConstants.MHA.equals(unit.getUnitType()) && ! HWConstants.TILT.equals(unit.getUnitType())){
	        if (getSite() != null )
            getCabinet().getUnitModel( unit.getId() );
	     }

        setChanged();
	}

	/**
	 * These string forms compare the constant against the argument, so a null name gives false.
	 * The Unit forms below call equals on the unit's type, so a unit with a null type throws.
	 */
	public boolean isMasterFSM( String unitName, int number ) {
	    return HWConstants.SYSTEM.equals(unitName) && number == 1;
	}

	public boolean isExtensionFSM( String unitName, int number ) {
        return HWConstants.SYSTEM.equals(unitName) && number == 2;
    }

	public boolean isESM(String unitName) {
		return HWConstants.GERANSYSTEM.equals(unitName);
	}

    /**
     * Master means system-module type with number 1. For example, a system module numbered 2 is
     * the extension, and a GERAN system module counts as ESM whatever its number.
     */
    public boolean isMasterFSM( Unit unit ) {
        return unit.getUnitType().equals( HWConstants.SYSTEM ) && unit.getNumber() == 1;
    }

	public boolean isESM(Unit unit) {
		return unit.getUnitType().equals(HWConstants.GERANSYSTEM);
	}

	public boolean isExtensionFSM( Unit unit ) {
       return unit.getUnitType().equals( HWConstants.SYSTEM ) && unit.getNumber() == 2;
    }

	/**
	 * Create the full unit model from the HW selection skeleton and create or
	 * update the editable site model.
	 */
	public void createUnitsFromHWSkeleton() {
		// Needs mySite to exist. Each call rebuilds the sub-units of radios and, when BTS units
		// are mandatory, of system modules. It then creates the editable site model under the
		// commissioning key, or refreshes the one already there.
		myLogger.debug("Creating full unit model from hw selection skeleton.");

		Cabinet siteCabinet = mySite.getCabinet();
		// The loop works on a copy of the cabinet's unit list because attachSubResourcesForRadio
		// adds units to that same cabinet while the loop runs. The cast assumes getUnits returns
		// an ArrayList.
		@SuppressWarnings("unchecked")
        List<Unit> unitList = (List) ((ArrayList<Unit>)siteCabinet.getUnits()).clone();

        for ( ListIterator<Unit> pos = unitList.listIterator(); pos.hasNext(); ) {
			Unit controller = pos.next();

			// case 1: RF modules
			if ( HWConstants.RADIO.contains(controller.getUnitType()) ) {
                // RADIO.contains is a substring test on the comma-separated constant, not an exact
                // list match.
                controller.setCabinet( siteCabinet );

                // Remove sub items if exits
                List<Unit> subUnits = new ArrayList<Unit>(controller.getContainedUnits());
                // The contained units are removed from a copy so the controller's own list is not
                // changed while it is being iterated. Clearing them first keeps repeated calls
                // from stacking a second core module and a second set of sub-units.
                Iterator it = subUnits.iterator();
                while(it.hasNext()){
                	Unit relatedUnit = (Unit) it.next();
                    controller.removeContainedUnit(relatedUnit);
                }

                // Attach the core radio module and the sub resources
                attachPossibleCoreRadio(controller);

                // Attach custom attributes
                attachUnitModelCustomAttributes(controller);

			} // case 2: system modules
			else if ( controller.getUnitType().equals( HWConstants.SYSTEM ) || controller.getUnitType().equals( HWConstants.GERANSYSTEM ) ) {
		        // Final internal addition to cabinet model,
                controller.setCabinet( siteCabinet );

                // System modules are expanded only when BTS units are mandatory. Obsolete
                // processor units are removed first, so the count check below sees what is left.
                if ( isBtsUnitsMandatory() ) {
                    removeObsoleteFSPUnits(controller);
                    // Processor units are recreated when nothing is left, or when only a TRS unit
                    // is left. For example, a master with just its TRS unit has one contained
                    // unit, so it gets a fresh set of processor units.
                    if ( controller.getContainedUnits().size() == 0 || ( controller.getContainedUnits().size() == 1 && containsTRSUnit(controller) ) ) {
                        // Add FSP units.
                        createAndAttachSignalProcessor(controller);
                    }

    				// Attach custom attributes
    				attachUnitModelCustomAttributes(controller);
    				
    				// Set FSM Mode for selected unit
    				attachFSMModeAttribute(controller);
                }
			}
		}

        // The editable model is keyed by "HW_MODEL_KEY_COMMISSIONING". The first call builds it
        // from mySite; later calls reconcile the radio antennas and then ask the service to update
        // it.
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
		// Initialize the whole model and keep it synch with cabinet
		if (hwModelService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING") == null) {
			// Created from mySite, so the units expanded above are what the new model starts from.
			hwModelService.createEditableSiteModel("HW_MODEL_KEY_COMMISSIONING", mySite);
		}
		else {
			SiteModel editableModel = hwModelService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");

            // Once the BTS hardware is written to stone, the antennas are left as they are and
            // only the final update runs.
            if ( ! btsWrittenToStone ) {
    		    Iterator<RFModel> iterator = editableModel.getCabinet().getRFModels().iterator();
    		    while (iterator.hasNext()) {
    		        RFModel radio = iterator.next();
    		        try {
    		        	// A radio model with no unit of the same id in the cabinet has had its
    		        	// radio removed, so its antennas are detached from every cell.
    		        	Unit unit = mySite.getCabinet().getUnit(radio.getId());
    		        	if(unit == null) {
    		        		Iterator antennaIterator = radio.getAntennas().iterator();
    		        		while( antennaIterator.hasNext() ) {
    		        			AntennaModel antenna = (AntennaModel)antennaIterator.next();
    		        			for (CellModel cell : editableModel.getCabinet().getCells()){
    		        				cell.removeAntennaModel(antenna);
    		        			}
    		        		}

    		            } 
    		        	// The antenna list is rebuilt when its size differs from the count of
    		        	// ';'-separated Antenna.Port entries. For example, "P1;P2;P3" means 3, so
    		        	// a radio holding 2 antennas is cleared and read again. A failure on one
    		        	// radio is logged, and the loop goes on with the next.
    		        	String antennaports = radio.getCoreEditableModel().getCustomAttributeValue("Antenna.Port");
    		        	if(radio.getAntennaCount() != antennaports.split(";").length ) {
    		        		List antlist = radio.getAntennas();
    		        		for (CellModel cell : editableModel.getCabinet().getCells()){
    		        			for(Object antenna : antlist) {
    		        				cell.removeAntennaModel( (AntennaModel)antenna);
    		        			}
    		        		}
    		        		radio.getAntennas().clear();
    		        		radio.readCustomAttributes();
    		        	}
    		        	radio.initFrequencyBands();
    		        }
    		        catch (Exception e) {
    		            myLogger.error("Failed to reinitialize antenna", e);
    		        }
    		    }
            }

            // An update failure is logged and not passed on, so callers get no sign of it.
            try {
				hwModelService.updateEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
			} catch (Exception e) {
				myLogger.error("Exception when updating site model", e);
			}
		}
	}

	/**
	 * Merges into the unit's current attributes the public properties of every resource whose
	 * product codes hold the unit's full code, or its part before the first dot. For example,
	 * "ABC.1" also matches "ABC". Later resources overwrite earlier ones on equal keys, and the
	 * unit must have a product code.
	 */
	private void attachUnitModelCustomAttributes(Unit unit) {
	    // Attach custom attributes
        List resourceList = properties.getHWResources( unit.getUnitType(), unit.getVariant() );
        Map cas = unit.getCustomAttributes();
        for ( Iterator it = resourceList.iterator(); it.hasNext(); ) {
            HWResource hwres = (HWResource) it.next();

            // Splitting on the escaped dot gives the code without its suffix. A code with no dot
            // is compared twice in the same form.
            if( hwres.getProductCodes().contains(unit.getProductCode()) || hwres.getProductCodes().contains(unit.getProductCode().split("\\.")[0]) ) {
                cas.putAll( hwres.getPublicProperties() );
            }
        }
        unit.setCustomAttributes(cas);
    }

    /**
     * Takes the first RADIO_CORE name that contains the unit type, or "" when none does. It adds
     * one core module built from the first matching resource, then attaches the radio's
     * sub-resources under that module, or directly under the controller when no module was made.
     */
    private void attachPossibleCoreRadio(Unit controller) {
	    String coreRFModuleName = "";
	    for(String core : HWConstants.RADIO_CORE) {
	    	if(core.contains(controller.getUnitType())){
	    		coreRFModuleName = core;
	    		break;
	    	}
	    }

	    // The first two characters of the unitName attribute stand for the selected radio. Without
	    // that attribute the unit type is used, and resource unit names are later tested for
	    // containing this value.
	    String controllerUnitName = controller.getCustomAttributeValue("unitName");
	    String controllerName;
	    if (controllerUnitName != null) {
	    	controllerName = controllerUnitName.substring(0,2);
	    }
	    else {
	    	controllerName = controller.getUnitType();
	    }

	    // When there are no core resources, the empty-name branch ends in the else below, so the
	    // sub-resources still get attached directly to the controller.
	    List moduleResourceList = properties.getHWResources( coreRFModuleName, controller.getVariant() );
        if ( moduleResourceList != null && moduleResourceList.size() > 0 ) {
            boolean createResourceFound = false;
            for ( Iterator it = moduleResourceList.iterator(); it.hasNext(); ) {
                HWResource resource = (HWResource)it.next();

                // Check that the selector item name matches with resource name. (e.g more than one radio resource)
                String resourceName = resource.getUnitName();
                if ( resourceName == null ) {
                    continue;
                }
                if ( !resourceName.contains(controllerName) ) {
                    // The selection of the unit and resource don't match
                    continue;
                }

                // Only the first matching resource creates a module, numbered 1. Its public
                // properties overwrite the new unit's default attributes, and the break stops the
                // search.
                createResourceFound = true;

                Unit moduleUnit = new UnitImpl( coreRFModuleName, controller.getVariant(), 1 );
                moduleUnit.setProductCode(resource.getProductCode());
                Map cas = new HashMap();
                cas.putAll( moduleUnit.getCustomAttributes() );
                cas.putAll( resource.getPublicProperties() );
                moduleUnit.setCustomAttributes( cas );

                controller.addContainedUnit( moduleUnit );
                attachSubResourcesForRadio( controller, moduleUnit );
                break;
            }
            // No resource name contained the controller name, so the sub-units hang straight off
            // the controller.
            if ( ! createResourceFound ) {
                attachSubResourcesForRadio( controller, null );
            }
        }
        else {
			// Add underlying resources for radio.
            attachSubResourcesForRadio(controller, null);
        }
	}

	/**
	 * Picks the radio's resource: the only one if there is one, or the one matching the
	 * controller's product code if there are several. When none is found it returns without
	 * attaching anything. Every sub-unit it creates is added to the cabinet and to either the
	 * controller or the core module.
	 */
	private void attachSubResourcesForRadio(Unit controller, Unit module) {
		myLogger.debug("Attaching sub resources for Radio " + controller.getVariant() + controller.getNumber() );

		List resourceList = properties.getHWResources( controller.getUnitType(), controller.getVariant() );
        if ( resourceList != null && resourceList.size() > 0 ) {
        	HWResource resource = null;

			if(resourceList.size() > 1) {
				resource = properties.getHWResourceByProductCode(controller.getProductCode());
			}
			else {
				resource =(HWResource) resourceList.get(0);
			}
			
			if(resource == null) {
				return;
			}

        	// Current selector item name without the variant
			String controllerUnitName = controller.getCustomAttributeValue("unitName");
			String controllerName;
			if (controllerUnitName != null) { 
				// Cuts unitName at the first occurrence of the variant. For example, unitName
				// "ABCD" with variant "CD" gives "AB". The variant must occur in unitName.
				controllerName = controllerUnitName.substring(0, controllerUnitName.indexOf(controller.getVariant()));
			}
			else {
				controllerName = controller.getUnitType();
			}

            // Create independent "UnitImpl" objects
            List l = resource.getSubResources();
            // Sub-units are numbered from 1 within each run of equal unit types. For example,
            // types X, X, Y give 1, 2, 1. A skipped resource uses no number but still sets
            // previousType.
            int i = 1;
            String previousType = null;
			for ( Iterator it = l.iterator(); it.hasNext(); ) {

            	resource = (HWResource)it.next();
            	// Reset numbering when the unit type changes.
            	if (previousType != null && !previousType.equals(resource.getUnitType()) ) {
					i = 1;
            	}
            	previousType = resource.getUnitType();

            	// Reassigning resource inside the loop does not disturb the iteration, because the
            	// sub-resource list was read before the loop.
            	UnitImpl unit = new UnitImpl(resource.getUnitType(), resource.getVariant(), i );
                Map cas = new HashMap();
                cas.putAll( unit.getCustomAttributes() ); // from <unit>
                cas.putAll( resource.getPublicProperties() );

                String scannedPC = resource.getProductCode();
                // Without a product code the specifier is modulename_unittype.variant.
                if ( scannedPC == null || scannedPC.trim().equals("") || scannedPC.equals("Unknown") ){
                    // For example, controller name "AB", unit type "X" and variant "1" give the
                    // lookup key "AB_X.1".
                    scannedPC = controllerName + "_" + unit.getUnitType() + "." + unit.getVariant();
                }

                // Sub-resources with no resource under their product code, or under the built key,
                // are skipped, so they are neither numbered nor added.
                resource = properties.getHWResourceByProductCode( scannedPC );
     
                if( resource == null ){
                    continue;
                }
                cas.putAll( resource.getPublicProperties() );

                unit.setCustomAttributes( cas );
                controller.getCabinet().addUnit( unit );
            	i++;

				// Antenna and filter units always belong to the radio itself. Others go under the
				// core module when one exists. Attribute precedence is unit defaults, then
				// sub-resource properties, then those of the looked-up resource.
				if ( HWConstants.ANTENNA_UNIT_NAME.equals(unit.getUnitType()) || HWConstants.FILTER.equals(unit.getUnitType()) || module == null) {
                    controller.addContainedUnit( unit );
				}
                else {
                	module.addContainedUnit( unit );
                }
            }
        }
	}


    /**
     * Verify is the given unit type contains the TRS attached units. If no TRS
     * will found then return the false.
     *
     * @param parentUnit
     *            , the given unit required for TRS check
     * @return true, if the TRS attached, else return false
     */
    protected boolean containsTRSUnit( Unit parentUnit ) {
        // Looks only at direct children and matches by prefix, unlike getExistingTRSUnit, which
        // matches the exact type among cabinet units.
        List containedUnits = parentUnit.getContainedUnits();
        for ( int i = 0; i < containedUnits.size(); i++ ) {
            String type = ((Unit) containedUnits.get(i)).getUnitType();
            if (type.startsWith(HWConstants.TRS)) {
            	return true;
            }
        }
        return false;
    }

    /**
     * Builds BTS properties, if not built yet. Executed in the model
     * constructor.
     */
    public static void buildBTSProperties() {
        // Loaded lazily into the static field shared by all instances. The file name comes from
        // the resource bundle. On any exception the error is logged and properties stays null, so
        // the next call tries again.
        if ( properties == null ) {
            try {
                InputStream is =
                    HWConfigurationModel.class.getClassLoader().getResourceAsStream(
                        theRB.getString("BTPropertyFileName"));
                properties = new BTSProperties(is);
            }
            catch (Exception e) {
                Logger l = Logger.getLogger(HWConfigurationModel.class);
                l.error("Error creating BTS properties.", e);
            }
        }
    }

	/**
	 * Adds one signal-processor unit, numbered 1..n, for each sub-resource of the first system
	 * resource for the parent's variant. These units go only into the parent, not into the
	 * cabinet.
	 */
	protected void createAndAttachSignalProcessor(Unit parent) {
	    List hwResources = properties.getHWResources(HWConstants.SYSTEM, parent.getVariant() );
        if ( hwResources != null && hwResources.size() > 0 ) {
            HWResource hwResource = (HWResource) hwResources.get(0);
            for( int i = 0; i < hwResource.getSubResources().size(); i++) {
                parent.addContainedUnit( new UnitImpl( HWConstants.SIGNAL_PROCESSOR, parent.getVariant(), i + 1 ) );
            }
        }
	}

    /**
     * Counts the parent's contained units, leaving out one TRS unit when there are other units
     * too, and compares that count with the resource's sub-resource count. On a mismatch, every
     * contained unit that is neither TRS nor marked Plug.In.Unit TRUE is removed from the parent
     * and the cabinet. For example, 3 expected sub-resources against a TRS plus 2 processors gives
     * 2, so both processors go.
     */
    protected void removeObsoleteFSPUnits( Unit parent ) {
        List hwResources = properties.getHWResources( HWConstants.SYSTEM, parent.getVariant() );

        if ( hwResources != null && hwResources.size() > 0 ) {
            HWResource hwResource = (HWResource) hwResources.get(0);

            // A parent holding only its TRS unit keeps the count at 1, which then differs from a
            // non-zero sub-resource count.
            int controllerSize = parent.getContainedUnits().size();
            if ( containsTRSUnit(parent) && controllerSize > 1) {
                controllerSize--;
            }

            if( hwResource.getSubResources().size() != controllerSize ) {
                ListIterator it = parent.getContainedUnits().listIterator();
                while( it.hasNext() ) {
                    Unit containedUnit = (Unit)it.next();
                    if ( ! containedUnit.getUnitType().startsWith(HWConstants.TRS) 
                       && ! "TRUE".equals(containedUnit.getCustomAttributeValue("Plug.In.Unit")) ) {
                       it.remove();
                       parent.getCabinet().deleteUnit(containedUnit);
                    }
                }
            }
        }
    }

	/**
	 * Initialises the transport part.
	 *
	 * @param scf
	 */
	public void buildModelsFromSCF(BTSSCFBean scf) {
		// The SCF bean is not read; only the transport part is initialised.
		initTransport();
	}

	/**
	 * Uses the first master system module in the cabinet. When BTS units are not mandatory, it is
	 * kept only as a non-existing holder with an empty variant for the TRS unit.
	 */
	public void initTransport() {
        Cabinet cabinet = getCoreSite().getCabinet();
        List masterFSMList = cabinet.getUnits();
        Unit fsm = null; // BTS unit for TRS part.
        for ( Iterator it = masterFSMList.iterator(); it.hasNext(); ) {
            Unit controller = (Unit)it.next();
            if ( isMasterFSM(controller) ) {
                fsm = controller;
                if ( !isBtsUnitsMandatory() ) {
                    fsm.setExist(false);
                    fsm.setVariant("");
                }
                
                break;
            }
        }

        // Without a mandatory TRS nothing further changes. Otherwise stale TRS units are deleted
        // first, so a default created below does not sit beside a unit of an outdated type.
        if ( isTrsUnitMandatory() ) {
            deleteExistingTRS(); // TRS unit types might have changed.
            // A placeholder master is created only when BTS units are not mandatory, or when an
            // allowed TRS list exists. Its variant comes from the first system resource only when
            // BTS units are mandatory.
            if( fsm == null && ( !isBtsUnitsMandatory() || getAllowedTrsUnitTypes() != null ) ) {
                String variant = isBtsUnitsMandatory() ? getPossibleFSMVariant() : "";
                fsm = new UnitImpl(HWConstants.SYSTEM, variant, 1 );
                fsm.setExist( isBtsUnitsMandatory() );
                cabinet.addUnit( fsm );
            }

            // A single allowed type decides the default TRS unit and fixes it with
            // trsWrittenToStone, so the selection lists stop offering TRS choices.
            if( (getAllowedTrsUnitTypes() != null) && ( getAllowedTrsUnitTypes().size() == 1) ) {
                createDefaultTRS(cabinet, fsm, ((HWUnitInfo)getAllowedTrsUnitTypes().get(0)).getType() );
                trsWrittenToStone = true;
            }
           else if( isBtsUnitsMandatory()) {
                // Without a single allowed type, a single reported TRS type is used the same way
                // when BTS units are mandatory.
                if ( this.getTrsUnitTypes() != null && this.getTrsUnitTypes().size() == 1 ) {
                    createDefaultTRS(cabinet, fsm, (String)new ArrayList<String>(this.getTrsUnitTypes()).get(0) );
                    trsWrittenToStone = true;

                }
            }
        }
	}

	/**
	 * Set when a default TRS unit is placed or when setNonEditable is called, and cleared when TRS
	 * units are deleted. While set, TRS choices are not offered in the existing-unit list, and the
	 * BTS flag empties both selection lists for non-TRS types.
	 */
	protected boolean trsWrittenToStone = false;
    protected boolean btsWrittenToStone = false;

	/**
	 * @param cabinet
	 * @param fsm
	 */
	private void createDefaultTRS(Cabinet cabinet, Unit fsm, String aUnitName) {
        // Both branches take characters 2 and 3 of the name as the variant, so the name needs at
        // least four characters. For example, "ABCD" gives variant "CD". The unitName attribute is
        // set so deleteExistingTRS can match the unit later.
        Unit trsUnit = null;
        if( aUnitName != null && aUnitName.startsWith(HWConstants.TRS) ) {
        	trsUnit = new UnitImpl(HWConstants.TRS, aUnitName.substring(2, 4), 1);
        }else {
        	trsUnit = new UnitImpl(HWConstants.TRS, aUnitName.substring(2, 4), 1);
        }
        trsUnit.setCustomAttribute( "unitName", aUnitName );
        trsUnit.setUnitName( aUnitName );
        fsm.addContainedUnit( trsUnit );
        cabinet.addUnit( trsUnit );
	}
	
    /**
     * Deletes the existing TRS units whose name is not among the current TRS
     * unit types.
     */
    private void deleteExistingTRS() {
        // A unit's name is its unitName attribute, or its type followed by its variant. A unit is
        // deleted when that name is not among the current TRS types, and each deletion clears both
        // TRS flags.
        List<Unit> unitsOfGivenType = getExistingTRSUnit();
        // check old units units
        for( Unit unit : unitsOfGivenType ){
        	if ( unit != null ) {
        		String unitName = unit.getCustomAttributeValue("unitName");
        		if ( unitName == null ) {
        			unitName = unit.getUnitType() + unit.getVariant();
        		}
        		if ( unitName != null && getTrsUnitTypes() != null &&  ! getTrsUnitTypes().contains( unitName ) ){
        			mySite.getCabinet().deleteUnit( unit );
        			myTRSInitialised = false;
        			trsWrittenToStone = false;
        		}
        	}
        }
    }

    // Deletes all TRS units from the cabinet.
    private void deleteTRS() {
        // Deletes every TRS unit of the cabinet. A failed deletion is logged, and the flags are
        // cleared for each unit all the same. With no TRS units, the flags keep their values.
        List<Unit> unitsOfGivenType = getExistingTRSUnit();
        // remove old units
        for( Unit u : unitsOfGivenType ) {
            try {
                mySite.getCabinet().deleteUnit( u );
            }
            catch (Exception e) {
                myLogger.error("Failed to remove TRS unit", e);
            }
            
            myTRSInitialised = false;
            trsWrittenToStone = false;
        }
    }
    
    /**
     * Returns a new list of units whose type equals the TRS constant, so callers can delete from
     * the cabinet while looping over it.
     */
    private List<Unit> getExistingTRSUnit() {
        List<Unit> trsLst = new ArrayList<Unit>();
        Iterator<Unit> iterator = ((List<Unit>) (List) mySite.getCabinet().getUnits()).iterator();
        while(iterator.hasNext()) {
            Unit tmpUnit = iterator.next();
            if( HWConstants.TRS.equals( tmpUnit.getUnitType() )) {
                trsLst.add(tmpUnit);
            }
        }
        return trsLst;
    }

	/**
	 * Null when the properties hold no system resource. initTransport then creates the master with
	 * a null variant.
	 */
	private String getPossibleFSMVariant() {
	    // Only the first variant from the property file is used
	    String ret = null;
	    Iterator allFSMUnits = properties.getHWResources( HWConstants.SYSTEM ).iterator();
	    if ( allFSMUnits.hasNext() ) {
	        HWResource anyFSM = (HWResource)allFSMUnits.next();
	        ret = anyFSM.getVariant();
	    }
	    return ret;
	}

    @SuppressWarnings( { "unchecked" } )
    public List<HWUnitInfo> getTRSUnits(Collection<String> trsTypes) {

        // Collects TRS models from the cabinet's baseband models. With a null or empty type filter
        // all of them are taken; otherwise only those whose name equals a requested type.
        List baseBands = new ArrayList();
        if(trsTypes != null && trsTypes.size() > 0) {

            for( String trsUnit : trsTypes ) {

                for( BBModel bb : getCabinet().getBBModels() ) {

                    TRSModel trs = bb.getTRSModel();
                    if (trs != null) {
                    // The name is type plus variant unless the extra name is something other than
                    // "Unknown". For example, type "AB" with variant "CD" gives "ABCD".
                    String type = trs.getType()+trs.getVariant();
                    if(!trs.getUnitExtraName().equalsIgnoreCase("Unknown")) {
                     type = trs.getUnitExtraName();
                    } 
                    if( type.equals(trsUnit) ) {
                        baseBands.add( trs );
                    }
                }
            }
        }
        }
        else {
            for( BBModel bb : getCabinet().getBBModels() ) {
                TRSModel trs = bb.getTRSModel();
                if(trs != null )
                baseBands.add( trs );
            }
        }
        
        List trsModels = new ArrayList();
        for(UnitModel m : (List<UnitModel>) baseBands) {
            String name = m.getType()+m.getVariant();
            
            // Here any non-null extra name replaces type plus variant, including "Unknown", so the
            // reported name may differ from the one used for filtering above.
            if(m.getUnitExtraName()!=null ) {
                name = m.getUnitExtraName();
            }
            
            trsModels.add(new HWUnitInfo( m.getId(), name, String.valueOf(1) ));
        }

        return trsModels;
    }

    protected List<String> myUnitWritenStoneList;

    /**
     * Sets a list with unit names that are written to stone and cannot
     * be changed any more.
     *
     * @param aList the myUnitWritenStoneList to set
     */
    public void setUnitWritenStoneList(List<String> aList) {
        myUnitWritenStoneList = aList;
    }

    @Override
    public List<HWSelectionItem> getHWSelectionItemsForExistingUnit( Unit aUnit, Cabinet aCabinet, boolean aShort ) {
        // validate runs first, so each request for this list also fires a validation result to
        // listeners.
        validate();
        
        List<HWSelectionItem> list = new ArrayList<HWSelectionItem>();
        String type = aUnit.getUnitType();
        
        // Collections.EMPTY_LIST cannot be modified, so callers must not add to the returned list.
        if ( btsWrittenToStone && !type.equals( HWConstants.TRS ) ) {
            return Collections.EMPTY_LIST;
        }

		// Resource properties are merged into the unit's attributes and overwrite equal keys. Then
		// the info panels are refreshed through firePartialDataChanged.
		if (HWConstants.RADIO.contains(type)) {
            List resourceList = properties.getHWResources( aUnit.getUnitType(), aUnit.getVariant() );
			if (resourceList.size() == 0) {
				return Collections.EMPTY_LIST;
			}

			// Falls back to the first resource for the unit's type and variant when the product
			// code has no resource.
			HWResource res = properties.getHWResourceByProductCode(aUnit.getProductCode());

			if ( res == null ) {
			    res = (HWResource) properties.getHWResources( aUnit.getUnitType(), aUnit.getVariant() ).get(0);
			}

			// Update the custom attributes of the selected RF module
		    Hashtable cas = new Hashtable();
		    cas.putAll( aUnit.getCustomAttributes() );
		    cas.putAll( res.getPublicProperties() );
		    aUnit.setCustomAttributes( cas );

			firePartialDataChanged( createInfoPanel(aCabinet) );
        }
        else if ( type.equals(HWConstants.TRS) ) {
            //Update the TRS unit type changes
            Collection prevTRSTypes = getTrsUnitTypes();
            // prevTRSTypes still points to the old collection because setTrsUnitTypes replaces the
            // field. In template mode with an allowed list, the field is left alone, so the sizes
            // match.
            getTRSTypesFromTRSPlugin();
            // A change in the number of types deletes all TRS units. A default unit is made again
            // only when a single type remains, TRS is mandatory and a BTS is commissioned.
            if ( prevTRSTypes.size() != getTrsUnitTypes().size() ) {
                deleteTRS();
                if(getTrsUnitTypes().size() == 1) {
                    if( isTrsUnitMandatory() && isBTSInCommissioning() ) {
                        createDefaultTRS( getCoreSite().getCabinet(), getMasterFSM(), (String)getTrsUnitTypes().iterator().next() );
                    }
                }
            }
            else if ( prevTRSTypes.size() == 1 && getTrsUnitTypes().size() == 1 ) {
            	// The same single-type count in both sets keeps the units but renames them to the
            	// current type.
            	for( Unit unit : getExistingTRSUnit() ) {
            		unit.setCustomAttribute( "unitName", (String)getTrsUnitTypes().iterator().next() );
                	unit.setUnitName( (String)getTrsUnitTypes().iterator().next() );
                }
            }

        	Collection trs =  getTrsUnitTypes();

        	// Choices are offered only while TRS is not written to stone and there are at least
        	// two types. The TRS branch returns here and never reaches the default listing below.
        	if ( !trsWrittenToStone && trs != null && trs.size() > 1) {
        	    Iterator types = trs.iterator();
        	    while(types.hasNext()) {
        	        String unitType = (String) types.next();
        	        // The variant is taken from characters 2 and 3 of the type name, as in
        	        // createDefaultTRS.
        	        HWSelectionItem item = HWSelectionItem.createTextItem(HWConstants.TRS, unitType.substring(2, 4), aUnit.getNumber());
        	        item.setText(unitType);
        	        list.add(item);
        	    }

            }

        	// Sort the content of the list alphabetically.
        	Collections.sort( list, ALPHABETICAL_UNIT_ORDER );
        	return list;
        }
        else if ( type.equals(HWConstants.SYSTEM) || type.equals(HWConstants.GERANSYSTEM) ) {
            // The FSM mode is set before the early return, so it is set even on a unit with an
            // "Unknown" product code.
            attachFSMModeAttribute(aUnit);
            // An "Unknown" product code gives an empty list with no resource lookup.
            if("Unknown".equals( aUnit.getProductCode())) {
            	return list;
            }
            HWResource res = properties.getHWResourceByProductCode( aUnit.getProductCode() );

            Hashtable cas = new Hashtable();
            cas.putAll( aUnit.getCustomAttributes() );
            cas.putAll( res.getPublicProperties() );
            aUnit.setCustomAttributes( cas );
        }
        else if (type.equals( HWConstants.SIGNAL_PROCESSOR )) {
            HWResource res = (HWResource) properties.getHWResources( aUnit.getUnitType(), aUnit.getVariant() ).get(0);
			Hashtable cas = new Hashtable();
			cas.putAll( aUnit.getCustomAttributes() );
			cas.putAll( res.getPublicProperties() );
            aUnit.setCustomAttributes( cas );
        }

    	// Default case, collect all unit objects in this BTS SITE of this type
        List<Unit> unitList = getUnitsOfGivenType( aCabinet, type );
        // With fewer than two units of this type, every resource of the type is offered. Otherwise
        // the choice goes by the first unit's type, and system modules get the flexible-baseband
        // filtering.
        if ( unitList.size() < 2 ) {
            list.addAll( createHWSelectionItemsForType( type, aUnit.getNumber() ) );
        }
        else {
            list.addAll( createHWSelectionItemsForExistingType( unitList, aUnit.getNumber() ) );
        }

        // Sort the content of the list alphabetically.
        Collections.sort( list, ALPHABETICAL_UNIT_ORDER );

        return list;
    }

    /**
     * Merges the resource properties of each unit into its custom attributes,
     * keeping the existing attribute values.
     */
    public void readUnitProperties() {
        // Resource properties go in first and the unit's own attributes on top, so existing values
        // win here, unlike the other merges in this class. The loop runs over the copy's size but
        // reads the original list by index.
        List<Unit> unitList = mySite.getCabinet().getUnits();
        Iterator<Unit> iter = unitList.iterator();
        List<Unit> unitListCopy = new ArrayList<Unit>(unitList);
        for ( int i = 0; i < unitListCopy.size(); i++ ) {
            Unit unit = unitList.get(i);
            HWResource res = properties.getHWResourceByProductCode( unit.getProductCode() );
            // A unit without a matching resource is skipped; later units are still processed.
            if (res == null) continue;
            Hashtable unitProperties = new Hashtable();
            unitProperties.putAll( res.getPublicProperties() );
            unitProperties.putAll( unit.getCustomAttributes() );
            unit.setCustomAttributes( unitProperties );
        }
    }

    /**
     * Creates the info panels of the RF modules, system modules with their
     * signal processing units and GERAN system modules of the cabinet.
     *
     * @param cabinet , System and RF modules from cabinet
     * @return the panels to be shown
     */
    public static List<JPanel> createInfoPanel( Cabinet cabinet ) {
        // Builds one panel per distinct product code, in three passes over the sorted units:
        // radios, then system modules with their processor and sub-units, then GERAN system
        // modules. The list of seen codes is shared by all passes, so a code shown once is never
        // shown again.
        ArrayList<JPanel> aList = new ArrayList<JPanel>();
        List<String> selectionItemNames = new ArrayList<String>();
        ArrayList<Unit> unitList = new ArrayList<Unit>(cabinet.getUnits());
        myUnitComparator = HwUnitComparator.getInstance();
        Collections.sort( unitList, myUnitComparator );

        // A code is recorded before its resource is looked up, so a code with no resource gets no
        // panel and is not tried again.
        for ( Unit u : unitList ) {
            if ( HWConstants.RADIO.contains(u.getUnitType()) ) {
                boolean foundDuplicate = false;
                for ( int i = 0; i < selectionItemNames.size(); i++ ) {
                    if ( selectionItemNames.get(i).equals(u.getProductCode()) ) {
                        foundDuplicate = true;
                        break;
                    }
                }
                if ( !foundDuplicate ) {
                    selectionItemNames.add( u.getProductCode() );
                    HwSelectorItemProperty p = getItemProperty( properties.getHWResourceByProductCode((String)u.getProductCode()) );
                    if ( p == null ) {
                        continue;
                    }
                    if ( HWConstants.RADIO.contains(u.getUnitType()) ) {
                        aList.add( p.getRadioInfoPanel() );
                    }
                }
            }
        }

        // contains on the constant is a substring test. For example, a GERAN system unit matches
        // in this pass too if its type text occurs inside the system constant.
        for ( Unit u : unitList ) {
            if ( HWConstants.SYSTEM.contains(u.getUnitType())  ) {
                boolean foundDuplicate = false;
                for ( int i = 0; i < selectionItemNames.size(); i++ ) {
                    if ( selectionItemNames.get(i).equals(u.getProductCode()) ) {
                        foundDuplicate = true;
                        break;
                    }
                }
                if ( foundDuplicate ) {
                    continue;
                }
                selectionItemNames.add( u.getProductCode() );
                HwSelectorItemProperty p = getItemProperty( properties.getHWResourceByProductCode( u.getProductCode() ));
                if ( p != null && HWConstants.SYSTEM.contains(u.getUnitType()) ) {
                    aList.add( p.getSystemInfoPanel() );
                }

                // Processor units and sub-units share the seen-code list with the modules, so a
                // code already shown as a module gets no second panel.
                if ( u.getContainedUnits() != null ) {
                    for ( Unit sub : ( List<Unit>) (List) u.getContainedUnits() ) {
                        if ( HWConstants.SIGNAL_PROCESSOR.contains(sub.getUnitType()) || HWConstants.SIGNAL_SUBUNIT.contains(sub.getUnitType()) ) {
                            boolean subDuplicate = false;
                            for ( int i = 0; i < selectionItemNames.size(); i++ ) {
                                if ( selectionItemNames.get(i).equals( sub.getProductCode() )) {
                                    subDuplicate = true;
                                    break;
                                }
                            }
                            if ( ! subDuplicate ) {
                                selectionItemNames.add( sub.getProductCode() );
                                HwSelectorItemProperty subProperty = getItemProperty( properties.getHWResourceByProductCode((String) sub.getProductCode()) );

                                if ( subProperty == null ) {
                                    continue;
                                }
                                if ( HWConstants.SIGNAL_PROCESSOR.contains(sub.getUnitType()) || HWConstants.SIGNAL_SUBUNIT.contains(sub.getUnitType()) ) {
                                    aList.add( subProperty.getSystemInfoPanel() );
                                }
                            }
                        }
                    }
                }

            }
        }


        for ( Unit u : unitList ) {
            if ( HWConstants.GERANSYSTEM.contains(u.getUnitType()) ) {
                boolean foundDuplicate = false;
                for ( int i = 0; i < selectionItemNames.size(); i++ ) {
                    if ( selectionItemNames.get(i).equals(u.getProductCode()) ) {
                        foundDuplicate = true;
                        break;
                    }
                }
                if ( !foundDuplicate ) {
                    selectionItemNames.add( u.getProductCode() );
                    HwSelectorItemProperty p = getItemProperty( properties.getHWResourceByProductCode((String)u.getProductCode()) );
                    if ( p == null ) {
                        continue;
                    }
                    if ( HWConstants.GERANSYSTEM.contains(u.getUnitType()) ) {
                        aList.add( p.getSystemInfoPanel() );
                    }
                }
            }
        }

        return aList;
    }

    /**
     * Method to get the property string for calculation the frequency band
     * counts. This way it is possible to get the same frequency used as to
     * represent it in panel viewer.
     *
     * @param aUnit to calculate the string info
     * @return the string containing band names for the selected frequency in <code>Mhz</code>
     */
    protected static String getFrequencyBandType( Unit aUnit ) {
        // Build localized text
        ResourceBundle rb = I18n.getI18n().getBundle(HWConfigurationModel.class);
        // Without a Frequency.Band attribute, the label is the first band that RFModel builds for
        // the unit. With it and no extra-band attribute, the label is the first value plus the
        // bundle's MHz text.
        String text = "";
        String mhz = rb.getString("HModel.Mhz_Text");
        String[] frequency = getFrequencyValue(aUnit);
        if( frequency == null ) {
            // the first parsed value is the template model as default
            return (String)RFModel.createBand(aUnit).get(0);
        }
        // The attribute name itself is read from the bundle under the XUtraBand key.
        String extraBand = aUnit.getCustomAttributeValue( rb.getString("XUtraBand") );

        if( extraBand == null) {
            text = frequency[0] + mhz;
        }
        else {
            String options[] = extraBand.split(",");
            String tmp = rb.getString("XUtraBandName");

            if( options.length == 1) {
                text = frequency[0] + mhz + " (" + tmp + " " + options[0] + ")";
            }
            else {
                // Several options are read in steps of two, each step using one option and two
                // frequency values. For example, options "A,B,C,D" with frequencies "f0,f1,f2,f3"
                // give "f0/f1… (… A), f2/f3… (… C)", and odd-index options are not shown.
                int c = 0;
                for(int i = 0 ; i < options.length ; c=c+2, i=i+2){
                    if(extraBand.length() >= c+1){
                    }
                    if(!text.isEmpty()){
                        text += ", ";
                    }
                    String lowRange = frequency[c] ;
                    String highRange = frequency [c+1];
                    text += lowRange + "/" + highRange + mhz + " ("+tmp+" " + options[i] + ")";
                }
            }
        }
    return text;
    }

    /**
     * Simple method to get frequency band value of the unit.
     * @param aUnit to get the band values from
     * @return frequency list for the given unit
     */
    protected static String[] getFrequencyValue(Unit aUnit) {
        // Returns null when the attribute is missing. Values are split on commas and not trimmed.
        String val = aUnit.getCustomAttributeValue("Frequency.Band");
        String[] values = null;
        if(val != null) {
            values = val.split(",");
        }
        return values;
    }

    /**
     * Sets the FSM mode attribute of the unit: Master for the master FSM and
     * the ESM, Extension otherwise.
     *
     * @param aUnit the unit adding the FSM mode type
     */
    protected void attachFSMModeAttribute( Unit aUnit ) {
        // The master system module and any GERAN system module get "Master". Every other unit,
        // including the system module numbered 2, gets "Extension".
        String modeType = "Extension";
        if ( HWConfigurationModel.this.isMasterFSM(aUnit) || HWConfigurationModel.this.isESM(aUnit) ) {
            modeType = "Master";
        }
        aUnit.setCustomAttribute( "FSM.Mode", modeType );
    }

    /**
     * Returns the last character of the variant. For example, "AB" gives "B", "A" stays "A", and
     * null or "" give "".
     */
    protected String getHwVariant( String variant ) {
        if ( variant == null || variant.length() < 1 ) {
            return "";
        }
        if ( variant.length() == 1 ) {
            return variant;
        }
        return variant.substring( variant.length() - 1 );
    }

    /**
     * Uses the first resource for the unit's type and variant, so that list must not be empty.
     * Resource properties overwrite equal attribute keys.
     */
    protected void setAntennaConnectors(Unit aUnit) {
        List resourceList = properties.getHWResources( aUnit.getUnitType(), aUnit.getVariant() );

        // Set property values and push them to custom attributes
        HWResource res = (HWResource)resourceList.get(0);
        Map cas = new HashMap();
        cas.putAll( aUnit.getCustomAttributes() );
        cas.putAll( res.getPublicProperties() );
        aUnit.setCustomAttributes( cas );
    }

    @Override
    public List<HWSelectionItem> getHWSelectionItemsForMissingUnit( String type, int number, Cabinet cabinet, boolean aShort ) {

        // For a write-protected BTS only TRS still gets a list. Null is returned, not a list, for
        // a system module when BTS units are not mandatory and for TRS when TRS is not mandatory.
        if ( btsWrittenToStone && !type.equals( HWConstants.TRS ) ) {
            return Collections.EMPTY_LIST;
        }
        // The add title goes in first, but the final sort moves it to its place by text.
        List<HWSelectionItem> list = new ArrayList<HWSelectionItem>();
        // Add the default "Add [unit]" text item on the top of the selection
        if ( isExtensionFSM(type, number) ) {
            // The extension system module gets its own title. Radios get a title by number, and
            // other types by type.
            list.add(hwSelectionAddItems.get("Extension"));
        }
        else if (HWConstants.RADIO.contains(type)) {
            list.add( rfModuleSelectionAddItems.get(Integer.valueOf(number)) );
        }
        else {
            list.add( hwSelectionAddItems.get(type) );
        }

        // TRS choices are not listed from resources here; the TRS branch below builds them from
        // the reported types.
        if ( !type.equals( HWConstants.TRS ) ) {
        	List<Unit> unitList = getUnitsOfGivenType( cabinet, type );        
        	if (unitList.size() > 0) {
        		list.addAll( createHWSelectionItemsForExistingType( unitList, number ) );
        	}
        	else {
        		list.addAll( createHWSelectionItemsForType( type, number ) );
        	}
        }

    	// For radios, only the info panels are refreshed, and the list is returned after sorting.
    	if(HWConstants.RADIO.contains(type)) {
    		firePartialDataChanged( createInfoPanel(cabinet) );
    	}
        else if ( type.equals( HWConstants.SYSTEM ) && !isBtsUnitsMandatory() ) {
            // A system module with BTS units not mandatory gets null, even for the extension
            // module.
            return null;
        }
        else if ( type.equals( HWConstants.TRS ) && !isTrsUnitMandatory() ) {
            return null;
        }
        else if ( type.equals(HWConstants.TRS) ) {

            //Update the TRS unit type changes
            Collection prevTRSUnitName = getTrsUnitTypes();

            getTRSTypesFromTRSPlugin();
            //Delete the TRS if type changed
            if ( prevTRSUnitName.size() != getTrsUnitTypes().size() ) {
                // As in the existing-unit method, a changed type count deletes all TRS units, and
                // a default is recreated only for a single type.
                deleteTRS();

                if ( getTrsUnitTypes().size() == 1 ) {
					if ( isTrsUnitMandatory() && isBTSInCommissioning() ) {
						createDefaultTRS( getCoreSite().getCabinet(), getMasterFSM(), (String)getTrsUnitTypes().iterator().next());
					}
                }
            }
            else if ( prevTRSUnitName.size() == 1 && getTrsUnitTypes().size() == 1 ){
            	for ( Unit unit : getExistingTRSUnit() ) {
            		unit.setCustomAttribute( "unitName", (String)getTrsUnitTypes().iterator().next() );
            		unit.setUnitName((String)getTrsUnitTypes().iterator().next() );
            	}
            }

        	Collection trs =  getTrsUnitTypes();

        	// Two or more types become choices. Otherwise the list is cleared, add title included,
        	// so the caller gets an empty list.
        	if (trs != null && trs.size() > 1 ) {
        	    Iterator types = trs.iterator();
        	    while(types.hasNext()) {
        	        String unitType = (String) types.next();

        	        HWSelectionItem item = HWSelectionItem.createTextItem(HWConstants.TRS, unitType.substring(2, 4), number);
        	        item.setText(unitType);
        	        list.add(item);
        	    }
        	}
        	else {
        		list.clear();
        	}
        }

        // Sort the content of the list alphabetically.
        Collections.sort( list, ALPHABETICAL_UNIT_ORDER );
        return list;
    }

    /** Comparator to sort all resource names in the hardware selection
     * list alphabetically.
     */
    protected static final Comparator<HWSelectionItem> ALPHABETICAL_UNIT_ORDER = new Comparator<HWSelectionItem>() {
        @Override
        public int compare( HWSelectionItem item1, HWSelectionItem item2 ) {
            return item1.getText().compareTo(item2.getText());
        }

    };

	/**
	 * Creates a selector item for each resource of the given unit types.
	 * Signal processor items are created only for plug-in units.
	 *
	 * @param type
	 *            comma separated unit types
	 * @param number
	 *            number of the unit
	 * @return newly created selector items
	 */
	@SuppressWarnings( { "unchecked" } )
    protected List<HWSelectionItem> createHWSelectionItemsForType( String type, int number ) {
	    // Makes sure properties are loaded. If loading still fails, properties stays null and the
	    // result is an empty list.
	    buildBTSProperties();
	    List list = new ArrayList();

	    // Splitting on commas lets a comma-separated constant such as the radio list yield choices
	    // for each of its types.
	    String types[] = type.split(",");
	    for ( String unitType : types ) {
		    if ( properties != null ) {
		    	for ( HWResource resource : properties.getHWResources(unitType) ) {
		    		String variant = resource.getVariant();
		    		HwSelectorItemProperty itemProperty = getItemProperty( resource );
		    		HWSelectionItem item = HWSelectionItem.createTextItem( unitType, variant, number, resource.getProductCode(), resource.getUnitName(), itemProperty );

		    		// The filter applies only when the whole argument equals the signal-processor
		    		// constant; then only resources with Plug.In.Unit TRUE are offered.
		    		if(HWConstants.SIGNAL_PROCESSOR.equals(type)){
		    			if( "TRUE".equals(resource.getProperty("Plug.In.Unit")) ) {
		    				list.add(item);
		    			}
		    		}
		    		else {
		    			list.add(item);
		    		}
		    	}
		    }
	    }

	    return list;
	}

	/**
     * For each existing unit type a selector item to be created.
     *
     * See {@link #createHWSelectionItemsForType(String, int)}.
     *
     *
     * @param aUnitList list of units to get selectorItems for
     * @param aNumber number of the unit
     * @return newly created unit
     */
    protected List<HWSelectionItem> createHWSelectionItemsForExistingType(List<Unit> aUnitList, int aNumber) {
        // The list must not be empty. Its first unit decides the path, and system and GERAN system
        // units both go to createHWSelectionItemsForFSM.
        Unit u = aUnitList.get(0);

        if(u.getUnitType() != null && ( u.getUnitType().equals( HWConstants.SYSTEM ) || u.getUnitType().equals( HWConstants.GERANSYSTEM ) )) {
            return createHWSelectionItemsForFSM(aUnitList, aNumber);
        }
        else {
            return createHWSelectionItemsForType( u.getUnitType(), aNumber);
        }

    }

    /**
     * Traverses through system module resources to create selection list.
     * Called by {@link #createHWSelectionItemsForExistingType(List, int)}.
     * 
     * @param aUnitList
     *            list of units to get SelectorItems for
     * @param aNumber
     *            units number in cabinet
     * @return list of {@link HWSelectionItem} selector items
     */
    protected List<HWSelectionItem> createHWSelectionItemsForFSM(List<Unit> aUnitList, int aNumber) {
        // Get the unit of the given number
        Unit u = getUnit(aUnitList, aNumber);
        // Always lists system-module resources, even when the units are GERAN system modules.
        String type = HWConstants.SYSTEM;
        List<HWSelectionItem> list = new ArrayList<HWSelectionItem>();

        for ( HWResource res : properties.getHWResources(type) ) {

            HWResource hwResource = null;
            // This lookup depends only on the selected unit, so it yields the same flexi resource
            // in every iteration.
            List hwResources = properties.getSupportedFlexiHWResources( type, u.getVariant() );

            if ( hwResources != null ) {
                hwResource = (HWResource) hwResources.get(0);
            }
            String sf = hwResource.getPublicProperty("Supports.Flexible.Bb.Configuration");
            String sf2 = res.getPublicProperty("Supports.Flexible.Bb.Configuration");

            // Extension FSM: skip resources without flexible BB support when both this and the master support it
            if ( aNumber == 2 ) {
                // For the extension module, a candidate is skipped when both the current unit's
                // and the master's flexi resources support a flexible baseband and the candidate
                // does not. For example, current TRUE, master TRUE and candidate missing means
                // skipped; a candidate with TRUE is kept.
                HWResource mf = getHWResource( type, aUnitList, 1 );
                String mf2xSF2f = mf.getPublicProperty("Supports.Flexible.Bb.Configuration");
                if ( sf != null && sf.equalsIgnoreCase("TRUE") && mf2xSF2f != null && mf2xSF2f.equalsIgnoreCase("TRUE") && ( sf2 == null || ! sf2.equalsIgnoreCase("TRUE") ) ) {
                    continue;
                }
            }

            HwSelectorItemProperty p = getItemProperty( res );
            HWSelectionItem item = HWSelectionItem.createTextItem( HWConstants.SYSTEM, res.getVariant(), aNumber, res.getProductCode(), res.getUnitName(), p );

            list.add( item );
        }

        return list;
    }

    /**
     * Falls back to the first unit, so a non-empty list never gives null; an empty list throws
     * IndexOutOfBoundsException.
     */
    protected Unit getUnit(List<Unit> list, int aNumber) {
        for ( Unit u : list ) {
            if (u.getNumber() == aNumber) return u;
        }

        // Falls back to the first unit
        return list.get(0);
    }

    /**
     * Null when no supported flexi resources exist for the unit's variant; otherwise the first of
     * them.
     */
    private HWResource getHWResource( String unitType, List<Unit> aUnitList, int aNumber ) {
        Unit u = getUnit( aUnitList, aNumber );
        if (u != null) {
            List hwResources = properties.getSupportedFlexiHWResources( unitType, u.getVariant() );

            if ( hwResources != null ) {
                return (HWResource) hwResources.get(0);
            }
        }
        return null;
    }


    /**
     * Matches the exact type, so a comma-separated type string finds no units.
     */
    protected List<Unit> getUnitsOfGivenType( Cabinet cabinet, String unitType ) {
        List<Unit> unitList = new ArrayList<Unit>();
        List<Unit> list =  cabinet.getUnits();
        for ( Unit u : list ) {
            if ( u.getUnitType().equals(unitType) ) {
                unitList.add( u );
            }
        }
        return unitList;
    }

    @Override
    public boolean isRemovable( Unit aUnit ) {
        // The master system module and TRS units can never be removed; every other unit can.
        if ( ! isMasterFSM(aUnit) &&  ! aUnit.getUnitType().equals(HWConstants.TRS) ) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isShown( String aUnitType ) {
        // Processor units and both kinds of system module are always shown. TRS is shown only when
        // mandatory, and radios only when BTS units are mandatory.
        if (aUnitType.startsWith( HWConstants.TRS ) && isTrsUnitMandatory() ) {
            return true;
        }
        if (aUnitType.startsWith( HWConstants.SIGNAL_PROCESSOR ) ) {
            return true;
        }
        if ((HWConstants.RADIO.contains(aUnitType) && isBtsUnitsMandatory() ) || aUnitType.equals(HWConstants.SYSTEM) || aUnitType.equals(HWConstants.GERANSYSTEM)) {
            return true;

        }

        return false;
    }

    @Override
    public boolean isEnabled( Unit aUnit ) {
        // System modules are disabled unless BTS units are mandatory, and TRS units unless TRS is
        // mandatory. Both are prefix tests.
        if (  ( aUnit.getUnitType().startsWith( HWConstants.SYSTEM ) || aUnit.getUnitType().startsWith( HWConstants.GERANSYSTEM ) ) && ! isBtsUnitsMandatory() ) {
            return false;
        }
        if (aUnit.getUnitType().startsWith( HWConstants.TRS ) && ! isTrsUnitMandatory() ) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isMandatory( String unitType, int aNumber, Cabinet aCabinet ) {
        // The extension system module and GERAN system modules are optional. Every type not
        // decided above ends at true, including TRS when TRS is not mandatory.
        if ( isExtensionFSM(unitType, aNumber) ) {
            return false;
        }
        if ( isESM(unitType) ) {
            return false;
        }
        if (unitType.startsWith( HWConstants.TRS ) && isTrsUnitMandatory() ) {
            return true;
        }
        // A radio is mandatory only while the cabinet holds no radio. For example, the first radio
        // is required and the second is optional.
        if ( HWConstants.RADIO.contains(unitType) && isBtsUnitsMandatory() ) {
			for (Unit u : (List<Unit>) (List) aCabinet.getUnits()) {
				if ( HWConstants.RADIO.contains(u.getUnitType()) ) {
					return false;
                }
            }
            return true;
        }
        return true;
    }

	@Override
	public void unitRemoved(Unit unit) {
		// Removing an MHA or tilt unit is ignored here, and setChanged is not called for it.
		if(unit.getUnitType().equals(HWConstants.MHA) || unit.getUnitType().equals(HWConstants.TILT)){
			return;
		}
		setChanged();
		
		// Remove the MHA and tilt units related to a radio
		List<Unit> related = unit.getRelatedUnits();
		// Only for a removed radio are its related MHA and tilt units deleted from the cabinet and
		// destroyed. Other related units are left alone.
		for(Unit relatedUnit : related){
			if (!relatedUnit.getUnitType().equals(HWConstants.MHA) && !relatedUnit.getUnitType().equals(HWConstants.TILT)) {
				continue;
			}
            if(!HWConstants.RADIO.contains(unit.getUnitType())){
                continue;
            }
            getCoreSite().getCabinet().deleteUnit(relatedUnit);
            relatedUnit.destroy();
        }
		// The removed unit is destroyed after its related units are handled.
		unit.destroy();
	}

	public void validate() {
		// Requires a radio module when BTS units are mandatory, a master FSM and its TRS unit when mandatory
		List<Unit> unitList = getCoreSite().getCabinet().getUnits();
		// A radio is needed only when BTS units are mandatory, and a master system module is
		// always needed. It must hold a TRS unit when TRS is mandatory. For example, in
		// prevalidation a radio and a master are enough.
		boolean hasRadio = ! isBtsUnitsMandatory();
		boolean hasSystem = false;
		boolean hasTrs = true;
		
	        // With several master units, the last one seen decides hasTrs.
	        for ( Unit unit : unitList ) {
	            if ( HWConstants.RADIO.contains(unit.getUnitType()) ) {
	                hasRadio = true;
	            }
	            else if ( isMasterFSM(unit) ) {
	            	hasSystem = true;
	            	hasTrs = containsTRSUnit(unit) || ! isTrsUnitMandatory();
	            }
	        }

	        // Listeners receive an OK or an error result; no message says which unit is missing.
	        fireDataValidated( hasRadio && hasSystem && hasTrs ? ValidationResult.createOkResult() : ValidationResult.createErrorResult() );
	}

	@Override
	public void doValidate() {
		validate();
	}

	/**
	 * Only stored and read back through its setter and getter.
	 */
	protected boolean initNeeded = false;

	public void setReinitializeNeeded(boolean aFlag) {
		initNeeded = aFlag;
	}

	public boolean isReinitializeNeeded() {
		return initNeeded;
	}	

	/**
	 * Calls the parent model without a null check, so a parent model is required here, unlike in
	 * initModels.
	 */
	public void reinitializeModels() {
			getParentModel().clearPreparedResources();
			initModels();
			
	}
	
	@Override
	public void updateProperties(Unit unit) {
		// Does nothing for a null unit or a product code without a resource.
		if ( unit == null ) {
			return ;
		}
		HWResource res = properties.getHWResourceByProductCode( unit.getProductCode() );
		if ( res == null ) {
			return;
		}
        // The unit's old attributes are replaced, not merged, so anything set earlier outside the
        // resource is lost.
        Hashtable unitProperties = new Hashtable();
        unitProperties.putAll( res.getPublicProperties() );
        // Here a GERAN system module gets the extension mode, unlike attachFSMModeAttribute, which
        // makes it master.
        unitProperties.put( HWConstants.MODE_ID, isMasterFSM(unit) ? HWConstants.MODE_MASTER : HWConstants.MODE_EXTENSION);
        unit.setCustomAttributes( unitProperties );
	}


	/**
	 * Returns the first master system module in the cabinet, or null when there is none.
	 */
	public Unit getMasterFSM() {
		for( Unit u : (List<Unit>) (List) mySite.getCabinet().getUnits() ) {
			if(isMasterFSM(u)){
				return u;
			}
		}
		return null;
	}

	/**
	 * 
	 * @return Master System module type as a String or empty string if master FSM does not exist in Site/cabinet model.
	 */
	public Object getMasterSystemModuleType() {
		// May return null when the master has no unitName attribute; "" means no master exists.
		for(Unit u : (List<Unit>) (List) mySite.getCabinet().getUnits() ) {
			if( isMasterFSM(u) ) {
				return u.getCustomAttributeValue("unitName");
			}
		}
		return "";
	}

    /**
     * Static implementation for HwSelectorItemProperty creation.
     * 
     * @param aResource the hardware resource for which the property values are collected
     * @return the {@link HwSelectorItemProperty} object with the product codes and
     *             other properties of the given resource, or null if no resource is given.
     */
    public static HwSelectorItemProperty getItemProperty(HWResource aResource) {
        // Product codes are joined with commas, with a line break after every third code. For
        // example, four codes a,b,c,d give "a,b,c,\nd".
        HwSelectorItemProperty itemProp = null;
        if (aResource == null) return itemProp;

        String name = aResource.getProperty("Name.For.EM");

        String productCodeStr = "";
        Object[] productCodes = aResource.getProductCodes().toArray();
        for (int i = 0; i < productCodes.length; i++) {
            productCodeStr = productCodeStr + (String) productCodes[i] + ",";
            if((i+1)%3 == 0) {
                productCodeStr += "\n";
            }
        }
        // Strip the trailing separator
        if (productCodes.length % 3 == 0) {
            // When the count is a multiple of three, the string ends with a comma and a line
            // break, so two characters are cut. For example, three codes give "a,b,c".
            productCodeStr = productCodeStr.substring(0, productCodeStr.length() - 2);
        }
        else {
            productCodeStr = productCodeStr.substring(0, productCodeStr.length() - 1);
        }
        // These values are passed on as read, so any of them may be null when the resource lacks
        // that property.
        String rfChaining = aResource.getProperty("Support.Of.Rf.Chaining");
        String technology = aResource.getProperty("Supported.Technology");
        String keyNotSupported = aResource.getProperty("Does.Not.Support");
        String mimo = aResource.getProperty("MIMO.Capable");
        String freqBand = aResource.getProperty("Frequency.Band");
        String utraBand = aResource.getProperty("UTRA.Frequency.Band");
        String maxCarriers = aResource.getProperty("Max.Num.Of.Carriers");
        String sectors = aResource.getProperty("Supported.Sector.Configuration.Type");
        String seamless2FlexBB = aResource.getProperty("Supports.Flexible.Bb.Configuration");
        String seamless2FixedBB = aResource.getProperty("Supports.Fixed.Bb.Configuration");

        itemProp = new HwSelectorItemProperty( name,
                                               productCodeStr,
                                               rfChaining,
                                               technology,
                                               keyNotSupported,
                                               mimo,
                                               freqBand,
                                               utraBand,
                                               maxCarriers,
                                               sectors,
                                               seamless2FlexBB,
                                               seamless2FixedBB);
        return itemProp;
    }


}

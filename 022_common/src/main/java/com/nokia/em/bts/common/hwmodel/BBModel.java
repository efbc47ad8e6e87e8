package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.hwmodel.scfupdate.MoCommissionData;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * HW model of a BB unit (System, Extension, System Core, Signal Processor,
 * Transport Subrack, Fan Group unit).
 */
public class BBModel extends SMModel
{
    /**
     * Triggered when a single box radio is added.
     */
    public static final String PROPERTY_SINGLEBOXRADIO_UPDATED = "singleBoxRadioUpdated";
    private int myMaxSingalUnitCount;
    private int myCurrentSingalUnitCount;

    private List<SignalProcessorModel> mySignalProcessors;
    private TRSModel myTRSModel;
    /** FPF model of the system module's FPF unit, made when first asked for. */
    private FPFModel myFpfModel;
    private List<RFModel> myRadioModelList;
    private String myMode;
    private String myOvenWarmedup;
    private String mySyncMaster;
    private int myMaxNumberOfPluggableFSPs = 0;
    private String myPwrOutIfsList;

    private List<FANModel> myFans;
    private FANGroupModel myFanGroup;

    private List<LinkModel> myLinks;
    private List<RAMLLink> myS1X2Links;

    /** The X2 links to gNBs (EN-DC neighbours), from the commissioning data. */
    private List<RAMLLink> myX2ToGnbLinks = new ArrayList<RAMLLink>();
    private int myLinkCount;
    private boolean blTRSExists = false;
    private boolean blTRSDataChanged = false;

    /**
     * Propagated property changes for mode change.
     */
    public static final String PROPERTY_MODE = "mode";
    /**
     * Triggered when the maximum number of pluggable FSPs in the module
     * changes.
     */
    public static final String PROPERTY_MAX_PLUGGABLE_FSP_COUNT = "maxPluggableFSPCount";
    public static final String PROPERTY_PWR_OUT_IFS_LIST = "PwrOutIfsList";

    /**
     * Triggered when oven warmed up changes.
     */
    public static final String PROPERTY_OVEN_WARMEDUP = "ovenWarmedup";
    
    /**
     * Triggered when sync master changes.
     */
    public static final String PROPERTY_SYNC_MASTER = "syncMaster";
    public static final String PROPERTY_LINK_COUNT = "linkCount";
    /**
     * Property strings for contained updated counts.
     */
    public static final String PROPERTY_TRS_UNIT_ADDED = "trsUnitAdded";
    public static final String PROPERTY_FSP_UNIT_ADDED = "fspUnitAdded";
    public static final String PROPERTY_FSP_UNIT_REMOVED = "fspUnitRemoved";
    
    /**
     * Triggered when there is a Master Conflict.
     */
    public static final String PROPERTY_MASTER_CONFLICT = "masterConflict";
    /**
     * Invalid chain id.
     */
    public static final int INVALID_CHAIN_ID = 0;

    /**
     * Indicates that the fsm model is a Rel4 outdoor FSM.
     */
    public static final String REL4_OUTDOOR_FSM_MODEL_TYPE = "_Rel4Outdoor";
    
    /**
     * Indicates that the fsm model is a Rel4 indoor FSM.
     */
    public static final String REL4_INDOOR_FSM_MODEL_TYPE = "_Rel4Indoor";
    
    private int myMaxNumberOfCells;
    private int[] myMaxInterfaceSlotCellCounts;
    private int[] myMaxInterfaceSlotCellCountsInChain;

    private CoreBBModel myCoreBB;

    private String myAmountOfFspToBePoweredOff; 
	
    /**
     * Constructor.
     * 
     * @param bbUnit
     *            System, Extension or System Core unit.
     */
    public BBModel(Unit bbUnit)
    {
        // Events are enabled before the counts are taken so relation state changes can be
        // published.
        super(bbUnit);
        enableEvents();
        updateContainedUnitCounts();
        setRelationsConstructed(validateRelations());
        // Construct Link Models
        updateLinks();
    }

    /**
     * Constructor.
     * 
     * @param bbUnit
     *            System, Extension or System Core unit.
     * @param timeStamp
     *            The time when the replica is made.
     */
    public BBModel(Unit bbUnit, long timeStamp)
    {
        // A replica skips the contained unit counting and relation validation that the live
        // constructor does.
        super(bbUnit, timeStamp);
        // Construct Link Models
        updateLinks();
    }

    /**
     * {@inheritDoc}
     * 
     * @see ObjectModel#init(BTSConfigObject)
     */
    @Override
    protected void init(BTSConfigObject caUnit)
    {
        super.init(caUnit);

        mySignalProcessors = new ArrayList<SignalProcessorModel>(6);
        myRadioModelList = new ArrayList<RFModel>();
        myFans = new ArrayList<FANModel>(4);
        myLinks = new ArrayList<LinkModel>(8);
        myS1X2Links = new ArrayList<RAMLLink>(8);
        myFanGroup = null;
        // This is the unit's own link count only; updateLinks later replaces it with the model
        // list size, which includes core links.
        myLinkCount = myUnit.getLinks().size();
        handleCustomAttributes();
        readModeInformation();
        readOvenWarmedupInformation();

    }

    /**
     * Update fan models from coreasset.
     */
    public void updateFans()
    {
        // Deletion runs before creation so a re-added fan id gets a fresh model.
        boolean fanDeleted = deleteObsoleteFans();
        boolean fanAdded = createMissingFans();

        if (fanDeleted || fanAdded) // If a fan has been added or deleted
        {
            firePropertyChange(); // Inform potential listeners.
        }
    }

    /**
     * Update link models from coreasset.
     */
    public void updateLinks()
    {
        // Deletion runs before creation so a re-added link id gets a fresh model.
        boolean linkDeleted = deleteObsoleteLinks();
        boolean linkAdded = createMissingLinks();
        // The count always follows the list, but the event fires with old value 0, so listeners
        // get the new count even if it did not change.
        myLinkCount = myLinks.size();

        if (linkAdded || linkDeleted) // If a link has been added or deleted
        {
            firePropertyChange(PROPERTY_LINK_COUNT, 0, myLinkCount);
            firePropertyChange(); // Inform potential listeners.
        }
    }
    
    /**
     * RAML links updated.
     */
    public void ramlLinksUpdated() {
        firePropertyChange(); // Inform potential listeners.
    }

    /**
     * Create a link model for a given coreasset link.
     * 
     * @param tmpLink
     *            coreasset link.
     * @return link model.
     */
    protected LinkModel createLinkModel(Link tmpLink)
    {
        LinkModel linkModel =
                isCopy() ? new LinkModel(tmpLink, myTimeStamp) : new LinkModel(
                        tmpLink);
        myLogger.trace(getCreationInfo() + linkModel.toString() + " created");
        return linkModel;
    }
    
    /**
     * Get a link model for given id.
     * 
     * @param linkId
     *            Link coreasset id.
     * @return matching object or null if not found.
     */
    public LinkModel getLink(int linkId)
    {
        for (LinkModel link : myLinks)
        {
            if (link.getId() == linkId)
            {
                return link;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see UnitModel#isBlockableActionsAllowed()
     */
    @Override
    public boolean isBlockableActionsAllowed() {
        return super.isBlockableActionsAllowed();
    }    
    
    /**
     * Get the list of link models in BB(s).
     * 
     * @return List of links.
     */
    public List<LinkModel> getLinks()
    {
        return myLinks;
    }

    /**
     * Get the S1/X2 links list.
     *
     * @return List of S1/X2 links.
     */
    public List<RAMLLink> getS1X2Links() {
        // A snapshot copy is returned; the add, remove and clear methods lock on the list itself.
        return new ArrayList<RAMLLink>(myS1X2Links);
    }

    /**
	 * Remove S1/X2 links from model
	 */
    public void removeS1X2Links(String distName) {
    	synchronized(myS1X2Links) {
	    	Iterator<RAMLLink> iter = myS1X2Links.iterator();
	    	while (iter.hasNext()) {
	    		RAMLLink ramlLink = iter.next();
	    		// Only the first link with a matching distName is removed. A null distName in a
	    		// stored link throws.
	    		if (ramlLink.getDistName().equals(distName)) {
	    			iter.remove();
	    			break;
	    		}
	    	}
    	}
    }
    
    /**
	 * Clear all S1/X2 links from model
	 */
    public void clearS1X2Links() {
    	synchronized(myS1X2Links) {
    		myS1X2Links.clear();
    	}
    }
    
    /**
     * Get S1/X2 link by distName.
     *
     * @param distName dist name of the RAML object
     * @return the matching S1/X2 link or null if not found.
     */
    public RAMLLink getS1X2LinkByDistName(String distName)
    {
    	RAMLLink link= null;
    	synchronized(myS1X2Links) {
	    	for (RAMLLink ramlLink:myS1X2Links) {
	    		if(ramlLink.getDistName().equals(distName)) {
	    			link= ramlLink;
	    			break;
	    		}
	    	}
    	}
        return link;
    }
    
    /**
	 * Add S1/X2 links to model
	 */
    public void addS1X2Links(RAMLLink ramlLink) {
    	synchronized(myS1X2Links) {
    		myS1X2Links.add(ramlLink);
    	}
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see UnitModel#addMissingContainedUnits(java.util.List)
     */
    @Override
    protected void addMissingContainedUnits(List<UnitModel> copyOfContainedUnits)
    {
        // All contained units in Coreasset work hierarchy should exist
        // since parents in Coreasset hierarchy are added to related objects.
        super.addMissingContainedUnits(copyOfContainedUnits);

        // Contained units could be in the related objects of system Coreasset
        // unit.
        List<Unit> units =
                isCopy() ? getCoreModel().getRelatedUnits()
                        : myUnit.getRelatedUnits();

        for (Unit unit : units)
        {
            if (HWConstants.SIGNAL_PROCESSOR.equals(unit.getUnitType())
                    && !hasContainedUnit(unit.getId(), copyOfContainedUnits))
            {
                addContainedUnit(unit);
            }
        }
        updateFans();
        updateLinks();
    }

    /**
     * Add a listener for the singleBoxRadio
     * 
     * <p>Adds a PropertyChange listener for the specified property. The listener is called when singleBoxRadio
     * property changes
     * 
     * @param p
     *            listener to add.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener p)
    {
        // Registering a general listener also subscribes it to the single box radio property, so
        // it receives that event on top of the ones the superclass routes to it.
        addPropertyChangeListener(PROPERTY_SINGLEBOXRADIO_UPDATED, p);
        super.addPropertyChangeListener(p);
    }

    /**
     * Add a related unit like FSP, TRS, etc.
     * 
     * @param unit
     *            Unit to be added.
     */
    @Override
    public void addContainedUnit(Unit unit)
    {
        if (unit.getUnitType().equals(HWConstants.SYSTEM_CORE))
        {
            // Create System Core Unit Model
            myCoreBB = isCopy() ? new CoreBBModel(unit, myTimeStamp) : new CoreBBModel(unit);
            myCoreBB.addPropertyChangeListener(this,
                "containedUnitAdded");
            myCoreBB.addPropertyChangeListener(this,
                "containedUnitRemoved");
            myCoreBB.addPropertyChangeListener(this,
                "linkCountChanged");
            if (isCopy())
            {
                getCoreEditableModel().getCabinet().addUnit(
                    myCoreBB.getCoreEditableModel());
            }
        }
        else if (unit.getUnitType().equals(HWConstants.SIGNAL_PROCESSOR))
        {
            // In a copy, signal processors whose exist flag is false are skipped and get no model.
            if (!unit.getExist() && isCopy())
            {
                myLogger
                        .debug(getCreationInfo()
                                + unit.getUnitType()
                                + unit.getVariant()
                                + unit.getNumber()

                                + " was not added to system module because unit exits state is false ");
                return;
            }

            SignalProcessorModel processor = createSignalProcessorUnit(unit,
                isCopy());
            mySignalProcessors.add(processor);
            
            // Rel4 indoor units are constructed once a signal processor exists
            if (isRel4IndoorUnit()) {
            	setRelationsConstructed(true);
            }

            // Sort the Signal Processors...
            Collections.sort(mySignalProcessors);

            if (isCopy())
            {            	
                Cabinet editableCabinet =
                        getCoreEditableModel().getCabinet();                
                // The editable cabinet may already hold this unit, so it is added only once.
                if (!editableCabinet.getUnits().contains(
                        processor.getCoreEditableModel()))
                {
                    editableCabinet.addUnit(processor.getCoreEditableModel());
                }                
            }
            else
            {
                firePropertyChange(PROPERTY_FSP_UNIT_ADDED, null, processor);
            }
        }
        else if (unit.getUnitType().equals(HWConstants.TRS))
        {
            // A replaced TRS model is detached first so the old one stops forwarding events to
            // this model.
            if (myTRSModel != null)
            {
                myTRSModel.removePropertyChangeListener(this);
            }

            myTRSModel = createTRSModel(unit);
            myTRSModel.addPropertyChangeListener(this);

            if (isCopy())
            {
                getCoreEditableModel().getCabinet().addUnit(
                    myTRSModel.getCoreEditableModel());
            }
            else
            {
                firePropertyChange(PROPERTY_TRS_UNIT_ADDED, null, myTRSModel);
            }
        }
        else if (unit.getUnitType().equals(HWConstants.SYSTEM_FAN))
        {
            FANModel fan = createFANUnit(unit);
            fan.addPropertyChangeListener(this);
            fan.addPropertyChangeListener("fanState", this);
            myFans.add(fan);
            
            if (isCopy())
            {
                getCoreEditableModel().getCabinet().addUnit(
                    fan.getCoreEditableModel());
            }
        }
        else if (unit.getUnitType().equals(HWConstants.SYSTEM_FAN_GROUP))
        {
            myFanGroup = createFANGroup(unit);
            myFanGroup.addPropertyChangeListener(this);
            myFanGroup.addPropertyChangeListener(
                "fanCountChange", this);
            myFanGroup.addPropertyChangeListener(
                "fangroupState", this);
            // Fans inside the group are added through the same path as standalone fans, so they
            // get listeners and cabinet entries.
            List<Unit> fanList = unit.getContainedUnits();
            for (Unit fan : fanList)
            {
                if (fan.getUnitType().equals(HWConstants.SYSTEM_FAN))
                {
                    addContainedUnit(fan);
                }
            }

            if (isCopy())
            {
                getCoreEditableModel().getCabinet().addUnit(
                    myFanGroup.getCoreEditableModel());
            }
        }
        else if (UnitHelper.isRadioUnit(unit))
        {
        	// Any previous model for the same unit id is detached and dropped before a fresh or
        	// shared one is added, so the list never holds two models for one radio.
        	RFModel rfModel = getExistRFModel(myRadioModelList, unit);
        	            
            if(rfModel != null)
            {
                rfModel.removePropertyChangeListener(this);
                myRadioModelList.remove(rfModel);
            }

            // Take the existing RF model from the site cabinet if there is one.
            // Otherwise create new model.
            AbstractSiteModel siteModel = myHwService.getEditableSiteModel(AbstractSiteModel.class, 
            		"HW_MODEL_KEY_COMMISSIONING");
            
            // On an editable model the radio model is reused from the commissioning site cabinet
            // when one exists; otherwise from the regular site model. A new model is created only
            // if neither has it.
            if(siteModel != null && siteModel.getCabinet() != null && isEditable())
            {
            	List<RFModel> rfModelList = siteModel.getCabinet().getRFModels();
            	rfModel = getExistRFModel(rfModelList, unit);
            }
            else if(myHwService.getSiteModel(AbstractSiteModel.class) != null)
            {
            	List<RFModel> rfModelList = myHwService.getSiteModel(AbstractSiteModel.class).getCabinet().getRFModels();
            	rfModel = getExistRFModel(rfModelList, unit);
            }
            
            if(rfModel == null)
            {
            	rfModel = createRFModel(unit);
            }
            
            // Add the rf model to the list
            myRadioModelList.add(rfModel);
            rfModel.addPropertyChangeListener(this);

            if(isCopy())
            {
                getCoreEditableModel().getCabinet().addUnit(
                        rfModel.getCoreEditableModel()); 
                // A copy fires the single box radio event; a live model reuses the TRS-added
                // property name for a radio.
                firePropertyChange(PROPERTY_SINGLEBOXRADIO_UPDATED, NULL_OBJECT, rfModel); // Inform that radio is added.
            }
            else
            {
                firePropertyChange(PROPERTY_TRS_UNIT_ADDED, null, rfModel);
        	}
        }
    }

    private RFModel getExistRFModel(List<RFModel> rfModelList, Unit unit)
    {
    	RFModel rfModel = null;
        for (RFModel  rf: rfModelList ) {
			if(rf.getId() == unit.getId())
			{
				rfModel =rf;
				break;
			}
		}
		return rfModel;
	}
    
    /**
     * Create a TRS unit model for a given coreasset unit.
     * 
     * @param unit
     *            coreasset unit.
     * @return TRSModel the created model.
     */
    protected TRSModel createTRSModel(Unit unit)
    {
        return isCopy() ? new TRSModel(unit, myTimeStamp)
                : new TRSModel(unit);
    }

    /**
     * Get the RadioModel list
     */
    public List<RFModel> getRadioModelList()
    {
        return myRadioModelList;
    }
    
    /**
     * Create a radio model for a given coreasset unit.
     * 
     * @param unit
     *            coreasset unit.
     * @return the created radio model.
     */
    protected RFModel createRFModel(Unit unit)
    {
        return isCopy() ? new RFModel(unit, myTimeStamp)
                : new RFModel(unit);
    }
    
    /**
     * Get SystemCore object
     * 
     * @return SystemCoreModel
     */
    public CoreBBModel getCoreBBModel()
    {
        return myCoreBB;
    }

    /**
     * Create a Signal processor unit model for a given coreasset unit.
     * 
     * @param unit
     *            coreasset unit.
     * @param copyNeeded
     *            true if copying is needed.
     * @return SignalProcessorModel the created model.
     */
    protected SignalProcessorModel createSignalProcessorUnit(Unit unit,
            boolean copyNeeded)
    {
        SignalProcessorModel signalProcessor = copyNeeded ? new SignalProcessorModel(
                unit, myTimeStamp) : new SignalProcessorModel(
                unit);

        signalProcessor.setRelatedBBModel(this);
        signalProcessor.addPropertyChangeListener(this, "plug.in.unit.add");
        signalProcessor.addPropertyChangeListener(this, "plug.in.unit.remove");        
        
        myLogger.trace(getCreationInfo() + signalProcessor.toString()
                + " created");
        return signalProcessor;
    }

    /**
     * Create a FAN unit model for a given coreasset unit.
     * 
     * @param unit
     *            coreasset unit.
     * @return FANModel the created model.
     */
    protected FANModel createFANUnit(Unit unit)
    {
        FANModel fan =
                isCopy() ? new FANModel(unit, myTimeStamp) : new FANModel(unit);
        myLogger.trace(getCreationInfo() + fan.toString() + " created");
        return fan;
    }

    /**
     * Create a FAN group unit model for a given coreasset unit.
     * 
     * @param unit
     *            coreasset unit.
     * @return FANGroupModel the created model.
     */
    protected FANGroupModel createFANGroup(Unit unit)
    {
        FANGroupModel fan = isCopy() ? new FANGroupModel(unit, myTimeStamp)
                : new FANGroupModel(unit);
        myLogger.trace(getCreationInfo() + fan.toString() + " created");
        return fan;
    }

    /**
     * Get fan model for given id.
     * 
     * @param fanId
     *            Fan coreasset id.
     * @return corresponding model or null if not found.
     */
    public FANModel getFan(int fanId)
    {
        for (FANModel fan : myFans)
        {
            if (fan.getId() == fanId)
            {
                return fan;
            }
        }
        return null;
    }

    /**
     * Remove a contained unit model.
     * 
     * @param unit
     *            Model of unit to be removed.
     */
    @Override
    public void removeContainedUnitModel(UnitModel unit)
    {
        if (unit.getType().equals(HWConstants.SYSTEM_CORE))
        {
            myCoreBB.removePropertyChangeListener(this,
                "containedUnitAdded");
            myCoreBB.removePropertyChangeListener(this,
                "containedUnitRemoved");
            myCoreBB.removePropertyChangeListener(this,
                "linkCountChanged");
            myCoreBB = null;
        }
        else if (unit.getType().equals(HWConstants.SIGNAL_PROCESSOR))
        {
            mySignalProcessors.remove(unit);
            
            // Rel4 indoor units stay constructed while a signal processor exists
            if (isRel4IndoorUnit()) {
            	// Relations stay constructed only while at least one signal processor remains.
            	setRelationsConstructed(!mySignalProcessors.isEmpty());
            }
            unit.destroy();
        }
        else if (unit.getType().equals(HWConstants.TRS))
        {
            myTRSModel.removePropertyChangeListener(this);
            myTRSModel = null;
        }
        else if (unit.getType().equals(HWConstants.SYSTEM_FAN))
        {
            myFans.remove(unit);
            firePropertyChange();
            unit.destroy();
        }
        else if (unit.getType().equals(HWConstants.SYSTEM_FAN_GROUP))
        {
            firePropertyChange();
            myFanGroup.destroy();
            myFanGroup = null;
        }
        else if(isRadioModel(unit.getType()))
        {
            myRadioModelList.remove(unit);
            getCoreEditableModel().getCabinet().deleteUnit(
                    unit.getCoreEditableModel());
            firePropertyChange();
            unit.destroy();
        }
    }

    /**
     * Create a copy of contained units.
     * 
     * @param targetList
     *            target list to add copys
     */
    @Override
    public void createContainedUnitsCopy(List<UnitModel> targetList)
    {
        targetList.addAll(mySignalProcessors);
        targetList.addAll(myFans);
        
        if (myTRSModel != null)
        {
            targetList.add(myTRSModel);
        }
        
        if(myRadioModelList != null && myRadioModelList.size() > 0)
        {
        	targetList.addAll(myRadioModelList);
        }
        
        if (myCoreBB != null)
        {
            targetList.add(myCoreBB);
        }    
    
        if (myFanGroup != null)
        {
            targetList.add(myFanGroup);
        }
    }

    /**
     * Get initialised state text.
     * 
     * @return yes or no.
     */
    public String getInitialisedStatusText()
    {
        return areRelationsConstructed() ? myRB
                .getString("InitialisedYes_Text") : myRB
                .getString("InitialisedNo_Text");
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see UnitModel#getLocalisedModuleType()
     */
    @Override
    public String getLocalisedModuleType()
    {
        String systemMode = getMode();
        // Another-technology units always show the system text, whatever their mode.
        if (isAnotherTechnology())
        {
            return myRB.getString("Module_System_Text");
        }
        String mode = "";
        if (systemMode != null)
        {
            if (getSiteModel() != null && getSiteModel().isSFNOperatingMode())
            {
                mode = myRB.getString("Module_SFN_Master_Text");
            }
            else if (isMaster())
            {
                mode = myRB.getString("Module_System_Text");
            }
            else if (isExtension())
            {
                mode = myRB.getString("Module_Extension_Text");
            }
            else
            {
                mode = myRB.getString("Module_UndefinedForHWVersion_Text");
            }
        }
        else
        {
            mode = myRB.getString("Module_UndefinedForHWVersion_Text");
        }
        return mode;
    }

    /**
     * Get the physical locations the FSP plug-in unit is connected (RP3 interfaces at the BR product)
     * 
     * @return array, which contains physical location(s) of FSP plug-in unit (or empty array if not found/not supported)
     */
    public int[] getFSPPluginRP3Interfaces()
    {
        try
        {
            return readCustomAttributeIntegerArray(
                "FSP.Plug.In.RP3.Interfaces", ",");
        }
        catch (CustomAttributeException e)
        {
            // Logged below
        }
        myLogger.trace("Failed to read "
                + "FSP.Plug.In.RP3.Interfaces");
        // Failure gives an empty array, not null.
        return new int[0];
    }

    /**
     * Get the FPF power unit of the system module: the unit of type FPF among the contained units
     * of the system module, or else among its related units (where contained units can also be
     * found, see addMissingContainedUnits).
     * 
     * @return The FPF model, or null when the system module has no FPF unit.
     */
    public FPFModel getFpfModel()
    {
        Unit fpfUnit = findUnitOfType(myUnit.getContainedUnits(), HWConstants.SYSTEM_FPFD);
        if (fpfUnit == null)
        {
            fpfUnit = findUnitOfType(isCopy() ? getCoreModel().getRelatedUnits() : myUnit.getRelatedUnits(),
                    HWConstants.SYSTEM_FPFD);
        }
        if (fpfUnit == null)
        {
            myFpfModel = null;
        }
        else if (myFpfModel == null || myFpfModel.getCoreModel() != fpfUnit)
        {
            myFpfModel = new FPFModel(fpfUnit);
        }
        return myFpfModel;
    }

    /**
     * Get the external GPS unit related to the system module.
     * 
     * @return The related unit of type GPS, or null when there is none.
     */
    public Unit getRelatedExternalGPSModel()
    {
        return findUnitOfType(isCopy() ? getCoreModel().getRelatedUnits() : myUnit.getRelatedUnits(),
                HWConstants.GPS);
    }

    private static Unit findUnitOfType(List<Unit> units, String unitType)
    {
        if (units != null)
        {
            for (Unit unit : units)
            {
                if (unitType.equals(unit.getUnitType()))
                {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Get the TRS Model.
     * 
     * @return The TRS Model.
     */
    public TRSModel getTRSModel()
    {
        return myTRSModel;
    }

    /**
     * Get the contained fans.
     * 
     * @return fans unit list
     */
    public List<FANModel> getFans()
    {
        // Sorts the live list in place and returns it, so callers share and can change the
        // internal list.
        Collections.sort(myFans);
        return myFans;
    }

    /**
     * Get the fan group.
     * 
     * @return fan group model
     */
    public FANGroupModel getFANGroup()
    {
        return myFanGroup;
    }

    /**
     * Get the Power module.
     * 
     * @return The corresponding power module unit model.
     */
    public BBPowerModel getPowerModule()
    {
        AbstractSiteModel site = getSiteModel();
        if (site != null && isMaster())
        {
            return (BBPowerModel) site.getCabinet()
                    .getFreeStandingUnitModel(HWConstants.SYSTEM_POWER);
        }
        return null;
    }

    /**
     * Get a plugable signal processor (FSP).
     * 
     * @param number
     *            Logical number of the FSP.
     * @return object or null if not found.
     */
    public SignalProcessorModel getPlugableSignalProcessor(int number)
    {
        for (SignalProcessorModel fsp : mySignalProcessors)
        {
            if (fsp.isPlugInUnit() && fsp.getNumber() == number)
            {
                return fsp;
            }
        }

        return null;
    }
    
    public SignalProcessorModel getSignalProcessorById(int unitId)
    {
        for (SignalProcessorModel fsp : mySignalProcessors)
        {
            if (fsp.getUnitId() == unitId)
            {
                return fsp;
            }
        }

        return null;
    }

    /**
     * Get the number of the first pluggable signal processor.
     * 
     * @return 1 for SIMO modules, 2 for Rel3 modules, otherwise 1.
     */
    public int getFirstPluggableFSPNumber()
    {
        // SIMO modules and unknown modules start at 1; Rel3 modules start at 2.
        if (isSIMO())
        {
            return 1;
        }
        else if (isRel3SystemModule())
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Get the list of contained signal processor unit models.
     * 
     * @return List of signal processors.
     */
    public List<SignalProcessorModel> getSignalProcessors()
    {
        // A new list is returned, so callers cannot reorder or change mySignalProcessors.
        List<SignalProcessorModel> list = new ArrayList<SignalProcessorModel>();
        for (SignalProcessorModel sp : mySignalProcessors)
        {
            list.add(sp);
        }
        Collections.sort(list, new Comparator<SignalProcessorModel>() {

            @Override
            public int compare(SignalProcessorModel sp1, SignalProcessorModel sp2)
            {
                // Internal signal processors first, then plug-in units,
                // each ordered by number
                if (sp1.isPlugInUnit() && !sp2.isPlugInUnit())
                {
                    return 1;
                }
                
                if (!sp1.isPlugInUnit() && sp2.isPlugInUnit())
                {
                    return -1;
                }
                
                // Built-in processors sort before plug-in units, and each group is sorted by
                // number. Subtraction is fine for small unit numbers.
                return sp1.getNumber() - sp2.getNumber();
            }
        });

        return list;
    }

    /**
     * Get non-internal (= plug-in unit) signal processors.
     * 
     * @return List of signal processors sorted by their logical numbers.
     */
    public List<SignalProcessorModel> getPluginSignalProcessors()
    {
        List<SignalProcessorModel> list = new ArrayList<SignalProcessorModel>();
        for (SignalProcessorModel sp : mySignalProcessors)
        {
            if (sp.isPlugInUnit())
            {
                list.add(sp);
            }
        }
        Collections.sort(list, new Comparator<SignalProcessorModel>() {

            @Override
            public int compare(SignalProcessorModel sp1, SignalProcessorModel sp2)
            {
                return (sp1.getNumber() - sp2.getNumber());
            }
        });

        return list;
    }

    /**
     * Get internal (= non-plug-in unit) signal processors.
     * 
     * @return List of signal processors sorted by their logical numbers.
     */
    public List<SignalProcessorModel> getInternalSignalProcessors()
    {
        List<SignalProcessorModel> list = new ArrayList<SignalProcessorModel>();
        for (SignalProcessorModel sp : mySignalProcessors)
        {
            if (!sp.isPlugInUnit())
            {
                list.add(sp);
            }
        }
        Collections.sort(list, new Comparator<SignalProcessorModel>() {

            @Override
            public int compare(SignalProcessorModel sp1, SignalProcessorModel sp2)
            {
                return (sp1.getNumber() - sp2.getNumber());
            }
        });

        return list;
    }

    /**
     * Get the count of FSP cards in a working state
     * 
     * @return int the FSP cards in a working state count
     */
    public int getNumOfWorkingFSPCards() {
        List<String> workingStates = new ArrayList<String>();
        workingStates.add(myRB.getString("DeviceStatus_Working"));
        workingStates.add(myRB.getString("DeviceStatus_Degraded"));
        workingStates.add(myRB.getString("DeviceStatus_Resetting"));

        int numOfWorkingFSPCards = 0;

        List<SignalProcessorModel> internalFSPList = getInternalSignalProcessors();
        for (SignalProcessorModel signalProcessorModel : internalFSPList) {
            String workingState = signalProcessorModel.getWorkingStateText();
            // Working, degraded and resetting states all count as working. Only internal
            // processors are counted, and the match is against localized text.
            if (workingStates.contains(workingState)) {
                numOfWorkingFSPCards++;
            }
        }

        return numOfWorkingFSPCards;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see UnitModel#objectChanged(BTSConfigObject)
     */
    @Override
    public void objectChanged(BTSConfigObject obj)
    {
        if (obj instanceof Unit)
        {
            // Mode and other attributes are refreshed before the superclass handles the change.
            handleModeUpdate();
            handleMaxFSPCountUpdate();
            handlePowerControlState();
            handleOvenWarmedUpUpdate();
            handleMasterConflict();
            handleSyncMasterUpdate();
            super.objectChanged(obj);

            // isTRSAdded() reflects the last updateContainedUnitCounts() call. On a live model
            // this refreshes the contained units and fires the TRS-added event with old value
            // false and new value true.
            if (isTRSAdded() && !isCopy())
            {
                updateContainedUnits();
                firePropertyChange(
                    PROPERTY_TRS_UNIT_ADDED, !isTRSAdded(),
                    isTRSAdded());

                myLogger.debug("[Relation]: TRS is Added");
            }
        }

        updateFans();
        updateLinks();
    }

    /**
     * Get the mode of this System Module.
     * 
     * @return Current mode.
     */
    public String getMode()
    {
        return myMode;
    }
    
    /**
     * Helper method for reading Oven Warmedup information.
     */
    public void readOvenWarmedupInformation()
    {
        myOvenWarmedup = getOvenWarmedUp();
    }

    /**
     * @return true if the System Module is Mimo Capable
     */
    public boolean isMimoCapable()
    {
        return isCustomAttributeTrue("MIMO.Capable");
    }
    

    /**
     * {@inheritDoc}
     * 
     * @see UnitModel#isMaster()
     */
    @Override
    public boolean isMaster()
    {        
        // A mode attribute that is not set means neither master nor extension.
        return myMode == null ? false : myMode.equals(HWConstants.MODE_MASTER);
    }

    /**
     * @return layout helper method to test if the BB unit is extension.
     */
    public boolean isExtension()
    {
        return myMode == null ? false : myMode.equals(HWConstants.MODE_EXTENSION);
    }
    
    
    /**
     * @return true always , Baseboard units are auto commissioned. 
     */
    @Override
    public boolean isAutoCommissioned() {
    	return true;
    }

    /**
     * @return true if the this Module supports TESTREFCLK, false if not
     */
    public boolean isReferenceClockSupported()
    {
        String testRefValue =
                myUnit
                        .getCustomAttributeValue("Supported.TESTREF");
        return "TRUE".equalsIgnoreCase(testRefValue);
    }

    /**
     * @return true if the this Module support SFN, false if not
     */
    public boolean isSFNSupported()
    {
        return "TRUE".equalsIgnoreCase(myUnit
                .getCustomAttributeValue("SFN.Supported"));
    }
    
    /**
     * @return max number of SFN air interfaces.
     */
    public int getMaxNumberOfSFNANT()
    {
        String tmp = myUnit
                .getCustomAttributeValue("Max.Number.Of.SFN.ANT");
        // Missing gives -1; a non-numeric value throws NumberFormatException.
        return (tmp == null ? -1 : Integer.parseInt(tmp));
    }


    /**
     * Return boolean whether the this Module supports RF power control or not
     * 
     * @return true if this BB module supports power control, false if not
     */
    public boolean isSupportsPowerControl()
    {
        String powerControlParameter =
                myUnit.getCustomAttributeValue("RF.POR.Supported");
        return "TRUE".equalsIgnoreCase(powerControlParameter);
    }

    /**
     * Return boolean whether or not power distribution (PDU)
     * has been detected on site.
     * 
     * @return true if PDU has been detected on site, false otherwise
     */
    public boolean powerDistributionDetected()
    {
        String pduDetectedParameter =
                myUnit.getCustomAttributeValue("PduDetected");
        return "TRUE".equalsIgnoreCase(pduDetectedParameter);
    }
    
    /**
     * Return boolean whether SRIO between system modules is supported or not
     * 
     * @return true if SRIO between system modules is supported, false if not
     */
    public boolean isSRIOBetweenSystem()
    {
        String tmp =
                myUnit.getCustomAttributeValue("SRIO.Between.System.Modules");
        return (tmp == null ? false : tmp.equalsIgnoreCase("TRUE"));
    }
    
    /**
     * Return boolean indicating if the flexible BB configuration is supported or not
     * 
     * @return true if the flexible BB configuration is supported, false otherwise
     */
    public boolean isFlexibleBbConfigurationSupported()
    {
        String tmp =
                myUnit.getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
        return (tmp == null ? false : tmp.equalsIgnoreCase("TRUE"));
    }
    
    /**
     * Return boolean indicating if the HSPA configuration is supported or not
     * 
     * @return true if the HSPA configuration is supported, false otherwise
     */
    public boolean isHspaConfigurationSupported()
    {
        String tmp =
                myUnit.getCustomAttributeValue("HSPA.Configuration.Supported");
        return (tmp == null ? false : tmp.equalsIgnoreCase("TRUE"));
    }
    
    /**
     * Return boolean indicating if the configuration reset is supported or not
     * @return true if the configuration reset is supported, false otherwise
     */

    public boolean isConfigurationResetSupported() 
    {
        String tmp = 
                myUnit.getCustomAttributeValue("Conf.Reset.Supported");
        return (tmp == null ? false : tmp.equalsIgnoreCase("TRUE"));
    }
    
    
    /**
     * Return string describing the order of the unit in stack.
     * 
     * @return order in stack string for HW plan
     */
    public String getOrderInStack()
    {
        String orderInStack =
                myUnit.getCustomAttributeValue("DetectedOrderInStack");

        if (orderInStack != null)
        {
            // The attribute is a comma list with the subrack number first and the order in stack
            // second. Example: "1,3" gives order "3" and subrack 1.
            String[] segments = orderInStack.split(",");

            if (segments.length > 1)
            {
                return segments[1];
            }
        }
        return "Coreasset_Unknown";
    }

    /**
     * Get the stack number this unit is located at..
     * 
     * @return The stack number of this unit (-1 if not available)
     */
    public int getSubRackNumber()
    {
        String orderInStack =
                myUnit.getCustomAttributeValue("DetectedOrderInStack");

        if (orderInStack != null)
        {
            String[] segments = orderInStack.split(",");

            if (segments.length > 0)
            {
                // A non-numeric first segment throws NumberFormatException; only a missing
                // attribute gives -1.
                return Integer.parseInt(segments[0]);
            }
        }

        return -1;
    }

    /**
     * @return max supported number of LCR Tx interfaces (ports) in the unit
     */
    public int getMaxTxNumOfLcr()
    {
        String tmp =
                myUnit.getCustomAttributeValue("Max.Number.Of.Tx.LCR");
        if (tmp == null)
        {
            return 2;
        }
        else
        {
            int i = Integer.parseInt(tmp);
            // Both a missing attribute and -1 fall back to the default of 2 Tx ports.
            if (i == -1)
            {
                return 2;
            }
            else
            {
                return i;
            }
        }
    }

    /**
     * @return max supported number of LCR Rx interfaces (ports) in the unit
     */
    public int getMaxRxNumOfLcr()
    {
        String tmp =
                myUnit.getCustomAttributeValue("Max.Number.Of.Rx.LCR");
        if (tmp == null)
        {
            return 4;
        }
        else
        {
            int i = Integer.parseInt(tmp);
            // Both a missing attribute and -1 fall back to the default of 4 Rx ports.
            if (i == -1)
            {
                return 4;
            }
            else
            {
                return i;
            }
        }
    }
    
    /**
     * @return the sync master attribute value, or unknown if not set.
     */
    public String getSyncMaster()
    {
    	String tmp = myUnit.getCustomAttributeValue("syncMaster");
    	return (tmp == null? "Coreasset_Unknown" : tmp);
    }
    
    public boolean isRadioMaster( String linkList)
    {
    	
    	// Any occurrence of "true" in the list makes this a radio master; the unknown marker never
    	// does. A null list throws.
    	if(!linkList.equals("Coreasset_Unknown") && linkList.indexOf("true") > -1)
    		return true;
    	else
    		return false;
    }
    
    

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.hwmodel.AbstractModel#isRemoteTestSupported()
     */
    @Override
    public boolean isRemoteTestSupported()
    {
        return "TRUE"
                .equalsIgnoreCase(myUnit
                        .getCustomAttributeValue("Remote.Self.Test.Supported"));
    }

    /**
     * @return total amount of CE of this unit
     */
    public int getTotalAmountOfCE()
    {
        String tmp =
                myUnit.getCustomAttributeValue("Total.Amount.Of.Ce");
        // A missing value means 0 CEs.
        return (tmp == null ? 0 : Integer.parseInt(tmp));
    }

    /**
     * @return Amount of CE including CEs of FSP plug-ins if any
     */
    public int getTotalAmountOfCEWithBBPlugin()
    {
       return getTotalAmountOfCE() + getTotalAmountOfCEFromBBPlugin();
    }
    
    /**
     * @return CEs from plug-in modules.
     */
    private int getTotalAmountOfCEFromBBPlugin()
    {
        int amountOfCE = 0;
        // Plug-in CEs are counted only on modules with pluggable FSP slots. The loop sums every
        // signal processor, built-in ones included.
        if (getMaxNumberOfPluggableFSPs() > 0)
        {
            // System Module with FSP plug-in slots....
            for (SignalProcessorModel fspModel : getSignalProcessors())
            {
                amountOfCE+=fspModel.getTotalAmountOfCE();
            }
        }
        return amountOfCE;
    }
    
    /**
     * @return max number of Tx per LCG, -1 if not available
     */
    public int getMaxNumberOfTxPerLCG()
    {
        String tmp = 
                myUnit.getCustomAttributeValue("Max.Number.Of.Tx.Lcg");
        return (tmp == null ? -1 : Integer.parseInt(tmp));
    }

    /**
     * @return max number of Rx per LCG, -1 if not available
     */
    public int getMaxNumberOfRxPerLCG()
    {
        String tmp = 
                myUnit.getCustomAttributeValue("Max.Number.Of.Rx.Lcg");
        return (tmp == null ? -1 : Integer.parseInt(tmp));
    }

    /**
     * @return max number of sector LCGs, -1 if not available
     */
    public int getMaxNumberOfSectorLCG()
    {
        String tmp = null;
        // The enhanced sector LCG maximum is read only with a Rel3 master and a Rel2 extension.
        // Otherwise, or if it is missing, the normal maximum is used.
        if (getCabinet() != null && getCabinet().getMasterBBModel() != null
                && getCabinet().getMasterBBModel().isRel3SystemModule()
                && getCabinet().getExtensionBBModel() != null
                && getCabinet().getExtensionBBModel().isRel2SysModule())
        {
            tmp = 
                    myUnit
                            .getCustomAttributeValue("Max.Number.Of.Enhanced.Sector.Lcg");
        }
        // then report normal maximum count
        if (tmp == null)
        {
            tmp = 
                myUnit
                        .getCustomAttributeValue("Max.Number.Of.Sector.Lcg");
        }
        return (tmp == null ? -1 : Integer.parseInt(tmp));
    }

    /**
     * @return max number of Tx RP3 to DSP, -1 if not available
     */
    public int getMaxNumOfTxRp3ToDsp()
    {
        String tmp = 
                myUnit.getCustomAttributeValue("Max.Num.Of.Tx.Rp3.To.Dsp");
        return (tmp == null ? -1 : Integer.parseInt(tmp));
    }

    /**
     * @return max number of Rx RP3 to DSP, -1 if not available
     */
    public int getMaxNumOfRxRp3ToDsp()
    {
        String tmp = 
                myUnit.getCustomAttributeValue("Max.Num.Of.Rx.Rp3.To.Dsp");
        return (tmp == null ? -1 : Integer.parseInt(tmp));
    }

    @Override
    public void readCustomAttributes() throws CustomAttributeException
    {
        super.readCustomAttributes();
        // initialize maximum signal unit count
        myMaxSingalUnitCount =
                readCustomAttributeInteger(myRB.getString("MaxSignalProcessorCount"));
        myLogger.trace(createLogString("[Relation] ", getCreationInfo(),
            getInstanceName(), " max signal unit count(",
            String.valueOf(myMaxSingalUnitCount), ")"));

        int[] maxCellCountsArray =
                readCustomAttributeIntegerArray("Max.Number.Of.LCR",
                    ",");

        // Slot counts start at index 1 of "Max.Number.Of.LCR"; index 0 is the total cell count,
        // read into myMaxNumberOfCells below. Example: "6,2,2,2" gives a total of 6 and slot
        // counts {2,2,2}. An empty array makes the length negative and throws.
        myMaxInterfaceSlotCellCounts = new int[maxCellCountsArray.length - 1];
        System.arraycopy(maxCellCountsArray, 1, myMaxInterfaceSlotCellCounts, 0,
            myMaxInterfaceSlotCellCounts.length);

        String maxNumberOfLCRInChain = 
                getCoreModel().getCustomAttributeValue("Max.Number.Of.LCR.In.Chain");

	    // Radio chain is supported
		if (maxNumberOfLCRInChain != null && !maxNumberOfLCRInChain.isEmpty() &&!maxNumberOfLCRInChain.equals("Coreasset_Unknown")) {

			int[] maxCellCountsInChainArray = readCustomAttributeIntegerArray(
					"Max.Number.Of.LCR.In.Chain", ",");
			// The chain attribute has the same layout as "Max.Number.Of.LCR": element 0 is skipped
			// and the rest are per-slot counts. When the attribute is absent this array keeps its
			// previous value, which may be null.
			myMaxInterfaceSlotCellCountsInChain = new int[maxCellCountsInChainArray.length - 1];
			System.arraycopy(maxCellCountsInChainArray, 1,
					myMaxInterfaceSlotCellCountsInChain, 0,
					myMaxInterfaceSlotCellCountsInChain.length);
		}

		// Element 0 is the total cell count for the module.
		myMaxNumberOfCells = maxCellCountsArray[0];
        myMaxNumberOfPluggableFSPs = getMaxNumberOfPluggableFSPs();
        myLogger.trace(createLogString(
                "[Relation] ",
                getCreationInfo(),
                getInstanceName(),
                " max cell count(",
                readCustomAttribute("Max.Number.Of.LCR"),
                "), max cell count in chain(",
                maxNumberOfLCRInChain, ")"));
    }

    /**
     * Method is used to validate commissioning data
     * 
     * @param validator
     *            correct validator for that commissioning level
     * @return results of validation
     */
    @Override
    public ValidationResults isValid(Validator validator)
    {
        ValidationResults results = new ValidationResults();

        if (myUnit.getExist()) // Only valid if unit has been configured
        {
            results.addResult(new Result(HWValidator.Keys.SYSTEM,
                areRelationsConstructed())); // Is valid if relations have been
                                             // constructed
        }
        return results;
    }

    /**
     * Get max cell count.
     * 
     * @return cell count
     */
    public int getMaxCellCount()
    {
        return myMaxNumberOfCells;
    }

    /**
     * Get max LCR count for the given BB interface.
     * 
     * @param slotNumber
     *            BB interface.
     * @return count.
     */
    public int getMaxInterfaceCellCount(int slotNumber)
    {
        try
        {
            // Custom attributes are re-read on every call so the counts reflect the current unit.
            // A read failure is only logged, and the previously read arrays are used.
            readCustomAttributes();
        }
        catch (Exception e)
        {
            myLogger.debug(e.getMessage());
        }
        if (this.getCabinet() == null)
        {
            return 0;
        }
        // In SFN operating mode the count of the first interface is used
        if (getSiteModel() != null && getSiteModel().isSFNOperatingMode())
        {
            // In SFN operating mode every interface reports the first slot's count, whatever
            // slotNumber is passed.
            return myMaxInterfaceSlotCellCounts[0];
        }
        List<RFModel> radiosInChain =
                this.getCabinet().getRadiosInChain(myUnit.getNumber(),
                    slotNumber, INVALID_CHAIN_ID, 0);

        // IS0 is supported and there are more than 1 radios connected to the BB interface
        boolean chainedRFAtSlot = SiteConf.IS0_SUPPORTED && radiosInChain.size() > 1;
        // Use the chain counts when radios are chained at this interface
        int[] maxInterfaceSlotCellCounts =
                chainedRFAtSlot ? this.myMaxInterfaceSlotCellCountsInChain
                        : this.myMaxInterfaceSlotCellCounts;

        // slotNumber is 1-based, so slot 1 maps to index 0. Values outside 1..length, or a null
        // array, return 0.
        if (slotNumber > 0 && maxInterfaceSlotCellCounts != null
                && slotNumber <= maxInterfaceSlotCellCounts.length)
        {
            if (ProductInfo.isWNBTS() && isChainSupportedRadioWithoutChaining(radiosInChain))
            {
                // On WN BTS, a single chain-capable radio that is not chained gets double the slot
                // count. Example: a slot count of 3 returns 6.
                return maxInterfaceSlotCellCounts[slotNumber - 1] * 2;
            }
            return maxInterfaceSlotCellCounts[slotNumber - 1];
        }
        else
        {
            return 0;
        }
    }

    private boolean isChainSupportedRadioWithoutChaining(List<RFModel> radiosInChain)
    {
        return radiosInChain.size() == 1 && radiosInChain.get(0).isChainingSupported();
    }

    /**
     * Returns a flag telling whether a TRS object is added or not.
     * 
     * @return boolean flag.
     */
    protected boolean isTRSAdded()
    {
        return blTRSDataChanged && blTRSExists;
    }

    /**
     * {@inheritDoc}
     * 
     * @see BaseUnitModel#validateRelations()
     */
    @Override
    protected boolean validateRelations()
    {
    	// Rel4 modules skip the custom tag and count check; they are constructed as soon as any
    	// signal processor model exists.
    	if (isRel4SystemModule()) {
    		// For Rel4 modules only a signal processor is mandatory
    		return !mySignalProcessors.isEmpty();
    	}

        // Pluggable FSPs are optional, so only the built-in count must be present. Example: a
        // maximum of 3 signal units with 2 pluggable means at least 1 must be counted.
        int mandatoryFSPCount =
                getMaxSingalUnitCount() - getMaxNumberOfPluggableFSPs();

        return validateCustomTags()
                && myCurrentSingalUnitCount >= mandatoryFSPCount;
    }

    /**
     * Validate custom tags.
     * 
     * @return true if custom tags ok.
     */
    @Override
    protected boolean validateCustomTags()
    {
        if (isAnotherTechnology())
            return true;  
            
    	if (isRel4SystemModule()) {
    		// For Rel4 modules only a signal processor is mandatory
    		return !mySignalProcessors.isEmpty();
    	} else {
    		return myMaxSingalUnitCount != 0;
    	}
    }

    /**
     * {@inheritDoc}
     * 
     * @see BaseUnitModel#updateContainedUnitCounts()
     */
    @SuppressWarnings("boxing")
    @Override
    protected Map<String, Integer> updateContainedUnitCounts()
    {
        int oldSignalUnitCount = myCurrentSingalUnitCount;
        Map<String, Integer> countMap =
                countContainedUnits(getContainedUnits(), 1);
        
        myCurrentSingalUnitCount =
                countMap.containsKey(HWConstants.SIGNAL_PROCESSOR) ? countMap
                        .get(HWConstants.SIGNAL_PROCESSOR) : 0;
        myLogger.trace(createLogString("[Relation] ", getCreationInfo(),
            getInstanceName(), " exist: ", String.valueOf(myUnit.getExist()),
            " signal unit count is ",
            String.valueOf(myCurrentSingalUnitCount), ")"));

        // Set only when TRS presence flips between two count updates. Together with blTRSExists
        // this makes isTRSAdded() true only on the update where the TRS appears, not when it is
        // removed.
        blTRSDataChanged = blTRSExists != countMap.containsKey(HWConstants.TRS);
        blTRSExists = countMap.containsKey(HWConstants.TRS);
        myLogger.trace("TRS existence state changed: " + blTRSDataChanged);
        
        myLogger.trace("FSP inserted, old FSP count = " + oldSignalUnitCount);
        return countMap;
    }

    /**
     * Helper method to get System module contained units. It is put here
     * because the call might come just before CoreModel object construction.
     * 
     * @return List of contained units.
     */
    private List<Unit> getContainedUnits()
    {
        List<Unit> containedUnits =
                isCopy() ? getCoreModel().getContainedUnits() : myUnit
                        .getContainedUnits();

        // We should not change the contained units list as it is read only
        containedUnits = new ArrayList<Unit>(containedUnits);

        List<Unit> units = 
            isCopy() ? getCoreModel().getRelatedUnits() : myUnit.getRelatedUnits();
        
        // Signal processors may be linked only as related units, so they are merged in for
        // counting and relation checks.
        for (Unit unit : units)
        {
            if (HWConstants.SIGNAL_PROCESSOR.equals(unit.getUnitType())
                    && !containedUnits.contains(unit))
            {
                containedUnits.add(unit);
            }
        }
        
        return containedUnits;
    }

    /**
     * {@inheritDoc}
     * 
     * @see BaseUnitModel#isValidRelation(int, Unit)
     */
    @Override
    protected boolean isValidRelation(int relatedObjectId, Unit owner)
    {
        for (Unit unit : getContainedUnits())
        {
            if (unit.getId() == relatedObjectId)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Helper method for reading mode information.
     */
    protected void readModeInformation()
    {
        myMode = myUnit.getCustomAttributeValue(HWConstants.MODE_ID);
    }

    /**
     * Helper method for handling mode updates.
     */
    protected void handleModeUpdate()
    {
        // Mode is not refreshed for another-technology units, so myMode keeps its value read at
        // init.
        if (isAnotherTechnology())
            return;

        String tmp = myUnit.getCustomAttributeValue(HWConstants.MODE_ID);
        String old = myMode;
        myMode = tmp;
        firePropertyChange(PROPERTY_MODE, old, myMode);
    }

    /**
     * Helper method for handling max # of pluggable FSPs updates.
     */
    private void handleMaxFSPCountUpdate()
    {
        int oldMaxFSPCount = myMaxNumberOfPluggableFSPs;
        myMaxNumberOfPluggableFSPs = getMaxNumberOfPluggableFSPs();
        firePropertyChange(PROPERTY_MAX_PLUGGABLE_FSP_COUNT,
            oldMaxFSPCount, myMaxNumberOfPluggableFSPs);
    }

    private void handlePowerControlState()
    {
        String oldPowerState = myPwrOutIfsList;
        try
        {
            myPwrOutIfsList = readCustomAttribute("PwrOutIfsList");
        }
        catch (CustomAttributeException e)
        {
            myLogger.debug(e.getMessage());
        }
        
        firePropertyChange(PROPERTY_PWR_OUT_IFS_LIST, oldPowerState, myPwrOutIfsList);
    }
    
    /**
     * Helper method for handling oven Warmed up updates.
     */
    private void handleOvenWarmedUpUpdate()
    {
        String tmp = getOvenWarmedUp();
        // getOvenWarmedUp never returns null, so the comparison is safe even before the first
        // read. The event fires only on a real change.
        if (!tmp.equals(myOvenWarmedup))
        {
            String old = myOvenWarmedup;
            myOvenWarmedup = tmp;
            firePropertyChange(PROPERTY_OVEN_WARMEDUP, old, myOvenWarmedup);
        }
    }

    /**
     * Helper method for handling Master Conflict indication updates.
     */
    private void handleMasterConflict()
    {
        String masterConflict = getMasterConflict();        
        if (this.isConfigurationResetSupported())
        {
            // Fires with old value "" each time, so listeners are told on every update when
            // configuration reset is supported.
            firePropertyChange(PROPERTY_MASTER_CONFLICT, "", masterConflict);
        }
    }
    
    /**
     * Helper method for handling sync master updates.
     */
    private void handleSyncMasterUpdate()
    {
        String oldSyncMaster = mySyncMaster;
        mySyncMaster = myUnit.getCustomAttributeValue("syncMaster");
        firePropertyChange(PROPERTY_SYNC_MASTER, oldSyncMaster, mySyncMaster);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ObjectModel#destroy()
     */
    @Override
    public void destroy()
    {
        List<SignalProcessorModel> copySignalProcessorModel =
                new ArrayList<SignalProcessorModel>(mySignalProcessors);
        for (SignalProcessorModel processor : copySignalProcessorModel)
        {
            processor.destroy();
            // The cabinet is checked for null only here; later branches assume it is present on a
            // copy.
            if (isCopy() && getCoreEditableModel().getCabinet() != null)
            {
                getCoreEditableModel().getCabinet().deleteUnit(
                        processor.getCoreEditableModel());
            }
        }

        copySignalProcessorModel.clear();
        List<FANModel> copyFans = new ArrayList<FANModel>(myFans);
        for (FANModel fan : copyFans)
        {
            fan.removePropertyChangeListener(this);
            fan.destroy();

            if (isCopy())
            {
                getCoreEditableModel().getCabinet().deleteUnit(
                        fan.getCoreEditableModel());
            }
        }
        copyFans.clear();
        List<RFModel> copyRFModelList = new ArrayList<RFModel>(myRadioModelList);
        for (RFModel myRadioModel : copyRFModelList)
        {
            myRadioModel.destroy();
            if (isCopy())
            {
                getCoreEditableModel().getCabinet().deleteUnit(myRadioModel.getCoreEditableModel());
            }
        }
        copyRFModelList.clear();
        
        // Links are destroyed but myLinks is not cleared here.
        for (LinkModel link : myLinks)
        {
            link.removePropertyChangeListener("linkState", this);
            link.destroy();
        }
        if (myCoreBB != null)
        {
            myCoreBB.removePropertyChangeListener(this);
            myCoreBB.destroy();
            
            if (isCopy())
            {
                getCoreEditableModel().getCabinet().deleteUnit(
                        myCoreBB.getCoreEditableModel());
            }
            myCoreBB = null;
        }
        if (myTRSModel != null)
        {
            myTRSModel.destroy();
            if (isCopy())
            {
                getCoreEditableModel().getCabinet().deleteUnit(
                        myTRSModel.getCoreEditableModel());
            }
        }
        if (myFanGroup != null)
        {
            myFanGroup.destroy();
            if (isCopy())
            {
                getCoreEditableModel().getCabinet().deleteUnit(
                    myFanGroup.getCoreEditableModel());
            }
        }
        myFans.clear();
        mySignalProcessors.clear();
        super.destroy();        
    }

    /**
     * Create missing FAN models for contained fans in Coreasset model.
     * 
     * @return True if fans has been added.
     */
    private boolean createMissingFans()
    {
        if (myFanGroup == null)
        {
            return false;
        }

        boolean added = false;
        List<Unit> tmp =
                new ArrayList<Unit>(myFanGroup.getCoreEditableModel()
                        .getContainedUnits());

        for (Unit tmpFan : tmp)
        {
            if (getFan(tmpFan.getId()) == null)
            {
                FANModel fan = createFANUnit(tmpFan);
                fan.addPropertyChangeListener(this);
                fan.addPropertyChangeListener("fanState",
                        this);
                myFans.add(fan);
                added = true;
            }
        }
        return added;

    }

    /**
     * Delete FAN models which has been removed from Coreasset.
     * 
     * @return True if fans were deleted.
     */
    private boolean deleteObsoleteFans()
    {
        boolean removed = false;

        ListIterator<FANModel> iter = myFans.listIterator();
        while (iter.hasNext())
        {
            // A fan is obsolete only when it is missing both from this unit and from the fan
            // group's contained units.
            FANModel fan = iter.next();
            // Check whether fan exists in fan group or in standalone fan list
            if (myUnit.getContainedUnit(fan.getId()) == null
                    && (myFanGroup == null || myFanGroup
                            .getCoreEditableModel().getContainedUnit(
                                    fan.getId()) == null))
            {
                fan.destroy();
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Create missing Link models for contained links in Coreasset model.
     * 
     * @return True if link has been added.
     */
    private boolean createMissingLinks()
    {
        boolean added = false;
        // The list is copied so core links can be appended without changing the unit's own list.
        List<Link> tmp = new ArrayList<Link>(myUnit.getLinks());
        if (myCoreBB != null)
        {
            tmp.addAll(myCoreBB.getLinks());
        }
        for (Link tmpLink : tmp)
        {
            if (getLink(tmpLink.getId()) == null)
            {
                LinkModel link = createLinkModel(tmpLink);
                link.addPropertyChangeListener("linkState",
                        this);
                myLinks.add(link);
                added = true;
            }
        }
        return added;

    }

    /**
     * Delete Link models which has been removed from Coreasset.
     * 
     * @return True if links has been deleted.
     */
    private boolean deleteObsoleteLinks()
    {
        boolean removed = false;
        ListIterator<LinkModel> iter = myLinks.listIterator();
        while (iter.hasNext())
        {
            LinkModel link = iter.next();
            // Check whether link exists in this unit or in the system core
            if (myUnit.getLink(link.getId()) == null
                    && (myCoreBB == null || !myCoreBB.hasLink(link.getId())))
            {
                link.removePropertyChangeListener("linkState", this);
                link.destroy();
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * {@inheritDoc}
     * 
     * @see AbstractModel#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if (event.getPropertyName().equalsIgnoreCase(
            "linkCountChanged"))
        {
            updateLinks();
        }
        else if (event.getPropertyName().equalsIgnoreCase(
            "fanCountChange"))
        {
            updateFans();
        }
        else if (event.getPropertyName().equalsIgnoreCase(
            "fangroupState")
                || event.getPropertyName().equalsIgnoreCase(
                    "fanState"))
        {
            firePropertyChange();
        }
        else if (event.getPropertyName().equalsIgnoreCase(
            "linkState"))
        {
            firePropertyChange();
        }
        else if (event.getPropertyName().equals(
            "containedUnitAdded"))
        {
            // Core BB add and remove events are routed through the same add and remove logic as
            // this unit's own children.
            addContainedUnit((Unit) (event.getNewValue()));
        }
        else if (event.getPropertyName().equals(
            "containedUnitRemoved"))
        {
            removeContainedUnitModel((UnitModel) (event.getOldValue()));
        }
        else if (event.getPropertyName().equals(
            "removed"))
        {
            removeContainedUnitModel((UnitModel) (event.getOldValue()));
        }
        else if ("plug.in.unit.add".equals(event.getPropertyName()))
        {            
            // FSP plug-in events are renamed to this model's FSP properties; the values pass
            // through unchanged.
            firePropertyChange(PROPERTY_FSP_UNIT_ADDED, event.getOldValue(), event.getNewValue());
        }
        else if ("plug.in.unit.remove".equals(event.getPropertyName()))
        {            
            firePropertyChange(PROPERTY_FSP_UNIT_REMOVED, event.getOldValue(), event.getNewValue());
        }
        else
        {
            // Any other event is re-fired under the same name, so child property changes reach
            // this model's listeners.
            firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
        }

    }

    /**
     * Get the Maximum signal Unit count.
     * 
     * @return signal unit count.
     */
    public int getMaxSingalUnitCount()
    {
        return myMaxSingalUnitCount;
    }

    /**
     * Returns true if this System Module is SIMO, default false
     * 
     * @return true if SIMO
     */
    public boolean isSIMO()
    {
        // Rel3 system modules are never SIMO
        return (!isRel3SystemModule() && getMaxNumberOfPluggableFSPs() > 0
                && !isAnotherTechnology());
    }

    /**
     * @return true if this System Module supports pluggable signal processors
     */
    public boolean supportsPluggableSignalProcessors()
    {
        return (getMaxNumberOfPluggableFSPs() > 0 && !isAnotherTechnology());
    }
    
    /**
     * @return max supported number of pluggable signal processors in the module
     */
    public int getMaxNumberOfPluggableFSPs()
    {
        try
        {
            // Any read failure means the module has no pluggable slots.
            return readCustomAttributeInteger("Num.Of.Max.FSP.Plug.In");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * Get number of built-in FSPs
     * 
     * @return number of FSPs
     */
    public int getNumberOfFSPs()
    {
        try
        {
            return readCustomAttributeInteger("Num.Of.FSP");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * Get the number of DSP components
     * 
     * @return number of DSPs
     */
    public int getNumberOfDSPs()
    {
        try
        {
            return readCustomAttributeInteger("Number.Of.DSP");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * @return the number of HSDPA throughput increment steps supported as
     *         integer value.
     */
    public int getNbrOfHsdapThroughputStep()
    {
        try
        {
            return readCustomAttributeInteger("Nbr.Of.Hsdpa.Throughput.Steps");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * @return the configuration value of Hsdpa throughput for a given feature
     */
    public int getHsdpaThroughputConfigurationFor(String configurationFor)
    {
        try
        {
            return readCustomAttributeInteger(configurationFor);
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * @return The number of HSDPA Scheduler
     */
    public int getNbrOfHsdpaSchedulers()
    {
        try
        {
            return readCustomAttributeInteger("Nbr.Of.Hsdpa.Schedulers");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * @return the step size of HSDPA throughput increment as double.
     */
    public double getStepSizeOfHsdapThroughput()
    {
        try
        {
            return readCustomAttributeDouble("Hsdpa.Throughput.Step.Size");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
    }

    /**
     * Get description of radio chain in the specific BBunit
     * @param slot BB interface
     * @return RadioChain in the BBunit
     */
    public RadioChain getRadioChain(int slot)
    {
        // Returns null when chaining is not supported, not an empty chain.
        if (!isChainingSupported())
        {
            return null;
        }
        // Radios belong to the chain when this model is their link master on this interface and
        // they are not attached to an FSP.
        RadioChain radioChain = new RadioChain(slot, getMaxInterfaceCellCount(slot));
        for (RFModel rf : getCabinet().getRFModels())
        {
            if(this.equals(rf.getLinkMaster()) 
                    && slot == rf.getLinkMasterRP3Interface() && rf.getFspNumber() == 0)
            {
                radioChain.add(rf);
            }
        }
        return radioChain;
    }

    public int getMaxNumberOfPICPool()
    {
        String tmp = myUnit.getCustomAttributeValue("Max.Number.Of.PIC.Pool");
        // Only null is treated as missing; an empty value throws on parse.
        return tmp == null ? -1 : Integer.parseInt(tmp.trim());
    }

    public int getMaxNumberOfRXPerPICPool()
    {
        String tmp = myUnit.getCustomAttributeValue("Max.Number.Of.RX.In.Pic.Pool");
        // Blank values are treated as missing, and the value is trimmed before parsing.
        return tmp == null || tmp.trim().isEmpty() ? -1 : Integer.parseInt(tmp.trim());
    }
    
    public String getCommissionedTechnology()
    {
        return myUnit.getCustomAttributeValue("technology");
    }
        
    public String getPowerOutInterfaceList() {
        return myUnit.getCustomAttributeValue("PwrOutIfsList");
    }
        
    public String getPowerPDUType() {
        return myUnit.getCustomAttributeValue("PDU.Type");
    }
        
    public String getPowerPDUInterfaces() {
        return myUnit.getCustomAttributeValue("PDU.Interfaces");
    }
    

	/**
	 * @return true if BBModel has support for RF Sniffing feature
	 */
    public boolean isRFSniffingSupported()
    {
        String tmp = 
                myUnit.getCustomAttributeValue("Support.RfTest.Scanning");

        return (tmp != null && tmp.equalsIgnoreCase("TRUE"));
    }
    
    /**
     * Compares other unit to this. Compare the unit based on UnitType, Current variant and Current Number.
     * 
     * @param o
     *            unit model to compare with.
     */
    @Override
    public int compareTo(Object o)
    {
        UnitModel comparable = (UnitModel)o;
        if(this.equals(comparable)) return 0;
        // Type order is reversed, then variant, then number ascending. Equal models compare as 0
        // before any field is read.
        int result = 0 - getType().compareTo(comparable.getType());
        if(result == 0)
        {
            result = getVariant().compareTo(comparable.getVariant());
            if(result == 0)
            {
                Integer original = getNumber();
                result = original.compareTo(comparable.getNumber());
            }
        }
        return result;
    }
    
    /**
     * @return true when product is FSM
     */
    public boolean isFSM()
    {
        return "FSM".equals(getCoreEditableModel().getUnitType());
    }
    
    /**
     * @return true when the unit is a small cell all-in-one unit
     */
    @Override
    public boolean isSmallCellAIOUnit()
    {
        return "SC_AIO".equalsIgnoreCase(getCoreEditableModel().getCustomAttributeValue("HW.Platform"));
    }
    /**
     * @return true when the system module does not supports Flexible BB configuration,
     * i.e., Release 1, false otherwise
     */
    public boolean isRel1SystemModule()
    {
        return !isESM() && !isFlexibleBbConfigurationSupported();
    }               
    
    /**
     * @return true when the system module support Flexible BB configuration and is not ESM, i.e., Release 2, false otherwise
     */
    public boolean isRel2SystemModule()
    {
        return !isESM() && isFlexibleBbConfigurationSupported();
    }
    
    /**
     * @return true when it is Rel2
     */
    public boolean isRel2SysModule() {
        String hwRelease = myUnit.getCustomAttributeValue("HW.Release");
        // A missing or empty HW.Release falls back to the flexible BB support check on non-ESM
        // units.
        if ("2".equals(hwRelease)) {
            return true;
        } else if((hwRelease == null || hwRelease.isEmpty())&& 
                !isESM() && isFlexibleBbConfigurationSupported()) {
            return true;
        }
        
        return false;
    }
     
    /**
     * @return true when it is Rel3
     */
    public boolean isRel3SystemModule() {
        String hwRelease = myUnit.getCustomAttributeValue("HW.Release");
        return "3".equals(hwRelease);
    }
    
    /**
     * @return true when it is Rel4
     */
    public boolean isRel4SystemModule() {
    	String hwRelease = myUnit.getCustomAttributeValue("HW.Release");
    	return "4".equals(hwRelease);
    }
    
    /**
     * Get the SD Ram memory size.
     * @return double value of SD Ram memory size.
     */
    public double getSdRamSize()
    {
        try
        {
            return readCustomAttributeDouble("SDRAMSize");
        }
        catch (CustomAttributeException e)
        {
            return 0;
        }
        
    }

    /**
     * Modules without HW release or with release 2 that have FSP plug-in slots
     * do not support FSP verification.
     * @return whether the fsp verification for preprovisioned site release is supported
     */
	public boolean supportFspVerifcation() {
		String hwRelease = myUnit.getCustomAttributeValue("HW.Release");
		String fspNum = myUnit.getCustomAttributeValue("Num.Of.Max.FSP.Plug.In");
		// A missing HW.Release with at least one plug-in slot blocks FSP verification. Release 2
		// with plug-in slots also blocks it; every other release allows it.
		if (null == hwRelease && null != fspNum && Integer.valueOf(fspNum) > 0) {
			return false;
		}
		
		if (null != hwRelease && hwRelease.length() > 0) {
			int release = Integer.valueOf(hwRelease);
			// Only release 2 is checked; other values fall through to true. A non-numeric release
			// throws NumberFormatException.
			switch (release) {
				case 2: {
					if (null != fspNum && Integer.valueOf(fspNum) > 0) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
    
    /**
     * Get the release version of system module. HW.Release custom attribute is used
     * to fetch release version. In case HW.Release is not available then explicit
     * calls are made to check if it is release 1 or 2
     * @return release version, -1 on failure
     */
    @Override
    public int getReleaseVersion()
    {
        try
        {
            String hwRelease =
                    myUnit.getCustomAttributeValue("HW.Release");
            // A present but non-numeric HW.Release is caught and gives -1. Without the attribute,
            // the flexible BB check decides between 1 and 2.
            if (hwRelease != null)
            {
                return Integer.parseInt(hwRelease);
            }
            else
            {
                if (!isRel2SystemModule())
                {
                    return 1;
                }
                return 2;
            }
        }
        catch (Exception ex)
        {
            return -1;
        }
    }
    
    /**
     * This method is to check whether FSP and BB unit release bigger than Rel.3 or not.
     * 
     * @return return true when it is Rel3 or bigger.
     */
    public boolean isReleaseBiggerOREqual3() {
        return isReleaseXOrBigger(Integer.parseInt("3"));
    }
    
    /**
     * This method is to check whether FSP and BB unit release bigger than Rel.4 or not.
     * 
     * @return return true when it is Rel4 or bigger.
     */
    public boolean isRelease4OrBigger() {    	
    	return isReleaseXOrBigger(Integer.parseInt("4"));
    }
    
    protected boolean isReleaseXOrBigger(int releaseX) {
    	String hwRelease = myUnit
                .getCustomAttributeValue("HW.Release");
		// "Coreasset_Unknown" and null count as lower than any release; other non-numeric values
		// throw.
		if (null != hwRelease && !"Coreasset_Unknown".equals(hwRelease) && Integer.parseInt(hwRelease) >= releaseX ) {
			return true;
        }
		
		return false;
    }
        
    /**
     * This method is to check whether FSP and BB unit's SupportedGPS are equal to "both" or not.
     * 
     * @return return true if SupportedGPS is equal to "both".
     */
    public boolean supportBothGPS() {
        String supportedGPS = myUnit.getCustomAttributeValue("SupportedGPS");
        if(supportedGPS == null) return false; 
        return "both".equals(supportedGPS);
    }
    
    /**
     * It is used to check if a BB unit is Rel3 indoor unit.
     * 
     * @return true when it is Rel3 indoor unit.
     */
    public boolean isRel3IndoorUnit() {
    	return isRel3SystemModule() && isIndoorUnit() && !isSingleBoxUnit();
    }

    public boolean isRel4IndoorUnit() {
        return isRel4SystemModule() && isIndoorUnit() && !isSingleBoxUnit();
    }
    
    public boolean isRel4OutdoorUnit() {
        return isRel4SystemModule() && !isIndoorUnit() && !isSingleBoxUnit();
    }
    
    /**
     * It is used to check if a BB unit is Rel3 outdoor unit.
     * 
     * @return true when it is Rel3 outdoor unit.
     */
    public boolean isRel3OutdoorUnit() {
    	return isRel3SystemModule() && !isIndoorUnit();
    }
    
    /**
     * Helper method to differentiate indoor and outdoor units.
     * 
     * @return true when it is indoor unit.
     */    
    public boolean isIndoorUnit() {
    	return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("FSM.Indoor"));
    }

    /**
     * @return true when the unit is a single box unit (system module and radio in one box), as
     *         its "Single.Box.Unit" attribute says.
     */
    public boolean isSingleBoxUnit() {
        return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("Single.Box.Unit"));
    }

    /**
     * Returns information is BB master in synchronization link or not.
     * 
     * @return true if BB is master in synchronization link.
     */
    public boolean isSyncMaster() {
        
        String attrValue = myUnit.getCustomAttributeValue("syncMaster");
        
        return (attrValue == null) 
            ? false : attrValue.equalsIgnoreCase("TRUE");
        
    }

    /**
     * @return true when this BB is the site's O&M master (the site model's getOMMaster).
     */
    public boolean isOMMaster() {
        AbstractSiteModel site = getSiteModel();
        return site != null && site.getOMMaster() == this;
    }
    
    /**
     * @return true if flexible BB configuration is supported 
     */
    public boolean isBBConfigSupported() {
        return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("Supports.Flexible.Bb.Configuration"));
    }
        
    /**
     * @return Returns true if module support plugging of SC TRS
     */
    public boolean isTRSPlugInSupported() {
    	// Plug-in is supported unless the attribute explicitly says it is not, so a missing
    	// attribute means supported.
    	return (!"TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue("Does.Not.Support.Transport.Plug.In"))); 
    }
    
    /**
     * Returns true if TRS Slot should be shown  
     * @return true if TRS Slot should be shown
     */
    public boolean isTRSPlugInSlotShown() {
    	// The TRS slot is hidden only on Rel3 units that report no transport plug-in support.
    	return !(isRel3IndoorUnit() || isRel3OutdoorUnit()) || isTRSPlugInSupported();
    }
    
	/**
	 * @return true if Fan Profile Configuration is supported/false if not.
	 */
	public boolean isClimateControlProfilingSupported()
	{
		String climateControlSupportedValue = 
		        myUnit.getCustomAttributeValue("Fan.Control.Profiles.Supported");
		return "TRUE".equalsIgnoreCase(climateControlSupportedValue);
	}

	/**
	 * @return OvenWarmedUp status info in String
	 */
	public String getOvenWarmedUp() {
		String tmp = myUnit.getCustomAttributeValue("OvenWarmedUp");
		
		return (tmp == null? "Coreasset_Unknown": tmp);		
	}
	
	 /**
     * Get the master conflict details of this unit.
     * 
     * @return value of master conflict detailed
     */
    public String getMasterConflict() {
        String masterConflict = myUnit
                .getCustomAttributeValue("MasterConflict");

        // Defaults to "FALSE" so listeners never receive null.
        return (masterConflict == null ? "FALSE" : masterConflict);
    }
	
	public boolean isExtDualModeSyncMaster()
	{
	    return "TRUE".equalsIgnoreCase(myUnit.getCustomAttributeValue(
	            "extDualModeSyncMaster"));
	}
	
    /**
     * Read a Hsfach.Resource.Step.Size value.
     * 
     * @return Hsfach.Resource.Step.Size value
     */
    public String getHsFachStepSize()
    {
        String result = "";
        try
        {
            result = readCustomAttribute("Hsfach.Resource.Step.Size");
        }
        catch (CustomAttributeException e)
        {
            myLogger.debug("Failed to read " + e.getAttributeName());
        }
        return result;
    }

    /**
     * Read a Nbr.Of.Hsfach.Resource.Steps value.
     * 
     * @return Nbr.Of.Hsfach.Resource.Steps
     */
    public String getNbrOfHsfachResourceSteps()
    {
        String result = "";
        try
        {
            result = readCustomAttribute("Nbr.Of.Hsfach.Resource.Steps");
        }
        catch (CustomAttributeException e)
        {
            myLogger.debug("Failed to read " + e.getAttributeName());
        }   
        return result;
    }
    
    @Override
    protected UnitModel getCoreUnitModel() {
         // Another-technology and small cell all-in-one units have no core unit model.
         if (!isAnotherTechnology() && !isSmallCellAIOUnit()) {
                return getCoreBBModel();
         }
         return null;
    }
    
	protected AbstractCabinetModel getCabinet(){
		// Prefer the cabinet of the commissioning editable site model
    	AbstractSiteModel editableSiteModel = myHwService.getEditableSiteModel(AbstractSiteModel.class, 
                "HW_MODEL_KEY_COMMISSIONING");
    	AbstractCabinetModel cabinet;
    	// The commissioning editable site's cabinet takes priority over the service's cabinet
    	// model.
    	if ( editableSiteModel == null){
    		cabinet = myHwService.getCabinetModel(AbstractCabinetModel.class);
    	} else{
    		cabinet = editableSiteModel.getCabinet();
    	}
		return cabinet;
    }
    
    @Override
    public boolean isAnotherTechnology()
    {
        // Units not owned by this BTS, ESM, 3G and LTE modules count as another technology.
        if("FALSE".equalsIgnoreCase(getOwnedByThisBts()) || isESM() || is3GSystemModule()|| isLTESystemModule()){
            return true;
        } else{
            return false;
        }
    }
    
    /**
     *  @return true if the unit is ESM.
     */
    public boolean isESM(){
        return "2G".equals(getUnitName());
    }

    /**
     *  @return true if the unit is 3G System Module or 3G Extension.
     */
    public boolean is3GSystemModule()
    {
        return "3G".equals(getUnitName());
    }

    /**
     *  @return true if the unit is LTE System Module or LTE Extension.
     */
    public boolean isLTESystemModule()
    {
        return "LTE".equals(getUnitName());
    }

    /**
     *  @return true if the unit is a "FAKE" BB (no variant in coreasset).
     */
    public boolean isFakeModule()
    {
        return getVariant().trim().isEmpty();
    }

    @Override
    public boolean hasContainedUnit(int objectId)
    {
        // External GPS is not contained in the BB
        UnitModel unitModel = getSiteModel().getCabinet().getUnitModel(objectId);
        if (unitModel != null && "FYG".equals(unitModel.getType()) && !((GPSModel)unitModel).isInternalGPS())
        {
            return false;
        }
        // Fans may be contained in the fan group instead of the BB
        if (unitModel != null && HWConstants.SYSTEM_FAN.equals(unitModel.getType()) && myFanGroup != null
                && myFanGroup.getCoreEditableModel().getContainedUnit(objectId) != null)
        {
            return true;
        }
        // Signal processors may only be related units of the core model
        if (unitModel instanceof SignalProcessorModel)
        {
            // A copy checks the core model, a live model the editable model.
            Unit unit = isCopy() ? getCoreModel() : getCoreEditableModel();          
            if (unit.getRelatedUnit(objectId) != null)
            {
                return true;
            }
        }
        return myUnit.getContainedUnitIds().contains(objectId);
    }
  
    @Override
    public boolean equals(Object o)
    {
        return super.equals(o);
    }
    
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
    
    /**
 	 * @return true if Support of Link Speed configuration for E1/T1/EC1 RP3 interface is supported, false otherwise
     */
    public boolean isLinkSpeedSupported()
    {
        return false;
    }
    
    @Override
    public boolean isRP3InterfacesLinkSpeedSupported() {
    	return isReleaseBiggerOREqual3() &&  !isAnotherTechnology();
    }
	
	/**
	 * Get all the cell count list.
	 */
	public int[] getMaxInterfaceSlotCellCounts() {
		return myMaxInterfaceSlotCellCounts;
	}

	private void updateLinkStateByCommissionData(Map<String, MoCommissionData> lnmmeMap,
			Map<String, MoCommissionData> lnadjMap) {
		// The link list is rebuilt from scratch each time, so links missing from the commissioning
		// data disappear. A missing status parameter means the link is unavailable.
		clearS1X2Links();
		MoCommissionData moData;
		RAMLParameter s1linkstate;
		RAMLLink ramlLink;
		RAMLParameter x2linkstate;
		String type;
		boolean state;

		if (lnmmeMap != null) {
			for (Map.Entry<String, MoCommissionData> entry : lnmmeMap.entrySet()) {
				type = "S1";
				moData = entry.getValue();
				state = false;
				s1linkstate = moData.getParameter("s1LinkStatus");
				if (s1linkstate != null) {
					String value = s1linkstate.getValue();
					// Only the exact lower-case value "available" counts as up.
					state = "available".equals(value);
				}
				ramlLink = new RAMLLink(entry.getKey(), type, state);
				addS1X2Links(ramlLink);
			}
		}

		if (lnadjMap != null) {
			for (Map.Entry<String, MoCommissionData> entry : lnadjMap.entrySet()) {
				moData = entry.getValue();
				x2linkstate = moData.getParameter("x2LinkStatus");
				type = "X2";
				state = false;
				if (x2linkstate != null) {
					String value = x2linkstate.getValue();
					state = "available".equals(value);
				}
				ramlLink = new RAMLLink(entry.getKey(), type, state);
				addS1X2Links(ramlLink);
			}
		}
	}

	/**
	 * Method is used to update the S1/X2 link states from commissioning data
	 */
	private void updateLinkStatus() {
		Map<String, MoCommissionData> lnmmeMap = getMoMapListComissionData("LNMME");
		Map<String, MoCommissionData> lnadjMap = getMoMapListComissionData("LNADJ");
		updateLinkStateByCommissionData(lnmmeMap, lnadjMap);
		updateX2ToGnbLinkStates(getMoMapListComissionData("LNADJGNB"));
	}

	/**
	 * Rebuilds the X2 links to gNBs from the commissioning data of the gNB adjacencies; a missing
	 * status parameter means the link is unavailable.
	 */
	private void updateX2ToGnbLinkStates(Map<String, MoCommissionData> lnadjgnbMap) {
		List<RAMLLink> links = new ArrayList<RAMLLink>();
		if (lnadjgnbMap != null) {
			for (Map.Entry<String, MoCommissionData> entry : lnadjgnbMap.entrySet()) {
				RAMLParameter x2linkstate = entry.getValue().getParameter("x2LinkStatus");
				boolean state = x2linkstate != null && "available".equals(x2linkstate.getValue());
				links.add(new RAMLLink(entry.getKey(), "X2", state));
			}
		}
		synchronized (myX2ToGnbLinks) {
			myX2ToGnbLinks.clear();
			myX2ToGnbLinks.addAll(links);
		}
	}

	/**
	 * Get the X2 links to gNBs.
	 *
	 * @return List of X2 links to gNBs.
	 */
	public List<RAMLLink> getX2ToGnbLinks() {
		synchronized (myX2ToGnbLinks) {
			return new ArrayList<RAMLLink>(myX2ToGnbLinks);
		}
	}

    @Override
    protected void ccnUpdateModel(RAMLEntry scfEntry, boolean isScfReceiving) {
        super.ccnUpdateModel(scfEntry, isScfReceiving);
        // Link states and the FSP power-off amount are refreshed after the superclass has applied
        // the SCF entry.
        updateLinkStatus();
        updateAmountOfFspToBePoweredOff();
    }
    
    private void updateAmountOfFspToBePoweredOff()
    {
        MoCommissionData moData = getMoCommissionData("SMOD");
        if (moData != null)
        {
            RAMLParameter amountOfFspToBePoweredOff =
                    moData
                            .getParameter("amountOfFspToBePoweredOff");
            // Without the parameter, the previous value is kept and not cleared.
            if (amountOfFspToBePoweredOff != null)
            {
                setAmountOfFspToBePoweredOff(amountOfFspToBePoweredOff.getValue());
            }
        }
    }

    /**
     * @return the amountOfFspToBePoweredOff
    */
    public String getAmountOfFspToBePoweredOff() {
        return myAmountOfFspToBePoweredOff;
    }

    /**
     * @param amountOfFspToBePoweredOff the amountOfFspToBePoweredOff to set
     */
    public void setAmountOfFspToBePoweredOff(String amountOfFspToBePoweredOff)
    {
        this.myAmountOfFspToBePoweredOff = amountOfFspToBePoweredOff;
    }

    @Override
    protected String getLocationRamlParameterValue()
    {
        return getRamlParameterValue("SMOD", "moduleLocation");
    }

    @Override
    protected ManagedObjectBean createMoBean(RAMLManagedObject ramlMo)
    {
        if ("SMOD".equals(ramlMo.getMOClass()))
        {
            return new SMODBean(ramlMo, ramlMo.getId());
        }
        return super.createMoBean(ramlMo);
    }

    protected String getOwnedByThisBts() {
    	return myUnit.getCustomAttributeValue("ownedByThisBts");
    }

    /**
     * Whether this system module belongs to this BTS; only the value FALSE says it belongs to
     * another one.
     */
    public boolean isOwnedByThisBts() {
        return !"FALSE".equalsIgnoreCase(getOwnedByThisBts());
    }

    /**
     * The unit temperature as the module reports it.
     *
     * @return temperature, or "" when the module reports none
     */
    public String getTemperature() {
        String temperature = myUnit.getCustomAttributeValue("Temperature");
        return temperature == null ? "" : temperature.trim();
    }

    /**
     * The full name of the role the module holds (e.g. SFN master).
     *
     * @return role name, or null when the module holds no role
     */
    public String getActiveRoleFullName() {
        return myUnit.getCustomAttributeValue("roleIdentity");
    }

    /**
     * The state of the role the module holds.
     *
     * @return role state, or null when the module reports none
     */
    public String getActiveRoleValue() {
        return myUnit.getCustomAttributeValue("activeRole");
    }

    /**
     * Whether the BTS this module belongs to is synchronised.
     */
    public boolean isSynchronised() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null || siteModel.isSynchronised();
    }

    /**
     * The current synchronization source shown in the module's properties.
     */
    public String getSyncSourceForProperties() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null ? null : siteModel.getCurrentClockText();
    }

    /**
     * The 10 MHz system clock output of the BTS this module belongs to.
     */
    public String getClockSout10MhzText() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null ? null : siteModel.getClockSout10MhzText();
    }

    /**
     * The frame clock output of the BTS this module belongs to.
     */
    public String getFrameClockString() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null ? null : siteModel.getFrameClockString();
    }

    /**
     * The role of the BTS this module belongs to in a synchronization hub.
     */
    public String getSynchronizationHubRole() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null ? null : siteModel.getSynchronizationHubRole();
    }

    /**
     * The synchronization in co-siting, or null when not reported.
     */
    public String getSynchronizationInCositing() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null ? null : siteModel.getSyncPropagationEnabled();
    }

    /**
     * The synchronization in HO mode, or null when not reported.
     */
    public String getSynchronizationInHOMode() {
        AbstractSiteModel siteModel = getSiteModel();
        return siteModel == null ? null : siteModel.getSynchronizationInHoMode();
    }
    
	@Override
	public String getRadioMasterName(RFModel rfModel) {
		// A null radio gives an empty name; a 3G module gives only its instance name.
		if (rfModel == null) {
			return "";
		}
		if (is3GSystemModule()) {
			return getInstanceName();
		}
		int myInterfaceNumber = rfModel.getlinkIdInterfaceForRadioMaster();
		return TextUtils.format("Unit_Linkedto_Value", getInstanceName() , myInterfaceNumber);
	}
}

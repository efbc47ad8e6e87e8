package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Link;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Wrapper class for a baseband system.
 */
public class BBModel extends EACUnitModel {
    
    /**
     * Interface id of baseband interface.
     */
    public enum Interface {

        /** Slot #1. */
        SLOT_1,
        /** Slot #2. */
        SLOT_2,
        /** Slot #3. */
        SLOT_3
    }
    
    
    private Logger myLogger;
    private int myMaxSingalUnitCount;
    private int myCurrentSingalUnitCount;
    private List<SignalProcessorModel> mySignalProcessors;
    private TRSModel myTRSModel;
    private String myMode;
    private int myMaxNumberOfPluggableFSPs = 0;
    private List<FANModel> myFans;
    private FANGroupModel myFanGroup;
    private List<LinkModel> myLinks;
    private int myLinkCount;
    private boolean blTRSExists = false;
    private boolean blTRSDataChanged = false;
    /**
     * Value of the properties that have been changed due to receiving
     * new unit mode (Value is string).
     */
    public static final String PROPERTY_MODE = "mode";
    /**
     * Value of the properties that have been changed due to changes in the
     * maximum pluggable fsp count custom attribute.
     */
    public static final String PROPERTY_MAX_PLUGGABLE_FSP_COUNT =
        "maxPluggableFSPCount";
    /**
     * Value of the properties that have been changed due to changes in the
     * number of related links.
     */
    public static final String PROPERTY_LINK_COUNT = "linkCount";
    /**
     * Property changed event name when TRS unit is inserted.
     */
    public static final String PROPERTY_TRS_UNIT_ADDED = "trsUnitAdded";
    /**
     * Property changed event name when FSP unit is inserted.
     */
    public static final String PROPERTY_FSP_UNIT_ADDED = "fspUnitAdded";
    private int myMaxNumberOfCells;
    private int[] myMaxInterfaceSlotCellCounts;
    private CoreBBModel myCoreBB;
    
    
    /** 
     * Basic constructor for this type of class.
     * 
     * @param unit The unit from which this wrapper instance is provided
     */
    public BBModel(Unit unit) {
        super(unit);
        enableEvents();
        updateContainedUnitCounts();
        // Relations count as constructed only when the contained unit counts are already known, so
        // updateContainedUnitCounts must run first.
        setRelationsConstructed(validateRelations());

        // Links are read after the contained units, so links that belong to the system core model
        // can be picked up here as well.
        updateLinks();
    }
    
    /** 
     * Constructor with time stamp for copies of BB. 
     * 
     * @param baseUnit base unit
     * @param timeStamp timestamp
     */
    protected BBModel(Unit baseUnit, long timeStamp) {
        // A copy skips event setup and relation checks and only rebuilds its link models from the
        // unit.
        super(baseUnit, timeStamp);
        updateLinks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(BTSConfigObject unit) {
        super.init(unit);
        
        // The logger and lists are created here rather than at their declarations, because this
        // runs from the superclass constructor before the field initializers of this class.
        myLogger = Logger.getLogger(getClass());
        mySignalProcessors = new ArrayList<SignalProcessorModel>(6);
        myFans = new ArrayList<FANModel>(4);
        myLinks = new ArrayList<LinkModel>(8);
        myFanGroup = null;
        // Starts from the raw link count of the unit; updateLinks later replaces it with the size
        // of the model list, which also includes the core links.
        myLinkCount = myUnit.getLinks().size();
        handleCustomAttributes();
        readModeInformation();
    }
    
    /**
     * 
     * This method gets the up to date list of links of the unit.
     */
    public void updateLinks() {
        // Obsolete links are removed before missing ones are created, so a link id that was
        // dropped and then added again gets a fresh model.
        boolean deleted = deleteObsoleteLinks();
        boolean created = createMissingLinks();
        myLinkCount = myLinks.size();
        if (created || deleted) {
            // The old value is always 0, so the event fires even when the count itself did not
            // change, for example when one link was swapped for another.
            firePropertyChange(PROPERTY_LINK_COUNT, Integer.valueOf(0), Integer.valueOf(myLinkCount));
        }
    }
    
    
    /**
     * This method returns a new instance of link model.
     * 
     * @param link link
     * @return link model
     */
    protected LinkModel createLinkModel(Link link) {
        LinkModel link2 =
            isCopy() ? new LinkModel(link, myTimeStamp) : new LinkModel(link);
        
        myLogger.debug(getCreationInfo() + link2.toString() + " created");
        return link2;
    }
    
    /**
     * This method returns a specific link.
     * 
     * @param id link id
     * @return link
     */
    public LinkModel getLink(int id) {
        
        LinkModel link = null;
        Iterator<LinkModel> i = myLinks.iterator();
        while (i.hasNext()) {
            LinkModel next = i.next();
            if (next.getId() == id) {
                link = next;
                break;
            }
        }
        return link;
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean isBlockableActionsAllowed() {
        return super.isBlockableActionsAllowed();
    }
    
    /**
     * This method returns BB links.
     * @return List of BB links
     */
    public List<LinkModel> getLinks() {
        return myLinks;
    }

    /**
     * This method returns link based on link type.
     * @param type link type
     * @return Link as instance of LinkModel
     */
    public LinkModel getLink(final String type) {
        LinkModel l = null;
        Iterator<LinkModel> i = myLinks.iterator();
        while (i.hasNext()) {
            LinkModel next = i.next();
            // The first link whose type matches is returned; a null type on a link model would
            // throw here.
            if (next.getType().equals(type)) {
                l = next;
                break;
            }
        }
        return l;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected void addMissingContainedUnits(List<UnitModel> units) {
        super.addMissingContainedUnits(units);
        // Contained units can bring new core links, so the link list is refreshed after the units
        // are added.
        updateLinks();
    }

    /**
     * Adds a contained unit to this baseband.
     * 
     * In a copy, the created unit models are also added into the cabinet.
     * 
     * @param unit contained unit
     */
    @Override
    public void addContainedUnit(final Unit unit) {

        // ------------------------------------------------
        // System core ->
        // ------------------------------------------------
        if (unit.getUnitType().equals(HWConstants.SYSTEM_CORE)) {
            // Listens only to the three named events of the core part; propertyChange turns them
            // into link updates and contained unit changes on this baseband.
            myCoreBB = isCopy() ? new CoreBBModel(unit, myTimeStamp) : new CoreBBModel(unit);
            myCoreBB.addPropertyChangeListener(this, "containedUnitAdded");
            myCoreBB.addPropertyChangeListener(this, "containedUnitRemoved");
            myCoreBB.addPropertyChangeListener(this, "linkCountChanged");
            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(myCoreBB.getCoreEditableModel());
            }
        // ------------------------------------------------
        // Signal processor ->
        // ------------------------------------------------
        } else if (unit.getUnitType().equals(HWConstants.SIGNAL_PROCESSOR)) {
            SignalProcessorModel proc = createSignalProcessorUnit(unit, isCopy());
            mySignalProcessors.add(proc);
            proc.addPropertyChangeListener(this);
            // In a copy the new model is also registered in the cabinet, but only if the cabinet
            // does not already hold it, so re-adding the same processor never duplicates it there.
            if (isCopy()) {
                Cabinet cab = getCoreEditableModel().getCabinet();
                if (!cab.getUnits().contains(proc.getCoreEditableModel())) {
                    cab.addUnit(proc.getCoreEditableModel());
                }
            } else {
                // Processor and TRS additions are announced only outside a copy; a copy registers
                // the models in its cabinet instead.
                firePropertyChange(PROPERTY_FSP_UNIT_ADDED, null, proc);
            }
        // ------------------------------------------------
        // TRS ->
        // ------------------------------------------------
        } else if (unit.getUnitType().equals(HWConstants.TRS)) {
            // A second TRS unit replaces the first; the old model stops forwarding events here
            // before it is dropped, so only one TRS model ever reports to this baseband.
            if (myTRSModel != null) {
                // TRS was already inserted ->
                // we have to remove old model ->
                myTRSModel.removePropertyChangeListener(this);
            }
            myTRSModel = isCopy() ? new TRSModel(unit, myTimeStamp) : new TRSModel(unit);
            myTRSModel.addPropertyChangeListener(this);
            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(myTRSModel.getCoreEditableModel());
            } else {
                firePropertyChange(PROPERTY_TRS_UNIT_ADDED, null, myTRSModel);
            }
        // ------------------------------------------------
        // FAN ->
        // ------------------------------------------------
        } else if (unit.getUnitType().equals(HWConstants.SYSTEM_FAN)) {
            FANModel fanModel = createFANUnit(unit, isCopy());
            fanModel.addPropertyChangeListener(this);
            myFans.add(fanModel);
            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(fanModel.getCoreEditableModel());
            }
        // ------------------------------------------------
        // FAN group ->
        // ------------------------------------------------
        } else if (unit.getUnitType().equals(HWConstants.FAN_GROUP)) {
            myFanGroup = createFANGroup(unit, isCopy());
            myFanGroup.addPropertyChangeListener(this);
            if (isCopy()) {
                getCoreEditableModel().getCabinet().addUnit(myFanGroup.getCoreEditableModel());
            }
        }
    }

    
    /**
     * Returns CoreBBModel associated with this BBModel,
     * or null if there is none.
     * 
     * @return coreBBModel
     */
    public CoreBBModel getCoreBBModel() {
        return myCoreBB;
    }
    
    /**
     * This method returns a new instance of signal processor model.
     * 
     * @param unit baseline unit
     * @param copy true if in a copy created to the task.
     * @return signal processor model
     */
    protected SignalProcessorModel createSignalProcessorUnit(
            Unit unit, boolean copy) {
        
        SignalProcessorModel fsp = copy
            ? new SignalProcessorModel(unit, myTimeStamp)
                : new SignalProcessorModel(unit);
        myLogger.debug(getCreationInfo() + fsp.toString() + " created");
        return fsp;
    }
    
    /**
     * This method returns new instance of Fan model.
     * 
     * @param unit baseline unit
     * @param copy true if in a copy created to the task.
     * @return Fan Model
     */
    protected FANModel createFANUnit(Unit unit, boolean copy) {
        // The copy argument is not used; the copy state of this baseband decides which constructor
        // runs.
        FANModel fan = isCopy() ? new FANModel(unit, myTimeStamp) : new FANModel(unit);
        myLogger.debug(getCreationInfo() + fan.toString() + " created");
        return fan;
    }
    
    /**
     * This method returns a fan group model.
     * 
     * @param unit baseline unit
     * @param copy true if in a copy created to the task.
     * @return FanGroup Model
     */
    protected FANGroupModel createFANGroup(Unit unit, boolean copy) {
        FANGroupModel fan = isCopy() ? new FANGroupModel(unit, myTimeStamp) : new FANGroupModel(unit);
        myLogger.debug(getCreationInfo() + fan.toString() + " created");
        return fan;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeContainedUnitModel(UnitModel unit) {

        // ------------------------------------------------
        // System core ->
        // ------------------------------------------------
        if (unit.getType().equals(HWConstants.SYSTEM_CORE)) {
            // Assumes a core model is present; a second removal with no core model would throw a
            // NullPointerException.
            myCoreBB.removePropertyChangeListener(this, "containedUnitAdded");
            myCoreBB.removePropertyChangeListener(this, "containedUnitRemoved");
            myCoreBB.removePropertyChangeListener(this, "linkCountChanged");
            myCoreBB = null;
        // ------------------------------------------------
        // Signal processor ->
        // ------------------------------------------------
        } else if (unit.getType().equals(HWConstants.SIGNAL_PROCESSOR)) {
            // Both the general listener and the "removeUnit" listener are detached, so the removed
            // processor sends nothing more here.
            unit.removePropertyChangeListener(this);
            unit.removePropertyChangeListener(this, "removeUnit");
            mySignalProcessors.remove(unit);
        // ------------------------------------------------
        // TRS ->
        // ------------------------------------------------
        } else if (unit.getType().equals(HWConstants.TRS)) {
            myTRSModel.removePropertyChangeListener(this);
            myTRSModel = null;
        // ------------------------------------------------
        // FAN ->
        // ------------------------------------------------
        } else if (unit.getType().equals(HWConstants.SYSTEM_FAN)) {
            FANModel fan = (FANModel) unit;
            fan.removePropertyChangeListener(this);
            myFans.remove(fan);
        // ------------------------------------------------
        // FanGroup ->
        // ------------------------------------------------
        } else if (unit.getType().equals(HWConstants.FAN_GROUP)) {
            myFanGroup.removePropertyChangeListener(this);
            myFanGroup = null;
        }
    }

    /**
     * This method will quarry does baseband has a TRS unit plugged in.
     * @return true if TRS module is present
     */
    public boolean isTrsModulePresent() {
        return (myTRSModel != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createContainedUnitsCopy(List<UnitModel> units) {

        units.addAll(mySignalProcessors);
        units.addAll(myFans);

        if (myTRSModel != null) {
            units.add(myTRSModel);
        }
        if (myCoreBB != null) {
            units.add(myCoreBB);
        }
        if (myFanGroup != null) {
            units.add(myFanGroup);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCommissioningName() {
        return myUnit.getUnitType() + myUnit.getNumber();
    }
    
    /**
     * Returns the text presenting the current configuration status.
     * 
     * @return initialized status
     */
    public String getInitialisedStatusText() {
        return (areRelationsConstructed() 
                ? myRB.getString("InitialisedYes_Text") 
                        : myRB.getString("InitialisedNo_Text"));
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public String getLocalisedModuleType() {
        
        String mode = getMode();
        String type = "";
        if (mode != null) {
            // A master baseband shows as the system module before the extension mode is checked; a
            // null or unknown mode shows as undefined.
            if (isMaster()) {
                type = myRB.getString("Module_System_Text");
            } else if (mode.equalsIgnoreCase(HWConstants.MODE_EXTENSION)) {
                type = myRB.getString("Module_Extension_Text");
            } else {
                type = myRB.getString("Module_Undefined_Text");
            }
        } else {
            type = myRB.getString("Module_Undefined_Text");
        }
        return type;
    }

    /**
     * This method returns the TRS unit inside baseband.
     * @return TRS unit
     */
    public TRSModel getTRSModel() {
        return myTRSModel;
    }

    /**
     * This method returns list of FAN units under Baseband.
     * @return List of FAN units
     */
    public List<FANModel> getFans() {
        return myFans;
    }
    
    /**
     * @return FanGroup under Baseband
     */
    public FANGroupModel getFANGroup() {
        return myFanGroup;
    }
    
    /**
     * This method returns BBPower unit related to this baseband.
     * @return BB Power
     */
    public BBPowerModel getPowerModule() {
        SiteModel sm = getSiteModel();
        if (sm != null) {
            // Only the master baseband owns the power module, which is kept as a free standing
            // unit in the site cabinet.
            if (isMaster()) {
                return (BBPowerModel) sm.getCabinet()
                        .getFreeStandingUnitModel(HWConstants.SYSTEM_POWER);
            }
        }
        return null;
    }

    /**
     * This method returns the signal processor with a number.
     * @param number FSP number
     * @return FSP
     */
    public SignalProcessorModel getSignalProcessor(int number) {
        Iterator<SignalProcessorModel> i = mySignalProcessors.iterator();
        while (i.hasNext()) {
            SignalProcessorModel sp = i.next();
            if (sp.getNumber() == number) {
                return sp;
            }
        }
        return null;
    }

    /**
     * This method returns a list of all signal processors.
     * @return list of signal processors
     */
    public List<SignalProcessorModel> getSignalProcessors() {
        return mySignalProcessors;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void objectChanged(final BTSConfigObject unit) {
        
        if (unit instanceof Unit) {
            // The mode and the pluggable FSP count are refreshed before the superclass handles the
            // change, so listeners woken by it already see the new values.
            handleModeUpdate((Unit) unit);
            handleMaxFSPCountUpdate((Unit) unit);
            super.objectChanged(unit);

            // isTRSAdded reflects the last contained unit count; when a TRS has just appeared, the
            // contained units are rebuilt and the addition is announced. The event values are
            // always false and then true.
            if (isTRSAdded() && !isCopy()) {
                updateContainedUnits();
                firePropertyChange(PROPERTY_TRS_UNIT_ADDED, Boolean.valueOf(!isTRSAdded()),
                        Boolean.valueOf(isTRSAdded()));
                myLogger.debug("[Relation]: TRS is Added");
            }
        }

        updateLinks();
    }

    /**
     * @return module mode (simmo/simo).
     */
    public String getMode() {
        return myMode;
    }
    
    /**
     * @return true if BB is simmo capable i.e mimo capable.
     */
    public boolean isMimoCapable() {
        
        return isCustomAttributeTrue("MIMO.Capable");
    }
    
    /**
     * @return true if baseband is master.
     */
    public boolean isMaster() {
        // A null mode counts as not master.
        return myMode == null ? false : myMode.equals(HWConstants.MODE_MASTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAutoCommissioned() {
        return true;
    }

    /**
     * Returns information is flexible bb configuration supported.
     * 
     * @return true if flexible bb configuration is supported.
     */
    public boolean isFlexibleBbConfigurationSupported() {
        
        String attrValue =
            myUnit.getCustomAttributeValue("Supports.Flexible.Bb.Configuration");
        return (attrValue == null) 
            ? false : attrValue.equalsIgnoreCase("TRUE");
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
    
    /** @return Number of configurable chains this baseband supports. */
    public int getNumOfChains() {
        
        String value = myUnit.getCustomAttributeValue("Num.Of.Chains");
        // A missing attribute gives -1; a value that is not a number throws NumberFormatException.
        return (value == null) ? -1 : Integer.parseInt(value);
    }

    /** @return Total amount of Ce this baseband supports. */
    public int getTotalAmountOfCE() {
        
        String value = myUnit.getCustomAttributeValue("Total.Amount.Of.Ce");
        return (value == null) ? -1 : Integer.parseInt(value);
    }

    /** @return Maximum number of TX configurable per LCG this bb supports. */
    public int getMaxNumberOfTxPerLCG() {
        
        String value = myUnit.getCustomAttributeValue("Max.Number.Of.Tx.Lcg");
        return (value == null) ? -1 : Integer.parseInt(value);
    }

    /** @return Maximum number of RX configurable per LCG this bb supports. */
    public int getMaxNumberOfRxPerLCG() {
        
        String value = myUnit.getCustomAttributeValue("Max.Number.Of.Rx.Lcg");
        return (value == null) ? -1 : Integer.parseInt(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readCustomAttributes() throws CustomAttributeException {

        super.readCustomAttributes();
        myMaxSingalUnitCount =
            readCustomAttributeInteger(myRB.getString("MaxSignalProcessorCount"));
        
        myLogger.debug(createLogString("[Relation] ", getCreationInfo(),
            getName(), " max signal unit count(", "" + myMaxSingalUnitCount, ")"));

        // The attribute must hold at least four comma separated integers: the total first, then
        // one for each slot. For example "12,6,6,0" gives 12 cells in all and 6, 6 and 0 for the
        // three slots. Fewer values throw ArrayIndexOutOfBoundsException.
        int[] cells = 
            isChainingSupported()
            ? readCustomAttributeIntegerArray("Max.Number.Of.LCR.In.Chain", ",")
            : readCustomAttributeIntegerArray("Max.Number.Of.LCR", ",");

        myMaxNumberOfCells = cells[0];
        myMaxInterfaceSlotCellCounts = new int[] {
            cells[1],
            cells[2],
            cells[3]};

        myLogger.debug(createLogString("[Relation] ", getCreationInfo(),
                getName(), " max cell count(",
                "" + myMaxNumberOfCells, " interfaces: ",
                "" + myMaxInterfaceSlotCellCounts[0], ","
                + myMaxInterfaceSlotCellCounts[1], ","
                + myMaxInterfaceSlotCellCounts[2] + ")"));

        // Cached so that handleMaxFSPCountUpdate can report the old count against the new one.
        myMaxNumberOfPluggableFSPs = getMaxNumberOfPluggableFSPs();

    }
    
    /**
     * Performs validation and returns the validation results.
     * 
     * @param validator baseband validator
     * 
     * @return validation results
     */
    @Override
    public ValidationResults isValid(Validator validator) {

        ValidationResults res = new ValidationResults();
        // A unit that does not exist gives empty results instead of a failure.
        if (myUnit.getExist()) {
            res.addResult(new Result(HWValidator.Keys.SYSTEM, areRelationsConstructed()));
        }
        
        return res;
    }
    
    /**
     * Returns max number of cells.
     * 
     * @return cell count
     */
    public int getMaxCellCount() {
        return myMaxNumberOfCells;
    }
    
    /**
     * This method returns max number of cells on one interface.
     * @param slot interface slot
     * @return cell count
     */
    public int getMaxInterfaceCellCount(Interface slot) {

        switch (slot) {
        case SLOT_1:
            return myMaxInterfaceSlotCellCounts[0];
        case SLOT_2:
            return myMaxInterfaceSlotCellCounts[1];
        case SLOT_3:
            return myMaxInterfaceSlotCellCounts[2];
        default:
            return 0;
        }
    }
    
    /**
     * This method returns max number of cells on one interface.
     * @param slot interface slot
     * @return cell count
     */
    public int getMaxInterfaceCellCount(int slot) {

        // Slots are numbered from 1; any other number gives 0.
        switch (slot) {
        case 1:
            return myMaxInterfaceSlotCellCounts[0];
        case 2:
            return myMaxInterfaceSlotCellCounts[1];
        case 3:
            return myMaxInterfaceSlotCellCounts[2];
        default:
            return 0;
        }
    }

    /**
     * @return true if the TRS existence has changed and TRS exists,
     * otherwise false
     */
    protected boolean isTRSAdded() {
        return blTRSDataChanged && blTRSExists;
    }
    
    /**
     * Verifies that enough FSP units exist for the relations to be constructed.
     * 
     * @return <code>true</code> if relations are constructed
     */
    @Override
    protected boolean validateRelations() {

        int if1Capacity = getMaxSingalUnitCount();
        int if2Capacity = getMaxNumberOfPluggableFSPs();

        // Pluggable FSPs are optional, so only the fixed part must be present. For example, a
        // maximum of 6 with 2 pluggable means at least 4 processors are needed.
        int spMaxCount = if1Capacity - if2Capacity;

        return validateCustomTags() && myCurrentSingalUnitCount >= spMaxCount;
    }
    
    /**
     * Method validates if capabilities for FSP has been discovered.
     * 
     * @return <code>true</code> if the max signal unit count is known
     */
    @Override
    protected boolean validateCustomTags() {
        // Zero means the capability attribute has not been read yet, so relations cannot be valid.
        return myMaxSingalUnitCount != 0;
    }
    
    /**
     * This method updates counts of contained units used in relation validation.
     * 
     * @return contained units map
     */
    @Override
    protected Map<String, Integer> updateContainedUnitCounts() {
        
        int oldSignalUnitCount = myCurrentSingalUnitCount;

        // A copy counts the units of its core model; a live model counts those of its unit, one
        // level deep.
        Map<String, Integer> containedUnitMap =
            countContainedUnits(isCopy()
                ? getCoreModel().getContainedUnits()
                : myUnit.getContainedUnits(), 1);

        myCurrentSingalUnitCount =
            containedUnitMap.containsKey(HWConstants.SIGNAL_PROCESSOR)
            ? containedUnitMap.get(HWConstants.SIGNAL_PROCESSOR) : 0;


        myLogger.debug(createLogString("[Relation] ", getCreationInfo(),
            getName(), " exist: ", "" + myUnit.getExist(),
            " signal unit count is ", "" + myCurrentSingalUnitCount, ")"));

        // The change flag must be computed before blTRSExists is overwritten, since it compares
        // the old state with the new one.
        blTRSDataChanged = (blTRSExists != containedUnitMap.containsKey(HWConstants.TRS));
        blTRSExists = containedUnitMap.containsKey(HWConstants.TRS);

        myLogger.debug("TRS existence state changed: " + blTRSDataChanged);

        myLogger.debug("FSP inserted, old FSP count = " + oldSignalUnitCount);

        return containedUnitMap;
    }
    
    /**
     * This method reads baseline value of EQM unit mode (simo/simmo etc.).
     */
    protected void readModeInformation() {
        
        myMode = myUnit.getCustomAttributeValue(HWConstants.MODE_ID);
    }
    
    /**
     * This method updates mode related properties 
     * of EQM unit if baseline has been changed.
     * 
     * @param unit baseband unit
     */
    protected void handleModeUpdate(Unit unit) {
        
        String oldMode = myMode;
        myMode = myUnit.getCustomAttributeValue(HWConstants.MODE_ID);
        // Fires on every object change; no event is sent only when the old and new mode are equal,
        // as PropertyChangeSupport skips those.
        firePropertyChange(PROPERTY_MODE, oldMode, myMode);
    }
    
    private void handleMaxFSPCountUpdate(Unit unit) {
        int oldCount = myMaxNumberOfPluggableFSPs;
        myMaxNumberOfPluggableFSPs = getMaxNumberOfPluggableFSPs();
        firePropertyChange(PROPERTY_MAX_PLUGGABLE_FSP_COUNT, Integer.valueOf(oldCount), 
                Integer.valueOf(myMaxNumberOfPluggableFSPs));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        Iterator<SignalProcessorModel> iSp = mySignalProcessors.iterator();
        while (iSp.hasNext()) {
            SignalProcessorModel sp = iSp.next();
            sp.destroy();
            // The cabinet is checked for null only for processors; the fan, core, TRS and fan
            // group removals assume it exists.
            if (isCopy() && getCoreEditableModel().getCabinet() != null) {
                getCoreEditableModel().getCabinet().
                    deleteUnit(sp.getCoreEditableModel());
            }
        }

        Iterator<FANModel> iFan = myFans.iterator();
        while (iFan.hasNext()) {
            FANModel fan = iFan.next();
            fan.removePropertyChangeListener(this);
            fan.destroy();
            if (isCopy()) {
                getCoreEditableModel().getCabinet().deleteUnit(
                        fan.getCoreEditableModel());
            }
        }

        // Destroy links ->
        Iterator<LinkModel> i = myLinks.iterator();
        while (i.hasNext()) {
            LinkModel link = i.next();
            link.removePropertyChangeListener(
                    "linkState", this);
            link.destroy();
        }
        
        if (myCoreBB != null) {
            myCoreBB.removePropertyChangeListener(this);
            myCoreBB.destroy();
            if (isCopy()) {
                getCoreEditableModel().getCabinet().deleteUnit(
                        myCoreBB.getCoreEditableModel());    
            }
            
            // Only the core model is cleared here; the TRS and fan group fields still hold their
            // destroyed models.
            myCoreBB = null;
        }
        
        if (myTRSModel != null) {
            myTRSModel.destroy();
            if (isCopy()) {
                getCoreEditableModel().getCabinet().deleteUnit(
                        myTRSModel.getCoreEditableModel());    
            }
        }
        if (myFanGroup != null) {
            myFanGroup.destroy();
            if (isCopy()) {
                getCoreEditableModel().getCabinet().deleteUnit(
                        myFanGroup.getCoreEditableModel());    
            }
        }
        
        myFans.clear();
        mySignalProcessors.clear();
        super.destroy();
    }
    
    private boolean createMissingLinks() {

        // Create missing links ->
        boolean notify = false;

        // Works on a copy of the unit links, so the core links are added without changing the list
        // of the unit.
        ArrayList<Link> tempLinks = new ArrayList<Link>(myUnit.getLinks());
        if (myCoreBB != null) {
            tempLinks.addAll(myCoreBB.getLinks());
        }
        
        Iterator<Link> iNotCreated = tempLinks.iterator();
        while (iNotCreated.hasNext()) {
            Link l = iNotCreated.next();
            if (getLink(l.getId()) == null) {
                LinkModel currentLink = createLinkModel(l);
                currentLink.addPropertyChangeListener(
                        "linkState", this);
                myLinks.add(currentLink);
                notify = true;
            }
        }
        
        return notify;
    }
    
    private boolean deleteObsoleteLinks() {

        // Destroy obsolete links ->
        boolean notify = false;
        ListIterator<LinkModel> iDestroy = myLinks.listIterator();
        while (iDestroy.hasNext()) {
            LinkModel l = iDestroy.next();
            // A link is kept if the unit or the system core still holds its id; otherwise it stops
            // listening, is destroyed and is removed through the iterator, so the loop does not
            // fail.
            if (myUnit.getLink(l.getId()) == null 
                    && (myCoreBB == null || !myCoreBB.hasLink(l.getId()))) {
                l.removePropertyChangeListener(
                    "linkState", this);
                l.destroy();
                iDestroy.remove();
                notify = true;
            }
        }
        
        return notify;
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // Any event name not handled above is passed on to this model's own listeners unchanged.
        if (event.getPropertyName().equalsIgnoreCase("linkCountChanged")) {
            updateLinks();
        } else  if (event.getPropertyName().equalsIgnoreCase(
                "linkState")) {
            firePropertyChange();
        } else if (event.getPropertyName().equals("containedUnitAdded")) {
            addContainedUnit((Unit) event.getNewValue());
        } else if (event.getPropertyName().equals("containedUnitRemoved")) {
            removeContainedUnitModel((UnitModel) event.getOldValue());
        } else if (event.getPropertyName().equals("removed")) {
            removeContainedUnitModel((UnitModel) event.getOldValue());
        } else {
            firePropertyChange(event.getPropertyName(), event.getOldValue(),
                    event.getNewValue());
        }
    }


    /**
     * Returns maximum frequency provider interface count of given type 
     * and given interface.
     * This method is used to get maximum number of TX and RX interface 
     * availability.
     * 
     * @param tag TX or RX
     * @param interfaceNumber interface number
     * @return count of interface
     */
    public Integer getMaxFrequencyProviderInterfaceCount(final String tag,
                                                         final int interfaceNumber) {
        
        if (HWConstants.TX.equals(tag)) {
            String value = myUnit.getCustomAttributeValue(
                    "Max.Nbr.Of.Tx.Interface" + interfaceNumber);
            
            if (value != null) {
                return new Integer(value);
            }
            
        } else if (HWConstants.RX.equals(tag)) {
            String value = myUnit.getCustomAttributeValue(
                    "Max.Nbr.Of.Rx.Interface" + interfaceNumber);
            
            if (value != null) {
                return new Integer(value);
            }
        }
        
        return null;
        
    }
    
    /**
     * @return the maxSingalUnitCount
     */
    public int getMaxSingalUnitCount() {
        return myMaxSingalUnitCount;
    }

    /**
     * @param maxSingalUnitCount the maxSingalUnitCount to set
     */
    public void setMaxSingalUnitCount(int maxSingalUnitCount) {
        myMaxSingalUnitCount = maxSingalUnitCount;
    }
    
    /**
     * @return <code>true</code> if BB is simo module, 
     * <code>false</code> in case of simmo or extension module.
     */
    public boolean isSIMO() {
        return getMaxNumberOfPluggableFSPs() > 0;
    }

    /**
     * @return the max number of pluggable FSPs, 0 if not defined
     */
    public int getMaxNumberOfPluggableFSPs() {
        try {
            // A missing or unreadable attribute counts as no pluggable FSPs, which also makes
            // isSIMO return false.
            return readCustomAttributeInteger("Num.Of.Max.FSP.Plug.In");
        } catch (CustomAttributeException e) {
            // this is ok ->
            return 0;
        }
    }
    
    /**
     * This method returns radio chain object that is based on slot #
     * and contains all RUs (RFModel) in it.
     * 
     * @param slot [1, 2, 3] baseband slot id
     * @return radio chain object
     */
    public RadioChain getRadioChain(int slot) {
        
        // Returns null when chaining is not supported, so callers must check the result.
        if (!isChainingSupported()) {
            return null;
        }
        
        RadioChain radioChain =
            new RadioChain(slot, getMaxInterfaceCellCount(slot));
        
        SiteModel model = (SiteModel) (myHwService.getEditableSiteModel(
            SiteModel.class, "HW_MODEL_KEY_COMMISSIONING"));
        
        List<RFModel> rus = model.getCabinet().getRFModels();
        
        for (RFModel ru : rus) {
            
            // Collects every radio unit of the commissioning site whose link master is this
            // baseband and whose link master interface equals the given slot.
            if (this.equals(ru.getLinkMaster()) && (slot == ru
                    .getLinkMasterRP3Interface())) {
                radioChain.add(ru);
            }
        }
        
        return radioChain;
    }

    /**
     * This method reads custom attribute if in BB there is a support for 
     * variable connection of BB units.
     * 
     * @return boolean whether BB configuration is supported.
     */
    public boolean isBBConfigSupported() {
        return "TRUE".equalsIgnoreCase(
                myUnit.getCustomAttributeValue("Supports.Flexible.Bb.Configuration"));
    }
    
}

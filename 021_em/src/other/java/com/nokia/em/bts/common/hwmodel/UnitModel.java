package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.validation.Validatable;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * UnitModel provides operations/attributes shared between unit type which are
 * not shared with other object types.
 */
public class UnitModel extends ObjectModel implements Validatable,
        Comparable {

    /**
     * Actual delegate unit model
     */
    protected Unit myUnit;

    /**
     * Log4 j logger
     */
    private Logger myLogger;

    /**
     * BTSHwModel service
     */
    protected BTSHwModelService myHwService;

    /**
     * Resource bundle used in this model
     * Used in Led -icon selection.
     */
    protected ResourceBundle myRB;

    /**
     * Shows whether this unit blocking is supported
     */
    private boolean myBlockSupported;

    /**
     * Unit physical location
     */
    private String myLocation;

    /**
     * Is all relations done/not done
     */
    private boolean myRelationsConstructed;

    /**
     * Exist state of the unit
     */
    private boolean myExistState;

    /**
     * Working state of the unit
     */
    private int myWorkingState;

    /**
     * Property name for working state
     */
    public static final String PROPERTY_WORKING_STATE =
            "workingState";

    /**
     * Property name for existing state
     */
    public static final String PROPERTY_EXIST_STATE =
            "existState";

    /**
     * This property name is used when it is not possible to remove unit
     */
    public static final String PROPERTY_UNIT_REMOVE_FAILED =
            "removeFailed";

    /**
     * This is property value for the event when unit is removed
     */
    public static final String PROPERTY_UNIT_REMOVED = "removed";

    /**
     * This is property name for the event when relations are updated
     */
    public static final String PROPERTY_RELATIONS_CHANGED =
            "relationsChanged";

    /**
     * Inner property name fired when the unit has been removed
     */
    protected static final String INNER_PROPERTY_INSTANCE_DESTROYED =
            "removeUnit";

    /**
     * Property name for commissioned status
     */
    public static final String PROPERTY_COMMISSIONING_STATUS =
            "commissioningStatus";

    /**
     * The variable is set when the site is constructed
     */
    protected boolean mySiteReady;

    /**
     * Temporary holder for event sending flag
     */
    private boolean myFireEvents;

    /**
     * Definition that led color is not recognizable.
     */
    public static final int LED_COLOR_MISSING = -1;

    /**
     * Definition that led color is off
     */
    public static final int OFF = 0;

    /**
     * Definition that led color is red
     */
    public static final int RED = 1;

    /**
     * Definition that led color is yellow
     */
    public static final int YELLOW = 2;

    /**
     * Definition that led color is green
     */
    public static final int GREEN = 3;

    /**
     * Definition that led color is blinking red
     */
    public static final int B_RED = 4;

    /**
     * Definition that led color is blinking yellow
     */
    public static final int B_YELLOW = 5;

    /**
     * Definition that led color is blinking green
     */
    public static final int B_GREEN = 6;

    /**
     * Definition that led color is in red and yellow
     */
    public static final int RED_YELLOW = 7;

    /**
     * Definition that led color is in red and green
     */
    public static final int RED_GREEN = 8;

    /**
     * Definition that led color is in yellow and green
     */
    public static final int YELLOW_GREEN = 9;

    /**
     * -1 means no instance id has been assigned through setInstanceId.
     */
    protected int myInstanceId = -1;

    /**
     * Constructs UnitModel instance.
     *
     * @param aUnit associated unit
     */
    public UnitModel(final Unit aUnit) {
        // The name includes the variant even when it is "Unknown", unlike getName.
        super(aUnit.getUnitType() + aUnit.getVariant() + " " + aUnit.getNumber(),
                aUnit);
    }

    /**
     * Protected Constructor for only use in copiers
     *
     * @param aUnit   associated copy unit
     * @param timeStamp from core when copy was created
     */
    protected UnitModel(final Unit aUnit, final long timeStamp) {
        super(aUnit.getUnitType() + aUnit.getVariant() + " " + aUnit.getNumber(),
                timeStamp, aUnit);
    }

    /**
     * Initializes the model
     *
     * @param aUnit unit
     */
    protected void init(final BTSConfigObject aUnit) {
        myUnit = (Unit) aUnit;
        myLogger = Logger.getLogger(getClass());
        mySiteReady = false;
        myFireEvents = false;
        myRB = I18n.getI18n().getBundle(getClass());

        // May be null when the unit has no ModuleLocation attribute.
        myLocation = myUnit.getCustomAttributeValue("ModuleLocation");

        // Relations start as constructed, so the first failed validation in
        // handleRelationsStatusUpdate counts as a change.
        myRelationsConstructed = true;

        myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class);


        myExistState = myUnit.getExist();
        myWorkingState = myUnit.getState();

        // A read-only copy detaches any listeners already registered on its unit before
        // registering itself, so only this model receives its change callbacks.
        if (isCopy()) {
            // Remove from core when in read only
            myUnit.removeObjectChangeListeners();
        }
        // The same spinOver(this) wrapper is used in objectRemoved and destroy to unregister, so
        // those calls must produce an equal listener for removal to work.
        myUnit.addObjectChangeListener(
                CoreUtils.spinOver(this));

        // Must run after myLogger is set, since an unrecognised blocking value is logged as an
        // error.
        myCurrentBlockState = getBlockState(aUnit);
    }

    /**
     * {@inheritDoc}
     */
    protected void logObjectCreation() {
        myLogger.debug("Unit instance " + getCreationInfo() +
                myUnit.getUnitType() +
                myUnit.getVariant() +
                myUnit.getNumber() +
                "(" + myUnit.getId() + ") created");
    }


    /**
     * Get the blocking state
     *
     * @return the state
     */
    protected ObjectModel.BlockState getBlockState(final
    BTSConfigObject aObject) {
        // Blocking values map as 55 blocked, 62 deferred, 57 unblocked; anything else yields
        // UNKNOWN and is logged.
        int st = ((Unit) aObject).getBlockingState();
        ObjectModel.BlockState oState = ObjectModel.BlockState.UNKNOWN;
        switch (st) {
            case 55:
                oState = ObjectModel.BlockState.BLOCKED;
                break;
            case 62:
                oState = ObjectModel.BlockState.DEFERRED;
                break;
            case 57:
                oState = ObjectModel.BlockState.UNBLOCKED;
                break;
            default:
                myLogger.error("Unknown block state, " + st);
        }
        return oState;
    }

     /**
     * Get access to the core data model
     *
     * @return the unmodifiable unit associated with this
     * unit model. If this is used from editing model
     * this will be the editing model.
     */
    protected Unit getCoreModel() {
        return (Unit) super.getCoreModel();
    }
    /**
     * Get access to the data model.
     * This will allow to change the data model.
     *
     * @return the unit associated
     * with this unit model
     */
    public Unit getCoreEditableModel() {
        return myUnit;
    }

    /**
     * Add property change listener. Some events are
     * handled only inside this class and by adding
     * reference using this method it is possible
     * also get events of events that are not
     * available through method call.
     *
     * @param aListener listener to be added
     */
    public void addPropertyChangeListener(final PropertyChangeListener aListener) {
        // These two properties are registered by name as well, so listeners added here receive the
        // removal events fired by objectRemoveFailed and objectRemoved. Removal must mirror this
        // in removePropertyChangeListener.
        addPropertyChangeListener(PROPERTY_UNIT_REMOVE_FAILED, aListener);
        addPropertyChangeListener(PROPERTY_UNIT_REMOVED, aListener);
        super.addPropertyChangeListener(aListener);
    }

    /**
     * Remove property change listener.
     * Some events are handled only inside this class and by removing
     * reference using this method it is possible to remove
     * also events of events that are not
     * available through method call.
     *
     * @param aListener listener to be removed
     */
    public void removePropertyChangeListener(
            final PropertyChangeListener aListener) {
        removePropertyChangeListener(PROPERTY_UNIT_REMOVE_FAILED, aListener);
        removePropertyChangeListener(PROPERTY_UNIT_REMOVED, aListener);
        super.removePropertyChangeListener(aListener);
    }

    /**
     * Returns the Name.For.EM tag value
     * @return Name.For.EM value
     */
    public String getNameForEm() {
        return myUnit.getCustomAttributeValue("Name.For.EM");
    }

    /**
     * Gets unit extra name. Unlike getUIName() the unit number is not
     * appended, and "Unknown" is returned if no name is available.
     * @return unitname
     */
    public String getUnitExtraName() {

        String returnVal = "Unknown";

        // A name that is null, blank or "Unknown" (in any case) falls back to the "unitName"
        // custom attribute of the core model; if that is also absent, "Unknown" is returned.
        if(myUnit.getUnitName() != null &&
                !myUnit.getUnitName().equalsIgnoreCase("Unknown") &&
                    !myUnit.getUnitName().trim().equals("")) {
            returnVal = myUnit.getUnitName();
        } else {
            Unit usedCopy = getCoreModel();
            if(usedCopy != null && usedCopy.getCustomAttributeValue("unitName") != null) {
                returnVal = usedCopy.getCustomAttributeValue("unitName");
            }
        }

        return returnVal;
    }

    /**
     * Returns the name of the unit used in UI
     * @return name
     */
    public String getUIName(){

        String extraname = getUnitExtraName();
        String uiname = "";
        // Relies on getUnitExtraName returning exactly "Unknown" when no name exists; a real name
        // spelled "unknown" is also treated as missing.
        if(!extraname.equalsIgnoreCase("Unknown")){
            uiname = extraname +  " " + myUnit.getNumber();
        } else {
            uiname = getName();
        }
        return uiname;
    }

    /**
    * Gets the name of the object: unit type, variant (unless "Unknown")
    * and number.
    * @return name
    */
    public String getName() {

        // Unlike the name given to the superclass constructor, the variant is omitted here when it
        // is "Unknown", e.g. "RFM" + "Unknown" variant + number 1 gives "RFM 1".
        String variant = (myUnit.getVariant().equalsIgnoreCase("Unknown") ? "" : myUnit.getVariant());

        return myUnit.getUnitType() + variant + " " + myUnit.getNumber();
    }

    /**
     * Get localised module type. Empty by default.
     * @return unittype
     */
    public String getLocalisedModuleType() {

    	return "";

    }

    /**
     * Gets commissioning name.
     * Unit related method intended only to be used in commissioning
     * For example RFM1, eg "base unit type" and "number" is always used
     *                  even if EM has "own name"
     *
     * @return commissioning name
     */
    public String getCommissioningName() {
        // No separator between type and number, e.g. type "RFM" and number 1 give "RFM1".
        String name = myUnit.getUnitType() + myUnit.getNumber();
        return name;
    }

    /**
     * Return exist status
     *
     * @return Exist status
     */
    public boolean exists() {
        return myExistState;
    }

    /**
     * Unit is equal if unique id is the same
     *
     * @param aThat
     * @return true if equals
     */
    public boolean equals(final Object aThat) {
        boolean result = false;
        if (aThat != null) {
            if (this == aThat) {
                result = true;
            } else if (getClass().equals(aThat.getClass())) {
                UnitModel mr = (UnitModel) aThat;
                // Equality needs the same concrete class and the same id; ids are unique at RBS
                // level, so subclasses of different types never compare equal.
                if (mr.getId() == getId()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Hashcode for this one
     *
     * @return hashcode
     */
    public int hashCode() {
        // Consistent with equals because both depend only on getId().
        int result = 29 + getId();
        return result;
    }

    /**
     * Compare this unit with other by unit type,
     * variant and number.
     *
     * @param aThat
     * @return -1 0 1
     */
    public int compareTo(Object aThat) {
        int ret = 0;
        UnitModel um = (UnitModel) aThat;
        // Equal models compare as 0 first, so objects that are equal by id are never ordered by
        // type, variant or number. Throws ClassCastException for non-UnitModel arguments.
        if (um.equals(this)) {
            ret = 0;
        } else {
            ret = getType().compareTo(um.getType());
            if (ret == 0) {
                ret = getVariant().compareTo(um.getVariant());
                if (ret == 0) {
                    // Numbers are compared numerically, so unit 10 sorts after unit 2.
                    Integer one = new Integer(getNumber());
                    Integer other = new Integer(um.getNumber());
                    ret = one.compareTo(other);
                }
            }
        }
        return ret;
    }

    /**
     * Block this unit
     *
     * @param aListener listener that is informe
     */
    public void block( final ChangeStateListener aListener) {
        myUnit.block(aListener);
    }

    /**
     * Unblock this unit
     *
     * @param aListener listener that is informe
     */
    public void unblock( final ChangeStateListener aListener) {
        myUnit.unblock(aListener);
    }

    /**
     * Block this unit. Priority is not supported.
     *
     * @param aListener listener that is informed
     */
    public void block( final ChangeStateListener aListener,
                       final int aPriority) {
           // Always throws; callers must use the single-argument block.
           throw new IllegalArgumentException("Block priority is not"
                   + " supported in UnitModel");
    }

    /**
     * Unblock this unit. Priority is not supported
     *
     * @param aListener listener that is informe
     */
    public void unblock(final ChangeStateListener aListener,
                        final int aPriority) {
        // Always throws; callers must use the single-argument unblock.
        throw new IllegalArgumentException("Unblock priority is not"
                + " supported in UnitModel");
    }

    /**
     * Get serial number.
     *
     * @return Serial number
     */
    public final String getSerialNumber() {
        return myUnit.getSerialNro();
    }

    /**
     * Set serial number.
     *
     * @param aSerialNumber for unit.
     */
    public void setSerialNumber(final String aSerialNumber) {
        myUnit.setSerialNro(aSerialNumber);
    }

    /**
     * Get unit type.
     *
     * @return Unit type
     */
    public final  String getType() {
        return myUnit.getUnitType();
    }

    /**
     * Get unit variant.
     *
     * @return Unit variant
     */
    public final String getVariant() {
        return myUnit.getVariant();
    }

    /**
     * Get unit number. This is unique only
     * inside one subrack, but combined with
     * type and variant it is easier to use
     * than id.
     *
     * @return Unit number
     */
    public final int getNumber () {
        return myUnit.getNumber();
    }

    /**
     * Get unit id. This is unique RBS level,
     * ie it can be rack, subrack, slot and other.
     *
     * @return Unit id
     */
    public final int getId() {
        return myUnit.getId();
    }

    /**
     * Get product code associated with unit.
     *
     * @return Production code
     */
    public final String getProductCode() {
        return myUnit.getProductCode();
    }

    /**
     * Set unit product code.
     *
     * @param aProductCode product code for unit
     */
    public void setProductCode(final String aProductCode) {
        myUnit.setProductCode(aProductCode);
    }

    /**
     * Get unit hardware version.
     *
     * @return HW version
     */
    public final String getHwVersion() {
        return myUnit.getHWVersion();
    }

    /**
     * Returns true if the unit needs to be shown in
     * the EM, as given by the "Showed.In.EM" custom attribute.
     * @return true of false
     */
    public boolean isShownInEM() {
        return isCustomAttributeTrue("Showed.In.EM");
    }

    /**
     * Get definition what hardware resource "belongs"
     * to this unit. It can be found as "HW.resource.build.key" from
     * customer attributes.
     *
     * @return HW resource
     */
    public final String getHwResourceBuildKey() {
        return myUnit.getCustomAttributeValue("HW.resource.build.key");
    }

    /**
     * Get led color in int. This is
     * done so that its easy to check the
     * state from UnitModel instance without
     * need to have resource bundle. For meaning of
     * different led color values, see definitions
     * written on the this class.
     *
     * @return int for led color
     */
    public final int getLedColorAsInt() {
        int ledcolor;
        String str = getLedColour();
        if (str != null) {
            // The index in this list is the led color code, so the order must match the constants
            // OFF..YELLOW_GREEN (0..9). Matching ignores case; an unrecognised string gives -1,
            // the same as LED_COLOR_MISSING.
            String[] list = {"OFF",
                             "RED",
                             "YELLOW",
                             "GREEN",
                             "B_RED",
                             "B_YELLOW",
                             "B_GREEN",
                             "RED_YELLOW",
                             "RED_GREEN",
                             "YELLOW_GREEN"};
            ledcolor = -1;
            for (int i=0; i < list.length; i++) {
                if (list[i].equalsIgnoreCase(str)) {
                    ledcolor = i;
                    break;
                }
            }
        } else {
            ledcolor = UnitModel.LED_COLOR_MISSING;
        }
        return ledcolor;
    }

    /**
     * Get unit status icon based on the led color.
     *
     * @return status icon
     */
    public Icon getLedIcon() {
        Icon icon;
        int ledColor = getLedColorAsInt();

        switch (ledColor) {
            case UnitModel.LED_COLOR_MISSING:
                icon = myRB.getImageIcon("FlexiUnknownLed");
                break;
            case UnitModel.OFF:
                icon = myRB.getImageIcon("FlexiUnknownLed");
                break;
            case UnitModel.RED:
                icon = myRB.getImageIcon("FlexiRedLed");
                break;
            case UnitModel.YELLOW:
                icon = myRB.getImageIcon("FlexiYellowLed");
                break;
            case UnitModel.GREEN:
                icon = myRB.getImageIcon("FlexiGreenLed");
                break;
            case UnitModel.B_RED:
                // Blinking leds show a paused icon while the unit's blocking is deferred.
                if(getBlockState() == ObjectModel.BlockState.DEFERRED) {
                    icon = myRB.getImageIcon("FlexiLedBlinkingRedPaused");
                } else {
                    icon = myRB.getImageIcon("FlexiLedBlinkingRed");
                }
                break;
            case UnitModel.B_YELLOW:
                if(getBlockState() == ObjectModel.BlockState.DEFERRED) {
                    icon = myRB.getImageIcon("FlexiLedBlinkingYellowPaused");
                } else {
                    icon = myRB.getImageIcon("FlexiLedBlinkingYellow");
                }
                break;
            case UnitModel.B_GREEN:
                if(getBlockState() == ObjectModel.BlockState.DEFERRED) {
                    icon = myRB.getImageIcon("FlexiLedBlinkingGreenPaused");
                } else {
                    icon = myRB.getImageIcon("FlexiLedBlinkingGreen");
                }
                break;
            case UnitModel.RED_YELLOW:
                icon = myRB.getImageIcon("FlexiUnknownLed");
                break;
            case UnitModel.RED_GREEN:
                icon = myRB.getImageIcon("FlexiLedRedGreen");
                break;
            case UnitModel.YELLOW_GREEN:
                icon = myRB.getImageIcon("FlexiUnknownLed");
                break;
            default:
                icon = myRB.getImageIcon("FlexiUnknownLed");
                break;
        }
        return icon;
    }

    /**
     * Get unit led color.
     *
     * @return Led color
     */
    public final String getLedColour() {
        return myUnit.getCustomAttributeValue("StatusDisplayLEDColor");
    }

    /**
     * Get manufacturer from Module starting point
     *
     * @return manufacturer
     */
    public final String getManufacturer() {
        return myUnit.getManufacturer();
    }

    /**
     * Set manufacturer in Module starting point
     */
    public void setManufacturer(final String aName) {
        myUnit.setManufacturer(aName);
    }

    /**
     * Get Module software version
     *
     * @return software version
     */
    public String getSWVersion() {
        return myUnit.getCustomAttributeValue("SWVersion");
    }

    /**
     * Is unit commissioned.
     *
     * @return true if it is
     */
    public boolean isCommissioned() {
        // A null commissioned status is treated as not commissioned.
        return (myUnit.getCommissionedStatus() == null ? false : myUnit.getCommissionedStatus().booleanValue());
    }

    /**
     * Marks the site as constructed.
     */
    protected void siteConstructed() {
        mySiteReady = true;
    }

    /**
     * Method marks the unit commissioned or deletable.
     * @param aStatus commission status
     */
    public void setCommissionedStatus(final boolean aStatus) {
        myUnit.setCommissionedStatus(aStatus);
    }
    
    /**
     * Can be used for example for default units, if EM user
     * should not see as tasks as commission or delete the unit
     *
     * @return default status
     */
    public boolean isAutoCommissioned() {
    	return false;
    }

    /**
     * Returns true if unit can be removed from site. False if not.
     * Unit is removable when it does not exist, the site allows module
     * removal and it is not commissioned or is autocommissioned.
     * @return if this unit can be removed
     */
    public boolean isRemovable() {
        // Returns false when no site model can be obtained.
        SiteModel siteModel = getSiteModel();
        // consider default and other valid units
        return !exists() && siteModel != null && siteModel.isModuleRemovingAllowed()
                && (!isCommissioned() || isAutoCommissioned());
    }

    /**
     * From generic unit perspective blockable actions are allowed
     * when there is no blocking action running.
     */
    public boolean isBlockableActionsAllowed() {
        SiteModel siteModel = getSiteModel();

        return isModuleBlockableActionsAllowed() && siteModel != null
                && siteModel.isBlockableActionsAllowed();
    }

    /**
     * Used to define the Module's blockability for the current model state
     * @return true if the logical Module can be manually (un)blocked
     */
    protected boolean isModuleBlockableActionsAllowed() {
        // Any blocking operation in progress prevents further block or unblock actions.
        if (!getBlockOperation().equals(ObjectModel.BlockOperation.IDLE)) {
            return false;
        }

        // Cannot re-block deferred units
        if (getBlockState().equals(ObjectModel.BlockState.DEFERRED)) {
            return false;
        }

        // Resetting units that are blocked are not blockable
        if ((getWorkingState() == 58 &&
                getBlockState().equals(ObjectModel.BlockState.BLOCKED))) {
            return false;
        }
        return true;
    }

    /**
     * Verify that given unit is really a valid
     * child unit for this unit.
     *
     * @param aId a unit identifier
     * @param aLatestCoreModel latest available core model
     * @return true if relation is valid
     */
    protected boolean isValidRelation(final int aId,
                                    final Unit aLatestCoreModel) {
        Unit aUnit = aLatestCoreModel;
        // A copy validates against its own snapshot rather than the latest core model, so the
        // relation stays consistent with the copy's timestamp.
        if(isCopy()) {
            aUnit = getCoreModel();
      	}
        return aUnit.getContainedUnitIds().contains(new Integer(aId));
    }

    /**
     * Update relative units. Removes relations that
     * are no longer valid and adds missing contained units.
     */
    protected void updateContainedUnits() {
        // Marks the site as ready before relations are rebuilt; the list is then filled by the
        // subclass, stale entries are removed, and only what remains is used to decide what to
        // add.
        siteConstructed();
        List<UnitModel> ru = new ArrayList<UnitModel>();
        createContainedUnitsCopy(ru);
        removeObsoleteUnits(ru);
        addMissingContainedUnits(ru);
    }

    /**
     * Remove the connection to units that not anymore exists
     *
     * @param aUnits list of units in child units
     */
    protected void removeObsoleteUnits(final List<UnitModel> aUnits) {
        // Iterates over a copy because matching entries are removed from aUnits inside the loop.
        List<UnitModel> iterator = new ArrayList<UnitModel>(aUnits);
            for(UnitModel u : iterator) {
                if(!isValidRelation(u.getId(), myUnit)) {
                    // we must remove this
                    removeContainedUnitModel(u);
                    // just make sure not others will be added here
                    aUnits.remove(u);
                }
            }
    }

    /**
     * Add all missing units to related unit list
     *
     * @param aUnits list of units that are currently on related leaf
     *        It must contain all known connections. Items that are
     *        not here, will be now added
     */
    protected void addMissingContainedUnits(final List<UnitModel>
                                                  aUnits) {
        List<Unit> units;
        // pick a copy of the core model
        if(isCopy()) {
            units = getCoreModel().getContainedUnits();
        } else {
            units = myUnit.getContainedUnits();
        }
        // Iterates over a copy so addContainedUnit may change the core list without breaking the
        // loop.
        List<Unit> iterator = new ArrayList<Unit>(units);
        for (Unit tmp : iterator) {
            if (!hasContainedUnit(tmp.getId(), aUnits)) {
                addContainedUnit(tmp);
            }
        }
    }

    /**
     * Check that unit list has given child unit.
     *
     * @param aId Unit id that is looked inside unit list
     * @param aUnits Units in this unit model
     * @return true f units in list
     */
    protected boolean hasContainedUnit(final int aId,
                                         final List<UnitModel>
                                                aUnits) {
        boolean ret = false;
        for (UnitModel tmp : aUnits) {
            if (tmp.getId() == aId) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Remove given unit from relation
     * list.
     *
     * @param aUnit unit that is removed from model
     */
    protected void removeContainedUnitModel(final UnitModel aUnit) {
        //Implementation is in subclasses.
    }

    /**
     * Add contained unit to related
     * units
     *
     * @param aUnit unit that will be added
     */
    protected void addContainedUnit(final Unit aUnit) {
        // Implementation is in subclasses.
    }

    /**
     * Create transmit bands array for radio units.
     * @param customAttributeValue String containing the list of available frequencies of the unit
     * @return array of the Tx band frequencies
     */
    protected static int[] createTxBands (String customAttributeValue) {
        int bands[] = null;

        if (customAttributeValue != null) {
            String value = customAttributeValue.trim();
            String[] sArray = value.split(",");
            // Tx bands are at the even positions
            int arrayLength = (sArray.length + 1) / 2;
            bands = new int[arrayLength];
            for (int i = 0; i < arrayLength; i++) {
                // Throws NumberFormatException on a non-numeric entry; entries are not trimmed, so
                // "900, 925" fails on " 925" only if that index is read.
                bands[i] = Integer.parseInt(sArray[2 * i]);
            }
        }
        return bands;
    }

    /**
     * Create Rx bands array for radio units.
     * @param customAttributeValue String containing the list of available frequencies of the unit
     * @return array of the Rx band frequencies
     */
    protected static int[] createRxBands(String customAttributeValue) {
        int bands[] = null;
        if (customAttributeValue != null) {
            String value = customAttributeValue.trim();
            String[] sArray = value.split(",");
            // Only 1, 2, 4 or 6 entries are recognised; any other count (for example 3 or 8)
            // returns null. A lone value is used as the Rx band itself; otherwise Rx bands are the
            // odd indexes, e.g. "900,925,1800,1805" gives 925 and 1805.
            if (sArray.length == 1) {
                bands = new int[1];
                bands[0] = Integer.parseInt(sArray[0]);
            } else if (sArray.length == 2) {
                bands = new int[1];
                bands[0] = Integer.parseInt(sArray[1]);
            } else if (sArray.length == 4) {
                bands = new int[2];
                bands[0] = Integer.parseInt(sArray[1]);
                bands[1] = Integer.parseInt(sArray[3]);
            } else if (sArray.length == 6) {
                bands = new int[3];
                bands[0] = Integer.parseInt(sArray[1]);
                bands[1] = Integer.parseInt(sArray[3]);
                bands[2] = Integer.parseInt(sArray[5]);
            }
        }
        return bands;
    }

    /**
     * Create copy of contained units
     *
     * @param aUnits contains list of contained units added to this unit
     */
    protected void createContainedUnitsCopy(List<UnitModel> aUnits) {
        // Implementation is in subclasses.
    }

    /**
     * Verify that custom tags needed are
     * sufficiently good to use.
     *
     * @return true if everything is ok
     */
    protected boolean validateCustomTags() {
        //Implementation is in subclasses.
        return true;
    }

    /**
     * Count all attached/contained children that are relation verification
     * relevant.
     *
     * @return unit count for relation validation.
     */
    protected Map<String, Integer> updateContainedUnitCounts() {
        return null;
    }

    /**
     * Are relations created
     * @return true o false
     */
    public boolean areRelationsConstructed() {
        return myRelationsConstructed;
    }

    /**
     * Verify that relation are complete and correct. This
     * is used to detect if all BTSConfigObjects have arrived
     * and things can be constructed.
     *
     * At default case this is just relation complete, but
     * in different units there may be need to verify that
     * for example required parameters exits.
     *
     * @return result true if relation status or it internal
     * relation is changed, ie other units need to update
     * their relatives.
     */
    protected final boolean handleRelationsStatusUpdate() {
        boolean relationChanged = false;

        myLogger.debug(createLogString("[Relation] ", getName(),
                " started to validate current status "));

        // The result of updateContainedUnitCounts is discarded here; subclasses are expected to
        // keep their own counts when overriding it.
        if (validateCustomTags()) {
            updateContainedUnitCounts();
            boolean currentState = validateRelations();
            // Reports a change only on a transition of the constructed flag, so repeated
            // successful validation does not notify dependants again.
            relationChanged = (currentState != myRelationsConstructed);
            myRelationsConstructed = currentState;

            logCurrentStatus(true, relationChanged);
        } else {
            // no updates to related units before ok state reached
            if (myRelationsConstructed) {
                // go to waiting state
                relationChanged = true;
                myRelationsConstructed = false;

                logCurrentStatus(false, relationChanged);
            }
        }

        myLogger.debug(createLogString("[Relation] ", getName(),
                " validate ended "));
        return relationChanged;
    }



    /**
     * Verify if the current unit exist state is changed
     *
     * @param aUnit new unit
     * @return true if unit exist state changed
     */
    public boolean isExistStatusChanged(Unit aUnit) {

        // Compares with the cached exist state, not the current core model, so the answer stays
        // true until handleExistStatusUpdate stores the new value.
        boolean existChanged = myExistState != aUnit.getExist();

        myLogger.debug(createLogString("[Relation] Is ", getName(),
                " exist status changed: ", "" + existChanged));

        return existChanged;
    }

    /**
     * This is method defined in BTSConfigObjectChangeListener.
     * Updates exist, working, blocking and relation states of
     * this unit and informs the HW model service about changes.
     * Supported BTSConfigObject class: @link{Unit}
     *
     * @param aObject that is changed
     */
    public void objectChanged(final BTSConfigObject aObject) {
        if (aObject instanceof Unit) {
            Unit aUnit = (Unit) aObject;

            // Order matters: exist state is handled first so clearCustomAttributes or
            // recoverRelations run before custom attributes are re-read, and the working-state
            // change is sampled before handleWorkingStateUpdate overwrites myWorkingState.
            boolean existChanged = handleExistStatusUpdate(aUnit);
            handleCustomAttributes();
            // Must be computed before handleWorkingStateUpdate, which sets myWorkingState to the
            // new value and would make this comparison always false afterwards.
            boolean workingStateChanged = isWorkingStateChanged(aUnit);
            handleBlockingStateUpdate(aUnit);
            handleWorkingStateUpdate(aUnit);
            boolean relationsChanged = handleRelationsStatusUpdate();
            updateContainedUnits();
            // Only one HW-state notification is sent per change; a relations change takes
            // precedence over exist and working-state changes. Copies never notify the service.
            if (relationsChanged && !isCopy()) {
                myHwService.fireHWStateChanged();
                firePropertyChange(PROPERTY_RELATIONS_CHANGED,
                                   !myRelationsConstructed,
                                   myRelationsConstructed);
            } else if(existChanged && !isCopy()) {
                // A unit lost event goes to the service only when the unit stopped existing; a
                // unit becoming present only triggers the generic HW state change.
                if (!myExistState) {
                    myHwService.fireUnitLost(this);
                }
                myHwService.fireHWStateChanged();
            } else if (workingStateChanged && !isCopy()) {
                myHwService.fireHWStateChanged();
            }


            // The generic property change is fired for every Unit change, including copies and
            // changes where no state differed.
            firePropertyChange();
        }
    }

    /**
     * Send unit remove failed. Name of property
     * is identified by PROPERTY_UNIT_REMOVE_FAILED
     * aArg is filled by error code
     *
     * {@inheritDoc}
     */
    public void objectRemoveFailed(int aErrorCode) {
        firePropertyChange(PROPERTY_UNIT_REMOVE_FAILED,
                this,
                aErrorCode);
    }

    /**
     * {@inheritDoc}
     */
    public void objectRemoved() {
        // Null check keeps removal working if the model was never initialised.
        if(myUnit != null) {
            myUnit.removeObjectChangeListener
                    (CoreUtils.spinOver(this));
        }
        firePropertyChange(PROPERTY_UNIT_REMOVED,
                           this,
                           ObjectModel.NULL_OBJECT);
        // Inner unit removed property event
        firePropertyChange(INNER_PROPERTY_INSTANCE_DESTROYED,
        				this,
        				ObjectModel.NULL_OBJECT);
    }
    /**
     * Read all needed custom attributes here.
     * EM.Block.Supported and ModuleLocation are read here.
     * Subclasses may override this if they have more
     * custom attributes to handle.
     */
    public void readCustomAttributes() throws CustomAttributeException {
        final String supported = "EM.Block.Supported";
        // Throws if the attribute reading returns null; handleCustomAttributes catches that as an
        // unexpected error, so myBlockSupported keeps its previous value when the attribute is
        // absent.
        myBlockSupported = readCustomAttribute(supported).
                equalsIgnoreCase("yes");
        myLocation = myUnit.getCustomAttributeValue("ModuleLocation");
    }

    /**
     * Wrapper for custom attribute handling including
     * exception handling
     */
    public void handleCustomAttributes() {
        try {
            readCustomAttributes();
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        } catch (Exception e) {
            // Only the cause is logged; for an exception without a cause the stack trace is lost.
            myLogger.error(createLogString("[Custom attr] ", getCreationInfo(), getName(),
                    " unexpected custom attribute error"), e.getCause());
        }
    }

    /**
     * Validate this BTS config object is valid AND
     * consistent.
     *
     * @param aValidator validator to do the actual validation
     * @return ValidationResults contain errors and warnings
     */
    public ValidationResults isValid(Validator aValidator) {
        // No validations are implemented at this level
        return new ValidationResults();
    }

    /**
     * Is blocking supported
     *
     * @return true if it is, false if not
     */
    public boolean isBlockingSupported() {
        return myBlockSupported;
    }

    /**
     * To string
     *
     * @return toString
     */
    public String toString() {
        return getName();
    }

    /**
     * Get location of the module
     * @return location
     */
    public String getLocation() {
        return myLocation;
    }

    /**
     * Sets the location custom attribute to <b>aLocation</b>
     * @param aLocation location to be set
     */
    public void setLocation(String aLocation){
        // Updates the core attribute and the cached location together so getLocation matches
        // without waiting for readCustomAttributes.
        myUnit.setCustomAttribute("ModuleLocation", aLocation);
        this.myLocation = aLocation;
    }

    /**
     * Update working state to the unit
     *
     * @param aUnit newly arrived unit, not null
     */
    protected void handleWorkingStateUpdate (Unit aUnit) {
        // The old value is captured before setWorkingState so the property event carries both the
        // previous and new state.
        if (isWorkingStateChanged(aUnit)) {
            // update working state to the current model
            int old = myWorkingState;
            setWorkingState(aUnit.getState());
            fireWorkingStateEvent();
            firePropertyChange(PROPERTY_WORKING_STATE,
                               old,
                               getWorkingState());
        }
    }

    /**
     * Give event about device state change
     */
    protected void fireWorkingStateEvent() {
        // Events are suppressed until enableEvents is called, so changes arriving while the model
        // is being built produce no user events.
        if (!isEventSendingNeeded()) {
            return;
        }
        StaticInfo.addEvent("UnitWorkingStateChanged_Event", new Object[]
                {getName(),
                 getWorkingStateText()});
    }

    /**
     * Give event about blocking state change
     */
    protected void fireBlockingStateEvent() {
        if (!isEventSendingNeeded()) {
            return;
        }

        // Deferred and unknown states produce no event.
        if (myCurrentBlockState.equals(ObjectModel.BlockState.BLOCKED)) {
            StaticInfo.addEvent("ObjectBlocked_Event", getName());
        } else if (myCurrentBlockState.equals(ObjectModel.BlockState.UNBLOCKED)) {
            StaticInfo.addEvent("ObjectUnblocked_Event", getName());
        }
    }

    /**
     * Give event about exist state change.
     */
    protected void fireExistStateEvent() {
        if (!isEventSendingNeeded()) {
            return;
        }

        // Reads the exist flag from myUnit, not the changed unit passed to the update.
        StaticInfo.addEvent(
                myUnit.getExist() ? "UnitFound_Event" : "UnitLost_Event",
                getName());
    }

    /**
     * Do we send events.
     *
     * @return true if events are sent
     */
    protected boolean isEventSendingNeeded() {
        return myFireEvents;
    }

    /**
     * Handle blocking state change.
     *
     * @param aUnit the new configuration data from core
     */
    protected void handleBlockingStateUpdate(Unit aUnit) {
        if (isBlockingStateChanged(aUnit)) {
            setBlockingState(aUnit.getBlockingState());
            fireBlockingStateEvent();
        }
    }

    /**
     * Checks if the exist status is changed. If it is changed
     * the method sets the new exist state.
     *
     * @param aUnit unit to be updated
     * @return true if exist status is changed otherwise false.
     */
    protected boolean handleExistStatusUpdate(Unit aUnit) {

        boolean existChanged = isExistStatusChanged(aUnit);
        if (existChanged) {
            setExistStatus(aUnit.getExist());

            // A lost unit has its custom attributes cleared; a found unit rebuilds its relations
            // before the event is fired.
            if (aUnit.getExist() == false) {
                clearCustomAttributes();
            } else {
                recoverRelations();
            }
            myLogger.info(getName() + " unit exist status is changed to " + myExistState);
            fireExistStateEvent();
        }
        return existChanged;
    }

    /**
     * Update unit name to core model. Also corresponding event is fired
     * if unit name is changed
     *
     * @param aUnit unit with new configuration with correct unit name
     * @return true if unit name is updated
     */
    protected boolean handleUnitNameUpdate (Unit aUnit) {
        boolean changed = false;
        // The name is only compared when the incoming name is not "Unknown" in any case; an
        // unknown incoming name leaves changed false. Copies never update the name.
        if (!aUnit.getUnitName().equalsIgnoreCase("Unknown")) {
        	changed = !myUnit.getUnitName().equals(aUnit.getUnitName());
        }
        if (changed && !isCopy()) {
            // update unit name
            myUnit.setUnitName(aUnit.getUnitName());
            myLogger.info(getName() + " unit name is changed to " + myUnit.getUnitName());
            // Update labels also if unit name is changed
            firePropertyChange(PROPERTY_RELATIONS_CHANGED,
                    !myRelationsConstructed,
                    myRelationsConstructed);
        }
        return changed;
    }

    /**
     * This method is called when the exist status has turned from false to true
     * and relations need to be recalculated.
     */
    protected void recoverRelations() {
        //Implementation is in subclasses if required.
    }

    /**
     * This method is called when the exist status has turned to false. Used for
     * clearing custom attributes of the lost unit.
     */
    protected void clearCustomAttributes() {
    }

    /**
     * Verify if the current unit working state is changed
     *
     * @param aUnit new unit
     * @return true if working state is changed, otherwise false.
     */
    protected boolean isWorkingStateChanged(Unit aUnit) {
        // Get latest unit working state
        return myWorkingState != aUnit.getState();
    }

     /**
     * Verify if the current unit blocking state is changed
     *
     * @param aUnit new unit
     * @return true if blocking state is changed, otherwise false.
     */
    protected boolean isBlockingStateChanged(Unit aUnit) {
        boolean ret = false;

        ObjectModel.BlockState oState = getBlockState();
        int st = aUnit.getBlockingState();
        // Unrecognised values never count as a change, so the model keeps its current block state.
        switch (st) {
            case 55:
                if (!oState.equals(ObjectModel.BlockState.BLOCKED)) {
                    ret = true;
                }
                break;
            case 62:
                if (!oState.equals(ObjectModel.BlockState.DEFERRED)) {
                    ret = true;
                }
                break;
            case 57:
                if (!oState.equals(ObjectModel.BlockState.UNBLOCKED)) {
                    ret = true;
                }
                break;
                   default:
                // remain in unknown blocking state
        }
        return ret;
    }

    /**
     * Set the blocking state using the integer value of Unit.ParamBlockingState
     * @param aState the integer value of Unit.ParamBlockingState
     */
    protected void setBlockingState(int aState) {
        switch (aState) {
            case 55:
                setBlockingState(ObjectModel.BlockState.BLOCKED);
                break;
            case 62:
                setBlockingState(ObjectModel.BlockState.DEFERRED);
                break;
            case 57:
                setBlockingState(ObjectModel.BlockState.UNBLOCKED);
                break;
            // Unrecognised values leave the block state unchanged and are only logged at debug
            // level.
            default:
                myLogger.debug(getName() +
                               " unknown blocking state: " + aState);

        }
    }

    /**
     * Set the new working state
     *
     * @param aNewState
     */
    protected void setWorkingState(int aNewState) {
        myWorkingState = aNewState;
        myLogger.debug(createLogString(getName(),
                                       " working state changed to: ",
                                       "" + aNewState));
    }

    /**
     * Validate relations of this unit.
     * @return default for subclasses
     */
    protected boolean validateRelations() {
        return true;
    }

    /**
     * Set exist status to all units. If status differs from
     * current status this fires exist status property change
     *
     * @param aExistState the new exist status
     */
    private void setExistStatus(boolean aExistState) {
        // The property event fires even if the value did not change; callers check for a change
        // first.
        boolean oldState = exists();
        myExistState = aExistState;
        myLogger.debug(getName() + " exist status changed to " + myExistState);
        firePropertyChange(PROPERTY_EXIST_STATE,
                           oldState,
                           exists());
    }

    /**
     * Get related sites model if it is
     * currently available.
     *
     * @return sitemodel if it exists
     */
    protected SiteModel getSiteModel() {
    	SiteModel site = null;
        try {
            // method may throw runtime exception if the site does not exist
            if (isCopy()) {
                // A copy asks for the site model as of its own timestamp.
                site = myHwService.getSiteModel(SiteModel.class, myTimeStamp);
            } else {
                site = myHwService.getSiteModel(SiteModel.class);
            }

            // mySiteReady is only ever set here, never cleared, when a site is found.
            if(site != null) {
                // set the flag that site exist
                mySiteReady = true;
            }
        } catch (RuntimeException e) {
            myLogger.error(getCreationInfo() +
                    " tried to use sitemodel that does not exist ", e);
        }
        return site;
    }

    /**
     * Get the working state of the unit
     * @return the state
     */
    public int getWorkingState() {
        return myWorkingState;
    }

    /**
     * Get the blocking state of the unit
     * @return the state
     */
    public int getBlockingState() {
        return myUnit.getBlockingState();
    }

    /**
     * Get the operational state of the unit
     * @return the state
     */
    public int getOperationalState() {
        return myUnit.getOperationalState();
    }

    /**
    * Get the software state of the unit
    * @return the state
    */
    public int getSWState() {
        return myUnit.getSWState();
    }

    /**
     * Return the localized working state as string
     * @return the state
     */
    public String getWorkingStateText() {
        String res = "";

        // Working states 52, 53, 54 and 58 have texts; any other value shows the unknown text.
        switch (getWorkingState()) {
            case 52:
                res = myRB.getString("DeviceStatus_Working");
                break;
            case 53:
                res = myRB.getString("DeviceStatus_Degraded");
                break;
            case 54:
                res = myRB.getString("DeviceStatus_Faulty");
                break;
            case 58:
                res = myRB.getString("DeviceStatus_Resetting");
                break;
            default:
                res = myRB.getString("UnknownStatus_Text");
       }
        return res;
    }

    /**
     * Return the localized blocking state as string
     * @return the state
     */
    public String getBlockingStateText() {
        String res = "";

        switch (getBlockingState()) {
            case 55:
                res = myRB.getString("DeviceStatus_Blocked");
                break;
            case 57:
                res = myRB.getString("DeviceStatus_Unblocked");
                break;
            case 62:
                res = myRB.getString("DeviceStatus_DeferredBlock");
                break;
            default:
                res = myRB.getString("UnknownStatus_Text");
       }
        return res;
    }

    /**
     * Return the localized operational state as string
     * @return the state
     */
    public String getOperationalStateText() {
        String res = "";
        switch (getOperationalState()) {
            case 27:
                res = myRB.getString("DeviceStatus_Enabled");
                break;
            case 28:
                res = myRB.getString("DeviceStatus_Disabled");
                break;
            default:
                res = myRB.getString("UnknownStatus_Text");
       }
        return res;
    }

    /**
     * Return the localized software state as string
     * @return the state
     */
    public String getSWStateText() {
        String res = "";

        switch (getSWState()) {
            case 36:
                res = myRB.getString("DeviceStatus_Initialising");
                break;
            case 37:
                res = myRB.getString("DeviceStatus_Module_NotCommissioned");
                break;
            case 38:
                res = myRB.getString("DeviceStatus_Module_Commissioned");
                break;
            case 39:
                res = myRB.getString("DeviceStatus_Module_Configured");
                break;
            case 40:
                res = myRB.getString("DeviceStatus_Module_IntegratedToRan");
                break;
            case 41:
                res = myRB.getString("DeviceStatus_OnAir");
                break;
            case 66:
                res = myRB.getString("DeviceStatus_Operational");
                break;
            case 67:
                res = myRB.getString("DeviceStatus_Module_Configuring");
                break;
            case 68:
                res = myRB.getString("DeviceStatus_NotDetected");
                break;
            case 69:
                res = myRB.getString("DeviceStatus_Detected");
                break;
            case 70:
                res = myRB.getString("DeviceStatus_Lost");
                break;
            case 71:
                res = myRB.getString("DeviceStatus_Rejected");
                break;
           default:
                res = myRB.getString("UnknownStatus_Text");
       }
        return res;
    }

    /**
    * Return the supported technology string reading the custom attribute value directly from the Comfigurationobject.
    * @return if custom attribute is not set we return "Unknown". Values GERAN, UTRAN, EUTRAN
    */
    public String getSupportedTechnology() {
        // Absent attribute is reported as "Unknown" so callers never see null.
        String techSupport = myUnit.getCustomAttributeValue("Supported.Technology");
        if(techSupport == null) {
            techSupport = "Unknown";
        }
        return techSupport;
    }

    /**
     * Returns the real support technology but for UI use.
     * @return The supported technologies
     */
    public String getSupportedTechnologyForUI() {
        String tech = "Unknown";
        String ca = getSupportedTechnology();
        // hard coded custattr values
        if(ca.equals("GERAN")) {
            tech = "2G";
        } else if(ca.equals("UTRAN")) {
            tech = "3G";
        } else if(ca.equals("EUTRAN")) {
            tech = "LTE";
        }
        return tech;
    }

    /**
     * Check is this unit supports multiradio. Checks the Supported.Technology customAttribute
     *
     * @return true if the unit supports multiradio.
     */
    public boolean isMultiRadioSupported() {
        final String GERAN = "GERAN";
        final String UTRAN = "UTRAN";
        final String EUTRAN = "EUTRAN";
        String techSupport = getSupportedTechnology();
        // Multiradio needs at least two comma-separated entries, each exactly GERAN, UTRAN or
        // EUTRAN, e.g. "GERAN,EUTRAN" is true while "GERAN" or "GERAN, UTRAN" (with a space) is
        // false. Duplicates such as "GERAN,GERAN" also pass.
        String[] techList = techSupport.split(",");
        if (techList.length > 1) {
            for (int i = 0; i < techList.length; i++) {
                if (!GERAN.equals(techList[i]) && !UTRAN.equals(techList[i]) && !EUTRAN.equals(techList[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Destroy this object.
     */
    public void destroy() {
        // Unregisters from the core before notifying, then drops all listeners so none keep this
        // model alive.
        myUnit.removeObjectChangeListener(CoreUtils.spinOver(this));
        firePropertyChange("objectDestroyed",
                this,
                ObjectModel.NULL_OBJECT);
        removeAllPropertyListeners();
    }

    /**
     * Method allows to change relations constructed flag to
     * correct value.
     *
     * @param aState new state
     */
    protected void setRelationsConstructed(boolean aState) {
        myRelationsConstructed = aState;
    }

    /**
     * Method is used by counting unit amounts
     * in self or next levels.
     *
     * @param aUnits latest available list of units
     * @param aLevel how many levels the counting is done
     * @return present unit amounts
     */
    protected Map<String, Integer> countContainedUnits(List<Unit> aUnits,
            int aLevel) {

        myLogger.debug(createLogString("[Relation] ", getCreationInfo(),
                getName(), " current contained units in CA: " ,
                aUnits.toString()));

        Map<String, Integer> unitCounts = new HashMap<String, Integer>();
        try {
            for (Unit u : aUnits) {
                // Skips a unit listed as its own child, which would otherwise recurse without end.
                if (u.getId() == getId()) {
                    myLogger.debug("Rejecting invalid relation to itself");
                    continue;
                }
                addUnitCount(unitCounts, u.getUnitType());
                if (u.getContainedUnits().size() > 0) {
                    // Child counts are added to the existing counts, so a unit type found at
                    // several levels is totalled. aLevel is decremented but never
                    // checked, so recursion depth is bounded only by the data.
                    Map<String, Integer> childCounts =
                            countContainedUnits(u.getContainedUnits(), aLevel - 1);
                    for (Map.Entry<String, Integer> entry : childCounts.entrySet()) {
                        Integer prev = unitCounts.get(entry.getKey());
                        unitCounts.put(entry.getKey(), prev == null
                                ? entry.getValue() : prev + entry.getValue());
                    }
                }
            }
        } catch (Exception ex) {
            myLogger.debug(getName() + " failed to count units", ex);
        }
        return unitCounts;
    }

    /**
     * Add the unit count. Method checks if there is already instance of
     * this same unit type in counted units.
     *
     * @param countedUnits Units under counting
     * @param aName unit type
     */
    private void addUnitCount(final Map<String, Integer> countedUnits,
                   final String aName) {
        if (countedUnits.containsKey(aName)) {
            countedUnits.put(aName, (countedUnits.get(aName) + 1));
        } else {
            countedUnits.put(aName, 1);
        }
    }

    /**
     * Make logs about current relation state
     * @param customTagOk
     * @param changed
     */
    private void logCurrentStatus( boolean customTagOk, boolean changed) {
        myLogger.debug
                (createLogString("[Relation] ", getName(), " custom tags are ok: "
                                 , ""+customTagOk," status changed: ", ""+changed,
                                 " relations status:  ", ""+myRelationsConstructed));

    }

    /**
     *  Enables events for this model.
     */
    public void enableEvents() {
        myFireEvents = true;
    }

    /**
     * Indicates if this unit has certain unit id among its contained units.
     * @param aUnitId The id of the unit looked up
     * @return Returns true if this unit has certain unit id among its
     * contained units
     */
    public boolean hasContainedUnit(final int aUnitId) {

        // Uses the live unit, not the copy snapshot used by isValidRelation.
        return myUnit.getContainedUnitIds().contains(aUnitId);
    }

    /**
     * Returns whether chaining is supported by this type of UnitModel.
     * @return Returns whether chaining is supported by this type of UnitModel.
     */
    public boolean isChainingSupported() {
        //Implementation in subclasses if required.
        return false;
    }

    /**
     * Returns the unit id of this unit.
     * @return Returns the unit id of this unit.
     */
    public int getUnitId() {
        return myUnit.getUnitId();
    }

	public void setInstanceId(int aInstanceId) {
		this.myInstanceId = aInstanceId;
	}

	public int getInstanceId() {
		return myInstanceId;
	}
}

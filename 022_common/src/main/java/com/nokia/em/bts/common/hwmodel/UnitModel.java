package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.scf.raml.LOGLINKBean;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.util.validation.Validatable;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Class for Unit Model
 */
public class UnitModel extends ObjectModel implements Validatable, Comparable {

    /** Property name for unit working state */
    public static final String PROPERTY_WORKING_STATE = "workingState";

    /** Property name for unit exist state */
    public static final String PROPERTY_EXIST_STATE = "existState";

    /** Property fired if unit remove failed */
    public static final String PROPERTY_UNIT_REMOVE_FAILED = "removeFailed";

    /** Property fired if unit removed */
    public static final String PROPERTY_UNIT_REMOVED = "removed";

    /**
     * Property fired after unit is modified in CAS, if relations for some reason has been constructed or removed
     */
    public static final String PROPERTY_RELATIONS_CHANGED = "relationsChanged";

    /** Property name for unit instance */
    protected static final String INNER_PROPERTY_INSTANCE_DESTROYED = "removeUnit";

    /** Property fired when commissioning status has changed */
    public static final String PROPERTY_COMMISSIONING_STATUS = "commissioningStatus";

    /** Property fired when support of rf chaining has changed */
    public static final String PROPERTY_SUPPORT_OF_RF_CHAINING = "Support.Of.Rf.Chaining";

    /** Property fired when unit number has changed */
    public static final String PROPERTY_UNIT_NUMBER = "unitNumber";

    /** Property fired after unit is modified in CAS, if contains other unit */
    public static final String PROPERTY_CONTAINS_UNIT = "containsUnit";

    /** Unit missing */
    public static final int LED_COLOR_MISSING = -1;

    /** Unit off */
    public static final int OFF = 0;

    /** Unit red */
    public static final int RED = 1;

    /** Unit yellow */
    public static final int YELLOW = 2;

    /** Unit green */
    public static final int GREEN = 3;

    /** Unit blinking red */
    public static final int B_RED = 4;

    /** Unit blinking yellow */
    public static final int B_YELLOW = 5;

    /** Unit blinking green */
    public static final int B_GREEN = 6;

    /** Unit red with yellow */
    public static final int RED_YELLOW = 7;

    /** Unit red with green*/
    public static final int RED_GREEN = 8;

    /** Unit yellow with green */
    public static final int YELLOW_GREEN = 9;

    /** Reference to the Unit in the CoreAsset that this ModuleModel represents */
    protected Unit myUnit;

    /** Reference to the service that provides hardware data */
    protected BTSHwModelService myHwService;

    /** ResourceBundle specific for MModel classes */
    protected ResourceBundle myRB;

    /** True if this module supports blocking */
    private boolean myBlockSupported;

    /** Location */
    private String myLocation;

    /** True when relations are valid */
    private boolean myRelationsConstructed;

    /** Exist state of unit model */
    protected boolean myExistState;

    /** SW state of unit model */
    private int mySWState;

    /** Working state of unit model */
    private int myWorkingState;

    /** Instance of the module */
    protected int myInstanceId;
    /**
     * The LOGLINK objects of the site configuration that join this unit to other objects; set when
     * the configuration is read, empty until then.
     */
    private List<LOGLINKBean> myLOGLINKBeans = new ArrayList<LOGLINKBean>();

    /** Flag to indicate if unit is going for removal */
    private boolean isUnitRemoving;

    /** True local site is ready for use */
    protected boolean mySiteReady;

    /** True if unit model supports RF chaining */
    private boolean mySupportOfRfChaining = false;

    /** True if events sending is needed during construction */
    private boolean myFireEvents;

    /**
     * Creates a new instance of Unit.
     *
     * @param unit
     */
    public UnitModel( Unit unit ) {
        super( unit.getUnitName() + " " + unit.getNumber(), unit );
    }

    /**
     * Creates a new instance of copy of unit.
     *
     * @param unit
     * @param timeStamp
     */
    protected UnitModel( Unit unit, long timeStamp ) {
        super( unit.getUnitName() + " " + unit.getNumber(), timeStamp, unit );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init( BTSConfigObject unit ) {
        // init captures the CA unit's exist, SW and working state as the baseline that
        // objectChanged later diffs against, so these reads must come before any change
        // notification is processed.
        myUnit = ( Unit ) unit;
        mySiteReady = false;
        myFireEvents = false;
        myRB = I18n.getI18n().getBundle( getClass() );

        myLocation = myUnit.getCustomAttributeValue( "ModuleLocation" );
        myRelationsConstructed = true;
        myHwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class );
        myExistState = myUnit.getExist();
        mySWState = myUnit.getSWState();
        myWorkingState = myUnit.getState();
        // Light models never register as change listeners, so they do not track later CA updates.
        if ( !isLightModel() ) {
            if ( isCopy() ) {
                // A copy shares the CA unit with the live model, so listeners still registered on
                // it are dropped before this copy adds its own.
                myUnit.removeObjectChangeListeners(); // need to remove all object change listeners from
                // coreasset
            }
            addObjectChangeListenerToUnit();
        }

        // Uses the argument rather than myUnit; both refer to the same object after the cast
        // above.
        myCurrentBlockState = getBlockState( unit );
        myInstanceId = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void logObjectCreation() {
        myLogger.trace( "Unit instance " + getCreationInfo() + myUnit.getUnitType() + myUnit.getVariant()
                + myUnit.getNumber() + "(" + myUnit.getId() + ") created" );
    }

    /**
     * Returns block state of CA model
     * 
     * @param unit
     *            CA configuration unit model
     * @return block state of CA model
     */
    protected BlockState getBlockState( BTSConfigObject unit ) {
        // Raw CA codes map as 57 to UNBLOCKED, 55 to BLOCKED and 62 to DEFERRED; any other code
        // leaves UNKNOWN and logs a warning.
        int blockState = ( ( Unit ) unit ).getBlockingState();
        BlockState currentBlockState = BlockState.UNKNOWN;
        switch ( blockState ) {
        case 57: {
            currentBlockState = BlockState.UNBLOCKED; // unblocked
            break;
        }
        case 55: {
            currentBlockState = BlockState.BLOCKED; // blocked
            break;
        }
        case 62: {
            currentBlockState = BlockState.DEFERRED; // deferred
            break;
        }
        default: {
            myLogger.warn( "Unknown block state, " + blockState );
        }
        }
        return currentBlockState;
    }

    /**
     * Get core model of this ObjectModel
     *
     * @return core model
     */
    @Override
    public Unit getCoreModel() {
        return ( Unit ) super.getCoreModel();
    }

    /**
     * Get the editable core model of this ObjectModel.
     *
     * @return the editable core model
     */
    @Override
    public Unit getCoreEditableModel() {
        return myUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPropertyChangeListener( PropertyChangeListener propertyChangeListener ) {
        // Each listener is also registered for these named properties, so
        // removePropertyChangeListener must unregister the same three names to stay symmetric.
        addPropertyChangeListener( PROPERTY_UNIT_REMOVE_FAILED, propertyChangeListener ); // fired if
        // remove failed
        addPropertyChangeListener( PROPERTY_UNIT_REMOVED, propertyChangeListener ); // fired if unit
        // removed
        addPropertyChangeListener( PROPERTY_SUPPORT_OF_RF_CHAINING, propertyChangeListener ); // fired
        // if
        // support
        // of
        // rf
        // chaining
        // has
        // changed
        super.addPropertyChangeListener( propertyChangeListener );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removePropertyChangeListener( PropertyChangeListener propertyChangeListener ) {
        removePropertyChangeListener( PROPERTY_UNIT_REMOVE_FAILED, propertyChangeListener );
        removePropertyChangeListener( PROPERTY_UNIT_REMOVED, propertyChangeListener );
        removePropertyChangeListener( PROPERTY_SUPPORT_OF_RF_CHAINING, propertyChangeListener );
        super.removePropertyChangeListener( propertyChangeListener );
    }

    /**
     * Gets the name for Composite Manager
     *
     * @return Name of ObjectModel
     */
    public String getNameForEm() {
        return myUnit.getCustomAttributeValue( "Name.For.EM" );
    }

    /**
     * Get unit name
     *
     * @return unit name
     */
    public String getUnitName() {
        String unitName = myUnit.getUnitName();
        if ( Tools.isValid( unitName ) ) {
            return unitName;
        }
        // Falls back to type plus variant when no custom name is set, with a missing variant
        // treated as empty, so the result never contains the text "null" from the variant.
        String variant = getVariant();
        if ( !Tools.isValid( variant ) ) {
            variant = "";
        }
        return myUnit.getUnitType() + variant;
    }

    /**
     * Gets unit extra name. Unlike getUnitName() no type and variant are used, and "Unknown" is
     * returned if no name is available.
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
     * Get unit name, if no custom name has been given, will return null
     *
     * @return unit name
     */
    public String getUnitNameWithoutDefault() {
        String unitName = myUnit.getUnitName();
        if ( Tools.isValid( unitName ) ) {
            return unitName;
        }
        return null;
    }

    /**
     * Returns a list of radio modules which are not supported by this radio module.
     * 
     * @return A List list of unsupported radio modules.
     */
    public List< String > getNotSupportedModules() {
        String notSupportedModules = myUnit.getCustomAttributeValue( "Does.Not.Support" );
        List< String > notSupportedModulesList = new ArrayList< String >();
        // An absent or empty attribute yields an empty mutable list; otherwise the result is a
        // fixed-size list backed by the split array, so callers cannot add to or remove from it.
        if ( notSupportedModules != null && !notSupportedModules.isEmpty() ) {
            notSupportedModules = notSupportedModules.trim();
            // Entries are trimmed after splitting, so "A, B ,C" gives [A, B, C].
            String notSupportedModulesArray[] = notSupportedModules.split( "," );
            for ( int i = 0; i < notSupportedModulesArray.length; i++ ) {
                notSupportedModulesArray[i] = notSupportedModulesArray[i].trim();
            }
            notSupportedModulesList = Arrays.asList( notSupportedModulesArray );
        }
        return notSupportedModulesList;
    }

    /**
     * Gets instance name of unit model.
     *
     * @return Instance name of unit model.
     */
    @Override
    public String getInstanceName() {
        return getUnitName() + " " + getNumber();
    }

    /**
     * Get unit localized module type from resource bundle or Coreasset
     *
     * @return unit type
     */
    public String getLocalisedModuleType() {
        return "";
    }

    /**
     * Gets the unit name.
     *
     * @return Unit name for SCF.
     */
    public String getNameForSCF() {
        return myUnit.getUnitType() + myUnit.getNumber();
    }

    /**
     * Check if unit exists
     *
     * @return true if unit exists in database
     */
    public boolean exists() {
        return myExistState;
    }

    /**
     * Returns current SW state of the unit.
     *
     * @return Current SW state of the unit.
     */
    public int getCurrentSWState() {
        return mySWState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals( Object o ) {
        // Two models are equal only when they are the same class and share the CA id, so a
        // subclass instance never equals a plain UnitModel with the same id.
        if ( o != null ) {
            if ( this == o ) {
                return true;
            }
            if ( getClass().equals( o.getClass() ) ) {
                UnitModel tmp = ( UnitModel ) o;
                return ( tmp.getId() == getId() );
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Derived only from the id, which matches the id comparison in equals.
        return 29 + getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo( Object o ) {

        // Orders by type, then variant, then number; equal ids short-circuit to 0. A non-UnitModel
        // argument throws ClassCastException.
        UnitModel comparable = ( UnitModel ) o;

        if ( equals( comparable ) ) {
            return 0;
        }

        int intValue = getType().compareTo( comparable.getType() );
        if ( intValue == 0 ) {
            // Throws NullPointerException if this unit's variant is null.
            intValue = getVariant().compareTo( comparable.getVariant() );
            if ( intValue == 0 ) {

                Integer original = getNumber();

                intValue = original.compareTo( comparable.getNumber() );
            }
        }

        return intValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void block( ChangeStateListener cls ) {
        myUnit.block( cls );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unblock( ChangeStateListener cls ) {
        myUnit.unblock( cls );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void block( ChangeStateListener cls,
            int priority ) {
        // Priority-based blocking is rejected for every unit; callers must use the single-argument
        // overloads.
        throw new IllegalArgumentException( "Block priority is not supported in UnitModel" );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unblock( ChangeStateListener cls,
            int priority ) {
        throw new IllegalArgumentException( "Unblock priority is not supported in UnitModel" );
    }

    /**
     * Get serial number
     *
     * @return serial number or empty string
     */
    public String getSerialNumber() {
        return myUnit.getSerialNro();
    }

    /**
     * Get the product code of the chassis the unit is built in
     *
     * @return chassis product code, or null when the unit reports none
     */
    public String getChassisProductCode() {
        return myUnit.getCustomAttributeValue( "Chassis.Product.Code" );
    }

    /**
     * Get the serial number of the chassis the unit is built in
     *
     * @return chassis serial number, or null when the unit reports none
     */
    public String getChassisSerialNumber() {
        return myUnit.getCustomAttributeValue( "Chassis.Serial.Number" );
    }

    /**
     * The input voltage the BTS last reported for the unit (its FRInputVoltage), as the input
     * voltage monitoring shows it.
     *
     * @return input voltage in Volts, or null when the unit has reported none
     */
    public String getInputVoltage() {
        if ( myUnit instanceof UnitImpl ) {
            InputVoltage voltage = ( ( UnitImpl ) myUnit ).getInputVoltage();
            if ( voltage != null ) {
                return String.valueOf( voltage.getVoltage() );
            }
        }
        return null;
    }

    /**
     * The power consumption the BTS reports for the unit when its power meter is in use.
     *
     * @return power consumption, or null when the unit reports none
     */
    public String getPowerConsumption() {
        return myUnit.getCustomAttributeValue( "Power.Consumption" );
    }

    /**
     * Whether the unit can run the remote self test.
     *
     * @return true when the unit says so
     */
    public boolean isRemoteTestSupported() {
        return "TRUE".equalsIgnoreCase( myUnit.getCustomAttributeValue( "Remote.Self.Test.Supported" ) );
    }

    /**
     * The order units of this kind are listed in: their natural order.
     *
     * @return comparator of units
     */
    public java.util.Comparator<UnitModel> getComparator() {
        return ( first, second ) -> first.compareTo( second );
    }

    /**
     * Gets name that is used in report and faultviewer where supervision instance of the mo is needed.
     * @return name
     */
    public String getNameForModel() {
        return getInstanceName();
    }

    /**
     * The unit's location as its object in the site configuration holds it; null where the unit's
     * object has no location parameter. Units whose object has one override this.
     *
     * @return location from the SCF, or null
     */
    protected String getLocationRamlParameterValue() {
        return null;
    }

    /**
     * Takes the unit's location from the SCF where its object holds one.
     */
    @Override
    protected void ccnUpdateModel( com.nokia.em.sitemgr.frameworks.raml.RAMLEntry scfEntry, boolean isScfReceiving ) {
        super.ccnUpdateModel( scfEntry, isScfReceiving );
        String location = getLocationRamlParameterValue();
        if ( location != null ) {
            myLocation = location;
        }
    }

    /**
     * Set serial number
     *
     * @param serialNumber
     *            serial number
     */
    public void setSerialNumber( String serialNumber ) {
        myUnit.setSerialNro( serialNumber );
    }

    /**
     * Gets type id
     *
     * @return type, f.e. "MARFB"
     */
    @Override
    public String getType() {
        return myUnit.getUnitType();
    }

    /**
     * Gets variant name
     *
     * @return variant name
     */
    public final String getVariant() {
        return myUnit.getVariant();
    }

    /**
     * Gets number
     *
     * @return number
     */
    public int getNumber() {
        return myUnit.getNumber();
    }

    /**
     * Get id of UnitModel
     *
     * @return id
     */
    @Override
    public int getId() {
        return myUnit.getId();
    }

    /**
     * Get production code
     *
     * @return product code or empty string
     */
    public final String getProductCode() {
        return myUnit.getProductCode();
    }

    /**
     * Sets product code
     * 
     * @param productCode
     */
    public void setProductCode( String productCode ) {
        myUnit.setProductCode( productCode );
    }

    /**
     * Get hardware version
     *
     * @return hardware version or empty string
     */
    public final String getHwVersion() {
    	return myUnit.getHWVersion();    	
    }

    /**
     * Is this unit shown in EM
     * 
     * @return Showed.In.EM value from CAS
     */
    public boolean isShownInEM() {
        return isCustomAttributeTrue( "Showed.In.EM" );
    }

    /**
     * Get hardware reseource and build key
     *
     * @return HW resource and build key or null if undefined
     */
    public final String getHwResourceBuildKey() {
        return myUnit.getCustomAttributeValue( "HW.resource.build.key" );
    }

    /**
     * Gets the LED color as integer
     *
     * @return The LED color as integer.
     */
    public final int getLedColorAsInt() {
        String color = getLedColour();

        // Returns the index of the matching name, which lines up with the OFF..YELLOW_GREEN
        // constants, for example "b_green" gives 6; an unrecognised name also yields -1, the same
        // as missing.
        int retVal = -1;

        if ( color == null ) {
            retVal = LED_COLOR_MISSING;
        } else {
            String[] strColors = {
                    "OFF", "RED", "YELLOW", "GREEN", "B_RED", "B_YELLOW", "B_GREEN",
                    "RED_YELLOW", "RED_GREEN", "YELLOW_GREEN"
            };

            // The match is case-insensitive and the loop does not stop early; names are distinct,
            // so at most one index matches.
            for ( int i = 0; i < strColors.length; i++ ) {
                if ( strColors[i].equalsIgnoreCase( color ) ) {
                    retVal = i;
                }
            }
        }

        return retVal;
    }

    /**
     * Get icon identifying unit Led colour and if Led colour is blinking
     *
     * @return ImageIcon of Led colour
     */
    public Icon getLedIcon() {
    	switch ( getLedColorAsInt() ) {
	    	case LED_COLOR_MISSING: {
	    		return myRB.getImageIcon( "FlexiUnknownLed" );
	    	}
	    	case OFF: {
	    		return myRB.getImageIcon( "FlexiUnknownLed" );
	    	}
	    	case RED: {
	    		return myRB.getImageIcon( "FlexiRedLed" );
	    	}
	    	case YELLOW: {
	    		return myRB.getImageIcon( "FlexiYellowLed" );
	    	}
	    	case GREEN: {
	    		return myRB.getImageIcon( "FlexiGreenLed" );
	    	}
	    	case B_RED: {
	    	    // Blinking colours use a paused icon while blocking is deferred.
	    	    if ( getBlockState() == BlockState.DEFERRED ) {
	    	        return myRB.getImageIcon( "FlexiLedBlinkingRedPaused" );
	    	    } else {
                    return myRB.getImageIcon( "FlexiLedBlinkingRed" );
                }
	    	}
	    	case B_YELLOW: {
                if ( getBlockState() == BlockState.DEFERRED ) {
                    return myRB.getImageIcon( "FlexiLedBlinkingYellowPaused" );
                } else {
                    return myRB.getImageIcon( "FlexiLedBlinkingYellow" );
                }
	    	}
	    	case B_GREEN: {
                if ( getBlockState() == BlockState.DEFERRED ) {
                    return myRB.getImageIcon( "FlexiLedBlinkingGreenPaused" );
                } else {
                    return myRB.getImageIcon( "FlexiLedBlinkingGreen" );
                }
	    	}
	    	case RED_YELLOW: {
	     		return myRB.getImageIcon( "FlexiUnknownLed" );
	    	}
	      	// Red with green is shown with the plain green icon, while the other two combinations
	      	// show the unknown icon.
	      	case RED_GREEN: {
	       		return myRB.getImageIcon( "FlexiGreenLed" );
	    	}
	      	case YELLOW_GREEN: {
	       		return myRB.getImageIcon( "FlexiUnknownLed" );
	    	}
	      	default: {
	    		return myRB.getImageIcon( "FlexiUnknownLed" );
			}
    	}
    }

    /**
     * Get led colour
     *
     * @return Led colour string from CAS
     */
    public final String getLedColour() {
        return myUnit.getCustomAttributeValue( "StatusDisplayLEDColor" );
    }

    /**
     * Get Manufacturer
     *
     * @return Manufacturer, empty string if manufacturer not defined.
     */
    public final String getManufacturer() {
        return myUnit.getManufacturer();
    }

    /**
     * Set Manufacturer
     *
     * @param manufacturer
     *            manufacturer name
     */
    public void setManufacturer( String manufacturer ) {
        myUnit.setManufacturer( manufacturer );
    }

    /**
     * Get SW version
     *
     * @return SW version
     */
    public String getSWVersion() {
        return myUnit.getCustomAttributeValue( "SWVersion" );
    }

    /**
     * Returns unit commissioning status
     *
     * @return true if module has been commissioned,
     *         false if module commissioning has not yet been done or status is unknown
     */
    public boolean isCommissioned() {
        Boolean commStatus = myUnit.getCommissionedStatus();
        // A null status from CA counts as not commissioned.
        return commStatus == null ? false : myUnit.getCommissionedStatus();
    }

    /**
     * Flag is set when UnitModels relation construction is completed.
     */
    protected void siteConstructed() {
        mySiteReady = true;
    }

    /**
     * Returns true when pending for getSiteModel
     *
     * @return true if ready
     */
    protected boolean isSiteReady() {
        return mySiteReady;
    }

    /**
     * Sets module as commissioned
     *
     * @param isCommissioned
     *            boolean parameter to indicate whether module is commissioned or not
     */
    public void setCommissionedStatus( boolean isCommissioned ) {
        myUnit.setCommissionedStatus( isCommissioned );
    }

    /**
     * Returns unit auto commissioning status
     *
     * @return true if module is auto commissioned.
     */
    public boolean isAutoCommissioned() {
        // Default implementation always returns false.
        // Unit model with auto commissioning feature needs to implement this method.
        return false;
    }

    /**
     * Is unit removable
     *
     * @return true if removing of the unit is allowed
     */
    public boolean isRemovable() {
        SiteModel site = getSiteModel();
        // Removal requires the unit to be absent from hardware, a site to be present and allowing
        // removal, and the unit to be either uncommissioned or auto-commissioned.
        return ( !exists() ) && ( site != null ) && ( site.isModuleRemovingAllowed() )
                && ( ( !isCommissioned() ) || isAutoCommissioned() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBlockableActionsAllowed() {
        SiteModel site = getSiteModel();
        return isModuleBlockableActionsAllowed() && ( site != null )
                && ( site.isBlockableActionsAllowed() );
    }

    /**
     * Unit specific restrictions for blocking actions.
     *
     * @return true if blocking actions allowed
     */
    protected boolean isModuleBlockableActionsAllowed() {
        // Blocking actions are refused while any block operation is pending, while blocking is
        // deferred, or while a blocked unit is in working state 58.
        if ( !getBlockOperation().equals( BlockOperation.IDLE ) ) {
            return false;
        } else if ( getBlockState().equals( BlockState.DEFERRED )
                || ( ( getWorkingState() == 58 ) && getBlockState().equals(
                        BlockState.BLOCKED ) ) ) {
            return false;
        }
        return true;
    }

    /**
     * Is related unit id relation valid
     *
     * @param unitId
     *            id of the related unit
     * @param parentUnit
     *            parent unit
     * @return the true if relation is valid
     */
    protected boolean isValidRelation( int unitId,
            Unit parentUnit ) {
        // A copy checks against its own core model snapshot, so the parentUnit argument is ignored
        // in that case.
        if ( isCopy() ) {
            return getCoreModel().getContainedUnitIds().contains( unitId );
        } else {
            return parentUnit.getContainedUnitIds().contains( unitId );
        }
    }

    /**
     * update contained units
     */
    public void updateContainedUnits() {
        // Marks the site as ready before rebuilding the contained units, then removes stale
        // entries before adding missing ones, so that the membership check in the add step sees
        // the pruned list.
        siteConstructed();
        List< UnitModel > copyOfContainedUnits = new ArrayList< UnitModel >();
        createContainedUnitsCopy( copyOfContainedUnits );
        removeObsoleteUnits( copyOfContainedUnits );
        addMissingContainedUnits( copyOfContainedUnits );
    }

    /**
     * Remove contained units that are no more related to this unit from collection of contained
     * units
     *
     * @param copyOfContainedUnits
     *            collection of contained units where obsolete units are removed
     */
    protected void removeObsoleteUnits( List< UnitModel > copyOfContainedUnits ) {
        // Iterates over a snapshot because the loop removes entries from the passed list.
        List< UnitModel > tmp = new ArrayList< UnitModel >( copyOfContainedUnits );
        for ( UnitModel model : tmp ) {
            if ( !isValidRelation( model.getId(), myUnit ) ) {
                removeContainedUnitModel( model );
                copyOfContainedUnits.remove( model );
            }
        }
    }

    /**
     * Add missing contained units to collection of contained units
     *
     * @param copyOfContainedUnits
     *            collection of contained units where missing units are added
     */
    protected void addMissingContainedUnits( List< UnitModel > copyOfContainedUnits ) {
        List< Unit > containedUnits;
        if ( isCopy() ) {
            containedUnits = getCoreModel().getContainedUnits();
        } else {
            containedUnits = myUnit.getContainedUnits();
        }

        // The CA list is copied before iterating, in case addContainedUnit changes it during the
        // loop.
        List< Unit > containedUnitsCopy = new ArrayList< Unit >( containedUnits );
        for ( Unit unit : containedUnitsCopy ) {
            if ( !hasContainedUnit( unit.getId(), copyOfContainedUnits ) ) {
                addContainedUnit( unit );
            }
        }
    }

    /**
     * Check if same id unit already exists in list of UnitModels
     *
     * @param containedUnitId
     *            id to be added
     * @param copyOfContainedUnits
     *            list of contained ObjectModels
     * @return true if unit with same id already exists in unitList
     */
    protected boolean hasContainedUnit( int containedUnitId, List< UnitModel > copyOfContainedUnits ) {
        for ( UnitModel unit : copyOfContainedUnits ) {
            if ( unit.getId() == containedUnitId ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove contained unit from this unit
     *
     * @param unit
     *            UnitModel to be removed
     */
    protected void removeContainedUnitModel( UnitModel unit ) {
    }

    /**
     * Add contained unit to this unit
     *
     * @param unit
     *            CA Unit to add
     */
    protected void addContainedUnit( Unit unit ) {
    }

    /**
     * Creates txBands from data
     *
     * @param frequecnyBands
     *            string frequency band data
     * @return int array
     */
    protected static int[] createTxBands( String frequecnyBands ) {
        int[] retVals = null;
        if ( frequecnyBands != null ) {
            String[] bands = frequecnyBands.trim().split( "," );
            // Bands are read as pairs, with tx at even positions; for example "1,2,3,4" gives tx
            // [1,3], and an odd count such as "1,2,3" still gives [1,3]. A non-numeric entry
            // throws NumberFormatException; null input returns null.
            int txBandCount = ( bands.length + 1 ) / 2;
            retVals = new int[txBandCount];
            for ( int ix = 0; ix < txBandCount; ix++ ) {
                retVals[ix] = Integer.parseInt( bands[2 * ix] );
            }
        }
        return retVals;
    }

    /**
     * Creates rxbands from data
     *
     * @param frequecnyBands
     * @return int array
     */
    protected static int[] createRxBands( String frequecnyBands ) {
        int[] retVals = null;
        if ( frequecnyBands != null ) {
            // Rx takes the odd positions, for example "1,2,3,4" gives [2,4]. A lone value is
            // returned as is; any length other than 1, 2, 4 or 6 returns null.
            String[] bands = frequecnyBands.trim().split( "," );
            // if bands.length = 1 (one encoded value), it can be ulra or ranges
            // if bands.length = 2, single band
            // if bands.length = 4, dual band
            // if bands.length = 6, trinal band
            if ( bands.length == 1 ) {
                retVals = new int[1];
                retVals[0] = Integer.parseInt( bands[0] );
            } else if ( bands.length == 2 ) {
                retVals = new int[1];
                retVals[0] = Integer.parseInt( bands[1] );
            } else if ( bands.length == 4 ) {
                retVals = new int[2];
                retVals[0] = Integer.parseInt( bands[1] );
                retVals[1] = Integer.parseInt( bands[3] );
            } else if ( bands.length == 6 ) {
                retVals = new int[3];
                retVals[0] = Integer.parseInt( bands[1] );
                retVals[1] = Integer.parseInt( bands[3] );
                retVals[2] = Integer.parseInt( bands[5] );
            }
        }
        return retVals;
    }

    /**
     * Create contained units copy
     *
     * @param targetList
     *            target list where units are added
     */
    protected void createContainedUnitsCopy( List< UnitModel > targetList ) {
    }

    /**
     * Validate unit softwareType and customTags
     *
     * @return true if validation is a success.
     */
    protected boolean validateCustomTags() {
        return true;
    }

    /**
     * Update contained unit counts from CA to this unit.
     */
    protected Map< String, Integer > updateContainedUnitCounts() {
        return null;
    }

    /**
     * Check if this units relations are constructed correctly.
     *
     * @return true if this units relations are constructed correctly.
     */
    public boolean areRelationsConstructed() {
        return myRelationsConstructed;
    }

    /**
     * Method for handling all needed updates for relation validation status.
     *
     * @return true if relation validation status changed
     */
    protected final boolean handleRelationsStatusUpdate() {
        boolean objectChanged = false;

        myLogger.trace( createLogString( "[Relation] ", getInstanceName(), " started to validate current status " ) );
        // When the custom tags are invalid, relations are forced to the unconstructed state, and
        // this counts as a change only if they were constructed before.
        if ( validateCustomTags() ) {
            updateContainedUnitCounts();
            boolean tmp = validateRelations();
            // The result reports whether the relation status flipped, which objectChanged uses to
            // fire PROPERTY_RELATIONS_CHANGED.
            objectChanged = ( tmp != myRelationsConstructed );
            myRelationsConstructed = tmp;
            logCurrentStatus( true, objectChanged );
        } else {
            // custom tags set to invalid state, if they were not already
            if ( myRelationsConstructed ) {
                objectChanged = true;
                myRelationsConstructed = false;
                logCurrentStatus( false, objectChanged );
            }
        }
        myLogger.trace( createLogString( "[Relation] ", getInstanceName(), " validate ended " ) );
        return objectChanged;
    }

    /**
     * Check if unit exist status is changed
     *
     * @param newUnit
     *            new unit to change
     * @return true if exist status changed
     */
    public boolean isExistStatusChanged( Unit newUnit ) {
        boolean returnValue = myExistState != newUnit.getExist();
        myLogger.trace( createLogString( "[Relation] Is ", getInstanceName(), " exist status changed: ",
                "" + returnValue ) );
        return returnValue;
    }

    /**
     * Check if unit sw state has changed
     *
     * @param newUnit
     *            new unit to change
     * @return true if unit sw state has changed
     */
    public boolean isSWStateChanged( Unit newUnit ) {
        boolean returnValue = mySWState != newUnit.getSWState();
        myLogger.trace( createLogString( "[Relation] Is ", getInstanceName(), " sw state changed: ", "" + returnValue ) );
        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void objectChanged( BTSConfigObject obj ) {
        if ( obj instanceof Unit ) {
            boolean swStateChanged;
            Unit unit = ( Unit ) obj;
            boolean oldValue = mySupportOfRfChaining;
            // Order matters: the exist status is updated first so that cleared or recovered
            // attributes are visible to the custom attribute read that follows.
            boolean existStatusChanged = handleExistStatusUpdate( unit );
            handleCustomAttributes(); // handles EM.Block.Supported
            // Must be evaluated before handleWorkingStateUpdate overwrites myWorkingState, or the
            // change would be missed.
            boolean workingStateChanges = isWorkingStateChanged( unit ); // call before updateding
            // myWorkingState
            handleBlockingStateUpdate( unit );
            handleWorkingStateUpdate( unit );
            boolean relationStateChanged = handleRelationsStatusUpdate();
            swStateChanged = isSWStateChanged( unit );
            if ( swStateChanged ) {
                setSWState( myUnit.getSWState() );
            }
            // PROPERTY_SUPPORT_OF_RF_CHAINING fires on every change, but listeners get an event
            // only if the value actually differs.
            updateContainedUnits();
            
            Unit parentUnit = unit.getParentUnit();
            if ( parentUnit != null ) {
                firePropertyChange( PROPERTY_CONTAINS_UNIT, null, unit );
            }
            mySupportOfRfChaining = isChainingSupported();
            firePropertyChange( PROPERTY_SUPPORT_OF_RF_CHAINING, Boolean.valueOf( oldValue ),
                    Boolean.valueOf( mySupportOfRfChaining ) );

            // Fire events
            if (
                !isCopy() &&
                (   
                    relationStateChanged ||
                    existStatusChanged ||
                    workingStateChanges ||
                    swStateChanged
                 )
               ) {
                if ( relationStateChanged ) {
                    firePropertyChange( PROPERTY_RELATIONS_CHANGED, Boolean.valueOf( !myRelationsConstructed ),
                            Boolean.valueOf( myRelationsConstructed ) );
                }

                if ( existStatusChanged ) {
                    if ( myExistState ) {
                        myHwService.fireUnitAdded( this );
                    } else {
                        myHwService.fireUnitLost( this );
                    }
                }
                myHwService.fireHWStateChanged();
            }
            firePropertyChange();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void objectRemoveFailed( int reason ) {
        firePropertyChange( PROPERTY_UNIT_REMOVE_FAILED, this, Integer.valueOf( reason ) );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void objectRemoved() {
        if ( myUnit != null ) {
            removeObjectChangeListenerForUnit();
        }
        // PROPERTY_UNIT_REMOVED reaches public listeners; the inner destroyed property is fired
        // separately afterwards.
        firePropertyChange( PROPERTY_UNIT_REMOVED, this, ObjectModel.NULL_OBJECT );
        firePropertyChange( INNER_PROPERTY_INSTANCE_DESTROYED, this, ObjectModel.NULL_OBJECT );
    }

    /**
     * Read custom attribute values
     *
     * @throws CustomAttributeException
     *             if custom attributes cannot be accessed
     */
    public void readCustomAttributes() throws CustomAttributeException {
        // Only the value "Yes", in any case, enables blocking; a missing attribute disables it.
        myBlockSupported = "Yes".equalsIgnoreCase( myUnit
                .getCustomAttributeValue( "EM.Block.Supported" ) );
        myLocation = myUnit.getCustomAttributeValue( "ModuleLocation" );
        mySupportOfRfChaining = isChainingSupported();
    }

    /**
     * Handle custom attributes of Unit
     */
    public void handleCustomAttributes() {
        try {
            readCustomAttributes();
        } catch ( CustomAttributeException ex ) {
            logCustomAttributeError( ex );
        } catch ( Exception e ) {
            // Any failure while reading the attributes is logged instead of thrown, so
            // objectChanged processing continues with whatever fields were already set.
            myLogger.error( createLogString( "[Custom attr] ", getCreationInfo(),
                    getInstanceName(), " unexpected custom attribute error" ), e.getCause() );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValidationResults isValid( Validator validator ) {
        return new ValidationResults();
    }

    /**
     * Checks if this module supports blocking.
     *
     * @return <code>true</code> if blocking is supported
     */
    @Override
    public boolean isBlockingSupported() {
        return myBlockSupported;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return getUnitName();
    }

    /**
     * Return units physical location
     *
     * @return location
     */
    public String getLocation() {
        return myLocation;
    }

    /**
     * Set location of unit
     *
     * @param location
     *            location in CAS
     */
    public void setLocation( String location ) {
        // Writes the location through to CA as well as caching it locally.
        myUnit.setCustomAttribute( "ModuleLocation", location );
        myLocation = location;
    }

    /**
     * Check for working state update
     *
     * @param unit
     *            unit with new values
     */
    protected void handleWorkingStateUpdate( Unit unit ) {
        if ( isWorkingStateChanged( unit ) ) {
            int oldVal = myWorkingState;
            setWorkingState( unit.getState() );
            fireWorkingStateEvent();
            firePropertyChange( PROPERTY_WORKING_STATE, Integer.valueOf( oldVal ),
                    Integer.valueOf( getWorkingState() ) );
        }
    }

    /**
     * Fires working state event
     */
    protected void fireWorkingStateEvent() {
        // Events are suppressed until enableEvents is called, which keeps construction-time
        // updates from producing user events.
        if ( !isEventSendingNeeded() ) {
            return;
        }
        Object args[] = {
                getInstanceName(), getWorkingStateText()
        };
        StaticInfo.addEvent( "UnitWorkingStateChanged_Event", args );
    }

    /**
     * Fires blocking state event
     */
    protected void fireBlockingStateEvent() {
        if ( !isEventSendingNeeded() ) {
            return;
        }
        // Deferred and unknown block states produce no event.
        if ( myCurrentBlockState.equals( BlockState.BLOCKED ) ) {
            StaticInfo.addEvent( "ObjectBlocked_Event", getInstanceName() );
        } else if ( myCurrentBlockState.equals( BlockState.UNBLOCKED ) ) {
            StaticInfo.addEvent( "ObjectUnblocked_Event", getInstanceName() );
        }
    }

    /**
     * Fires exist state event
     */
    protected void fireExistStateEvent() {
        if ( !isEventSendingNeeded() ) {
            return;
        }
        StaticInfo.addEvent( myUnit.getExist() ? "UnitFound_Event" : "UnitLost_Event", Tools
                .getNameForEvents( this ) );
    }

    /**
     * Returns true if events sending is needed
     * 
     * @return true if events sending is needed
     */
    protected boolean isEventSendingNeeded() {
        return myFireEvents;
    }

    /**
     * Check if blocking state has changed
     *
     * @param unit
     *            unit with new values
     */
    protected void handleBlockingStateUpdate( Unit unit ) {
        if ( isBlockingStateChanged( unit ) ) {
            setBlockingState( unit.getBlockingState() );
            fireBlockingStateEvent();
        }
    }

    /**
     * Check for exist status change, reflects unit exists state evaluation from ObjectModel
     *
     * @param unit
     *            unit with new values
     * @return true if exist status has changed
     */
    protected boolean handleExistStatusUpdate( Unit unit ) {
        boolean existStatusChanged = isExistStatusChanged( unit );
        if ( existStatusChanged ) {
            setExistStatus( unit.getExist() );
            if ( !unit.getExist() ) {
                // unit feature removal check
                clearCustomAttributes();
            } else {
                // unit recovery check
                recoverRelations();
            }
            myLogger.info( getInstanceName() + " unit exist status is changed to " + myExistState );
            fireExistStateEvent();
        }
        return existStatusChanged;
    }

    /**
     * Recovers relations of recovered unit
     */
    protected void recoverRelations() {
        // overriden in sub classes as needed
    }

    /**
     * Clears custom attributes of removed unit
     */
    protected void clearCustomAttributes() {
        // overriden in sub classes as needed
    }

    /**
     * Check if working state has changed
     *
     * @param newUnit
     *            new unit to change
     * @return true if working state has changed
     */
    protected boolean isWorkingStateChanged( Unit newUnit ) {
        return ( myWorkingState != newUnit.getState() );
    }

    /**
     * Check if blocking state has changed
     *
     * @param newUnit
     *            new unit to change
     * @return true if blocking state has changed
     */
    protected boolean isBlockingStateChanged( Unit newUnit ) {
        BlockState currentState = getBlockState();
        switch ( newUnit.getBlockingState() ) {
        case 55: {
            return !currentState.equals( BlockState.BLOCKED );
        }
        case 62: {
            return !currentState.equals( BlockState.DEFERRED );
        }
        case 57: {
            return !currentState.equals( BlockState.UNBLOCKED );
        }
        // A raw value of -1 maps to UNKNOWN; any other unlisted code is treated as unchanged.
        case -1: {
            return !currentState.equals( BlockState.UNKNOWN );
        }
        default: {
            // ignore
        }
        }
        return false;
    }

    /**
     * Set blocking state
     *
     * @param blockingState
     *            blocking state to be set
     */
    protected void setBlockingState( int blockingState ) {
        switch ( blockingState ) {
        case 55: {
            setBlockingState( BlockState.BLOCKED );
            break;
        }
        case 62: {
            setBlockingState( BlockState.DEFERRED );
            break;
        }
        case 57: {
            setBlockingState( BlockState.UNBLOCKED );
            break;
        }
        case -1: {
            setBlockingState( BlockState.UNKNOWN );
            break;
        }
        // Unlisted codes leave the current block state as it is.
        default: {
            myLogger.debug( getInstanceName() + " unknown blocking state: " + blockingState );
        }
        }
    }

    /**
     * Set working state
     *
     * @param workingState
     *            working state
     */
    protected void setWorkingState( int workingState ) {
        myWorkingState = workingState;
        myLogger.debug( createLogString( getInstanceName(), " working state changed to: ",
                "" + workingState ) );
    }

    /**
     * Validate unit relations. True if ok
     *
     * @return true if relations are valid.
     */
    protected boolean validateRelations() {
        return true;
    }

    /**
     * Set exist status
     *
     * @param existStatus
     *            exists status
     */
    protected void setExistStatus( boolean existStatus ) {
        boolean oldValue = exists();
        myExistState = existStatus;
        myLogger.debug( getInstanceName() + " exist status changed to " + myExistState );
        firePropertyChange( UnitModel.PROPERTY_EXIST_STATE, Boolean.valueOf( oldValue ),
                Boolean.valueOf( exists() ) );
    }

    /**
     * Set SW state
     *
     * @param swState
     *            SW state
     */
    protected void setSWState( int swState ) {
        mySWState = swState;
        myLogger.debug( getInstanceName() + " sw status changed to " + mySWState );
    }

    /**
     * Get SiteModel containing this UnitModel
     *
     * @return SiteModel reference or null if not found
     */
    public AbstractSiteModel getSiteModel() {
        AbstractSiteModel site = null;
        try {
            if ( isCopy() ) {
                // A copy resolves the site snapshot that matches its own timestamp.
                site = myHwService.getSiteModel( AbstractSiteModel.class, myTimeStamp );
            } else {
                site = myHwService.getSiteModel( AbstractSiteModel.class );
            }
            if ( site != null ) {
                mySiteReady = true;
            }
        } catch ( RuntimeException e ) {
            myLogger.trace( getCreationInfo() + " tried to use sitemodel that does not exist "
                    + e.getMessage() );
        }
        return site;
    }

    /**
     * Get CabinetModel containing this UnitModel
     *
     * @return CabinetModel containing this UnitModel or null if not found.
     */
    public AbstractCabinetModel getCabinetModel() {
        AbstractSiteModel siteModel = getSiteModel();
        if ( siteModel != null ) {
            return siteModel.getCabinet();
        }
        return null;
    }

    /**
     * getWorkingState - returns the working state of the unit
     *
     * @return working state of the unit
     */
    public int getWorkingState() {
        return myWorkingState;
    }

    /**
     * getBlockingState - returns the blocking state of the unit
     *
     * @return blocking state of the unit
     */
    public int getBlockingState() {
        return myUnit.getBlockingState();
    }

    /**
     * getOperationalState - returns the operational state of the unit
     *
     * @return operational state of the unit
     */
    public int getOperationalState() {
        return myUnit.getOperationalState();
    }

    /**
     * getSWState - returns the sw state of the unit
     *
     * @return sw state of the unit
     */
    public int getSWState() {
        return myUnit.getSWState();
    }

    /**
     * getWorkingStateText - returns the working state in localized string
     *
     * @return working state of the unit in a localized string
     */
    public String getWorkingStateText() {

        String value = "";

        switch ( getWorkingState() ) {
        case 52: {
            value = myRB.getString( "DeviceStatus_Working" );
            break;
        }
        case 53: {
            value = myRB.getString( "DeviceStatus_Degraded" );
            break;
        }
        case 54: {
            value = myRB.getString( "DeviceStatus_Faulty" );
            break;
        }
        case 58: {
            value = myRB.getString( "DeviceStatus_Resetting" );
            break;
        }
        default: {
            value = myRB.getString( "UnknownStatus_Text" );
        }
        }
        return value;
    }

    /**
     * getBlockingStateText - returns the blocking state in localized string
     *
     * @return blocking state of the module in a localized string
     */
    public String getBlockingStateText() {

        String value = "";

        switch ( getBlockingState() ) {
        case 57: {
            value = myRB.getString( "DeviceStatus_Unblocked" );
            break;
        }
        case 55: {
            value = myRB.getString( "DeviceStatus_Blocked" );
            break;
        }
        case 62: {
            value = myRB.getString( "DeviceStatus_DeferredBlock" );
            break;
        }
        default: {
            value = myRB.getString( "UnknownStatus_Text" );
        }
        }

        return value;
    }

    /**
     * getOperationalStateText - returns the operational state in localized string
     *
     * @return localized string indicating the operational state of the module
     */
    public String getOperationalStateText() {

        String value = "";

        switch ( getOperationalState() ) {
        case 27: {
            value = myRB.getString( "DeviceStatus_Enabled" );
            break;
        }
        case 28: {
            value = myRB.getString( "DeviceStatus_Disabled" );
            break;
        }
        default: {
            value = myRB.getString( "UnknownStatus_Text" );
        }
        }

        return value;
    }

    /**
     * getSWStateText - returns the sw state in localized string
     *
     * @return sw localized string
     */
    public String getSWStateText() {

        String value = "";

        switch ( getSWState() ) {
        case 36: {
            value = myRB.getString( "DeviceStatus_Initialising" );
            break;
        }
        case 37: {
            value = myRB.getString( "DeviceStatus_Module_NotCommissioned" );
            break;
        }
        case 38: {
            value = myRB.getString( "DeviceStatus_Module_Commissioned" );
            break;
        }
        case 39: {
            value = myRB.getString( "DeviceStatus_Module_Configured" );
            break;
        }
        case 40: {
            value = myRB.getString( "DeviceStatus_Module_IntegratedToRan" );
            break;
        }
        case 41: {
            value = myRB.getString( "DeviceStatus_OnAir" );
            break;
        }
        case 66: {
            value = myRB.getString( "DeviceStatus_Operational" );
            break;
        }
        case 67: {
            value = myRB.getString( "DeviceStatus_Module_Configuring" );
            break;
        }
        case 68: {
            value = myRB.getString( "DeviceStatus_NotDetected" );
            break;
        }
        case 69: {
            value = myRB.getString( "DeviceStatus_Detected" );
            break;
        }
        case 70: {
            value = myRB.getString( "DeviceStatus_Lost" );
            break;
        }
        case 71: {
            value = myRB.getString( "DeviceStatus_Rejected" );
            break;
        }
        default: {
            value = myRB.getString( "UnknownStatus_Text" );
        }
        }

        return value;
    }

    /**
     * Return supported technology
     *
     * @return supported technology or unknown from coreasset
     */
    public String getSupportedTechnology() {
        // GERAN, UTRAN, E-UTRAN
        String tmp = myUnit.getCustomAttributeValue( "Supported.Technology" );
        // A missing attribute becomes "Coreasset_Unknown", so callers that split this value never
        // see null.
        return tmp == null ? "Coreasset_Unknown" : tmp;
    }

    /**
     * Return SRIO connect to master baseband
     * 
     * @return name of the master baseband if connected to it, "None" if not,
     *         or null (not applicable/unknown)
     */
    public String getSrioConnection() {
        String srioConnection = myUnit.getCustomAttributeValue( "SRIOMasterConnection" );
        String masterBBName = "None";
        // Anything other than TRUE or FALSE, in any case, returns null; FALSE returns "None".
        if ( srioConnection == null
                || "Coreasset_Unknown".equals( srioConnection )
                || !( ( "FALSE".equalsIgnoreCase( srioConnection ) || "TRUE".equalsIgnoreCase( srioConnection ) ) ) ) {
            return null;
        } else if ( srioConnection.equalsIgnoreCase( "TRUE" ) ) {
            // Find out masterBB name
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class );
            // Assumes the site and cabinet exist; if several basebands report master, the last one
            // wins.
            SiteModel site = hwService.getSiteModel( SiteModel.class );
            CabinetModel cabinet = site.getCabinet();

            List< BBModel > bbModels = cabinet.getBBModels();
            for ( BBModel bb : bbModels ) {
                if ( bb.isMaster() ) {
                    masterBBName = bb.getInstanceName();
                }
            }
        }
        return masterBBName;
    }

    /**
     * Return integrated wifi supported or not
     *
     * @return String to indicate whether integrated WiFi is supported or not.
     */
    public String getIntegeratedWifi() {
        String inteWifiString = myUnit.getCustomAttributeValue( "Integrated.WiFi.Supported" );
        if ( ( inteWifiString == null )
                || "Coreasset_Unknown".equals( inteWifiString ) ) {
            return null;
        } else if ( inteWifiString.equalsIgnoreCase( "true" ) ) {
            // Values other than true or false are passed through unchanged.
            return myRB.getString( "PropertiesView.Yes_Text" );
        } else if ( inteWifiString.equalsIgnoreCase( "false" ) ) {
            return myRB.getString( "PropertiesView.No_Text" );
        } else {
            return inteWifiString;
        }
    }

    /**
     * Returns unit logicalId
     * @return unit logicalId String
     */
    public String getLogicalId() {
        return myUnit.getCustomAttributeValue( "_logicalId" );
    }
    
    /**
     * Returns a boolean whether the ActiveUnit is 2G capable or not
     * 
     * @return true if GERAN is supported
     */
    public boolean isGERANSupported() {
        String tmp = getSupportedTechnology();
        return tmp == null ? false : tmp.contains( "GERAN" );
    }

    /**
     * Returns the SupportedTechnology for UI.
     * @return localized list of supported technologies
     */
    public String getSupportedTechnologyForUI() {
        String supportedTechnologyForUI = "Coreasset_Unknown";

        String tmp = getSupportedTechnology();
        // Unrecognised tokens add nothing but still get a separator, so "GERAN,X" gives the 2G
        // text followed by ", ". Output is "Coreasset_Unknown" only when nothing at all was
        // appended.
        String[] array = tmp.split( "," );

        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < array.length; i++ ) {
            if ( array[i].trim().equals( "GERAN" ) ) {
                sb.append( myRB.getString( "PropertiesView.2G_GERAN" ) );
            } else if ( array[i].trim().equals( "UTRAN" ) ) {
                sb.append( myRB.getString( "PropertiesView.3G_UTRAN" ) );
            } else if ( array[i].trim().equals( "EUTRA" ) ) {
                sb.append( myRB.getString( "PropertiesView.LTE_EUTRA" ) );
            }

            if ( i < ( array.length - 1 ) ) {
                sb.append( ", " );
            }
        }
        if ( sb.length() > 0 ) {
            supportedTechnologyForUI = sb.toString();
        }

        return supportedTechnologyForUI;
    }

    /**
     * Returns a boolean whether the ActiveUnit is Multiradio or not
     * @return true/false
     */
    public boolean isMultiRadioSupported() {
        String supportedTechnology = getSupportedTechnology();

        String[] array = supportedTechnology.split( "," );
        // Counts comma-separated entries, so "GERAN,UTRAN" returns true and "Coreasset_Unknown"
        // returns false.
        if ( array.length > 1 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the unit is no more used
     */
    @Override
    public void destroy() {
        removeObjectChangeListenerForUnit();
        firePropertyChange( "objectDestroyed", this, ObjectModel.NULL_OBJECT );
        removeAllPropertyListeners();
    }

    /**
     * Set internal value if this modules relations are constructed or not
     *
     * @param relationsConstructed
     *            flag defining relations as valid
     */
    protected void setRelationsConstructed( boolean relationsConstructed ) {
        this.myRelationsConstructed = relationsConstructed;
    }

    /**
     * Count the unit types contained by units, in all depths from previous method send
     * parameter value
     *
     * @param units
     *            to be processed
     * @param depthLevel
     *            recursive depth level
     * @return contained unit types
     */
    protected Map< String, Integer > countContainedUnits( List< Unit > units, int depthLevel ) {
        myLogger.debug( createLogString( "[Relation] ", getCreationInfo(), getInstanceName(),
                " current contained units in CA: ", units.toString() ) );
        Map< String, Integer > tmp = new HashMap< String, Integer >();
        try {
            for ( Unit unit : units ) {
                // Avoid invalid case where unit is connected to itself.
                if ( unit.getId() == getId() ) {
                    myLogger.debug( "Rejecting invalid relation to itself" );
                    continue;
                }
                String unitType = unit.getUnitType();
                addUnitCount( tmp, unitType );
                List< Unit > containedUnits = unit.getContainedUnits();
                if ( containedUnits.size() > 0 ) {
                    // Child counts are added to the existing counts, so a type found at several
                    // levels is totalled. depthLevel only decreases here and never stops the
                    // recursion.
                    for ( Map.Entry< String, Integer > entry : countContainedUnits( unit.getContainedUnits(), depthLevel - 1 ).entrySet() ) {
                        Integer prev = tmp.get( entry.getKey() );
                        tmp.put( entry.getKey(), prev == null ? entry.getValue() : prev + entry.getValue() );
                    }
                }
            }
        } catch ( Exception ex ) {
            myLogger.debug( getInstanceName() + " failed to count units", ex );
        }
        return tmp;
    }

    /**
     * Adds unit count for current unit type
     *
     * @param tmp
     *            tmp map of different unit types and their counts
     * @param unitType
     *            current unit type
     */
    private void addUnitCount( Map< String, Integer > tmp, String unitType ) {
        if ( tmp.containsKey( unitType ) ) {
            tmp.put( unitType, tmp.get( unitType ) + 1 );
        } else {
            tmp.put( unitType, 1 );
        }
    }

    /**
     * Checks current state of PoseidonRuntime and decides if unit listener should be added using
     * Spin Over or not. Spin over cannot be used in pre-validation
     */
    protected void addObjectChangeListenerToUnit() {
        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(
                PStateManager.class );
        // During pre-validation the listener is registered directly; otherwise it is wrapped with
        // spinOver. Removal must use the same branch so the matching wrapper is taken out.
        if ( stateMananager.getCurrentState() instanceof PrevalidationState ) {
            myUnit.addObjectChangeListener( this );
        } else {
            myUnit.addObjectChangeListener( CoreUtils.spinOver( this ) );
        }
    }

    /**
     * Checks current state of PoseidonRuntime and decides if unit listener should be removed using
     * Spin Over or not. Spin over cannot be used in pre-validation
     */
    protected void removeObjectChangeListenerForUnit() {
        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(
                PStateManager.class );
        if ( stateMananager.getCurrentState() instanceof PrevalidationState ) {
            myUnit.removeObjectChangeListener( this );
        } else {
            myUnit.removeObjectChangeListener( CoreUtils.spinOver( this ) );
        }
    }

    /**
     * This method write a trace log for current relations status
     */
    private void logCurrentStatus( boolean customTagsState, boolean objectChanged ) {
        myLogger.trace( createLogString( "[Relation] ", getInstanceName(), " custom tags are ok: ",
                "" + customTagsState, " status changed: ", "" + objectChanged,
                " relations status:  ", "" + myRelationsConstructed ) );
    }

    /**
     * Enables event firing, must be called after model is fully constructed
     */
    public void enableEvents() {
        myFireEvents = true;
    }

    /**
     * Returns true if unit has contained unit with given id
     *
     * @param objectId
     *            of the contained unit
     * @return true if unit has contained unit with given id
     */
    public boolean hasContainedUnit( int objectId ) {
        return myUnit.getContainedUnitIds().contains( objectId );
    }

    /**
     * Returns true if the chaining is supported
     * @return true if chaining is supported
     */
    public boolean isChainingSupported() {
        return "TRUE".equalsIgnoreCase( myUnit.getCustomAttributeValue( "Support.Of.Rf.Chaining" ) );
    }

    /**
     * Gets the Unit Id of UnitModel
     * @return unit Id
     */
    public int getUnitId() {
        return myUnit.getUnitId();
    }

    /**
     * Sets the module instance
     * @param id module instance id
     */
    public void setInstanceId( int id ) {
        myInstanceId = id;
    }

    /**
     * Returns the Module Instance, relative to other modules of the same type
     * @return module instance
     */
    public int getInstanceId() {
        return myInstanceId;
    }

    public List<LOGLINKBean> getLOGLINKBeans() {
        return myLOGLINKBeans;
    }

    public void setLOGLINKBeans(List<LOGLINKBean> loglinkBeans) {
        myLOGLINKBeans = loglinkBeans != null ? loglinkBeans : new ArrayList<LOGLINKBean>();
    }

    @Override
    public String getDistNameFromDB() {
        String distName = myUnit.getDistName();
        if ( Tools.isValid( distName ) ) {
            return distName;
        }
        return "";
    }

    /**
     * Returns whether unit is supporting for cable test
     *
     */
    public String getCabTestSupported() {

        return myUnit.getCustomAttributeValue( "Cab.Test.Supported" );
    }

    /**
     * This method constructs product code and serial number message
     * for different modules (Unit, RRH and radio modules)
     */
    public String getProductCodeAndSerailNroMessage() {
        boolean isValidProductCode = Tools.isValid( getProductCode() );
        String productCode = appendMessage( myRB.getString( "productCodeLabel_Text" ),
                getProductCode() );

        boolean isValidSerialNro = Tools.isValid( getSerialNumber() );
        String serialNro = appendMessage( myRB.getString( "serialNumberLabel_Text" ), getSerialNumber() );

        // Either part is dropped when it is invalid, and the " / " separator appears only when
        // both are present.
        String productCodeSerialNroStr = appendKeyValues( productCode, isValidProductCode, serialNro,
                isValidSerialNro );

        // Without a core model the result is just this unit's codes in brackets, or an empty
        // string if neither code is valid.
        UnitModel coreUnitModel = getCoreUnitModel();
        if ( coreUnitModel == null ) {
            return appendBrackets( productCodeSerialNroStr );
        }
        isValidProductCode = Tools.isValid( coreUnitModel.getProductCode() );
        String coreProductCode = appendMessage( myRB.getString( "PropertiesCoreProductCode_Text" ),
                coreUnitModel.getProductCode() );

        isValidSerialNro = Tools.isValid( coreUnitModel.getSerialNumber() );
        String coreSerialNro = appendMessage( myRB.getString( "PropertiesCoreSerialNumber_Text" ),
                coreUnitModel.getSerialNumber() );

        String coreProductCodeSerialNroStr = appendKeyValues( coreProductCode, isValidProductCode,
                coreSerialNro, isValidSerialNro );

        boolean productCodeValid = Tools.isValid( getProductCode() );
        boolean coreProductCodeSerailNroValid = Tools.isValid( coreProductCodeSerialNroStr );

        // When a core model exists, this unit's serial number is left out and replaced by the core
        // model's product code and serial number.
        return appendBrackets( appendKeyValues( productCode, productCodeValid,
                coreProductCodeSerialNroStr, coreProductCodeSerailNroValid ) );
    }

    /**
     * Returns the Core Unit Model
     * @return core unit model
     */
    protected UnitModel getCoreUnitModel() {
        return null;
    }

    /**
     * Adds "()" to identify that it is core message
     * @param message
     * @return message with "()"
     */
    protected String appendBrackets( String message ) {
        // An empty message stays empty so that no "()" appears.
        if ( message.isEmpty() ) {
            return message;
        }
        return "(" + message + ")";
    }

    /**
     * Appends product code and serial number
     * @param productCode
     * @param isValidProductCode
     * @param serialNro
     * @param isValidSerialNro
     * @return key value pair
     */
    public String appendKeyValues( String productCode, boolean isValidProductCode, String serialNro,
            boolean isValidSerialNro ) {
        StringBuilder productCodeAndSerailNroMessage = new StringBuilder();
        if ( isValidProductCode ) {
            productCodeAndSerailNroMessage.append( productCode );
            if ( isValidSerialNro ) {
                productCodeAndSerailNroMessage.append( " / " );

            }
        }
        if ( isValidSerialNro ) {
            productCodeAndSerailNroMessage.append( serialNro );
        }
        return productCodeAndSerailNroMessage.toString();
    }

    /**
     * Appends that appends label and value
     * @param label
     * @param value
     * @return lable and value
     */
    protected String appendMessage( String label, String value ) {
        return label + " " + value;

    }

    /**
     * Returns the flag to indicate that unit is going for removal
     * @return true if the unit is in removation process
     */
    public boolean isUnitRemoving() {
        return isUnitRemoving;
    }

    /**
     * Sets the value to indicate that unit is going for removal
     * @param isUnitRemoving
     */
    public void setUnitRemoving( boolean isUnitRemoving ) {
        this.isUnitRemoving = isUnitRemoving;
    }

    /**
     * If the SP supports unique prodCodes for different HW revisions of short codes to be shown to the user
     * @return short prodCode
     */
    public String getGenericProductCode() {
        String prodCode = getProductCode();
        if ( prodCode != null && prodCode.indexOf( "." ) != -1 ) {
            // Everything after the first dot is dropped, for example "ABC.2" becomes "ABC".
            prodCode = prodCode.substring( 0, prodCode.indexOf( "." ) );
        }
        return prodCode;
    }
    
    /**
     * Gets the module instance id from the DistName.
     * @return int id
     */
    public int getInstanceIdFromDistName() {
        int id = 0;
        String distName = myUnit.getDistName();
        // Parses the text after the last dash, for example "X-3" gives 3; a non-numeric tail
        // throws NumberFormatException, and a null distName throws NullPointerException.
        if ( !distName.isEmpty() && distName.indexOf( "-" ) >= 0 ) {
            id = Integer.parseInt( distName.substring( distName.lastIndexOf( "-" ) + 1 ) );
        }
        return id;
    }

}

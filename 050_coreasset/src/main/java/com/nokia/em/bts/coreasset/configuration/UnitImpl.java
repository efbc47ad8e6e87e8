package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* Represents unit configurable objects in the BTS configuration.
*/
public class UnitImpl extends AbstractBTSConfigObject
    implements Unit
{
    
    // -------------------------------------------------------------------------
    // Protected data items
    // -------------------------------------------------------------------------
    
    /**
     * dtd xml root node name
     */
    protected static final String NODENAME = "Unit"; 
    /**
     * dtd xml nodename
     */
    protected static final String BS_ID_NODENAME = "_bsId";
    /**
     * dtd xml nodename
     */
    protected static final String CABINET_ID_NODENAME = "_cabinetId";
    /**
     * dtd xml nodename
     */
    protected static final String EXIST_NODENAME = "_exist";
    /**
     * dtd xml nodename
     */
    protected static final String EXIST_TRUE_NODEVALUE = "1";
    /**
     * dtd xml nodename
     */
    protected static final String EXIST_FALSE_NODEVALUE = "0";
    /**
     * dtd xml nodename
     */
    protected static final String HW_VERSION_NODENAME = "_HWversion";
    /**
     * dtd xml nodename
     */
    protected static final String STATE_NODENAME = "_state";
    /**
     * dtd xml nodename
     */
    protected static final String STATE_WORKING_NODEVALUE = "working";
    /**
     * dtd xml nodename
     */
    protected static final String STATE_DEGRADED_NODEVALUE = "degraded";
    /**
     * dtd xml nodename
     */
    protected static final String STATE_FAULTY_NODEVALUE = "faulty";
    
    /**
     * dtd xml nodename
     */
    protected static final String STATE_RESETTING_NODEVALUE 
    = "resetting";
    
    /**
     * dtd xml nodename
     */
    protected static final String OPERATIONAL_STATE_NODENAME 
    = "_operationalState";
    /**
     * dtd xml nodename
     */
    protected static final String OPERATIONAL_STATE_ENABLED_NODEVALUE 
    = "enabled";
    /**
     * dtd xml nodename
     */
    protected static final String OPERATIONAL_STATE_DISABLED_NODEVALUE 
    = "disabled";
    
    /**
     * dtd xml nodename
     */
    protected static final String BLOCKING_STATE_NODENAME 
    = "_blockingState";
    /**
     * dtd xml nodename
     */
    protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE 
    = "blocked";
    /**
     * dtd xml nodename
     */
    protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE 
    = "unblocked";
    /**
     * dtd xml node name
     */
    protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE
    = "deferredBlock";    
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_NODENAME = "_SWState";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_NOT_COMMISSIONED_NODEVALUE 
    = "NotCommissioned";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_COMMISSIONED_NODEVALUE 
    = "Commissioned";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_CONFIGURED_NODEVALUE 
    = "Configured";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_INTEGRATED_TO_RAN_NODEVALUE
    = "IntegratedToRAN";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_ON_AIR_NODEVALUE 
    = "OnAir";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_INITIALIZING_NODEVALUE 
    = "Initializing";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_CONFIGURING_NODEVALUE 
    = "Configuring";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_OPERATIONAL_NODEVALUE 
    = "Operational";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_NOT_DETECTED_NODEVALUE 
    = "NotDetected";
    /**
     * dtd xml nodename
     */
    protected static final String SW_STATE_DETECTED_NODEVALUE 
    = "Detected";
    /**
     * dtd xml node name
     */
    protected static final String SW_STATE_LOST_NODEVALUE 
    = "Lost";
    /**
     * dtd xml node name
     */
    protected static final String SW_STATE_REJECTED_NODEVALUE
    = "Rejected";

    /**
     * dtd xml nodename
     */
    protected static final String PRODUCT_CODE_NODENAME = "_productCode";
    /**
     * dtd xml nodename
     */
    protected static final String RACK_NODENAME = "_rack";
    /**
     * dtd xml nodename
     */
    protected static final String SUBRACK_NODENAME = "_subrack";
    /**
     * dtd xml nodename
     */
    protected static final String SERIAL_NRO_NODENAME = "_serialNro";
    /**
     * dtd xml nodename
     */
    protected static final String SHELF_NODENAME = "_shelf";
    /**
     * dtd xml nodename
     */
    protected static final String SLOT_NODENAME = "_slot";
    /**
     * dtd xml nodename
     */
    protected static final String UNIT_TYPE_NODENAME = "_unitType";
    /**
     * dtd xml nodename
     */
    protected static final String UNIT_NAME_NODENAME = "_unitName";
    /**
     * dtd xml nodename
     */
    protected static final String UNIT_NUMBER_NODENAME = "_unitNumber";
    /**
     * dtd xml nodename
     */
    protected static final String DIST_NAME_NODENAME = "_distName";
    /**
     * dtd xml nodename
     */
    protected static final String VARIANT_NODENAME = "_variant";
    /**
     * dtd xml nodename
     */
    protected static final String MANUFACTURER_NODENAME = "_manufacturer";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_NODENAME = "_ledColour";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_GREEN_NODEVALUE = "green";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_YELLOW_NODEVALUE = "yellow";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_RED_NODEVALUE = "red";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_BLINKING_GREEN_NODEVALUE 
    = "blinkingGreen";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_BLINKING_RED_NODEVALUE 
    = "blinkingRed";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_BLINKING_YELLOW_NODEVALUE 
    = "blinkingYellow";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_RED_GREEN_NODEVALUE 
    = "redGreen";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_YELLOW_GREEN_NODEVALUE 
    = "yellowGreen";
    /**
     * dtd xml nodename
     */
    protected static final String LED_COLOUR_YELLOW_RED_NODEVALUE 
    = "yellowRed";
    /**
     * dtd xml nodename
     */
    protected static final String COMMISSIONED_NODENAME 
    = "_commissioned";

    /**
     * dtd xml nodename
     */
    protected static final String INPUT_VOLTAGE 
    = "FRInputVoltage";
    /**
     * dtd xml nodename
     */
    protected static final String COMMISSIONED_TRUE_NODEVALUE 
    = "TRUE";
    /**
     * dtd xml nodename
     */
    protected static final String COMMISSIONED_FALSE_NODEVALUE 
    = "FALSE";

    
    /**
     * id of site
     */
    private int mySiteId;
    /**
     * id of cabinet
     */
    private int myCabinetId;
    /**
     * status of exist. TRUE if unit is found, otherwise FALSE.
     */
    private boolean myExist;
    /**
     * name of product code
     */
    private String myProductCode;
    /**
     * name of serial number
     */
    private String mySerialNro;
    /**
     * unit type
     */
    private String myUnitType;
    
    /**
     * object name
     */
    private String myName = "Coreasset_Unknown";
    
    /**
     * name of HW version
     */
    private String myHWVersion;
    /**
     * number of SW state
     */
    private int mySWState;
    /**
     * list of links
     */
    private List<Link> myLinks;
    /**
     * list of sub units
     */
    private List<SubUnit> mySubUnits;
    /**
     * name of manufacturer
     */
    private String myManufacturer;
    /**
     * number 
     */
    private int myNumber;
    /**
     * name of variant
     */
    private String myVariant;
    /**
     * name of unit
     */
    private String myUnitname;
    /**
     * distribution name
     */
    private String myDistName;
    /**
     * subrack 
     */
    private int mySubRack;


    /**
     * error state
     */
    private int myState;
    /**
     * state of operation, enabled or disabled
     */
    private int myOperationalState;
    
    /**
     * blocking state
     */
    private int myBlockingState;
    
    /**
     * rack shelf slot
     */
    private RackShelfSlot myRackShelfSlot;
    /**
     * list of relation cellid
     */
    private final List<Integer> myCellIds;
    
    /**
     * Led colou
     */
    private String myLedColour;
    /**
     * Comparator for SubUnits.
     */
    private SubUnitComparator mySubUnitComparator;
    /**
     * Commission status
     */
    private Boolean myCommissionedStatus;
    
    
    // -----------------------------------------------------
    // new data items needed by the new model implementation
    // -----------------------------------------------------
    /**
     * Cell groups
     */
    private List<CellGroup> myCellGroup;
    
    /**
     * Unit relation unit ids
     */
    private List<Integer> myRelationUnitIds;
    /**
     * Unit contained unit ids myId is parent.
     */
    private List<Integer> myRelationContainedUnitIds;

    /**
     * My parent unit id.
     */
    private int myParentUnitId;
    
    /**
     * Instance of logger.
     */
    private Logger myLogger = Logger.getLogger(getClass());

    
    // ---------------------------------------------------------
    // Private data items
    // ---------------------------------------------------------
    private List<Cell> myCells;
    private List<Unit> myContainedUnits;
    private List<Unit> myRelatedUnits;
    private Site mySite;
    private Cabinet myCabinet;
    private Unit myParentUnit;
    // memo of the input voltage
    private InputVoltage myInputVoltage;
    
    /**
     * Maps the state integer values to correct node values.
     */
    private static final Map<Integer, String> myNodeValueMap = 
        new HashMap<Integer, String>() {
        
        // The map is an anonymous HashMap subclass filled in an instance initializer. It is
        // serializable, so it declares its own serialVersionUID.
        private static final long serialVersionUID = 2363691074839451349L;
        
        {
            // A single map serves all four state kinds: blocking, error, operational and SW. The
            // keys must stay unique across all of them, because a second put with the same key
            // would silently replace the node value of another kind.
            put(Integer.valueOf(55), BLOCKING_STATE_BLOCKED_NODEVALUE);
            put(Integer.valueOf(57), BLOCKING_STATE_UNBLOCKED_NODEVALUE);
            put(Integer.valueOf(62), 
                    BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE);

            put(Integer.valueOf(52), STATE_WORKING_NODEVALUE);
            put(Integer.valueOf(53), STATE_DEGRADED_NODEVALUE);
            put(Integer.valueOf(54), STATE_FAULTY_NODEVALUE);
            put(Integer.valueOf(58), STATE_RESETTING_NODEVALUE);

            put(Integer.valueOf(27), 
                    OPERATIONAL_STATE_ENABLED_NODEVALUE);
            put(Integer.valueOf(28), 
                    OPERATIONAL_STATE_DISABLED_NODEVALUE);
            put(Integer.valueOf(37), SW_STATE_NOT_COMMISSIONED_NODEVALUE);

            put(Integer.valueOf(38), SW_STATE_COMMISSIONED_NODEVALUE);
            put(Integer.valueOf(39), SW_STATE_CONFIGURED_NODEVALUE);
            put(Integer.valueOf(40), SW_STATE_INTEGRATED_TO_RAN_NODEVALUE);
            put(Integer.valueOf(41), SW_STATE_ON_AIR_NODEVALUE);
            put(Integer.valueOf(36), SW_STATE_INITIALIZING_NODEVALUE);
            put(Integer.valueOf(67), SW_STATE_CONFIGURING_NODEVALUE);
            put(Integer.valueOf(66), SW_STATE_OPERATIONAL_NODEVALUE);
            put(Integer.valueOf(69), SW_STATE_DETECTED_NODEVALUE);
            put(Integer.valueOf(68), SW_STATE_NOT_DETECTED_NODEVALUE);

            put(Integer.valueOf(70), SW_STATE_LOST_NODEVALUE);
            put(Integer.valueOf(71), SW_STATE_REJECTED_NODEVALUE);
        }
    };    
    
    // ---------------------------------------------------------
    // constructor
    // ---------------------------------------------------------
    
    /**
     * Creates a unit with unknown attribute values.
     *
     * @param btsConfMgr
     *            The collaborator
     */
    public UnitImpl(final BTSConfigurationManager btsConfMgr) {
        // Every int attribute starts at -1 and every String attribute at "Coreasset_Unknown". The
        // commissioned status starts at null, so getRoot() leaves out the _commissioned node until
        // a value is set. The list fields used only by editable units (myCells, myContainedUnits,
        // myRelatedUnits) stay null with this constructor.
        this(btsConfMgr, -1, -1, -1, false, "Coreasset_Unknown", -1, -1,
                "Coreasset_Unknown", -1, -1, -1, -1, -1,
                "Coreasset_Unknown", "Coreasset_Unknown", -1,
                "Coreasset_Unknown", "Coreasset_Unknown",
                "Coreasset_Unknown", -1, "Coreasset_Unknown",
                "Coreasset_Unknown", null);
    } // constructor
    
    /**
     * Constructor with no collaborator children link and sub units. (when unit
     * is discovered from messages received from BTS.
     *
     * @param btsConfMgr
     *            The collaborator
     * @param intId
     *            Its primary key
     * @param intSiteId
     *            A not null attribute
     * @param intCabinetId
     *            Cabinet number
     *
     * @param blnExist
     *            Not in SubUnitReport with empty bit
     *
     * @param strProductCode
     *            Field replaceable unit (FRU) only
     * @param intRack
     *            Access route for finding unit (simple inventory)
     * @param intSubRack
     *            Access route for finding unit (simple inventory)
     * @param strSerialNro
     *            (Serial number of unit)
     * @param intShelf
     *            0 if not in use
     * @param intSlot
     *            0 if not in use
     * @param intState
     *            Error state of unit
     * @param intOperationalState
     *            State of operation
     * @param intBlockingState
     *            BlockingState
     * @param strUnitType
     *            Represent the logical type of unit (e.g. FSMB)
     * @param strHWVersion
     *            Represents the HW Version of the unit
     * @param intSWState
     *            Represents the internal SW handling of the unit
     * @param strVariant
     *            Unit's variation information
     *            (e.g. FHFA has 8 different variant e.g "FHFA21"
     * @param strUnitname
     *            "Technical name" of unit from distribution units.ini (e.g.
     *            "FHFA 21 42"
     * @param strDistName
     *            "Sales name" of unit from distribution units.ini (e.g. "F21")
     * @param intNumber
     *            Running number instance in BTS (e.g 10 for FHFA10)
     * @param strManufacturer
     *            Manufacturer name
     * @param ledColour
     *            Colour of the led
     * @param commissionedStatus
     *            Commission status
     */
    public UnitImpl(final BTSConfigurationManager btsConfMgr, 
    		final int intId, 
    		final int intSiteId,
    		final int intCabinetId,
    		final boolean blnExist, 
    		final String strProductCode, 
    		final int intRack, 
    		final int intSubRack, 
    		final String strSerialNro, 
    		final int intShelf, 
    		final int intSlot, 
    		final int intState, 
    		final int intOperationalState, 
    		final int intBlockingState, 
    		final String strUnitType, 
    		final String strHWVersion, 
    		final int intSWState,
    		final String strVariant, 
    		final String strUnitname, 
    		final String strDistName, 
    		final int intNumber, 
    		final String strManufacturer,
    		final String ledColour,
    		final Boolean commissionedStatus) {

        // The 10 is passed to the base class on every construction path, whichever UnitImpl
        // constructor is used.
        super(btsConfMgr, intId, 10);

        this.mySiteId = intSiteId;
        this.myCabinetId = intCabinetId;
        this.myExist = blnExist;
        this.myProductCode = strProductCode;
        this.mySubRack = intSubRack;
        this.mySerialNro = strSerialNro;
        this.myState = intState;
        this.myOperationalState = intOperationalState;
        this.myBlockingState = intBlockingState;
        this.myUnitType = strUnitType;
        this.myHWVersion = strHWVersion;
        this.mySWState = intSWState;
        this.myVariant = strVariant;
        this.myUnitname = strUnitname;
        this.myDistName = strDistName;
        this.myNumber = intNumber;
        this.myManufacturer = strManufacturer;
        this.myCommissionedStatus = commissionedStatus;
        /*
         * Reserve initial capacity
         */
        this.myLinks = new ArrayList<Link>(20);
        /*
         * Reserve initial capacity
         */
        this.mySubUnits = new ArrayList<SubUnit>(20);

        // Rack, shelf and slot live in one RackShelfSlot object. The doSetRack, doSetShelf and
        // doSetSlot setters and update() change that object in place and never replace it, so
        // references taken from getRackShelfSlot() see later changes.
        this.myRackShelfSlot = new RackShelfSlot(intRack, intShelf, intSlot);
        
        /*
         * Reserve initial capacity
         */
        this.myCellIds = new ArrayList<Integer>(10);

        this.myLedColour = ledColour;

        // Sub units are ordered by this comparator only in the copies returned by getSubUnits().
        // The stored list keeps insertion order.
        this.mySubUnitComparator = SubUnitComparator.getInstance();
        
        // -----------------------------------------------------
        // init for the new model implementation
        // -----------------------------------------------------
        this.myCellGroup = new ArrayList<CellGroup>(10);

        /*
         * Reserve initial capacity.
         */
        this.myRelationContainedUnitIds = new ArrayList<Integer>(10);

        /*
         * Reserve initial capacity.
         */
        this.myRelationUnitIds = new ArrayList<Integer>(10);

        // -1 means no parent unit. The clone constructor leaves it at -1, so getEditableCopy()
        // copies the parent id separately afterwards.
        this.myParentUnitId = -1;

    } // constructor


 
    /**
     * clone constructor.
     * 
     * @param u
     *            unit to be cloned
     */
    private UnitImpl(final Unit u) {
        // A copy is built without a configuration manager, so every online lookup that goes
        // through myBTSConfigurationManager must not run on it. That is why it is made editable at
        // the end. u.getSite() must not be null here, because its id is read.
        this(null, u.getId(), 
        		u.getSite().getId(),
        		u.getCabinetId(),
        		u.getExist(),
        		u.getProductCode(),
        		u.getRackShelfSlot().getRack(),
        		u.getSubRack(),
        		u.getSerialNro(),
        		u.getRackShelfSlot().getShelf(),
        		u.getRackShelfSlot().getSlot(),
        		u.getState(),
        		u.getOperationalState(),
        		u.getBlockingState(),
        		u.getUnitType(),
        		u.getHWVersion(),
        		u.getSWState(),
        		u.getVariant(),
        		u.getUnitName(),
        		u.getDistName(),
        		u.getNumber(),
        		u.getManufacturer(),
        		u.getLedColour(),
        		u.getCommissionedStatus());
        
        // Custom attributes are copied from the source unit. Links, sub units, cell ids, cell
        // groups and relation id lists are not copied, and the copy starts with them empty.
        this.doSetCustomAttributes(u.getCustomAttributes());
        
        // These three lists are used only in editable mode, and the three-argument constructor
        // creates them too. A unit built by the public manager constructor alone does not have
        // them.
        this.myCells = new ArrayList<Cell>();
        this.myContainedUnits = new ArrayList<Unit>();
        this.myRelatedUnits = new ArrayList<Unit>();
        // Editable mode switches getSite, getCabinet, getParentUnit, getCells, getRelatedUnits
        // and getContainedUnits to the local fields. It also enables the mutating set, add and
        // remove methods.
        this.setEditable(true);
    } // clone constructor

    /**
     * Creates a new instance of this class.
     * 
     * @param unitType
     *            the unit type (e.g. "FXAA")
     * @param variant
     *            the unit variant
     * @param number
     *            unit number
     */
    public UnitImpl(final String unitType, 
            final String variant, 
            final int number) {
        // The cast picks the one-argument constructor. Without it, a null literal would be
        // ambiguous against the private copy constructor, which takes a Unit.
        this((BTSConfigurationManager) null);
        this.doSetUnitType(unitType);
        this.doSetVariant(variant);
        this.doSetNumber(number);
        // A unit created this way is marked as existing, unlike the default constructor, which
        // starts with false.
        this.doSetExist(true);
        this.myCells = new ArrayList<Cell>();
        this.myContainedUnits = new ArrayList<Unit>();
        this.myRelatedUnits = new ArrayList<Unit>();
        this.setEditable(true);
    } // constructor    
    
    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------

 
    /**
     * {@inheritDoc}
     * 
     * Generates the xml dom node.
     * 
     * @param doc 
     *            Document of xml
     * @return add attributes
     */
    @Override
    protected final Node getRoot(final Document doc) {
        Element root = doc.createElement(NODENAME);
        // The child elements are appended in a fixed order. Anything that reads this node by
        // position depends on that order staying the same.
        root.appendChild(createElement(doc , "_id" , this.getId()));
        root.appendChild(createElement(doc , BS_ID_NODENAME, 
                this.doGetSiteId()));
        root.appendChild(createElement(doc , CABINET_ID_NODENAME, 
                this.getCabinetId()));

        // The boolean is written as "1" or "0", not as true or false.
        if ((this.getExist() == true)) {
            root.appendChild(createElement(doc , EXIST_NODENAME, 
                    EXIST_TRUE_NODEVALUE));
        } else {
            root.appendChild(createElement(doc , EXIST_NODENAME, 
                    EXIST_FALSE_NODEVALUE));
        }

        
        root.appendChild(createElement(doc , HW_VERSION_NODENAME, 
                this.getHWVersion()));

        // The four state ints are written through nodeValueOf. Unmapped or unset values come out
        // as "Coreasset_Unknown", not as the number.
        root.appendChild(createElement(doc, STATE_NODENAME, 
                nodeValueOf(this.myState)));
        root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME, 
                nodeValueOf(this.myOperationalState)));
        
        root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME, 
                nodeValueOf(this.myBlockingState)));
        
        root.appendChild(createElement(doc, SW_STATE_NODENAME, 
                nodeValueOf(this.mySWState)));

        root.appendChild(createElement(doc , PRODUCT_CODE_NODENAME, 
                this.getProductCode()));
        root.appendChild(createElement(doc , RACK_NODENAME, 
                this.getRackShelfSlot().getRack()));
        root.appendChild(createElement(doc , SUBRACK_NODENAME, 
                this.getSubRack()));

        root.appendChild(createElement(doc , SERIAL_NRO_NODENAME, 
                this.getSerialNro()));

        root.appendChild(createElement(doc , SHELF_NODENAME, 
                this.getRackShelfSlot().getShelf()));
        root.appendChild(createElement(doc , SLOT_NODENAME, 
                this.getRackShelfSlot().getSlot()));
        root.appendChild(createElement(doc , UNIT_TYPE_NODENAME, 
                this.getUnitType()));
        root.appendChild(createElement(doc , UNIT_NUMBER_NODENAME, 
                this.getNumber()));
        root.appendChild(createElement(doc , VARIANT_NODENAME, 
                this.getVariant()));
        root.appendChild(createElement(doc , UNIT_NAME_NODENAME, 
                this.getUnitName()));
        root.appendChild(createElement(doc , DIST_NAME_NODENAME, 
                this.getDistName()));
        root.appendChild(createElement(doc , MANUFACTURER_NODENAME, 
                this.getManufacturer()));
        root.appendChild(createElement(doc , LED_COLOUR_NODENAME, 
                this.getLedColour()));
        // Null commissioned status means the value is not known, so the _commissioned node is left
        // out entirely instead of being written as FALSE.
        if (this.getCommissionedStatus() != null) {
            if (this.getCommissionedStatus()) {
                root.appendChild(
                        createElement(
                                doc, 
                                COMMISSIONED_NODENAME, 
                                COMMISSIONED_TRUE_NODEVALUE));

            } else {
                root.appendChild(
                        createElement(
                                doc, 
                                COMMISSIONED_NODENAME, 
                                COMMISSIONED_FALSE_NODEVALUE));
            }
        } // attribute is not mandatory so it ok not to have value :)
        return root;
    } // getRoot
      
  
    /**
     * Remove unit id from contained relation.
     * 
     * @param unitId
     *            a unit id to be removed from contained relation
     */
    protected void doRemoveContainedRelationUnitId(
            final int unitId) {
    	// The relation id lists are guarded by their own monitors, the same ones that
    	// getRelatedUnits, getRelatedUnitIds and getContainedUnits hold while they read.
    	synchronized (this.myRelationContainedUnitIds) {
    	// remove(Object) is used, so the id is removed by value and not by index. Only the first
    	// matching entry goes.
    	this.myRelationContainedUnitIds.remove(Integer.valueOf(unitId));
    	}
    } // containedRelationDeleted    
    
    /**
     * Remove relation unit id from the myRelationList. 
     * This method is made for the use of BTSConfigurationManager only. 
     * 
     * @param unitId
     *            unit id to be removed from relations
     */
    protected void doRemoveRelationUnitId(final int unitId) {
    	synchronized (this.myRelationUnitIds) {
    	this.myRelationUnitIds.remove(Integer.valueOf(unitId));
    	}
    } // doRemoveRelationUnitId    
    
    
    /**
     * This method removes the cell group relation from this unit. 
     * This method is used by the model manager only.
     * 
     * @param cellGroup
     *            CellGroup to be removed from cell group list of this unit
     */
    protected void doRemoveCellGroupRelation(final CellGroup cellGroup) {
        // The cell group list has no synchronization, unlike the relation id lists.
        this.myCellGroup.remove(cellGroup);
    }  // doRemoveCellGroupRelation    
	

    /**
     * This method adds the cell group relation from this unit. 
     * This method is used by the model manager only.
     * 
     * @param cellGroup 
     *            CellGroup to be added to cell group list of this unit
     */
    protected void doAddCellGroupRelation(final CellGroup cellGroup) {
        this.myCellGroup.add(cellGroup);
    } // doAddCellGroupRelation
    
    /**
     * This method adds a contained unit id to relation list. 
     * This method is used by the model manager only.
     * 
     * @param unitId
     *            id to be added to contained relations
     */
    protected void doAddContainedRelationUnitId(final int unitId) {
    	synchronized (this.myRelationContainedUnitIds) {
    	// Duplicates are not checked, so adding an id twice makes the unit appear twice in
    	// getContainedUnits().
    	this.myRelationContainedUnitIds.add(Integer.valueOf(unitId));
    	}
    } // doAddContainedRelationUnitId
	
    /**
     * This method sets parent unit id for this unit. 
     * This method is used by the model manager only.
     * 
     * @param id
     *            ID to be set as parent of this unit
     */
    protected void doSetParentUnitId(final int id) {
        this.myParentUnitId = id;
    } // doSetParentUnitId    
	
    /**
     * This method adds a relation unit id to relation list. 
     * This method is used by the model manager only.
     * 
     * @param unitId 
     *            id to be added to relation unit list
     */
    protected void doAddRelationUnitId(final int unitId) {
    	synchronized (this.myRelationUnitIds) {
    	// Duplicates are not checked here, unlike doAddRelationCellId.
    	this.myRelationUnitIds.add(Integer.valueOf(unitId));
    	}
    }  // doAddRelationUnitId

    /**
     * Maps a state value to its xml node value.
     * 
     * @param intValue
     *            state value
     * @return node value, or the unknown value if not mapped
     */
    protected static final String nodeValueOf(final int intValue) {
        // Any int without an entry, including the -1 the default constructor uses for every state,
        // becomes "Coreasset_Unknown" and never null. getRoot() therefore always writes text into
        // the state nodes.
        final String value = myNodeValueMap.get(new Integer(intValue));
        return (value == null) 
        ? "Coreasset_Unknown" 
                : value;
    } // nodeValueOf

    /**
     * returns myCellIds.
     * 
     * @return list of cell ids of relation unit cell
     */
    protected final List<Integer> doGetRelationCellIds() {
        return this.myCellIds;
    }

    /**
     * deletes attribute provided by parameter id from the unit.
     * 
     * @param intCellId
     *            the cell id to be deleted
     */
    protected final void doDeleteRelationCellId(
            final int intCellId) {
        this.myCellIds.remove(Integer.valueOf(intCellId));
    } // deleteCellId    
    
    
    /**
     * Sets unit portion site id.
     *
     * @param intSiteId
     *            Not null attribute
     */
    protected final void doSetSiteId(final int intSiteId) {
        this.mySiteId = intSiteId;
    } // setSiteId
    
    /**
     * Sets manufacturer serial number.
     *
     * @param strSerialNro
     *            Serial number of physical unit
     */
    protected final void doSetSerialNro(final String strSerialNro) {
        this.mySerialNro = strSerialNro;
    } // setSerialNro
    
    
    /**
     * Sets unit type such as fecap, fsmb, flta etc.
     *
     * @param strUnitType
     *            Product type
     */
    protected void doSetUnitType(final String strUnitType) {
        this.myUnitType = strUnitType;
    } // setUnitType

    /**
     * Sets unit slot number.
     *
     * @param intSlot
     *            Slot number where the unit is inserted.
     *            Value 0 means that the unit is part of RRH/TAC.
     */
    protected void doSetSlot(final int intSlot) {
        this.myRackShelfSlot.setSlot(intSlot);
    } // setSlot
    
    /**
     * Sets unit shelf number.
     *
     * @param intShelf
     *            Shelf number where the unit is inserted.
     *            Value 0 means that the unit is part of RRH/TAC.
     */
    protected void doSetShelf(final int intShelf) {
        this.myRackShelfSlot.setShelf(intShelf);
    } // setShelf    
    
    /**
     * Sets unit rack number.
     *
     * @param intRack
     *            Rack number where the unit is inserted.
     *            Value 0 means that the unit is part of RRH/TAC.
     */
    protected void doSetRack(final int intRack) {
        this.myRackShelfSlot.setRack(intRack);
    } // setRack
    
    /**
     * Sets unit slot in subrack.
     *
     * @param intSubRack
     *            Slot number where the unit is inserted.
     *            Value 0 means that the unit is part of RRH/TAC.
     */
    protected final void doSetSubRack(final int intSubRack) {
        this.mySubRack = intSubRack;
    } // setSubRack    

    
    /**
     * Sets FRU product code.
     *
     * @param strProductCode
     *            (Only in FRU: Product code + Plug-in Unit version
     *            visible on Cartolina serigraphies)
     */
    protected void doSetProductCode(final String strProductCode) {
        this.myProductCode = strProductCode;
    } // setProductCode
    
    
    /**
     * Sets exist status of unit.
     *
     * @param blnExist
     *            If unit is to be deleted or is it available,
     *            True unit is supposed to be found in the BTS, otherwise
     *            False.
     */
    protected void doSetExist(final boolean blnExist) {
        this.myExist = blnExist;
    } // setExist    
    
    /**
     * Sets value for cabinetId.
     *
     * @param intCabinetId
     *            Running number of cabinet in BTS,0 if not in use
     */
    protected final void doSetCabinetId(final int intCabinetId) {
        this.myCabinetId = intCabinetId;
    } // setCabinetId    
    
    
    /**
     * Sets HW version.
     *
     * @param strHWVersion
     *            Hardware version of unit
     */
    protected final void doSetHWVersion(final String strHWVersion) {
        this.myHWVersion = strHWVersion;
    } // setHWVersion
 
    /**
     * Sets software state of unit.
     *
     * @param intSWState
     *            State of unit software from SWSTate enumeration if
     *            available, otherwise KErrNone.
     */
    protected final void doSetSWState(final int intSWState) {
        this.mySWState = intSWState;
    } // setSWState    

    /**
     * Sets number of unit.
     *
     * @param intNumber
     *            Running number instance in BTS (e.g. 10 for FHFA10)
     */
    protected void doSetNumber(final int intNumber) {
        this.myNumber = intNumber;
    } // setNumber
    
    /**
     * Sets variant of unit.
     *
     * @param strVariant
     *            Unit variation information
     */
    protected void doSetVariant(final String strVariant) {
        this.myVariant = strVariant;
    } // setVariant
   
    /**
     * Sets distribution name of unit.
     *
     * @param strDistName
     *            "Sales name" of unit from distribution units.ini
     *            (e.g. "F21")
     */
    protected void doSetDistName(final String strDistName) {
        this.myDistName = strDistName;
    } // setDistName    
    
    /**
     * Sets unit name.
     *
     * @param strUnitname
     *            "Technical name" of unit from distribution units.ini (e.g
     *            "FHFA 21 42")
     */
    protected void doSetUnitName(final String strUnitname) {
        this.myUnitname = strUnitname;        
    } // setUnitName    
    
    
    /**
     * Sets manufacturer name of unit.
     *
     * @param strManufacturer
     *            Name of manufacturer
     */
    protected final void doSetManufacturer(final String strManufacturer) {
        this.myManufacturer = strManufacturer;
    } // setManufacturer   
    
    /**
     * Sets unit state of unit.
     *
     * @param intState
     *            Unit state according definition in UnitState.txt
     */
    protected final void doSetState(final int intState) {
        this.myState = intState;
    } // setState
    
    /**
     * Sets operational state of unit.
     *
     * @param intOperationalState
     *            the operational state of unit
     */
    protected final void doSetOperationalState(
    		final int intOperationalState) {
        this.myOperationalState = intOperationalState;
    } // setOperationalState    

    /**
     * Sets blockingstate of unit.
     * 
     * @param intBlockingState
     *            the blocking state of unit
     */
    protected final void doSetBlockingState(
    		final int intBlockingState) {
        this.myBlockingState = intBlockingState;
    } // setBlockingState    
    
    /**
     * Sets led colour of SUS.
     * 
     * @param ledColour
     *            Colour of the led
     */
    protected final void doSetLedColour(final String ledColour) {
        this.myLedColour = ledColour;
    } // setLedColour    
    
    /**
     * Do set commissioned status.
     * 
     * @param commStatus
     *            status to commission or decommission
     */
    protected final void doSetCommissionedStatus(
            final Boolean commStatus) {
        this.myCommissionedStatus = commStatus;
    } // setCommissionedStatus     
    
    /**
     * Do set memo about input voltage
     * @param inputVoltage
     *            input voltage
     */
    protected final void doSetInputVoltage(InputVoltage inputVoltage) {
        this.myInputVoltage = inputVoltage;
    } // doSetInputVoltage
    
    /**
     * getter for site id.
     * 
     * @return id of site
     */
    protected final int doGetSiteId() {
        return this.mySiteId;
    } // doGetSiteId
    
    
    /**
     * adds a new cell id to myCellIds.
     *
     * @param intCellId
     *            id of cell
     */
    protected final void doAddRelationCellId(
            final int intCellId) {

        final Integer integer = Integer.valueOf(intCellId);
        // Cell ids are kept unique, so adding an id twice leaves a single entry.
        if (!this.myCellIds.contains(integer)) {
            this.myCellIds.add(integer);
        }

    } // doAddRelationCellId
    
    
    /**
     * Waits until the HW model is ready.
     */
    private void checkAndBlockWhileHWModelBuild() {
        
 
        // The callers are the block and unblock workers, so this wait holds up only the worker
        // thread and not the thread that called block() or unblock().
        myLogger.debug("checkblock start.");
        // The loop has no timeout, so it returns only once the configuration manager reports the
        // HW model ready. It polls every 100 ms.
        while (!myBTSConfigurationManager.isHWModelReady()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop keeps waiting. The interrupt does not end
                // the wait, and the thread's interrupt flag is not restored.
                myLogger.debug("rebuild model, sleep", e);
            }
        }
        myLogger.debug("checkblock released.");
        
        
    } // checkAndBlockWhileHWModelBuild
    // -----------------------------
    // Implementation of interface
    // -----------------------------
    
    /**
     * Cabinet Id.
     *
     * @return The cabinet id value
     */
    @Override
    public final int getCabinetId() {
        return this.myCabinetId;
    } // getCabinetId

    /**
     * Does the unit exists at BTS or is it destroyed there.
     *
     * @return whether the unit exists
     */
    @Override
    public final boolean getExist() {
        return this.myExist;
    } // getExist

    /**
     * Value of Serial number.
     *
     * @return Serial number of physical unit
     */
    @Override
    public final String getSerialNro() {
        return this.mySerialNro;
    } // getSerialNro
        

    /**
     * Sub rack number.
     *
     * @return Slot number where the unit is inserted.
     *         Value 0 means that the unit is part of RRH/TAC.
     */
    @Override
    public final int getSubRack() {
        return this.mySubRack;
    } // getSubRack
    
        
    /**
     * Value of product Type.
     *
     * @return String of product Type.
     */
    @Override
    public final String getUnitType() {
    
        return this.myUnitType;
    } // getUnitType
        

    /**
     * Value of hardware version.
     *
     * @return Hardware version of unit.
     */
    @Override
    public final String getHWVersion() {
        return this.myHWVersion;
    } // getHWVersion
        


    /**
     * getter for links.
     *
     * @return All Link relations of self
     */
    @Override
    public final List<Link> getLinks() {
        return this.myLinks;
    } // getLinks
        

    /**
     * A wrapper.
     *
     * @return input voltage
     */
    public final InputVoltage getInputVoltage() {
        return this.myInputVoltage;
    } // getInputVoltage
    

    /**
     * getter for link by id.
     * @param intId id of link
     * @return the link or null if not found
     */
    @Override
    public final Link getLink(final int intId) {
        
        for (int i = 0; i < this.myLinks.size(); i++) {
            final Link link = this.myLinks.get(i);
            if (link.getId() == intId) {
                return link;
            }
        }
        return null;
    } // getLink

    /**
     * Adds a link to myLinks.
     * @param link link to be added to myLinks
     */
    protected final void doAddLink(final Link link) {
        
        // Null links are ignored without any message.
        if (link != null && this.myLinks != null) {
            this.myLinks.add(link);
        }
        
    } // doAddLink
    
    
    /**
     * Deletes the object from the list of links.
     * 
     * @param link link to be deleted.
     */
    protected final void doDeleteLink(final Link link) {

        if (link != null && this.myLinks != null) {
            this.myLinks.remove(link);
        }
        
    } // deleteLink
    

    /**
     * Getter for product code.
     *
     * @return Product code + Plug-in Unit version visible on
     *         Cartolina serigraphies
     */
    @Override
    public final String getProductCode() {
        return this.myProductCode;
    } // getProductCode

    /**
     * Set object name.
     * 
     * @param strUnitName
     *            name of unit
     */
    @Override
    public final void setName(final String strUnitName) {
        this.myName = strUnitName;
    } // setName
    

    /**
     * Getter for object name.
     *
     * @return name of unit
     */
    @Override
    public final String getName() {
        return this.myName;
    } // getName
    

    /**
     * Blocks unit.
     * @param listener .
     */
    @Override
    public void block(final ChangeStateListener listener) {
        
        // Only the online model can talk to the BTS. Editable copies are offline, so blocking one
        // is rejected before any scenario is created.
        if (this.isEditable()) {
            throw new UnsupportedOperationException(
                    "Cannot block editable unit");
        }
        
        // The request and reply exchange runs in a CoreAssetThread so that block() returns right
        // away. The listener is told about progress through stateChangeRequestAccepted,
        // stateChangeRequestDenied and stateChangeFailed from construct(). It gets
        // stateChangeCompleted only from finished().
        final CoreAssetThread worker = new CoreAssetThread() {
            
            // This runs on the worker thread started at the end of block(), not on the caller's
            // thread. The result is a Boolean: true only when the BTS acknowledges the request and
            // then reports block operations completed with code 36. Every other path has already
            // told the listener about the failure and returns false.
            protected Object construct() {

                int seqNumber = 0 ;
                BTSMessage response = null;

                // While a snapshot is being opened, no request is sent. No scenario has been
                // created yet at this point, so nothing needs deleting.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return false;
                }
                
                // Each request gets its own scenario sequence number. Every reply is read by that
                // number, and every exit path below deletes the scenario so that none are left
                // open.
                seqNumber =
                    myConnection.createScenario();
                // The same request class serves block and unblock. Only the last argument differs:
                // 12 here and 13 in unblock(). The 56 is passed unchanged in both.
                ChangeObjectBlockingStateRequest blockRequest
                = new ChangeObjectBlockingStateRequest(
                        seqNumber,
                        UnitImpl.this.getId(),
                        56,
                        12);
                myConnection.sendToBTS(blockRequest);
                
                response = myConnection.receiveFromBTS(seqNumber);
                // The unauthorized check runs before the Ack check, so an unauthorized reply is
                // reported as code 117 and never reaches the Ack handling.
                if (response != null && response.isUnauthorized()) {
                    myConnection.deleteScenario(seqNumber);
                    listener.stateChangeFailed(117);
                    myLogger.error("Unit block unauthorized.");
                    return false;
                }

                if (response instanceof Ack) {

                    
                    final Ack ackResponse =
                        (Ack) response;
                    
                    // A negative Ack passes the BTS's own nack reason to the listener as a denial,
                    // not as a failure code.
                    if (ackResponse.getAck() == false) {
                        // BTS does not accept the request
                        listener.stateChangeRequestDenied(
                                ackResponse.getNackReason());

                        myConnection.deleteScenario(seqNumber);
                        
                        return false;
                    }

                    // Acceptance is reported before the final result is known. The same scenario
                    // then waits for a second reply carrying the outcome.
                    listener.stateChangeRequestAccepted();

                    
                    response = myConnection.receiveFromBTS(seqNumber);
    
                    if (response instanceof BlockOperationsCompleted) {

                        final BlockOperationsCompleted blockOperResponse =
                            (BlockOperationsCompleted) response;
    
                        final int successCode = 
                            blockOperResponse.getSuccessCode();
    
                        // The scenario is deleted as soon as the completion message is read,
                        // whatever its success code.
                        myConnection.deleteScenario(seqNumber);
                        
                        // Only success code 36 counts as success. Any other code is passed to the
                        // listener unchanged.
                        if (successCode == 36) {
    
                            return true;
                        } else {
                            
                            // On failure the method waits until the HW model has been rebuilt
                            // before reporting. The listener therefore sees the failure only once
                            // the model is consistent again.
                            checkAndBlockWhileHWModelBuild();
                            listener.stateChangeFailed(successCode);

                            return false;
                        } // if successCode is SUCCESS
    
                    } // if response is BlockOperationsCompleted
                } // if response is Ack

                // This point is reached when the first reply was neither an unauthorized reply nor
                // an Ack, or when the reply after an accepted Ack was not a
                // BlockOperationsCompleted. The scenario is still open on both paths.
                myConnection.deleteScenario(seqNumber);
                
                checkAndBlockWhileHWModelBuild();
                // A missing reply (null) is reported as 87. Any other unexpected message type is
                // reported as 28.
                if (response == null) {
                    listener.stateChangeFailed(87);
                } else {
                    listener.stateChangeFailed(28);
                }

                return false;

            } // construct
            

            @Override
            protected void finished() {
                // finished() also waits for the HW model before it reads the result.
                // stateChangeCompleted is therefore delivered only against a ready model.
                try {
                    checkAndBlockWhileHWModelBuild();
                    // If get() throws, for example because construct() ended with an exception,
                    // the listener receives failure code 30 instead of staying silent.
                    if (((Boolean)this.get()).booleanValue()) {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e) {
                    myLogger.error("block finished", e);
                    listener.stateChangeFailed(30);
                }
                
 
                
            } // finished
            
        };
        
        // and, finally, start the worker, and we're done
        worker.start();
        
    } // block
  
    

    /**
     * Unblocks unit.
     * @param listener .
     */
    @Override
    public void unblock(final ChangeStateListener listener) {
        
        if (this.isEditable()) {
            throw new UnsupportedOperationException(
                    "Cannot unblock editable unit");
        }
        
        final CoreAssetThread worker = new CoreAssetThread() {
            
            // This mirrors block.construct() step for step, with the same result codes and rules.
            // The differences are that the scenario is created with createScenario(true) and the
            // request carries 13 instead of 12.
            protected Object construct() {
                
                
                int seqNumber = 0 ;
                BTSMessage response = null;
                
                
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return false;
                }
                

                // The scenario here is created with the true flag, unlike block(), which uses the
                // no-argument form.
                seqNumber =
                    myConnection.createScenario(true);
                ChangeObjectBlockingStateRequest unblockRequest
                = new ChangeObjectBlockingStateRequest(
                        seqNumber,
                        UnitImpl.this.getId(),
                        56,
                        13);
                myConnection.sendToBTS(unblockRequest);
                
                response = myConnection.receiveFromBTS(seqNumber);
                if (response != null && response.isUnauthorized()) {
                    myConnection.deleteScenario(seqNumber);
                    listener.stateChangeFailed(117);
                    myLogger.error("Unit unblock unauthorized.");
                    return false;
                }

                
                if (response instanceof Ack) {
    
                
                    final Ack ackResponse =
                        (Ack) response;
                    
                    if (ackResponse.getAck() == false) {
                        // BTS does not accept the request
                        listener.stateChangeRequestDenied(
                                ackResponse.getNackReason());

                        myConnection.deleteScenario(seqNumber);
                        
                        return false;
                    } // when BTS does not accept the request

                    listener.stateChangeRequestAccepted();
                    
                    response = myConnection.receiveFromBTS(seqNumber);
    
                    if (response instanceof BlockOperationsCompleted) {

                        final BlockOperationsCompleted blockOperResponse =
                            (BlockOperationsCompleted) response;
    
                        final int responseCode = 
                            blockOperResponse.getSuccessCode();
    
                        myConnection.deleteScenario(seqNumber);
                        
                        // As in block(), only success code 36 counts as success, and the scenario
                        // has already been deleted at this point.
                        if (responseCode == 36) {
    
                            return true;
                        } else {
                            
                            checkAndBlockWhileHWModelBuild();
                            listener.stateChangeFailed(responseCode);

                            return false;
                        } 
    
                    } 
    
                }

                // This is reached only when no valid Ack and completion pair arrived. The scenario
                // is deleted here, and the failure is reported after the HW model is ready.
                myConnection.deleteScenario(seqNumber);
                
                checkAndBlockWhileHWModelBuild();
                if (response == null) {
                    listener.stateChangeFailed(87);
                } else {
                    listener.stateChangeFailed(28);
                }

                return false;
 
            } // construct
            

            // This mirrors block.finished(). An exception from get() becomes failure code 30.
            @Override
            protected void finished() {
                try {
                    checkAndBlockWhileHWModelBuild();
                    if (((Boolean)this.get()).booleanValue()) {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e) {
                    myLogger.error("unblock finished", e);
                    listener.stateChangeFailed(30);
                }
                
 
            }
            
        };
        
        // and, finally, start the worker, and we're done
        worker.start();
        
    } // unblock    

    /**
     * Method getSubUnit.
     *
     * @param intId
     *            Running number of sub unit in BTS
     * @return SubUnit
     */
    @Override
    public SubUnit getSubUnit(final int intId) {

        for (int i = 0; i < this.mySubUnits.size(); i++) {
            final SubUnit subUnit = this.mySubUnits.get(i);
            if (subUnit.getId() == intId) {
                return subUnit;
            }
        }
        return null;

    } // getSubUnit

    /**
     * doAddSubUnit.
     *
     * @param subUnit
     *            sub unit
     */
    protected final void doAddSubUnit(final SubUnit subUnit) {
    
        // A null sub unit is ignored here, while addSubUnit logs an error for it.
        if (subUnit != null) {

            if (this.mySubUnits != null) {
                this.mySubUnits.add(subUnit);
            }
        }    
    } // doAddSubUnit

    /**
     * deletes the sub unit of this unit.
     *
     * @param subUnit
     *            Sub unit to be deleted from unit
     */
    protected final void doDeleteSubUnit(final SubUnit subUnit) {
    
        if (subUnit != null) {
            if (this.mySubUnits != null) {
                this.mySubUnits.remove(subUnit);
            }
        }
    } // doDeleteSubUnit

    /**
     * Returns a sorted copy of the sub units.
     *
     * @return List
     */
    @Override
    public List<SubUnit> getSubUnits() {

        // The clone cast assumes mySubUnits is an ArrayList, which every constructor guarantees.
        // The shallow copy lets the sort run without reordering the stored list, while the SubUnit
        // objects themselves are shared with the caller.
        final List<SubUnit> returnList = 
            (ArrayList<SubUnit>) (((ArrayList<SubUnit>) this.mySubUnits).clone());
        Collections.sort(returnList, this.mySubUnitComparator);
        return returnList;
    } // getSubUnits()


    /**
     * Getter for unit number.
     *
     * @return int number
     */
    @Override
    public final int getNumber() {
        return this.myNumber;
    } // getNumber    
        
    /**
     * Getter for variant.
     *
     * @return String variant
     */
    @Override
    public final String getVariant() {
        return this.myVariant;
    } // getVariant    
    
    /**
     * Getter for unit name.
     *
     * @return String Technical name of unit from distribution units.ini
     *         (e.g "FHFA 21")
     */
    @Override
    public final String getUnitName() {
        return this.myUnitname;
    } // getUnitName    
    
    /**
     * Getter for distribution name.
     *
     * @return String Sales name of unit from distribution units.ini
     *         (e.g "F21")
     */
    @Override
    public final String getDistName() {
        return this.myDistName;
    } // getDistName    
     
    /**
     * Getter for manufacturer.
     *
     * @return String Manufacturer name
     */
    @Override
    public final String getManufacturer() {
        return this.myManufacturer;
    } // getManufacturer    
    
    /**
     * Method getSWState.
     *
     * @return int SWState according enumeration SWState if available,
     *         otherwise KConfErrSwStateNotSupported
     */
    @Override
    public final int getSWState() {
        return this.mySWState;
    } // getSWState

    /**
     * get operational state.
     *
     * @return int operational state
     */
    @Override
    public final int getOperationalState() {
        return this.myOperationalState;
    } // getOperationalState
    
    
    /**
     * Unit State of unit.
     *
     * @return int "unit state" value according UnitState.txt
     */
    @Override
    public final int getState() {
        return this.myState;
    } // getState


    /**
     * get blocking state.
     *
     * @return Blocking state
     */
    @Override
    public final int getBlockingState() {
        return this.myBlockingState;
    } // getBlockingState    

    
    /** 
     * Create an editable copy of this object.
     * 
     * @return editable copy of this object
     * @throws UnsupportedOperationException
     *             if already editable
     */
    @Override
    public Unit getEditableCopy() {
        // A copy of a copy is refused, so every editable unit comes straight from an online one.
        if (this.isEditable()) {
            throw new UnsupportedOperationException(
                    "This unit is already editable");            
        }
        
        // The parent id is set after construction because the constructor chain always resets it
        // to -1.
        final Unit u = new UnitImpl(this);
        ((UnitImpl) u).doSetParentUnitId(this.getParentUnitId());
        return u;
    } // getClone  
    
    /**
     * Get Rack Shelf Slot.
     *
     * @return Slot enum object.
     */
    @Override
    public final RackShelfSlot getRackShelfSlot() {
        return this.myRackShelfSlot;
    } // getRackShelfSlot
    

    /**
     * Returns the site containing this unit.
     *
     * @return The site or null if it doesn't have a site.    
     */
    @Override
    public Site getSite() {
        // An editable unit answers from its own field, which stays null until setSite is called.
        // An online unit asks the configuration manager.
        return this.isEditable() 
        ? this.mySite 
                : this.myBTSConfigurationManager.getSite();
    } // getSite

    /**
     * This is responsible for updating the attributes of this unit.
     *
     * @param btsConfigObject
     *            Object calling update of this
     */
    @Override
    protected final void update(final BTSConfigObject btsConfigObject) {
    
        // The null check is redundant because instanceof is already false for null. A null or
        // foreign object is only logged, and this unit stays unchanged.
        if (!(btsConfigObject instanceof UnitImpl) 
                || !(btsConfigObject != null)) {
            this.myLogger.error("Unable to update Unit using " 
                    + btsConfigObject);
        } else {
            try {
                
                final UnitImpl newUnit =
                    (UnitImpl) btsConfigObject;
                
                /*
                 * Don't touch the children (myLinks, mySubUnits).
                 * 
                 */
                this.doSetSiteId(newUnit.doGetSiteId());
                this.doSetCabinetId(newUnit.getCabinetId());
                this.doSetId(newUnit.getId());
                this.setObjectType(newUnit.getObjectType());

                this.doSetExist(newUnit.getExist());
                
                this.doSetProductCode(newUnit.getProductCode());
                // The rack, shelf and slot values are written into the existing RackShelfSlot, so
                // the object that holders of getRackShelfSlot() already have stays current.
                this.myRackShelfSlot.setRack(newUnit.getRackShelfSlot().getRack());
                this.doSetSerialNro(newUnit.getSerialNro());
                this.myRackShelfSlot.setShelf(newUnit.getRackShelfSlot().getShelf());
                this.myRackShelfSlot.setSlot(newUnit.getRackShelfSlot().getSlot());
                this.doSetUnitType(newUnit.getUnitType());
                this.doSetUnitName(newUnit.getUnitName());
                this.doSetHWVersion(newUnit.getHWVersion());
                this.doSetSWState(newUnit.getSWState());
                this.doSetManufacturer(newUnit.getManufacturer());
                this.doSetNumber(newUnit.getNumber());
                this.doSetVariant(newUnit.getVariant());                
                this.doSetSubRack(newUnit.getSubRack());             
                this.doSetState(newUnit.getState());
                this.doSetOperationalState(newUnit.getOperationalState());
                this.doSetBlockingState(newUnit.getBlockingState());
                 
                this.doSetLedColour(newUnit.getLedColour());
                this.doSetCommissionedStatus(
                        newUnit.getCommissionedStatus());

                this.doSetCustomAttributes(
                    newUnit.getCustomAttributes());

                this.doSetInputVoltage(newUnit.getInputVoltage());
                
    
            } catch (Exception e) {
                // Any exception is only logged, and fields already copied before it keep their new
                // values. An update can therefore be left half applied.
                this.myLogger.error(e.toString());
            }
        }

    } // update()

	    
    /** 
     * Get cells for this unit.
     * 
     * @return list of cells
     */
    @Override
    public List<Cell> getCells() {

        // An editable unit answers from its own cell list.
        if (this.isEditable()) {
            return this.myCells;
        }
        final List<Cell> cells = new ArrayList<Cell>(10);
        for (int i = 0; i < this.myCellIds.size(); i++) {
            final Integer someInteger = this.myCellIds.get(i);
            // Cell ids with no matching cell in the site are skipped, so the result can be shorter
            // than the id list.
            final Cell someCell = this.myBTSConfigurationManager.
                getSite().getCell(someInteger);
            if (someCell != null) {
                cells.add(someCell);
            }
        } 
        return cells;
    } // getCells
    
    /**
     * {@inheritDoc}
     *
     * @return String Getter for the led colour
     */
    @Override
    public String getLedColour() {
        return this.myLedColour;
    } // getLedColour    
    
    /**
     * Getter for commissioned status.
     * 
     * @return Boolean status. Null can be returned if the attribute is not
     *         write-gettable
     */
    @Override
    public Boolean getCommissionedStatus() {
        return this.myCommissionedStatus;
    } // getCommissionedStatus   
    
    /**
     * Return list of cell group.
     * 
     * @return List of cell groups 
     */
    @Override
    public List<CellGroup> getCellGroups() {
       return this.myCellGroup;
    } // getCellGroups



    
    /**
     * Getter for relationUnit.
     *
     * @return List 
     */
    @Override
    public List<Integer> getRelatedUnitIds() {
    	// A copy is made under the lock, so callers can iterate over it while relations change.
    	synchronized (this.myRelationUnitIds) {
    	return new ArrayList<Integer>(this.myRelationUnitIds); 
    	}
    }   // getRelationUnitIds  
    

    /**
     * Returns relation units this unit is related to.
     *
     * @return list of related units else an empty list
     *
     */
    @Override
    public List<Unit> getRelatedUnits() {

        // In editable mode the internal list is returned directly, and changes made through it
        // change this unit.
        if (this.isEditable()) {
            return this.myRelatedUnits;
        } // else
        
        final List<Unit> returnUnits = new ArrayList<Unit>();
        
        try {
        	// The lock keeps the id list from changing while it is iterated. Ids with no matching
        	// unit in the cabinet are logged and skipped rather than failing the call.
        	synchronized (this.myRelationUnitIds) {

            final Cabinet cabinet = 
                this.myBTSConfigurationManager.getSite().getCabinet();

            final Iterator<Integer> unitIter = 
                this.myRelationUnitIds.iterator();
            while (unitIter.hasNext()) {
                final Integer unitId = unitIter.next();

                final Unit unit = 
                    cabinet.getUnit(unitId.intValue());

                if (unit != null) {
                    returnUnits.add(unit);
                } else {
                    // Let's log and return just the units we can find...
                    this.myLogger.debug(
                            "Mismatch unit relation with id " 
                            + unitId 
                            + ", myId is " + this.getId());
                    }
            } // while
            } // sync
        } catch (Exception e) {
            this.myLogger.warn("Unexpected during relation unit " 
                    + "relation search. ", e);
        }
        
        return returnUnits;
        
    } // getRelationUnits
    
    
    /**
     * Getter for contained units.
     *
     * @return List from relationContainedUnitIds
     */
    @Override
    public List<Integer> getContainedUnitIds() {
    	
    	if (this.isEditable()) {
    		
    		final List<Integer> ids = new ArrayList<Integer>();
    				
    		// In editable mode the ids come from the live contained units and duplicates are
    		// dropped, so the result is a new list each time.
    		for (Unit unit : this.getContainedUnits()) {
    			final int id = unit.getId();
    			if (!ids.contains(id)) {
    				ids.add(Integer.valueOf(id));
    			}
    		}
    		
    		return ids;
    		
    	} else {
    		// In online mode the internal list itself is returned, not a copy, and without taking
    		// its lock.
    		return this.myRelationContainedUnitIds; 
    	}
    	
    } // getContainedUnitIds  

    
    /**
     * Getter for enclosing units.
     *
     * @return List from relationContainedUnits
     */
    @Override
    public List<Unit> getContainedUnits() {
        
        if (this.isEditable()) {
            return this.myContainedUnits;
        }

        final List<Unit> returnUnits = new ArrayList<Unit>();

        try {
        	// This works like getRelatedUnits(): it holds the contained-id lock while iterating,
        	// skips unknown ids, and returns a fresh list.
        	synchronized (this.myRelationContainedUnitIds) {

            final Site site = 
                this.myBTSConfigurationManager.getSite();

            final Cabinet cabinet = site.getCabinet();

            final Iterator<Integer> unitIter = 
                this.myRelationContainedUnitIds.iterator();
            while (unitIter.hasNext()) {
                final Integer unitId = unitIter.next();

                final Unit unit = 
                    cabinet.getUnit(unitId.intValue());

                if (unit != null) {
                    returnUnits.add(unit);
                } else {
                    // Let's log and return just the units we can find...
                    this.myLogger.debug(
                            "Mismatch unit contained relation with id " 
                            + unitId 
                            + ", myId is " + this.getId());
                    }
            } // while
        	}
        } catch (Exception e) {
            this.myLogger.warn("Unexpected during relation unit " 
                    + "relation search. ", e);
        }

        return returnUnits;
        
    } // getContainedRelation    

    
    /**
     * Getter for parent unit id.
     *
     * @return int returns id of parent unit
     */
    @Override
    public int getParentUnitId() {
        return this.myParentUnitId;
    } // getParentUnitId
    
    /**
     * Adds a sub unit contained in this unit.
     *
     * @param subUnit
     *            Sub unit to add
     */
    @Override
    public void addSubUnit(final SubUnit subUnit) {
        
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(
            "Operation not supported in online model");
        }

        if (subUnit != null) {
            // An id of -1 marks a sub unit that has no id yet. Only SubUnitImpl instances get an
            // id from the site.
            if (subUnit.getId() == -1) {
                if (subUnit instanceof SubUnitImpl) {
                    if (this.mySite != null) {
                        ((SubUnitImpl) subUnit).doSetId(
                                this.mySite.getAvailableId());
                            myLogger.debug(
                                    "Assigned id " 
                                    + subUnit.getId() 
                                    + " to sub unit " 
                                    + subUnit.getName()
                            );
                    } else {
                        // Without a site the sub unit is still added and announced, but with id
                        // -1.
                        this.myLogger.error(
                        "Cannot assign id to a sub unit " 
                        + "because site has not been set for the " 
                        + "parent unit");
                    }
                }
            }
            // The parent link is set before the child-added notification, so listeners already see
            // the sub unit attached. The 14 is the value passed with both the child-added and the
            // child-removed notifications.
            subUnit.setParentUnit(this);
            this.mySubUnits.add(subUnit);
            this.sendChildAdded(
                    subUnit.getId(), 
                    14);
            
            } else {
                this.myLogger.error("Cannot add null sub unit");
            }
        } // addSubUnit

    /**
     * deletes a sub unit contained in this unit.
     *
     * @param subUnit
     *            Sub unit to delete
     */
    @Override
    public void deleteSubUnit(final SubUnit subUnit) {
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        if (subUnit != null) {
            // The removal is announced while the sub unit is still in the list. After that the sub
            // unit announces its own removal and is then destroyed, so it must not be used after
            // this call.
            this.sendChildRemoved(
                    subUnit.getId(), 
                    14);
            this.mySubUnits.remove(subUnit);
            subUnit.sendObjectRemoved();
            subUnit.destroy();
        } else {
             this.myLogger.error("Cannot delete null sub unit");
        }
    } // deleteSubUnit
    
    /**
     * Deletes a sub unit contained in this unit.
     *
     * @param id
     *            running number of sub unit to delete
     */
    @Override
    public void deleteSubUnit(final int id) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
         // A null from getSubUnit for an unknown id reaches deleteSubUnit, which only logs it.
         this.deleteSubUnit(this.getSubUnit(id));
    
    } // deleteSubUnit
    
    /**
     * Sets unit number.
     *
     * @param number
     *            unit number
     */
    @Override
    public void setNumber(final int number) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  

        this.doSetNumber(number);
    	// Every editable setter changes the field first and then sends a change notification, so
    	// listeners read the new value.
    	this.sendObjectChanged();
    
    } // setNumber    

    /**
     * Sets product Code.
     *
     * @param code
     *            product code
     */
    @Override
    public void setProductCode(final String code) {

        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if
        
        this.doSetProductCode(code);
        this.sendObjectChanged();

    } // setProductCode
    
    
   /**
    * Sets product type.
    *
    * @param type
    *           product Type
    */
    @Override
    public void setUnitType(final String type) {
       
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if

        this.doSetUnitType(type);
        this.sendObjectChanged();
        
    } // setUnitType
     
    
    /**
     * Sets variant of unit.
     *
     * @param variant
     *            variant string
     */
    @Override
    public void setVariant(final String variant) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if

        this.doSetVariant(variant);
    	this.sendObjectChanged();
        
    } // setVariant
    
    /**
     * Sets unit name 
     *
     * @param unitname
     *            name of unit
     */
    @Override
    public void setUnitName(final String unitname) {
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if

        this.doSetUnitName(unitname);
    	this.sendObjectChanged();
    } // setUnitName   
    
    
    /**
     * Sets commission status to the attribute.
     * 
     * @param status
     *            is the new commissioning status of the attribute
     */
    @Override
    public void setCommissionedStatus(final Boolean status) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if

        this.doSetCommissionedStatus(status);
        this.sendObjectChanged();
        
    } // setCommissionedStatus   

    
    /**
     * Sets cells for the unit.
     *
     * @param cells
     *            List of cells
     */
    @Override
    public void setCells(final List<Cell> cells) {
    
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if
        if (cells != null) {
            // The caller's list is stored itself and not copied, so later changes to it change
            // this unit's cells.
            this.myCells = cells;
        } else {
            this.myLogger.error("Cannot set null cells");     
        }
    } // setcells 
    
    
    
    /**
     * Adds a cell belonging to this unit.
     *
     * @param cell
     *            a cell to be added
     */
    @Override
    public void addCell(final Cell cell) {
    
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if
        if (cell != null) {
            this.myCells.add(cell);
        } else {
            this.myLogger.error("Cannot add null cell");        
        }
    } // addCell
    
    
    /**
     * Removes a cell from this unit.
     *
     * @param cell
     *            A cell to be deleted
     */
    @Override
    public void removeCell(final Cell cell) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        this.myCells.remove(cell);
    } // removeCell    

    
    /**
     * Removes a cell from this unit.
     *
     * @param id
     *            running number of cell in BTS
     */
    @Override
    public void removeCell(final int id) {
    
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } 
        for (final Iterator<Cell> cells = this.myCells.iterator(); cells.hasNext();) {
            if (cells.next().getCellId() == id) {
                cells.remove();
                return;
            }
        }
    } // removeCell    
    
    
    
    /**
     * Returns the cell identified by the number.
     *
     * @param id
     *            running number of cell in BTS
     * @return cell identified by number or null if doesn't exist       
     */
    @Override
    public Cell getCell(final int id) {
        
        // This always looks up through the configuration manager, in editable mode too.
        for (int i = 0; i < myCellIds.size(); i++) {
            if (this.myCellIds.get(i).intValue() == id) {
                return this.myBTSConfigurationManager.
                    getSite().getCell(this.myCellIds.get(i).intValue());
            }
        } // for
        return null;
    } // getCell
    
    
    
    /**
     * Adds a unit contained in this unit.
     *
     * @param unit
     *            A unit contained in this unit
     */
    @Override
    public void addContainedUnit(final Unit unit) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        if (unit != null) {
          // The unit is first detached from its current parent. That removal sets its parent to
          // null, so setParentUnit(this) has to come after it.
          if (unit.getParentUnit() != null) {
            unit.getParentUnit().removeContainedUnit(unit);
          } // if
          this.myContainedUnits.add(unit);
          // The parent link is set after the unit has been added, so both sides agree once the
          // call returns. Adding the same unit twice to this parent is not deduplicated.
          unit.setParentUnit(this);
        } else {
            this.myLogger.error("Cannot add null contained unit");         
        }
    } // addContainedUnit
    
    /**
     * Adds a unit related to this unit.
     *
     * @param unit
     *            A unit related to this unit
     */
    @Override
    public void addRelatedUnit(final Unit unit) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        if (unit != null) {
            this.myRelatedUnits.add(unit);
        } else {
            this.myLogger.error("Cannot add null related unit");         
        }
    } // addRelatedUnit 
    
    
    
    /**
     * Removes a unit contained in this unit.
     *
     * @param unit
     *            A unit contained in this unit to be deleted.
     */
    @Override
    public void removeContainedUnit(final Unit unit) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        if (unit != null) {
            unit.setParentUnit(null);
            this.myContainedUnits.remove(unit);
        } 
    } // removeContainedUnit
    
    
    /**
     * Removes a unit contained in this unit.
     *
     * @param id
     *            running number of unit in BTS
     */
    @Override
    public void removeContainedUnit(final int id) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        this.removeContainedUnit(this.getContainedUnit(id));
    } // removeContainedUnit
 
    
    /**
     * Removes a unit related to this unit.
     *
     * @param unit
     *            A unit related to this unit to be deleted.
     */
    @Override
    public void removeRelatedUnit(final Unit unit) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        this.myRelatedUnits.remove(unit);
    } // removeRelatedUnit
 
    
    /**
     * Removes a unit related to this unit.
     *
     * @param id
     *            running number of unit in BTS
     */
    @Override
    public void removeRelatedUnit(final int id) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        this.myRelatedUnits.remove(this.getRelatedUnit(id));
    } // removeRelatedUnit
    
    
    /**
     * Returns unit contained in this unit.
     *
     * @param id
     *            id of unit to find
     * @return unit or null
     */
    @Override
    public Unit getContainedUnit(final int id) {
        
        // The search goes through getContainedUnits(), so it follows the same mode rules. In
        // online mode each call resolves every id again.
        final Iterator<Unit> units = this.getContainedUnits().iterator();
        while (units.hasNext()) {
            final Unit unit = units.next();
            if (unit.getId() == id) {
                return unit;
            }
        } // while
        
        return null;
        
    } // getContainedUnit
    
    /**
     * Returns unit related to this unit.
     *
     * @param id
     *            id of unit to find
     * @return unit or null
     */
    @Override
    public Unit getRelatedUnit(final int id) {
        
        final Iterator<Unit> units = this.getRelatedUnits().iterator();
        while (units.hasNext()) {
            final Unit unit = units.next();
            if (unit.getId() == id) {
                return unit;
            }
        } // while
        
        return null;
        
    } // getRelatedUnit
    
    /**
     * Returns the parent cabinet.
     *
     * @return site cabinet
     */
    @Override
    public Cabinet getCabinet() {
        
        if (!this.isEditable()) {
            // Online units always use the site's cabinet. The local field matters only in editable
            // mode, where it is null until setCabinet is called.
            return this.myBTSConfigurationManager.getSite().getCabinet();
        } // if
        
        return this.myCabinet;
    } // getCabinet
    
    /**
     * Sets the site of this unit.
     *
     * @param s
     *            The site containing this unit
     */
    @Override
    public void setSite(final Site s) {
        
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(
            "Operation not supported in online model");
        } // if    
        
        if (s != null) {
            this.mySite = s;
        } else {
            this.myLogger.error("Cannot set null site");       
        } // else
    } // setSite    
        
    
    /**
     * Destroys this object clearing references from objects
     * contained by it.
     */
    @Override
    public void destroy() {
        
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(
            "Operation not supported in online model");
        } // if    
        
        // Sub units are destroyed before the list is cleared. The cells, contained units and
        // related units are only dropped from this unit, and their own references are left as they
        // are.
        for (int i = 0 ; i < this.mySubUnits.size() ; i++) {
            this.mySubUnits.get(i).destroy();
        }
        this.mySubUnits.clear();
        this.myCells.clear();
        this.myContainedUnits.clear();
        this.myRelatedUnits.clear();
 
    } // destroy

    /**
     * Sets the cabinet this unit resides in. This is used to keep the
     * model relations up to date.
     *
     * @param cabinet
     *            The cabinet this unit resides in
     */
    @Override
    public void setCabinet(
            final Cabinet cabinet) {
        
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if  
        
        if (cabinet != null) {
            this.myCabinet = cabinet;
        } else {
            this.myLogger.error("Cannot set null cabinet");        
        } // else
    } // setCabinet
    
    /**
     * Getter for the parent unit, if unit is contained in another unit.
     *
     * @return unit If unit is contained in another unit, otherwise null.
     */
    @Override
    public Unit getParentUnit() {
        // An online unit finds its parent by id through the site. With parent id -1 the result
        // depends on what the site returns for -1.
        if (!this.isEditable()) {
            return this.myBTSConfigurationManager.
            getSite().getUnit(this.getParentUnitId());
        } // if
        
        return this.myParentUnit;
    } // getParentUnit
    
    /**
     * Sets the parent unit.
     *  
     * @param unit .
     */
    @Override
    public void setParentUnit(
    		final Unit unit) {
        
        if (!this.isEditable()) {
        	throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if    
        
        this.myParentUnit = unit;
    } // setParentUnit
    
    /**
     * Places exist attribute.
     *
     * @param blnExist
     *            If unit is to be deleted or is it available,
     *            True unit is supposed to be found in the BTS, otherwise
     *            False.
     */
    @Override
    public void setExist(final boolean blnExist) {
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if
        
        this.doSetExist(blnExist);
        this.sendObjectChanged();
        
    } // setExist
    
    /**
     * Sets slot number.
     *
     * @param intSlot 
     *            Slot number where the unit is inserted. 
     *            Value 0 means that the unit is part of RRH/TAC.
     */
    @Override
    public void setSlot(final int intSlot) {
       if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if
       
       // This changes the shared RackShelfSlot and, unlike most setters here, sends no
       // object-changed notification. setSerialNro and setManufacturer do not notify either.
       this.doSetSlot(intSlot);
    } // setSlot    
    
    /**
     * Sets unit Serial Nro.
     *
     * @param strSerialNro 
     *            Serial number of physical unit
     */
    @Override
    public void setSerialNro(final String strSerialNro) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(
            "Operation not supported in online model");
        } // if
        
        this.doSetSerialNro(strSerialNro);
    } // setSerialNro    
    
    /**
     * Places software state attribute.
     *
     * @param swState
     *            numeric id of software state, from enumeration SWState.
     */
    @Override
    public void setSWState(final int swState) {
    	
        if (!this.isEditable()) {
                throw new UnsupportedOperationException(
                "Operation not supported in online model");
        } // if
        
        this.doSetSWState(swState);
        this.sendObjectChanged();
        
    } // setSWState    

    /**
     * Set the value of manufacturer.
     *
     * @param strManufacturer
     *            Name of manufacturer
     */
    @Override
    public void setManufacturer(final String strManufacturer) {
        if (!this.isEditable()) {
            throw new UnsupportedOperationException(
            "Operation not supported in online model");
        } 
        
        this.doSetManufacturer(strManufacturer);
    } // setManufacturer    
    
    /**
     * unit name and number.
     * @return String of unit.
     */
    @Override
    public String toString() {
        // This produces type, variant and number run together. For example, type "FHFA", variant
        // "21" and number 10 give "FHFA2110 (id=...)".
        return new StringBuilder()
            .append(this.myUnitType)
            .append(this.myVariant)
            .append(this.myNumber)
            .append(" (id=")
            .append(this.getId())
            .append(")")
            .toString();
    } // toString

    /**
     * Getter for unit id.
     * 
     * @return int unit id.
     */
    @Override
    public int getUnitId() {
        return this.getId();
    }    
    
} // class UnitImpl

/*
 * Models one hardware unit of a configuration: its identity, location, state codes and relations,
 * written out as a "Unit" XML element by getRoot. Each instance works in one of two modes, chosen
 * by isEditable. Online units resolve cells, cabinet, site, parent and related units through the
 * configuration manager by stored ids. Editable units hold those objects directly and accept the
 * public setters. The protected doSet and doAdd methods change fields with no mode check and no
 * events; the public setters check the mode, call them, and several then send objectChanged. block
 * and unblock run a request and reply exchange on a CoreAssetThread and report the outcome to a
 * ChangeStateListener.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Constants ending in NODENAME are XML element names written by getRoot. Constants ending in
 * NODEVALUE are the text values written into those elements, chosen either in getRoot or by
 * nodeValueOf.
 */
public class UnitImpl extends AbstractBTSConfigObject implements Unit{
	
	/**
	 * Tag of the element that getRoot creates; each field becomes a child element of it, and every
	 * child name starts with an underscore.
	 */
	protected static final String NODENAME = "Unit";
	
	protected static final String BS_ID_NODENAME = "_bsId";
	
	protected static final String CABINET_ID_NODENAME = "_cabinetId"; 
	
	protected static final String EXIST_NODENAME = "_exist";
	
	/**
	 * The exist flag is written as "1" or "0", not as true or false.
	 */
	protected static final String EXIST_TRUE_NODEVALUE = "1";
	
	protected static final String EXIST_FALSE_NODEVALUE = "0";
	
	protected static final String HW_VERSION_NODENAME = "_HWversion";
	
	protected static final String STATE_NODENAME = "_state";
	
	/**
	 * nodeValueOf returns these four values for codes 52, 53, 54 and 58.
	 */
	protected static final String STATE_WORKING_NODEVALUE = "working";
	
	protected static final String STATE_DEGRADED_NODEVALUE = "degraded";

	protected static final String STATE_FAULTY_NODEVALUE = "faulty";
	
	protected static final String STATE_RESETTING_NODEVALUE = "resetting";
	
	protected static final String OPERATIONAL_STATE_NODENAME = "_operationalState";
	
	/**
	 * nodeValueOf returns these two values for codes 27 and 28.
	 */
	protected static final String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";
	
	protected static final String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";
	
	protected static final String BLOCKING_STATE_NODENAME = "_blockingState";
	
	/**
	 * nodeValueOf returns these three values for codes 55, 57 and 62.
	 */
	protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
	
	protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked"; 
	
	protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock"; 
	
	protected static final String SW_STATE_NODENAME = "_SWState";

	/**
	 * SW state values; nodeValueOf returns them for codes 36 to 41 and 66 to 71.
	 */
	protected static final String SW_STATE_NOT_COMMISSIONED_NODEVALUE = "NotCommissioned";
	
	protected static final String SW_STATE_COMMISSIONED_NODEVALUE = "Commissioned";

	protected static final String SW_STATE_CONFIGURED_NODEVALUE = "Configured";
	
	protected static final String SW_STATE_INTEGRATED_TO_RAN_NODEVALUE = "IntegratedToRAN";
	
	protected static final String SW_STATE_ON_AIR_NODEVALUE = "OnAir";
	
	protected static final String SW_STATE_INITIALIZING_NODEVALUE = "Initializing";
	
	protected static final String SW_STATE_CONFIGURING_NODEVALUE = "Configuring";
	
	protected static final String SW_STATE_OPERATIONAL_NODEVALUE = "Operational";
	
	protected static final String SW_STATE_NOT_DETECTED_NODEVALUE = "NotDetected";
	
	protected static final String SW_STATE_DETECTED_NODEVALUE = "Detected";
	
	protected static final String SW_STATE_LOST_NODEVALUE = "Lost";
	
	protected static final String SW_STATE_REJECTED_NODEVALUE = "Rejected";
	
	protected static final String PRODUCT_CODE_NODENAME = "_productCode";
	
	protected static final String RACK_NODENAME = "_rack";
	
	protected static final String SUBRACK_NODENAME = "_subrack";
	
	protected static final String SERIAL_NRO_NODENAME = "_serialNro";
	
	protected static final String SHELF_NODENAME = "_shelf";
	
	protected static final String SLOT_NODENAME = "_slot"; 
	
	protected static final String UNIT_TYPE_NODENAME = "_unitType";
	
	protected static final String UNIT_NUMBER_NODENAME = "_unitNumber";
	
	protected static final String VARIANT_NODENAME = "_variant";
	
	protected static final String MANUFACTURER_NODENAME = "_manufacturer";
	
	/**
	 * LED colour values. getRoot writes the stored colour string as it is and does not map it
	 * through these constants.
	 */
	protected static final String LED_COLOUR_NODENAME = "_ledColour";
	
	protected static final String LED_COLOUR_GREEN_NODEVALUE = "green";
	
	protected static final String LED_COLOUR_YELLOW_NODEVALUE = "yellow";
	
	protected static final String LED_COLOUR_RED_NODEVALUE = "red";

	protected static final String LED_COLOUR_BLINKING_GREEN_NODEVALUE = "blinkingGreen";
	
	protected static final String LED_COLOUR_BLINKING_RED_NODEVALUE = "blinkingRed";
	
	protected static final String LED_COLOUR_BLINKING_YELLOW_NODEVALUE = "blinkingYellow";
	
	protected static final String LED_COLOUR_RED_GREEN_NODEVALUE = "redGreen";
    
	protected static final String LED_COLOUR_YELLOW_GREEN_NODEVALUE = "yellowGreen";
	
	protected static final String LED_COLOUR_YELLOW_RED_NODEVALUE = "yellowRed";
	
	protected static final String COMMISSIONED_NODENAME = "_commissioned";
	
	/**
	 * The commissioned element uses upper-case "TRUE" or "FALSE", and getRoot writes it only for a
	 * non-null status.
	 */
	protected static final String COMMISSIONED_TRUE_NODEVALUE = "TRUE";
	
	protected static final String COMMISSIONED_FALSE_NODEVALUE = "FALSE";
	


	// create
	
    public UnitImpl( BTSConfigurationManager btsConfMgr )
    {
    	// All unknown numbers default to -1 and all unknown strings to "Unknown". The commissioned
    	// status stays null, so getRoot writes no commissioned element for it.
    	this( btsConfMgr, 
    		  -1,
    		  -1,
              -1,
              false,
              "Unknown",
              -1,
              -1,
              "Unknown",
              -1,
              -1,
              -1,
              -1,
              -1,
              "Unknown",
              "Unknown",
              -1,
              "Unknown",
              -1,
              "Unknown",
              "Unknown",
              null);
    }
    
    /**
     * Rack, shelf and slot are held together in one RackShelfSlot rather than as separate fields.
     * The parent unit id starts at -1, meaning no parent.
     */
    public UnitImpl( BTSConfigurationManager btsConfMgr,              		  
    				 int intId,
    			 	 int intSiteId, 
    			     int intCabinetId,
    			     boolean blnExist,
    			     String strProductCode,
    			     int intRack,
    			     int intSubRack,
    			     String strSerialNro,
    			     int intShelf,
    			     int intSlot,
    			     int intState,
    			     int intOperationalState,
    			     int intBlockingState,
    			     String strUnitType,
    			     String strHWVersion,
    			     int intSWState,
    			     String strVariant,
    			     int intNumber,
    			     String strManufacturer,
    			     String ledColour,
    			     Boolean commissionedStatus )
    {
    	// The id is kept by the base class and read back through getId in getRoot, toString and
    	// the block and unblock requests.
    	super( btsConfMgr, intId, 10 );
    	
    	mySiteId = intSiteId;
    	myCabinetId = intCabinetId;
    	myExist = blnExist;
    	myProductCode = strProductCode;
    	mySubRack = intSubRack;
    	mySerialNro = strSerialNro;
    	myState = intState;
    	myOperationalState = intOperationalState;
    	myBlockingState = intBlockingState;
    	myUnitType = strUnitType;
    	myHWVersion = strHWVersion;
    	mySWState = intSWState;
    	myVariant = strVariant;
    	myNumber = intNumber;
    	myManufacturer = strManufacturer;
    	myCommissionedStatus = commissionedStatus;
    	
    	
    	// Initial capacities only size the lists; they do not limit them. mySubUnits must stay an
    	// ArrayList because getSubUnits casts it in order to clone it.
    	myLinks = new ArrayList<Link>(20);
        mySubUnits = new ArrayList<SubUnit>(20);
        // Rack, shelf and slot live in one mutable object. The doSetRack, doSetShelf and doSetSlot
        // methods and update change it in place, so anyone holding the result of getRackShelfSlot
        // sees those changes.
        myRackShelfSlot = new RackShelfSlot(intRack, intShelf, intSlot);
        myCellIds = new ArrayList<Integer>(10);
        myLedColour = ledColour;
        // One shared comparator instance is used to order every list that getSubUnits returns.
        mySubUnitComparator = SubUnitComparator.getInstance();
        myCellGroup = new ArrayList<CellGroup>(10);
        myRelationContainedUnitIds = new ArrayList<Integer>(10);
        myRelationUnitIds = new ArrayList<Integer>(10);
    	myParentUnitId = -1;
    	
    }
    
    /**
     * Editable copy of an online unit. There is no configuration manager, and the cell, contained
     * and related lists start empty, so relations are not carried over. Custom attributes are
     * copied after the main constructor has run.
     */
    private UnitImpl(Unit u)
    {
    	// Every scalar is read through the Unit interface. The site id comes from u.getSite(), so
    	// the source must be able to return a site at this point.
    	this(null, 
    		 u.getId(), 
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
    		 u.getNumber(), 
    		 u.getManufacturer(), 
    		 u.getLedColour(), 
    		 u.getCommissionedStatus());
    	
    	// Custom attributes are copied only after delegation, because the delegated constructor
    	// has no argument for them.
    	doSetCustomAttributes(u.getCustomAttributes());
    	myCells = new ArrayList<Cell>();
    	myContainedUnits = new ArrayList<Unit>();
    	myRelatedUnits = new ArrayList<Unit>();
    	// The unit becomes editable only at the end. The lists are set first so the editable
    	// getters never return null for this copy.
    	setEditable(true);
    }
    
    /**
     * Builds an editable unit that is not attached to a manager. It is marked as existing, and its
     * lists are created here because the delegated constructor leaves them null.
     */
    public UnitImpl(String unitType, String variant, int number)
    {
    	// The cast selects the manager constructor. A bare null would match both the manager
    	// constructor and the private Unit constructor, and the call would be ambiguous.
    	this((BTSConfigurationManager)null);
    	// The doSet methods are used because the public setters would throw: setEditable(true)
    	// runs only at the end. They also send no change events during construction.
    	doSetUnitType(unitType);
    	doSetVariant(variant);
    	doSetNumber(number);
    	doSetExist(true);
    	myCells = new ArrayList<Cell>();
    	myContainedUnits = new ArrayList<Unit>();
    	myRelatedUnits = new ArrayList<Unit>();
    	setEditable(true);
    }
    
    // Overwritting ( getRoot() )    
	protected final Node getRoot(Document doc)
    {
		// Children are appended in a fixed order, with numbers boxed as Integer and state codes
		// turned into text by nodeValueOf. For example, a unit with state 52 and blocking state 55
		// gets working and blocked as the text of those two elements.
		Element root = doc.createElement( NODENAME );
    	//id
		//site id
    	//cabinet id
    	//exist
    	//HW version
    	//state
    	//operational state
    	//blocking state
    	//software state
    	//product code
    	//rack
    	//subrack
    	//serial number
    	//shelf
    	//slot
    	//unit type
    	//unit number
    	//variant
    	//manufacturer

		
		root.appendChild( createElement(doc, "_id", new Integer(getId())));
    	// The stored site id is used rather than getSite(), so this works for editable units that
    	// have no manager.
    	root.appendChild( createElement(doc, BS_ID_NODENAME, new Integer(doGetSiteId())) );
		root.appendChild( createElement(doc, CABINET_ID_NODENAME, new Integer(getCabinetId())) );

    	// Exactly one exist element is written, holding "1" or "0".
    	if (getExist())
    	{
    		root.appendChild( createElement(doc, EXIST_NODENAME, EXIST_TRUE_NODEVALUE) );
    	}
    	else
    	{
    		root.appendChild( createElement(doc, EXIST_NODENAME, EXIST_FALSE_NODEVALUE) );
    	}
        
    	// String fields are passed to createElement exactly as stored, including the default
    	// "Unknown".
    	root.appendChild( createElement(doc, HW_VERSION_NODENAME, getHWVersion() ));    
        
    	//state
    	root.appendChild( createElement(doc, STATE_NODENAME, nodeValueOf(myState)) );
        
    	//operational state
    	root.appendChild( createElement(doc, OPERATIONAL_STATE_NODENAME, nodeValueOf(myOperationalState)) );
    	
    	//blocking state
    	root.appendChild( createElement(doc, BLOCKING_STATE_NODENAME, nodeValueOf(myBlockingState)) );

    	//software state
    	root.appendChild( createElement(doc, SW_STATE_NODENAME, nodeValueOf(mySWState)) );
    	
    	//product code 
    	root.appendChild( createElement(doc, PRODUCT_CODE_NODENAME, getProductCode()) );
    	
    	//rack
    	root.appendChild( createElement(doc, RACK_NODENAME, new Integer(getRackShelfSlot().getRack())) ); 
    	
    	//subrack
    	root.appendChild( createElement(doc, SUBRACK_NODENAME, new Integer(getSubRack())) ); 
    	
    	//serial number
    	root.appendChild( createElement(doc, SERIAL_NRO_NODENAME, getSerialNro()) ); 
    	
    	//shelf
    	root.appendChild( createElement(doc, SHELF_NODENAME, new Integer(getRackShelfSlot().getShelf())) ); 
    	
    	//slot
    	root.appendChild( createElement(doc, SLOT_NODENAME, new Integer(getRackShelfSlot().getSlot())) ); 
    	
    	//unit type
    	root.appendChild( createElement(doc, UNIT_TYPE_NODENAME, getUnitType()) ); 
    	
    	//unit number
    	root.appendChild( createElement(doc, UNIT_NUMBER_NODENAME, new Integer(getNumber())) ); 
    	
    	//variant
    	root.appendChild( createElement(doc, VARIANT_NODENAME, getVariant()) ); 
    	
    	//manufacturer
    	root.appendChild( createElement(doc, MANUFACTURER_NODENAME, getManufacturer()) ); 
    	
    	//ledColour
    	root.appendChild( createElement(doc, LED_COLOUR_NODENAME, getLedColour()) );
    	
    	//commissionedStatus
    	if(getCommissionedStatus() != null)
    	{
    		// Unboxing is done only after the null check above, so a null status never reaches
    		// this line.
    		if(getCommissionedStatus())
    		{
    			root.appendChild( createElement(doc, COMMISSIONED_NODENAME, COMMISSIONED_TRUE_NODEVALUE) );
    		}
    		else
    		{
    			root.appendChild( createElement(doc, COMMISSIONED_NODENAME, COMMISSIONED_FALSE_NODEVALUE) );
    		}
    	}
    	 
    	return root;
    }
    

	/**
	 * Boxing the id makes this remove(Object), which removes the first element equal to the value.
	 * With the list [7, 3], removing unit 3 leaves [7]. remove(3) without boxing would treat 3 as
	 * an index. If an id was added twice, one copy stays.
	 */
	protected void doRemoveContainedRelationUnitId(int unitId)
	{
		// Same lock as getContainedUnits and doAddContainedRelationUnitId, so removal cannot
		// happen while the list is being iterated there.
		synchronized(myRelationContainedUnitIds)
		{
			myRelationContainedUnitIds.remove(new Integer(unitId));
		}
	}
	
	protected void doRemoveRelationUnitId(int unitId)
	{
		synchronized(myRelationUnitIds)
		{
			myRelationUnitIds.remove(new Integer(unitId));
		}
	}
	

	/**
	 * Cell group relations take no lock and have no duplicate check. remove drops only the first
	 * equal entry.
	 */
	protected void doRemoveCellGroupRelation(CellGroup cellGroup)
	{
		myCellGroup.remove(cellGroup);	
		return;
	}
	
	
	/**
	 * The same cell group can be added more than once; getCellGroups would then list it each time.
	 */
	protected void doAddCellGroupRelation(CellGroup cellGroup)
	{
		myCellGroup.add(cellGroup);	
	}
	
	
	/**
	 * Duplicates are allowed, so getContainedUnits can return the same unit twice in online mode.
	 */
	protected void doAddContainedRelationUnitId(int unitId)
	{
		synchronized(myRelationContainedUnitIds)
		{
			
			myRelationContainedUnitIds.add(new Integer(unitId));
		}
	}
	
	/**
	 * getParentUnit uses this id to look up the parent through the site in online mode; -1 is the
	 * value set by the constructor.
	 */
	protected void doSetParentUnitId(int id)
	{
		myParentUnitId = id;
	}
	
	/**
	 * Unlike cell ids, unit relation ids are not checked for duplicates.
	 */
	protected void doAddRelationUnitId(int unitId)
	{
		synchronized(myRelationUnitIds)
		{
			myRelationUnitIds.add(new Integer(unitId));
		}
	}
	
	/**
	 * All state kinds share one integer code space, so one switch serves state, operational,
	 * blocking and SW state. Codes must stay distinct across kinds, or two values would map to the
	 * same string. Any code not listed, such as the -1 default, becomes "Unknown".
	 */
	protected static final String nodeValueOf(int intValue)
	{
		// Example: nodeValueOf(27) returns "enabled", nodeValueOf(69) returns "Detected", and
		// nodeValueOf(-1) reaches the fall-through return and gives "Unknown".
		switch(intValue)
		{
		case 52:
		{
			return STATE_WORKING_NODEVALUE;
		}
		case 53:
		{
		    return STATE_DEGRADED_NODEVALUE;
		}
		case 54:
		{
			return STATE_FAULTY_NODEVALUE;	
		}
		case 58:
		{
			return STATE_RESETTING_NODEVALUE;
		}
		case 55:
		{
			return BLOCKING_STATE_BLOCKED_NODEVALUE;
		}
		case 57:
		{
			return BLOCKING_STATE_UNBLOCKED_NODEVALUE;
		}
		case 62:
		{
			return BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
		}
		case 27:
		{
			return OPERATIONAL_STATE_ENABLED_NODEVALUE;
		}
		case 28:
		{
			return OPERATIONAL_STATE_DISABLED_NODEVALUE;
		}
		case 37:
		{
		    return SW_STATE_NOT_COMMISSIONED_NODEVALUE;            
		}
		case 38:
		{
		    return SW_STATE_COMMISSIONED_NODEVALUE;                        
		}
		case 39:
		{
		    return SW_STATE_CONFIGURED_NODEVALUE;
		}
		case 40:
		{
		    return SW_STATE_INTEGRATED_TO_RAN_NODEVALUE;
		}
		case 41:
		{
		    return SW_STATE_ON_AIR_NODEVALUE;                       
		}
		case 36:
		{
		    return SW_STATE_INITIALIZING_NODEVALUE;                     
		}
		case 67:
		{
		    return SW_STATE_CONFIGURING_NODEVALUE;                        
		}
		case 66:
		{
		    return SW_STATE_OPERATIONAL_NODEVALUE;                         
		}
		case 68:
		{
		    return SW_STATE_NOT_DETECTED_NODEVALUE;                         
		}
		case 69:
		{
		    return SW_STATE_DETECTED_NODEVALUE;                            
		}
		case 70:
		{
		    return SW_STATE_LOST_NODEVALUE;                              
		}
		case 71:
		{
		    return SW_STATE_REJECTED_NODEVALUE;                            
		}
		}
		// Reached for any code that no case matches.
		return "Unknown";
	}
	
	/**
	 * Returns the live list, so callers that change it change this unit's relations.
	 */
	protected final List<Integer> doGetRelationCellIds()
	{
		return myCellIds;
	}

	/**
	 * Boxing makes this a removal by value, not by index. doAddRelationCellId keeps ids unique, so
	 * at most one entry is removed.
	 */
	protected final void doDeleteRelationCellId(int intCellId)
	{
		myCellIds.remove(new Integer(intCellId));
	}
	
	protected final void doSetSiteId(int intSiteId)
	{
		mySiteId = intSiteId;
	}

	protected final void doSetSerialNro(String strSerialNro)
	{
		mySerialNro = strSerialNro;
	}
	
	protected void doSetUnitType(String strUnitType)
	{
		myUnitType = strUnitType;
	}
	
	/**
	 * Changes the shared RackShelfSlot in place rather than replacing it.
	 */
	protected void doSetSlot(int intSlot)
	{
		myRackShelfSlot.setSlot(intSlot);
	}
	
	protected void doSetShelf(int intShelf)
	{
		myRackShelfSlot.setShelf(intShelf);
	}

	protected void doSetRack(int intRack)
	{
		myRackShelfSlot.setRack(intRack);
	}
	
	protected final void doSetSubRack(int intSubRack)
	{
		mySubRack = intSubRack;
	}
	
	protected void doSetProductCode(String strProductCode)
	{
		myProductCode = strProductCode;
	}

	protected void doSetExist(boolean blnExist)
	{
		myExist = blnExist;
	}
	
    protected final void doSetCabinetId(int intCabinetId)
    {
    	myCabinetId = intCabinetId;
    }
    
    protected final void doSetHWVersion(String strHWVersion)
    {
    	myHWVersion = strHWVersion;
    }

    protected final void doSetSWState(int intSWState)
    {
        mySWState = intSWState;
    }
    
    protected void doSetNumber(int intNumber)
    {
    	myNumber = intNumber;
    }

    
    protected void doSetVariant(String strVariant)
    {
    	myVariant = strVariant;
    }

    protected final void doSetManufacturer(String strManufacturer)
    {
    	myManufacturer = strManufacturer;
    }
    
    protected final void doSetState(int intState)
    {
    	myState = intState;
    }
    
   
    
    protected final void doSetOperationalState(int intOperationalState)
    {
    	myOperationalState = intOperationalState;
    }

    protected final void doSetBlockingState(int intBlockingState)
    {
    	myBlockingState = intBlockingState;
    }

    protected final void doSetLedColour(String ledColour)
    {
    	myLedColour = ledColour;
    }
    
    protected final void doSetCommissionedStatus(Boolean commStatus)
    {
    	myCommissionedStatus = commStatus;
    }
    
    protected final int doGetSiteId()
    {
    	return mySiteId;
    }

    /**
     * Keeps cell ids unique: adding an id that is already present does nothing.
     */
    protected final void doAddRelationCellId(int intCellId)
    {
    	// contains compares with Integer.equals, so a new box with the same value counts as
    	// present.
    	Integer integer = new Integer(intCellId);
    	if( !myCellIds.contains(integer))
    	{
    		myCellIds.add(integer);
    	}
    }
    
    /**
     * Display name, set only by setName. It is not written by getRoot and not copied by update.
     */
    private String myName = "Unknown";
    
    /**
     * Numeric site id that getRoot writes. It is separate from mySite, the Site object that
     * editable units use.
     */
    private int mySiteId;

    private int myCabinetId;
    
    private boolean myExist;
    
    private String myProductCode;
    
    private String myHWVersion;
    
    /**
     * A code in the table of nodeValueOf, as are myState, myOperationalState and myBlockingState.
     */
    private int mySWState;
    
    private List<Link> myLinks;
    
    private List<SubUnit> mySubUnits;
    
    private String myManufacturer;
    
    private int myNumber;
    
    private String myVariant;
    
    private int mySubRack;
    
    private String mySerialNro;
    
    private String myUnitType;
    
    private int myState;
    
    private int myOperationalState;
    
    private int myBlockingState;
    
    private RackShelfSlot myRackShelfSlot;
    
    /**
     * Final and always created by the main constructor. doAddRelationCellId keeps its entries
     * unique.
     */
    private final List<Integer> myCellIds;
    
    private String myLedColour;
    
    private SubUnitComparator mySubUnitComparator;

    /**
     * Three-valued: null means the status is not known, and getRoot then leaves out the
     * commissioned element.
     */
    private Boolean myCommissionedStatus;
    
    private List<CellGroup> myCellGroup;


	/**
	 * Guarded by synchronizing on the list itself. Entries may repeat, because doAddRelationUnitId
	 * does not check for duplicates.
	 */
	private List<Integer> myRelationUnitIds;   
    
	private List<Integer> myRelationContainedUnitIds;
	
	/**
	 * Starts at -1 and is changed only through doSetParentUnitId.
	 */
	private int myParentUnitId;
    
    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * These six fields are read only in editable mode; online mode resolves the same relations
     * through the manager on each call.
     */
    private List<Cell> myCells;
	private List<Unit> myContainedUnits;
	private List<Unit> myRelatedUnits;
	private Site mySite;
	private Cabinet myCabinet;
	private Unit myParentUnit;

	
	/**
	 * Polls every 100 ms until the configuration manager reports the hardware model is ready, so
	 * listeners are not told of a result while the model is being rebuilt. There is no timeout. An
	 * interrupt is only logged and the loop keeps waiting.
	 */
	private void checkAndBlockWhileHWModelBuild() 
    {
        myLogger.debug("checkblock start.");
        // Returns at once when the model is already ready, so the usual case costs one call.
        while ( !myBTSConfigurationManager.isHWModelReady() ) 
        {
            try 
            {
                Thread.sleep( 100 );
            } 
            catch ( InterruptedException e ) 
            {
               myLogger.debug( "rebuild model, sleep", e );
            }
        }
        
        // Logged only after the manager reports the model ready.
        myLogger.debug("checkblock released.");
    }

	
	
    // PUBLIC INTERFACE
    //Core asset
    
    public final int getCabinetId()
    {
    	return myCabinetId;
    }

    public final boolean getExist()
    {
    	return myExist;
    }

    public final String getSerialNro()
    {
    	return mySerialNro;
    }

    public final int getSubRack()
    {
    	return mySubRack;
    }

    public final String getUnitType()
    {
    	return myUnitType;
    }
    
    public final String getHWVersion()
    {
    	return myHWVersion;
    }

    public final List<Link> getLinks()
    {
    	return myLinks;
    }

    

    public final Link getLink(int intId)
    {
    	for(int i = 0; i < myLinks.size(); i++)
    	{
    		if(myLinks.get(i).getId() == intId)
    		{
    			return myLinks.get(i);
    		}
    	}
    	return null;
    }
    
    protected final void doAddLink(Link link)
    {
    	if(link != null && myLinks != null)
    	{
    		myLinks.add(link);
    	}
    }
    
    protected final void doDeleteLink(Link link)
    {
    	if(link != null && myLinks != null)
    	{
    		myLinks.remove(link);
    	}
    }

    public final String getProductCode()
    {
    	return myProductCode;
    }

    public final void setName(String strUnitName)
    {
    	myName = strUnitName;
    }
    
    public final String getName()
    {
      return myName;
    }

    /**
     * Runs the block request on a worker thread and reports progress through the listener. The
     * listener gets stateChangeRequestAccepted or stateChangeRequestDenied after the first reply.
     * It gets stateChangeCompleted only when construct returns true, and stateChangeFailed with a
     * code on every other path.
     */
    public void block(final ChangeStateListener listener) 
    {
    	// Editable units have no connection to the unit on the network side. The check runs before
    	// any thread starts, so the caller gets the exception directly.
    	if(isEditable()) 
    	{
           throw new UnsupportedOperationException("Cannot block editable unit");
        }

        // construct does the exchange and returns a Boolean; finished reads it back through get()
        // and reports completion only when it is true.
        CoreAssetThread worker = new CoreAssetThread() 
        {
            protected Object construct() 
            {
            	/**
            	 * Not supported in snapshot open mode.
            	 */
            	if(CoreAsset.isSnapshotOpening())
            	{
            		myLogger.debug("Not supported in snapshot open mode.");
            		// A failure here returns before createScenario, so no scenario is created and
            		// none is deleted.
            		listener.stateChangeFailed( 85 );
            		return new Boolean(false);
            	}
                // Every exit below deletes this scenario exactly once. Keep that pairing when
                // adding new return paths.
                int seqNumber = myConnection.createScenario();   
                // Requests blocking state 12 for this unit's id. The value 56 is passed with the
                // id as the request requires.
                int blockingState = 12;
                ChangeObjectBlockingStateRequest blockRequest = new ChangeObjectBlockingStateRequest(seqNumber, UnitImpl.this.getId(), 56, blockingState);
                // Both replies are read with the same sequence number, which ties them to this
                // request.
                myConnection.sendToBTS( blockRequest );

                // wait for ack from BTS
                BTSMessage response = myConnection.receiveFromBTS( seqNumber );                
                // The first reply must be an Ack. A negative Ack ends the exchange with
                // stateChangeRequestDenied and the nack reason.
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if ( !ackResponse.getAck() ) {                        
                        listener.stateChangeRequestDenied( ackResponse.getNackReason() );
                        myConnection.deleteScenario(seqNumber);
                        return new Boolean(false);
                    }
                    listener.stateChangeRequestAccepted();

                    // After a positive Ack a second reply is expected, which carries the result of
                    // the block operation.
                    response = myConnection.receiveFromBTS( seqNumber );

                    if ( response instanceof BlockOperationsCompleted ) {
                        BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
                        int successCode = blockOperResponse.getSuccessCode();
                        // The scenario is deleted before the code is checked, so both branches
                        // below have already cleaned up.
                        myConnection.deleteScenario(seqNumber);
                        // Only success code 36 counts as success. Any other code is passed
                        // straight to stateChangeFailed.
                        if( successCode == 36 ) {
                            // No listener call is made on success here; finished sends
                            // stateChangeCompleted after the model is ready.
                            return new Boolean(true);
                        } else {						
                        	// Waits for the model before reporting failure, for the same reason as
                        	// the fall-through path.
                        	checkAndBlockWhileHWModelBuild();
                            listener.stateChangeFailed( successCode );
                            return new Boolean(false);
                        }
                    } 
                } 

                // Reached when either reply is missing or of an unexpected type. A null reply is
                // reported as 87; a reply of the wrong type is reported as 28.
                myConnection.deleteScenario(seqNumber);
                // This runs when the first reply is not an Ack, or when a positive Ack is followed
                // by something other than BlockOperationsCompleted. A null first reply and a null
                // second reply both give 87.
                checkAndBlockWhileHWModelBuild();
				if ( response == null ) {
                    listener.stateChangeFailed( 87 );
                    return new Boolean(false);
                } else {
                    listener.stateChangeFailed( 28 );
                    return new Boolean(false);
                }
            }


            // Waits for the model again before reading the result, so stateChangeCompleted is only
            // reported on a ready model. If get() throws, the exception is logged and reported as
            // failure 30.
            protected void finished() 
            {
                try 
                {
					checkAndBlockWhileHWModelBuild();					
                    Boolean result = (Boolean) get();
					// A false result needs nothing more here, because construct already told the
					// listener why.
					if ( result .booleanValue() ) {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e) 
                {
                    myLogger.error( "block finished", e );
                    listener.stateChangeFailed( 30 );
                }
            }
        };
        // start returns at once; block does not wait for the exchange to finish.
        worker.start();
    }

    
    /**
     * Same flow as block, with two differences: blocking state 13 is requested instead of 12, and
     * the scenario is created with createScenario(true).
     */
    public void unblock(final ChangeStateListener listener) 
    {
    	// Same guard as block; editable units cannot be unblocked.
    	if(isEditable()) 
    	{
           throw new UnsupportedOperationException("Cannot unblock editable unit");
        }

        CoreAssetThread worker = new CoreAssetThread() 
        {
            protected Object construct() 
            {
            	/**
            	 * Not supported in snapshot open mode.
            	 */
            	if(CoreAsset.isSnapshotOpening())
            	{
            		myLogger.debug("Not supported in snapshot open mode.");
            		listener.stateChangeFailed( 85 );
            		return new Boolean(false);
            	}
                // Unlike block, the scenario is created with the argument true.
                int seqNumber = myConnection.createScenario(true);   
                // Requests blocking state 13, again with 56 passed alongside the unit id.
                int blockingState = 13;
                ChangeObjectBlockingStateRequest unblockRequest = 
                	new ChangeObjectBlockingStateRequest(seqNumber, UnitImpl.this.getId(), 56, blockingState);
                myConnection.sendToBTS( unblockRequest );

                // wait for ack from BTS
                BTSMessage response = myConnection.receiveFromBTS( seqNumber );
                if (response instanceof Ack) 
                {
                    Ack ackResponse = (Ack) response;
                    if ( !ackResponse.getAck() ) 
                    {                        
                        listener.stateChangeRequestDenied( ackResponse.getNackReason() );
                        myConnection.deleteScenario(seqNumber);
                        return new Boolean(false);
                    }
                    listener.stateChangeRequestAccepted();

                    response = myConnection.receiveFromBTS( seqNumber );

                    if ( response instanceof BlockOperationsCompleted ) 
                    {
                        BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
                        int responseCode = blockOperResponse.getSuccessCode();
                        myConnection.deleteScenario(seqNumber);
                        // As in block, only success code 36 returns true; any other code goes to
                        // stateChangeFailed.
                        if( responseCode == 36 ) 
                        {
                            return new Boolean(true);
                        } 
                        else 
                        {						
                        	checkAndBlockWhileHWModelBuild();
                            listener.stateChangeFailed( responseCode );
                            return new Boolean(false);
                        }
                    } 
                } 

                // Same fall-through as block: a null reply gives 87 and a reply of an unexpected
                // type gives 28.
                myConnection.deleteScenario(seqNumber);
                checkAndBlockWhileHWModelBuild();
				if ( response == null ) 
                {
                    listener.stateChangeFailed( 87 );
                    return new Boolean(false);
                } 
                else 
                {
                    listener.stateChangeFailed( 28 );
                    return new Boolean(false);
                }
            }


            protected void finished() 
            {
                try 
                {
					checkAndBlockWhileHWModelBuild();					
                    Boolean result = (Boolean) get();
					if ( result .booleanValue() ) 
                    {
                        // Completion is reported only on a true result and after the model is
                        // ready.
                        listener.stateChangeCompleted();
                    }
                } 
                catch (Exception e) 
                {
                    myLogger.error( "unblock finished", e );
                    listener.stateChangeFailed( 30 );
                }
            }
        };
        worker.start();
    }
    
    
    public SubUnit getSubUnit(int intId)
    {
    	// Linear search that returns the first sub unit with a matching id, or null when none
    	// matches.
    	for(int i = 0; i < mySubUnits.size(); i++)
    	{
    		if(mySubUnits.get(i).getId() == intId)
    		{
    			return mySubUnits.get(i);
    		}
    	}
    	return null;
    }
    
    /**
     * Unlike addSubUnit, this neither sets the parent nor assigns an id nor sends childAdded.
     */
    protected final void doAddSubUnit(SubUnit subUnit)
    {
    	if(subUnit != null && mySubUnits != null)
    	{
    		mySubUnits.add(subUnit);
    	}
    }
    
    protected final void doDeleteSubUnit(SubUnit subUnit)
    {
    	if(subUnit != null && mySubUnits != null)
    	{
    		mySubUnits.remove(subUnit);
    	}
    }

    /**
     * Returns a sorted copy, so callers can sort or change it without affecting the stored list.
     * The cast requires mySubUnits to be an ArrayList.
     */
    public List<SubUnit> getSubUnits()
    {
    	// The clone is shallow: the list is new but its SubUnit objects are shared with this unit.
    	List<SubUnit> returnList = (List<SubUnit>)((ArrayList<SubUnit>)mySubUnits).clone();
    	Collections.sort( returnList, mySubUnitComparator );
    	return returnList;
    }
    
    public final int getNumber()
    {
    	return myNumber;
    }

    public final String getVariant()
    {
    	return myVariant;
    }
    
    public final String getManufacturer()
    {
    	return myManufacturer;
    }
    
    public final int getSWState()
    {
        return mySWState;
    }
    
    public final int getOperationalState()
    {
    	 return myOperationalState;
    }
    
    public final int getState()
    {
    	return myState;
    }

    public final int getBlockingState()
    {
    	return myBlockingState;
    }	
	
	/**
	 * Only online units can be copied. The copy is editable and independent of the manager.
	 */
	public Unit getEditableCopy()
	{
		// Copying an editable unit is refused, so copies are always made from online units.
		if(isEditable())
		{
			throw new UnsupportedOperationException("This unit is already editable");
		}
		return new UnitImpl(this);
	}
	
    
	/**
	 * @override
	 */
    public final RackShelfSlot getRackShelfSlot()
    {
    	// Returns the live object, which update and the doSet location methods change in place.
    	return myRackShelfSlot;
    }
    
	/**
	 * @override
	 * @see com.nokia.em.bts.coreasset.configuration.Unit#getSite()
	 */
	public Site getSite()
	{
		// Editable units return the site set through setSite, which may be null. Online units ask
		// the manager.
		return isEditable() ? mySite : myBTSConfigurationManager.getSite();
	}
	
	/**
	 * @override
	 */
	protected final void update(BTSConfigObject btsConfigObject)
	{
		// Copies every scalar field from another UnitImpl, including its id and object type.
		// Links, sub units and relation ids are left as they are. If a setter throws, the error is
		// logged and the fields already copied keep their new values.
		if( !(btsConfigObject instanceof UnitImpl) || btsConfigObject == null)
    	{
    		myLogger.error("Unable to update Unit using " + btsConfigObject);
    	}
    	else
    	{
    		try
    		{
    			UnitImpl newUnit = (UnitImpl) btsConfigObject;

    			doSetSiteId(newUnit.doGetSiteId());
    			doSetCabinetId(newUnit.getCabinetId());

    			// The id and object type are overwritten too, so after update this object takes on
    			// the other unit's identity.
    			doSetId(newUnit.getId()); 
    			setObjectType(newUnit.getObjectType());

    			doSetExist(newUnit.getExist());
    			doSetProductCode(newUnit.getProductCode());

    			// Location values are copied into the existing RackShelfSlot rather than replacing
    			// it, so references that callers already hold stay current.
    			myRackShelfSlot.setRack(newUnit.getRackShelfSlot().getRack());
    			doSetSerialNro(newUnit.getSerialNro());
    			myRackShelfSlot.setShelf(newUnit.getRackShelfSlot().getShelf());
    			myRackShelfSlot.setSlot(newUnit.getRackShelfSlot().getSlot());
    			doSetUnitType(newUnit.getUnitType());
    			doSetHWVersion(newUnit.getHWVersion());
    			doSetSWState(newUnit.getSWState());
    			doSetManufacturer(newUnit.getManufacturer());
    			doSetNumber(newUnit.getNumber());
    			doSetVariant(newUnit.getVariant());
    			doSetSubRack(newUnit.getSubRack());
    			doSetState(newUnit.getState());
    			doSetOperationalState(newUnit.getOperationalState());
    			doSetBlockingState(newUnit.getBlockingState());
    			doSetLedColour(newUnit.getLedColour());
    			doSetCommissionedStatus(newUnit.getCommissionedStatus());
    			
    			// Custom attributes are copied last; an exception in an earlier setter skips this
    			// step.
    			doSetCustomAttributes(newUnit.getCustomAttributes());

    		}
    		catch(Exception e)
    		{
    			myLogger.error(e.toString());
    		}
    	}
	}

	public List<Cell> getCells()
	{
		// Editable units return their stored list itself, not a copy.
		if(isEditable())
		{
			return myCells;
		}
		List<Cell> cells = new ArrayList<Cell>(10);
		// Each call resolves every id through the manager's site again. For example, ids [4, 9]
		// with only cell 4 present give a list holding one cell.
		for(int i = 0; i < myCellIds.size(); i++)
		{
			Integer someInteger = myCellIds.get(i);
			Cell someCell = myBTSConfigurationManager.getSite().getCell(someInteger.intValue());
			if(someCell != null)
			{
			    cells.add(someCell);
			}
		}
		return cells;
	}
	
	
	
    public String getLedColour()
    {
    	return myLedColour;
    }

    
    public Boolean getCommissionedStatus()
    {
    	return myCommissionedStatus;
    }
    
    /**
     * Returns the live cell group list.
     */
    public List<CellGroup> getCellGroups()
    {
    	return myCellGroup;
    }
    

    /**
     * Returns the live id list, which can hold duplicates.
     */
    public List<Integer> getRelatedUnitIds()
    {
    	return myRelationUnitIds;
    }
    
    /**
     * Online relations are resolved by id through the cabinet. Ids with no matching unit are
     * logged and skipped, so the result can be shorter than the id list. Any exception is logged
     * and yields whatever was collected so far.
     */
    public List<Unit> getRelatedUnits()
    {
    	if(isEditable())
    	{
    		return myRelatedUnits;
    	}
    	List<Unit> returnUnits = new ArrayList<Unit>();
    	try
    	{
    		// The lock is held for the whole lookup, so doAddRelationUnitId and
    		// doRemoveRelationUnitId wait until it ends.
    		synchronized(myRelationUnitIds)
    		{
    			// The cabinet is fetched once per call and used for every id.
    			Cabinet cabinet = myBTSConfigurationManager.getSite().getCabinet();

    			for(Iterator<Integer> unitIter = myRelationUnitIds.iterator(); unitIter.hasNext();)
    			{
    				Integer unitId = unitIter.next();
    				Unit unit = cabinet.getUnit(unitId.intValue());

    				if(unit != null)
    				{
    					returnUnits.add(unit);
    				}
    				else		  			
    				{
    					myLogger.debug("Mismatch unit relation with id " + unitId + ", myId is " + getId());
    				}
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		myLogger.warn("Unexpected during relation unit relation search. ", e);
    	}

    	return returnUnits;
    }
    
	
	/**
	 * In editable mode the ids are built from the contained units, with duplicates removed. In
	 * online mode the live relation list is returned as it is.
	 */
	public List<Integer> getContainedUnitIds()
	{
		if(isEditable())
		{
			// Example: contained units with ids 3, 3 and 5 give [3, 5]. The int id is boxed for
			// contains and add.
			List<Integer> ids = new ArrayList<Integer>();
			for(Unit unit : getContainedUnits())
			{
				int id = unit.getId();
				if(!ids.contains(id))
				{
					ids.add(id);
				}
			}
			
			return ids;
		}
		// Online mode returns the live list, which may hold duplicates and ids of units that no
		// longer resolve.
		return myRelationContainedUnitIds;
	}
	
	/**
	 * Works the same way as getRelatedUnits, but uses the contained-unit ids.
	 */
	public List<Unit> getContainedUnits()
	{
		if(isEditable())
		{
			return myContainedUnits;
		}
		List<Unit> returnUnits = new ArrayList<Unit>();
		try
		{
			// Locks the id list so that concurrent doAdd or doRemove calls cannot change it while
			// it is being iterated.
			synchronized(myRelationContainedUnitIds)
			{
				// The site and cabinet are fetched inside the try, so a failure here is logged and
				// an empty list is returned.
				Site site = myBTSConfigurationManager.getSite();
				Cabinet cabinet = site.getCabinet();

				for(Iterator<Integer> unitIter = myRelationContainedUnitIds.iterator(); unitIter.hasNext();)
				{
					Integer unitId = unitIter.next();
					Unit unit = cabinet.getUnit(unitId.intValue());

					if(unit != null)
					{
						returnUnits.add(unit);
					}
					else		  			
					{
						myLogger.debug("Mismatch unit contained relation with id " + unitId + ", myId is " + getId());
					}
				}
			}
		}
		catch(Exception e)
		{
			myLogger.warn("Unexpected during relation unit relation search. ", e);
		}

		return returnUnits;

	}


	/**
	 * Returns -1 until doSetParentUnitId has been called.
	 */
	public int getParentUnitId()
	{
		return myParentUnitId;
	}
	
	public void addSubUnit(SubUnit subUnit)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(subUnit != null)
		{
			// A sub unit with id -1 has none yet and takes the next free id from the site. If no
			// site is set, the id stays -1 and only an error is logged.
			if(subUnit.getId() == -1 && subUnit instanceof SubUnitImpl)
			{
				if(mySite != null)
				{
					((SubUnitImpl)subUnit).doSetId(mySite.getAvailableId());
					myLogger.debug("Assigned id " + subUnit.getId() + " to sub unit " + subUnit.getName());
				}
				else
				{
					myLogger.error( "Cannot assign id to a sub unit because site has not been set for the parent unit");
				}
			}
			// The parent is set and the unit added before listeners receive childAdded, so they
			// see a complete child.
			subUnit.setParentUnit(this);
			mySubUnits.add(subUnit);
			// childAdded carries the id as it stands after assignment, which can still be -1 when
			// no site is set.
			sendChildAdded(subUnit.getId(), 14);
		}
		else
		{
    		myLogger.error("Cannot add null sub unit");
		}
	}

	public void deleteSubUnit(SubUnit subUnit)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(subUnit != null)
		{
			// Listeners are told of the removal before the sub unit leaves the list. The sub unit
			// is destroyed last.
			sendChildRemoved(subUnit.getId(), 14);
			mySubUnits.remove(subUnit);
			// The sub unit sends its own removal event before it is destroyed, while it still
			// holds its state.
			subUnit.sendObjectRemoved();
			subUnit.destroy();
		}
		else
		{
    		myLogger.error("Cannot delete null sub unit");
		}
	}

	public void deleteSubUnit(int id)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// An unknown id gives null from getSubUnit, which deleteSubUnit logs as an error; no
		// exception is thrown.
		deleteSubUnit(getSubUnit(id));
	}

	public void setNumber(int number)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// Setter pattern shared by the editable setters below: check the mode, change the field,
		// then notify listeners.
		doSetNumber(number);
        sendObjectChanged();
	}

	public void setProductCode(String code)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		doSetProductCode(code);
        sendObjectChanged();
	}

	public void setUnitType(String type)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		doSetUnitType(type);
        sendObjectChanged();
	}

	public void setVariant(String variant)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		doSetVariant(variant);
        sendObjectChanged();
	}

	public void setCommissionedStatus(Boolean status)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		doSetCommissionedStatus(status);
        sendObjectChanged();
	}

	public void setCells(List<Cell> cells)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(cells != null)
		{
			// The caller's list is stored as it is, so later changes the caller makes to it show
			// up here.
			myCells = cells;
		}
		else
		{
    		myLogger.error("Cannot set null cells");
		}
	}

	public void addCell(Cell cell)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(cell != null)
		{
			// No duplicate check; the same cell can be added twice.
			myCells.add(cell);
		}
		else
		{
    		myLogger.error("Cannot add null cell");
		}
	}

	public void removeCell(Cell cell)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		myCells.remove(cell);	
	}

	public void removeCell(int id)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// Removes only the first cell with a matching cell id and then stops.
		for(Iterator<Cell> cells = myCells.iterator(); cells.hasNext();)
		{
			if(cells.next().getCellId() == id)
			{
				cells.remove();
				return;
			}
		}
	}

	/**
	 * Searches only the stored cell ids and resolves them through the manager's site. Cells added
	 * with addCell are not found here.
	 */
	public Cell getCell(int id)
	{
		for(int i = 0; i < myCellIds.size(); i++)
    	{
    		if(myCellIds.get(i).intValue() == id)
    		{
    			// The lookup uses the manager, so it needs a manager even when the unit is
    			// editable.
    			return myBTSConfigurationManager.getSite().getCell(myCellIds.get(i).intValue());
    		}
    	}
		return null;
	}

	public void addContainedUnit(Unit unit)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(unit != null)
		{
			// A unit has at most one parent, so it is removed from its previous parent before
			// being added here.
			if(unit.getParentUnit() != null )
			{
				// The old parent's removeContainedUnit clears the parent link, and the link is set
				// again below. Re-adding a unit to its own parent therefore moves it to the end of
				// the list.
				unit.getParentUnit().removeContainedUnit(unit);
			}
			myContainedUnits.add(unit);
			// The child must be editable too, because its setParentUnit throws otherwise.
			unit.setParentUnit(this);
		}
		else
		{
    		myLogger.error("Cannot add null contained unit");
		}
	}

	public void addRelatedUnit(Unit unit)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(unit != null)
		{
			// The relation is one-way and has no duplicate check; the other unit is not changed.
			myRelatedUnits.add(unit);
		}
		else
		{
    		myLogger.error("Cannot add null related unit");
		}
	}

	public void removeContainedUnit(Unit unit)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(unit != null)
		{
			// The parent link is cleared before removal. This also throws when the child is not
			// editable.
			unit.setParentUnit(null);
			myContainedUnits.remove(unit);	
		}
	}

	public void removeContainedUnit(int id)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// An id that is not found gives null, and removeContainedUnit ignores null.
		removeContainedUnit(getContainedUnit(id));
	}

	public void removeRelatedUnit(Unit unit)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		myRelatedUnits.remove(unit);
	}

	public void removeRelatedUnit(int id)
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// When no related unit has the id, getRelatedUnit returns null, and nothing is removed
		// because addRelatedUnit never stores null.
		myRelatedUnits.remove(getRelatedUnit(id));
	}

	public Unit getContainedUnit(int id)
	{
		// Goes through getContainedUnits, so the search works in both modes.
		for(Iterator<Unit> units = getContainedUnits().iterator(); units.hasNext();)
		{
			Unit unit = units.next();
			if(unit.getId() == id)
			{
				return unit;
			}
		}
		return null;
	}

	public Unit getRelatedUnit(int id)
	{
		for(Iterator<Unit> units = getRelatedUnits().iterator(); units.hasNext();)
		{
			Unit unit = units.next();
			if(unit.getId() == id)
			{
				return unit;
			}
		}
		return null;
	}

	public Cabinet getCabinet()
	{
		if(!isEditable())
		{
			// Online units always ask the manager; the field set by setCabinet is used only in
			// editable mode.
			return myBTSConfigurationManager.getSite().getCabinet();
		}
		return myCabinet;
	}

	public void setSite( Site s )
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(s != null)
		{
			// Needed before addSubUnit can give new sub units an id from the site.
			mySite = s;
		}
		else
		{
    		myLogger.error("Cannot set null site");
		}
	}

	/**
	 * Sub units are destroyed before the list is cleared, and all references are then dropped.
	 */
	public void destroy()
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// Each sub unit is destroyed while still in the list; clear then empties it.
		for(int i = 0; i < mySubUnits.size(); i++)
		{
			mySubUnits.get(i).destroy();
		}
		myCabinet = null;
		mySite = null;
		mySubUnits.clear();
		myCells.clear();
		myContainedUnits.clear();
		myRelatedUnits.clear();
		myParentUnit = null;
	}

	public void setCabinet( Cabinet cabinet )
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		if(cabinet != null)
		{
			myCabinet = cabinet;
		}
		else
		{
    		myLogger.error("Cannot set null cabinet");
		}
	}

	public Unit getParentUnit()
	{
		// In editable mode the parent is the object set through setParentUnit, or null.
		if(!isEditable())
		{
			// Online units look up the parent by its stored id. With the default id of -1, the
			// result depends on what the site returns for that id.
			return myBTSConfigurationManager.getSite().getUnit(getParentUnitId());
		}
		return myParentUnit;
	}

	public void setParentUnit( Unit unit )
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// Sets only this side of the link; the parent's contained list is not changed here.
		myParentUnit = unit;
	}

	public void setExist(boolean blnExist) 
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		doSetExist(blnExist);
        sendObjectChanged();
	}

	public void setSlot(int intSlot) 
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// Unlike setExist, no objectChanged is sent after the slot changes.
		doSetSlot(intSlot);
	}

	public void setSerialNro(String strSerialNro) 
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// No objectChanged is sent after the serial number changes.
		doSetSerialNro(strSerialNro);
	}

	public void setSWState(int swState) 
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// Stores the code without checking it against the table in nodeValueOf.
		doSetSWState(swState);
        sendObjectChanged();
	}

	public void setManufacturer(String strManufacturer) 
	{
		if(!isEditable())
    	{
    		throw new UnsupportedOperationException("Operation not supported in online model");
    	}
		// No objectChanged is sent after the manufacturer changes.
		doSetManufacturer(strManufacturer);
	}
	
	public String toString()
	{
		// Example: type "ABC", variant "X", number 2 and id 5 give "ABCX2 (id=5)".
		return myUnitType + myVariant + myNumber + " (id=" + getId() + ")";
	}
}

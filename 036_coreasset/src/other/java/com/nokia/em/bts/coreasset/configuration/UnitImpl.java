/*
 * Models one unit of the BTS configuration in two modes: an online unit filled through the
 * configuration manager and refreshed by update, and an editable offline unit made by
 * getEditableCopy or the three-argument constructor. Online units keep ids of cells, related
 * units, contained units and the parent, and resolve them through the manager's site on every
 * call. Editable units hold those objects directly, and only editable units accept the public set,
 * add and remove methods; the others throw UnsupportedOperationException. block and unblock run a
 * two-reply exchange with the BTS on a CoreAssetThread and report each step to a
 * ChangeStateListener. getRoot writes the unit's fields as an XML element, turning the integer
 * state codes into text through nodeValueOf.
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
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class UnitImpl implements
 * {@link Unit}
 * interface. This class can be used for constructing offline site
 * 
 */
public class UnitImpl extends AbstractBTSConfigObject implements Unit
{
	/**
	 * Unit <TAG>
	 */
	protected static final String NODENAME = "Unit";
	/**
	 * _bsId </TAG>
	 */
	protected static final String BS_ID_NODENAME = "_bsId";
	/**
	 * _cabinetId </TAG>
	 */
	protected static final String CABINET_ID_NODENAME = "_cabinetId";
	/**
	 * _exist </TAG>
	 */
	protected static final String EXIST_NODENAME = "_exist";
	/**
	 * exist value true
	 */
	protected static final String EXIST_TRUE_NODEVALUE = "1";
	/**
	 * exist value false
	 */
	protected static final String EXIST_FALSE_NODEVALUE = "0";
	/**
	 * _HWversion </TAG>
	 */
	protected static final String HW_VERSION_NODENAME = "_HWversion";
	/**
	 * _state </TAG>
	 */
	protected static final String STATE_NODENAME = "_state";
	/**
	 * working state value
	 */
	protected static final String STATE_WORKING_NODEVALUE = "working";
	/**
	 * degraded state value
	 */
	protected static final String STATE_DEGRADED_NODEVALUE = "degraded";
	/**
	 * faulty state value
	 */
	protected static final String STATE_FAULTY_NODEVALUE = "faulty";
	/**
	 * resetting state value
	 */
	protected static final String STATE_RESETTING_NODEVALUE = "resetting";
	/**
	 * _operationalState </TAG>
	 */
	protected static final String OPERATIONAL_STATE_NODENAME = "_operationalState";
	/**
	 * operational enabled state value
	 */
	protected static final String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";
	/**
	 * operational disabled state value
	 */
	protected static final String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";
	/**
	 * _blockingState </TAG>
	 */
	protected static final String BLOCKING_STATE_NODENAME = "_blockingState";
	/**
	 * blocked state
	 */
	protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
	/**
	 * unblocked state
	 */
	protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
	/**
	 * deferred block state
	 */
	protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";

	/**
	 * _SWState </TAG>
	 */
	protected static final String SW_STATE_NODENAME = "_SWState";
	/**
	 * NotCommissioned state
	 */
	protected static final String SW_STATE_NOT_COMMISSIONED_NODEVALUE = "NotCommissioned";
	/**
	 * Commissioned state
	 */
	protected static final String SW_STATE_COMMISSIONED_NODEVALUE = "Commissioned";
	/**
	 * Configured state
	 */
	protected static final String SW_STATE_CONFIGURED_NODEVALUE = "Configured";
	/**
	 * IntegratedToRAN state
	 */
	protected static final String SW_STATE_INTEGRATED_TO_RAN_NODEVALUE = "IntegratedToRAN";
	/**
	 * OnAir state
	 */
	protected static final String SW_STATE_ON_AIR_NODEVALUE = "OnAir";
	/**
	 * Initializing state
	 */
	protected static final String SW_STATE_INITIALIZING_NODEVALUE = "Initializing";
	/**
	 * Configuring state
	 */
	protected static final String SW_STATE_CONFIGURING_NODEVALUE = "Configuring";
	/**
	 * Operational state
	 */
	protected static final String SW_STATE_OPERATIONAL_NODEVALUE = "Operational";
	/**
	 * NotDetected state
	 */
	protected static final String SW_STATE_NOT_DETECTED_NODEVALUE = "NotDetected";
	/**
	 * Detected state
	 */
	protected static final String SW_STATE_DETECTED_NODEVALUE = "Detected";
	/**
	 * Lost state
	 */
	protected static final String SW_STATE_LOST_NODEVALUE = "Lost";
	/**
	 * Rejected state
	 */
	protected static final String SW_STATE_REJECTED_NODEVALUE = "Rejected";
	/**
	 * _productCode
	 */
	protected static final String PRODUCT_CODE_NODENAME = "_productCode";
	/**
	 * _rack
	 */
	protected static final String RACK_NODENAME = "_rack";
	/**
	 * _subrack
	 */
	protected static final String SUBRACK_NODENAME = "_subrack";
	/**
	 * _serialNro
	 */
	protected static final String SERIAL_NRO_NODENAME = "_serialNro";
	/**
	 * _shelf
	 */
	protected static final String SHELF_NODENAME = "_shelf";
	/**
	 * _slot
	 */
	protected static final String SLOT_NODENAME = "_slot";
	/**
	 * _unitType
	 */
	protected static final String UNIT_TYPE_NODENAME = "_unitType";
	/**
	 * _unitName
	 */
	protected static final String UNIT_NAME_NODENAME = "_unitName";
	/**
	 * _unitNumber
	 */
	protected static final String UNIT_NUMBER_NODENAME = "_unitNumber";

	/**
	 * _variant
	 */
	protected static final String VARIANT_NODENAME = "_variant";
	/**
	 * _manufacturer
	 */
	protected static final String MANUFACTURER_NODENAME = "_manufacturer";
	/**
	 * _ledColour
	 */
	protected static final String LED_COLOUR_NODENAME = "_ledColour";
	/**
	 * green colour
	 */
	protected static final String LED_COLOUR_GREEN_NODEVALUE = "green";
	/**
	 * yellow colour
	 */
	protected static final String LED_COLOUR_YELLOW_NODEVALUE = "yellow";
	/**
	 * red colour
	 */
	protected static final String LED_COLOUR_RED_NODEVALUE = "red";
	/**
	 * blinking green colour
	 */
	protected static final String LED_COLOUR_BLINKING_GREEN_NODEVALUE = "blinkingGreen";
	/**
	 * blinking red colour
	 */
	protected static final String LED_COLOUR_BLINKING_RED_NODEVALUE = "blinkingRed";
	/**
	 * blinking yellow colour
	 */
	protected static final String LED_COLOUR_BLINKING_YELLOW_NODEVALUE = "blinkingYellow";
	/**
	 * red green colour
	 */
	protected static final String LED_COLOUR_RED_GREEN_NODEVALUE = "redGreen";
	/**
	 * yellow green colour
	 */
	protected static final String LED_COLOUR_YELLOW_GREEN_NODEVALUE = "yellowGreen";
	/**
	 * yellow red colour
	 */
	protected static final String LED_COLOUR_YELLOW_RED_NODEVALUE = "yellowRed";

	/**
	 * _commissioned
	 */
	protected static final String COMMISSIONED_NODENAME = "_commissioned";
	/**
	 * TRUE commissioned status
	 */
	protected static final String COMMISSIONED_TRUE_NODEVALUE = "TRUE";
	/**
	 * FALSE commissioned status
	 */
	protected static final String COMMISSIONED_FALSE_NODEVALUE = "FALSE";
	/**
	 * Site id written as _bsId by getRoot; doGetSiteId reads it and update copies it from another
	 * unit.
	 */
	private int mySiteId;
	private int myCabinetId;
	private String myProductCode;
	private String mySerialNro;
	private String myUnitType;
	private boolean myExist;
	/**
	 * Display name used only by setName and getName; it is separate from myUnitname, which
	 * getUnitName returns and getRoot writes as _unitName.
	 */
	private String myName = "Unknown";
	private String myHWVersion;
	/**
	 * The SW, state, operational and blocking fields hold int codes that all go through the one
	 * switch in nodeValueOf, so a code maps to the same text whichever of these fields holds it.
	 */
	private int mySWState;
	/**
	 * Links and sub-units are added through doAddLink and doAddSubUnit online and through
	 * addSubUnit offline; getLinks returns this list itself, while getSubUnits returns a sorted
	 * copy.
	 */
	private List<Link> myLinks;
	private List<SubUnit> mySubUnits;
	private String myManufacturer;
	private int myNumber;
	private String myVariant;
	private String myUnitname;
	private int mySubRack;
	private int myState;
	private int myOperationalState;
	private int myBlockingState;
	/**
	 * Rack, shelf and slot live in this one object; the doSet methods change it in place and
	 * getRackShelfSlot returns it, not a copy.
	 */
	private RackShelfSlot myRackShelfSlot;
	/**
	 * Ids of related cells, resolved through the site by getCells and getCell; doAddRelationCellId
	 * keeps each id at most once.
	 */
	private final List<Integer> myCellIds;
	private String myLedColour;
	/**
	 * Comparator that orders the sorted copy returned by getSubUnits.
	 */
	private SubUnitComparator mySubUnitComparator;
	/**
	 * Boxed so it can be null; getRoot then leaves out the _commissioned element entirely.
	 */
	private Boolean myCommissionedStatus;
	/**
	 * Cell groups added and removed by doAddCellGroupRelation and doRemoveCellGroupRelation
	 * without a duplicate check; getCellGroups returns this list itself.
	 */
	private List<CellGroup> myCellGroup;
	/**
	 * Related and contained unit ids for the online model; the add and remove methods and the
	 * lookup loops in getRelatedUnits and getContainedUnits all lock the list itself, so a lookup
	 * never runs during a change made by those methods.
	 */
	private List<Integer> myRelationUnitIds;
	private List<Integer> myRelationContainedUnitIds;
	/**
	 * -1 until doSetParentUnitId is called; the online getParentUnit looks this id up in the site.
	 */
	private int myParentUnitId;
	/**
	 * Logger keyed by the runtime class, so a subclass logs under its own name.
	 */
	private Logger myLogger = Logger.getLogger(getClass());
	/**
	 * Variables for using in offline model.
	 */
	private List<Cell> myCells;
	/**
	 * myContainedUnits and myRelatedUnits are created only by the two offline constructors;
	 * mySite, myCabinet and myParentUnit stay null until setSite, setCabinet and setParentUnit are
	 * called.
	 */
	private List<Unit> myContainedUnits;
	private List<Unit> myRelatedUnits;
	private Site mySite;
	private Cabinet myCabinet;
	private Unit myParentUnit;

	/**
	 * Constructor which constructs default Unit object
	 * 
	 * @param coreAssetManager
	 */
	public UnitImpl(BTSConfigurationManager coreAssetManager) {
		// Fills every int with -1, every string with "Unknown" and the commissioned status with
		// null; nodeValueOf has no case for -1, so getRoot writes "Unknown" for all four states of
		// such a unit and no _commissioned element.
		this(coreAssetManager, -1, -1, -1, false, "Unknown", -1, -1, "Unknown", -1, -1, -1, -1, -1, "Unknown", "Unknown", -1, "Unknown", "Unknown", -1,
				"Unknown", "Unknown", null);
	}

	/**
	 * Constructor for constructing Unit object
	 * 
	 * @param coreAssetManager
	 * @param unitId
	 * @param siteId
	 * @param cabinetId
	 * @param exist
	 * @param productCode
	 * @param rack
	 * @param subRack
	 * @param serialNro
	 * @param shelf
	 * @param slot
	 * @param state
	 * @param operationalState
	 * @param blockingState
	 * @param unitType
	 * @param hwVersion
	 * @param SWState
	 * @param variant
	 * @param unitName
	 * @param unitNumber
	 * @param manufacturer
	 * @param ledColour
	 * @param commissionedStatus
	 */
	public UnitImpl(BTSConfigurationManager coreAssetManager, int unitId, int siteId, int cabinetId, boolean exist, String productCode, int rack,
			int subRack, String serialNro, int shelf, int slot, int state, int operationalState, int blockingState, String unitType, String hwVersion, int SWState,
			String variant, String unitName, int unitNumber, String manufacturer, String ledColour, Boolean commissionedStatus) {
		super(coreAssetManager, unitId, 10);
		mySiteId = siteId;
		myCabinetId = cabinetId;
		myExist = exist;
		myProductCode = productCode;
		mySubRack = subRack;
		mySerialNro = serialNro;
		myState = state;
		myOperationalState = operationalState;
		myBlockingState = blockingState;
		myUnitType = unitType;
		myHWVersion = hwVersion;
		mySWState = SWState;
		myVariant = variant;
		myUnitname = unitName;
		myNumber = unitNumber;
		myManufacturer = manufacturer;
		myCommissionedStatus = commissionedStatus;
		// Every construction path allocates the link, sub-unit, cell-id, cell-group and relation
		// lists here, while the editable-only lists myCells, myContainedUnits and myRelatedUnits
		// are left null.
		myLinks = new ArrayList<Link>(20);
		mySubUnits = new ArrayList<SubUnit>(20);
		// Rack, shelf and slot come from separate positions in the parameter list (rack, subRack,
		// serialNro, shelf, slot), so callers must keep that order when passing them.
		myRackShelfSlot = new RackShelfSlot(rack, shelf, slot);
		myCellIds = new ArrayList<Integer>(10);
		myLedColour = ledColour;
		mySubUnitComparator = SubUnitComparator.getInstance();
		myCellGroup = new ArrayList<CellGroup>(10);
		myRelationContainedUnitIds = new ArrayList<Integer>(10);
		myRelationUnitIds = new ArrayList<Integer>(10);
		// The parent id is not a constructor parameter; it starts at -1 and is set later by
		// doSetParentUnitId.
		myParentUnitId = -1;
	}

	/**
	 * Constructor for creating offline version of given Unit object
	 * 
	 * @param onlineUnit
	 *            object.
	 */
	private UnitImpl(Unit onlineUnit) {
		// Copies every scalar field of the online unit but passes a null manager, so the copy
		// never reaches the manager; links, sub-units, cell ids and relation ids start empty
		// because the delegated constructor creates new lists.
		this(null, onlineUnit.getId(), onlineUnit.getSite().getId(), onlineUnit.getCabinetId(), onlineUnit.getExist(), onlineUnit.getProductCode(),
				onlineUnit.getRackShelfSlot().getRack(), onlineUnit.getSubRack(), onlineUnit.getSerialNro(), onlineUnit.getRackShelfSlot().getShelf(), onlineUnit
						.getRackShelfSlot().getSlot(), onlineUnit.getState(), onlineUnit.getOperationalState(), onlineUnit.getBlockingState(), onlineUnit
						.getUnitType(), onlineUnit.getHWVersion(), onlineUnit.getSWState(), onlineUnit.getVariant(), onlineUnit.getUnitName(), onlineUnit
						.getNumber(), onlineUnit.getManufacturer(), onlineUnit.getLedColour(), onlineUnit.getCommissionedStatus());
		// Custom attributes are copied after the field constructor because it takes no parameter
		// for them.
		this.doSetCustomAttributes(onlineUnit.getCustomAttributes());
		// Lets think about new unit has not any of those.
		myCells = new ArrayList<Cell>();
		myContainedUnits = new ArrayList<Unit>();
		myRelatedUnits = new ArrayList<Unit>();

		// Lets set new object as editable
		this.setEditable(true);
	}

	/**
	 * Constructor for constructing new off-line unit
	 * 
	 * @param unitType
	 *            Unit type
	 * @param unitVariant
	 *            Unit variant
	 * @param unitNumber
	 *            Unit number
	 */
	public UnitImpl(String unitType, String unitVariant,int unitNumber) {
		// Starts from the default constructor with a null manager, so every other field keeps -1
		// or "Unknown"; exist is then forced to true.
		this((BTSConfigurationManager) null);
		this.doSetUnitType(unitType);
		this.doSetVariant(unitVariant);
		this.doSetNumber(unitNumber);
		this.doSetExist(true);

		// These lists must exist here because addCell, addContainedUnit, addRelatedUnit and
		// destroy use them without a null check.
		myCells = new ArrayList<Cell>();
		myContainedUnits = new ArrayList<Unit>();
		myRelatedUnits = new ArrayList<Unit>();

		// Lets set new object as editable
		this.setEditable(true);
	}

	@Override
	protected final Node getRoot(Document document) {
		// Builds one Unit element whose children appear in this fixed order; _id uses a literal
		// tag name while the others use the NODENAME constants.
		Element n = document.createElement(NODENAME);
		n.appendChild(createElement(document, "_id", new Integer(getId())));
		n.appendChild(createElement(document, BS_ID_NODENAME, new Integer(doGetSiteId())));
		n.appendChild(createElement(document, CABINET_ID_NODENAME, new Integer(getCabinetId())));
		// Exist is written as "1" or "0", not as true or false.
		if (this.getExist()) {
			n.appendChild(createElement(document, EXIST_NODENAME, EXIST_TRUE_NODEVALUE));
		} else {
			n.appendChild(createElement(document, EXIST_NODENAME, EXIST_FALSE_NODEVALUE));
		}
		n.appendChild(createElement(document, HW_VERSION_NODENAME, this.getHWVersion()));
		// Each state code goes through nodeValueOf; for example myState 52 becomes "working" and
		// myBlockingState 57 becomes "unblocked", and codes without a case become "Unknown".
		n.appendChild(createElement(document, STATE_NODENAME, nodeValueOf(myState)));
		n.appendChild(createElement(document, OPERATIONAL_STATE_NODENAME, nodeValueOf(myOperationalState)));
		n.appendChild(createElement(document, BLOCKING_STATE_NODENAME, nodeValueOf(myBlockingState)));
		n.appendChild(createElement(document, SW_STATE_NODENAME, nodeValueOf(mySWState)));
		n.appendChild(createElement(document, PRODUCT_CODE_NODENAME, this.getProductCode()));
		n.appendChild(createElement(document, RACK_NODENAME, new Integer(getRackShelfSlot().getRack())));
		n.appendChild(createElement(document, SUBRACK_NODENAME, new Integer(this.getSubRack())));
		n.appendChild(createElement(document, SERIAL_NRO_NODENAME, this.getSerialNro()));
		n.appendChild(createElement(document, SHELF_NODENAME, new Integer(this.getRackShelfSlot().getShelf())));
		n.appendChild(createElement(document, SLOT_NODENAME, new Integer(this.getRackShelfSlot().getSlot())));
		n.appendChild(createElement(document, UNIT_TYPE_NODENAME, this.getUnitType()));
		n.appendChild(createElement(document, UNIT_NUMBER_NODENAME, new Integer(this.getNumber())));
		n.appendChild(createElement(document, VARIANT_NODENAME, this.getVariant()));
		n.appendChild(createElement(document, UNIT_NAME_NODENAME, this.getUnitName()));
		n.appendChild(createElement(document, MANUFACTURER_NODENAME, this.getManufacturer()));
		n.appendChild(createElement(document, LED_COLOUR_NODENAME, this.getLedColour()));
		// A null commissioned status adds no child; otherwise the text is "TRUE" or "FALSE".
		if (this.getCommissionedStatus() != null) {
			if (this.getCommissionedStatus()) {
				n.appendChild(createElement(document, COMMISSIONED_NODENAME, COMMISSIONED_TRUE_NODEVALUE));
			} else {
				n.appendChild(createElement(document, COMMISSIONED_NODENAME, COMMISSIONED_FALSE_NODEVALUE));
			}
		}
		return n;
	}

	protected void doRemoveContainedRelationUnitId(int relatedUnitId) {
		synchronized (myRelationContainedUnitIds) {
			// Boxing selects List.remove(Object), which drops the first element equal to the id;
			// passing the bare int would call remove(int) and drop the element at that index
			// instead.
			myRelationContainedUnitIds.remove(new Integer(relatedUnitId));
		}
	}

	protected void doRemoveRelationUnitId(int relatedUnitId) {
		synchronized (myRelationUnitIds) {
			// Boxed for the same reason as in doRemoveContainedRelationUnitId: remove by value,
			// not by index.
			myRelationUnitIds.remove(new Integer(relatedUnitId));
		}
	}

	protected void doRemoveCellGroupRelation(CellGroup cellGroup) {
		// List.remove drops one matching entry; doAddCellGroupRelation does not check for
		// duplicates, so a group added twice must be removed twice.
		myCellGroup.remove(cellGroup);
	}

	protected void doAddCellGroupRelation(CellGroup cellGroup) {
		myCellGroup.add(cellGroup);
	}

	protected void doAddContainedRelationUnitId(int relatedUnitId) {
		synchronized (myRelationContainedUnitIds) {
			// No duplicate check, unlike doAddRelationCellId; an id added twice appears twice in
			// getContainedUnitIds and its unit twice in getContainedUnits online.
			myRelationContainedUnitIds.add(new Integer(relatedUnitId));
		}
	}

	protected void doSetParentUnitId(int parentId) {
		this.myParentUnitId = parentId;
	}

	protected void doAddRelationUnitId(int relatedUnitId) {
		synchronized (myRelationUnitIds) {
			// No duplicate check here either; a repeated id yields the same unit twice in
			// getRelatedUnits online.
			myRelationUnitIds.add(new Integer(relatedUnitId));
		}
	}

	/**
	 * This method returns nodevalue of int
	 * 
	 * @param int
	 * @return String
	 */
	protected static final String nodeValueOf(int value) {
		// Starts from "Unknown" so that any value without a case, such as the -1 from the default
		// constructor, still yields text.
		String nodeValue = "Unknown";

		switch (value) {
		// For example nodeValueOf(28) returns "disabled" and nodeValueOf(41) returns "OnAir"; the
		// order of cases has no effect because each one breaks.
		case 52:
			nodeValue = STATE_WORKING_NODEVALUE;
			break;
		case 53:
			nodeValue = STATE_DEGRADED_NODEVALUE;
			break;
		case 54:
			nodeValue = STATE_FAULTY_NODEVALUE;
			break;
		case 55:
			nodeValue = BLOCKING_STATE_BLOCKED_NODEVALUE;
			break;
		case 57:
			nodeValue = BLOCKING_STATE_UNBLOCKED_NODEVALUE;
			break;
		case 58:
			nodeValue = STATE_RESETTING_NODEVALUE;
			break;
		case 27:
			nodeValue = OPERATIONAL_STATE_ENABLED_NODEVALUE;
			break;
		case 28:
			nodeValue = OPERATIONAL_STATE_DISABLED_NODEVALUE;
			break;
		case 62:
			nodeValue = BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
			break;
		case 37:
			nodeValue = SW_STATE_NOT_COMMISSIONED_NODEVALUE;
			break;
		case 38:
			nodeValue = SW_STATE_COMMISSIONED_NODEVALUE;
			break;
		case 39:
			nodeValue = SW_STATE_CONFIGURED_NODEVALUE;
			break;
		case 41:
			nodeValue = SW_STATE_ON_AIR_NODEVALUE;
			break;
		case 40:
			nodeValue = SW_STATE_INTEGRATED_TO_RAN_NODEVALUE;
			break;
		case 36:
			nodeValue = SW_STATE_INITIALIZING_NODEVALUE;
			break;
		case 66:
			nodeValue = SW_STATE_OPERATIONAL_NODEVALUE;
			break;
		case 69:
			nodeValue = SW_STATE_DETECTED_NODEVALUE;
			break;
		case 67:
			nodeValue = SW_STATE_CONFIGURING_NODEVALUE;
			break;
		case 68:
			nodeValue = SW_STATE_NOT_DETECTED_NODEVALUE;
			break;
		case 70:
			nodeValue = SW_STATE_LOST_NODEVALUE;
			break;
		case 71:
			nodeValue = SW_STATE_REJECTED_NODEVALUE;
			break;
		}
		return nodeValue;
	}

	protected final List<Integer> doGetRelationCellIds() {
		// Returns the live id list, so a caller that adds to it skips the duplicate check in
		// doAddRelationCellId.
		return myCellIds;
	}

	/**
	 * This method deletes relation Cell with id
	 * 
	 * @param deletableRelationId
	 */
	protected final void doDeleteRelationCellId(int deletableRelationId) {
		// Boxed so the id is removed by value, not used as a list index.
		myCellIds.remove(new Integer(deletableRelationId));
	}

	protected final void doSetSiteId(int siteId) {
		mySiteId = siteId;
	}

	/**
	 * This method sets the serialNro
	 * 
	 * @param serialNro
	 */
	protected final void doSetSerialNro(String serialNro) {
		mySerialNro = serialNro;
	}

	/**
	 * This method sets the UnitType
	 * 
	 * @param unitType
	 */
	protected void doSetUnitType(String unitType) {
		myUnitType = unitType;
	}

	protected void doSetSlot(int slot) {
		// This and the shelf and rack setters change the shared RackShelfSlot in place, so a
		// caller already holding getRackShelfSlot() sees the new value.
		myRackShelfSlot.setSlot(slot);
	}

	protected void doSetShelf(int shelf) {
		myRackShelfSlot.setShelf(shelf);
	}

	protected void doSetRack(int rack) {
		myRackShelfSlot.setRack(rack);
	}

	protected final void doSetSubRack(int subRack) {
		mySubRack = subRack;
	}

	protected void doSetProductCode(String productCode) {
		myProductCode = productCode;
	}

	protected void doSetExist(boolean exist) {
		myExist = exist;
	}

	protected final void doSetCabinetId(int cabinetId) {
		myCabinetId = cabinetId;
	}

	protected final void doSetHWVersion(String hwVersion) {
		myHWVersion = hwVersion;
	}

	protected final void doSetSWState(int sWState) {
		mySWState = sWState;
	}

	protected void doSetNumber(int Number) {
		myNumber = Number;
	}

	protected void doSetVariant(String Variant) {
		myVariant = Variant;
	}

	protected void doSetUnitName(String Unitname) {
		myUnitname = Unitname;
	}

	protected final void doSetManufacturer(String manufacturer) {
		myManufacturer = manufacturer;
	}

	protected final void doSetState(int state) {
		myState = state;
	}

	protected final void doSetOperationalState(int operationalState) {
		myOperationalState = operationalState;
	}

	protected final void doSetBlockingState(int blockingState) {
		myBlockingState = blockingState;
	}

	protected final void doSetLedColour(String ledColour) {
		myLedColour = ledColour;
	}

	protected final void doSetCommissionedStatus(Boolean commisionedStatus) {
		myCommissionedStatus = commisionedStatus;
	}

	protected final int doGetSiteId() {
		return mySiteId;
	}

	/**
	 * This method add relation Cell with id
	 * 
	 * @param newRelationId
	 */
	protected final void doAddRelationCellId(int newRelationId) {
		// Boxed so contains compares with Integer.equals; an id already present is ignored,
		// keeping each id once.
		Integer val = new Integer(newRelationId);
		if (!myCellIds.contains(val)) {
			myCellIds.add(val);
		}
	}
	
	/**
	 * Polls the manager every 100 ms until it reports the HW model ready; there is no time limit,
	 * and an interrupt is only logged before polling resumes, so the calling thread waits as long
	 * as the model is not ready.
	 */
	private void checkAndBlockWhileHWModelBuild() {
		this.myLogger.debug("checkblock start.");
		while (!myBTSConfigurationManager.isHWModelReady()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				this.myLogger.debug("rebuild model, sleep",e);
			}
		}
		this.myLogger.debug("checkblock released.");
	}

	public final int getCabinetId() {
		return myCabinetId;
	}

	public final boolean getExist() {
		return myExist;
	}

	public final String getSerialNro() {
		return mySerialNro;
	}

	public final int getSubRack() {
		return mySubRack;
	}

	public final String getUnitType() {
		return myUnitType;
	}

	public final String getHWVersion() {
		return myHWVersion;
	}

	/**
	 * This method returns List<Link>
	 * 
	 * @return List<Link>
	 */
	public final List<Link> getLinks() {
		// Returns the internal list, not a copy, so callers see later doAddLink and doDeleteLink
		// changes.
		return myLinks;
	}

	/**
	 * This method returns Link with id
	 * 
	 * @return Link
	 */
	public final Link getLink(int id) {
		// Linear scan that returns the first link with the id, or null when none matches.
		for (int i = 0; i < myLinks.size(); i++) {
			if (myLinks.get(i).getId() == id) {
				return myLinks.get(i);
			}
		}
		return null;
	}

	/**
	 * This method add new myLinks
	 * 
	 * @param newLink
	 */
	protected final void doAddLink(Link newLink) {
		// A null link is ignored rather than stored.
		if (newLink != null && myLinks != null) {
			myLinks.add(newLink);
		}
	}

	/**
	 * This method deletes the given link
	 * 
	 * @param deletableLink
	 */
	protected final void doDeleteLink(Link deletableLink) {
		if (deletableLink != null && myLinks != null) {
			myLinks.remove(deletableLink);
		}
	}

	public final String getProductCode() {
		return myProductCode;
	}

	public final void setName(String name) {
		myName = name;
	}

	public final String getName() {
		return myName;
	}

	public void block(final ChangeStateListener stateListener) {
		// Editable units throw at once and no thread is started.
		if (this.isEditable()) {
			throw new UnsupportedOperationException("Cannot block editable unit");
		}

		// The BTS exchange runs in construct and returns a Boolean; finished reads it through
		// get() and is the only place that calls stateChangeCompleted.
		CoreAssetThread t = new CoreAssetThread() {
			protected Object construct() {
				int scenarioId = -1;
				// In snapshot-open mode no scenario is created; the listener gets failure code 85
				// and the result is false.
				if(CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Not supported in snapshot open mode.");
					stateListener.stateChangeFailed(85);
					return new Boolean(false);
				}
				// Replies are received by this scenario id, and every path after this point
				// deletes the scenario before returning.
				scenarioId = myConnection.createScenario();
				// The request carries the unit id and the fixed values 56 and 12; unblock sends
				// the same request with 13 in place of 12.
				ChangeObjectBlockingStateRequest request = new ChangeObjectBlockingStateRequest(scenarioId, UnitImpl.this.getId(),
						56, 12);
				myConnection.sendToBTS(request);
				// The reply variable is reused for the second message, so the checks after the Ack
				// block see whichever reply came last.
				BTSMessage reply = myConnection.receiveFromBTS(scenarioId);

				// Two replies are expected in order: an Ack, then BlockOperationsCompleted. A
				// negative Ack ends with stateChangeRequestDenied and its nack reason; a positive
				// one calls stateChangeRequestAccepted and then waits for the second reply.
				if (reply instanceof Ack) {
					Ack ack = (Ack) reply;
					if (!ack.getAck()) {
						stateListener.stateChangeRequestDenied(ack.getNackReason());
						myConnection.deleteScenario(scenarioId);
						return new Boolean(false);
					}

					stateListener.stateChangeRequestAccepted();

					// Ack was received OK -> Wait for Block Complete
					reply = myConnection.receiveFromBTS(scenarioId);
					if (reply instanceof BlockOperationsCompleted) {
						int successCode = ((BlockOperationsCompleted) reply).getSuccessCode();
						myConnection.deleteScenario(scenarioId);
						// Only success code 36 counts as done; any other code is passed to
						// stateChangeFailed, but only after the HW model is ready.
						if (successCode == 36) {
							return new Boolean(true);
						} else {
							checkAndBlockWhileHWModelBuild();
							stateListener.stateChangeFailed(successCode);
							return new Boolean(false);
						}
					}
				}
				// Reached when the first reply is not an Ack or the second is not
				// BlockOperationsCompleted; a null reply reports code 87 and any other reply
				// reports code 28.
				myConnection.deleteScenario(scenarioId);
				checkAndBlockWhileHWModelBuild();
				if (reply == null) {
					stateListener.stateChangeFailed(87);
					return new Boolean(false);
				}
				stateListener.stateChangeFailed(28);
				return new Boolean(false);
			}

			protected void finished() {
				try {
					// Waits for the HW model before reporting completion; a false result adds no
					// further report because construct already informed the listener, and an
					// exception from get() reports code 30.
					checkAndBlockWhileHWModelBuild();
					if (((Boolean) get()).booleanValue() == true) {
						stateListener.stateChangeCompleted();
					}
				} catch (Exception e) {
					myLogger.error("block finished", e);
					stateListener.stateChangeFailed(30);
				}
			}
		};
		t.start();
	}

	/**
	 * Same flow and failure codes as block, except that the scenario comes from
	 * createScenario(true) and the request uses 13 in place of 12.
	 */
	public void unblock(final ChangeStateListener stateListener) {
		if (this.isEditable()) {
			throw new UnsupportedOperationException("Cannot unblock editable unit");
		}

		CoreAssetThread t = new CoreAssetThread() {
			protected Object construct() {
				int scenarioId = -1;
				if(CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Not supported in snapshot open mode.");
					stateListener.stateChangeFailed(85);
					return new Boolean(false);
				}
				scenarioId = myConnection.createScenario(true);
				ChangeObjectBlockingStateRequest request = new ChangeObjectBlockingStateRequest(scenarioId, UnitImpl.this.getId(),
						56, 13);
				myConnection.sendToBTS(request);
				BTSMessage reply = myConnection.receiveFromBTS(scenarioId);

				if (reply instanceof Ack) {
					Ack ack = (Ack) reply;
					if (!ack.getAck()) {
						stateListener.stateChangeRequestDenied(ack.getNackReason());
						myConnection.deleteScenario(scenarioId);
						return new Boolean(false);
					}

					stateListener.stateChangeRequestAccepted();

					// Ack was received OK -> Wait for Unblock Complete
					reply = myConnection.receiveFromBTS(scenarioId);
					if (reply instanceof BlockOperationsCompleted) {
						int successCode = ((BlockOperationsCompleted) reply).getSuccessCode();
						myConnection.deleteScenario(scenarioId);
						if (successCode == 36) {
							return new Boolean(true);
						} else {
							checkAndBlockWhileHWModelBuild();
							stateListener.stateChangeFailed(successCode);
							return new Boolean(false);
						}
					}
				}
				myConnection.deleteScenario(scenarioId);
				checkAndBlockWhileHWModelBuild();
				if (reply == null) {
					stateListener.stateChangeFailed(87);
					return new Boolean(false);
				}
				stateListener.stateChangeFailed(28);
				return new Boolean(false);
			}

			// Same completion handling as in block; errors are logged as "unblock finished".
			protected void finished() {
				try {
					checkAndBlockWhileHWModelBuild();
					if (((Boolean) get()).booleanValue() == true) {
						stateListener.stateChangeCompleted();
					}
				} catch (Exception e) {
					myLogger.error("unblock finished", e);
					stateListener.stateChangeFailed(30);
				}
			}
		};
		t.start();
	}

	/**
	 * This method returns SubUnit with id
	 * 
	 * @return SubUnit
	 */
	public SubUnit getSubUnit(int id) {
		// Linear scan that returns the first sub-unit with the id, or null when none matches.
		for (int i = 0; i < mySubUnits.size(); i++) {
			if (mySubUnits.get(i).getId() == id) {
				return mySubUnits.get(i);
			}
		}
		return null;
	}

	/**
	 * This method adds new subUnit
	 * 
	 * @param newSubUnit
	 *            object of subUnit.
	 */
	protected final void doAddSubUnit(SubUnit newSubUnit) {
		// A null sub-unit is ignored rather than stored.
		if (newSubUnit != null && mySubUnits != null) {
			mySubUnits.add(newSubUnit);
		}
	}

	/**
	 * This method delete deletableSubUnit
	 * 
	 * @param deletableSubUnit
	 */
	protected final void doDeleteSubUnit(SubUnit deletableSubUnit) {
		if (deletableSubUnit != null && mySubUnits != null) {
			mySubUnits.remove(deletableSubUnit);
		}
	}

	public List<SubUnit> getSubUnits() {
		@SuppressWarnings("unchecked")
		ArrayList<SubUnit> clonedArray = ((ArrayList<SubUnit>) ((ArrayList<SubUnit>) mySubUnits).clone());
		Collections.sort(clonedArray, mySubUnitComparator);
		return clonedArray;
	}

	public final int getNumber() {
		return myNumber;
	}

	public final String getVariant() {
		return myVariant;
	}

	public final String getUnitName() {
		return myUnitname;
	}

	public final String getManufacturer() {
		return myManufacturer;
	}

	public final int getSWState() {
		return mySWState;
	}

	public final int getOperationalState() {
		return myOperationalState;
	}

	public final int getState() {
		return myState;
	}

	public final int getBlockingState() {
		return myBlockingState;
	}

	public Unit getEditableCopy() {
		// Only an online unit can be copied; the copy is editable, has no manager and gets new
		// lists of its own.
		if (this.isEditable()) {
			throw new UnsupportedOperationException("This unit is already editable");
		}
		return new UnitImpl(this);
	}

	public final RackShelfSlot getRackShelfSlot() {
		return myRackShelfSlot;
	}

	public Site getSite() {
		// An editable unit returns the site given to setSite, null until then; an online unit asks
		// the manager on every call.
		return (isEditable() ? mySite : myBTSConfigurationManager.getSite());
	}

	@Override
	protected final void update(BTSConfigObject updateInformation) {
		// Anything other than a UnitImpl, null included, is logged and ignored.
		if (!(updateInformation instanceof UnitImpl) || updateInformation == null) {
			myLogger.error("Unable to update Unit using " + updateInformation);
			return;
		}
		try {
			UnitImpl unit = UnitImpl.class.cast(updateInformation);
			doSetSiteId(unit.doGetSiteId());
			doSetCabinetId(unit.getCabinetId());
			// The id and object type are overwritten as well, so this unit takes on the other's
			// identity.
			doSetId(unit.getId());
			setObjectType(unit.getObjectType());

			doSetExist(unit.getExist());
			doSetProductCode(unit.getProductCode());

			// Rack, shelf and slot are set on the existing RackShelfSlot instead of replacing it,
			// so references already taken from getRackShelfSlot stay current.
			myRackShelfSlot.setRack(unit.getRackShelfSlot().getRack());
			doSetSerialNro(unit.getSerialNro());
			myRackShelfSlot.setShelf(unit.getRackShelfSlot().getShelf());
			myRackShelfSlot.setSlot(unit.getRackShelfSlot().getSlot());
			doSetUnitType(unit.getUnitType());
			doSetHWVersion(unit.getHWVersion());
			doSetSWState(unit.getSWState());
			doSetManufacturer(unit.getManufacturer());
			doSetNumber(unit.getNumber());
			doSetVariant(unit.getVariant());
			doSetSubRack(unit.getSubRack());
			doSetState(unit.getState());
			doSetOperationalState(unit.getOperationalState());
			doSetBlockingState(unit.getBlockingState());
			doSetLedColour(unit.getLedColour());
			doSetCommissionedStatus(unit.getCommissionedStatus());
			
			// Links, sub-units, cell ids, cell groups, relation ids, parent id, unit name and
			// display name are left unchanged; if an exception occurs it is logged and the fields
			// set before it keep their new values.
			doSetCustomAttributes(unit.getCustomAttributes());
			
		} catch (Exception ex) {
			myLogger.error(ex.toString());
		}
	}

	/**
	 * An editable unit returns its own cell list. Otherwise cells are resolved by id through the
	 * site on each call; ids with no cell are skipped, so the result can be shorter than the id list.
	 */
	public List<Cell> getCells() {
		if (isEditable()) {
			return myCells;
		}
		List<Cell> c = new ArrayList<Cell>(10);
		for (int i = 0; i < myCellIds.size(); i++) {
			Integer cellId = myCellIds.get(i);
			Cell cell = myBTSConfigurationManager.getSite().getCell(cellId);
			if (cell != null) {
				c.add(cell);
			}
		}
		return c;
	}

	public String getLedColour() {
		return myLedColour;
	}

	public Boolean getCommissionedStatus() {
		return myCommissionedStatus;
	}

	public List<CellGroup> getCellGroups() {
		return myCellGroup;
	}

	public List<Integer> getRelatedUnitIds() {
		return myRelationUnitIds;
	}

	public List<Unit> getRelatedUnits() {
		// Editable units return their own list. Online units rebuild it on each call from the
		// stored ids through the site's cabinet, logging and skipping ids with no unit; if an
		// exception occurs it is logged and the units found so far are returned.
		if (this.isEditable()) {
			return myRelatedUnits;
		}
		ArrayList<Unit> units = new ArrayList<Unit>();
		try {
			synchronized (myRelationUnitIds) {
				Cabinet cabinet = myBTSConfigurationManager.getSite().getCabinet();
				for (Integer boxedInt : myRelationUnitIds) {
					Unit u = cabinet.getUnit(boxedInt.intValue());
					if (u != null) {
						units.add(u);
					} else {
						myLogger.debug("Mismatch unit relation with id " + boxedInt + ", myId is " + getId());
					}
				}
			}
		} catch (Exception ex) {
			myLogger.warn("Unexpected during relation unit relation search. ", ex);
		}
		return units;
	}

	public List<Integer> getContainedUnitIds() {
		// Editable units derive the ids from their contained units, each id once; for example
		// units with ids 5, 7 and 5 give [5, 7]. Online units return the stored id list itself.
		if (isEditable()) {
			ArrayList<Integer> units = new ArrayList<Integer>();
			for (Unit u : getContainedUnits()) {
				int unitId = u.getId();
				if(!units.contains(unitId)) {
					units.add(unitId);
				}
			}
			return units;
		}
		return myRelationContainedUnitIds;
	}

	public List<Unit> getContainedUnits() {
		// Same lookup scheme as getRelatedUnits, based on the contained-unit ids.
		if(isEditable()) {
			return myContainedUnits;
		}
		ArrayList<Unit> units = new ArrayList<Unit>();
		try {
			synchronized (myRelationContainedUnitIds) {
				Cabinet cabinet = myBTSConfigurationManager.getSite().getCabinet();
				for (Integer boxedInt : myRelationContainedUnitIds) {
					Unit u = cabinet.getUnit(boxedInt.intValue());
					if (u != null ) {
						units.add(u);
					} else {
						myLogger.debug("Mismatch unit contained relation with id " + boxedInt + ", myId is " + getId());
					}
				}
			}
		} catch (Exception ex) {
			myLogger.warn("Unexpected during relation unit relation search. ", ex);
		}
		return units;
	}

	public int getParentUnitId() {
		return myParentUnitId;
	}

	public void addSubUnit(SubUnit su) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		
		if(su != null) {
			// A sub-unit whose id is -1 gets the next free id from the site; without a site the
			// error is logged, the id stays -1 and the sub-unit is still added.
			if(su.getId() == -1 && su instanceof SubUnitImpl) {
				if(mySite != null) {
					((SubUnitImpl)su).doSetId(mySite.getAvailableId());
					myLogger.debug("Assigned id " + su.getId() + " to sub unit " + su.getName());
				} else {
					myLogger.error("Cannot assign id to a sub unit because site has not been set for the parent unit");
				}
			}
			// The parent is set and the sub-unit added before the child-added notice goes out, so
			// listeners find it in the list; deleteSubUnit passes the same 14.
			su.setParentUnit(this);
			mySubUnits.add(su);
			sendChildAdded(su.getId(), 14);
		} else {
			myLogger.error("Cannot add null sub unit");
		}
	}
	
	public void deleteSubUnit(SubUnit su) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		
		if(su != null) {
			// Order: the parent announces the removal and drops the sub-unit, then the sub-unit
			// announces its own removal and is destroyed.
			sendChildRemoved(su.getId(), 14);
			mySubUnits.remove(su);
			su.sendObjectRemoved();
			su.destroy();
		} else {
			myLogger.error("Cannot delete null sub unit");
		}
	}
	
	public void deleteSubUnit(int subUnitId) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// An unknown id makes getSubUnit return null, which deleteSubUnit(SubUnit) logs as an
		// error.
		deleteSubUnit(getSubUnit(subUnitId));
	}
	
	public void setNumber(int number) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetNumber(number);
		// Most editable setters change the field and then send an object-changed notice; setSlot,
		// setSerialNro and setManufacturer send none.
		sendObjectChanged();
	}
	
	public void setProductCode(String productCode) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetProductCode(productCode);
		sendObjectChanged();
	}
	
	public void setUnitType(String unitType) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetUnitType(unitType);
		sendObjectChanged();
	}
	
	public void setVariant(String variant) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetVariant(variant);
		sendObjectChanged();
	}
	
	public void setUnitName(String unitName) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetUnitName(unitName);
		sendObjectChanged();
	}
	
	public void setCommissionedStatus(Boolean status) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetCommissionedStatus(status);
		sendObjectChanged();
	}
	
	public void setCells(List<Cell> cells) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if(cells != null) {
			// The given list is kept as it is, not copied, so later changes by the caller show up
			// in getCells.
			myCells = cells;
		} else {
			myLogger.error("Cannot set null cells");
		}
	}

	public void addCell(Cell cell) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if(cell != null) {
			myCells.add(cell);
		} else {
			myLogger.error("Cannot add null cell");
		}
	}
	
	public void removeCell(Cell cell) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		myCells.remove(cell);
	}
	
	public void removeCell(int cellId) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// Removes the first cell of the editable list with this cell id.
		for (int i = 0; i < myCells.size(); i++) {
			if (myCells.get(i).getCellId() == cellId) {
				myCells.remove(i);
				return;
			}
		}
	}
	
	public Cell getCell(int cellId) {
		// Looks only in the cell-id list and resolves the cell through the manager's site; an
		// editable unit's id list starts empty, so for such a unit this returns null unless ids
		// were added.
		for (int i = 0; i < myCellIds.size(); i++) {
			if (myCellIds.get(i).intValue() == cellId) {
				return myBTSConfigurationManager.getSite().getCell(myCellIds.get(i).intValue());
			}
		}
		return null;
	}

	public void addContainedUnit(Unit unit) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		
		if(unit != null) {
			// A unit has one parent: it is first removed from its current parent's contained list,
			// then added here and pointed at this unit.
			if(unit.getParentUnit() != null) {
				unit.getParentUnit().removeContainedUnit(unit);
			}
			myContainedUnits.add(unit);
			unit.setParentUnit(this);
		} else {
			myLogger.error("Cannot add null contained unit");
		}
	}
	
	public void addRelatedUnit(Unit unit) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if(unit != null) {
			// No duplicate check; the same unit added twice appears twice in getRelatedUnits.
			myRelatedUnits.add(unit);
		} else {
			myLogger.error("Cannot add null related unit");
		}
	}
	
	public void removeContainedUnit(Unit unit) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		
		if(unit != null) {
			// The parent is cleared even when the unit is not in this list.
			unit.setParentUnit(null);
			myContainedUnits.remove(unit);
		}
	}
	
	public void removeContainedUnit(int unitId) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// An unknown id makes getContainedUnit return null, which the null check in
		// removeContainedUnit(Unit) skips.
		removeContainedUnit(getContainedUnit(unitId));
	}
	
	public void removeRelatedUnit(Unit unit) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		myRelatedUnits.remove(unit);
	}
	
	public void removeRelatedUnit(int unitId) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// An unknown id passes null to List.remove, which changes nothing because addRelatedUnit
		// never stores null.
		myRelatedUnits.remove(getRelatedUnit(unitId));
	}
	
	public Unit getContainedUnit(int id) {
		// Goes through getContainedUnits, so it searches the editable list or, online, the units
		// looked up through the cabinet.
		for(Unit unit : getContainedUnits()) {
			if(unit.getId() == id) {
				return unit;
			}
		}
		return null;
	}
	
	public Unit getRelatedUnit(int id) {
		for(Unit unit : getRelatedUnits()) {
			if(unit.getId() == id) {
				return unit;
			}
		}
		return null;
	}

	public Cabinet getCabinet() {
		if(!isEditable()) {
			// Online units always ask the manager's site; editable units return the cabinet given
			// to setCabinet.
			return myBTSConfigurationManager.getSite().getCabinet();
		}
		return myCabinet;
	}
	
	public void setSite(Site site) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if(site != null) {
			mySite = site;
		} else {
			myLogger.error("Cannot set null site");
		}
	}

	public void destroy() {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// Each sub-unit is destroyed before the lists are cleared; links, cell ids and relation
		// ids are kept.
		for(int i =0; i<mySubUnits.size(); i++){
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
	
	public void setCabinet(Cabinet cabinet) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if(cabinet != null) {
			myCabinet = cabinet;
		} else {
			myLogger.error("Cannot set null cabinet");
		}
	}
	
	public Unit getParentUnit() {
		if(!isEditable()) {
			// Online, the parent is found through the site by the stored parent id, which is -1
			// until doSetParentUnitId sets it.
			return myBTSConfigurationManager.getSite().getUnit(getParentUnitId());
		}
		return myParentUnit;
	}
	
	public void setParentUnit(Unit unit) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		myParentUnit = unit;
	}
	
	public void setExist(boolean exist) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetExist(exist);
		sendObjectChanged();
	}
	
	public void setSlot(int slot) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		this.doSetSlot(slot);
	}
	
	public void setSerialNro(String serialNro) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetSerialNro(serialNro);
	}
	
	public void setSWState(int SWState) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		
		doSetSWState(SWState);
		sendObjectChanged();
	}
	
	public void setManufacturer(String manufacturer) {
		if(!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetManufacturer(manufacturer);
	}
	
	public String toString() {
		// For example unit type "A", variant "B", number 3 and id 7 give "AB3 (id=7)"; a null type
		// or variant prints as "null".
		return myUnitType + myVariant + myNumber + " (id=" + getId() + ")";
	}
}

/*
 * Holds the site-level part of a base station configuration: scalar site parameters, one cabinet,
 * cells, cell groups, EAC inputs and outputs, and the listeners for plan changes. getRoot turns
 * the scalar parameters into an XML element, and nodeValueOf turns the int-coded ones into text.
 * Cells, cell groups and cabinets that arrive with id -1 take a fresh id from the shared counter
 * myMaxObjectId; any other id pushes the counter up to that value, and each add or removal is
 * announced through sendChildAdded or sendChildRemoved. Editable copies accept structural edits
 * such as setCells, clearCells and the cell group and cabinet methods, which throw on an online
 * instance. block and unblock work only on an online instance: each runs a request and reply
 * exchange with the BTS on a background worker and reports the outcome to a ChangeStateListener.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.message.PlanChangeNotif;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class contains root of site data model branch. It contains Cabinet objects, units
 * outside of cabinet, Cell objects and site parameters like for example address, network type etc.
 *
 */

public class SiteImpl extends AbstractBTSConfigObject implements Site {


  /**
   * Highest object id seen or handed out so far. getAvailableId pre-increments it, so a counter at
   * 7 hands out 8. Both writers are synchronized methods.
   */
  private volatile int myMaxObjectId = 0;
  
  /**
   * Name of the root element that getRoot creates for the site.
   */
  protected static final String NODENAME = "BS";
  
  /**
   * Child element names and text values used by getRoot; nodeValueOf returns each *_NODEVALUE
   * string for its int code.
   */
  protected static final String OPERATIONAL_STATE_NODENAME = "_operationalStatus";
  protected static final String OPERATIONAL_STATE_INITIALIZING_NODEVALUE = "initializing";
  protected static final String OPERATIONAL_STATE_NOT_COMMISSIONED_NODEVALUE = "NotCommissioned";
  protected static final String OPERATIONAL_STATE_COMMISSIONED_NODEVALUE = "Commissioned";
  protected static final String OPERATIONAL_STATE_INTEGRATED_TO_RAN_NODEVALUE = "IntegratedToRAN";
  protected static final String OPERATIONAL_STATE_CONFIGURED_NODEVALUE = "Configured";
  protected static final String OPERATIONAL_STATE_TEST_DEDICATED_NODEVALUE = "TestDedicated";
  protected static final String OPERATIONAL_STATE_ON_AIR_NODEVALUE = "OnAir";
  protected static final String OPERATIONAL_STATE_UNCOMMISSIONED_NODEVALUE = "Uncommissioned";
  protected static final String OPERATIONAL_STATE_INTEGRATED_NODEVALUE = "Integrated";
  protected static final String OPERATIONAL_STATE_OPERATIONAL_NODEVALUE = "Operational";
  protected static final String ACTIVE_CLOCK_UNIT_NODENAME = "_activeClockUnit";
  protected static final String AUTHENTICATION_SERVER_NODENAME = "_authenticationServer";
  protected static final String BLOCKING_STATE_NODENAME = "_blockingState";
  protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
  protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
  protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";
  protected static final String ADDRESS_NODENAME = "_bsAddress";
  protected static final String DOOR_SWITCH_IN_USE_NODENAME = "_doorSwitchInUse";
  protected static final String DOOR_SWITCH_IN_USE_TRUE_NODEVALUE = "1";
  protected static final String DOOR_SWITCH_IN_USE_FALSE_NODEVALUE = "0";
  protected static final String HOST_ADDRESS_NODENAME = "_hostAddress";
  protected static final String HOST_ID_NODENAME = "_hostId";
  protected static final String MAINS_POWER_ALARM_ID_NODENAME = "_mainsPowerAlarmId";
  protected static final String NETWORK_TYPE_NODENAME = "_networkType";
  protected static final String NTP_ADDRESS_NODENAME = "_NTPAddress";
  protected static final String NUMBER_OF_LINES_NODENAME = "_numberOfLines";
  protected static final String OM_MASTER_NODENAME = "_OMMaster";
  /**
   * Written without the leading underscore that the other element names carry.
   */
  protected static final String BTS_TYPE = "btsType";
  protected static final String NAME_NODENAME = "_siteName";
  protected static final String TIMEZONE_NODENAME = "_timeZone";
  protected static final String TIMEZONE_LOCATION_NODENAME = "_timeZoneLocation";
  protected static final String MIBBU_TYPE_NODENAME = "_mibbuType";
  protected static final String MIBBU_TYPE_NOT_EQUIPPED_NODEVALUE = "NotEquipped";
  protected static final String MIBBU_TYPE_MIBBU_56_AH_NODEVALUE = "56Ah";
  protected static final String MIBBU_TYPE_MIBBU_90_AH_NODEVALUE = "90Ah";
  protected static final String TCOM_MASTER_NODENAME = "_TComMaster";
  protected static final String SW_UPDATE_SOURCE_NODENAME = "_swUpdateSource";
  protected static final String SW_UPDATE_SOURCE_NETACT_NODEVALUE = "netAct";
  protected static final String SW_UPDATE_SOURCE_NONE_NODEVALUE = "none";
  protected static final String SW_UPDATE_SOURCE_INTERNAL_NODEVALUE = "internal";
  protected static final String SW_UPDATE_SOURCE_BTSMGR_NODEVALUE = "btsMgr";
  protected static final String SW_UPDATE_SOURCE_SW_UPDATE_FAILED_NODEVALUE = "swUpdateFailed";
  protected static final String SMOKE_ALARM_IN_USE_NODENAME = "_smokeAlarmInUse";
  protected static final String SMOKE_ALARM_IN_USE_TRUE_NODEVALUE = "1";
  protected static final String SMOKE_ALARM_IN_USE_FALSE_NODEVALUE = "0";
  
  private String myName;
  private String myHostAddress;
  private String myNetworkType;
  private String myAddress;
  private Cabinet myCabinet;   
  /**
   * Units kept outside the cabinet; the list itself is final and changes only through
   * doAddUnitOutsideCabinets and doDeleteUnitOutsideCabinets.
   */
  private final List<Unit> myUnitsOutsideCabinets;
  /**
   * Ids of related cells. doSetRelationCellIds replaces this list with the caller's Vector, so
   * later adds and deletes act on that Vector.
   */
  private List<Integer> mySiteCellRelationIds;
  /**
   * EAC inputs and outputs mixed in one raw list; lookups tell them apart with instanceof.
   * doSetEACs can replace it with any list, including null, and the add, remove and get methods
   * test for null.
   */
  private List myEACs;
  
  private final Vector myEACStateListeners;

  /**
   * Plan change listeners; they are added and removed in methods synchronized on the site.
   */
  private final Vector<PlanChangeListener> myPlanChangeListeners = new Vector<>(10);
  
  private int myOperationalState;
  private int myTComMaster;
  private int myActiveClockUnit;
  private int myOMMaster;
  private int myHostId;
  private String myBtsType;
  /**
   * Comparators used by getEACs, getCells and getSubUnits to order their results.
   */
  private final EACComparator myEACComparator;
  private final List<Cell> myCells;
  private final CellComparator myCellComparator;
  private final SubUnitComparator mySubUnitComparator;  
   
  private int myBlockingState;
  private int mySwUpdateSource;
  private String myAuthenticationServer;
  private int myDoorSwitchInUse;
  private int mySmokeAlarmInUse;
  private int myMainsPowerAlarmId;
  private String myNTPAddress;
  private int myNumberOfLines;
  /**
   * -999.0F marks an unset offset; getRoot then writes an empty _timeZone element.
   */
  private float myTimeZoneOffset;
  private TimeZone myTimeZone;
  private int myMibbuType;
  
  /**
   * A HashSet, so a group that equals one already stored is kept only once.
   */
  private Set<CellGroup> myCellGroups;
 
  private final Logger myLogger = Logger.getLogger(this.getClass());
  
  /**
   * Builds a site bound to the manager with placeholder values: -1 for the int fields,
   * "Coreasset_Unknown" for the strings, -999.0F for the offset and a null time zone.
   */
  public SiteImpl(final BTSConfigurationManager btsConfMgr) {
	  this(btsConfMgr, -1, "Coreasset_Unknown", "Coreasset_Unknown", -1, "Coreasset_Unknown", "Coreasset_Unknown", -1, -1, -1, 
		-1, -1, "Coreasset_Unknown", -1, -1, -1, "Coreasset_Unknown", -1, -999.0F, null, -1 , -1);
  }
  
  /**
   * Stores each argument as given, without checks, and creates empty collections for units,
   * relation ids, EACs, EAC listeners, cells and cell groups. No cabinet is set here.
   */
  public SiteImpl(final BTSConfigurationManager btsConfMgr, final int intId, final String strAddress, 
                  final String strHostAddress, final int intHostId, final String strNetworkType, 
                  final String strSiteName, final int intOperationalState, final int intBlockingState, 
                  final int intActiveClockUnit, final int intOMMaster, final int intTComMaster,
                  final String strAuthenticationServer, final int doorSwitchInUse, final int smokeAlarmInUse, 
				  final int intMainsPowerAlarmId, final String strNTPAddress, final int intNumberOfLines, final float fTimeZoneOffset,
                  final TimeZone timeZone, final int intMibbuType, final int swUpdateSource) {
    super(btsConfMgr, intId, 3);
    myAddress = strAddress;
    myHostAddress = strHostAddress;
    myHostId = intHostId;
    myNetworkType = strNetworkType;
    myName = strSiteName;
    myOperationalState = intOperationalState;
    myActiveClockUnit = intActiveClockUnit;
    myOMMaster = intOMMaster;
    myTComMaster = intTComMaster;
    myBlockingState = intBlockingState;
    myAuthenticationServer = strAuthenticationServer;
    myDoorSwitchInUse = doorSwitchInUse;
    mySmokeAlarmInUse = smokeAlarmInUse;
    myMainsPowerAlarmId = intMainsPowerAlarmId;
    myNTPAddress = strNTPAddress;
    myNumberOfLines = intNumberOfLines;
    myTimeZoneOffset = fTimeZoneOffset;
    myTimeZone = timeZone;
    myMibbuType = intMibbuType;
    myUnitsOutsideCabinets = new ArrayList<>(20);
    mySiteCellRelationIds = new ArrayList<Integer>(20);
    // synchronizedList makes each single add, remove or get atomic; the index loops in the EAC
    // getters still call size and get separately.
    myEACs = Collections.synchronizedList( new ArrayList() );
	myEACStateListeners = new Vector<>(20);
	myCells = new ArrayList<>(20);
	myCellComparator = new CellComparator();
    myEACComparator = new EACComparator();
    // Uses the shared comparator instance instead of creating a new one.
    mySubUnitComparator = SubUnitComparator.getInstance(); 
    mySwUpdateSource = swUpdateSource;
    myCellGroups = new HashSet<CellGroup>(10);
  }

  /**
   * Disconnected copy constructor
   * @param s Site to copy
   */
  private SiteImpl(final Site s) {
    // Copies only the scalar parameters. The cabinet, cells, cell groups, EACs and listeners of
    // the source are not carried over, and the null manager leaves the copy disconnected.
    this(null, s.getId(), s.getAddress(), s.getHostAddress(), s.getHostId(), s.getNetworkType(),
         s.getName(), s.getOperationalState(), s.getBlockingState(), s.getActiveClockUnit(),
         s.getOMMaster(), s.getTComMaster(), s.getAuthenticationServer(), s.getDoorSwitchInUse(),
         s.getSmokeAlarmInUse(), s.getMainsPowerAlarmId(), s.getNTPAddress(), s.getNumberOfLines(), s.getTimeZoneOffset(),
         s.getTimeZone(), s.getMibbuType(), s.getSwUpdateSource());
    // Marks the copy editable, so the structural edit methods accept it while block and unblock
    // refuse it.
    setEditable(true);
  }

  public SiteImpl() {
    // Creates a disconnected site with the placeholder values of the manager constructor, then
    // makes it editable.
    this((BTSConfigurationManager) null);
    setEditable(true);
  }


  /**
   * Appends one child per scalar parameter in a fixed order. Int codes for blocking state,
   * operational state, mibbu type and software update source go through nodeValueOf, and the other
   * ints go to createElement directly. For example, offset 2.5 is written as the text "2.5" under
   * _timeZone, while -999.0 leaves that element empty.
   */
  @Override
  protected final Node getRoot(final Document doc) {
    final Element root = doc.createElement(NODENAME);
    root.appendChild(createElement(doc, "_id", getId()));
    root.appendChild(createElement(doc, ACTIVE_CLOCK_UNIT_NODENAME, getActiveClockUnit()));
    root.appendChild(createElement(doc, AUTHENTICATION_SERVER_NODENAME, getAuthenticationServer()));
    root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME, nodeValueOf(getBlockingState())));
    root.appendChild(createElement(doc, ADDRESS_NODENAME, getAddress()));
    root.appendChild(createElement(doc, DOOR_SWITCH_IN_USE_NODENAME, getDoorSwitchInUse()));
    root.appendChild(createElement(doc, SMOKE_ALARM_IN_USE_NODENAME, getSmokeAlarmInUse()));
    root.appendChild(createElement(doc, HOST_ADDRESS_NODENAME, getHostAddress()));
	root.appendChild(createElement(doc, HOST_ID_NODENAME, getHostId()));
	root.appendChild(createElement(doc, MAINS_POWER_ALARM_ID_NODENAME, getMainsPowerAlarmId()));
	root.appendChild(createElement(doc, NETWORK_TYPE_NODENAME, getNetworkType()));
	root.appendChild(createElement(doc, NTP_ADDRESS_NODENAME, getNTPAddress()));
	root.appendChild(createElement(doc, NUMBER_OF_LINES_NODENAME, getNumberOfLines()));
	root.appendChild(createElement(doc, OM_MASTER_NODENAME, getOMMaster()));
	root.appendChild(createElement(doc, TCOM_MASTER_NODENAME, getTComMaster()));
	root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME, nodeValueOf(getOperationalState())));
	root.appendChild(createElement(doc, MIBBU_TYPE_NODENAME, nodeValueOf(getMibbuType())));
	root.appendChild(createElement(doc, NAME_NODENAME, getName()));
	final Element timeZoneOffset = doc.createElement(TIMEZONE_NODENAME);
	// The -999.0 marker is compared through GeneralUtils.isEqual, not with ==.
	if (!GeneralUtils.isEqual(getTimeZoneOffset(), -999.0)) {
	  timeZoneOffset.appendChild( doc.createTextNode( Float.toString(getTimeZoneOffset()) ) );
	}
	root.appendChild(timeZoneOffset);
	// Writes the ID string of the TimeZone, or an empty element when none is set.
	final Element timeZone = doc.createElement(TIMEZONE_LOCATION_NODENAME);
	if (getTimeZone() != null) {
	  timeZone.appendChild( doc.createTextNode( getTimeZone().getID() ) );
	}
	root.appendChild(timeZone);
	root.appendChild(createElement(doc, SW_UPDATE_SOURCE_NODENAME, nodeValueOf(getSwUpdateSource())));
    root.appendChild(createElement(doc, BTS_TYPE, getBtsType()));
    return root;
  }

  /**
   * One shared table for four kinds of code: operational state, blocking state, mibbu type and
   * software update source. Any code not listed, including the -1 placeholder, becomes
   * "Coreasset_Unknown". For example, 41 gives "OnAir", 62 gives "deferredBlock" and 75 gives
   * "netAct". Because the table is shared, a code from one kind is turned into text even when it
   * sits in another field.
   */
  protected final static String nodeValueOf(final int intValue) {
    String value = "Coreasset_Unknown";
    switch (intValue) {
      case 36:
        value = OPERATIONAL_STATE_INITIALIZING_NODEVALUE;
        break;
      case 37:
        value = OPERATIONAL_STATE_NOT_COMMISSIONED_NODEVALUE;
        break;
      case 38:
        value = OPERATIONAL_STATE_COMMISSIONED_NODEVALUE;
        break;
      case 39:
        value = OPERATIONAL_STATE_CONFIGURED_NODEVALUE;
        break;
      case 40:
        value = OPERATIONAL_STATE_INTEGRATED_TO_RAN_NODEVALUE;
        break;
      case 41:
        value = OPERATIONAL_STATE_ON_AIR_NODEVALUE;
        break;
      case 42:
        value = OPERATIONAL_STATE_TEST_DEDICATED_NODEVALUE;
        break;
      case 55:
        value = BLOCKING_STATE_BLOCKED_NODEVALUE;
        break;
      case 57:
        value = BLOCKING_STATE_UNBLOCKED_NODEVALUE;
        break;
      case 59:
        value = MIBBU_TYPE_MIBBU_56_AH_NODEVALUE;
        break;
      case 60:
        value = MIBBU_TYPE_MIBBU_90_AH_NODEVALUE;
        break;
      case 61:
        value = MIBBU_TYPE_NOT_EQUIPPED_NODEVALUE;
        break;
      case 62:
        value = BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
        break;
      case 65:
        value = OPERATIONAL_STATE_INTEGRATED_NODEVALUE;
        break;
      case 66:
        value = OPERATIONAL_STATE_OPERATIONAL_NODEVALUE;
        break;
      case 72:
        value = SW_UPDATE_SOURCE_NONE_NODEVALUE;
        break;
      case 73:
        value = SW_UPDATE_SOURCE_INTERNAL_NODEVALUE;
        break;
      case 74:
        value = SW_UPDATE_SOURCE_BTSMGR_NODEVALUE;
        break;
      case 75:
        value = SW_UPDATE_SOURCE_NETACT_NODEVALUE;
        break;
      case 76:
        value = SW_UPDATE_SOURCE_SW_UPDATE_FAILED_NODEVALUE;
        break;
      default:
        break;
    }
    return value;
  }

  /**
   * Adds each group through doAddCellGroup, so ids are assigned and events sent. Groups already
   * present are not removed first.
   */
  protected final void doSetCellGroups(final Set<CellGroup> cellGroupRelations) {
    for (CellGroup cellGroup : cellGroupRelations) {
      doAddCellGroup(cellGroup);
    }
  }

  protected final void doSetBlockingState(final int intBlockingState) {
    myBlockingState = intBlockingState;
  }

  /**
   * Adds each cell through doAddCell, so ids are assigned and events sent. Cells already present
   * stay in the list.
   */
  protected void doSetCells(final List<Cell> setCells) {
	for (Cell cell : setCells) {
	  doAddCell(cell);
	}
  }

  protected final void doSetAuthenticationServer(final String strAuthenticationServer) {
    myAuthenticationServer = strAuthenticationServer;
  }

  protected final void doSetDoorSwitchInUse(final int strDoorSwitchInUse) {
    myDoorSwitchInUse = strDoorSwitchInUse;
  }
  
  protected final void doSetSmokeAlarmInUse(final int strSmokeAlarmInUse) {
	  mySmokeAlarmInUse = strSmokeAlarmInUse;
  }

  protected final void doSetMainsPowerAlarmId(final int intMainsPowerAlarmId) {
    myMainsPowerAlarmId = intMainsPowerAlarmId;
  }

  protected final void doSetNTPAddress(final String strNTPAddress) {
    myNTPAddress = strNTPAddress;
  }

  protected final void doSetNumberOfLines(final int intNumberOfLines) {
    myNumberOfLines = intNumberOfLines;
  }

  protected final void doSetTimeZoneOffset(final float fTimeZoneOffset) {
    myTimeZoneOffset = fTimeZoneOffset;
  }

  /**
   * Stores the zone and then passes it to the manager's time listener, when there is one. This
   * dereferences myBTSConfigurationManager, so it needs a site built with a manager.
   */
  protected final void doSetTimeZone(final TimeZone timeZone) {
    myTimeZone = timeZone;
    TimeZoneChangeListener listener = myBTSConfigurationManager.getTimeListener();
    if (listener != null) {
      listener.timeZoneResolved(timeZone);
    }
  }

  protected final void doSetMibbuType(final int intMibbuType) {
    myMibbuType = intMibbuType;
  }
  
  protected final void doSetSwUpdateSource(final int swUpdateSource) {
    mySwUpdateSource = swUpdateSource;
  }

  /**
   * Polls the manager every 200 ms until the hardware model is ready. There is no timeout, and an
   * interrupt is only logged, so the loop keeps waiting.
   */
  private void checkAndBlockWhileHWModelBuild() {
    myLogger.debug("checkblock start.");
    while (!myBTSConfigurationManager.isHWModelReady()) {
      //block the calling thread until model is ready
      try {
        Thread.sleep(200);
      } catch (final InterruptedException e) {
        myLogger.debug("rebuild model, sleep", e);
      }
    }
    myLogger.debug("checkblock released.");
  }

  @Override
  public int getSwUpdateSource() {
    return mySwUpdateSource;
  }

  /**
   * Gathers the subunits of every cabinet unit into a new list sorted by mySubUnitComparator. It
   * needs a cabinet to be set, and each unit must be a UnitImpl for the cast.
   */
  @Override
  public List<SubUnit> getSubUnits() {
	final List<SubUnit> subUnits = new ArrayList<SubUnit>();
	final Iterator<Unit> iter = myCabinet.getUnits().iterator();
	
	while(iter.hasNext()) {
	  subUnits.addAll(((UnitImpl) iter.next()).getSubUnits());
	}
	
	Collections.sort(subUnits, mySubUnitComparator);
	return subUnits;
  }
  
  /**
   * Linear search through the subunits of every cabinet unit, returning the first one with a
   * matching id, or null.
   */
  @Override
  public SubUnit getSubUnit(final int id) {
	final Iterator<Unit> iter = getCabinet().getUnits().iterator();
	while(iter.hasNext()) {
	  final Iterator<SubUnit> subunitIter = iter.next().getSubUnits().iterator();
	  while(subunitIter.hasNext()) {
		final SubUnit subunit = subunitIter.next();
		if (subunit.getId() == id) return subunit;
	  }
	}
	return null;
  }
  
  protected final void doSetOperationalState(final int intOperationalState) {
    myOperationalState = intOperationalState;
  }

  /**
   * Copies the scalar parameters and custom attributes from another SiteImpl; the cabinet, cells,
   * groups and EACs stay as they are. The time zone is assigned directly rather than through
   * doSetTimeZone, so no time listener is told. An exception is logged, and the fields after the
   * failing setter keep their old values. Any other argument is only logged.
   */
  @Override
  protected final void update(final BTSConfigObject btsConfigObject) {
    if (btsConfigObject instanceof SiteImpl && btsConfigObject != null) {
      try {
		final SiteImpl newSite = (SiteImpl)btsConfigObject;
		doSetId(newSite.getId());
		doSetName(newSite.getName());
		doSetActiveClockUnit(newSite.getActiveClockUnit());
		doSetBlockingState(newSite.getBlockingState());
		doSetAddress(newSite.getAddress());
		doSetOperationalState(newSite.getOperationalState());
		doSetHostAddress(newSite.getHostAddress());
		doSetHostId(newSite.getHostId());
		doSetNetworkType(newSite.getNetworkType());
		doSetOMMaster(newSite.getOMMaster());
		doSetTComMaster(newSite.getTComMaster());
		doSetAuthenticationServer(newSite.getAuthenticationServer());
		doSetDoorSwitchInUse(newSite.getDoorSwitchInUse());
		doSetSmokeAlarmInUse(newSite.getSmokeAlarmInUse());
		doSetMainsPowerAlarmId(newSite.getMainsPowerAlarmId());
		doSetNTPAddress(newSite.getNTPAddress());
		doSetNumberOfLines(newSite.getNumberOfLines());
		doSetTimeZoneOffset(newSite.getTimeZoneOffset());
		myTimeZone = newSite.getTimeZone();
		doSetMibbuType(newSite.getMibbuType());
		doSetSwUpdateSource(newSite.getSwUpdateSource());
		doSetCustomAttributes(newSite.getCustomAttributes());
        doSetBtsType(newSite.getBtsType());
      } catch (final Exception e) {
        myLogger.error(e.toString());
      }
    } else {
      myLogger.error("Unable to update Site using " + btsConfigObject);
    }
  }

  @Override
  public EACInput getInputEAC(final int intId) {
    // Returns the first input in the mixed EAC list with this id, or null; each match is cast to
    // EACInputImpl.
    for (int i = 0; i < myEACs.size(); i++) {
      if (myEACs.get(i) instanceof EACInput) {        
        EACInputImpl eacInput = (( EACInputImpl ) myEACs.get(i));

        if (eacInput.getId() == intId) {
          return eacInput;
        }
      }
    }
    return null;
  }

  @Override
  public EACInput getInputEAC(final int intId, final int unitId) {
    // Like the single-id lookup, but the unit id must match too, so inputs that share an id on
    // different units can be told apart.
    for (int i = 0; i < myEACs.size(); i++) {
      if (myEACs.get(i) instanceof EACInput) {        
        EACInputImpl eacInput = (( EACInputImpl ) myEACs.get(i));

        if (eacInput.getId() == intId && eacInput.getUnitId() == unitId) {
          return eacInput;
        }
      }
    }
    return null;
  }

  @Override
  public EACOutput getOutputEAC(final int intId) {
    // Returns the first output in the mixed EAC list with this id, or null; each match is cast to
    // EACOutputImpl.
    for (int i = 0; i < myEACs.size(); i++) {
      if (myEACs.get(i) instanceof EACOutput) {        
        EACOutputImpl eacOutput = (( EACOutputImpl ) myEACs.get(i));

        if (eacOutput.getId() == intId) {
          return eacOutput;
        }
      }
    }
    return null;
  }

  @Override
  public EACOutput getOutputEAC(final int intId, final int unitId) {
    // Output lookup that also matches the unit id.
    for (int i = 0; i < myEACs.size(); i++) {
      if (myEACs.get(i) instanceof EACOutput) {        
        EACOutputImpl eacOutput = (( EACOutputImpl ) myEACs.get(i));

        if (eacOutput.getId() == intId && eacOutput.getUnitId() == unitId) {
          return eacOutput;
        }
      }
    }
    return null;
  }

  @Override
  public void addOutputEAC(final EACOutput eacOutput) {      
      // Appends without a duplicate check; nothing happens when the EAC list has been set to null.
      if (myEACs != null) {
        myEACs.add(eacOutput);
      }
  }

  @Override
  public void removeOutputEAC(final  EACOutput eacOutput) { 
    // Removes the first entry equal to the argument, if any.
    if (myEACs != null) {
      myEACs.remove(eacOutput);       
    }
  }
  @Override
  public void addInputEAC(final EACInput eacInput) {      
    if (myEACs != null) {
        myEACs.add(eacInput);
      }
  }
  @Override
  public void removeInputEAC(final  EACInput eacInput) {
    if (myEACs != null) {    
      myEACs.remove(eacInput);    
    }
  }

  protected void doSetEACs(final List eacs) {
    // Replaces the EAC list with the caller's list; it is not copied or wrapped.
    myEACs = eacs;
  }

  protected Vector doGetEACStateListeners() {
    // Returns the live Vector, so callers change the site's own listener set.
    return myEACStateListeners;
  }

  protected final void doSetNetworkType(final String strNetworkType) {
    myNetworkType = strNetworkType;
  }

  protected final void doSetName(final String strSiteName) {
    myName = strSiteName;
  }

  protected final void doSetHostAddress(final String strHostAddress) {
    myHostAddress = strHostAddress;
  }

  protected final void doSetHostId(final int intHostId){
    myHostId = intHostId;
  }

  protected final void doSetAddress(final String strAddress){
    myAddress = strAddress;
  }
  @Override
  public final String getNetworkType() {
    return myNetworkType;
  }
  @Override
  public final String getName() {
    return myName;
  }
  @Override
  public final String getHostAddress() {
    return myHostAddress;
  }
  @Override
  public final int getHostId() {
    return myHostId;
  }
  /**
   * Returns a new sorted list, so the caller can change it without touching the site's list or its
   * order. A null EAC list gives an empty result.
   */
  @Override
  public List<EACObject> getEACs() {
    List<EACObject> eac;
    if (myEACs != null) {
      eac = new ArrayList<EACObject> ( myEACs );
    } else {
      eac = new ArrayList<EACObject> (0);
    }
    Collections.sort(eac, myEACComparator);
    
    return eac;
  }

  @Override
  public Site getEditableCopy() {
    // Only an online site can be copied. The copy holds scalar parameters only, because it is
    // built by the private copy constructor.
    if (isEditable()) {
      throw new UnsupportedOperationException("This site is already editable");
    }
    return new SiteImpl(this);
  }

  @Override
  public Set<CellGroup> getCellGroups() {
    // Returns the live set, not a copy.
    return myCellGroups;
  }

  @Deprecated
  @Override
  public List<Cabinet> getCabinets() {
    // Wraps the single cabinet in a new list; with no cabinet set, the list holds one null.
    List<Cabinet> cabinets = new ArrayList<>();
    cabinets.add(myCabinet);
    return cabinets;
  }

  @Deprecated
  @Override
  public Cabinet getCabinet(final int intCabinetId) {
    // The id is not consulted; the single cabinet is returned, or null.
    return myCabinet;
  }

  @Override
  public Cabinet getCabinet() {
    return myCabinet;
  }

  @Override
  public final String getAddress() {
    return myAddress;
  }

  @Override
  public final synchronized int getAvailableId() {
	// For example, with the counter at 7 this returns 8 and leaves the counter at 8.
	return ++myMaxObjectId;
  }

  @Override
  public final synchronized void upateMaxObjectId(final int id) {
	// Only raises the counter. With the counter at 8, id 5 leaves it at 8 and id 12 sets it to 12.
	if (id > myMaxObjectId) {
	  myMaxObjectId = id;
	}
  }
  
  /**
   * Searches cabinet units and their subunits first, then cells; cell groups and the cabinet
   * itself are not searched. An exception in the cabinet walk, such as when no cabinet is set, is
   * logged and the cell search still runs.
   */
  protected BTSConfigObject doGetObject(final int id) {
	try {
	  final List<Unit> units = myCabinet.getUnits();
	  for(int o = 0; o < units.size(); o++) {
		Unit unit = units.get(o);
		if (unit.getId() == id) return unit;
		final List<SubUnit> subunits = unit.getSubUnits();
		for (int p = 0; p < subunits.size(); p++) {
		  final SubUnit subunit = subunits.get(p);
		  if (subunit.getId() == id) return subunit;
		}
	  }
	} catch (Exception e) {
	  myLogger.error("Error while searching for object (id=" + id + "): ", e);
	}
  
	for (int i = 0; i < myCells.size(); i++) {
	  try {
		final Cell cell = myCells.get(i);
		if (cell.getId() == id) return cell;
	  } catch (Exception e) {
		myLogger.error("Error while searching for object (id=" + id + "): ", e);
	  }
	}
	
	return null;
  }
  
  protected void doDeleteUnitOutsideCabinets(final Unit unit) {
    if (unit != null && myUnitsOutsideCabinets != null) {
      myUnitsOutsideCabinets.remove(unit);
    }
  }

  /**
   * Compares each stored id by parsing its string form, and removes each match at its index.
   */
  protected void doDeleteRelationCellId(final int intCellId) {
    if (mySiteCellRelationIds != null) {
      for (int i = 0; i < mySiteCellRelationIds.size(); i++) {
        if (Integer.parseInt(mySiteCellRelationIds.get(i).toString()) == intCellId) {
          mySiteCellRelationIds.remove(i);
        }
      }
    }
  }

  protected void doAddUnitOutsideCabinets(final Unit unit) {
	if (unit != null && myUnitsOutsideCabinets != null) {
	  myUnitsOutsideCabinets.add(unit);
	}
  }

  protected final void doSetRelationCellIds(final Vector<Integer> vecCellIds) {
    // The caller's Vector becomes the relation list itself.
    mySiteCellRelationIds = vecCellIds;
  }

  protected void doAddRelationCellId(final int intCellId) {
    // Requires the relation list to be non-null, since there is no check.
    mySiteCellRelationIds.add(Integer.valueOf(intCellId));
  }

  protected final void doAddCell(final Cell cell) {
	// A CellImpl with id -1 takes the next free id, and any other id raises the counter. For
	// example, with the counter at 4, a new cell becomes 5, while a cell with id 9 keeps 9 and
	// moves the counter to 9.
	if (cell.getId() == -1 && cell instanceof CellImpl) {
	  ((CellImpl)cell).doSetId(getAvailableId());
	} else {
	  upateMaxObjectId(cell.getId());
	}
    
	// Links the cell to this site before it is stored and announced.
	cell.setSite(this);
    
	myCells.add(cell);
    // The event carries the cell id from getCellId, not the object id, with type 5.
    sendChildAdded(cell.getCellId(), 5);
  }

  protected final void doAddCellGroup(final CellGroup cellGroup) {
	// Id assignment works as in doAddCell; a group that is not a CellGroupImpl keeps its -1.
	if (cellGroup.getId() == -1 && cellGroup instanceof CellGroupImpl) {
	  ((CellGroupImpl)cellGroup).doSetId(getAvailableId());
	} else {
	  upateMaxObjectId(cellGroup.getId());
	}
	
    myCellGroups.add(cellGroup);
    // Unlike the cell event, this one carries the object id, with type 78.
    sendChildAdded(cellGroup.getId(), 78);
  }

  protected void doSetCabinet(final Cabinet cabinet) {
    // A null argument leaves the current cabinet in place.
    if (cabinet != null) {
      myCabinet = cabinet;
    }
  }

  protected final void doSetActiveClockUnit(final int intUnitId) {
    myActiveClockUnit = intUnitId;
  }
  @Override
  public final int getActiveClockUnit() {
    return myActiveClockUnit;
  }
  @Override
  public final int getOperationalState() {
    return myOperationalState;
  }

  protected final void doSetOMMaster(final int intUnitId) {
    myOMMaster = intUnitId;
  }
  @Override
  public final int getOMMaster() {
    return myOMMaster;
  }

  /**
   * Public, unlike the other setters, so code outside the package can also change the BTS type.
   */
  public final void doSetBtsType(final String btsType) {
    this.myBtsType = btsType;
  }
  
  @Override
  public final String getBtsType() {
    return this.myBtsType;
  }
  
  protected final void doSetTComMaster(final int intUnitId) {
    this.myTComMaster = intUnitId;
  }
  @Override
  public final int getTComMaster() {
    return this.myTComMaster;
  }
  @Override
  public List<Cell> getCells() {
    // Sorts the site's own list in place and returns it, so callers hold the live list.
    Collections.sort(this.myCells, this.myCellComparator);

    return this.myCells;
  }

  @Override
  public Cell getCell(final int cellId) {
    // Matches on getCellId, not the object id, and casts each cell to CellImpl.
    for (int i = 0; i < this.myCells.size(); i++) {            
      if ((( CellImpl ) this.myCells.get(i)).getCellId() == cellId) {
        return this.myCells.get(i);
      }
    }
    return null;
  }

  /**
   * Returns at once; the exchange runs on a CoreAssetThread. construct sends the block request,
   * and finished reports the result on the listener.
   */
  @Override
  public void block(final ChangeStateListener listener) {
    
    if (isEditable()) {
      throw new UnsupportedOperationException("Cannot block editable site");
    }
    
    final CoreAssetThread worker = new CoreAssetThread() {
      @Override
      protected Object construct() {
            
        // A snapshot being opened rules out the request, and failure 85 is reported.
        if (CoreAsset.isSnapshotOpening()) {
          SiteImpl.this.myLogger.debug("Not supported in snapshot open mode.");
          listener.stateChangeFailed(85);
          return false;
        }
        
        BTSMessage response;
        // Each request uses its own scenario number; every exit path below deletes the scenario
        // once it is done.
        final int seqNumber = SiteImpl.this.myConnection.createScenario();
        final ChangeObjectBlockingStateRequest blockRequest
                = new ChangeObjectBlockingStateRequest(
                        seqNumber, SiteImpl.this.getId(), 7, 12);
        SiteImpl.this.myConnection.sendToBTS(blockRequest);
        response = SiteImpl.this.myConnection.receiveFromBTS(seqNumber);
        if (response instanceof Ack) {
          final Ack ackResponse = (Ack) response;
          // A negative Ack reports the denial reason and ends without a completion call.
          if (!ackResponse.getAck()) {
            listener.stateChangeRequestDenied(ackResponse.getNackReason());
            SiteImpl.this.myConnection.deleteScenario(seqNumber);
            return false;
          }
          // A positive Ack only accepts the request; a second message, BlockOperationsCompleted,
          // must arrive on the same scenario.
          listener.stateChangeRequestAccepted();
          response = SiteImpl.this.myConnection.receiveFromBTS(seqNumber);
          if (response instanceof BlockOperationsCompleted) {
            final BlockOperationsCompleted blockOperResponse
                    = (BlockOperationsCompleted) response;
            final int responseCode = blockOperResponse.getSuccessCode();
            SiteImpl.this.myConnection.deleteScenario(seqNumber);
            // Only success code 36 yields true. Any other code waits for the hardware model and
            // then reports that code as the failure.
            if (responseCode == 36) {
              return true;
            } else {
              SiteImpl.this.checkAndBlockWhileHWModelBuild();
              listener.stateChangeFailed(blockOperResponse.getSuccessCode());
              return false;
            }
          }
        }
        
        // Reached when the first reply is not an Ack or the second is not
        // BlockOperationsCompleted. Failure 87 is reported when that reply is null, and 28 for any
        // other message.
        SiteImpl.this.myConnection.deleteScenario(seqNumber);
        SiteImpl.this.checkAndBlockWhileHWModelBuild();
        if (response == null) {
          listener.stateChangeFailed(87);
        } else {
          listener.stateChangeFailed(28);
        }
        return false;
      }
      
      @Override
      protected void finished() {
        // Waits for the hardware model before telling the listener, then reports completion only
        // when construct returned true. A failure inside construct comes out of get as an
        // ExecutionException and is reported as 30.
        try {
          SiteImpl.this.checkAndBlockWhileHWModelBuild();
          if ((Boolean) get()) {
            listener.stateChangeCompleted();
          }
        } catch (final ExecutionException ite) {
          SiteImpl.this.myLogger.error("Block failed: " + ite.getCause());
          listener.stateChangeFailed(30);
        }
      }
    };
    
    worker.start();
  }
  
  /**
   * Same structure as block, but here a positive Ack alone counts as success; no completion
   * message is awaited.
   */
  @Override
  public void unblock(final ChangeStateListener listener) {
    
    if (isEditable()) {
      throw new UnsupportedOperationException("Cannot unblock editable site");
    }
    
    final CoreAssetThread worker = new CoreAssetThread() {
      @Override
      protected Object construct() {
            
        if (CoreAsset.isSnapshotOpening()) {
          SiteImpl.this.myLogger.debug("Not supported in snapshot open mode.");
          listener.stateChangeFailed(85);
          return false;
        }        
        BTSMessage response;
        // Unlike block, the scenario is created with the flag set to true.
        final int seqNumber = SiteImpl.this.myConnection.createScenario(true);
        final ChangeObjectBlockingStateRequest unblockRequest
                = new ChangeObjectBlockingStateRequest(
                        seqNumber, SiteImpl.this.getId(), 7, 13);
        SiteImpl.this.myConnection.sendToBTS(unblockRequest);
        // Waits up to 480000 ms, eight minutes, for the reply.
        response = SiteImpl.this.myConnection.receiveFromBTS(seqNumber, 480000L);
        if (response instanceof Ack) {
          final Ack ackResponse = (Ack) response;
          if (!ackResponse.getAck()) {
            listener.stateChangeRequestDenied(ackResponse.getNackReason());
            SiteImpl.this.myConnection.deleteScenario(seqNumber);
            return false;
          }
          SiteImpl.this.myConnection.deleteScenario(seqNumber);
        
          return true;
        }
        
        // No reply gives failure 87, a Timeout message 68, and any other message 28, each after
        // the hardware model is ready.
        SiteImpl.this.myConnection.deleteScenario(seqNumber);
        SiteImpl.this.checkAndBlockWhileHWModelBuild();
        if (response == null) {
          SiteImpl.this.myLogger.debug("Connection has been lost during unblock.");
          listener.stateChangeFailed(87);
        } else if (response instanceof Timeout) {
          SiteImpl.this.myLogger.debug("BTS unblock timeout.");
          listener.stateChangeFailed(68);
        } else {  
          SiteImpl.this.myLogger.debug("Invalid message received when unblockin site.");
          listener.stateChangeFailed(28);
        }
        return false;
      }
      
      @Override
      protected void finished() {
        // Works like block's finished: it waits for the model, reports completion on true, and
        // reports 30 on an ExecutionException.
        try {
          SiteImpl.this.checkAndBlockWhileHWModelBuild();
          if ((Boolean) get()) {
            listener.stateChangeCompleted();
          }
        } catch (final ExecutionException ite) {
          SiteImpl.this.myLogger.error("Block failed: " + ite.getCause());
          listener.stateChangeFailed(30);
        }
      }
    };
    
    worker.start();
  }    

  @Override
  public final int getBlockingState() {
    return this.myBlockingState;
  }
  @Override
  public final String getAuthenticationServer() {
    return this.myAuthenticationServer;
  }
  @Override
  public final int getDoorSwitchInUse() {
    return this.myDoorSwitchInUse;
  }

  @Override
  public final int getSmokeAlarmInUse() {
	  return this.mySmokeAlarmInUse;
  }
  
  @Override
  public final int getMainsPowerAlarmId() {
    return this.myMainsPowerAlarmId;
  }
  @Override
  public final String getNTPAddress() {
    return this.myNTPAddress;
  }
  @Override
  public final int getNumberOfLines() {
    return this.myNumberOfLines;
  }
  @Override
  public final float getTimeZoneOffset() {
    return this.myTimeZoneOffset;
  }
  @Override
  public final TimeZone getTimeZone() {
    return this.myTimeZone;
  }
  @Override
  public final int getMibbuType() {
    return this.myMibbuType;
  }

  @Override
  public void setCells(final List<Cell> cells) {
    // Needs an editable site; the cells are added to the existing ones, not put in their place.
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    if (cells != null) {
      doSetCells(cells);
    } else {
      this.myLogger.error("Cannot set null cells");
    }
  }

  @Override
  public void addCell(final Cell cell) {
	// Unlike setCells, there is no editable check. Ids and events are handled by doAddCell.
	if (cell != null) {
	  doAddCell(cell);
	} else {
	  this.myLogger.error("Cannot add null cell");
	}
  }

  @Override
  public void deleteCell(final Cell cell) {
	if (cell != null) {
	  // The removal event goes out before the cell leaves the list; the cell is then told, and
	  // destroyed.
	  sendChildRemoved(cell.getCellId(), 5);
	  myCells.remove(cell);
          cell.sendObjectRemoved();
          cell.destroy();
	} else {
	  this.myLogger.error("Cannot delete null cell");
	}
  }
  
  @Override
  public void deleteCell(final int cellId) {
	// Looks the cell up by cell id; an unknown id gives null, and that case is only logged.
	deleteCell(getCell(cellId));
  }
  
  @Override
  public void clearCells() {

    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    // Each cell gets the removal event, its own notice and destroy before the list is emptied in
    // one step.
    for (int i = 0; i < myCells.size(); i++) {
      sendChildRemoved(myCells.get(i).getCellId(), 5);
      myCells.get(i).sendObjectRemoved();
      myCells.get(i).destroy();
    }
    myCells.clear();

  }

  @Override
  public void clearCellGroups() {

    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    // Each group is announced, notified and destroyed, and the set is cleared only after the loop.
    Iterator<CellGroup> i = myCellGroups.iterator();
	while (i.hasNext()) {
	  CellGroup c = i.next();
	  sendChildRemoved(c.getId(), 78);
          c.sendObjectRemoved();
          c.destroy();
	}

	myCellGroups.clear();

  }
  
  @Override
  public Cell getCellByCellId(final int id) {
    // Matches the object id from getId, while getCell matches getCellId.
    Iterator<Cell> iterator = myCells.iterator();
	while(iterator.hasNext()) {
	  Cell cell = iterator.next();
	  if (cell.getId() == id) {
		return cell;
	  }
    }
    return null;
  }

  @Override
  public void addCellGroup(final CellGroup cellGroup) {
	// Needs an editable site; id assignment and the event come from doAddCellGroup.
	if (!isEditable()) {
	  throw new UnsupportedOperationException("Operation not supported in online model");
	}
	if (cellGroup != null) {
	  doAddCellGroup(cellGroup);
	} else {
      this.myLogger.error("Cannot add null cell group");
    }
  }

  @Override
  public void deleteCellGroup(final CellGroup cellGroup) {
	// Needs an editable site. The event, removal, notice and destroy follow the same order as
	// deleteCell.
	if (!isEditable()) {
	  throw new UnsupportedOperationException("Operation not supported in online model");
	}
	if (cellGroup != null) {
	  sendChildRemoved(cellGroup.getId(), 78);
	  myCellGroups.remove(cellGroup);
          cellGroup.sendObjectRemoved();
          cellGroup.destroy();
	} else {
      this.myLogger.error("Cannot delete null cell group");
    }
  }

  @Override
  public void deleteCellGroup(final int id) {
	if (!isEditable()) {
	  throw new UnsupportedOperationException("Operation not supported in online model");
	}
	// An unknown id gives null, which is only logged.
	deleteCellGroup(getCellGroup(id));
  }

  @Override
  public CellGroup getCellGroup(final int id) {
    Iterator<CellGroup> iterator = myCellGroups.iterator();
	while (iterator.hasNext()) {
	  CellGroup cg = iterator.next();
	  if (cg.getId() == id) {
		return cg;
	  }
    }
	return null;
  }

  @Override
  public void addCabinet(final Cabinet cabinet) {
	// Id assignment works as in doAddCell. The new cabinet replaces any current one, which is not
	// destroyed, and event type 4 is sent.
	if (!isEditable()) {
	  throw new UnsupportedOperationException("Operation not supported in online model");
	}
	if (cabinet != null) {
	  if (cabinet.getId() == -1 && (cabinet instanceof CabinetImpl)) {
		((CabinetImpl)cabinet).doSetId(getAvailableId());
	  } else {
		upateMaxObjectId(cabinet.getId());
	  }
	  
	  cabinet.setSite(this);
	  
	  myCabinet = cabinet;
      
      sendChildAdded(cabinet.getId(), 4);
	} else {
      this.myLogger.error("Cannot add null cabinet");
    }
  }

  @Override
  public void deleteCabinet(final Cabinet cabinet) {
	// Whatever argument is passed, it acts on the current cabinet: it announces, notifies and
	// destroys it.
	if (!isEditable()) {
	  throw new UnsupportedOperationException("Operation not supported in online model");
	}
	if (myCabinet != null) {
	  sendChildRemoved(myCabinet.getId(), 4);
          myCabinet.sendObjectRemoved();
          myCabinet.destroy();
	} else {
      this.myLogger.error("Cannot delete null cabinet");
    }
  }

  @Override
  public void deleteCabinet(final int id) {
	if (!isEditable()) {
	  throw new UnsupportedOperationException("Operation not supported in online model");
	}
	// getCabinet ignores the id, so this always reaches the current cabinet.
	deleteCabinet(getCabinet(id));
  }

  @Override
  public Unit getUnit(final int id) {
	// Needs a cabinet to be set. Null unit entries are skipped, and the first unit with the id is
	// returned.
	Iterator<Unit> iterator = myCabinet.getUnits().iterator();
	while (iterator.hasNext()) {
	  Unit unit = iterator.next();
	  if (unit != null && unit.getId() == id) {
		return unit;
	  }
    }
	return null;
  }
  
  @Override
  public List<Unit> getUnitsByType(final String type) {
	List<Unit> unitsList = new ArrayList<Unit>();
	Iterator<Unit> iterator = myCabinet.getUnits().iterator();
	while (iterator.hasNext()) {
	  UnitImpl currentUnit = (UnitImpl)iterator.next();
	  if (currentUnit != null && ((currentUnit.getUnitType()).equals(type))) {
		unitsList.add(currentUnit);
	  }
    }
	return unitsList;
  }
  
  @Override
  public Unit getUnitName(final String name) {
	Iterator<Unit> iterator = myCabinet.getUnits().iterator();
	while (iterator.hasNext()) {
	  Unit unit = iterator.next();
	  if (unit != null && ((unit.getUnitName()).equals(name))) {
		return unit;
	  }
    }
	return null;
  }

  @Override
  public Unit getUnit(final String name) {
	Iterator<Unit> iterator = myCabinet.getUnits().iterator();
	while (iterator.hasNext()) {
	  Unit unit = iterator.next();
	  if (unit != null && ((unit.getName()).equals(name))) {
		return unit;
	  }
    }
	return null;
  }

  @Override
  public Unit getUnitByDistName(final String distName) {
	Iterator<Unit> iterator = myCabinet.getUnits().iterator();
	while (iterator.hasNext()) {
	  Unit unit = iterator.next();
	  if (unit != null && ((unit.getDistName()).equals(distName))) {
		return unit;
	  }
    }
	return null;
  }

  @Override
  public void destroy() {
    // Needs an editable site and a cabinet to be set. It destroys the cabinet, then every cell and
    // group, without the removal events that clearCells sends, and then drops all references.
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    myCabinet.destroy();

    for (int i = 0; i < myCells.size(); i++) {
      myCells.get(i).destroy();
    }

    final Iterator<CellGroup> i = myCellGroups.iterator();
	while (i.hasNext()) {
	  i.next().destroy();
	}

    myCabinet = null;
    myCells.clear();
    myCellGroups.clear();
  }

  /**
   * PlanChangeNotif received, forward to gui. A listener that throws is logged and the others
   * are still told.
   *
   * @param notif received notification
   */
  public void planChangeNotifReceived(final PlanChangeNotif notif) {
    // The size is read once, so listeners added during the loop are not told about this
    // notification.
    int size = myPlanChangeListeners.size();
    for (int i = 0; i < size; i++) {
      PlanChangeListener listener = myPlanChangeListeners.elementAt(i);
      try {
        listener.planChangeNotificationReceived(notif.getFiletype(),
            notif.doesUnactivatedPlanExist(), notif.getPlanId());
      } catch (Exception e) {
        myLogger.error("Gui throwed", e);
      }
    }
  }

  @Override
  public final synchronized void addPlanChangeListener(final PlanChangeListener listener) {
    // Null listeners are ignored, and a listener already held, found through contains and equals,
    // is not added twice.
    if (listener != null) {
      if (myPlanChangeListeners.contains(listener)) {
        myLogger.debug("Adding PlanChangeListener, but it already exists.");
        return;
      }
      myPlanChangeListeners.addElement(listener);
      myLogger.debug("Added PlanChangeListener, now have " + myPlanChangeListeners.size() + " listeners.");
    }
  }

  public final synchronized void removePlanChangeListener(final PlanChangeListener listener) {
    if (listener != null) {
      // Removes the first equal listener; an unknown listener changes nothing.
      myPlanChangeListeners.removeElement(listener);
      myLogger.debug("Removed PlanChangeListener, now have " + myPlanChangeListeners.size() + " listeners.");
    }
  }
  
}

/*
 * Models one cell of a site configuration. It holds integer state codes, a concept string, a
 * global cell id, a shutdown timeout, allowed carriers and the ids of related units and subunits.
 * A cell is either online, backed by the manager, with units and subunits looked up by relation id
 * in the manager's site, or an editable detached copy that keeps its own Unit, SubUnit and Site
 * references. Only online cells can be blocked or unblocked, and each does it in the background
 * over a scenario: a request, an Ack, then BlockOperationsCompleted, with progress reported to a
 * ChangeStateListener. getRoot writes the cell as a DOM element, and update copies attribute
 * values from another CellImpl.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeCellBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A Cell contains Units and Subunits.
 * 
 */
public class CellImpl extends AbstractBTSConfigObject implements Cell {

  /**
   * Name of the root element built by getRoot; the constants below are its child element names and
   * the text values that nodeValueOf produces.
   */
  protected final static String NODENAME = "Cell";
  protected final static String BLOCKING_STATE_NODENAME = "_blockingState";
  protected final static String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
  protected final static String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
  protected final static String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";
  protected final static String STATE_NODENAME = "_state";
  protected final static String STATE_WORKING_NODEVALUE = "working";
  protected final static String STATE_DEGRADED_NODEVALUE = "degraded";
  protected final static String STATE_FAULTY_NODEVALUE = "faulty";
  protected final static String STATE_RESETTING_NODEVALUE = "resetting";
  protected final static String CELL_AVAILABILITY_NODENAME = "_cellAvailability";
  protected final static String CELL_AVAILABILITY_ACTIVE_NODEVALUE = "active";
  protected final static String CELL_AVAILABILITY_INACTIVE_NODEVALUE = "inactive";
  protected final static String OPERATIONAL_STATE_NODENAME = "_operationalState";
  protected final static String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";
  protected final static String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";
  protected final static String CONCEPT_NODENAME = "_concept";
  protected final static String GLOBAL_CELL_ID_NODENAME = "_globalCellId";
  protected final static String INTELLIGENT_SHUTDOWN_TIMEOUT_NODENAME = "_intelligentShutdownTimeout";
  /**
   * getRoot writes this element even when there are no carriers, with one Carrier child per entry
   * of myAllowedCarriers.
   */
  protected final static String ALLOWED_CARRIERS_NODENAME = "Allowed.Carriers";

  /**
   * Ids of related subunits; online lookups resolve them through the manager's site.
   * doAddRelationSubUnitId keeps each id at most once.
   */
  private List<Integer> myRelationSubUnitIds;
  private List<Integer> myRelationUnitIds;
  /**
   * These four codes are stored raw and only turned into text by nodeValueOf when serialized.
   */
  private int myAvailability;
  private int myBlockingState;
  private int myState;
  private int myOperationalState;
  private String myConcept;
  private int myIntelligentShutdownTimeout;
  private int myGlobalCellId;
  private int[] myAllowedCarriers;
  private CellGroup myCellGroup;
  private Logger myLogger;
  /**
   * Used only while the cell is editable; online cells derive their units from myRelationUnitIds
   * instead.
   */
  private List<Unit> myUnits;
  private List<SubUnit> mySubUnits;
  /**
   * Read by getSite only when the cell is editable; online cells use the manager's site.
   */
  private Site mySite;
  private int myCellId;

  /**
   * Constructs an editable copy of the given cell.
   */
  private CellImpl(Cell source) {
    // The copy gets a null manager, so it is detached from the online model; its relation id lists
    // start empty from the main constructor, and its unit and subunit lists start empty below.
    this(null,
        source.getCellId(),
        source.getBlockingState(),
        source.getAvailability(),
        source.getOperationalState(),
        source.getConcept(),
        source.getGlobalCellId(),
        source.getIntelligentShutdownTimeout());
    doSetAllowedCarriers(source.getAllowedCarriers());
    doSetCellGroupRelation(source.getCellGroup());
    doSetCustomAttributes(source.getCustomAttributes());
    // State is not a parameter of the main constructor, so it is copied separately.
    doSetState(source.getState());
    mySubUnits = new ArrayList<SubUnit>();
    myUnits = new ArrayList<Unit>();
    // Marking the copy editable makes block and unblock refuse it and lets the add, remove and set
    // methods work.
    setEditable(true);
  }
  
  /**
   * Creates a cell which is editable.
   * 
   * @param cellId
   */
  public CellImpl(int cellId) {
    // The cast picks the manager constructor rather than the int one, so every code starts at -1
    // and the concept at "Unknown"; the cell id passed here then overrides the -1.
    this((BTSConfigurationManager) null);
    myCellId = cellId;
    mySubUnits = new ArrayList<SubUnit>();
    myUnits = new ArrayList<Unit>();    
    setEditable(true);
  }
  
  /**
   * Constructs a cell instance.
   * 
   * @param manager
   * @param cellId
   * @param blockingState
   * @param availability
   * @param operationalState
   * @param concept
   * @param globalCellId
   * @param intelligentShutdownTiemout
   */
  public CellImpl(BTSConfigurationManager manager,
                  int cellId,
                  int blockingState,
                  int availability,
                  int operationalState,
                  String concept,
                  int globalCellId,
                  int intelligentShutdownTiemout) {

    // The base object gets the cell id and 5, and doSetId(-1) then resets the base id to -1; the
    // cell's own number is kept separately in myCellId, which getCellId returns.
    super(manager, cellId, 5);
    doSetId(-1);
    myCellId = cellId;
    myLogger = Logger.getLogger(this.getClass());
    myBlockingState = blockingState;
    myAvailability = availability;
    myOperationalState = operationalState;
    // 20 is only the initial capacity; the lists grow as relation ids are added.
    myRelationUnitIds = new ArrayList<Integer>(20);
    myRelationSubUnitIds = new ArrayList<Integer>(20);
    myConcept = concept;
    myGlobalCellId = globalCellId;
    myIntelligentShutdownTimeout = intelligentShutdownTiemout; 
    // Starts as an empty array so that getRoot can loop over it before any carriers are set.
    myAllowedCarriers = new int[0];
  }

  /**
   * Constructs a cell instance.
   * 
   * @param manager
   */
  public CellImpl(BTSConfigurationManager manager) {
    // Placeholder values: the -1 codes serialize as "Unknown" through nodeValueOf's default case.
    this(manager,
        -1,
        -1,
        -1,
        -1,
        "Unknown",
        -1,
        -1);
  }
    
  
  /**
   * Builds a Cell element whose children come in a fixed order: id, blocking state, state,
   * availability, operational state, concept, global id, timeout, then the carrier list. The state
   * codes pass through nodeValueOf, so a blocking state of 55 is written as "blocked". Carriers
   * {3, 7} give two Carrier children with text "3" and "7".
   */
  protected final Node getRoot(Document doc) {
    Element root = doc.createElement(NODENAME);
    root.appendChild(createElement(doc, "_id", new Integer(getCellId())));
    root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME, nodeValueOf(myBlockingState)));
    root.appendChild(createElement(doc, STATE_NODENAME, nodeValueOf(myState)));
    root.appendChild(createElement(doc, CELL_AVAILABILITY_NODENAME, nodeValueOf(myAvailability)));
    root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME, nodeValueOf(myOperationalState)));
    root.appendChild(createElement(doc, CONCEPT_NODENAME, getConcept()));
    root.appendChild(createElement(doc, GLOBAL_CELL_ID_NODENAME, new Integer(getGlobalCellId())));
    root.appendChild(createElement(doc, INTELLIGENT_SHUTDOWN_TIMEOUT_NODENAME, new Integer(getIntelligentShutdownTimeout())));
    Node allowedCarriersNode = doc.createElement(ALLOWED_CARRIERS_NODENAME);
    root.appendChild(allowedCarriersNode);
    for (int i = 0; i < myAllowedCarriers.length; i++) {
      Node carrierNode = doc.createElement("Carrier");
      carrierNode.appendChild(doc.createTextNode(Integer.toString(myAllowedCarriers[i])));
      allowedCarriersNode.appendChild(carrierNode);
    }
    return root;
  }
  
  protected final void doSetCellGroupRelation(CellGroup cellGroup) {
    myCellGroup = cellGroup;
  }

  /**
   * A single switch serves all four state fields because their codes do not overlap. For example
   * 27 gives "enabled", 58 gives "resetting" and 62 gives "deferredBlock"; any unlisted code, such
   * as the -1 placeholder, gives "Unknown".
   */
  protected final static String nodeValueOf(int stateValue) {
    switch (stateValue) {
    case 27:
      return OPERATIONAL_STATE_ENABLED_NODEVALUE;
    case 28:
      return OPERATIONAL_STATE_DISABLED_NODEVALUE;
    case 46:
      return CELL_AVAILABILITY_ACTIVE_NODEVALUE;
    case 47:
      return CELL_AVAILABILITY_INACTIVE_NODEVALUE;
    case 52:
      return STATE_WORKING_NODEVALUE;      
    case 53:
      return STATE_DEGRADED_NODEVALUE;
    case 54:
      return STATE_FAULTY_NODEVALUE;
    case 57:
      return BLOCKING_STATE_UNBLOCKED_NODEVALUE;
    case 55:
      return BLOCKING_STATE_BLOCKED_NODEVALUE;
    case 58:
      return STATE_RESETTING_NODEVALUE;
    case 62:
      return BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
    default:
      return "Unknown";
    }
  }

  /**
   * The doSet methods assign directly, with no editability check and no change notification; the
   * public setters add both.
   */
  protected final void doSetAvailability(int availability) {
    myAvailability = availability;
  }

  protected final void doSetBlockingState(int blockingState) {
    myBlockingState = blockingState;
  }

  protected final void doSetState(int state) {
    myState = state;
  }

  protected final void doSetOperationalState(int operationalState) {
    myOperationalState = operationalState;
  }

  /**
   * Stores the given list itself, so later doAddRelationUnitId and doDeleteRelationUnitId calls
   * change the caller's list too.
   */
  protected final void doSetRelationUnitIds(List<Integer> relationUnitIds) {
    myRelationUnitIds = relationUnitIds;
  }  
  
  protected final void doSetConcept(String concept) {
    myConcept = concept;
  }  
  
  protected final void doSetGlobalCellId(int cellId) {
    myGlobalCellId = cellId;
  }
  
  protected final void doSetCellId(int cellId) {
    myCellId = cellId;
  }  
  
  protected final void doSetIntelligentShutdownTimeout(int timeout) {
    myIntelligentShutdownTimeout = timeout;
  }
  
  protected final void doSetAllowedCarriers(int[] carriers) {
    myAllowedCarriers = carriers;
  }
  
  /**
   * Polls the manager every 100 ms until the HW model is ready. An interrupt is only logged and
   * the loop goes on, so the method returns only once the model is ready. It needs a non-null
   * manager, which online cells have.
   */
  private void checkAndBlockWhileHWModelBuild() {
    myLogger.debug("checkblock start.");
    while (!myBTSConfigurationManager.isHWModelReady()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        myLogger.debug("rebuild model, sleep", e);
      }
    }
    myLogger.debug("checkblock released.");
  }

  public final CellGroup getCellGroup() {
    return myCellGroup;
  }  
  
  public final int getBlockingState() {
    return myBlockingState;
  }

  public final int getAvailability() {
    return myAvailability;
  }

  public final int getState() {
    return myState;
  }

  public final int getOperationalState() {
    return myOperationalState;
  }

  /**
   * Boxes the id and adds it only if it is absent, so each unit id is held at most once.
   */
  protected final void doAddRelationUnitId(int unitId) {
    Integer id = new Integer(unitId);
    if (!myRelationUnitIds.contains(id)) {
      myRelationUnitIds.add(id);
    }
  }

  protected final void doAddRelationSubUnitId(int subUnitId) {
    Integer id = new Integer(subUnitId);
    if (!myRelationSubUnitIds.contains(id)) {
      myRelationSubUnitIds.add(id);
    }
  }

  /**
   * Compares each entry's numeric value with the given id and removes the entries that match; a
   * null list is ignored.
   */
  protected final void doDeleteRelationSubUnitId(int subUnitId) {
    if (myRelationSubUnitIds != null) {
      for (int i = 0; i < myRelationSubUnitIds.size(); i++) {
        if (Integer.parseInt(myRelationSubUnitIds.get(i).toString()) == subUnitId) {
          myRelationSubUnitIds.remove(i);
        }
      }      
    }    
  }
  
  protected final void doDeleteRelationUnitId(int unitId) {
    if (myRelationUnitIds != null) {
      for (int i = 0; i < myRelationUnitIds.size(); i++) {
        if (Integer.parseInt(myRelationUnitIds.get(i).toString()) == unitId) {
          myRelationUnitIds.remove(i);
        }
      }
    }
  }
  
  /**
   * Only online cells can be blocked. The request runs in construct on a CoreAssetThread, and
   * finished then reports success; failures are reported from within construct.
   */
  public void block(final ChangeStateListener listener, final int priority) {
    if (isEditable()) {
      throw new UnsupportedOperationException("Cannot block editable cell");
    }
    CoreAssetThread thread = new CoreAssetThread() {
      protected Object construct() {
        BTSMessage message = null;

        // In snapshot open mode the request fails at once with code 85, before any scenario is
        // created.
        if (CoreAsset.isSnapshotOpening()) {
          myLogger.debug("Not supported in snapshot open mode.");
          listener.stateChangeFailed(85);
          // stops here.
          return new Boolean(false);
        }

        // The scenario id ties the request to its replies; every path that returns after a reply
        // deletes it.
        int scenario = myConnection.createScenario();

        // map the requested priority to the request's priority code
        int tmpPriority;
        // The caller's priority is translated: 49 becomes 69, 50 becomes 32 and 63 becomes 70. Any
        // other value throws.
        if (priority == 49) {
          tmpPriority = 69;
        } else if (priority == 50) {
          tmpPriority = 32;
        } else if (priority == 63) {
          tmpPriority = 70;
        } else {
          throw new IllegalArgumentException("Illegal priority " + priority);
        }

        // 12 is the blocking-state argument for block; unblock sends 13 and is otherwise the same
        // request.
        message = new ChangeCellBlockingStateRequest(scenario, getCellId(),
            12, tmpPriority);

        myConnection.sendToBTS(message);

        // The first reply must be an Ack. A negative Ack is reported as a denial carrying its nack
        // reason, not as a failure.
        message = myConnection.receiveFromBTS(scenario);
        if (message instanceof Ack) {
          Ack ack = (Ack) message;
          if (!ack.getAck()) {
            // message was not accepted
            listener.stateChangeRequestDenied(ack.getNackReason());
            myConnection.deleteScenario(scenario);
            return new Boolean(false);
          }
          listener.stateChangeRequestAccepted();
          // Once the request is accepted, a second reply on the same scenario carries the outcome.
          message = myConnection.receiveFromBTS(scenario);
          if (message instanceof BlockOperationsCompleted) {
            int result = ((BlockOperationsCompleted) message).getSuccessCode();
            myConnection.deleteScenario(scenario);
            // Waits for the HW model before deciding. A success code of 36 returns true, so
            // finished calls stateChangeCompleted; any other code, including 62, is passed to
            // stateChangeFailed.
            checkAndBlockWhileHWModelBuild();
            
            if (result == 36) {
              return new Boolean(true);
            } else if (result == 62) {
              listener.stateChangeFailed(result);
              return new Boolean(false);
            } else {
              listener.stateChangeFailed(result);
              return new Boolean(false);
            }
          }
        }

        // Reached when the first reply is not an Ack or the second is not
        // BlockOperationsCompleted. No reply at all is reported as 87 and an unexpected reply as
        // 28.
        myConnection.deleteScenario(scenario);
        checkAndBlockWhileHWModelBuild();
        
        if (message == null) {
          listener.stateChangeFailed(87);
        } else {
          listener.stateChangeFailed(28);
        }
        
        return new Boolean(false);

      }

      // Waits for the HW model again, then reports completion only for a true result, since false
      // results were already reported in construct. Any exception, including one from get, is
      // logged and reported as 30.
      protected void finished() {
        try {
          checkAndBlockWhileHWModelBuild();
          
          if ( ((Boolean)get()).booleanValue() )
            listener.stateChangeCompleted();
        } catch (Exception e) {
          myLogger.error("Exception: ", e);
          listener.stateChangeFailed(30);
        }
      }
    };
    thread.start();
  }
  
  /**
   * Mirrors block, but sends code 13 with the same priority mapping and the same reply handling.
   */
  public void unblock(final ChangeStateListener listener, final int priority) {
    if (isEditable()) {
      throw new UnsupportedOperationException("Cannot unblock editable cell");
    }  
    CoreAssetThread thread = new CoreAssetThread() {
      protected Object construct() {
        BTSMessage message = null;

        if (CoreAsset.isSnapshotOpening()) {
          myLogger.debug("Not supported in snapshot open mode.");
          listener.stateChangeFailed(85);
          // stops here.
          return new Boolean(false);
        }
        
        int scenario = myConnection.createScenario();

        // map the requested priority to the request's priority code
        int tmpPriority;
        if (priority == 49) {
          tmpPriority = 69;
        } else if (priority == 50) {
          tmpPriority = 32;
        } else if (priority == 63) {
          tmpPriority = 70;
        } else {
          throw new IllegalArgumentException("Illegal priority " + priority);
        }

        message = new ChangeCellBlockingStateRequest(scenario, getCellId(),
            13, tmpPriority);

        myConnection.sendToBTS(message);

        message = myConnection.receiveFromBTS(scenario);
        if (message instanceof Ack) {
          Ack ack = (Ack) message;
          if (!ack.getAck()) {
            // message was not accepted
            listener.stateChangeRequestDenied(ack.getNackReason());
            myConnection.deleteScenario(scenario);
            return new Boolean(false);
          }
          listener.stateChangeRequestAccepted();
          message = myConnection.receiveFromBTS(scenario);
          if (message instanceof BlockOperationsCompleted) {
            int result = ((BlockOperationsCompleted) message).getSuccessCode();
            myConnection.deleteScenario(scenario);
            // Unlike block, success returns here without waiting for the HW model; finished still
            // waits before reporting completion.
            if (result == 36) {
              return new Boolean(true);
            } else {
              checkAndBlockWhileHWModelBuild();
              listener.stateChangeFailed(result);
              return new Boolean(false);
            }
          }
        }

        myConnection.deleteScenario(scenario);
        checkAndBlockWhileHWModelBuild();
        
        if (message == null) {
          listener.stateChangeFailed(87);
        } else {
          listener.stateChangeFailed(28);
        }
        
        return new Boolean(false);
      }

      protected void finished() {
        try {
          checkAndBlockWhileHWModelBuild();
          if ( ((Boolean)get()).booleanValue() )
            listener.stateChangeCompleted();
        } catch (Exception e) {
          myLogger.error("Exception: ", e);
          listener.stateChangeFailed(30);
        }
      }
    };
    thread.start();
  }

  /**
   * Only a CellImpl source is accepted; anything else is logged and ignored. The attribute values
   * and custom attributes are copied, but the cell id, relation ids, cell group and unit lists are
   * left as they are. Exceptions are logged, so a partial update can remain.
   */
  protected final void update(BTSConfigObject source) {
    if (!(source instanceof CellImpl) || source == null) {
      myLogger.error("Unable to update Cell using " + source);
      return;
    }
    try {
      CellImpl updateSource = (CellImpl) source;
      doSetAvailability(updateSource.getAvailability());
      doSetState(updateSource.getState());
      doSetOperationalState(updateSource.getOperationalState());
      doSetBlockingState(updateSource.getBlockingState());
      doSetConcept(updateSource.getConcept());
      doSetGlobalCellId(updateSource.getGlobalCellId());
      doSetIntelligentShutdownTimeout(updateSource.getIntelligentShutdownTimeout());  
      doSetAllowedCarriers(updateSource.getAllowedCarriers());
      doSetCustomAttributes(updateSource.getCustomAttributes());
    } catch (Exception e) {
      myLogger.error(e);
    }
  }

  /**
   * Returns the live lists, so changes by the caller alter this cell's relations.
   */
  public final List<Integer> getRelationSubUnitIds() {
    return myRelationSubUnitIds;
  }  
  
  public final List<Integer> getRelationUnitIds() {
    return myRelationUnitIds;
  }
  
  public final int getGlobalCellId() {
    return myGlobalCellId;
  }
  
  public final int getIntelligentShutdownTimeout() {
    return myIntelligentShutdownTimeout;
  }
  
  public final String getConcept() {
    return myConcept;
  }  
  
  public final int[] getAllowedCarriers() {
    return myAllowedCarriers;
  }
  
  public final Site getSite() {
    return isEditable() ?  mySite : myBTSConfigurationManager.getSite();
  }
  
  public final void setSite(Site site) {
    mySite = site;
  }

  /**
   * Resolves each relation id through the cabinet of getSite(), skips ids with no unit, and
   * returns a new list sorted by UnitComparator.
   */
  public final List<Unit> getCurrentUnits() {
    List<Unit> list = new ArrayList<Unit>(20);
    Cabinet cabinet = getSite().getCabinet();
    for(int i = 0; i < myRelationUnitIds.size(); i++) {
      Unit u = cabinet.getUnit(myRelationUnitIds.get(i));
      if(u != null) {
        list.add(u);
      }
    }
    Collections.sort(list, UnitComparator.getInstance());
    return list;
  }

  /**
   * Only online cells can be copied; the copy is editable and has no manager.
   */
  public Cell getEditableCopy() {
    if (isEditable()) {
      throw new UnsupportedOperationException("This cell is already editable");
    }
    return new CellImpl(this);
  }

  /**
   * Allowed only on editable cells; it appends the unit and sends sendChildAdded with the unit's
   * id and 10.
   */
  public void addUnit(Unit unit) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    myUnits.add(unit);
    sendChildAdded(unit.getId(), 10);
  }
  
  public void removeUnit(Unit unit) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    if (unit != null) {
      myUnits.remove(unit);
      sendObjectChanged();
    }
  }
  
  /**
   * Finds the first unit with this id and removes it through removeUnit(Unit), so a change
   * notification is sent; an unknown id does nothing.
   */
  public void removeUnit(int unitId) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    for (int i = 0; i < myUnits.size(); i++) {
      if (myUnits.get(i).getId() == unitId) {
        removeUnit(myUnits.get(i));
        return;
      }
    }
  }
  
  /**
   * Looks only at relation ids, in either mode. The Integer is unboxed for the comparison, so
   * values are compared. It returns the site's unit only when the id is related to this cell.
   */
  public Unit getUnit(int unitId) {
    for (int i = 0; i < myRelationUnitIds.size(); i++) {
      if (myRelationUnitIds.get(i) == unitId) {
        return myBTSConfigurationManager.getSite().getUnit(unitId);
      }
    }
    return null;
  }
  
  /**
   * An editable cell searches its own list by name. An online cell resolves each relation id in
   * the site and compares that unit's name, returning the first match or null.
   */
  public Unit getUnit(String name) {
    if (isEditable()) {
      for (int i = 0; i < myUnits.size(); i++) {
        if (myUnits.get(i).getName().equals(name)) {
          return myUnits.get(i);
        }
      }
      return null;
    }
    Site site = myBTSConfigurationManager.getSite();
    for (int i = 0; i < myRelationUnitIds.size(); i++) {
      if (site.getUnit(myRelationUnitIds.get(i)).getName().equals(name)) {
        return myBTSConfigurationManager.getSite().getUnit(myRelationUnitIds.get(i));
      }
    }
    return null;
  }
  
  /**
   * An editable cell returns its live list. An online cell returns a new list in relation id
   * order, unsorted, with one site lookup result per id.
   */
  @SuppressWarnings("unchecked")
  public List<Unit> getUnits() {
    if (isEditable()) {
      return myUnits;
    }
    List<Unit> units = new ArrayList<Unit>();
    Site site = myBTSConfigurationManager.getSite();
    for (int i = 0; i < myRelationUnitIds.size(); i++) { 
      units.add(site.getUnit(myRelationUnitIds.get(i)));
    }
    return units;
  }  
    
  /**
   * Same rules as addUnit, but it sends sendChildAdded with 14.
   */
  public void addSubUnit(SubUnit subUnit) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    mySubUnits.add(subUnit);
    sendChildAdded(subUnit.getId(), 14);
  }
  
  public void removeSubUnit(SubUnit subUnit) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    if (subUnit != null) {
      mySubUnits.remove(subUnit);
      sendObjectChanged();
    }
  }
  
  /**
   * Removes the first subunit with this id through removeSubUnit(SubUnit); an unknown id does
   * nothing.
   */
  public void removeSubUnit(int subUnitId) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    for (int i = 0; i < mySubUnits.size(); i++) {
      if (mySubUnits.get(i).getId() == subUnitId) {
        removeSubUnit(mySubUnits.get(i));
        return;
      }
    }
  }
  
  /**
   * Like getUnit(int): it returns the site's subunit only when the id is among this cell's
   * relation ids.
   */
  public SubUnit getSubUnit(int subUnitId) {
    for (int i = 0; i < myRelationSubUnitIds.size(); i++) {
      if (myRelationSubUnitIds.get(i) == subUnitId) {
        return myBTSConfigurationManager.getSite().getSubUnit(subUnitId);
      }
    }
    return null;
  }
  
  /**
   * An editable cell returns its live list; an online cell builds a new list from the relation ids
   * in order.
   */
  @SuppressWarnings("unchecked")
  public List<SubUnit> getSubUnits() {
    if (isEditable()) {
      return mySubUnits;
    }
    List<SubUnit> subunits = new ArrayList<SubUnit>();
    Site site = myBTSConfigurationManager.getSite();
    for (int i = 0; i < myRelationSubUnitIds.size(); i++) { 
      subunits.add(site.getSubUnit(myRelationSubUnitIds.get(i)));
    }
    return subunits;
  }  
  
  /**
   * The public setters reject online cells, apply the value through the doSet method, then call
   * sendObjectChanged.
   */
  public void setGlobalCellId(int globalCellId) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    doSetGlobalCellId(globalCellId);
    sendObjectChanged();
  }
  
  /**
   * Detaches in both directions: each unit and subunit drops this cell through removeCell, then
   * the lists are cleared and the site is released.
   */
  public void destroy() {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    for (int i = 0; i < myUnits.size(); i++) {
      myUnits.get(i).removeCell(this);
    }
    myUnits.clear();
    for (int i = 0; i < mySubUnits.size(); i++) {
      mySubUnits.get(i).removeCell(this);
    }
    mySubUnits.clear();
    mySite = null;
  }
  
  public void setCellId(int cellId) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    doSetCellId(cellId);
    sendObjectChanged();
  }
  
  public int getCellId() {
    return myCellId;
  }

  /**
   * For example, cell 3 with global id 1003 prints "Cell 3 (1003)".
   */
  public String toString() {
    return "Cell " +  myCellId + " (" + myGlobalCellId + ")";
  }
}

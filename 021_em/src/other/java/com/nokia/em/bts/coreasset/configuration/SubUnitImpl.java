package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Simple implementation of SubUnit interface, which is a container class for
 * sub unit information. The sub unit information can be written into an xml
 * tree.
 * 
 */
public class SubUnitImpl extends AbstractBTSConfigObject implements SubUnit {
  
  // Constant names in xml file
  /**
   * Constant name for node.
   */
  protected static final String NODENAME = "Subunit";

  /**
   * Constant name for node.
   */
  protected static final String UNIT_ID_NODENAME = "_unitId";

  /**
   * Constant name for child node.
   */
  protected static final String SUBUNIT_NUMBER_NODENAME = "_subunitNumber";

  /**
   * Constant name for child node.
   */
  protected static final String SUBUNIT_NAME_NODENAME = "_subunitName";

  /**
   * Constant name for child node.
   */
  protected static final String STATE_NODENAME = "_state";

  /**
   * Constant value for enum state working.
   */
  protected static final String STATE_WORKING_NODEVALUE = "working";

  /**
   * Constant value for enum state degraded.
   */
  protected static final String STATE_DEGRADED_NODEVALUE = "degraded";

  /**
   * Constant value for enum state faulty.
   */
  protected static final String STATE_FAULTY_NODEVALUE = "faulty";

  /**
   * Constant value for enum state resetting.
   */
  protected static final String STATE_RESETTING_NODEVALUE = "resetting";

  /**
   * Constant name for child node.
   */
  protected static final String OPERATIONAL_STATE_NODENAME = "_operationalState";

  /**
   * Constant value for enum state enabled.
   */
  protected static final String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";

  /**
   * Constant value for enum state disabled.
   */
  protected static final String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";

  /**
   * Constant name for child node.
   */
  protected static final String BLOCKING_STATE_NODENAME = "_blockingState";

  /**
   * Constant value of blocked enum blocking state.
   */
  protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";

  /**
   * Constant value of unblocked enum blocking state.
   */
  protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";

  /**
   * Constant value of deferred block enum blocking state.
   */
  protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";

  /**
   * Constant name for child node.
   */
  protected static final String SUPPORTED_OPERATIONS_NODENAME = "_supportedOperations";

  /**
   * Constant name of blocking operation node.
   */
  protected static final String SUPPORTED_OPERATION_BLOCK_NODENAME = "_blockingOperation";

  /**
   * Constant name of reset operation node.
   */
  protected static final String SUPPORTED_OPERATION_RESET_NODENAME = "_resetOperation";

  /**
   * Sort key for SubUnitComparator and the value written as _unitId; -1 when not known.
   */
  private int myParentUnitId;

  private int myNumber;

  private String myName;

  /**
   * Operation codes checked by isOperationAllowed; getRoot writes 45 as _blockingOperation and 44
   * as _resetOperation.
   */
  private List<Integer> mySupportedOperations;

  private int myBlockingState;

  private int myState;

  /**
   * Related cell ids kept without duplicates by doAddRelationCellId.
   */
  private List<Integer> myCellIds;

  private int myOperationalState;

  /**
   * Instance logger, reassigned by the (name, number) constructor after chaining.
   */
  private Logger myLogger = Logger.getLogger(getClass());

  // Used for copies
  private List<Cell> myCells;
  
  // Used for copies
  private Unit myUnit;
  
  
  /**
   * Constructs new SubUnitImpl with unknown attribute values.
   * @param btsConfMgr BTSConfigurationManager instance which is used for
   *                   accessing configuration data.
   */
  public SubUnitImpl(BTSConfigurationManager btsConfMgr) {
    // Every numeric field starts at -1 and the name at "Unknown"; the chained constructor takes
    // blocking state, state and operational state in that order.
    this(btsConfMgr, -1, -1, -1, "Unknown", -1, -1, -1);
  }
  
  /**
   * Constructs new SubUnitImpl with all attributes given as constructor
   * parameters.
   * @param btsConfMgr The configuration manager.
   * @param intId The id of the subunit.
   * @param intParentUnitId The parent unit id.
   * @param intNumber number of subunit.
   * @param strName Name of the subunit.
   * @param intOperationalState Operational state for subunit.
   * @param intBlockingState Blocking state for subunit.
   * @param intState State of subunit.
   */
  public SubUnitImpl(BTSConfigurationManager btsConfMgr, int intId,
                     int intParentUnitId, int intNumber, String strName,
                     int intBlockingState, int intState,
                     int intOperationalState)
  {
    // 14 is passed as the fixed object type code for every sub unit.
    super(btsConfMgr, intId, 14);
    myParentUnitId = intParentUnitId;
    myNumber = intNumber;
    myName = strName;
    myBlockingState = intBlockingState;
    myState = intState;
    myOperationalState = intOperationalState;
    // Both lists are made empty here, so isOperationAllowed and doAddRelationCellId never see
    // null.
    mySupportedOperations = new ArrayList<Integer>(20);
    myCellIds = new ArrayList<Integer>(10);
  }
  
  /**
   * Copy constructor.
   */
  private SubUnitImpl(final SubUnit s) {
    // The copy has no configuration manager, so getCell, getCells and getParentUnit cannot use the
    // site until one is provided; supported operations and cell ids are not carried over and start
    // empty.
    this(null, s.getId(), s.getParentUnitId(), s.getNumber(), s.getName(), s
         .getBlockingState(), s.getState(), s.getOperationalState());
    
    // Editable subunit
    setEditable(true);

    // Editable copies keep their own cell list, and setCells, addCell, removeCell and destroy use
    // it.
    myCells = new ArrayList< Cell >();
  }
  
  /**
   * Used for creating an editable subunit.
   * @param name Name of the sub unit.
   * @param number Number of the subunit.
   */
  public SubUnitImpl(final String name, final int number) {
    // Chains to the single-argument constructor, so id, parent unit id and the state fields are -1
    // before name and number are set.
    this((BTSConfigurationManager)null);
    myLogger = Logger.getLogger(getClass());
    setName(name);
    doSetNumber(number);
    
    // Made before setEditable so addCell on the new object has a list to use.
    myCells = new ArrayList< Cell >();
    
    // Editable subunit.
    setEditable(true);
  }
  
  /**
   * Builds the Subunit element: id, unit id, number, name, the three states as text, then
   * supported operations.
   */
  protected final Node getRoot(Document doc) {
    // create docs
    Element root = doc.createElement(NODENAME);

    // Numeric fields are boxed before being passed to createElement.
    root.appendChild(createElement(doc, "_id", new Integer(getId())));

    // Added node unit id.
    root.appendChild(createElement(doc, UNIT_ID_NODENAME, new Integer(
                                   getParentUnitId())));

    // Added node subunit number.
    root.appendChild(createElement(doc, SUBUNIT_NUMBER_NODENAME, new Integer(
                                   getNumber())));

    // Added node subunit name.
    root.appendChild(createElement(doc, SUBUNIT_NAME_NODENAME, getName()));

    // state node
    root.appendChild(createElement(doc, STATE_NODENAME, nodeValueOf(myState)));
    
    // Blocking state node.
    root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME,
                                   nodeValueOf(myBlockingState)));
    
    // Operational state
    root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME,
                                   nodeValueOf(myOperationalState)));
    
    // supported operations
    Element supportedOperationsElement =
       doc.createElement(SUPPORTED_OPERATIONS_NODENAME);
    
    // Operation 45 becomes an empty _blockingOperation child; no child is written when the
    // operation is absent.
    if (isOperationAllowed(45)) {
      Element blockingOperationElement = doc
         .createElement(SUPPORTED_OPERATION_BLOCK_NODENAME);
      supportedOperationsElement.appendChild(blockingOperationElement);
    }    
    
    // Operation 44 becomes an empty _resetOperation child.
    if (isOperationAllowed(44)) {
      Element resetOperationElement = doc
         .createElement(SUPPORTED_OPERATION_RESET_NODENAME);
      supportedOperationsElement.appendChild(resetOperationElement);
    }

    // Written even when empty, so the _supportedOperations element is always present.
    root.appendChild(supportedOperationsElement);

    return root;
  }

  /**
   * Transforms the integer which represents some enum value into corresponding
   * xml node value.
   * @param intValue integer value to transform.
   * @return String that matches the given integer.
   */
  protected static final String nodeValueOf(int intValue) {
    // Any code without a case, such as the -1 defaults, serializes as "Unknown".
    String retString = "Unknown";
    switch (intValue) {
      // One shared code space: 27/28 operational, 55/57/62 blocking, 52/53/54/58 state, 44/45
      // operations, matching the Unit constants.
      case 27:
        retString = OPERATIONAL_STATE_ENABLED_NODEVALUE;
      break;
      case 28:
        retString = OPERATIONAL_STATE_DISABLED_NODEVALUE;
      break;
      case 55:
        retString = BLOCKING_STATE_BLOCKED_NODEVALUE;
      break;
      case 57:
        retString = BLOCKING_STATE_UNBLOCKED_NODEVALUE;
      break;
      case 62:
        retString = BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
      
      break;
      case 52:
        retString = STATE_WORKING_NODEVALUE;
      break;
      case 53:
        retString = STATE_DEGRADED_NODEVALUE;
      break;
      case 54:
        retString = STATE_FAULTY_NODEVALUE;
      break;
      case 58:
        retString = STATE_RESETTING_NODEVALUE;
      break;
      case 44:
        retString = SUPPORTED_OPERATION_RESET_NODENAME;
      break;
      case 45:
        // Falls through into the empty default; the result is still the block operation name.
        retString = SUPPORTED_OPERATION_BLOCK_NODENAME;
      
      default:
      break;
    }
    return retString;
  }
  
  /**
   * Helper operation. Used to set blocking state.
   * @param intBlockingState Blocking state for subunit.
   */
  protected final void doSetBlockingState(int intBlockingState) {
    myBlockingState = intBlockingState;
  }
  
  /**
   * Helper operation. Sets the state.
   * @param intState The state of the subunit
   */
  protected final void doSetState(int intState) {
    myState = intState;
  }

  /**
   * Helper operation. Adds permitted operation to list of
   * supported operations.
   * @param intPermittedOperation One of the predefined permitted operation
   *                              constants.
   */
  protected final void doAddPermittedOperation(int intPermittedOperation) {
    mySupportedOperations.add(new Integer(intPermittedOperation));
  }

  /**
   * Helper operation. Used to set number of subunit to given value.
   * @param intNumber Subunit number.
   */
  protected final void doSetNumber(int intNumber) {
    myNumber = intNumber;
  }

  /**
   * Helper operation. Used to set parent unit id to given id.
   * @param intParentUnitId Parent unit id.
   */
  protected final void doSetParentUnitId(int intParentUnitId) {
    myParentUnitId = intParentUnitId;
  }

  /**
   * Helper operation. Used to set operational state for subunit
   * @param intOperationalState Operational state for subunit.
   */
  protected final void doSetOperationalState(int intOperationalState) {
    myOperationalState = intOperationalState;
  }

  /**
   * Helper operation. Adds a related cell id if not already present.
   */
  protected final void doAddRelationCellId(int intCellId) {
    // Boxed so that contains and remove compare by value instead of by list index.
    Integer integer = new Integer(intCellId);
    if (!myCellIds.contains(integer)) {
      myCellIds.add(integer);      
    }
  }
  
  /**
   * Helper operation. Removes a related cell id.
   */
  protected final void doDeleteRelationCellId(int intCellId) {
    // Removing an Integer object removes by value; passing a plain int would select
    // List.remove(int index).
    myCellIds.remove(new Integer(intCellId));
  }

  //
  // Methods inherited from AbstractBTSConfigObject.
  //

  /**
   * Helper operation. Updates values of subclass. Used only if
   * BTSConfigObject is changed.
   * @param btsConfigObject BTSConfigObject instance which contains data for
   *                        those attributes that need to be updated.
   */
  protected final void update(BTSConfigObject btsConfigObject) {
    // Any non-SubUnitImpl argument, null included, is logged and leaves this object unchanged.
    if (btsConfigObject instanceof SubUnitImpl && btsConfigObject != null) {
      try {
        final SubUnitImpl newSubUnit = (SubUnitImpl)btsConfigObject;
        doSetBlockingState(newSubUnit.getBlockingState());
        doSetState(newSubUnit.getState());
        doSetNumber(newSubUnit.getNumber());
        doSetParentUnitId(newSubUnit.getParentUnitId());
        // Shares the list with the source object, so later changes to either list show in both.
        mySupportedOperations = newSubUnit.mySupportedOperations;
        // The name and related cell ids are not updated here.
        myOperationalState = newSubUnit.getOperationalState();
        doSetCustomAttributes(newSubUnit.getCustomAttributes());
      }
      catch (Exception e) {
        // An exception part way through leaves the fields set before it updated and the rest
        // unchanged.
        myLogger.error(e);
      }
    }
    else {
      myLogger.error("Unable to update SubUnit using " + btsConfigObject);
    }
  }

  //
  // Custom functionality for this object.
  //

  /**
   * Used to set name of the subunit.
   * @param strSubUnitName Name of subunit.
   */
  public final void setName(final String strSubUnitName) {
    myName = strSubUnitName;
  }

  /**
   * Used to get parent unit id
   * @return ParentUnitId
   */
  public final int getParentUnitId() {
    return myParentUnitId;
  } 
  
  /**
   * Helper operation. Used to get cell ids which are
   * related to a sub unit.
   * @return List containing cell ids.
   */
  public final List<Integer> getRelationCellIds() {
    // Returns the internal list, so callers' changes alter this sub unit.
    return myCellIds;
  }
  
  /**
   * Used to get number of subunit.
   * @return Number of subunit.
   */
  public final int getNumber() {
    return myNumber;
  }

  /**
   * Gets name of the subUnit.
   * @return Name of the SubUnit.
   */
  public final String getName() {
    return myName;
  }

  /**
   * Runs on a worker thread; the listener gets accepted or denied first, then completed or failed.
   */
  public void block(final ChangeStateListener listener) {
    // Editable copies have no live object to change, so they are refused at once.
    if (isEditable()) {
      throw new UnsupportedOperationException("Cannot block editable sub unit");
    }
    
    // The reply is awaited off the calling thread; construct returns whether the block finished
    // with success code 36.
    final CoreAssetThread worker = new CoreAssetThread() 
    {
      protected Object construct() {
        // Sending blocking command
        final int seqNumber = myConnection.createScenario();
        // Asks for blocking state 55 with operation code 12 on this sub unit's id.
        final ChangeObjectBlockingStateRequest blockRequest = new ChangeObjectBlockingStateRequest(
            seqNumber, SubUnitImpl.this.getId(), 55,
            12);
        myConnection.sendToBTS(blockRequest);
        
        // Receiving response from BTS manager
        BTSMessage response = myConnection.receiveFromBTS(seqNumber);
        // The first reply must be an Ack; anything else goes to the failure path below.
        if (response instanceof Ack) {
          Ack ackResponse = (Ack)response;
          // BTSManager rejected the command
          if (!ackResponse.getAck()) {
            listener.stateChangeRequestDenied(ackResponse.getNackReason());
            myConnection.deleteScenario(seqNumber);
            return new Boolean(false);
          }
          // BTSManager accepted the command 
          else {
            listener.stateChangeRequestAccepted();    
          
            // Receiving result of the blocking operation
            response = myConnection.receiveFromBTS(seqNumber);
            if (response instanceof BlockOperationsCompleted) {
              BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted)response;
              final int successCode = blockOperResponse.getSuccessCode();
              // Removed before the result is checked, so it is removed on both success and
              // failure.
              myConnection.deleteScenario(seqNumber);
              // 36 is the only success code; any other code goes to the listener as is.
              if (successCode == 36) {
                return new Boolean(true);
              }
              else {
                // Operation failed, listener gets BTSManager's error code 
                listener.stateChangeFailed(successCode);
                return new Boolean(false);
              }
            }
         }
        }

        // delete scenario in any event as a last defense
        myConnection.deleteScenario(seqNumber);

        // No reply reports 87 and an unexpected reply reports 28; both end with the same
        // deleteScenario as above.
        if (response == null) {
          listener.stateChangeFailed(87);
          return new Boolean(false);
        }
        else {
          // Unexpected response from BTSManager
          listener.stateChangeFailed(28);
          return new Boolean(false);
        }
      }
      
      // Called after construct; stateChangeCompleted is fired only for a true result.
      protected void finished() {
        try {
          if (((Boolean) get()).booleanValue()) {
            // Operation completed
            listener.stateChangeCompleted();
          }    
         } catch (Exception e) {
           // An exception while reading the result reports 30.
           myLogger.error(e);
           listener.stateChangeFailed(30);
         } 
      }
    };
    worker.start();  
  }

  /**
   * Same flow as block, with the differences noted below.
   */
  public void unblock(final ChangeStateListener listener) {
    if (isEditable()) {
      throw new UnsupportedOperationException("Cannot unblock editable sub unit");
    }
    final CoreAssetThread worker = new CoreAssetThread()  
    {
      protected Object construct() {
        // Unlike block, the scenario is created with true.
        final int seqNumber = myConnection.createScenario(true);
        // Same request type and 55 as block, but operation code 13.
        final ChangeObjectBlockingStateRequest unblockRequest = 
          new ChangeObjectBlockingStateRequest(
                               seqNumber, 
                               SubUnitImpl.this.getId(), 
                               55,
                               13);
        myConnection.sendToBTS(unblockRequest);
        BTSMessage response = myConnection.receiveFromBTS(seqNumber);
        if (response instanceof Ack) {
          final Ack ackResponse = (Ack)response;
          // BTSManager rejected the command
          if (!ackResponse.getAck()) {
            listener.stateChangeRequestDenied(ackResponse.getNackReason());
            myConnection.deleteScenario(seqNumber);
            return new Boolean(false);
          }
          else {
            listener.stateChangeRequestAccepted();      
            // Receiving result of the unblocking operation
            response = myConnection.receiveFromBTS(seqNumber);
            if (response instanceof BlockOperationsCompleted) {
              final BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted)response;
              final int responseCode = blockOperResponse.getSuccessCode() ;
              myConnection.deleteScenario(seqNumber);
              // 36 is again the only success code.
              if (responseCode == 36) {
                return new Boolean(true);
              }
              else {
                listener.stateChangeFailed(responseCode);
                return new Boolean(false);
              } 
            }        
          }      
        }
        // Some other response than Ack is received..? Or error has occurred.
        myConnection.deleteScenario(seqNumber);
        
        if (response == null) {
          listener.stateChangeFailed(87);
          return new Boolean(false);
        }
        else {
          listener.stateChangeFailed(28);
          return new Boolean(false);
        }
        
      }
      
      protected void finished() {
        try{
          if (((Boolean)get()).booleanValue()) {
            // Unblock-operation completed
            listener.stateChangeCompleted();      
          }
         } catch (Exception e) {
           myLogger.error(e);
           listener.stateChangeFailed(30);
         } 
      }
    };
    worker.start();  
  }

  /**
   * Used to determine if some operation is allowed for this sub unit.
   * Allowed operations are defined as constants.
   * @param intPermittedOperation Operation constant to check.
   * @return True if operation is allowed, false otherwise.
   */
  public final boolean isOperationAllowed(int intPermittedOperation) {
    // Boxed so that contains compares by value.
    return mySupportedOperations.contains(new Integer(intPermittedOperation));
  }
  
  /**
   * Returns the state of the subunit.
   * @return State of the subunit. Is one of the possible state constants.
   */
  public final int getState() {
    return myState;
  }

  /**
   * Returns the blocking state of the subunit.
   * @return Blocking state of the subunit. Is one of the possible blocking
   *         state constants.
   */
  public final int getBlockingState() {
    return myBlockingState;
  }
  
  /**
   * Returns the operational state of the subunit.
   * @return Operational state of the subunit. Is one of the possible
   *         operational state constants.
   */
  public final int getOperationalState() {
    return myOperationalState;
  }
  
  /**
   * Gets the editable copy of the subunit. Throws if this subunit is
   * already editable.
   */
  public SubUnit getEditableCopy() {
    // Only the live object can be copied; a copy of a copy is refused.
    if (isEditable()) {
      throw new UnsupportedOperationException("This sub unit is already editable");
    }
    // Returns a new editable object; this object is left unchanged.
    return new SubUnitImpl(this);
  }

  /**
   * Only on an editable copy; keeps the given list itself, and null is logged and ignored.
   */
  public void setCells(List< Cell > cells) {
      if (!isEditable()) {
          throw new UnsupportedOperationException("Operation not supported in online model");
      }
      if ( cells != null ) {
          myCells = cells;
      }
      else {
          myLogger.error( "Cannot set null cells" );
      }
  }

  /**
   * Only on an editable copy; null is logged instead of added.
   */
  public void addCell(Cell cell) {
      if (!isEditable()) {
          throw new UnsupportedOperationException("Operation not supported in online model");
      }
      if ( cell != null ) {
          myCells.add( cell );
      }
      else {
          myLogger.error( "Cannot add null cell" );
      }
  }

  /**
   * Only on an editable copy; does nothing if the cell is absent.
   */
  public void removeCell(Cell cell) {
    if (!isEditable()) {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    myCells.remove(cell);
  }
  
  public void removeCell( int id ) {
    if (!isEditable()) {
        throw new UnsupportedOperationException("Operation not supported in online model");
    }
    // Looks in the editable cell list and removes the first cell with the given cell id.
    Iterator< Cell > cells = myCells.iterator();
    while ( cells.hasNext() ) {
        if ( cells.next().getCellId() == id ) {
            cells.remove();
            return;
        }
    }
  }
  /**
   * Found through the site, not through myCells; a cell counts only if it returns this very object
   * for this id.
   */
  public Cell getCell( int id ) {
      Site site = myBTSConfigurationManager.getSite();
      Cell cell = site.getCell( id );
      // Identity comparison, so a copy with the same id does not match.
      if ( cell != null && cell.getSubUnit( getId() ) == this ) {
          return cell;
      }
      return null;
  }
  /**
   * Builds a new list on each call: from myCells on an editable copy, else from the site's cells.
   */
  public List< Cell > getCells() {
      if ( isEditable() ) {
          return new ArrayList< Cell >( myCells );
      }
      List< Cell > c = new ArrayList< Cell >();
      Site site = myBTSConfigurationManager.getSite();
      Iterator< Cell > cells = site.getCells().iterator();
      while ( cells.hasNext() ) {
          Cell cell = cells.next();
          if ( cell.getSubUnit( getId() ) == this ) {
              c.add( cell );
          }
      }
      return c;
  }

  /**
   * Only on an editable copy; null is logged and the previous parent is kept.
   */
  public void setParentUnit( Unit unit ) {
      if ( !isEditable() ) {
          throw new UnsupportedOperationException( "Operation not supported in online model" );
      }
      if ( unit != null ) {
          myUnit = unit;
      }
      else {
          myLogger.error( "Cannot set null parent unit" );
      }
  }
  /**
   * A live object resolves its parent through the site by id; an editable copy returns the unit
   * set through setParentUnit, or null.
   */
  public Unit getParentUnit() {
      if ( !isEditable() ){
          return myBTSConfigurationManager.getSite().getUnit( getParentUnitId() ); 
      }
      return myUnit;
  }

  /**
   * Only on an editable copy; clears the editable cell list and drops the parent reference.
   */
  public void destroy() {
      if ( !isEditable() ) {
          throw new UnsupportedOperationException( "Operation not supported in online model" );
      }
      myUnit = null;
      myCells.clear();
  }
}

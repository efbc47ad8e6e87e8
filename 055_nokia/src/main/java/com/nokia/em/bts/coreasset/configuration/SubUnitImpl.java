/*
 * Implements a base station sub unit that works in two modes. In the online mode it is a read-only
 * view: update fills its state, its cells and parent unit are resolved through the manager's Site,
 * and block and unblock send a ChangeObjectBlockingStateRequest over myConnection on a worker
 * thread and report to a ChangeStateListener. In the editable mode, created by getEditableCopy or
 * the name-and-number constructor, it holds its own cell list and parent unit, and only that mode
 * allows the cell and parent mutators and destroy. getRoot writes the fields to a DOM Subunit
 * element, turning state codes into text through nodeValueOf.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SubUnitImpl extends AbstractBTSConfigObject implements SubUnit
{
  /*Xml node names*/
  protected final static String NODENAME = "Subunit";

  protected final static String UNIT_ID_NODENAME = "_unitId";

  protected final static String SUBUNIT_NUMBER_NODENAME = "_subunitNumber";

  protected final static String SUBUNIT_NAME_NODENAME = "_subunitName";

  protected final static String STATE_NODENAME = "_state";

  /**
   * Text written for the state codes by nodeValueOf; each NODEVALUE constant pairs with one
   * SubUnit code.
   */
  protected final static String STATE_WORKING_NODEVALUE = "working";

  protected final static String STATE_DEGRADED_NODEVALUE = "degraded";

  protected final static String STATE_FAULTY_NODEVALUE = "faulty";

  protected final static String STATE_RESETTING_NODEVALUE = "resetting";

  protected final static String OPERATIONAL_STATE_NODENAME = "_operationalState";

  protected final static String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";

  protected final static String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";

  protected final static String BLOCKING_STATE_NODENAME = "_blockingState";

  protected final static String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";

  protected final static String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";

  protected final static String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";

  protected final static String SUPPORTED_OPERATIONS_NODENAME = "_supportedOperations";

  protected final static String SUPPORTED_OPERATION_BLOCK_NODENAME = "_blockingOperation";

  protected final static String SUPPORTED_OPERATION_RESET_NODENAME = "_resetOperation";

  /* Attributes */
  private int myParentUnitId;

  private int myNumber;

  private String myName;

  /**
   * Holds operation codes such as SUPPORTED_OPERATION_BLOCK; isOperationAllowed and getRoot read
   * it, and update replaces the whole list reference with the source's list.
   */
  private List<Integer> mySupportedOperations;

  private int myBlockingState;

  private int myState;

  /**
   * Ids of related cells, kept free of duplicates by doAddRelationCellId; update leaves this list
   * untouched.
   */
  private List<Integer> myCellIds;

  private int myOperationalState;
  // logger
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * Used only in editable mode; the manager constructors leave it null, and only the copy and name
   * constructors allocate it.
   */
  private List<Cell> myCells; // FOR INTERNAL USAGE

  /**
   * Parent of an editable object, set by setParentUnit; online objects resolve their parent from
   * the site instead.
   */
  private Unit myUnit;

  /** Constructors & initializers */

  /** Constructor
   * @param btsConfMgr BTSConfigurationManager
   */
  public SubUnitImpl(BTSConfigurationManager btsConfMgr)
  {
    // Sets every id, number and state to -1 and the name to "Coreasset_Unknown", so nodeValueOf
    // writes "Coreasset_Unknown" for these states until real values arrive.
    this(btsConfMgr, -1, -1, -1, "Coreasset_Unknown", -1, -1, -1);
  }

  /**
   * Constructor
   */
  public SubUnitImpl(BTSConfigurationManager btsConfMgr, int intId, int intParentUnitId, int intNumber, String strName, int intBlockingState, int intState, int intOperationalState)
  {
    super(btsConfMgr, intId, OBJECT_TYPE_SUBUNIT);
    myParentUnitId = intParentUnitId;
    myNumber = intNumber;
    myName = strName;
    myBlockingState = intBlockingState;
    myState = intState;
    myOperationalState = intOperationalState;
    // Every constructor path ends here, so both lists are always non-null; the capacities are only
    // initial sizes.
    mySupportedOperations = new ArrayList<Integer>(20);
    myCellIds = new ArrayList<Integer>(10);
  }

  /**
   * Constructor needed for editable copy use case
   */
  private SubUnitImpl(SubUnit subUnit)
  {
    // No manager is passed to the copy, so getCell on it, which goes through the site, cannot
    // resolve. Supported operations and relation cell ids are not copied.
    this(null, subUnit.getId(), subUnit.getParentUnitId(), subUnit.getNumber(), subUnit.getName(), subUnit.getBlockingState(),
        subUnit.getState(), subUnit.getOperationalState());

    // Being editable turns the mutators on and makes block, unblock and getEditableCopy throw.
    setEditable(true);
    myCells = new ArrayList<Cell>();
  }

  /**
   * Creates an editable sub unit with the given name and number
   */
  public SubUnitImpl(String name, int number)
  {
    // No manager is given, so getCell, which reads the manager's site, cannot work on this object;
    // only the editable paths apply.
    this( (BTSConfigurationManager) null);
    myLogger = Logger.getLogger(getClass());
    setName(name);
    // Uses doSetNumber because there is no public setter for the number.
    doSetNumber(number);

    myCells = new ArrayList<Cell>();

    setEditable(true);
  }

  /** Operations */

  protected final Node getRoot(Document doc)
  {
    // The child order is fixed: _id, _unitId, _subunitNumber, _subunitName, _state,
    // _blockingState, _operationalState, then _supportedOperations.
    Element root = doc.createElement(NODENAME);
    root.appendChild(createElement(doc, "_id", getId()));
    root.appendChild(createElement(doc, UNIT_ID_NODENAME, getParentUnitId()));
    root.appendChild(createElement(doc, SUBUNIT_NUMBER_NODENAME, getNumber()));
    root.appendChild(createElement(doc, SUBUNIT_NAME_NODENAME, getName()));
    root.appendChild(createElement(doc, STATE_NODENAME, nodeValueOf(myState)));
    root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME, nodeValueOf(myBlockingState)));
    root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME, nodeValueOf(myOperationalState)));
    // supportedoperations node
    Element supportedOperationsElement = doc.createElement(SUPPORTED_OPERATIONS_NODENAME);
    // Only the block and reset operations are written, as empty marker elements; any other code in
    // mySupportedOperations is not serialized. A sub unit that supports only reset gets a
    // _supportedOperations element holding just _resetOperation.
    if (isOperationAllowed(SUPPORTED_OPERATION_BLOCK))
    {
      supportedOperationsElement.appendChild(doc.createElement(SUPPORTED_OPERATION_BLOCK_NODENAME));
    }
    if (isOperationAllowed(SUPPORTED_OPERATION_RESET))
    {
      supportedOperationsElement.appendChild(doc.createElement(SUPPORTED_OPERATION_RESET_NODENAME));
    }
    // Add supportedOperations into Root
    root.appendChild(supportedOperationsElement);
    return root;
  }

  protected final static String nodeValueOf(int intValue)
  {
    // The switch needs all these SubUnit codes to be distinct. For example, myState 52
    // (STATE_WORKING) gives "working", and blocking state 62 gives "deferredBlock".
    switch (intValue)
    {
    case SUPPORTED_OPERATION_RESET:
      return SUPPORTED_OPERATION_RESET_NODENAME;

    case SUPPORTED_OPERATION_BLOCK:
      return SUPPORTED_OPERATION_BLOCK_NODENAME;

    case STATE_WORKING:
      return STATE_WORKING_NODEVALUE;

    case STATE_DEGRADED:
      return STATE_DEGRADED_NODEVALUE;

    case STATE_FAULTY:
      return STATE_FAULTY_NODEVALUE;

    case STATE_RESETTING:
      return STATE_RESETTING_NODEVALUE;

    case OPERATIONAL_STATE_ENABLED:
      return OPERATIONAL_STATE_ENABLED_NODEVALUE;

    case OPERATIONAL_STATE_DISABLED:
      return OPERATIONAL_STATE_DISABLED_NODEVALUE;

    case BLOCKING_STATE_BLOCKED:
      return BLOCKING_STATE_BLOCKED_NODEVALUE;

    case BLOCKING_STATE_UNBLOCKED:
      return BLOCKING_STATE_UNBLOCKED_NODEVALUE;

    case BLOCKING_STATE_DEFERRED:
      return BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;

    // Any code not listed, including the -1 defaults, becomes "Coreasset_Unknown".
    default:
      return "Coreasset_Unknown";
    }
  }

  /**
   * Raw setters with no editability check, used by update and the name constructor.
   */
  protected final void doSetBlockingState(final int intBlockingState)
  {
    myBlockingState = intBlockingState;
  }

  protected final void doSetState(final int intState)
  {
    myState = intState;
  }

  protected final void doAddPermittedOperation(final int intPermittedOperation)
  {
    mySupportedOperations.add(intPermittedOperation);
  }

  protected final void doSetNumber(final int intNumber)
  {
    myNumber = intNumber;
  }

  protected final void doSetParentUnitId(final int intParentUnitId)
  {
    myParentUnitId = intParentUnitId;
  }

  protected final void doSetOperationalState(final int intOperationalState)
  {
    myOperationalState = intOperationalState;
  }

  protected final void doAddRelationCellId(final int intCellId)
  {
    // Boxing once lets contains compare by equals, so adding 7 when 7 is already present changes
    // nothing.
    final Integer integer = Integer.valueOf(intCellId);
    if (!myCellIds.contains(integer)) // keep the list unique
    {
      myCellIds.add(integer);
    }
  }

  protected final void doDeleteRelationCellId(final int intCellId)
  {
    // The boxing matters: passing a plain int would call List.remove(int index) and delete by
    // position, whereas an Integer removes the element equal to the cell id.
    myCellIds.remove(Integer.valueOf(intCellId));
  }

  protected final void update(final BTSConfigObject btsConfigObject)
  {
    // Accepts only another SubUnitImpl; anything else, including null, is logged and ignored.
    if (btsConfigObject instanceof SubUnitImpl && btsConfigObject != null)
    {
      try
      {
        SubUnitImpl newSubUnit = (SubUnitImpl) btsConfigObject;
        doSetBlockingState(newSubUnit.getBlockingState());
        doSetState(newSubUnit.getState());
        doSetNumber(newSubUnit.getNumber());
        doSetParentUnitId(newSubUnit.getParentUnitId());

        // Takes the source's list object itself, so afterwards both sub units share one
        // supported-operations list. Name and relation cell ids are not taken from the source.
        mySupportedOperations = newSubUnit.mySupportedOperations;

        myOperationalState = newSubUnit.getOperationalState();

        doSetCustomAttributes(newSubUnit.getCustomAttributes());

      }
      catch (Exception e)
      {
        // An exception stops the update partway, so fields already assigned keep their new values
        // while later ones keep their old values.
        myLogger.error(e);
      }
    }
    else
    {
      myLogger.error("Unable to update SubUnit using " + btsConfigObject);
    }
  }

  public final void setName(final String strSubUnitName)
  {
    myName = strSubUnitName;
  }

  /* Getters */

  public final int getParentUnitId()
  {
    return myParentUnitId;
  }

  public final List<Integer> getRelationCellIds()
  {
    // Returns the internal list itself, so callers see later changes and can also alter it.
    return myCellIds;
  }

  public final int getNumber()
  {
    return myNumber;
  }

  public final String getName()
  {
    return myName;
  }

  public void block(final ChangeStateListener listener)
  {
    // Only online objects can be blocked; an editable copy throws before any worker starts.
    if (isEditable())
    {
      throw new UnsupportedOperationException("Cannot block editable sub unit");
    }

    CoreAssetThread worker = new CoreAssetThread()
    {
      protected Object construct()
      {
        // The scenario's sequence number ties the request to its replies, and every exit from
        // construct deletes the scenario again.
        final int seqNumber = myConnection.createScenario();
        // The last two arguments are fixed codes; unblock sends the same 55 but 13 instead of 12.
        ChangeObjectBlockingStateRequest blockRequest = new ChangeObjectBlockingStateRequest(
            seqNumber,
            SubUnitImpl.this.getId(),
            55,
            12);

        myConnection.sendToBTS(blockRequest);

        // Two replies are expected: first an Ack for the request, then, only after a positive Ack,
        // a BlockOperationsCompleted that carries the result.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber);
        if (response instanceof Ack)
        {
          Ack ackResponse = (Ack) response;
          if (ackResponse.getAck())
          {
            // The listener learns of acceptance before the outcome is known, so it can receive an
            // accepted call followed later by a failed call.
            listener.stateChangeRequestAccepted();
            response = myConnection.receiveFromBTS(seqNumber);
            if (response instanceof BlockOperationsCompleted)
            {
              BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
              int successCode = blockOperResponse.getSuccessCode();
              myConnection.deleteScenario(seqNumber);
              // A code equal to Site.OPERATIONAL_STATE_INITIALIZING (36) counts as success; any
              // other code goes to stateChangeFailed unchanged, so 40 gives stateChangeFailed(40)
              // and a FALSE result.
              if (successCode == Site.OPERATIONAL_STATE_INITIALIZING)
              {
                return Boolean.TRUE;
              }
              else
              {
                listener.stateChangeFailed(successCode);
                return Boolean.FALSE;
              }
            }
          }
          else
          {
            listener.stateChangeRequestDenied(ackResponse.getNackReason());
            myConnection.deleteScenario(seqNumber);
            return Boolean.FALSE;
          }
        }
        // Reached when the first reply is not an Ack or the second is not a
        // BlockOperationsCompleted; a null reply gives code 87, and any other message gives 28.
        myConnection.deleteScenario(seqNumber);
        if (response == null)
        {
          // CoreAssetMessage send or receive problem.
          listener.stateChangeFailed(87);
        }
        else
        {
          // Unexpected response message.
          listener.stateChangeFailed(28);
        }
        return Boolean.FALSE;
      }

      protected void finished()
      {
        try
        {
          // construct reports its own failures and returns FALSE, so only a TRUE result needs a
          // call here; any exception in this block is logged and reported as code 30.
          if ( ( (Boolean) get()).booleanValue())
          {
            listener.stateChangeCompleted();
          }
        }
        catch (Exception ex)
        {
          myLogger.error(ex);
          listener.stateChangeFailed(30);
        }
      }
    };
    worker.start(); // Perform change blocking state operation (BLOCKING) in its own thread.
  }

  public void unblock(final ChangeStateListener listener)
  {
    if (isEditable())
    {
      throw new UnsupportedOperationException("Cannot unblock editable sub unit");
    }

    CoreAssetThread worker = new CoreAssetThread()
    {
      protected Object construct()
      {
        // Unlike block, this uses the createScenario(boolean) overload with true; the rest of the
        // exchange mirrors block, with the same success check and the failure codes 87, 28 and 30.
        final int seqNumber = myConnection.createScenario(true);
        ChangeObjectBlockingStateRequest unblockRequest = new ChangeObjectBlockingStateRequest(
            seqNumber,
            SubUnitImpl.this.getId(),
            55,
            13);

        myConnection.sendToBTS(unblockRequest);

        BTSMessage response = myConnection.receiveFromBTS(seqNumber);
        if (response instanceof Ack)
        {
          Ack ackResponse = (Ack) response;
          if (ackResponse.getAck())
          {
            listener.stateChangeRequestAccepted();
            response = myConnection.receiveFromBTS(seqNumber);
            if (response instanceof BlockOperationsCompleted)
            {
              BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
              int responseCode = blockOperResponse.getSuccessCode();
              myConnection.deleteScenario(seqNumber);
              if (responseCode == Site.OPERATIONAL_STATE_INITIALIZING)
              {
                return Boolean.TRUE;
              }
              else
              {
                listener.stateChangeFailed(responseCode);
                return Boolean.FALSE;
              }
            }
          }
          else
          {
            listener.stateChangeRequestDenied(ackResponse.getNackReason());
            myConnection.deleteScenario(seqNumber);
            return Boolean.FALSE;
          }
        }
        myConnection.deleteScenario(seqNumber);
        if (response == null)
        {
          // CoreAssetMessage send or receive problem.
          listener.stateChangeFailed(87);
        }
        else
        {
          // Unexpected response message.
          listener.stateChangeFailed(28);
        }
        return Boolean.FALSE;
      }

      protected void finished()
      {
        try
        {
          if ( ( (Boolean) get()).booleanValue())
          {
            listener.stateChangeCompleted();
          }
        }
        catch (Exception ex)
        {
          myLogger.error(ex);
          listener.stateChangeFailed(30);
        }
      }
    };
    worker.start(); // Perform change blocking state operation (UNBLOCKING) in its own thread.
  }

  public final boolean isOperationAllowed(int operationConstant)
  {
    // The int is boxed, so the test is by value; after doAddPermittedOperation(45), a call with
    // SUPPORTED_OPERATION_BLOCK returns true.
    return mySupportedOperations.contains(operationConstant);
  }

  public final int getState()
  {
    return myState;
  }

  public final int getBlockingState()
  {
    return myBlockingState;
  }

  public final int getOperationalState()
  {
    return myOperationalState;
  }

  public SubUnit getEditableCopy()
  {
    // Copies are made only from online objects, so a copy of a copy is refused.
    if (isEditable())
    {
      throw new UnsupportedOperationException("This sub unit is already editable");
    }

    return new SubUnitImpl(this);
  }

  // for internal usage
  public void setCells(List<Cell> cells)
  {
    // Keeps the caller's list itself rather than a copy, so later changes by the caller show up
    // here; null is logged and ignored.
    if (isEditable())
    {
      if (cells != null)
      {
        myCells = cells;
      }
      else
      {
        myLogger.error("Cannot set null cells");
      }
    }
    else
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
  }

  // for internal usage
  public void addCell(Cell cell)
  {
    // Null is logged and dropped; duplicates are not checked, so the same cell can be added twice.
    if (isEditable())
    {
      if (cell != null)
      {
        myCells.add(cell);
      }
      else
      {
        myLogger.error("Cannot add null cell");
      }
    }
    else
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
  }

  // for internal use
  public void removeCell(Cell cell)
  {
    if (isEditable())
    {
      // Removes the first element equal to the cell and does nothing if there is none.
      myCells.remove(cell);
    }
    else
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
  }

  // for internal use
  public void removeCell(int cellId)
  {
    if (isEditable())
    {
      // Looks in the editable cell list, as the copy has no manager for getCell.
      Iterator<Cell> cells = myCells.iterator();
      while (cells.hasNext())
      {
        // Stops after the first match, so a second cell with the same id stays in the list; an id
        // that is absent is ignored without error.
        if (cells.next().getCellId() == cellId)
        {
          cells.remove();
          return;
        }
      }
    }
    else
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

  }

  // for internal usage
  public Cell getCell(int intCellId)
  {
    Site site = myBTSConfigurationManager.getSite();
    Cell cell = site.getCell(intCellId);
    // Returns the cell only if the cell, looked at from its own side, names this exact instance as
    // its sub unit for this id; an equal but distinct object gets null.
    if (cell.getSubUnit(getId()) == this)
    {
      return cell;
    }
    return null;
  }

  // for internal use
  public List<Cell> getCells()
  {
    if (isEditable())
    {
      // Returns a fresh copy, so callers cannot change myCells through the result.
      return new ArrayList<Cell>(myCells);
    }
    // In the online model membership is decided from the cell's side by identity. Only cells whose
    // subunit lookup returns this exact instance are counted.
    List<Cell> c = new ArrayList<Cell>();
    // Extracting cells (symetric between this and its relations) from site
    Site site = myBTSConfigurationManager.getSite();
    Iterator<Cell> cells = site.getCells().iterator();
    while (cells.hasNext())
    {
      Cell cell = cells.next();
      if (cell.getSubUnit(this.getId()) == this)
      {
        c.add(cell);
      }
    }

    return c;
  }

  // for internal use
  public void setParentUnit(Unit unit)
  {
    if (isEditable())
    {
      if (unit != null)
      {
        myUnit = unit;
      }
      else
      {
        myLogger.error("Cannot set null parent unit");
      }
    }
    else
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
  }

  // for internal use
  public Unit getParentUnit()
  {
    if (!isEditable())
    {
      // Online objects hold no unit reference and look the parent up from the site by parent unit
      // id on each call.
      return myBTSConfigurationManager.getSite().getUnit(getParentUnitId());
    }
    else
    {
      return myUnit;
    }
  }

  // for internal use
  public void destroy()
  {
    if (isEditable())
    {
      // Clears only the editable relations; the object's own fields and states are not changed.
      myUnit = null;
      myCells.clear();
    }
    else
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
  }

}

package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeObjectBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implementation for SubUnit interface Use BTSConfigurationManager factory to
 * create instances for this interface
 */
public class SubUnitImpl extends AbstractBTSConfigObject implements SubUnit {
	// Attributes
	protected final static String NODENAME = "Subunit";

	protected final static String UNIT_ID_NODENAME = "_unitId";
	private int myParentUnitId;

	protected final static String SUBUNIT_NUMBER_NODENAME = "_subunitNumber";
	private int myNumber;

	protected final static String SUBUNIT_NAME_NODENAME = "_subunitName";
	private String myName;

	protected final static String STATE_NODENAME = "_state";
	protected final static String STATE_WORKING_NODEVALUE = "working";
	protected final static String STATE_DEGRADED_NODEVALUE = "degraded";
	protected final static String STATE_FAULTY_NODEVALUE = "faulty";
	protected static final String STATE_RESETTING_NODEVALUE = "resetting";

	private int myState;

	protected final static String OPERATIONAL_STATE_NODENAME = "_operationalState";
	protected final static String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";
	protected final static String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";
	private int myOperationalState;

	protected final static String BLOCKING_STATE_NODENAME = "_blockingState";
	protected final static String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
	protected final static String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
	protected final static String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";
	private int myBlockingState;

	protected final static String SUPPORTED_OPERATIONS_NODENAME = "_supportedOperations";
	protected final static String SUPPORTED_OPERATION_BLOCK_NODENAME = "_blockingOperation";
	protected final static String SUPPORTED_OPERATION_RESET_NODENAME = "_resetOperation";

	private List<Integer> mySupportedOperations;
	
	private Logger myLogger = Logger.getLogger(getClass());

    // "Database" attributes
	private List<Integer> myCellIds;
	private List<Cell> myCells;
	private Unit myUnit;
    
    /**
     * Construct default object
     */
	public SubUnitImpl(BTSConfigurationManager bcm) {
		// Every numeric field defaults to -1 and the name to "Unknown", so a bare object is
		// recognisable as unset until update() fills it.
		this(bcm, -1, -1, -1, "Unknown", -1, -1, -1);
	}

	/**
	 * Construct object. If not defined, set values to -1
	 * 
	 * @param myId
	 * @param myUnitId
	 * @param myNumber
	 * @param myName
	 * @param myBlockingState
	 * @param myState
	 * @param myOperationalState
	 */
	public SubUnitImpl(BTSConfigurationManager bcm, int myId, int myUnitId, int myNumber,
			String myName, int myBlockingState, int myState,
			int myOperationalState) {
		// The 14 passed to the base class is a fixed type code for subunits; the id stays as
		// given, including -1 for an unset object.
		super(bcm, myId, 14);
		myParentUnitId = myUnitId;
		this.myNumber = myNumber;
		this.myName = myName;
		this.myBlockingState = myBlockingState;
		this.myState = myState;
		this.myOperationalState = myOperationalState;
		// Supported operations and cell ids start empty; isOperationAllowed() returns false until
		// doAddPermittedOperation() is called.
		mySupportedOperations = new ArrayList<Integer>(20);
        myCellIds = new ArrayList<Integer>(10);

	}

	/**
	 * The copy gets a null manager, so on it getCell() would fail on the null reference; only the
	 * editable paths that use myCells and myUnit work on it.
	 */
	private SubUnitImpl(SubUnit subUnit) {
		// Copies scalar state only; supported operations and cell ids are not carried over, so the
		// copy starts with both lists empty.
		this(null,
             subUnit.getId(), subUnit
				.getParentUnitId(), subUnit.getNumber(), subUnit.getName(),
				subUnit.getBlockingState(), subUnit.getState(), subUnit
						.getOperationalState());
        // Editable mode must be set before any setter that checks isEditable() is called on the
        // copy.
        setEditable(true);// Sets this object in editable mode
        // Initialize own relations (edited in editable mode)
        myCells = new ArrayList<Cell>();
	}

	/**
	 * Constructor used only when creating a new sub unit in editable mode
	 * @param name
	 * @param number
	 */
	public SubUnitImpl(String name, int number) {
		// Runs the default constructor, so every field is -1 until setName and doSetNumber run
		// below; the parent unit id stays -1.
		this((BTSConfigurationManager)null);
		// Reassigns the logger that the field initialiser has already set.
		myLogger = Logger.getLogger(getClass());
		setName(name);
		doSetNumber(number);
		myCells = new ArrayList<Cell>();
		setEditable(true);
	}

	/**
	 * Constructs root node for this object
	 */
	protected final Node getRoot(Document theDocument)
	{
		Element aRoot = theDocument.createElement(NODENAME);
		// Child order here fixes the element order in the XML that is written out.
		aRoot.appendChild(createElement(theDocument, "_id", new Integer(
				getId())));
		aRoot.appendChild(createElement(theDocument, UNIT_ID_NODENAME, new Integer(
				getParentUnitId())));
		aRoot.appendChild(createElement(theDocument, SUBUNIT_NUMBER_NODENAME,
				new Integer(getNumber())));
		aRoot.appendChild(createElement(theDocument, SUBUNIT_NAME_NODENAME, getName()));

		// The state ints share one code space with the Unit constants; for example 52 becomes
		// "working" and 55 becomes "blocked".
		String state = nodeValueOf(myState);
		aRoot.appendChild(createElement(theDocument, STATE_NODENAME, state));
		aRoot.appendChild(createElement(theDocument, BLOCKING_STATE_NODENAME,
							nodeValueOf(myBlockingState)));
		aRoot.appendChild(createElement(theDocument,
						 OPERATIONAL_STATE_NODENAME,
						 nodeValueOf(myOperationalState)));
		// The _supportedOperations element is always written, and stays empty when neither
		// operation is allowed.
		Element supportedOperations = theDocument.createElement(SUPPORTED_OPERATIONS_NODENAME);
		// 45 = block operation
		if (isOperationAllowed(45)) {
			supportedOperations.appendChild(theDocument.createElement(SUPPORTED_OPERATION_BLOCK_NODENAME));
		}
		// 44 = reset operation
		if (isOperationAllowed(44)) {
			supportedOperations.appendChild(theDocument.createElement(SUPPORTED_OPERATION_RESET_NODENAME));
		}
		aRoot.appendChild(supportedOperations);		
		
		return aRoot;
	}

	/**
	 * Returns XML enum value of State enum
	 * 
	 * @param state
	 * @return
	 */
	protected final static String nodeValueOf(int state) {
		// One switch serves state, operational state, blocking state and operation codes, so each
		// code has to stay unique across all four groups; any unmapped value, including -1, yields
		// "Unknown".
		switch (state) {
		case 52:
			return STATE_WORKING_NODEVALUE;
		case 53:
			return STATE_DEGRADED_NODEVALUE;
		case 54:
			return STATE_FAULTY_NODEVALUE;
		case 58:
			return STATE_RESETTING_NODEVALUE;
		case 27:
			return OPERATIONAL_STATE_ENABLED_NODEVALUE;
		case 28:
			return OPERATIONAL_STATE_DISABLED_NODEVALUE;
		case 55:
			return BLOCKING_STATE_BLOCKED_NODEVALUE;
		case 57:
			return BLOCKING_STATE_UNBLOCKED_NODEVALUE;
		case 62:
			return BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
		case 45:
			return SUPPORTED_OPERATION_BLOCK_NODENAME;
		case 44:
			return SUPPORTED_OPERATION_RESET_NODENAME;
		default:
			return "Unknown";
		}
	}

	/**
	 * Set object BlockingState. Use with othre BTSSubUnitImpl and BTSUnitImpl methods
	 * 
	 * @param myBlockingState
	 */
	protected final void doSetBlockingState(int myBlockingState) {
		this.myBlockingState = myBlockingState;
	}

	/**
	 * Set object state. Use with other BTSSubUnitImpl and BTSUnitImpl methods
	 * @param state
	 */
	protected final void doSetState(int state) {
		myState = state;
	}

	/**
	 * Add object permitted operation. Use with BTSSubUnitImpl and
	 * BTSUnitImpl methods
	 * 
	 * @param op
	 */
	protected final void doAddPermittedOperation(int op) {
		// Duplicates are not filtered, so adding the same op twice stores it twice;
		// isOperationAllowed() still answers correctly.
		mySupportedOperations.add(new Integer(op));
	}

	/**
	 * Set object number. Use with other BTSSubUnitImpl and BTSUnitImpl methods
	 * 
	 * @param myNumber
	 */
	protected final void doSetNumber(int myNumber) {
		this.myNumber = myNumber;
	}

	/**
	 * Set object parent Unit id. Use with other BTSSubUnit and BTSUnit methods
	 * 
	 * @param myUnitId
	 */
	protected final void doSetParentUnitId(int myUnitId) {
		myParentUnitId = myUnitId;
	}

	/**
	 * Set object operational state. Use with BTSSubUnitImpl and BTSUnitImpl
	 * methods
	 * 
	 * @param opState
	 */
	protected final void doSetOperationalState(int opState) {
		myOperationalState = opState;
	}

	/**
	 * Add relation cell. Use with BTSSubUnitImpl and BTSUnitImpl methods
	 * 
	 * @param cellId
	 */
	protected final void doAddRelationCellId(int cellId) {
		// Keeps the list free of duplicates: adding an id that is already there changes nothing.
		Integer id = new Integer(cellId);
		if (!myCellIds.contains(id)) {
			myCellIds.add(id);
		}
	}

    /**
     * Delete relation cell. Use with BTSSubUnitImpl and BTSUnitImpl methods
     *
     * @param cellId
     */
    protected final void doDeleteRelationCellId(int cellId) {
        final Integer id = new Integer(cellId);
        // remove(Object) is chosen because the argument is an Integer, so this removes by value
        // rather than by index; an absent id is ignored.
        myCellIds.remove(id);
    }

	/**
	 * Update the contents of this object. Use with BTSSubUnitImpl and
	 * BTSUnitImpl methods
	 * 
	 */
	protected final void update(BTSConfigObject anAsset) {
		// instanceof already rules out null, so the second test never changes the outcome.
		if (anAsset instanceof SubUnitImpl && anAsset != null) {
			try {
				SubUnitImpl aSubUnit = (SubUnitImpl) anAsset;
				doSetBlockingState(aSubUnit.getBlockingState());
				doSetState(aSubUnit.getState());
				doSetNumber(aSubUnit.getNumber());
				doSetParentUnitId(aSubUnit.getParentUnitId());
				// The list is shared with the source object, not copied, so later additions on
				// either object appear in both.
				mySupportedOperations = aSubUnit.mySupportedOperations;
				myOperationalState = aSubUnit.getOperationalState();
                // The name and cell ids are not updated; only the fields above and custom
                // attributes change.
                doSetCustomAttributes(aSubUnit.getCustomAttributes());
			} catch (Exception e) {
			    // A failure part-way leaves the fields already set in place; the error is only
			    // logged.
			    myLogger.error(e);
			}			
		} else {
		    myLogger.error("Unable to update SubUnit using " + anAsset);
		}
	}

	/**
	 * Set object name. Use with BTSSubUnitImpl and BTSUnitImpl methods
	 * 
	 * @param name
	 */
	public final void setName(String name) {
		myName = name;
	}

	public final int getParentUnitId() {
		return myParentUnitId;
	}

	public final List<Integer> getRelationCellIds() {
		// Returns the internal list, so changes made by the caller alter this object.
		return myCellIds;
	}

	public final int getNumber() {
		return myNumber;
	}

	public final String getName() {
		return myName;
	}

	/**
	 * Runs in the background and reports through the listener: on an accepted ack it calls
	 * stateChangeRequestAccepted, then completed or failed; a nack is reported as denied. Every
	 * path deletes the scenario.
	 */
	public void block(final ChangeStateListener listener) {
		if (isEditable()) {
			throw new UnsupportedOperationException("Cannot block editable sub unit");
		} else {
			CoreAssetThread thread = new CoreAssetThread() {
				protected Object construct() {
					int scenarioId = myConnection.createScenario();

					// Target state 55 (blocked), operation 12 (block)
					ChangeObjectBlockingStateRequest aRequest = new ChangeObjectBlockingStateRequest(scenarioId, SubUnitImpl.this.getId(), 55, 12);
					myConnection.sendToBTS(aRequest);
					BTSMessage response = myConnection.receiveFromBTS(scenarioId);
					if (response instanceof Ack) {
						Ack ack = (Ack)response;	
						if (ack.getAck()) {
							listener.stateChangeRequestAccepted();
							
							// A second message from the same scenario carries the final result,
							// which arrives after the ack.
							response = myConnection.receiveFromBTS(scenarioId);
							if (response instanceof BlockOperationsCompleted) {
								int result = ((BlockOperationsCompleted)response).getSuccessCode();
								myConnection.deleteScenario(scenarioId);
								// 36 = operation completed successfully
								if (result == 36) {
									return new Boolean(true);
								} else {
									listener.stateChangeFailed(result);
									return new Boolean(false);
								}
							}							
						} else {
							listener.stateChangeRequestDenied(ack.getNackReason());
							myConnection.deleteScenario(scenarioId);
							return new Boolean(false);
						}
					}
					// Reached when the first reply is not an Ack, or when the reply after an
					// accepted ack is not BlockOperationsCompleted; a null response is reported as
					// timeout code 87, anything else as 28.
					myConnection.deleteScenario(scenarioId);
					if (response == null) {
						// Timeout while waiting for a response
						listener.stateChangeFailed(87);
					} else {
						// Unexpected response
						listener.stateChangeFailed(28);
					}
					return new Boolean(false);
				}
				
				protected void finished() {
					try {
						// Success is reported here rather than in construct(), while failures are
						// already reported inside construct(); any exception becomes failure code
						// 30.
						Boolean success = (Boolean)get();
						if (success.booleanValue()) {
							listener.stateChangeCompleted();
						}						
					} catch (Exception e) {
					    // Make sure finished state is reported always to client
						myLogger.error(e);
						listener.stateChangeFailed(30);
					}	
				}

			};
			thread.start();
			
		}
	}

	/**
	 * Mirrors block(), but with createScenario(true) and operation 13; the target value passed is
	 * also 55.
	 */
	public void unblock(final ChangeStateListener listener) {
		if (isEditable()) {
			throw new UnsupportedOperationException("Cannot unblock editable sub unit");
		} else {
			CoreAssetThread thread = new CoreAssetThread() {
				protected Object construct() {
					int scenarioId = myConnection.createScenario(true);

					// Operation 13 (unblock)
					ChangeObjectBlockingStateRequest aRequest = new ChangeObjectBlockingStateRequest(scenarioId, SubUnitImpl.this.getId(), 55, 13);
					myConnection.sendToBTS(aRequest);
					BTSMessage response = myConnection.receiveFromBTS(scenarioId);
					if (response instanceof Ack) {
						Ack ack = (Ack)response;	
						if (ack.getAck()) {
							listener.stateChangeRequestAccepted();
							
							response = myConnection.receiveFromBTS(scenarioId);
							if (response instanceof BlockOperationsCompleted) {
								int result = ((BlockOperationsCompleted)response).getSuccessCode();
								myConnection.deleteScenario(scenarioId);
								// 36 = operation completed successfully
								if (result == 36) {
									return new Boolean(true);
								} else {
									listener.stateChangeFailed(result);
									return new Boolean(false);
								}
							}							
						} else {
							listener.stateChangeRequestDenied(ack.getNackReason());
							myConnection.deleteScenario(scenarioId);
							return new Boolean(false);
						}
					}
					myConnection.deleteScenario(scenarioId);
					if (response == null) {
						// Timeout while waiting for a response
						listener.stateChangeFailed(87);
					} else {
						// Unexpected response
						listener.stateChangeFailed(28);
					}
					return new Boolean(false);
				}
				
				protected void finished() {
					try {
						Boolean success = (Boolean)get();
						if (success.booleanValue()) {
							listener.stateChangeCompleted();
						}						
					} catch (Exception e) {
					    // Make sure finished state is reported always to client
						myLogger.error(e);
						listener.stateChangeFailed(30);
					}	
				}

			};
			thread.start();
		}
	}

	public final boolean isOperationAllowed(int anOperation) {
		// Compares by Integer value, so the boxing does not break the lookup.
		return mySupportedOperations.contains(new Integer(anOperation));
	}

	public final int getState() {
		return myState;
	}

	public final int getBlockingState() {
		return myBlockingState;
	}

	public final int getOperationalState() {
		return myOperationalState;
	}

	/**
	 * Returns editable copy of this sub unit
	 * 
	 * @return
	 */
	public SubUnit getEditableCopy() {
		// Only live objects can be copied; copying an editable copy is refused.
		if (isEditable()) {
			throw new UnsupportedOperationException("This sub unit is already editable");
		} else {
			return new SubUnitImpl(this);
		}
	}
	
    /**
     * Sets cells for this sub unit
     *
     * @param cells
     */
    public void setCells(List<Cell> cells) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (cells != null) {
            // Keeps the caller's list itself, so later changes to that list alter this subunit; a
            // null list is logged and the old list is kept.
            myCells = cells;
        } else {
            myLogger.error("Cannot set null cells");
        }
    }

    /**
     * Add cell
     *
     * @param cell
     */
    public void addCell(Cell cell) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (cell != null) {
            myCells.add(cell);
        } else {
            myLogger.error("Cannot add null cell");
        }
    }

    /**
     * Remove cell
     *
     * @param cell
     */
    public void removeCell(Cell cell) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Removing null or a cell that is not in the list does nothing.
        myCells.remove(cell);
    }

    /**
     * Remove cell
     *
     * @param cellId
     */
    public void removeCell(int cellId) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Looks in the editable cell list, as getCell() uses the configuration manager, which is
        // null on objects made by the editable constructors.
        for (int i = 0; i < myCells.size(); i++) {
            if (myCells.get(i).getCellId() == cellId) {
                myCells.remove(i);
                return;
            }
        }
    }

    /**
     * Gets cell from this sector equipment
     * @param cellId
     * @return
     */
    public Cell getCell(int cellId) {
        // Only a site cell that is related to this subunit is returned
        Cell c = myBTSConfigurationManager.getSite().getCell(cellId);
        // getCell() throws if the site has no cell with this id. The == check requires the very
        // same object, not an equal copy.
        if (c.getSubUnit(getId())==this)
            return c;
        return null;
    }

    /**
     * Gets cells for this sector equipment
     * @return
     * a list of cells, if no cells => empty list
     */
    public List<Cell> getCells() {
        if (isEditable()) {
            return new ArrayList<Cell>(myCells);
        }
        // Cell objects have a relationship with this subunit class
        List<Cell> cells = new ArrayList<Cell>();
        // The online model gathers them from the site on each call.
        for (Cell c : myBTSConfigurationManager.getSite().getCells()) {
            if (c.getSubUnit(getId())==this) {
                cells.add(c);
            }
        }
        return cells;
    }

    /**
     * Set parent unit of this site equipment
     * @param bu
     */
    public void setParentUnit(Unit bu) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (bu != null) {
            myUnit = bu;
        } else {
            myLogger.error("Cannot set null parent unit");
        }
    }

    /**
     * Gets parent unit
     * @return
     * Parent unit or null if not contained in any
     */
    public Unit getParentUnit() {
        if (!isEditable()) {
            // Live objects resolve the parent by id from the site; editable ones return the value
            // set through setParentUnit, which is null until it is set.
            return myBTSConfigurationManager.getSite().getUnit(getParentUnitId());            
        }
        return myUnit;
    }

    /**
     * Removes this equipment = removes references in subobject, let garbage
     * collector destroy the object
     */
    public void destroy() {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        myUnit = null;
        // Empties the list in place, so a list handed in through setCells() is cleared for the
        // caller too.
        myCells.clear();
    }
}

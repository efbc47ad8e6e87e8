package com.nokia.em.elm.model;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

 /**
 * A base class/framework for model operation on model group that operates on
 * a group of objects (unlike ModelOperation that operates on a single object). 
 * 
 * To setup LazyGroupOperation, create LazyGroupOperation for a model group on which operation is to be performed.
 * Add atleast one operation to the LazyGroupOperation (addOperation() group of methods). 
 * Once all operations are added, schedule the operation on the model group.
 * 
 * LazyGroupOperation is "lazy" in a sense that it does not create all child operations before execution
 * but it goes thru the list in FIFO fashion executing one operation after another, so it conserves heap memory.
 * 
 * Creation of child operation support two models: either create child operation in advance and add it 
 * to the LazyGroupOperation (by using addOperation() for instance), or add an operation creator 
 * (by using LazyGroupOperation.addOperationCreator()). In second case, LazyGroupOperation will
 * use the creator to create the actual operation (by invoking create() method on the OperationCreator).
 * The instance of OperationCreator is passed by application. 
 * 
 * The code for creator looks like:
 * <code>
 * LazyGroupOperation refreshAll = new LazyGroupOperation(modelGroup);
 * for (int i=0; i < cells.length; i++) {
 * 	final String cell = cells[i];
 * 	refreshAll.addOperationCreator(new LazyGroupOperation.OperationCreator() {
 * 		public ModelOperationImpl create() {
 *			return new SomeRequest(cell);
 *		}		
 *	});
 * }
 *</code>
 *
 * The advantage of lazy initialization with OperationCreator is that actual operation's creation (especially
 * if request is heavy in heap usage) occurs just before execution. Otherwise, for large list of groups,
 * entire queue may be trashed due to limited heap memory.
 *  
 *
 */
public class LazyGroupOperation extends ModelOperationImpl implements PProgressListener {

    /**
     * The ship-sinking policy is a setting that govern how errors from a child operation will affect entire group operatin:
     * if abortOnChildOperationError is false then error (including exception) does not stop the group
     * operation from starting next operation. If it is true, error status from any child will stop the group
     * operation from starting next chile in the list.
     * 
     * This setting is heard by all children - children with ship-sinker-settings as false, 
     * never stop the group operation.
     * 
     * Only ship-sinking errors are set on the group operation's progress => put a listener to the group operation
     * and check error/exception when group finishes to find out if ship sank during the operation.
     */
    private static boolean DEFAULT_SHIP_SINKING_POLICY = true;
    
    /**
     * Execution order is the order of insertion; a wrapper keeps the operation its creator
     * produced, so each creator is called at most once.
     */
    private List<OperationWrapper> operationList;
    
    /**
     * Read by operationCompleted outside the list lock; it stays null until the first child
     * starts.
     */
    OperationWrapper currentOperation = null; 
    private int nextOperationIndex=0;
    
    /**
     * Read when each child completes, not when it is added, so changing it later affects every
     * child.
     */
    private boolean abortOnChildOperationError = DEFAULT_SHIP_SINKING_POLICY;
    
    private boolean cacheMode = false;
    private long cacheAgeLimitTimestamp = -1;
    
    private class OperationWrapper {
    	private ModelOperationImpl operation=null;
    	private OperationCreator creator=null;
    	private boolean isShipSinker;
    	
    	/**
    	 * The per-child flag defaults to true; a child stops the group only if both this flag and
    	 * the group setting are true.
    	 */
    	private OperationWrapper(ModelOperationImpl operation) {this(operation, DEFAULT_SHIP_SINKING_POLICY);}
    	private OperationWrapper(ModelOperationImpl operation, boolean isShipSinker) {
    		this.operation = operation;
    		this.isShipSinker = isShipSinker;
    	}
    	
    	private OperationWrapper(OperationCreator operationCreator) {this(operationCreator, DEFAULT_SHIP_SINKING_POLICY);}
    	private OperationWrapper(OperationCreator operationCreator, boolean isShipSinker) {
    		this.creator=operationCreator;
    		this.isShipSinker = isShipSinker;
    	}
    }
    
    /**
     * Interface used for lazy creation of operations in LazyGroupOperation
     *
     */
    public interface OperationCreator {
    	public ModelOperationImpl create();
    }
    
    /**
     * @param target
     */
    public LazyGroupOperation(ModelGroupImpl target) {
        // Progress is counted in children, from 0 up to the list size, as set in run().
        super(target, null, OPER_TYPE_NOT_DEFINED);
        operationList = new ArrayList<OperationWrapper>();
    }
  
    /**
     * The ship-sinking policy is a setting that govern how errors from a child operation will affect entire group operatin:
     * when set as true (default) then error (including exception) from any child in the group stops further progress of the group operation.
     * Setting to false means that error does not stop the group operation from starting next operation.
     * 
     * All registered operations (using addOperation and addOperationCreator methods) and all newly added
     * operations are affected by this global setting. The only way to make an exception is to use the addOperation() methods that
     * takes boolean parameter and set it to false.
     * 
     * This setting is heard by all children - children with ship-sinker-settings as false, 
     * never stop the group operation.
     * 
     * This method does not check if group is in progress. Application is responsible for setting this value before group operation is started.
     * @param abortOnChildOperationError
     */
    public void setAbortOnChildOperationError(boolean abortOnChildOperationError) {
		this.abortOnChildOperationError = abortOnChildOperationError;
	}
    
    /**
     * Adds an operation to the end of the LazyGroupOperation.
     * 
     * Operations in the group are executed in FIFO sequence.
     * 
     * At completion of operation, error status of an operation governs further execution of the next operation
     * in group only if <code>abortOnChildOperationError == true</code>.
     * 
     * Added operation inherits global setting value (ship-sinker-policy) set with setAbortOnChildOperationError 
     * 
     * @param operation
     */
    public void addOperation(ModelOperationImpl operation) {
    	operationList.add(new OperationWrapper(operation));
    }

    
    /**
     * Adds an operation to the end of the LazyGroupOperation.
     * 
     * Operations in the group are executed in FIFO sequence.
     * 
     * At completion of operation, error status of an operation governs further execution of the next operation
     * in group only if <code>abortOnChildOperationError == true</code> AND <code>isShipSinker == true</code>. 
     * In other words, even if global policy is set to stop the operation on failure of any operation, 
     * any operation with ship-sinker-policy set as false (isShipSinker == false) does not result in
     * group operation stop if this operation fails.
     * 
     * @param operation
     * @param isShipSinker - ship-sinker-policy for this operation (see setAbortOnChildOperationError)
     */
    public void addOperation(ModelOperationImpl operation, boolean isShipSinker) {
    	operationList.add(new OperationWrapper(operation, isShipSinker));
    }
    
    /**
     * Adds an operation creator to the end of the LazyGroupOperation.
     * 
     * At an appropriate moment (right before operation is started), LazyGroupOperation will use the creator 
     * to create the actual operation (by invoking create() method on the OperationCreator).
     * 
     * This method allows lazy instantiation of child operations, especially in case of group operations
     * containing many child operations.
     * 
     * Child operation inherits global ship-sinker-policy setting value (see setAbortOnChildOperationError)
     * 
     * @param operationCreator
     */
    public void addOperationCreator(OperationCreator operationCreator) {
    	operationList.add(new OperationWrapper(operationCreator));
    }
    
    /**
     * Adds an operation creator to the end of the LazyGroupOperation.
     * 
     * At an appropriate moment (right before operation is started), LazyGroupOperation will use the creator 
     * to create the actual operation (by invoking create() method on the OperationCreator).
     * 
     * This method allows lazy instantiation of child operations, especially in case of group operations
     * containing many child operations.
     * 
     * At completion of operation, error status of an operation governs further execution of the next operation
     * in group only if <code>abortOnChildOperationError == true</code> AND <code>isShipSinker == true</code>. 
     * In other words, even if global policy is set to stop the operation on failure of any operation,
     * any operation with ship-sinker-policy set as false (isShipSinker == false) does not result in
     * group operation stop if this operation fails.
     * 
     * @param operationCreator
     * @param isShipSinker - ship sinker policy for this operation (see setAbortOnChildOperationError)
     */
    public void addOperationCreator(OperationCreator operationCreator, boolean isShipSinker) {
    	operationList.add(new OperationWrapper(operationCreator, isShipSinker));
    }
    
    /**
     * Returns true if (assuming its status is failed/error but still in LazyGroupOperation list) a failure of this operation 
     * will stop further execution of LazyGroupOperation, false if the operation assumed to be an exception to any ship-sinker-policy
     * 
     * @param operation
     * @throws NoSuchChildOperationException if operation is not member of the LazyGroupOperationList
     */
    public boolean willChildSinkTheShip(ModelOperationImpl operation) throws NoSuchChildOperationException {
    	OperationWrapper ow=null;
    	for (OperationWrapper next : operationList) {
    		if (next.operation==operation) {
    			ow=next;
    			break;
    		}
    	}
    	if (ow==null)
    		throw(new NoSuchChildOperationException());
    	return(willChildSinkTheShip(ow));
    }
    
    private boolean willChildSinkTheShip(OperationWrapper operation) {
    	return(operation.isShipSinker && abortOnChildOperationError);
    }

    /**
     * Sets the cache mode that is applied to every SoapModelOperation child
     * at the moment it is started.
     *  
     * @param cacheMode
     * @param cacheAgeLimitTimestamp
     */
    public void setCacheMode(boolean cacheMode, long cacheAgeLimitTimestamp) {
    	this.cacheMode = cacheMode;
    	this.cacheAgeLimitTimestamp = cacheAgeLimitTimestamp;
    }

    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationImpl#run()
     */
    public void run() {
        super.run();
        // Resetting the index lets a rerun start from the first child again; children that are
        // already running or completed are skipped.
        nextOperationIndex=0;
        myProgress.setMin(0);
        myProgress.setMax(operationList.size());
        
        // we with the progress will not be predictable, since the operation is lazy and we do not know this is actually the last element,
        // though (to make a GUI nicer) we set a true here, but a clever GUI elem. should ignore this...
        myProgress.setPredictable(true);
        if (!startNextOperation()) processCompletion();
    }
    
    /**
     * Method to start next model operation. It starts with the operation whose index was set to nextOperationIndex.
     * If the operation list is exhausted then lazy group operation is finished. 
     * 
     * @return true if operation found and started (this means this method will spin off asynchronously), false if nextOperationIndex is at or past the end of operation list
     */
    private boolean startNextOperation() {
    	// Loops only past skipped entries, such as a creator returning null or a child already
    	// running or completed; it returns as soon as one child starts or the list is exhausted.
    	while(true) {
    		synchronized (operationList) {
    			if (nextOperationIndex<operationList.size()) {
    				OperationWrapper ow = operationList.get(nextOperationIndex);
    				if (ow.operation!=null) {
    					currentOperation=ow;
    				} else {
    					// it is operation creator, then lets create this bird
    					ow.operation=ow.creator.create();
    					if (ow.operation==null) {
    						// operation list contains creator that can not create an operation, let move on to the next 
    						nextOperationIndex++;
    						continue;
    					}
    					currentOperation=ow;
    				}
    				// A child that is running or completed is skipped without being started or
    				// listened to.
    				if (currentOperation.operation.isRunning() || currentOperation.operation.isCompleted()) {
    					// this operation has status from somewhere else that indicates that it should not be run... let move on to the next
    					nextOperationIndex++;
    					continue;
    				}
    				if (currentOperation.operation instanceof SoapModelOperation) {
    					((SoapModelOperation)currentOperation.operation).setCacheMode(cacheMode,cacheAgeLimitTimestamp);
    				}
    				// The progress current is the zero-based index of the running child; for
    				// example, the third child reports 2 out of a maximum of 5. The index is
    				// incremented before the start, so a completion fired from run() moves on.
    				myProgress.setCurrent(nextOperationIndex);
    				nextOperationIndex++;
    				// The listener is added before run() so a completion fired synchronously from
    				// run() still reaches operationCompleted.
    				currentOperation.operation.addProgressListener(this);
    				currentOperation.operation.run();
    				myProgress.setOperation(currentOperation.operation.getProgress().getOperation());
    				fireOperationUpdated();
    				return(true);
    			} else {
    				return(false);
    			}
    		}
    	}
    }
    
    /**
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationCompleted(PProgressEvent pe) {
    	// A child's completion leads straight into starting the next child, which chains the whole
    	// list one completion at a time.
    	Throwable currentError = currentOperation.operation.getError();
    	currentOperation.operation.removeProgressListener(this);
    	boolean willChildSinkTheShip = willChildSinkTheShip(currentOperation);
    	// The error is recorded even when null, which clears any earlier error on a sink-capable
    	// child's success.
    	if (willChildSinkTheShip) myProgress.setError(currentError); // ship-sinking error detected for the current operation - mark current progress element as error
    	try {
    		// && binds tighter than ||, so a sinking error ends the group without calling
    		// startNextOperation; otherwise the group ends only when no further child can start.
    		if (currentError!=null && willChildSinkTheShip || !startNextOperation()) {
    			// there are errors and the current operation is a ship-sinker - stop this lazy group operation
    			// or no more operation to run => end it
    			processCompletion();
    		}
    	} catch (RuntimeException e) {
    		Logger.getLogger(getClass()).error("Exception in the LazyGroupOperation!!!",e);
    		processCompletion();
    	}
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated(com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationUpdated(PProgressEvent pe) {
    	myProgress.setOperation(pe.getOperation());
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.model.ModelOperationImpl#cancel()
     */
	public boolean cancel() {
		// Cancel proceeds only when the base class agrees to cancel.
		if (!super.cancel()) return(false);
		synchronized (operationList) {
			if (currentOperation!=null && currentOperation.operation!=null && currentOperation.operation.isRunning()) {
				currentOperation.operation.cancel();
			}
			// Moving the index past the end means any later completion callback finds no next
			// child and ends the group.
			nextOperationIndex=operationList.size();
		}
		return(true);
	}
}

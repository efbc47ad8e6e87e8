package com.nokia.em.poseidon.trs.model;

import com.nokia.em.elm.model.NoSuchChildOperationException;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Provides an abstract implementation of the ModelOperation that is a group of one
 * or more model operations.
 * 
 */
public abstract class ModelGroupOperationImpl extends ModelOperationImpl 
        implements PProgressListener {
	private List<ModelOperationImpl> myChildOperations = Collections.synchronizedList(new ArrayList());	
    private List<ModelOperationImpl> completedChildOperations = Collections.synchronizedList(new ArrayList());
	private boolean myCancelOnError = true;

	/**
	 * Constructor method.
	 * 
	 * @param modelGroup Current model group object.
	 * @param context Context needed to execute, error and completion processing.
	 */
	public ModelGroupOperationImpl(ModelGroupImpl modelGroup, Object context) {
		// Starts with a max progress of zero; only the constructor that takes children sets the
		// max from their totals.
		super(modelGroup, context, OPER_TYPE_NOT_DEFINED);
	}
	
	/**
	 * Constructor method.
	 * 
	 * @param modelGroup Current model group instance.
	 * @param context Context needed to execute, error and completion processing.
	 * @param children List of model operation children.
	 */
    public ModelGroupOperationImpl(ModelGroupImpl modelGroup, Object context, List children) {
		super(modelGroup, context, OPER_TYPE_NOT_DEFINED);
		addChildOperations(children);
		myProgress.setMax(getTotalProgress());
	}
	
	/*
	 * @see com.nokia.em.poseidon.trs.model.ModelOperationImpl#run().
	 */
	public void run() {
		super.run();
		// Children start only after the group itself has run, so the group is running before the
		// first child can report.
		startChildOperations();
	}
	
	/*
	 * @see com.nokia.em.poseidon.trs.model.ModelOperationImpl#
     * setPriority(int).
	 */
	public void setPriority(int priority) {
		super.setPriority(priority);
        synchronized (myChildOperations) {
		    for (Iterator iterator = myChildOperations.iterator(); iterator.hasNext();) {
			    ((ModelOperationImpl) iterator.next()).setPriority(priority);
		    }
        }
	}	

	/*
	 * @see com.nokia.em.poseidon.trs.model.ModelOperationImpl#
     * upgradePriority(int).
	 */
	public void upgradePriority(int priority) {
		super.upgradePriority(priority);
        synchronized (myChildOperations) {
		    for (Iterator iterator = myChildOperations.iterator(); iterator.hasNext();) {
			    ((ModelOperationImpl) iterator.next()).upgradePriority(priority);
		    }
        }
	}

	/**
	 * Property change is used to identify whether the cancel on error operation 
	 * is used for current model group operation instance.
	 * 
	 * @return True if cancel on error is set, false otherwise.
	 */
	public boolean getCancelOnError() {
		return myCancelOnError;
	}

	/**
	 * Sets the property for model group operation to cancel on any error operation.
	 * 
	 * @param cancelOnError Cancel on error property value. 
	 */
	public void setCancelOnError(boolean cancelOnError) {
		myCancelOnError = cancelOnError;
	}

	/**
	 * Destroy methods is called whenever the model operation group object is not 
	 * needed any more in order to release the child operations.
	 * 
	 */
	public void destroy() {
       // Destroys both pending and completed children, skipping any already destroyed, then nulls
       // both lists; calls after this that touch them throw NullPointerException.
       for (ModelOperationImpl childOperation : myChildOperations) {
		   if (!childOperation.isDestroyed()) {
			   childOperation.destroy();
		   }
	    }
        for (ModelOperationImpl childOperation : completedChildOperations) {
		   if (!childOperation.isDestroyed()) {
			   childOperation.destroy();
		   }
	    }
        myChildOperations.clear();
        myChildOperations = null;
        completedChildOperations.clear();
        completedChildOperations = null;
		super.destroy();
	}
	
	/**
     * Method used to cancel running and waiting child operation. 
     * 
     * @return True if the operation was cancelled successfully (all child 
     * operations were cancelled).
     */
	public boolean cancel() {
		boolean ready;
		
		ready = super.cancel();
		
		// If the group itself refuses to cancel, its children are left running.
		if (!ready) {
			return false;
		}
		
		ready = true;
        
        synchronized (myChildOperations) {
		    for (ModelOperationImpl childOperation : myChildOperations) {
			    // Uses &= without short-circuit so every child is asked to cancel even after one
			    // refuses.
			    ready &= childOperation.cancel();
		    }
        }
		
		return ready;
	}

	/*
	 * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#
     * operationUpdated(PProgressEvent).
	 */
	public void operationUpdated(PProgressEvent event) {		
		myProgress.setOperation(event.getOperation());
		myProgress.setCurrent(getCurrentProgress());
		
		fireOperationUpdated();
	}
	
	/*
	 * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#
     * operationCompleted(PProgressEvent).
	 */
	public void operationCompleted(PProgressEvent event) {
		ModelProgressEvent progressEvent = (ModelProgressEvent) event; 
		ModelOperationImpl childOperation = null;
		
		childOperation = (ModelOperationImpl) progressEvent.getModelOperation();

		// The child moves to the completed list before the progress is recomputed, so
		// getCurrentProgress no longer counts it.
		moveChildOperationToCompletedOperationsList(childOperation);
		// Manual destruction mode is set on completed children, which destroy() later releases.
		childOperation.setManualDestructionMode(true);
		myProgress.setCurrent(getCurrentProgress());
		updateError(progressEvent.getError());
				
		if (!childOperation.isSuccessful() && getCancelOnError()) {
			cancel();
		}
        
        // Completion is signalled once no children remain pending; a child cancelled by cancel()
        // must still report completion for this count to reach zero.
        if (getNumChildOperations() == 0) {
			processCompletion();
		}
		else {
			fireOperationUpdated();
		}
	}

	protected void startChildOperations() {
        synchronized (myChildOperations) {
		    for (ModelOperationImpl operation : myChildOperations) {
			    if (!operation.isRunning() && !operation.isCompleted()) {
				    operation.run();
			    }
		    }
        }
    }

	protected void addChildOperation(ModelOperationImpl operation) {
		// Already completed operations are skipped; a child is registered as a progress listener
		// only once, on first add.
		if ((null != operation) && !operation.isCompleted()) {
            synchronized (myChildOperations) {
                if (!myChildOperations.contains(operation)) {
                    myChildOperations.add(operation);
                    operation.addProgressListener(this);
                }
            }
		}
	}
	
	protected void addChildOperations(Collection operations) {
		if (null == operations) {
			return;
		}
		
		ModelOperationImpl operation;
		
		for (Iterator iterator = operations.iterator(); iterator.hasNext();) {
			operation = (ModelOperationImpl) iterator.next();
			addChildOperation(operation);
		}
	}

	public boolean willChildSinkTheShip(ModelOperationImpl operation) throws NoSuchChildOperationException {
		return getCancelOnError();
	}

	protected void moveChildOperationToCompletedOperationsList(ModelOperationImpl operation) {
        if (operation != null) {
            completedChildOperations.add(operation);
            removeChildOperation(operation);
        }
    }
    
	protected void removeChildOperation(ModelOperationImpl operation) {
		if (null == operation) {
			return;
		}

		synchronized (myChildOperations) {
			myChildOperations.remove(operation);
			operation.removeProgressListener(this);
		}
	}
 
    public List getChildOperations() {
        return new ArrayList(myChildOperations);        
	}
    
    public List<ModelOperationImpl> getCompletedChildOperations() {
        return completedChildOperations;        
	}

	protected int getNumChildOperations() {
		return myChildOperations.size();
	}
	
	protected int getTotalProgress() {
		int total = 0;
        
        synchronized (myChildOperations) {
		    for (ModelOperationImpl childOperation : myChildOperations) {
			    total += childOperation.getProgress().getMax();
		    }
        }
		
		return total;
	}
	
	protected int getCurrentProgress() {
		int total = 0;
        // The remaining work of the pending children is summed; with two children remaining
        // 30 and 10, total is 40.
        
        synchronized (myChildOperations) {
		    for (ModelOperationImpl childOperation : myChildOperations) {
			    total += childOperation.getProgress().getMax() - childOperation.getProgress().getCurrent();
		    }
        }
		
		// The result is clamped at zero when the remaining work is larger than the group's max.
		if (getProgress().getMax() - total < 0) {
			return 0;
		}
		else {
			return getProgress().getMax() - total;
		}
	}
}

package com.nokia.em.poseidon.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.ProgressListener;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * ModelOperationImpl is a base class for all Model Operations.
 * <p>
 * It provides functionality for listening to the progress of an operation as well as handling response.
 * <p>
 * Priority - priority for this operations.
 * <p>
 * Object ID - object id is some ID are parameters operation related object. For example. Interface Name for interface downAll operation.
 * 
 */
public abstract class ModelOperationImpl implements ModelOperation, ProgressListener {
	// operation priorities
	public static final int PRIORITY_LOWEST = 0;
	/**
	 * Priorities are plain ints compared with ">" in upgradePriority, so any int works; the named
	 * levels split the positive range into steps of about a quarter of Integer.MAX_VALUE.
	 */
	public static final int PRIORITY_LOWER = Integer.MAX_VALUE / 4;
	public static final int PRIORITY_NORMAL = Integer.MAX_VALUE / 2;
	/**
	 * 1610612735 is Integer.MAX_VALUE / 4 * 3 (536870911 * 3 plus 2), which places it between
	 * NORMAL and HIGHEST.
	 */
	public static final int PRIORITY_HIGHER = 1610612735;
	public static final int PRIORITY_HIGHEST = Integer.MAX_VALUE;

	// oper types
	public static final int OPER_TYPE_NOT_DEFINED = 0;
	/**
	 * Stored as given and reported by getOperationType and toString; nothing in this class
	 * branches on the type.
	 */
	public static final int OPER_TYPE_READ = 1;
	public static final int OPER_TYPE_CREATE = 2;
	public static final int OPER_TYPE_MODIFY = 3;
	public static final int OPER_TYPE_DELETE = 4;

	// event data to provide for the progress listeners
	protected ModelProgressEvent myProgress = new ModelProgressEvent();

	// operation data
	protected boolean myIsCancellable = true;
	protected boolean myIsCancelled = false;
	/**
	 * New operations start at PRIORITY_LOWER; setPriority also pushes a new value to myCommOper
	 * once that exists.
	 */
	protected int myPriority = PRIORITY_LOWER;
	protected List myProgressListeners = Collections.synchronizedList(new ArrayList(5));
	protected Object myResponse;
	protected ModelGroupImpl myModelGroup;
	protected boolean myIsRunning = false;
	protected boolean myIsCompleted = false;
	
	protected Object myObjectId;
	protected int myOperType = OPER_TYPE_NOT_DEFINED; // OPER_ constants
	
	// communication
	protected Operation myCommOper;

	/** List of ModelOperationResponseHandlers which will be informed of responses */
	protected List<ModelOperationResponseHandler> myResponseListeners = Collections
			.synchronizedList(new ArrayList<ModelOperationResponseHandler>());
	
	/**
	 * When false, processCompletion calls destroy() right after notifying listeners, so
	 * getResponse() and getError() are only usable inside the completion callbacks.
	 */
	protected boolean manualDestructionMode = false;
	private boolean isDestroyed = false;

	// logging
	protected final Logger myLogger;

	/**
	 * Create the operation.
	 * 
	 * @param modelGroup
	 *            Model Group for which the operation will be executed.
	 * @param objectId
	 *            Object Id is some ID are parameters operation related object. If objects ID is not needed, then null can be
	 *            used.
	 */
	public ModelOperationImpl(ModelGroupImpl modelGroup, Object objectId, int operType) {
		myModelGroup = modelGroup;
		myObjectId = objectId;
		myOperType = operType;
		myLogger = Logger.getLogger(this.getClass());

		// The progress starts as an unpredictable 0..1 range; processCompletion moves current to
		// max, so listeners see 1 of 1 on completion.
		myProgress.setOperation("");
		myProgress.setMin(0);
		myProgress.setMax(1);
		myProgress.setCurrent(0);
		myProgress.setPredictable(false);
		myProgress.setModelOperation(this);
	}
	
	public ModelOperationImpl(final ModelOperationResponseHandler responseHandler, ModelGroupImpl modelGroup, Object objectId, int operType) {
		this(modelGroup, objectId, operType);
		if (null != responseHandler)
			myResponseListeners.add(responseHandler);
	}

	/**
	 * Run this operation. If the operation is completed or already running, an error will be thrown.
	 */
	public void run() {
		// An operation runs once: run() fails after completion as well as while running, so a
		// finished operation cannot be reused.
		if (isRunning() || isCompleted()) throw new Error("Could not run operation. It is already running or completed: "
				+ this.getClass().getName());
		myLogger.debug("Operation Started. " + this.getClass().getName());
		myIsRunning = true;
		// The operation is registered with the root before the send, so it already counts as
		// ongoing when the communication layer reports progress or completion.
		getModelGroup().getModelRootImpl().addOngoingOperation(this);
		// Without a communication operation nothing is sent and completed() is never triggered
		// from here, so the operation stays running until a subclass completes it.
		if (myCommOper != null) {
			myCommOper.addProgressListener(this);
			getModelGroup().getModelRootImpl().getCommunication().send(myCommOper);
		}
	}

	/**
	 * Destroy the operation. This should be called after operation is completed
	 */
	public void destroy() {
		// After destroy() the listener lists, the progress event and the model group are null;
		// toString checks isDestroyed first, and every other method that uses these fields would
		// throw a NullPointerException.
		myProgressListeners.clear();
		myProgressListeners = null;
		myProgress.reset();
		myProgress = null;
		myResponse = null;
		myModelGroup = null;
		myObjectId = null;
		if (null != myCommOper) {
			myCommOper.removeProgressListener(this);
			myCommOper = null;
		}
		if (null != myResponseListeners) {
			myResponseListeners.clear();
			myResponseListeners = null;
		}
		isDestroyed = true;
	}

	/**
	 * Is the operation cancelled
	 */
	public boolean isCancelled() {
		return myIsCancelled;
	}
	
	/**
	 * Get Priority - Used for communication queue
	 */
	public int getPriority() {
		return myPriority;
	}

	/**
	 * Set priority for the operation
	 */
	public void setPriority(int priority) {
		myPriority = priority;
		if (null != myCommOper)
			myCommOper.setPriority(myPriority);
	}
	
	/**
	 * Upgrades priority of the operation if new priority is higher than current priority. .
	 */
	public void upgradePriority(int priority) {
		if (priority > myPriority)
			setPriority(priority);
	}
	
	/**
	 * Get the Response for the operation. Response for most operations is the ModelGroup which started the operation.
	 */
	public Object getResponse() {
		return myResponse;
	}

	/**
	 * Protected method for setting the response for the operation. Usually called at the time operation is: Cancelled or Completed
	 */
	public void setResponse(Object response) {
		myResponse = response;
	}

	/**
	 * Get Error for the operation. Make sure to check null and cast to PException in order to use getSeverity()
	 */
	public Throwable getError() {
		return myProgress.getError();
	}

	/**
	 * Update the Error for the operation. The new error replaces the current one only if it is more severe.
	 */
	public void updateError(Throwable error) {
		if (null == error) 
			return;
		
		// Severity is read as 1 lowest and 3 highest: a 1 gives way to any other severity, a 2
		// only to a 3, and a 3 is never replaced. A Throwable that is not a PException replaces
		// only a severity 1 PException, and once stored it is never replaced.
		if (getError() == null)
			myProgress.setError(error);
		else if(getError() instanceof PException) {
			PException currentError = (PException) getError();
			if (error instanceof PException) 
			{
				PException newError = (PException) error;
				if ((currentError.getSeverity() == 1 && (newError.getSeverity()!= 1)) ||
						(currentError.getSeverity() == 2 && (newError.getSeverity() == 3)))
					myProgress.setError(error);
			}
			else if (currentError.getSeverity() == 1)
				myProgress.setError(error);
		}
	}
	
	/**
	 * Is the operation successful?<br/> If getError() is null,<br/>If getError is PException and PException.getSeverity() is<br/>1<br/>
	 */
	public boolean isSuccessful() {
		boolean isSuccessful = true;
		
		Throwable error = getError();
	    // A severity 1 PException still counts as success; any other error, including a Throwable
	    // that is not a PException, counts as failure.
	    if(null != error && !(error instanceof PException && ((PException) error).getSeverity() == 1))
	    	isSuccessful = false;
		
		return isSuccessful;
	}
	
	/**
	 * Has the operation been destructed?
	 */
	public boolean isDestroyed() {
		return isDestroyed;
	}

	/**
	 * Get the model group for which operation was executed
	 */
	public ModelGroupImpl getModelGroup() {
		return myModelGroup;
	}

	/**
	 * Set the model group for which operation was executed
	 */
	public void setModelGroup(ModelGroupImpl modelGroup) {
		myModelGroup = modelGroup;
	}
	
	/**
	 * Get the Object Id associated with this operation
	 */
	public Object getObjectId() {
		return myObjectId;
	}

	/** Set the Object Id associated with this operation */
	public void setObjectId(Object objectId) {
		myObjectId = objectId;
	}
	
	/** Set the manual destruction mode, true means destroy is not called after operation completion. This is usually to get the operation response. */
	protected void setManualDestructionMode(boolean mode) {
		manualDestructionMode = mode;
	}

	/**
	 * Has the operation been run or not.
	 */
	public boolean isRunning() {
		return myIsRunning;
	}

	/**
	 * @return Operation Type.
	 */
	public int getOperationType() {
		return myOperType;
	}

	/**
	 * Set Operation Type. By default operation type is OPER_TYPE_NOT_DEFINED.
	 * 
	 * @param operType
	 */
	public void setOperationType(int operType) {
		myOperType = operType;
	}
	
	/**
	 * Get the I18n value for the provided key
	 * @param key
	 * @return
	 */
	public String getLocalizedString(final String key) {
		if (null == key) return null;
		String msgOut = key;
		try {
			// Any failure of the bundle lookup, including a missing key, falls back to returning
			// the key itself.
			msgOut = I18n.getI18n().getBaseBundle().getString(key);
		}
		catch (Throwable t) {} // ignore
		return msgOut;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (isDestroyed) return "Operation is destroyed";
		StringBuffer tempBuf = new StringBuffer();
		tempBuf.append(super.toString());
		tempBuf.append('\n');
		tempBuf.append("Oper Type: ");
		tempBuf.append(myOperType);
		tempBuf.append('\n');
		tempBuf.append("Priority: ");
		tempBuf.append(myPriority);
		tempBuf.append('\n');
		tempBuf.append("Is Cancellable: ");
		tempBuf.append(myIsCancellable);
		tempBuf.append('\n');
		tempBuf.append("Object Id: ");
		tempBuf.append(myObjectId);
		tempBuf.append('\n');
		tempBuf.append("No. Prog Listeners: ");
		tempBuf.append(myProgressListeners.size());
		tempBuf.append('\n');
		tempBuf.append("No. Response Listeners: ");
		tempBuf.append(myResponseListeners.size());
		tempBuf.append('\n');
		tempBuf.append("Model Group: ");
		tempBuf.append(myModelGroup != null ? myModelGroup.getClass().getName() : "null");
		tempBuf.append('\n');
		tempBuf.append("Is Cancelled: ");
		tempBuf.append(myIsCancelled);
		tempBuf.append('\n');
		tempBuf.append("Is Completed: ");
		tempBuf.append(myIsCompleted);
		tempBuf.append('\n');
		tempBuf.append("Is Running: ");
		tempBuf.append(myIsRunning);
		tempBuf.append('\n');
		tempBuf.append("Error: ");
		tempBuf.append(myProgress.getError() != null ? myProgress.getError().toString() : "null");
		tempBuf.append("\n\n");
		tempBuf.append("Response: ");
		tempBuf.append(myResponse != null ? myResponse.toString() : "null");
		tempBuf.append('\n');
		return tempBuf.toString();
	}

	/**
	 * Add ModelOperationResponseHandler to process Operation response. If there are no ModelOperationResponseHandler listeners for an operation,
	 * ModelGroupImpl's processOperationResponse method will be triggered. If more listeners are
	 * added, it is up to the listeners to decide how to handle the response for the operation. <br/> <br/> In this case
	 * ModelGroupImpl's processOperationResponse will not be triggered. So unless it is needed, at least one of the listener should be
	 * calling ModelGroupImpl's processOperationResponse.
	 */
	public void addResponseListener(ModelOperationResponseHandler handler) {
		if (handler == null)
			return;
		
		// The check and the add are done under the list's own lock, so two concurrent adds of the
		// same handler cannot both get through.
		synchronized (myResponseListeners) {
			if (!myResponseListeners.contains(handler))
				myResponseListeners.add(handler);
		}
	}

	/**
	 * Remove ModelOperationResponseHandler
	 */
	public void removeResponseListener(ModelOperationResponseHandler handler) {
		myResponseListeners.remove(handler);
	}
	
	/**
	 * Add a model progress listener
	 */
	public void addProgressListener(PProgressListener progressListener) {
		if (progressListener == null)
			return;
		
		synchronized (myProgressListeners) {
			if (!myProgressListeners.contains(progressListener))
				myProgressListeners.add(progressListener);
		}
	}

	/**
	 * Remove a model progress listener
	 */
	public void removeProgressListener(PProgressListener progressListener) {
		myProgressListeners.remove(progressListener);
	}
	
	/** Get an unmodifiable list of currently registered ProgressListeners */
	public List<PProgressListener> getProgressListeners() {
		// This is a read-only view of the live synchronized list, not a copy; callers that iterate
		// over it should synchronize on it.
		return Collections.unmodifiableList(myProgressListeners);
	}

	/**
	 * Get the progress info for the model operation
	 */
	public ModelProgressEvent getProgress() {
		return myProgress;
	}

	/**
	 * Is the operation completed
	 */
	public boolean isCompleted() {
		return myIsCompleted;
	}

	/**
	 * Is the operation cancellable
	 */
	public boolean isCancellable() {
		return myIsCancellable;
	}

	/**
	 * Cancel the operation
	 */
	public boolean cancel() {
		boolean returnStatus = false;
		// Returns true only when this call moved the operation to cancelled. With a communication
		// operation, the result of the communication cancel is returned, but the operation is
		// marked cancelled whatever that result is.
		if (isCancellable() && !isCancelled() && isRunning()) {
			returnStatus = true;
			if (null != myCommOper) {
				returnStatus = getModelGroup().getModelRootImpl().getCommunication().cancel(myCommOper);
			}
			myIsCancelled = true;
			myLogger.debug("Operation cancelled. " + this.getClass().getName());
		}
		return returnStatus;
	}

	/************** Methods Required by ProgressListener interface **************/

	public void progressUpdated(Object info, Operation oper) {
		// Nothing todo. Derived classes may overwrite this method to be informed about operation's progress.
	}

	public void stateChanged(int state, Operation oper) {
		// Only STATE_SENDING is forwarded to progress listeners. The event is posted to the Swing event
		// thread, so listeners always run there.
		if(state == Operation.STATE_SENDING) {
			SwingUtilities.invokeLater(new Runnable() {
		        public void run() {
		            fireOperationUpdated();
		        }
		    });
		}
	}


	public void completed(final Operation oper) {
		// Error, response and completion handling are all posted to the Swing event thread, so the
		// response listeners and the model group run there and in this order.
		SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	    		updateError(oper.getError());
	    		setResponse(oper.getResponse());
	    		processCompletion();
	        }
	    });
	}

	/***************** ProgressListener intefrace ends **********************/
	/**
	 * Method called to process the response to the operation. It is triggered by completed()
	 */
	protected void processCompletion() {
		// A copy of the list is iterated, so a handler may remove itself or others during the
		// callback without a ConcurrentModificationException.
		for (ModelOperationResponseHandler responseHandler : new ArrayList<ModelOperationResponseHandler>(
				myResponseListeners)) {
			responseHandler.processOperationResponse(this);
		}
		// if there is no response listener for an operation,
		// call the modelGroup
		// else delegate that to response listeners.
		if (myResponseListeners.size() == 0)
			myModelGroup.processOperationResponse(this);
		// Remove the operation from model root
		myModelGroup.getModelRootImpl().removeOngoingOperation(this);
		// The operation is removed from the root's ongoing set before the completed event is
		// fired, so progress listeners already see it as not ongoing.
		myLogger.debug("Operation completed. " + this.getClass().getName());
		// notify that the operation is complete
		myProgress.setCurrent(myProgress.getMax());
		// The flags change only after listeners are called, so inside operationCompleted
		// isCompleted() is still false and isRunning() still true.
		fireOperationCompleted();
		myIsCompleted = true;
		myIsRunning = false;
		if(!manualDestructionMode)
			destroy(); // destroy the operation after the job is done..
	}
	
	/** Loops through listeners firing onUpdate */
	protected void fireOperationUpdated(){
		// A copy is iterated and each listener is guarded on its own, so one failing listener does
		// not stop the others from being notified.
		for (PProgressListener listener: new ArrayList<PProgressListener>(myProgressListeners))
			try {
				listener.operationUpdated(myProgress);
			}
			catch (Throwable e) {
				myLogger.error("Could not notify operation update. " + listener.toString(), e);
			}
	}

	/** Loops through listeners firing onCompletion */
	protected void fireOperationCompleted(){
		for (PProgressListener listener : new ArrayList<PProgressListener>(myProgressListeners))
			try {
				listener.operationCompleted(myProgress);
			}
			catch (Throwable e) {
				myLogger.error("Could not notify operation completion. " + listener.toString(), e);
			}
	}
}

/*
 * Tracks one asynchronous model operation from start to completion: run registers it with the
 * model root's ongoing operations and, when a communication operation is attached, listens to it
 * and sends it. The communication layer calls back stateChanged and completed, and both hand their
 * work to the Swing event thread, where completed merges the error, stores the response and calls
 * processCompletion. processCompletion runs the response handlers, unregisters the operation,
 * notifies progress listeners and then calls destroy, so an instance runs at most once. Errors
 * live on the ModelProgressEvent, which is also the object passed to progress listeners.
 */
package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.ProgressListener;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Represents a model operation. Operation can be started, cancelled and
 * observed using this class.
 */
public abstract class ModelOperationImpl implements ModelOperation,
        ProgressListener {

    /**
     * Priority levels rise in steps of 0x20000000 from 0 up to Integer.MAX_VALUE, leaving room for
     * values in between; a larger number is a higher priority, as upgradePriority relies on.
     */
    public static final int PRIORITY_LOWEST = 0;

    public static final int PRIORITY_LOWER = 0x1FFFFFFF;

    public static final int PRIORITY_NORMAL = 0x3FFFFFFF;

    public static final int PRIORITY_HIGHER = 0x5FFFFFFF;

    public static final int PRIORITY_HIGHEST = Integer.MAX_VALUE;

    /**
     * Operation type codes kept in myOperType; OPER_TYPE_READ selects the read execution order,
     * and the other codes only affect the order while the root is offline.
     */
    public static final int OPER_TYPE_NOT_DEFINED = 0;

    public static final int OPER_TYPE_READ = 1;

    public static final int OPER_TYPE_CREATE = 2;

    public static final int OPER_TYPE_MODIFY = 3;

    public static final int OPER_TYPE_DELETE = 4;

    /** Operation progress information */
    protected ModelProgressEvent myProgress = new ModelProgressEvent();

    /** Whether this operation is cancellable */
    protected boolean myIsCancellable = true;

    /** Whether this operation is cancelled */
    protected boolean myIsCancelled = false;

    /**
     * Priority of the operation, optional
     */
    protected int myPriority = PRIORITY_LOWER;

    /**
     * Progress listeners of the operation
     */
    protected List<PProgressListener> myProgressListeners = Collections
            .synchronizedList(new ArrayList<PProgressListener>(5));

    /**
     * Response of the operation
     */
    protected Object myResponse;

    /**
     * Model group of this operation
     */
    protected ModelGroupImpl myModelGroup;

    /** Whether this operation is running */
    protected boolean myIsRunning = false;

    /** Whether this operation is completed */
    protected boolean myIsCompleted = false;

    /**
     * Model object id of this operation, optional
     */
    protected Object myObjectId;

    /**
     * One of the OPER_TYPE_ codes; assign it through setOperationType so the execution order
     * follows it.
     */
    protected int myOperType = OPER_TYPE_NOT_DEFINED;

    /**
     * Communication-layer operation behind this model operation; when null, run only registers the
     * operation and cancel reports success without contacting the communication layer.
     */
    protected Operation myCommOper;

    /** Model operation logger */
    protected final Logger myLogger;

    /**
     * Handlers given this operation in processCompletion, in insertion order; cleared and set to
     * null by destroy.
     */
    protected List<ModelOperationResponseHandler> myResponseListeners = Collections.synchronizedList(new ArrayList<ModelOperationResponseHandler>());
    
    /**
     * Stays UNDEFINED unless setOperationType picks a read or offline order or a constructor
     * passes an order explicitly.
     */
    protected OperationExecutionOrder myExecutionOrder = OperationExecutionOrder.UNDEFINED;

    /**
     * Creates new operation
     * 
     * @param modelGroup model group of the operation
     * @param objectId optional model object id for the operation
     * @param operationType
     */
    public ModelOperationImpl(ModelGroupImpl modelGroup, Object objectId, int operationType) {

        // Assigned before setOperationType and the factory lookup below, which both dereference
        // it, so a null modelGroup fails with a NullPointerException.
        myModelGroup = modelGroup;
        myObjectId = objectId;

        myLogger = Logger.getLogger(this.getClass());
        // Progress starts at 0 of 1 and unpredictable; processCompletion later sets current to
        // max, which is 1 unless a subclass changes the range.
        myProgress.setMin(0);
        myProgress.setMax(1);
        myProgress.setCurrent(0);
        myProgress.setPredictable(false);
        myProgress.setModelOperation(this);
        myProgress.setOperation(""); //$NON-NLS-1$

        // Comes after the field setup because it reads myModelGroup and may overwrite
        // myExecutionOrder.
        setOperationType(operationType);
        // A factory that also handles responses is registered here first, so in processCompletion
        // it runs before any listener passed to the other constructors.
        if (myModelGroup.getOperationFactory() instanceof ModelOperationResponseHandler) {
            addResponseListener((ModelOperationResponseHandler) myModelGroup
                    .getOperationFactory());
        }

    }
    
    
    public ModelOperationImpl(ModelGroupImpl modelGroup, Object objectId, int operationType, OperationExecutionOrder executionOrder) {
        
        this(modelGroup, objectId, operationType);
        // Assigned after this(...) so the explicit order overrides whatever order setOperationType
        // chose.
        myExecutionOrder = executionOrder;
    }

    /**
     * Creates new operation
     * 
     * @param responseListener listener which receives the operation response
     *            when completed
     */
     public ModelOperationImpl(
            ModelOperationResponseHandler responseListener,
            ModelGroupImpl modelGroup, Object objectId, int operationType) {

        this(modelGroup, objectId, operationType);
        
        // A null listener is skipped, leaving only the factory handler, if there is one.
        if (null != responseListener) {
        
            myResponseListeners.add(responseListener);
        }
    }
     
     
     public ModelOperationImpl(ModelOperationResponseHandler responseListener, ModelGroupImpl modelGroup, Object objectId, int operationType, OperationExecutionOrder executionOrder) {
         
         this(responseListener, modelGroup, objectId, operationType);
         // Overrides the order derived from the operation type, as in the four-argument
         // constructor without a listener.
         myExecutionOrder = executionOrder;
         
     }

    /**
     * Runs the operation. Method does not block.
     * 
     */
    public void run() {

        // After processCompletion isCompleted stays true, so a finished operation can never be
        // rerun and throws an Error instead.
        if (isRunning() || isCompleted()) {
            throw new Error(
                    "Could not run operation. It is already running or completed: " //$NON-NLS-1$
                            + this.getClass().getName());
        }

        myLogger.debug("Operation Started: " + this.getClass().getName()); //$NON-NLS-1$
        myIsRunning = true;
        // Registered as ongoing before sending, so the root already counts it when callbacks
        // arrive; processCompletion removes it.
        getModelGroup().getModelRootImpl().addOngoingOperation(this);
        
        if (myCommOper != null) {
            // The listener is attached before send so that callbacks fired during or right after
            // sending reach this object.
            myCommOper.addProgressListener(this);
            getModelGroup().getModelRootImpl().getCommunication().send(
                    myCommOper);
        }
    }

    /**
     * Ends processCompletion by dropping every reference; the progress event given to listeners is
     * reset as well, clearing its error and operation, so listeners must read it during the
     * completion callback.
     */
    public void destroy() {

        myProgressListeners.clear();
        myProgressListeners = null;
        myProgress.reset();
        myProgress = null;
        myResponse = null;
        myModelGroup = null;
        myObjectId = null;
        if (myCommOper != null) {
            myCommOper.removeProgressListener(this);
            myCommOper = null;
        }
        
        if (myResponseListeners != null) {
            
            myResponseListeners.clear();
            myResponseListeners = null;
        }
    }

    public OperationExecutionOrder getExecutionOrder() {
        return myExecutionOrder;
    }

    public void setExecutionOrder(OperationExecutionOrder executionOrder) {
        myExecutionOrder = executionOrder;
    }
    
    public boolean isCancelled() {
        return myIsCancelled;
    }

    public int getPriority() {
        return myPriority;
    }

    /**
     * Also pushes the value to the communication operation so that it carries the new priority
     * after run has started.
     */
    public void setPriority(int priority) {
        myPriority = priority;
        if (myCommOper != null) {
            myCommOper.setPriority(priority);
        }
    }

    /**
     * Only raises: with the default PRIORITY_LOWER, upgradePriority(PRIORITY_NORMAL) applies,
     * while upgradePriority(PRIORITY_LOWEST) leaves it unchanged.
     */
    public void upgradePriority(int priority) {
        if (priority > myPriority) {
            setPriority(priority);
        }
    }

    public Object getResponse() {
        return myResponse;
    }

    public void setResponse(Object response) {
        this.myResponse = response;
    }

    /**
     * The error is stored on the progress event, so listeners reading the event see the same
     * value.
     */
    public Throwable getError() {
        return myProgress.getError();
    }

    /**
     * Replaces any existing error unconditionally, unlike updateError; null is ignored, so this
     * cannot clear an error.
     */
    public void setError(Throwable error) {

        if (error == null) {
            return;
        }
        myProgress.setError(error);
    }

    /**
     * Merges a new error without losing a more severe one. With no error yet, the new one is
     * stored. An existing PException is replaced by a PException only when going from warning to
     * any other severity or from critical to fatal, and by a non-PException only when its severity
     * is 1; an existing non-PException is never replaced. Example: a warning followed by a
     * critical error leaves the critical one, and a second critical keeps the first.
     */
    public void updateError(Throwable error) {

        if (error == null) {
            return;
        }
        if (getError() == null) {
            myProgress.setError(error);
        }
        else if (getError() instanceof PException) {

            PException existingError = (PException) getError();

            if (error instanceof PException) {

                PException newError = (PException) error;
                // replace only with an error of higher severity
                if (((existingError.getSeverity() == PException.SEVERITY_WARNING) && (newError
                        .getSeverity() != PException.SEVERITY_WARNING)) ||
                ((existingError.getSeverity() == PException.SEVERITY_CRITICAL) && (newError
                        .getSeverity() == PException.SEVERITY_FATAL))) {

                    myProgress.setError(error);
                }
            }
            else {
                if (existingError.getSeverity() == 1) {

                    myProgress.setError(error);
                }
            }
        }
    }

    /**
     * Succeeds unless an error is present that is not a PException of severity 1: null gives true,
     * a RuntimeException false, a PException with severity 1 true, and one with any other severity
     * false.
     */
    public boolean isSuccessful() {

        boolean success = true;

        Throwable error = getError();

        if ((error != null) && ((!(error instanceof PException)) || (((PException) error).getSeverity() != 1))) {

            success = false;
        }

        return success;
    }

    public ModelGroupImpl getModelGroup() {
        return myModelGroup;
    }

    public void setModelGroup(ModelGroupImpl group) {
        this.myModelGroup = group;
    }

    public Object getObjectId() {
        return myObjectId;
    }

    public void setObjectId(Object id) {
        this.myObjectId = id;
    }

    public boolean isRunning() {
        return myIsRunning;
    }

    public int getOperationType() {
        return myOperType;
    }

    /**
     * A read always gets the group's read order; other types get the offline order only while the
     * root is offline, and otherwise the current order stays.
     */
    public void setOperationType(int operType) {

        myOperType = operType;

        if (getOperationType() == OPER_TYPE_READ) {
            setExecutionOrder(OperationExecutionOrder.getReadOrder(myModelGroup));
        }
        else if (myModelGroup.getModelRootImpl().isOfflineState()) {
            setExecutionOrder(OperationExecutionOrder
                    .getOfflineOrder(myModelGroup, myOperType));
        }
    }

    /**
     * Debug dump that tolerates the nulls left by destroy, printing an empty count or "null" for
     * cleared fields.
     */
    public String toString() {

        StringBuffer buf = new StringBuffer();

        buf.append(super.toString());
        buf.append('\n');

        buf.append("Oper Type: "); //$NON-NLS-1$
        buf.append(myOperType);
        buf.append('\n');

        buf.append("ExecutionOrder: "); //$NON-NLS-1$
        buf.append(myExecutionOrder);
        buf.append('\n');
        
        buf.append("Priority: "); //$NON-NLS-1$
        buf.append(myPriority);
        buf.append('\n');

        buf.append("Is Cancellable: "); //$NON-NLS-1$
        buf.append(myIsCancellable);
        buf.append('\n');

        buf.append("Object Id: "); //$NON-NLS-1$
        buf.append(myObjectId);
        buf.append('\n');

        buf.append("No. Prog Listeners: "); //$NON-NLS-1$
        buf
                .append((myProgressListeners != null) ? myProgressListeners
                        .size()
                        : ""); //$NON-NLS-1$
        buf.append('\n');
        
        buf.append("No. Response Listeners: "); //$NON-NLS-1$
        buf
                .append((myResponseListeners != null) ? myResponseListeners
                        .size()
                        : ""); //$NON-NLS-1$
        buf.append('\n');

        buf.append("Model Group: "); //$NON-NLS-1$
        buf
                .append((myModelGroup != null) ? myModelGroup.getClass()
                        .getName() : "null"); //$NON-NLS-1$
        buf.append('\n');

        buf.append("Is Cancelled: "); //$NON-NLS-1$
        buf.append(myIsCancelled);
        buf.append('\n');

        buf.append("Is Completed: "); //$NON-NLS-1$
        buf.append(myIsCompleted);
        buf.append('\n');

        buf.append("Is Running: "); //$NON-NLS-1$
        buf.append(myIsRunning);
        buf.append('\n');

        buf.append("Error: "); //$NON-NLS-1$
        buf
                .append((myProgress != null) && (myProgress.getError() != null) ? myProgress
                        .getError().toString()
                        : "null"); //$NON-NLS-1$
        buf.append("\n\n"); //$NON-NLS-1$

        buf.append("Response: "); //$NON-NLS-1$
        buf.append((myResponse != null) ? myResponse.toString() : "null"); //$NON-NLS-1$
        buf.append('\n');

        return buf.toString();
    }

    /**
     * Locks the synchronized list so the contains check and the add form one step, keeping each
     * listener at most once.
     */
    public void addResponseListener(ModelOperationResponseHandler responseListener) {

        if (responseListener == null) {
            return;
        }

        synchronized (myResponseListeners) {

            if (!myResponseListeners.contains(responseListener)) {

                myResponseListeners.add(responseListener);
            }
        }
    }

    public void removeResponseListener(
            ModelOperationResponseHandler responseListener) {

        myResponseListeners.remove(responseListener);
    }
    
    /**
     * As with response listeners, the check and add run under the list's lock so no listener is
     * added twice.
     */
    public void addProgressListener(PProgressListener listener) {

        if (listener == null) {
            return;
        }

        synchronized (myProgressListeners) {

            if (!myProgressListeners.contains(listener)) {

                myProgressListeners.add(listener);
            }
        }
    }

    public void removeProgressListener(PProgressListener listener) {
        myProgressListeners.remove(listener);
    }

    public ModelProgressEvent getProgress() {
        return myProgress;
    }

    public boolean isCompleted() {
        return myIsCompleted;
    }

    public boolean isCancellable() {
        return myIsCancellable;
    }

    /**
     * Refuses when not cancellable, already cancelled or not running. The cancelled flag is set
     * whatever the communication layer answers, so a second call returns false; the result is that
     * layer's answer, or true when there is no communication operation.
     */
    public boolean cancel() {

        if (!isCancellable() || isCancelled() || !isRunning()) {
            return false;
        }

        boolean canceled = true;

        if (myCommOper != null) {
            canceled = getModelGroup().getModelRootImpl().getCommunication().cancel(
                    myCommOper);
        }
        myIsCancelled = true;
        myLogger.debug("Operation cancelled: " + this.getClass().getName()); //$NON-NLS-1$
        return canceled;
    }

    /**
     * Intermediate progress from the communication operation is ignored; listeners hear only about
     * the sending state and completion.
     */
    public void progressUpdated(Object progObj, Operation oper) {

    }

    public void stateChanged(int state, Operation oper) {

        // Only STATE_SENDING produces an update notification, delivered on the Swing event thread.
        if (state == Operation.STATE_SENDING) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireOperationUpdated();
                }
            });
        }
    }

    /**
     * The work is posted to the Swing event thread, so error merging, the response, the handlers
     * and the listener notifications all run there. The error goes through updateError so it
     * cannot replace a more severe error already recorded.
     */
    public void completed(final Operation oper) {
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                updateError(oper.getError());
                setResponse(oper.getResponse());
                processCompletion(); 
            }
        });

    }
    
    
    /**
     * Handlers run first so that their exceptions can still turn the outcome into failure before
     * the status text is chosen. Progress listeners are notified while isCompleted is still false
     * and isRunning still true, and destroy runs last, clearing what they were given.
     */
    protected void processCompletion() {
        
        if (null != myResponseListeners && !myResponseListeners.isEmpty()) {

            // Iterates over a copy so that a handler may add or remove listeners without
            // disturbing the loop.
            for (ModelOperationResponseHandler responseHandler : new ArrayList<ModelOperationResponseHandler>(
                    myResponseListeners)) {

                try {
                    responseHandler.processOperationResponse(this);
                }
                catch (Throwable e1) {
                    updateError(e1);
                    Logger.getLogger(this.getClass()).error(
                            "Response handling of the operation failed", e1); //$NON-NLS-1$
                }
            }
        }

        this.myModelGroup.getModelRootImpl().removeOngoingOperation(this);

        myLogger.debug("Operation completed: " + this.getClass().getName()); //$NON-NLS-1$

        // Fills the progress to its maximum whether the operation succeeded or failed.
        myProgress.setCurrent(myProgress.getMax());

        if (isSuccessful()) {
            myProgress.setOperation(I18n
                    .getI18n()
                    .getBundle(this.getClass())
                    .getString(
                            "ModelOperation.OperationCompleted_Text")); //$NON-NLS-1$
        }
        else {
            myProgress.setOperation(I18n
                    .getI18n()
                    .getBundle(this.getClass())
                    .getString("ModelOperation.OperationFailed_Text")); //$NON-NLS-1$
        }

        fireOperationCompleted();
        myIsCompleted = true;
        myIsRunning = false;

        destroy();
    }

    /**
     * Notifies a snapshot of the listeners; a listener that throws is logged, and the rest are
     * still called.
     */
    protected void fireOperationUpdated() {

        Iterator<PProgressListener> it = new ArrayList<PProgressListener>(
                myProgressListeners).iterator();

        while (it.hasNext()) {
            PProgressListener listener = it.next();
            try {
                listener.operationUpdated(myProgress);
            }
            catch (Throwable e) {
                myLogger.error(
                        "Could not notify operation update: " + listener.toString(), e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Same snapshot and isolation as fireOperationUpdated; it runs before destroy, while
     * myProgress still holds the final state.
     */
    protected void fireOperationCompleted() {

        Iterator<PProgressListener> it = new ArrayList<PProgressListener>(
                myProgressListeners).iterator();

        while (it.hasNext()) {
            PProgressListener listener = it.next();
            try {
                listener.operationCompleted(myProgress);
            }
            catch (Throwable e) {
                myLogger.error(
                        "Could not notify operation completion: " + listener.toString(), e); //$NON-NLS-1$
            }
        }
    }

}

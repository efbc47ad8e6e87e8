package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Communication;
import com.nokia.em.bts.trs.comm.NotificationListener;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.macrorecorder.MacroRecorder;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.util.PSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Root of the model: owns the model groups, the object index, ongoing operations and listeners,
 * and the model state. Notifications are mapped first into the root's own data, then into every
 * group's data.
 */
public abstract class ModelRootImpl
    extends ModelGroupImpl
    implements ModelRoot, NotificationListener, ModelChangeListener {
    
    // Defines the component name, MODEL
    public static final String COMPONENT_NAME = "MODEL";

    /** Stores references to all model groups. */
    protected Map<Class<?>, ModelGroupImpl> myModelGroups = 
        Collections.synchronizedMap(new LinkedHashMap<Class<?>, ModelGroupImpl>());
    
    /** Stores references to all ongoing <code>ModelOperation</code> objects. */
    protected List<ModelOperationImpl> myOngoingOperations = 
        Collections.synchronizedList(new ArrayList<ModelOperationImpl>());
    
    /** Stores references to all <code>ModelStateListener</code> objects. */
    protected List<ModelStateListener> myModelStateListeners = 
        Collections.synchronizedList(new ArrayList<ModelStateListener>(5));
    
    /** Stores references to all <code>ModelOperationListener</code> objects. */
    protected List<ModelOperationListener> myOperationListeners = 
        Collections.synchronizedList(new ArrayList<ModelOperationListener>(5));
    
    /** 
     * Contains references to all ModelObjects in the Model. The implementation 
     * is thread-safe.
     */
    protected Map<Object, ModelObjectImpl> myObjects = 
        Collections.synchronizedMap(new HashMap<Object, ModelObjectImpl>(300));
    
    /** The <code>ModelConnectionInfo</code> object containing the connection properties. */
    protected ModelConnectionInfo myConnectionInfo;
    
    /** The communication object for the current connection. */
    protected Communication myCommunication;
    
    /** Stores the PSettings reference. */
    protected PSettings myPSettings;
    
    /** Stores the trs application. */
    protected TrsApplication myTrsApplication;
    
    /** 
     * Reflects the state of the model (2 connected, 3 offline, 4 destroyed).
     */
    protected int myModelState = STATE_DISCONNECTED;
    
    /** Contains a reference to the <code>MacroRecorder</code> instance. */
    protected MacroRecorder myRecorder;
    
    
    /**
     * Creates a new <code>ModelRootImpl</code> instance.
     * 
     * @param aPSettings the <code>PSettings</code> reference.
     */
    public ModelRootImpl(PSettings aPSettings) {
        // The root registers itself as its own model root, so code inherited from ModelGroupImpl
        // that asks for the root gets this instance.
        super();
        myPSettings = aPSettings;
        setModelRoot(this);
    }
    
    /**
     * Returns a reference to the java application.
     * <br><b>USE VERY CAREFULLY - CONTENT MAY CHANGE</b><br>
     * 
     * @return Reference to java application
     */
    public TrsApplication getTrsApplication() {
    	return myTrsApplication;
    }
    
    /**
     * Adds the supplied model group to the internal group store. The hash table is indexed
     * by the supplied class instance. Should only be called from extending classes.
     * 
     * @param aModelGroupClass the class type to add, used as index.
     * @param aModelGroupImpl reference to the model group implementation.
     */
    public void addModelGroup(Class<?> aModelGroupClass, ModelGroupImpl aModelGroupImpl) {
        // Groups are kept in insertion order, so mapping, refresh collection, clearing and
        // destruction visit them in the order they were added. Adding a second group under the
        // same class replaces the first one.
        myModelGroups.put(aModelGroupClass, aModelGroupImpl);
    }
    
    /** 
     * Removes the model group matching the supplied class type from the
     * internal store. Should only be called from extending classes.
     * 
     * @param aClass the class type of the model group, used as index.
     */
    public void removeModelGroup(Class<?> aClass) {
        myModelGroups.remove(aClass);
    }
    
    /**
     * Registers an ongoing operation within the model root.
     * 
     * @param aModelOper an ModelOperation reference.
     */
    public void addOngoingOperation(ModelOperationImpl aModelOper) {
        // Both the contains check and the add happen under the list's own lock, so two threads
        // cannot register the same operation twice. Listeners are called while the lock is held,
        // so a listener that blocks on another thread touching this list can deadlock.
        synchronized (myOngoingOperations) {
            if (!myOngoingOperations.contains(aModelOper)) {
                myOngoingOperations.add(aModelOper);
                fireOperationStarted(aModelOper);
            }
        }
    }
    
    /**
     * Removes an ongoing operation from within the model root.
     * 
     * @param aModelOper an ModelOperation reference.
     */
    public void removeOngoingOperation(ModelOperationImpl aModelOper) {
        // Completed is fired only for an operation that was registered, so listeners never see a
        // completion without a matching start.
        synchronized (myOngoingOperations) {
            if (myOngoingOperations.contains(aModelOper)) {
                myOngoingOperations.remove(aModelOper);
                fireOperationCompleted(aModelOper);
            }
        }
    }
    
    /**
     * Returns the current operations.
     * @return List - a list with current operations
     */
    
    public List<ModelOperationImpl> getOngoingOperations() {
    	// This returns the live synchronized list, not a copy. Callers that iterate it must lock
    	// on the list themselves.
    	return myOngoingOperations;
    }
    
    /**
     * Finds an ongoing operation of the supplied class type. Should be used
     * to check if any operations (if any) of the supplied type are currently 
     * running. 
     * 
     * @param aOperationClass the class type of the operation.
     * @return Operation if existing otherwise no, returns null.
     */
    public ModelOperationImpl findOngoingOperation(Class<?> aOperationClass) {
        if (null == aOperationClass) {
            return null;
        }
        ModelOperationImpl operation = null;
        synchronized (myOngoingOperations) {
            for (ModelOperationImpl oper : myOngoingOperations) {
                // Cancelled operations are skipped, so a cancelled run that has not yet been
                // removed does not block a new operation of the same type.
                if (aOperationClass.isInstance(oper) && !oper.isCancelled()) {
                    operation = oper;
                    break;
                }
            }
            return operation;
        }
    }
    
    
    /** 
     * Get the model object with the given identifier object. Override not necessary 
     * as this uses only raw-objects.
     * 
     * @param anObjectId the unique object identifier.
     * @return the ModelObject matching the identifier object, null if no object found.
     */
    
    public ModelObjectImpl getObject(Object anObjectId) {
        // A null id returns null rather than throwing.
        if (null == anObjectId) return null;
        ModelObjectImpl object;
        synchronized (myObjects) {    
            object = myObjects.get(anObjectId);
            // The object couldn't be found in the hashtable, search the whole
            // table for an key where anObjectId is contained in a ObjectIdCollection.
            // This may be slow but should work.
            if (null == object) {
                // Fallback for ids that are only a secondary entry of an ObjectIdCollection key.
                // ObjectIdCollection.equals(Object) matches any contained id, but a plain hash
                // lookup only finds keys whose primary id hashes the same. This fallback is a
                // linear scan of the whole table.
                Iterator iter = myObjects.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    if (key instanceof ObjectIdCollection) {
                        ObjectIdCollection oiCol = (ObjectIdCollection) key;
                        if (oiCol.equals(anObjectId)) {
                            object = myObjects.get(key);
                            break;
                        }
                    }
                }
            }
        }
        return object;
    }
    
    /**
     * Gets all model objects.
     * @return Map - a map object with all model objects
     */
    
    public Map<Object, ModelObjectImpl> getObjects() {
    	return myObjects;
    }
    
    /** 
     * Adds the supplied <code>ModelObject</code>. 
     * 
     * @param aObject the ModelObjectImpl to add.
     */
    public void addObject(ModelObjectImpl aObject) {
        if (null == aObject) {
            throw new NullPointerException("Could not add object to model root: object is null.");
        }
        if (null == aObject.getObjectId()) {
            throw new IllegalArgumentException("Could not add object to model root: object ID is null.");
        }
        // The entry is removed before it is put, so the key object itself is also replaced. With
        // ObjectIdCollection keys, equal means only the same primary id, so a bare put would keep
        // the old key and its old secondary ids.
        myObjects.remove(aObject.getObjectId());
        myObjects.put(aObject.getObjectId(), aObject);
    }
    
    /** 
     * Removes the supplied <code>ModelObject</code>. Link usage not handled.
     * 
     * @param aObjectId the unique identifier for the model object.
     */
    public void removeObject(Object aObjectId) {
        if (null == aObjectId) return;
        myObjects.remove(aObjectId);
    }
    
    /**
     * Get a reference to the communication object for the current connection.
     * Override not necessary.
     * @return Reference to the communications object
     */
    public Communication getCommunication() {
        return myCommunication;
    }
    
    /**
     * Set the communication object for the current connection.
     * Override not necessary.
     * @param aCommunication reference to the communications object.
     */
    public void setCommunication(Communication aCommunication) {
        myCommunication = aCommunication;
    }
    
    /**
     * Sets the current model state.
     * @param aState
     */
    public void setModelState(int aState) {
        // Only proceed if the current state not equals the supplied state.
        if (myModelState != aState) {
            // The event captures the old state before the field is overwritten. For example, going
            // from 3 to 1 gives an event with previous 3 and current 1.
            ModelStateEvent event =
                new ModelStateEvent(this, myModelState, aState);
            myModelState = aState;
            myLogger.debug("Model state changed to: " + myModelState);
            fireModelStateChanged(event);
        }
    }
    
    /**
     * Returns true if the current model state is connected.
     * @return boolean true if the current model state is connected.
     */
    public boolean isConnectedState() {
        return myModelState == STATE_CONNECTED;
    }
    
    /**
     * Returns true if the current model state is offline.
     * @return boolean true if the current model state is offline.
     */
    public boolean isOfflineState() {
        return myModelState == STATE_OFFLINE;
    }
    
    /**
     * Returns boolean indicating if connection is IUB IP mode.
     * @return <code>true</code> if connection is Iub IP mode, otherwise <code>false</code>
     */
    
    public boolean isIubIpMode() {
    	// This assumes a DcnModelGroup is registered; without one, getIpNe throws
    	// NullPointerException. A null IpNe simply gives false.
    	DcnModelGroupImpl dcnModelGroup = (DcnModelGroupImpl)getModelGroup(DcnModelGroup.class);
        IpNe ipNe = dcnModelGroup.getIpNe();
        if (ipNe != null && IpNe.TransportMode.IUB_IP == ipNe.getTransportMode()) {
        	return true;
       	}
        else {
            return false;
        }
    }
    
    /**
     * Returns a human readable string description of the model root data model.
     * Could be used to print the content of the model root to the log4j logger.
     * @return the model root in string format.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Connection Info: ");
        if (null != myConnectionInfo) {
            buffer.append(myConnectionInfo);
        }
        else {
            buffer.append(" null");
        }
        buffer.append('\n');
        
        buffer.append("Model State: ");
        buffer.append(myModelState);
        buffer.append('\n');
        
        buffer.append("No. State Listeners: ");
        buffer.append(myModelStateListeners.size());
        buffer.append('\n');
        
        buffer.append("No. Model Objects: ");
        buffer.append(myObjects.size());
        buffer.append('\n');
        
        // Check if hanging model objects exist.
        if (myModelState == STATE_DISCONNECTED && !myObjects.isEmpty()) {
            buffer.append("<font color=red>*** ");
            buffer.append("Hanging model objects in model root: ");
            buffer.append("\n");            
            Iterator iter = myObjects.keySet().iterator();
            while (iter.hasNext()) {
                buffer.append("*** ");
                buffer.append(iter.next());
                buffer.append("\n");
            }
            buffer.append("</font>\n");            
        }
        
        buffer.append("No. Operations: ");
        buffer.append(myOngoingOperations.size());
        buffer.append('\n');
        
        buffer.append("No. Oper Listeners: ");
        buffer.append(myOperationListeners.size());
        buffer.append("\n\n");
        
        // Print data for the other model objects.
        buffer.append(super.toString());
        
        return buffer.toString();
    }
    
    /**
     * Processing of received notifications and mapping of the 
     * notification data to the model.
     * @param aNotification The Notification object
     */
    public void processNotification(Object aNotification) {
        // Return immediately without doing anything if the supplied 
        // notification object is null.
        if (null == aNotification || !isConnectedState()) {
            return;
        }
        Object notClone = null;
        Object notificationClone = null;
 
        // First map the notification to the model root data.
        try {
            // A mapping failure in the root, or in any group, is only logged. The other mappers
            // still receive the notification.
            myDataMapper.map(aNotification);
        }
        catch (PException pe) {
            myLogger.error("Mapping error of the model root notification", pe);            
        }
        synchronized (myModelGroups) {
            for (ModelGroupImpl group : myModelGroups.values()) {
                ModelDataMapper dataMapper = group.getDataMapper();
                if (null == dataMapper) {
                    continue;
                }
                try {
                    dataMapper.map(aNotification);
                }
                catch (PException pe) {
                    myLogger.error("Mapping error of the notification", pe);
                }
            }
        } // synchronized ends.
    }
    
    /**
     * Force all model state to be clean. Sets all model partitions to be clean (unchanged). 
     */
    public void clearChanges() {
        synchronized (myModelGroups) {
            for (ModelGroupImpl modelGroup : myModelGroups.values()) {
                modelGroup.clearChanges();
            }
        }
    }
    
    /**
     * Check if any changes exist to the model.
     * @return boolean True if any model group has changes.
     */    
    public boolean hasChanges() {
        boolean result = false;
        synchronized (myModelGroups) {
            for (ModelGroupImpl groupImpl : myModelGroups.values()) {
                if (groupImpl.hasChanges()) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }
    
    /**
     * Refreshes the complete model with information from the BTS.
     * @param aProgressListener the progress listener to receive the progress 
     *   information from the operation.
     * @return RefreshOperation a refresh operation object.
     * @throws PException
     */
    public RefreshOperation refresh(PProgressListener aProgressListener) throws PException {
        // The factory may return null. In that case nothing runs and null is returned to the
        // caller.
        RefreshOperationImpl oper = 
            ((ModelRootOperFactory) myOperationFactory).getRefreshOperation(
                getModelGroups(), aProgressListener);
        // run() is called on the caller's thread, so this method does not return until the
        // operation's run() returns.
        if (null != oper) oper.run();
        return oper;
    }
    
    /** 
     * Check if all model groups are complete.
     * 
     * @return boolean true if the model is complete
     */
    public boolean isComplete() {
        boolean result = true;
        synchronized (myModelGroups) {
            for (ModelGroupImpl groupImpl : myModelGroups.values()) {
                if (!groupImpl.isComplete()) {
                    result = false;
                    break;
                }
            }
            return result;
        }
    }
    
    /** 
     * Check if all model groups are available.
     * @return boolean True if all model groups are available, otherwise false.
     */
    public boolean isAvailable() {
        boolean result = true;
        synchronized (myModelGroups) {
            for (ModelGroupImpl groupImpl : myModelGroups.values()) {
                if (!groupImpl.isAvailable()) {
                    result = false;
                    break;
                }
            }
            return result;
        }
    }
    
    /**
     * Returns the macro recorder.
     * @return MacroRecorder.
     */
    
    public MacroRecorder getMacroRecorder() {
    	return myRecorder;
    }
    
    /**
     * Refreshes a specific number of model groups associated with this model root.
     * @param aModelGroups a collection of the model groups that should be refreshed.
     * @param aProgressListener the progress listener to receive the progress information from the operation.
     * @return refresh operation
     * @throws PException
     */
    public RefreshOperation refresh(Collection<ModelGroupImpl> aModelGroups, PProgressListener aProgressListener) throws PException {
        RefreshOperationImpl oper = 
            ((ModelRootOperFactory) myOperationFactory).getRefreshOperation(aModelGroups, aProgressListener);
        if (null != oper) oper.run();
        return oper;
    }
    
    /**
     * Puts the model into offline state but calls createOfflineModel() on each model group.
     * It is not necessary to call createOfflineModel on each group but only on the model
     * root.
     * @exception Error if the model is in the connected state.
     */
    public void createOfflineModel() {
        // This is thrown as Error rather than a checked exception, so callers must not reach it by
        // mistake while connected.
        if (isConnectedState()) {
            throw new Error(
                "Could not create offline model: " +
                "model has to be disconnected first.");
        }
        synchronized (myModelGroups) {
            for (ModelGroupImpl group : myModelGroups.values()) {
                group.createOfflineModel();
            }
        }
        // The state is set to offline (3) only after every group has built its offline data, so
        // state listeners see a complete offline model.
        setModelState(STATE_OFFLINE);
        myLogger.debug("Offline model created: " + getClass().getName());
    }
    
    /**
     * Destroys the offline model. Marks all model groups unavailable, clears the
     * model and resets the model state.
     * @exception Error If the model is not in the offline state.
     */
    public void destroyOfflineModel() {
        if (!isOfflineState()) {
            throw new Error(
                "Could not destroy offline model: " +
                "model has to be in the offline state.");
        }
        synchronized (myModelGroups) {
            for (ModelGroupImpl group : myModelGroups.values()) {
                // Groups are marked unavailable before their data is cleared. The state then
                // returns to 1, the same value the model starts with.
                group.setAvailable(false);
            }
        }
        clear();
        setModelState(STATE_DISCONNECTED);
    }
    
    /**
     * Saves changes in transactions to the current model and BTS.
     * @param aProgressListener the progress listener to receive the progress information 
     *        from the operation.
     * @return the saved changes operation object.
     * @throws PException
     */
    public SaveChangesOperation saveChanges(PProgressListener aProgressListener)
        throws PException {
        SaveChangesOperationImpl oper = 
            ((ModelRootOperFactory) myOperationFactory).getSaveChangesOperation(aProgressListener);
        if (null != oper) oper.run();
        return oper;
    }
    
    /**
     * Gets a model group based on its class type.
     * @param aClass
     * @return a specific model group
     */
    public <T extends ModelGroup> T getModelGroup(Class<T> aClass) {
        // This is an unchecked cast. It returns null if no group is registered under exactly that
        // class; subclasses and interfaces are not matched.
        return (T) myModelGroups.get(aClass);
    }
    
    /**
     * Gets references to all model groups in the model root.
     * @return a collection of model groups.
     */
    public Collection<ModelGroupImpl> getModelGroups() {
        // A snapshot copy is returned, so callers can iterate it without holding the map's lock.
        return new ArrayList<ModelGroupImpl>(myModelGroups.values());
    }
    
    /**
     * Gets the current model state.
     * @return int indicating the model state.
     */
    public int getModelState() {
        return myModelState;
    }
    
    /**
     * Gets the current PSettings reference.
     * @return reference to the PSettings object.
     */
    public PSettings getSettings() {
        return myPSettings;
    }
    
    /**
     * Returns true if the model has any ongoing operations.
     * @return boolean true if the model has any ongoing operations.
     */
    public boolean hasOngoingOperations() {
        return !myOngoingOperations.isEmpty();
    }
    
    /**
     * Gets a copy of the current connection information which user may customize.
     * @return the connection information about the created model.
     */
    public ModelConnectionInfo getConnectionInfo() {
        // This throws NullPointerException if no connection info has been set yet.
        return myConnectionInfo.getCopy();
    }
    
    /**
     * Gets the current connection info object but not a copy of it. User must
     * not modify the connection information.
     * @return ModelConnectionInfo - the connection info object.
     */
    
    public ModelConnectionInfo getConnectionInfoImpl() {
    	return myConnectionInfo;
    }
    
    /**
     * Clears all model data in the model.
     */
    public void clear() {
        synchronized (myModelGroups) {
            for (ModelGroupImpl group : myModelGroups.values()) {
                group.clear();
            }
        }
    }
    
    /**
     * Adds a listener, interested in model state changes.
     * @param aListener the listener object to register.
     */
    public void addModelStateListener(ModelStateListener aListener) {
        if (null == aListener) {
            return;
        }
        synchronized (myModelStateListeners) {
            if(!myModelStateListeners.contains(aListener)) {
                myModelStateListeners.add(aListener);
            }
        }
    }
    
    /**
     * Removes a listener, interested in model state changes.
     * @param aListener the listener object to remove.
     */
    public void removeModelStateListener(ModelStateListener aListener) {
        if (aListener == null) {
            return;
        }
        myModelStateListeners.remove(aListener);
    }
    
    /**
     * Adds a listener, interested in model operation changes.
     * @param aListener
     */
    public void addOperationListener(ModelOperationListener aListener) {
        if (null == aListener) {
            return;
        }
        synchronized (myOperationListeners) {
            if(!myOperationListeners.contains(aListener)) {
                myOperationListeners.add(aListener);
            }
        }
    }
    
    /**
     * Removes a listener, interested in model operation changes.
     * @param aListener
     */
    public void removeOperationListener(ModelOperationListener aListener) { 
        if (aListener == null) {
            return;
        }
        myOperationListeners.remove(aListener);
    }
    
    /**
     * Checks if the current connection is with the LN product.
     * @return boolean - true if the current connection is with the LN product.
     */
    
    public boolean isLnProduct() {
    	// The product code is read from settings under key "Product". With no value set, all three
    	// product checks return false.
    	return "LN".equals(getSettings().get("Product", null));
    }
    
    /**
     * Checks if the current connection is with the WN product.
     * @return boolean - true if the current connection is with the WN product.
     */
    
    public boolean isWnProduct() {
    	return "WN".equals(getSettings().get("Product", null));
    }
    
    /**
     * Checks if the current connection is with the WX product.
     * @return boolean - true if the current connection is with the WX product.
     */
    
    public boolean isWxProduct() {
    	return "WX".equals(getSettings().get("Product", null));
    }
    
    /**
     * Destroys the model root and sets the variables to null.
     */
    public void destroy() {
        synchronized (myModelGroups) {
            for (ModelGroupImpl modelGroup : myModelGroups.values()) {
                modelGroup.destroy();
            }
        }
        // The fields are set to null afterwards, so any later call on this root that touches them
        // throws NullPointerException. destroy must be the last call.
        myModelGroups.clear();
        myModelGroups = null;
        if (null != myCommunication) {
            myCommunication.destroy();
            myCommunication = null;
        }
        myObjects.clear();
        myObjects = null;
        myOngoingOperations.clear();
        myOngoingOperations = null;
        myOperationListeners.clear();
        myOperationListeners = null;
        myConnectionInfo = null;
        myRecorder = null;
        // State 4 is fired while the state listeners are still attached, so they are told about
        // destruction before the list is cleared.
        setModelState(STATE_DESTROYED);
        myModelStateListeners.clear();
        myModelStateListeners = null;
        super.destroy();
    }  
    
    /**
     * Processing of received notifications.
     * @param aNotification The Notification object for the notification
     */
    public void notificationReceived(final Object aNotification) {
        // This throws NullPointerException on a null notification, before the null guard in
        // processNotification is reached.
        myLogger.debug("Notification received: " + aNotification.toString());
        // Process the notification on the event dispatch thread.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    processNotification(aNotification);
                }
            }
        );
    }
    
    // From ModelChangeListener
    public void modelChanged(ModelChangeEvent aModelEvent) {
        fireModelChanged(aModelEvent);        
    }
    
    /**
     * Fires state changed event on all <code>ModelStateListener</code>'s 
     * attached to this partition.
     * @param aEvent the event object describing the action that occurred.
     */
    protected void fireModelStateChanged(ModelStateEvent aEvent) {
        // Move listeners into temporary collection for concurrent operation safety.
        List<ModelStateListener> listeners = new ArrayList<ModelStateListener>(myModelStateListeners);
        for (Iterator<ModelStateListener> itr = listeners.iterator(); itr.hasNext();) {
            ModelStateListener listener = itr.next();
            try {
                listener.stateChanged(aEvent);
            }
            catch (Exception ex) {
                myLogger.error("Could not notify model state change to listener: " + listener.toString(), ex);
            }
        }
    }
    
    /**
     * Fires operation started event on all <code>ModelOperationListener</code>'s 
     * attached to this partition.
     * @param aModelOperation the operation that has started.
     */
    protected void fireOperationStarted(ModelOperationImpl aModelOperation) {
        // Move listeners into temporary collection for concurrent operation safety.
        List<ModelOperationListener> listeners = new ArrayList<ModelOperationListener>(myOperationListeners);
        for (Iterator<ModelOperationListener> itr = listeners.iterator(); itr.hasNext();) {
            ModelOperationListener listener = itr.next();
            try {
                listener.operationStarted(aModelOperation);
            }
            catch (Exception ex) {
                myLogger.error("Could not notify operation started to listener: " + listener.toString(), ex);
            }
        }
    }
    
    /**
     * Fires operation completed event on all <code>ModelOperationListener</code>'s 
     * attached to this partition.
     * @param aModelOperation the operation that has completed.
     */
    protected void fireOperationCompleted(ModelOperationImpl aModelOperation) {
        // Move listeners into temporary collection for concurrent operation safety.
        List<ModelOperationListener> listeners = new ArrayList<ModelOperationListener>(myOperationListeners);
        for (Iterator<ModelOperationListener> itr = listeners.iterator(); itr.hasNext();) {
            ModelOperationListener listener = itr.next();
            try {
                listener.operationCompleted(aModelOperation);
            }
            catch (Exception ex) {
                myLogger.error("Could not notify operation completion to listener: " + listener.toString(), ex);
            }
        }
    }
}

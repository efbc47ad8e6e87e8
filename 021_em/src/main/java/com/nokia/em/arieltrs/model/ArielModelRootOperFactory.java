/*
 * Builds the operations that drive an Ariel model root: connect, disconnect, refresh, save
 * changes, cleanup, snapshot and log-file fetch. Every builder reads the root stored by
 * setModelGroup, so that call must come first. Refresh, save and cleanup gather child operations
 * from the root's model groups, put them in execution order with sortRamlOperations, and wrap them
 * in one composite operation, with RAML child operations bundled into a single
 * RamlGroupOperationImpl. Connect, disconnect and cleanup first check the root's state and its
 * ongoing operations, so a duplicate is either refused or the running one is reused. Finished
 * operations come back through processOperationResponse, which hands them to the root's data
 * mapper.
 */
package com.nokia.em.arieltrs.model;

import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.bts.trs.model.CleanupModelOperationFactory;
import com.nokia.em.bts.trs.model.CleanupOperation;
import com.nokia.em.bts.trs.model.CleanupOperationImpl;
import com.nokia.em.bts.trs.model.ConnectOperation;
import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.HttpGetOperation;
import com.nokia.em.bts.trs.model.HttpsGetOperation;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.ModelRootOperFactory;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperationImpl;
import com.nokia.em.bts.trs.model.SaveChangesOperationImpl;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class ArielModelRootOperFactory implements ModelOperationFactory, ModelRootOperFactory,
        ModelOperationResponseHandler {
    
    /**
     * Port put into the log-file URL when the stack's SecureConnection setting is true; the plain
     * port on the next line is used otherwise.
     */
    private final static String LOG_FILE_HTTPS_PORT_NUMBER = "443";
    private final static String LOG_FILE_HTTP_PORT_NUMBER = "80";

    /**
     * Settings key read by getCleanupOperation; when the entry is absent, cleanup counts as
     * enabled because the lookup default is true.
     */
    private final static String AUTOCLEANUP = "AutoCleanUpOperation";

    /**
     * Root that every builder works on; it stays null until setModelGroup runs, so calling a
     * builder earlier ends in a NullPointerException.
     */
    private ArielModelRootImpl myModelRoot;

    /**
     * @see com.nokia.em.bts.trs.model.ModelRootOperFactory#getSnapshotOperation(java.lang.String,
     *      com.nokia.em.poseidon.frameworks.progress.PProgressListener)
     */
    public ModelOperationImpl getSnapshotOperation(String targetFolder, PProgressListener progressListener) {
        // Each call builds a new snapshot operation bound to the current root and target folder,
        // with the given listener attached.
        SnapshotOperation snapshotOperation = new SnapshotOperation(myModelRoot, targetFolder);
        snapshotOperation.addProgressListener(progressListener);
        return snapshotOperation;
    }

    public ModelOperationImpl getHttpGetOperation(String logFile, String logFilePath, String host, String userId,
            String password, String domain, PProgressListener progressListener) {

        // The fetch URL uses the host from the root's connection info, while the host argument
        // only goes into the NE address string.
        String ipAddress = myModelRoot.getConnectionInfo().getHost();

        // Plain concatenation: logFile "a" and host "b" give "a//b".
        String urlNeAddress = logFile + "//" + host;
        String urlTrsAddress = "";
        ModelOperationImpl modelOperation;
        if ((Boolean) myModelRoot.getCommunication().getStackConfiguration("SecureConnection")) {
            // HTTPS to port 443
            urlTrsAddress = "https://" + ipAddress + ":" + LOG_FILE_HTTPS_PORT_NUMBER + "/" + logFilePath;
            modelOperation = new HttpsGetOperation(myModelRoot, urlTrsAddress, urlNeAddress, userId, password, domain);

            // Set the socket timeout to 60 seconds
            ((HttpsGetOperation) modelOperation).setSocketTimeout(60);
        } else {
            // HTTP to port 80
            urlTrsAddress = "http://" + ipAddress + ":" + LOG_FILE_HTTP_PORT_NUMBER + "/" + logFilePath;
            modelOperation = new HttpGetOperation(myModelRoot, urlTrsAddress, urlNeAddress, userId, password, domain);
        }

        // Both branches reach this step, so the listener is attached to whichever operation was
        // built.
        modelOperation.addProgressListener(progressListener);
        return modelOperation;
    }

    public CleanupOperationImpl getCleanupOperation() {
        CleanupOperationImpl cleanyUpOperation = null;
        // Reads the auto-cleanup flag; if it is absent from the settings it defaults to enabled.
        boolean isAutoCleanUpEnabled = myModelRoot.getSettings().get(AUTOCLEANUP, true);
        
        // Element cleanup is only needed when initial read was successful and connection was in standalone
        // Autocleanup is not allowed during Edge connection initialization
        if (isAutoCleanUpEnabled && myModelRoot.isCompleteForCleanup() && 1 == myModelRoot.getNeType()
                && !myModelRoot.getTrsApplication().isAutoConnectionRunning()) {
            // check that cleanup operation is not performed repeatedly
            cleanyUpOperation = (CleanupOperationImpl) myModelRoot.findOngoingOperation(CleanupOperation.class);
            // cleanup should not start while the model is being disconnected from the NE.
            DisconnectOperationImpl disconnectOperation = (DisconnectOperationImpl) myModelRoot.findOngoingOperation(DisconnectOperation.class);
            // An ongoing cleanup is returned as is. A running disconnect with no cleanup blocks a
            // new one, and null is returned.
            if (null == cleanyUpOperation && null == disconnectOperation) {
                List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
                // Raw cast through Collection because getModelGroups is not typed as
                // ModelGroupImpl. Only available groups with a cleanup-capable factory contribute,
                // and sync groups are skipped.
                for (ModelGroupImpl modelGroup : (Collection<ModelGroupImpl>) (Collection) myModelRoot.getModelGroups()) {
                    if (modelGroup.getOperationFactory() instanceof CleanupModelOperationFactory
                            && modelGroup.isAvailable() && !(modelGroup instanceof SyncModelGroupImpl)) {
                        operations.addAll(((CleanupModelOperationFactory) modelGroup.getOperationFactory())
                                .getCleanupOperations());
                    }
                }
                // If no group contributed, no cleanup is built and null is returned.
                if (!operations.isEmpty()) {
                    List<SynchronousOfflineOperation> syncOfflineOperations = new ArrayList<SynchronousOfflineOperation>();
                    List<RamlOperation> ramlOperations = new ArrayList<RamlOperation>();
                    // Anything that is not a RamlOperation is cast to SynchronousOfflineOperation,
                    // so every cleanup operation from the groups is expected to be one of these
                    // two kinds.
                    for (ModelOperationImpl oper : operations) {
                        if (oper instanceof RamlOperation) {
                            ramlOperations.add((RamlOperation) oper);
                        } else {
                            syncOfflineOperations.add((SynchronousOfflineOperation) oper);
                        }
                    }
                    List<ModelOperationImpl> completeOperations = new ArrayList<ModelOperationImpl>();
                    if (!ramlOperations.isEmpty()) {
                        sortRamlOperations(ramlOperations);
                        // All RAML cleanups run inside one group operation, placed before the
                        // synchronous ones and bound to the model group of the first RAML
                        // operation in execution order.
                        completeOperations.add(new RamlGroupOperationImpl(ramlOperations.get(0).getModelGroup(),
                                ramlOperations));
                    }
                    if (!syncOfflineOperations.isEmpty()) {
                        // Synchronous operations are ordered separately and appended one by one
                        // after the RAML group.
                        sortRamlOperations(syncOfflineOperations);
                        completeOperations.addAll(syncOfflineOperations);
                    }
                    if (!completeOperations.isEmpty()) {
                        cleanyUpOperation = new CleanupOperationImpl(myModelRoot, completeOperations);
                    }
                }
            }
        } // else element cleanup is not activated
        return cleanyUpOperation;
    }

    /**
     * Must be called before any other method. The group has to be an ArielModelRootImpl, or the
     * cast throws ClassCastException.
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        myModelRoot = (ArielModelRootImpl) modelGroup;
    }

    /**
     * Neither save notification does anything in this factory.
     */
    public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
    }

    public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
    }

    /**
     * Create, delete and modify each return a new empty list, so per-object changes produce no
     * operations from this factory.
     */
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject) {
        return new ArrayList<ModelOperationImpl>(0);
    }

    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject) {
        return new ArrayList<ModelOperationImpl>(0);
    }

    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldModelObject,
            ModelObjectImpl newModelObject) {
        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Always null; refreshes are built by the overload that takes a collection of groups and a
     * listener.
     */
    public ModelOperationImpl getRefreshOperation(Object refreshTarget) {
        return null;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelRootOperFactory#getOngoingRefreshOperation()
     */
    public ModelOperationImpl getOngoingRefreshOperation() {
        // Always null, so callers never see an ongoing refresh through this factory.
        return null;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getConnectOperation(com.nokia.em.poseidon.frameworks.progress.PProgressListener)
     */
    public ConnectOperation getConnectOperation(PProgressListener progressListener) {
        // Missing connection info is reported as a NullPointerException with a message before any
        // other check runs.
        if (myModelRoot.getConnectionInfo() == null) {
            throw new NullPointerException("Could not connect to NE: connection information is missing");
        }
        Class<?> oc = ConnectAndReadOperation.class;
        // A second connect while one is ongoing is refused with an Error; unlike disconnect, the
        // running operation is not reused.
        if (myModelRoot.findOngoingOperation(oc) != null) {
            throw new Error("Could not connect to NE: connecting is already in progress");
        }
        // Any model state other than 1 clears the root first, so data from the old session is gone
        // before the new operation is built.
        if (myModelRoot.getModelState() != 1) {
            // Reconnect -> clean up remaining state from the previous session
            // if any
            myModelRoot.clear();
        }
        try {
            // The operation is built through its (ModelGroupImpl, ModelConnectionInfo)
            // constructor. If that signature changes, getConstructor fails and the last catch
            // turns the failure into an Error.
            ConnectOperation result = (ConnectOperation) oc.getConstructor(
                    new Class[] { ModelGroupImpl.class, ModelConnectionInfo.class }).newInstance(
                    new Object[] { myModelRoot, myModelRoot.getConnectionInfo() });
            result.addProgressListener(progressListener);
            return result;
        } catch (RuntimeException re) {
            // RuntimeExceptions raised outside the constructor, such as by getConstructor or
            // addProgressListener, pass through unchanged.
            throw re;
        } catch (InvocationTargetException ite) {
            // Exceptions thrown inside the constructor arrive wrapped; the cause is unwrapped so
            // the Error carries the real failure.
            throw new Error("Coding error", ite.getCause());
        } catch (Throwable t) {
            // Covers the remaining reflection failures, such as a missing constructor or a failed
            // instantiation.
            throw new Error("Coding error", t);
        }
    }
    
    /**
     * Creates the connect operation for apply command line.
     * 
     * @param progressListener
     *            Operation progress listener.
     * @return the operation.
     */
    public ConnectOperation getCmdConnectOperation(PProgressListener progressListener){
        // Always throws; getConnectOperation is the method that builds the connect operation.
        throw new Error("Deprecated; use getConnectOperation() instead");
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getDisconnectOperation(com.nokia.em.poseidon.frameworks.progress.PProgressListener)
     */
    public DisconnectOperation getDisconnectOperation(PProgressListener progressListener) {
        // The Error is thrown only when the model is not connected and the application is not
        // standalone; either condition alone lets disconnect proceed.
        if (!myModelRoot.isConnectedState() && !StateControlImpl.isStandaloneApplication()) {
            //this will only work in standalone mode when model is offline
            throw new Error("Could not disconnect from NE: model has to be in the connected state.");
        }

        DisconnectOperationImpl result;
        // An ongoing disconnect is reused, so repeated calls share one operation and each call
        // adds its listener to it.
        result = (DisconnectOperationImpl) myModelRoot.findOngoingOperation(DisconnectOperation.class);
        if (null == result) {
            result = new DisconnectOperationImpl(myModelRoot);
        }
        result.addProgressListener(progressListener);
        return result;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getRefreshOperation(java.util.Collection,
     *      com.nokia.em.poseidon.frameworks.progress.PProgressListener)
     */
    public RefreshOperationImpl getRefreshOperation(Collection<ModelGroupImpl> modelGroupsToRefresh,
            PProgressListener progressListener) {
        // Outside the connected state, the refusal is only logged and null is returned, so callers
        // must check for null.
        if (!myModelRoot.isConnectedState()) {
            // Only support refresh operation when in connected state
            // TODO: Make a proper notification when model does not allow Refresh operation
            Logger.getLogger(this.getClass()).error(
                    "Could not refresh the data model: model has to be in the connected state");
            return null;
        }

        ArrayList<ModelOperationImpl> refreshOperations = new ArrayList<ModelOperationImpl>();
        for (ModelGroupImpl modelGroup : modelGroupsToRefresh) {
            // Null entries and unavailable groups are skipped, and a group that produces no
            // refresh operation adds nothing.
            if (null != modelGroup && modelGroup.isAvailable()) {
                ModelOperationImpl oper = modelGroup.createRefreshOperation(null);
                if (null != oper) {
                    refreshOperations.add(oper);
                }
            }
        }
        sortRamlOperations(refreshOperations);
        // The composite is built even when no group contributed, so an empty list still yields an
        // operation.
        RefreshOperationImpl result = new RefreshAndCleanupOperation(myModelRoot, refreshOperations);
        // Unlike the other builders, this one accepts a null listener.
        if (null != progressListener) {
            result.addProgressListener(progressListener);
        }
        // Refresh is given Integer.MAX_VALUE and save changes Integer.MAX_VALUE / 2, so refresh
        // gets the higher value.
        result.upgradePriority(Integer.MAX_VALUE);
        return result;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getSaveChangesOperation(com.nokia.em.poseidon.frameworks.progress.PProgressListener)
     */
    public SaveChangesOperationImpl getSaveChangesOperation(PProgressListener progressListener) {
        // Model state 1 refuses saving with an Error.
        if (myModelRoot.getModelState() == 1) {
            // Only support save changes operation when in connected or offline
            // state
            throw new Error("Could not save changes: model has to be in the connected or offline state.");
        }

        ArrayList<ModelOperationImpl> changeOperations = new ArrayList<ModelOperationImpl>();
        // Change operations are collected from every group before any group is cleared; clearing
        // first would leave nothing to collect.
        for (ModelGroupImpl modelGroup : (Collection<ModelGroupImpl>) (Collection) myModelRoot.getModelGroups()) {
            changeOperations.addAll(modelGroup.createChangeOperations());
        }

        // Clear the change model for each group i.e. notify groups that saving
        // has been started
        for (ModelGroupImpl modelGroup : (Collection<ModelGroupImpl>) (Collection) myModelRoot.getModelGroups()) {
            modelGroup.clearChanges();
        }

        SaveChangesOperationImpl saveChangesAndCleanupOperation = null;
        // In state 3, every change operation, RAML or not, is ordered and handed to the
        // synchronous offline composite, even when the list is empty.
        if (myModelRoot.getModelState() == 3) {
            sortRamlOperations(changeOperations);
            // TODO: SaveChangesAndCleanupOperation operation can be single operation that implements both synchronous
            // and asynchronous operation interface. We do not have to create combined SaveChangesAndCleanupOperation
            saveChangesAndCleanupOperation = new SynchronousOfflineSaveChangesAndCleanupOperation(myModelRoot,
                    changeOperations);
        } else if (!changeOperations.isEmpty()) {
            // - get list of all RAML operations 
            List<RamlOperation> ramlOperations = new ArrayList<RamlOperation>();
            // Outside state 3, only the RAML change operations are kept, and other kinds are not
            // passed on to the composite.
            for (ModelOperationImpl oper : changeOperations) {
                if (oper instanceof RamlOperation) {
                    ramlOperations.add((RamlOperation) oper);
                }
            }
            List<ModelOperationImpl> completeOperations = new ArrayList<ModelOperationImpl>();
            // - prepare RAML group operation based on list of RAML operations:
            // - RamlGroupOperationImpl iterates operation in ramlOperations list and call respective CMAPI to perform action
            // - and finally wait response and fire updated info to listener, etc
            RamlGroupOperationImpl ramlOperation = null;
            if (!ramlOperations.isEmpty()) {
                sortRamlOperations(ramlOperations);
                // The group operation is bound to the model group of the first collected change
                // operation, which is taken from the unsorted list.
                ramlOperation = new RamlGroupOperationImpl(changeOperations.get(0).getModelGroup(),  ramlOperations);
            }
            // - add RAML Group operation
            completeOperations.add(ramlOperation); //add raml operation
            saveChangesAndCleanupOperation = new SaveChangesAndCleanupOperation(myModelRoot, completeOperations);
        }
        // Reached when the state is not 3 and no group had changes. An empty composite is built so
        // that callers always get an operation back.
        if (null == saveChangesAndCleanupOperation) {
            saveChangesAndCleanupOperation = new SaveChangesAndCleanupOperation(myModelRoot, new ArrayList<ModelOperationImpl>(0));
        }
        saveChangesAndCleanupOperation.addProgressListener(progressListener);
        // Half of the value given to refresh operations.
        saveChangesAndCleanupOperation.upgradePriority(Integer.MAX_VALUE / 2);
        return saveChangesAndCleanupOperation;
    }

    /**
     * Called with each finished operation. The root's data mapper copies the operation's response
     * into the model; if the root has no mapper, nothing happens.
     */
    public void processOperationResponse(ModelOperationImpl operation) {
        ModelDataMapper dataMapper = myModelRoot.getDataMapper();
        if (null != dataMapper) {
            try {
                dataMapper.map(operation);
            } catch (Throwable e) {
                // Mapping failures, including Errors, are recorded on the operation and logged
                // rather than thrown, so handling of other responses continues.
                operation.updateError(e);
                // Data mapping failed, log this and continue
                Logger.getLogger(this.getClass()).error("Response handling of the operation failed", e);
            }
        }
    }

    /**
     * Sorts the list in place by execution order, so the list must be mutable. Operations with
     * UNDEFINED order are first listed on standard error with their type and object id.
     */
    protected void sortRamlOperations(List<? extends ModelOperationImpl> ramlOperations) {

        //check that execution order is known
        List<ModelOperationImpl> faultyOperations = new ArrayList<ModelOperationImpl>(ramlOperations.size());
        for (ModelOperationImpl checked : ramlOperations) {
            if (checked.getExecutionOrder() == OperationExecutionOrder.UNDEFINED) {
                faultyOperations.add(checked);
            }
        }
        if (faultyOperations.size() > 0) {
            System.err.println("DEBUG: warning, " + faultyOperations.size() + " operations with UNDEFINED execution order:");
            for (ModelOperationImpl checked : faultyOperations) {
                String opername;
                // Operation type codes 0 to 4 get a fixed label; any other value is printed as
                // unknown together with the raw number.
                switch (checked.getOperationType()) {
                case 0:
                    opername = "not defined ";
                    break;
                case 1:
                    opername = "read ";
                    break;
                case 2:
                    opername = "create ";
                    break;
                case 3:
                    opername = "modify ";
                    break;
                case 4:
                    opername = "delete ";
                    break;
                default:
                    opername = "unknown (" + checked.getOperationType() + ") ";
                    break;
                }
                System.err.println(opername + checked.getObjectId());
            }
            faultyOperations.clear();
        }
        
        //now order the collection
        Collections.sort(ramlOperations, new Comparator<ModelOperationImpl>() {

            public int compare(ModelOperationImpl o1, ModelOperationImpl o2) {
                // Compares enum ordinals: ordinals 4 and 1 give a diff of 3 and return 1, so the
                // first operation sorts after the second. Collections.sort is stable, so
                // operations with the same order keep their collected order.
                int diff = o1.getExecutionOrder().ordinal() - o2.getExecutionOrder().ordinal();
                return diff < 0 ? -1 : diff == 0 ? 0 : 1;
            }

        });
    }

    /**
     * Same ordering for RAML managed objects, but each execution order is looked up from the
     * object's class and operation, once in the check and again in every comparison.
     */
    protected void sortRamlManagedObjects(List<? extends RAMLManagedObject> mos) {
        List<RAMLManagedObject> faultyOperations = new ArrayList<RAMLManagedObject>(mos.size());
        for (RAMLManagedObject mo : mos) {
            OperationExecutionOrder ord = OperationExecutionOrder.get(mo.getMOClass(), mo.getOperation());
            if (ord == OperationExecutionOrder.UNDEFINED) {
                faultyOperations.add(mo);
            }
        }
        if (faultyOperations.size() > 0) {
            System.err.println("DEBUG: warning, " + faultyOperations.size() + " operations with UNDEFINED execution order:");
            for (RAMLManagedObject mo : faultyOperations) {
                // The operation and the distinguished name are printed back to back with no
                // separator.
                System.err.println(mo.getOperation() + mo.getDistName());
            }
            faultyOperations.clear();
        }
        // now order the collection
        Collections.sort(mos, new Comparator<RAMLManagedObject>() {

            public int compare(RAMLManagedObject mo1, RAMLManagedObject mo2) {
                int diff = OperationExecutionOrder.get(mo1.getMOClass(), mo1.getOperation()).ordinal()
                        - OperationExecutionOrder.get(mo2.getMOClass(), mo2.getOperation()).ordinal();
                // Reduces the ordinal difference to -1, 0 or 1, as in sortRamlOperations.
                return diff < 0 ? -1 : diff == 0 ? 0 : 1;
            }

        });
    }
}

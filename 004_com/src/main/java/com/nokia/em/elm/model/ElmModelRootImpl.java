/*
 * Keeps the root of the element model and drives its connection life cycle: the settings
 * constructor creates the communication layer, the version builder and the fixed hw and fm model
 * groups, and connect, reconnect and disconnect start operations whose responses come back through
 * processOperationResponse. A successful connect response creates or rebuilds one model group per
 * reported subsystem through the builder, sets the model state and starts polling. A
 * connect-and-read response refreshes every available group except hw and records a CONNECTED
 * event. A disconnect response records a DISCONNECTED event, empties all groups, removes the other
 * subsystem groups and stops polling on its own thread. Notifications are moved to the Swing event
 * thread, where a lost connection leads to disconnect, and refresh requests go through an optional
 * handler that can postpone them.
 */
package com.nokia.em.elm.model;

import com.nokia.em.elm.comm.ConnectAndReadOperation;
import com.nokia.em.elm.comm.ConnectOperationImpl;
import com.nokia.em.elm.comm.ConnectionLostException;
import com.nokia.em.elm.comm.ConnectionParameters;
import com.nokia.em.elm.comm.DisconnectOperationImpl;
import com.nokia.em.elm.comm.q1stackex.Q1ConnectionInfoEx;
import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.elm.model.alarms.PollingAlarmModelGroupImpl;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.bts.trs.comm.Communication;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.trs.model.ConnectOperation;
import com.nokia.em.poseidon.trs.model.DisconnectOperation;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelConnectionInfo;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;
import com.nokia.em.poseidon.trs.model.RefreshOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.poseidon.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.em.poseidon.util.PSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public final class ElmModelRootImpl extends ModelRootImpl implements ElmModelRoot, ModelOperationResponseHandler {

    static Logger logger = Logger.getLogger(ElmModelRootImpl.class);

    /**
     * Set by reconnect(); while true, the next connect-and-read response is treated as a
     * reconnection that reads no data, and every path through that response handling that sees it
     * true clears it again.
     */
    private boolean myIsReconnecting;
    /**
     * Optional; while null, requestRefresh and doDelayedRefresh do nothing.
     */
    private RefreshRequestHandler refreshHandler;
    /**
     * Set only by requestRefresh when delay was asked for and the handler disallowed refresh;
     * cleared whenever a refresh request is actually issued.
     */
    private boolean delayedRefreshRequested = false; // Request for delayed refresh active.
    /**
     * Created in the settings constructor; the no-argument constructor leaves it null, so
     * getBuilder() then returns null.
     */
    private ElmVersionBuilder myBuilder = null;
    private LoginInfo myPreviousLoginInfo; // Latest login info.
    
    /**
     * Every registered group is emptied and marked unavailable; only ElmModelGroup instances whose
     * subsystem id is neither hw nor fm (case ignored) are also detached from this listener,
     * removed from the root and destroyed, so groups with those two ids stay registered for the
     * next connect.
     */
    protected void destroyDynamicModels() {

        for (ModelGroupImpl modelgroup : getModelGroups()) {
            modelgroup.clear(); 
            modelgroup.setAvailable(false);

            if (modelgroup instanceof ElmModelGroup &&
                !((ElmModelGroup) modelgroup).getSubSystemId().equalsIgnoreCase("hw") &&
                !((ElmModelGroup) modelgroup).getSubSystemId().equalsIgnoreCase("fm")) {
                modelgroup.removeChangeListener(this);
                // Removal is keyed by the group's runtime class, the same key
                // processConnectResponse uses when it adds a subsystem group.
                removeModelGroup(modelgroup.getClass());
                modelgroup.destroy();    
            }
        }
        
    }

    /**
     * Order matters: the communication layer is built and this root registered for its
     * notifications before the version builder and the fixed hw and fm groups are created.
     */
    public ElmModelRootImpl(PSettings aSettings) throws PException {
        super(aSettings);
        
        try {
            myCommunication = new Communication();
        } catch (com.nokia.em.bts.trs.gui.error.PException e) {
            // The communication layer reports with the TRS manager's exception class; callers of
            // the root take the framework's one.
            throw new PException(e.getMessage(), e.getSeverity(), e);
        }
        myCommunication.addNotificationListener(this);
        
        myBuilder = new ElmVersionBuilderImpl();
        createHwModel();
        createAlarmModel();
    }

    /**
     * Initialises only the superclass, with null settings; communication, builder and the fixed
     * groups are not created.
     */
    public ElmModelRootImpl() {
        super(null);
    }
    
    /**
     * Rejects a connected model or missing info; aConnectionInfo must be an ElmModelConnectionInfo
     * or the cast throws ClassCastException. If a ConnectAndReadOperation is already ongoing it is
     * returned as is, without clearing the model or attaching the given listener; otherwise the
     * model is cleared, the result of getCopy() is kept as myConnectionInfo for later reconnects,
     * and a new operation is started.
     */
    public ConnectOperation connect(ModelConnectionInfo aConnectionInfo, PProgressListener aProgressListener) {
        
        if (isConnectedState()) {
            throw new IllegalStateException("Could not connect to NE: connection exists already.");     
        }
        
        if (null == aConnectionInfo) {
            throw new IllegalArgumentException("Could not connect to NE: connection information is missing.");
        }
        
        ConnectAndReadOperation operation =
            (ConnectAndReadOperation) findOngoingOperation(ConnectAndReadOperation.class);
        
        if (operation == null) {
            
            // Clear the model before connecting.
            clear();
            
            // Copy the connection parameters.
            myConnectionInfo = ((ElmModelConnectionInfo) aConnectionInfo).getCopy();
            
            operation = new ConnectAndReadOperation(this, (ElmModelConnectionInfo) myConnectionInfo);
            operation.addProgressListener(aProgressListener);
            operation.run();
        }
        
        // The same return serves both cases, so callers cannot tell whether a new operation was
        // started.
        return operation;
    }
    
    /**
     * Requires the connected state. An ongoing disconnect operation is reused, and the listener is
     * attached in either case; only when that operation is not yet running is every entry of
     * myOngoingOperations cancelled, under the list's own lock so no entry is added or removed
     * meanwhile, before the disconnect runs.
     */
    public DisconnectOperation disconnect(PProgressListener aProgressListener) {
        
        if (!isConnectedState()) {
            throw new IllegalStateException("Could not disconnect from NE: model has to be in the connected state.");            
        }
        
        DisconnectOperationImpl operation =
            (DisconnectOperationImpl) findOngoingOperation(DisconnectOperation.class);
        
        if (null == operation) {
            operation = new DisconnectOperationImpl(this);            
        }
        
        operation.addProgressListener(aProgressListener);
        
        if (!operation.isRunning()) {
            
            // Cancel all concurrent operations.
            synchronized (myOngoingOperations) {
                for (PProgressSource source : (List<PProgressSource>) myOngoingOperations) {
                    source.cancel();
                }
            }
            
            operation.run();
        }
        
        return operation;
    }
    
    /**
     * Returns -1 while no connection info exists; otherwise the node type stored on it, which
     * processConnectResponse sets and processDisconnectResponse resets to -1.
     */
    public int getNeType() {
        if (myConnectionInfo == null) {
            return -1;
        } else {
            return ((ElmModelConnectionInfo) myConnectionInfo).getNodeType();
        }
    }

    /**
     * Unlike connect, this neither checks the connected state nor clears the model, and it throws
     * Error rather than an exception when there is no earlier connection info or a
     * connect-and-read is still ongoing. The flag set before running makes
     * processConnectAndReadResponse skip the data read.
     */
    public ConnectOperation reconnect(PProgressListener aProgressListener) {
        
        if (null == myConnectionInfo) {
            // No connection information available from the previous connection.
            throw new Error("Could not reconnect to NE: connection information is missing.");            
        }
        
        if (null != findOngoingOperation(ConnectAndReadOperation.class)) {
            // Do not try to re-connect while already being connected.
            throw new Error("Could not reconnect to NE: reconnecting is already in progress.");
        }
        
        // Connect to the previous NE.
        myIsReconnecting = true;
        ConnectAndReadOperation operation = new ConnectAndReadOperation(this, (ElmModelConnectionInfo) myConnectionInfo);
        operation.addProgressListener(aProgressListener);
        operation.run();
        
        return operation;
    }
    
    /**
     * Both stream methods do nothing; the root writes and reads no data of its own.
     */
    public void writeTo(OutputStream aOutputStream, int aFlags) throws PException { }

    public void readFrom(InputStream aInputStream, int aFlags) throws PException { }

    public void addChanges(ModelObject aModelObjectChange) {
        throw new UnsupportedOperationException(
        "Could not add changes to model root: use model group method addChanges().");
    }

    public Collection<?> getChildren() {
        return Collections.EMPTY_LIST;
    }
    
    /**
     * Failed responses are logged at debug level first. Dispatch then goes by operation class in
     * the order ConnectOperationImpl, ConnectAndReadOperation, DisconnectOperationImpl; the first
     * match wins and any other operation type gets no further handling here.
     */
    public void processOperationResponse(ModelOperationImpl aResponse) {

        // Improve tracing with operation details.
        if (!aResponse.isSuccessful()) {
            logger.debug(
                "Operation failed. Response received for operation " +
                aResponse + " has error: " + aResponse.getError());            
        }

        // Process connect operation.
        if (aResponse instanceof ConnectOperationImpl) {
            processConnectResponse((ConnectOperationImpl) aResponse);
        }
        
        // Process connect and read operation.
        else if (aResponse instanceof ConnectAndReadOperation) {
            processConnectAndReadResponse((ConnectAndReadOperation) aResponse);
        }
        
        // Process disconnect operation.
        else if (aResponse instanceof DisconnectOperationImpl) {
            processDisconnectResponse((DisconnectOperationImpl) aResponse);
        }
    }

    /**
     * Null notifications are dropped. Others are posted with invokeLater, so connection-lost
     * handling and the superclass processing both run later on the Swing event thread, not on the
     * caller's thread; aNotification is final so the anonymous Runnable can use it.
     */
    public void processNotification(final Object aNotification) {

        if (null != aNotification) {

            // Process a possible asynchronous notification instance using EDT.
            //
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        if (aNotification instanceof ConnectionLostException) {
                            processConnectionLostNotification((ConnectionLostException) aNotification);
                        }

                        else {
                            // The qualified super call reaches ModelRootImpl's implementation, not
                            // this override, so the notification is not posted to the event thread
                            // a second time.
                            ElmModelRootImpl.super.processNotification(aNotification);
                        }
                    }
                });
        }
    }
    
    public Collection<?> createChangeOperations() {
        // Not supported for the model root instance.
        return Collections.EMPTY_LIST;
    }
    
    /**
     * Does nothing for a failed or cancelled response, or one whose payload is not
     * ConnectionParameters. Otherwise it stores the node type, hands interface type and version to
     * the builder, then handles each subsystem label: a missing group is created, registered,
     * marked available, self-built and listened to, while an existing one is marked available and
     * self-built again.
     */
    private void processConnectResponse(ConnectOperationImpl aResponse) {
        
        if (!aResponse.isSuccessful() || aResponse.isCancelled()) {
            // Connection failed or it was cancelled: nothing to do really.
            return;
        }
        
        if (!(aResponse.getResponse() instanceof ConnectionParameters)) {
            return;
        }

        // Pick connection parameters from the response.
        ConnectionParameters connectionParameters = (ConnectionParameters) aResponse.getResponse();
        String nodeIfType = connectionParameters.getNodeIfType();
        String nodeIfVersion = connectionParameters.getNodeIfVersion();
        
        // Set node type to the connection info if connection info supports it. 
        int nodeType = 1;
        // nodeType stays 1 unless the connection info is a Q1ConnectionInfoEx that reports its own
        // type.
        if (connectionParameters.getConnectionInfo() instanceof Q1ConnectionInfoEx) {
            nodeType = ((Q1ConnectionInfoEx) connectionParameters.
                getConnectionInfo()).getNodeType();
        }
        ((ElmModelConnectionInfo) myConnectionInfo).setNodeType(nodeType);
                
        getBuilder().setNodeIfType(nodeIfType);
        getBuilder().setNodeIfVersion(nodeIfVersion);

        // Create or rebuild the model group of each subsystem.
        //
        for (String subsystem : connectionParameters.getSubSystemLabels()) {
            ModelGroupImpl modelgroup = null;
            
            try {
                
                // Take existing model group.
                if (getModelGroup(subsystem) == null) {
                    // Create model group if it does not exist.
                    modelgroup = (ModelGroupImpl) getBuilder().getModelGroup(this, subsystem);
                    if (modelgroup == null) {
                        // Thrown here so the catch below records a missing group on the response
                        // just like a build failure.
                        throw new PException("Could not create subsystem: " + subsystem, 2);
                    }
                    // Registered before selfBuild, so a PException from selfBuild makes the catch
                    // below remove the half-built group again.
                    addModelGroup(modelgroup.getClass(), modelgroup);
                    modelgroup.setAvailable(true);
                    ((ElmModelGroup) modelgroup).selfBuild(myBuilder, nodeIfType, nodeIfVersion);
                    modelgroup.addChangeListener(this);
                } else {
                    ((ModelGroupImpl) getModelGroup(subsystem)).setAvailable(true);
                    ((ElmModelGroup) getModelGroup(subsystem)).selfBuild(myBuilder, nodeIfType, nodeIfVersion);
                }
            } catch (PException exception) {
                // Only a group created in this iteration is removed; an existing group whose
                // rebuild fails stays registered and marked available.
                if (null != modelgroup) { 
                    this.removeModelGroup(modelgroup.getClass());
                }
                // The error is added to the response and the loop moves on, so one failing
                // subsystem does not stop the others, and the state change and polling start below
                // happen even after failures.
                aResponse.updateError(exception);
            }
        }
        
        // Set model state to connected. Model is available immediately after connect operation is finished.
        //
        setModelState(2);

        // Start polling when connected.
        PollExecutor.getInstance().start();
    }

    /**
     * Failure, cancellation and reconnection each clear myIsReconnecting and stop here. Otherwise
     * a refresh operation is collected from every available group except hw, all are sorted and
     * run together as one RefreshOperationImpl, and a CONNECTED event is recorded.
     */
    private void processConnectAndReadResponse(ConnectAndReadOperation aResponse) {

        if (!aResponse.isSuccessful() || aResponse.isCancelled()) {
            // Connection failed or it was cancelled: nothing to do really.
            myIsReconnecting = false;
            return;
        }

        if (myIsReconnecting) {
            // If the connection is a re-connection, then no data is read from
            // the NE: stop processing this response.
            myIsReconnecting = false;
            return;
        }

        // Create the list of operations that have to be performed.
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

        Collection<ModelGroupImpl> modelgroups = getModelGroups();
        modelgroups.remove(getModelGroup(HwModelGroup.class)); // Hw model group is not refreshed here.

        for (ModelGroupImpl modelgroup : modelgroups) {
            // Call createRefreshOperation only if the model group is available.
            if (modelgroup.isAvailable()) {

                ModelOperationImpl refreshOper = modelgroup.createRefreshOperation(null);

                // Called before the null check; deepSetCacheMode leaves null unchanged because
                // null matches none of its instanceof tests. This form passes -1 as the time
                // stamp.
                deepSetCacheMode(refreshOper);

                if (null != refreshOper) {
                    operations.add(refreshOper);
                }
            }
        }

        // When no group is available nothing runs, but the CONNECTED event below is still added.
        if (operations.size() > 0) {
            // Sort the operations.
            sortOperations(operations);

            // Start running the operations.
            new RefreshOperationImpl(this, operations).run();
        }

        ElmHwModelGroupImpl hwGroup = (ElmHwModelGroupImpl) getModelGroup(HwModelGroup.class);
        // The site falls back to Unknown when there is no hw group or it has no network element
        // yet, for example when the CONNECTED event is recorded before the hw data has been read.
        String connectionEventSite = "Unknown";
        if (hwGroup != null && hwGroup.getNetworkElement() != null)
            connectionEventSite = hwGroup.getNetworkElement().getTypeName();

        ConnectionInfo connectionInfo = PoseidonRuntime.getRuntime().getService(
            ConnectionInfo.class);

        // Add connected connection event
        connectionInfo.addConnectionEvent(new ConnectionEvent(ConnectionStatus.CONNECTED,
            "FHM", connectionEventSite, this.myConnectionInfo.getHost(), null));

    }

    /**
     * Does not look at whether the disconnect succeeded. The site name is read from the hw group
     * before destroyDynamicModels empties every group, and the model state is set before the
     * groups are torn down.
     */
    private void processDisconnectResponse(DisconnectOperation aResponse) {
        
        ElmHwModelGroupImpl hwGroup = (ElmHwModelGroupImpl) getModelGroup(HwModelGroup.class);
        String connectionEventSite = "Unknown";
        if (hwGroup != null && hwGroup.getNetworkElement() != null)
            connectionEventSite = hwGroup.getNetworkElement().getTypeName();

        ConnectionInfo connectionInfo = PoseidonRuntime.getRuntime().getService(
            ConnectionInfo.class);

        // Add disconnected connection event
        connectionInfo.addConnectionEvent(new ConnectionEvent(ConnectionStatus.DISCONNECTED,
            "FHM", connectionEventSite, this.myConnectionInfo.getHost(), null)); 

        setModelState(1);
        destroyDynamicModels();
        ((ElmModelConnectionInfo) myConnectionInfo).setNodeType(-1);

        /* Stop polling when disconnected, from a separate thread. */
        new Thread(new Runnable() {
                public void run() {
                    PollExecutor.getInstance().stop(2000L);                    
                }
            }).start();
    }
    
    /**
     * Runs on the event thread through processNotification. When connected, all polling tasks are
     * deactivated before disconnect(null) is called; if anything throws, the error is logged and
     * the tasks are activated again so polling resumes. When not connected, the loss is only
     * logged.
     */
    private void processConnectionLostNotification(ConnectionLostException e) {
        logger.debug("Connection lost." + e.toString());
        
        if (isConnectedState()) {
            try {
                logger.debug("Disable polling now!Set all polling tasks to inactive");
                PollExecutor.getInstance().setAllTasksActive(false);
                disconnect(null);
            } catch (Throwable t) {
                logger.error("Could not disconnect."
                             + "Processing connection lost notification failed: "
                             +  t.toString());
                PollExecutor.getInstance().setAllTasksActive(true);
                logger.debug("Re-enable polling now!Set all polling tasks to active");
            }
        }
    }
    
    /**
     * Registered under HwModelGroup.class, the key every hw lookup in this class uses, with this
     * root listening to its changes.
     */
    private void createHwModel() {
        ElmHwModelGroupImpl group = new ElmHwModelGroupImpl("hw", this, null, null);
        group.addChangeListener(this);
        addModelGroup(HwModelGroup.class, group);
    }

    /**
     * Same pattern for fm: a polling alarm group registered under AlarmModelGroup.class.
     */
    private void createAlarmModel() {
        AlarmModelGroupImpl group = new PollingAlarmModelGroupImpl("fm", this, null, null);
        group.addChangeListener(this);
        addModelGroup(AlarmModelGroup.class, group);
    }

    /**
     * Polling is stopped before the groups are torn down; the superclass is destroyed last.
     */
    public void destroy() {
        PollExecutor.getInstance().stop(0); // Stop polling
        destroyDynamicModels();
        super.destroy();
    }

    /**
     * Reads the level from the hw group reached through getModelRoot(); with no hw group
     * registered the result is Admin.
     */
    public UserLevel getUserLevel() {
        ElmHwModelGroup hwModelGroup = (ElmHwModelGroup) this.getModelRoot().getModelGroup(HwModelGroup.class);
        if (hwModelGroup != null)
            return hwModelGroup.getUserLevel();
        return UserLevel.Admin;
    }

    /**
     * Returns an empty string unless the cm group exists, is available and is complete. It then
     * scans each CM object's config items for the id sitename (case ignored), skipping null items;
     * the break leaves only the inner loop, so if two objects carry a sitename item the later
     * one's value wins.
     */
    public String getSiteName() {
        String siteName = "";
        CMModelGroup cMModelGroup = (CMModelGroup) this.getModelGroup("cm");

        if (cMModelGroup != null && cMModelGroup.isAvailable() && cMModelGroup.isComplete()) {
            Collection<?> children = cMModelGroup.getChildren();
            Iterator<?> iter = children.iterator();
            while (iter.hasNext()) {
                CMModelObject cmObject = (CMModelObject) iter.next();

                for (CfgItem item : cmObject.getCfgItems()) {
                    if (item != null && "sitename".equalsIgnoreCase(item.getItemId())) {
                        siteName = item.getValueAsText();
                        break;
                    }
                }
            }
        }
        return siteName;
    }

    public void setRefreshHandler(RefreshRequestHandler rh) {
        this.refreshHandler = rh;
    }

    /**
     * With no handler nothing happens. With delay allowed and refresh currently disallowed, only
     * the flag is set for doDelayedRefresh; otherwise a refresh is issued if allowed. Example:
     * delayIfNotAllowed false while refresh is disallowed issues nothing and leaves the flag
     * unchanged.
     */
    public void requestRefresh(boolean delayIfNotAllowed) {
        if (refreshHandler != null) {
            if (delayIfNotAllowed && !refreshHandler.isRefreshAllowed())
                delayedRefreshRequested = true;
            else if (refreshHandler.isRefreshAllowed()) {
                refreshHandler.refreshRequest();
                delayedRefreshRequested = false;
            }
        }
    }

    /**
     * Builds a lazy operation from creators, so each group's refresh operation is made only when
     * its creator is called. Under the myModelGroups lock the hw refresh is added first if
     * available, then for each other available group a link refresh from the hw operation factory
     * (CM groups only) followed by the group's own refresh. The hw group must be registered, since
     * hwModel is used without a null check.
     */
    public RefreshOperation createRefreshOperation() {
        LazyRefreshAllOperation op = new LazyRefreshAllOperation(this);
        synchronized (myModelGroups) {
            Collection<ModelGroupImpl> modelgroups = getModelGroups();
            final ElmHwModelGroupImpl hwModel = (ElmHwModelGroupImpl) getModelGroup(HwModelGroup.class);

            if (hwModel.isAvailable()) {
                op.addOperationCreator(new LazyGroupOperation.OperationCreator() {
                        public ModelOperationImpl create() {
                            return hwModel.createRefreshOperation(null);
                        }
                    });
            }

            modelgroups.remove(hwModel); // Hw model refresh handled separately.
            // One time stamp taken before the loop is captured by every creator, so all operations
            // of this refresh get the same cache time even though they are created later.
            final long timeStamp = System.currentTimeMillis();
            for (final ModelGroupImpl modelGroup : modelgroups) {
                if (modelGroup.isAvailable()) {
                    // LinkRefresh only for CM
                    if (modelGroup instanceof CMModelGroup) {
                        op.addOperationCreator(new LazyGroupOperation.OperationCreator() {
                                public ModelOperationImpl create() {
                                    ModelOperationImpl linkRefresh =
                                        ((AbstractHwOperationFactory) hwModel.getOperationFactory()).
                                        getLinkRefreshOperation(false);
                                    // A creator returns null when no operation exists or the one
                                    // returned is already running.
                                    if (linkRefresh != null && !linkRefresh.isRunning()) {
                                        deepSetCacheMode(linkRefresh, timeStamp);
                                        return linkRefresh;
                                    }
                                    return null;
                                }
                            });
                    }
                    op.addOperationCreator(new LazyGroupOperation.OperationCreator() {
                            public ModelOperationImpl create() {
                                final ModelOperationImpl refreshOp = modelGroup.createRefreshOperation(null);
                            if (refreshOp != null && !refreshOp.isRunning()) {
                                deepSetCacheMode(refreshOp, timeStamp);
                                return refreshOp;
                            }
                            return null;
                        }
                    });
                }
            }
        }
        op.upgradePriority(1073741823);

        return op;
    }

    /**
     * Throws Error, not PException, when the model is not connected; otherwise builds the lazy
     * refresh, attaches the listener and runs it.
     */
    public RefreshOperation refresh(PProgressListener aProgressListener) throws PException {

        if (!isConnectedState()) {
            throw new Error("Could not refresh the data model: model has to be in the connected state.");
        }
        // Initialize the refresh operation, initialize progress listener
        // and start it.
        RefreshOperation rOp = createRefreshOperation();
        rOp.addProgressListener(aProgressListener);

        ((ModelOperationImpl) rOp).run();

        return rOp;
    }

    /**
     * Issues the postponed refresh only when one was requested and the handler now allows it;
     * returns true just in that case and clears the flag. Without a handler or a pending request
     * it returns false and changes nothing.
     */
    public boolean doDelayedRefresh() {
        boolean ret = false;
        if (refreshHandler != null) {
            if (delayedRefreshRequested && refreshHandler.isRefreshAllowed()) {
                ret = true;
                refreshHandler.refreshRequest();
                delayedRefreshRequested = false;
            }
        }
        return ret;
    }

    public static void deepSetCacheMode(ModelOperation o) {
        deepSetCacheMode(o, -1);
    }
    
    /**
     * Turns on cache mode recursively: SoapModelOperation and LazyGroupOperation are set directly,
     * a ModelGroupOperationImpl is walked child by child, and any other type or null is left
     * unchanged. The checks run in this order, so a type matching an earlier check never has its
     * children visited here.
     */
    public static void deepSetCacheMode(ModelOperation o, long timeStamp) {
        if (o instanceof SoapModelOperation) {
            ((SoapModelOperation) o).setCacheMode(true, timeStamp);
        } else if (o instanceof LazyGroupOperation) {
            ((LazyGroupOperation) o).setCacheMode(true, timeStamp);
        } else if (o instanceof ModelGroupOperationImpl) {
            for (ModelOperation op : (List<ModelOperation>) ((ModelGroupOperationImpl) o).getChildOperations()) {
                deepSetCacheMode(op, timeStamp);
            }
        }
    }

    public ElmVersionBuilder getBuilder() {
        return myBuilder;
    }

    public boolean isModelAvailable(Class<ModelGroup> objectclass) {

        // False when no group is registered under the class; otherwise the group's own
        // availability.
        ModelGroup modelgroup = getModelGroup(objectclass);

        if (null != modelgroup) {
            if (modelgroup instanceof ModelGroup) {
                return modelgroup.isAvailable();
            }
        }

        return false;
    }

    /**
     * Linear search for the first ElmModelGroup whose subsystem id equals the argument ignoring
     * case; groups of other types are never matched, and null is returned when nothing matches,
     * including for a null argument.
     */
    public ModelGroup getModelGroup(String subSystemId) {
        ModelGroupImpl found = null;
        Collection<ModelGroupImpl> modelgroups = getModelGroups();

        for (ModelGroupImpl modelgroup : modelgroups) {
            if (modelgroup instanceof ElmModelGroup &&
                (((ElmModelGroup) modelgroup).getSubSystemId().equalsIgnoreCase(subSystemId))) {
                found = modelgroup;
                break;
            }
        }
        return found;
    }

    /**
     * Same rule as the class-based variant, but the group is found through getModelGroup(String).
     */
    public boolean isModelAvailable(String subSystemId) {

        ModelGroup modelgroup = getModelGroup(subSystemId);

        if (null != modelgroup) {
            if (modelgroup instanceof ModelGroup) {
                return modelgroup.isAvailable();
            }
        }
        return false;
    }

    /**
     * Updates ConnectionEvents when cm data changed
     * @param aChangeEvent ModelChangeEvent
     */
    public void modelChanged(ModelChangeEvent aChangeEvent) {
        super.modelChanged(aChangeEvent);
        // TYPE_HIERARCHY from the CM group can change the site name; a new CONNECTED event is added
        // only when the latest event is CONNECTED under a different, non-blank name.
        if (aChangeEvent.getModelGroup() instanceof CMModelGroup && aChangeEvent.getChangeType() == ModelChangeEvent.TYPE_HIERARCHY) {
            String siteName = getSiteName();
            ConnectionInfo connectionInfo = PoseidonRuntime.getRuntime().getService(
                com.nokia.em.poseidon.services.conninfo.ConnectionInfo.class);
            ConnectionEvent lastConnectionEvent = connectionInfo.getLatestConnectionEvent();

            // Example: latest event CONNECTED with site Unknown, and the cm group now yields a
            // site name, adds a new CONNECTED event under that name; a blank name, a latest event
            // with another status, or an unchanged name adds nothing.
            if (lastConnectionEvent != null && StringUtils.isNotBlank(siteName)
                && lastConnectionEvent.getConnectionStatus().compareTo(ConnectionStatus.CONNECTED) == 0
                && !lastConnectionEvent.getNetworkElementName().equals(siteName)) {
                    logger.debug("Update connection event site Name to: " + siteName);
                // Add new connected connection event
                connectionInfo.addConnectionEvent(new ConnectionEvent(ConnectionStatus.CONNECTED,
                    "FHM", siteName, this.myConnectionInfo.getHost(), null));
            }
        }
    }

    /**
     * Store last login connection info.
     * @param aLoginInfo LoginInfo, the login connection info.
     */
    public void storeLoginInfo(LoginInfo aLoginInfo) {
        myPreviousLoginInfo = aLoginInfo;
    }

    /**
     * Get previously logged in connection info.
     * @return LoginInfo, the connection info.
     */
    public LoginInfo getPreviousLoginInfo() {
        return myPreviousLoginInfo;
    }
    
}

package com.nokia.em.arieltrs.gui.main;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningSubViewControl;
import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestControl;
import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestModel;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroPlayControl;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroRecordControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.modeldebugger.ModelDebuggerControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.util.ConfigurableInfo;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.model.CleanupOperation;
import com.nokia.em.bts.trs.model.CleanupOperationImpl;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.SaveChangesOperationImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileTransferInfo;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.jalsalor.widgets.progress.ProgressDialogController;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main control of the element manager: GUI, service control and model.
 */
public class EmMainControlImpl extends ControlBase implements EmMainControl, Application, ModelStateListener,
        PCommPathListener, ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable {

    private String myProductName;

    private String myEmName;

    private int myGuiState = 0;

    private ConfFileTransferInfo myInfo;

    private ConfFileModelGroup myConfFileModel;

    public void operationStarted(ModelOperation operation) {
        // This flag is set here and never cleared in this method. Once a save has started, later
        // cleanup operations get no progress dialog of their own.
        if (operation instanceof SaveChangesOperationImpl) {
            myIsSavingChanges = true;
        }
        // start progress dialog for cleanup operations unless changes are being saved
        if (operation instanceof CleanupOperationImpl && (!myIsSavingChanges)) {
            // This creates the dialog and adapter that the completion callback below closes. The
            // callback checks both for null, because either may already have been torn down by
            // another path.
            createProgressController("Model.CleanUpOperation_Text", null, ProgressAdapter.OperDirection.Send);
            operation.addProgressListener(new PProgressListener() {

                @Override
                public void operationCompleted(PProgressEvent event) {
                    // close the progress dialog
                    if (myCurrentProgress != null) {
                        myCurrentProgress.getProgressController().stop();
                        myCurrentProgress.destroy();
                        myCurrentProgress = null;
                    }
                    if (null != myProgAdapter) {
                        // The adapter gets the final event before it is destroyed, so the view
                        // shows the completed state and not the last partial update.
                        myProgAdapter.updateProgress(event);
                        myProgAdapter.destroy();
                        myProgAdapter = null;
                    }
                }

                @Override
                public void operationUpdated(PProgressEvent event) {
                    if (myProgAdapter != null) {
                        myProgAdapter.updateProgress(event);
                    }
                }
            });
            // Starting progress is deferred to the Swing event thread. It runs only if the cleanup
            // is still ongoing when the runnable executes and the dialog and adapter still exist.
            // A cleanup that has already finished leaves nothing to start.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // This cast assumes the model root is always a ModelRootImpl. Any other
                    // ModelRoot makes the runnable throw a ClassCastException on the event thread.
                    ModelOperationImpl cleanUpOper = ((ModelRootImpl) myModelRoot)
                            .findOngoingOperation(CleanupOperation.class);
                    if ((null != cleanUpOper) && (myCurrentProgress != null) && (myProgAdapter != null)) {
                        startProgress(cleanUpOper);
                    }
                }
            });
        }
    }

    /**
     * List of parameters for product name which are passed when creating user
     * address from error description
     */
    protected List<String> myProductNameParam;

    ModelRoot myModelRoot;

    private boolean myIsSavingChanges;

    /**
     * UI resources
     */
    protected ResourceBundle myResourceBundle;

    // Forces the macro dialogs to be modeless
    private boolean myDevModeIsForcedModelessDialogs = false;

    /**
     * Commissioning subsystem descriptor.
     */
    protected CommissioningSubViewControl myCommissioningTool;

    // Registration for Application inbound messages
    private PCommPathService myCommPathService;

    // Error reporting and logging
    protected final Logger myLogger;

    // Current offline configuration file (can be null)
    protected File myOfflineFile;

    // Listener Registry for State Broadcast
    private List<PropertyChangeListener> myChangeListeners = new LinkedList<PropertyChangeListener>();

    // Listener Registry for Application-Application Communication Messages
    private List<PCommPathListener> myCommPathListeners = new Vector<PCommPathListener>();

    // Async operations progress adapter (progress view)
    protected ProgressAdapter myProgAdapter;

    protected ProgressDialogController myCurrentProgress;

    // Model browser
    private ModelDebuggerControl myModelBrowser;

    // Centralization for TRS GUI state
    protected StateControlImpl myStateControl;

    private MacroRecordControl myMacroRecordControl;

    private MacroPlayControl myMacroPlayControl;

    // whether the configuration activation is to proceed
    boolean myActivate;

    private IpConnectivityTestControl myIpConnectivityTestControl;

    // Description for UI
    private final ConfigurableInfo myConfigurableInfo = new ConfigurableInfo();

    // State objects indexed by GUI state
    private Integer myStateObjsLut[];

    /** Configuration source and target */
    protected ModelConnectionInfo myConnectionInfo;

    protected GlobalActionFactory myActionFactory;

    protected AutoConnectionStateMonitorImpl myAutoConnectionStateMonitor;

    public void pauseMacroRecordingRequest(boolean isPauseRequested) {
        try {
            if (isPauseRequested) {
                myLogger.info("Pause macro recording requested");
            } else {
                myLogger.info("Resume macro recording requested");
            }

            // Without a record control the request is only logged, and action states are left as
            // they are.
            if (myMacroRecordControl != null) {
                myMacroRecordControl.pauseRecordingRequest(isPauseRequested);
                getActionFactory().updateActionStates();
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    @Override
    public Object processMessage(PMessage message) {
        Object resp = null;
        Object localResp = null;
        // Type 9 returns the BTS IP address at once, so registered comm-path listeners never see
        // this message.
        if (message.getMessageTypeId() == 9) {
            return getBtsIpAddress();
        }
        // Type 6 has no early return: after the site time is processed, the message still goes on
        // to the listener loop below, and the reply comes from the listeners.
        if (message.getMessageTypeId() == 6) {
            processSiteTimeMessage(message);
        }
        // Types 51 and 52 are answered here alone, from the commissioning state. The type id is
        // passed on, not the message.
        if ((message.getMessageTypeId() == 51)
                || (message.getMessageTypeId() == 52)) {
            return processCommissioningMessages(message.getMessageTypeId());

        }
        if (message.getMessageTypeId() == 13) {
            return getConfigChangesForSwUpdate(message.getMessage());
        }
        if (message.getMessageTypeId() == 14) {
            return CommissioningStateCalculator.getMissingConfig(myModelRoot, myResourceBundle);
        }
        // Every listener receives the message, even after one has answered. The first non-null
        // reply is kept, and later replies are dropped. With no listeners, or only null replies,
        // the result is null.
        for (Iterator<PCommPathListener> itor = myCommPathListeners.iterator(); itor.hasNext();) {
            PCommPathListener listener = itor.next();
            localResp = listener.processMessage(message);
            if (resp == null && localResp != null) {
                resp = localResp;
            }
        }
        return resp;
    }

    public void ready() {
    }

    public void refreshAllRequest() {
        try {
            myLogger.info("Refresh all request");
            refreshAll();
        } catch (Throwable e) {
            handleProgrammingError(e);
        }
    }

    // ########### From ControlBase: Child Controls Management

    @Override
    public void removeChildControl(ControlBase childControlToRemove) {
        super.removeChildControl(childControlToRemove);
    }

    public void removeCommPathListener(PCommPathListener listener) {
        try {
            myCommPathListeners.remove(listener);
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    @Override
    public void removeStatusListener(PropertyChangeListener listener) {
        try {
            myChangeListeners.remove(listener);
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Enters state 11 for the save. The finally block always returns to the last permanent state,
     * even if the dialog is cancelled or the save fails. The offline file and title change only
     * when the save succeeds.
     */
    public void saveAsConfigFileRequest() {
        try {
            File configFileName = getSaveAsConfigFile();

            if (configFileName != null) {
                setState(11);
                if (doSaveConfigFile(configFileName)) {
                    myOfflineFile = configFileName;

                    updateTitle();
                    setHasUnsavedFileChanges(false);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        } finally {
            returnToLastPermanentState();
        }
    }

    /**
     * With no current offline file this becomes a Save As, so the user picks a target. Otherwise
     * state 11 and the restore happen here, and the file name is kept.
     */
    public void saveConfigFileRequest() {
        if (myOfflineFile == null) {
            saveAsConfigFileRequest();
            return;
        }

        try {
            setState(11);
            if (doSaveConfigFile(myOfflineFile)) {
                setHasUnsavedFileChanges(false);
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        } finally {
            returnToLastPermanentState();
        }
    }

    @Override
    public ModelOperation saveModelChangesRequest(boolean synchronous, String additionalInfo) {
        try {
            if (!isBlocked()) {
                setBlocked(this);
            }

            if (myModelRoot.getModelState() == 3) {
                return saveModelChangesOffline(additionalInfo);
            } else {
                return saveModelChangesOnline(synchronous, additionalInfo);
            }
        } catch (Throwable t) {
            // Any failure is reported and turned into a null operation. Callers must handle null,
            // which can also come back from a synchronous save.
            handleProgrammingError(t);
            return null;
        }
    }

    @Override
    public Object sendCommPathMessage(PMessage msg, String targetPluginId) throws IllegalArgumentException {
        return myCommPathService.sendTo(msg, targetPluginId);
    }

    public void setAdditionalInformation(String aString) {
        myConfigurableInfo.setAdditionalInformation(aString);
    }

    public boolean setBlocked(Object uiAccessor) {
        try {
            return myStateControl.setBlocked(uiAccessor);
        } catch (Throwable t) {
            handleProgrammingError(t);
            return false;
        }
    }

    // ########### Interface TrsApplication: Compatibility Mode Support

    public void setLocalIP(String ip) {
        myConfigurableInfo.setLocalIpAddress(ip);
    }

    public void setMode(Mode mode) {
        Mode old = myConfigurableInfo.getMode();
        myConfigurableInfo.setMode(mode);

        // registered property change listeners are also notified
        PropertyChangeEvent ev = new PropertyChangeEvent(this, "compatibility mode", old, mode);
        Throwable t = null;
        // The listeners are copied into an array first, so a listener may add or remove listeners
        // during notification. Only the first exception is kept and reported, after every listener
        // has been notified, so one failing listener does not starve the rest.
        for (PropertyChangeListener l : (PropertyChangeListener[]) myListeners
                .toArray(new PropertyChangeListener[myListeners.size()])) {
            try {
                l.propertyChange(ev);
            } catch (Throwable ex) {
                if (t == null) {
                    t = ex;
                }
            }
        }

        if (t != null) {
            handleProgrammingError(t);
        }

        // The action factory may not exist yet when the mode is set early, so action states are
        // refreshed only when it does.
        if (myActionFactory != null) {
            myActionFactory.updateActionStates();
        }
    }

    public void setPublicIP(String ip) {
        myConfigurableInfo.setPublicIpAddress(ip);
    }

    public void setReleaseVersion(String release) {
        myConfigurableInfo.setReleaseVersion(release);
    }

    public void setNEVersion(String version) {
    }

    public void setState(int state) {
        try {
            myStateControl.setState(state);
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    /**
     * Internal setState method to set the GUI State and notify the listeners.
     */
    public void setStateForGui(int nState) {

        // Setting the same state again does nothing: no store of the last permanent state, no
        // title update and no events.
        if (myGuiState != nState) {
            // The permanent state is stored before myGuiState is overwritten, so it still sees the
            // outgoing state.
            storeLastPermanentState();

            int oldState = myGuiState;
            myGuiState = nState;

            updateTitle();

            myLogger.debug("State changed from from " + stateToDebugString(oldState) + " to "
                    + stateToDebugString(nState) + "; Notifying " + myChangeListeners.size()
                    + " registered listeners");

            // The old and new states are used as indexes into the lookup table. A state outside
            // the table throws ArrayIndexOutOfBoundsException after myGuiState has already
            // changed.
            fireStateChanged("state", myStateObjsLut[oldState], myStateObjsLut[nState]);

            // Entering state 1 resets the auto-connection monitor, so no earlier probing or DHCP
            // status carries over.
            if (nState == 1) {
                myAutoConnectionStateMonitor.reset();
            }

            // The state service is notified only in standalone mode, and only when its current
            // state is a connect or disconnect state. Site name and IP are written only for a
            // ConnectState while the permanent state is 3.
            if (null != myStateControl && null != myStateControl.getStateService()
                    && StateControlImpl.isStandaloneApplication()) {
                PState state = myStateControl.getStateService().getCurrentState();
                if (state instanceof ConnectState || state instanceof DisconnectState) {
                    // the connection target is only updated while online
                    if (getPermanentState() == 3 && state instanceof ConnectState) {
                        ((ConnectState) state)
                                .setSiteName(getNeName());
                        ((ConnectState) state).setIPAddress(
                                this.myConnectionInfo.getHost());
                    }

                    // notifies the listeners of the state service
                    myStateControl.getStateService().notifyStateChanged(
                            new PStateEvent(EmMainControlImpl.this, state, this));

                }
            }
        }
    }

    public void showATMViewRequest() {
        try {
            if (isConnected() || isOfflineMode() || isSnapshotMode()) {
                setActiveSubviewControl(getAtmManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showCommissioningModelBrowserRequest() {
        try {
            myLogger.info("Creating model browser dialog");
            if (myCommissioningTool != null) {
                // Create and pop-up new model browser
                ModelRoot commModel = myCommissioningTool.getTrsModelRoot();
                // No browser is created when the commissioning tool has no model yet. An existing
                // browser is then left open.
                if (commModel != null) {
                    if (myModelBrowser != null) {
                        myModelBrowser.destroy();
                    }
                    myModelBrowser = new ModelDebuggerControl(getSettings(), ((UserInterface) PoseidonRuntime
                            .getRuntime().getService(UserInterface.class)).getFrame(), commModel);
                    myModelBrowser.toTopRequest();
                }

            }

        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showConfFileActivateRequest() {
        try {
            myLogger.info("Starting Configuration File activation");
            // show confirmation dialog before proceeding further
            showConfFileActivationMessage();
            // myActivate is set by the confirmation dialog above. If it is false, no progress
            // dialog or operation is created.
            if (myActivate) {
                createProgressController("ConfFileModel.ActivateProgress_Text", null,
                        ProgressAdapter.OperDirection.Send);

                // The conf-file model group is looked up lazily and cached for later download,
                // upload and activation requests.
                if (myConfFileModel == null) {
                    myConfFileModel = (ConfFileModelGroup) myModelRoot
                            .getModelGroup(ConfFileModelGroup.class);
                }

                ModelOperation op = myConfFileModel.activateConfiguration(new ConfFileOperationListener());
                // Progress is started only if both the dialog and the adapter were created.
                // Otherwise the operation runs without a progress view.
                if ((myCurrentProgress != null) && (myProgAdapter != null)) {
                    startProgress(op);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showConfFileDownloadRequest() {
        try {
            myLogger.info("Starting Configuration File download");

            // Download goes ahead only when initialisation succeeds. That step fills myInfo, which
            // is passed to the download below.
            if (initConfFileDownload()) {
                createProgressController("ConfFileModel.DownloadProgress_Text", null,
                        ProgressAdapter.OperDirection.Read);

                if (myConfFileModel == null) {
                    myConfFileModel = (ConfFileModelGroup) myModelRoot
                            .getModelGroup(ConfFileModelGroup.class);
                }

                ModelOperation op = myConfFileModel.downloadConfigFile(myInfo, new ConfFileOperationListener());
                if ((myCurrentProgress != null) && (myProgAdapter != null)) {
                    startProgress(op);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showConfFileUploadRequest() {
        try {
            myLogger.info("Starting Configuration File upload");

            File configFile = initConfFileUpload();

            // A null file means no file was selected, so nothing is started.
            if (configFile != null) {
                createProgressController("ConfFileModel.UploadProgress_Text", null,
                        ProgressAdapter.OperDirection.Send);

                if (myConfFileModel == null) {
                    myConfFileModel = (ConfFileModelGroup) myModelRoot
                            .getModelGroup(ConfFileModelGroup.class);
                }

                ModelOperation op = myConfFileModel.uploadConfigFile(configFile, new ConfFileOperationListener());
                if ((myCurrentProgress != null) && (myProgAdapter != null)) {
                    startProgress(op);
                }
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showHWViewRequest() {
        try {
            if (isConnected() || isOfflineMode() || isSnapshotMode()) {
                setActiveSubviewControl(getHwManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showIpConnectivityTestDialog() {
        showIpConnectivityTestDialog(null);
    }

    public void showIpConnectivityTestDialog(IpConnectivityTestModel.Scope scope) {
        // The control is created once and then reused, so its state carries over between showings.
        // A null scope is passed through unchanged.
        if (myIpConnectivityTestControl == null) { // create only once
            myIpConnectivityTestControl = new IpConnectivityTestControl(this);
        }

        myIpConnectivityTestControl.showRequest(scope);
    }

    public void showIPViewRequest() {
        try {
            if (isConnected() || isOfflineMode() || isSnapshotMode()) {
                setActiveSubviewControl(getIpManagementSubview());
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showMacroPlayRequest() {
        try {
            // The dialog is built only on first use and reused afterwards. The developer flag
            // makes it modeless after creation.
            if (myMacroPlayControl == null) {
                myLogger.info("Creating Macro Play dialog");
                myMacroPlayControl = new MacroPlayControl(this, getSettings(), myModelRoot.getMacroRecorder(),
                        myResourceBundle, ((UserInterface) PoseidonRuntime.getRuntime().getService(
                                UserInterface.class)).getFrame());
                if (myDevModeIsForcedModelessDialogs) {
                    ((JDialog) myMacroPlayControl.getView()).setModal(false);
                }

            }
            myMacroPlayControl.showWindow();
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showMacroRecordRequest() {
        try {
            // Same lazy creation as the play dialog. Action states are refreshed after showing,
            // because recording affects which actions are enabled.
            if (myMacroRecordControl == null) {
                myLogger.info("Creating Macro Record dialog");
                myMacroRecordControl = new MacroRecordControl(this, getSettings(),
                        myModelRoot.getMacroRecorder(), myResourceBundle, ((UserInterface) PoseidonRuntime
                                .getRuntime().getService(UserInterface.class)).getFrame(),
                        getDescAndVersion(), "ArielTrsEm");
                if (myDevModeIsForcedModelessDialogs) {
                    ((JDialog) myMacroRecordControl.getView()).setModal(false);
                }
            }
            myMacroRecordControl.showWindow();
            getActionFactory().updateActionStates();
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void showModelBrowserRequest() {
        try {
            myLogger.info("Creating model browser dialog");
            // Any existing browser is destroyed before a new one replaces it, so at most one model
            // browser exists at a time.
            if (myModelBrowser != null) {
                myModelBrowser.destroy();
            }
            myModelBrowser = new ModelDebuggerControl(getSettings(), ((UserInterface) PoseidonRuntime
                    .getRuntime().getService(UserInterface.class)).getFrame(), myModelRoot);
            myModelBrowser.toTopRequest();
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void startAutoConnectionProcedure() {
        try {
            myLogger.info("Start auto connection procedure");
            // While not connected, only the monitor state changes to PROBING, and the network
            // element is not contacted. When connected, PROBING is set only after a successful
            // start.
            if (!isConnected()) {
                myAutoConnectionStateMonitor.setIpState(AppCommMessageIdDefinitions.AutoconnectionState.PROBING);
                return;
            }
            ((ConfFileModelGroup) getModelRoot().getModelGroup(ConfFileModelGroup.class))
                    .autoConnectionStart(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        if (((ModelProgressEvent) event).getModelOperation().isSuccessful()) {
                            myAutoConnectionStateMonitor
                                    .setIpState(AppCommMessageIdDefinitions.AutoconnectionState.PROBING);
                        } else {
                            // The description text gets the EM and product names in this order.
                            // The other texts use the product-name parameter list.
                            List<String> parameter = new ArrayList<String>();
                            parameter.add(myEmName);
                            parameter.add(myProductName);
                            PErrorDescription errorDescription = new PErrorDescription(
                                    "StartAutoconnectProcedureFailedUserOp_Text", myProductNameParam,
                                    "StartAutoconnectProcedureFailedShort_Text", myProductNameParam,
                                    "StartAutoconnectProcedureFailedDescr_Text", parameter, null, null,
                                    "SaveChangesToNeFailedRecover_Text", myProductNameParam, null, null,
                                    0, "top", null,
                                    ((ModelProgressEvent) event).getError());
                            handleError(errorDescription);
                        }
                    }

                    public void operationUpdated(PProgressEvent event) {
                    }
                });

        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void stopAutoConnectionProcedure() {
        try {
            myLogger.info("Stop auto connection procedure");
            // While not connected, both auto-connection types are marked NOT_STARTED locally and
            // nothing is sent.
            if (!isConnected()) {
                myAutoConnectionStateMonitor.setIpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                myAutoConnectionStateMonitor.setDhcpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                return;
            }
            // There are two types of auto-con: Probing and DHCP
            ((ConfFileModelGroup) getModelRoot().getModelGroup(ConfFileModelGroup.class))
                    .autoConnectionStop(new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        if (!((ModelProgressEvent) event).getModelOperation().isSuccessful()) {
                            List<String> parameter = new ArrayList<String>();
                            parameter.add(myEmName);
                            parameter.add(myProductName);
                            PErrorDescription errorDescription = new PErrorDescription(
                                    "StopAutoconnectProcedureFailedUserOp_Text", myProductNameParam,
                                    "StopAutoconnectProcedureFailedShort_Text", myProductNameParam,
                                    "StopAutoconnectProcedureFailedDescr_Text", parameter, null, null,
                                    "SaveChangesToNeFailedRecover_Text", myProductNameParam, null, null,
                                    0, "top", null,
                                    ((ModelProgressEvent) event).getError());

                            handleError(errorDescription);
                        }
                        // Refresh once the stop operation has completed
                        refreshAll();
                        // Both states are reset even if the stop failed, so the monitor always
                        // shows NOT_STARTED after a stop attempt.
                        myAutoConnectionStateMonitor
                                .setIpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                        myAutoConnectionStateMonitor
                                .setDhcpState(AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED);
                    }

                    public void operationUpdated(PProgressEvent event) {
                    }
                });
        } catch (Throwable t) {
            handleProgrammingError(t);
        }

    }
}

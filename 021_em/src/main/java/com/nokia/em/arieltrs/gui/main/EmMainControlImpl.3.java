package com.nokia.em.arieltrs.gui.main;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.eqview.EquipmentControl;
import com.nokia.em.arieltrs.gui.hwproperties.HwSubviewsControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.arieltrs.gui.snapshot.SnapshotControl;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PErrorDialog;
import com.nokia.em.bts.trs.gui.error.PErrorHandler;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroPlayControl;
import com.nokia.em.bts.trs.gui.macrorecorder.MacroRecordControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.StateControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.SaveChangesOperationImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * The <code>EmMainControlImpl</code> class is the main control class for the
 * TRS application.
 */
public class EmMainControlImpl extends ControlBase implements EmMainControl,
        Application, ModelStateListener, PCommPathListener,
        ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable {

    /** Active subview control */
    protected SubviewControlBase myActiveSubviewControl;

    /** Information about the connection to use */
    protected ModelConnectionInfo myConnectionInfo;

    /** Is the application in read-only mode? */
    protected boolean myIsReadOnly;

    /** Logger used in this class and sub classes */
    protected final Logger myLogger;

    /** The current offline file */
    protected File myOfflineFile;

    /** resource bundle shall be used in main control and sub classes */
    protected ResourceBundle myResourceBundle;

    /** The control that takes care of state changes */
    protected StateControlImpl myStateControl;

    /** Reference to model root */
    ModelRoot myModelRoot;

    private CommissioningMainControl myCommissioningMainControl;

    /** Flag to be set if we are running in development mode to display extra tabs */
    private boolean myDevelopmentMode;

    /** Name of the managed element */
    private String myEmName;

    /** Shared equipment controller. */
    private EquipmentControl myEquipmentControl;

    /** The error handler for this application */
    private PErrorHandler myErrorHandler;

    /** The a reference to the error dialog */
    private PErrorDialog myErrorDialog;

    private SnapshotControl mySnapshotControl;

    /** The current GUI state for the EM */
    private int myGuiState = 0;

    /** Dirty state flag */
    private boolean myHasUnsavedFileChanges;

    /** Stores whether the Poseidon Framework is currently handling a programming error */
    private boolean myIsHandlingProgrammingError;

    /** Is the file currently being saved? */
    boolean myIsSaving;

    /** Flag to indicate whether we are running in the process of saving changes to the model. */
    private boolean myIsSavingChanges;

    /** Macro player control */
    private MacroPlayControl myMacroPlayControl;

    /** Macro recorder control */
    private MacroRecordControl myMacroRecordControl;

    /** The current refresh all operation */
    protected RefreshOperation myRefreshAllOperation;

    /** <code>PState</code> objects LUT. */
    private Integer[] myStateObjsLut;



    /**
     * Returns the product prefix of the application.
     *
     * @return product prefix
     */
    private String getProductPrefix() {
        // Only the first value of the "start" command line parameter is read; any other or missing
        // value falls through to the "Wn" prefix.
        String appName = PoseidonRuntime.getRuntime().getParameters().getFirstValue("start");
        // The constant comes first in equals so that a missing "start" parameter yields false
        // rather than a NullPointerException.
        if ("LTEBTS".equals(appName) || "TDLTEBTS".equals(appName)) {
            return "Ln";
        } else {
            return "Wn";
        }
    }

    private boolean myTrsDevelopmentMode;



    public EquipmentControl getSharedEquipmentController() {
        return (this.myEquipmentControl);
    }

    /**
     * Created lazily on first request and then reused, so every caller shares one SnapshotControl
     * for the life of this control.
     */
    public SnapshotControl getSnapshotControl() {
        if (null == mySnapshotControl) {
            mySnapshotControl = new SnapshotControl(this);
        }
        return this.mySnapshotControl;
    }

    @Override
    public PState getState() {
        return myStateControl.getPluginState();
    }

    public StateControl getStateControl() {
        return this.myStateControl;
    }



    /**
     * Builds the progress description shown while the framework moves into the given state. Every
     * known state is marked determined with a time value of 100000; any other state gets time -1,
     * not determined, and an empty message list.
     */
    public PStateInfo getStateInfo(PState state) {
        List internalProgressMessages = new ArrayList();
        long time = -1;
        boolean isDetermined = false;

        // The four messages are added in the order the connect steps are shown to the user, so
        // reordering them changes the progress text sequence.
        if (state instanceof ConnectState) {
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.Connecting_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.Authenticating_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.ReadingData_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Connecting.BuildingUi_Text"));
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof DisconnectState) {
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof ExitState) {
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof FileModeState) {
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.Filemode.Preparing_Text"));
            isDetermined = true;
            time = 100000L;

        } else if (state instanceof SnapshotState) {
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.SnapShot.Preparing_Text"));
            internalProgressMessages.add(
                    myResourceBundle.getString(
                            "StateInfo.SnapShot.BuildingUi_Text"));
            isDetermined = true;
            time = 100000L;
        }

        return new PStateInfo(time, internalProgressMessages, isDetermined);
    }


    /**
     * Routes the error to the shared error dialog before handing it on. Any throwable raised while
     * handling becomes a programming error, unless one is already being handled; in that case it
     * is only printed, so a failing handler cannot recurse without end.
     */
    @Override
    public PErrorDescription handleError(PErrorDescription error) {
        PErrorDescription result = error;
        try {
            myLogger.debug("Handling error " + error.getUserOperation());
            // Both the error view and the general view are pointed at the shared dialog, because
            // an earlier call to the JDialog overload may have left them on a dialog of its own.
            myErrorHandler.setErrorView(myErrorDialog);
            myErrorHandler.setView(myErrorDialog);
            result = myErrorHandler.pHandleError(error);
            handleErrorDescription(result);
        } catch (Throwable t) {
            if (!myIsHandlingProgrammingError) {
                handleProgrammingError(t);
            } else {
                // Printed to stderr rather than logged, because the logger may itself be the
                // failing part.
                System.err.println("Error occured while handling programming error:" + t);
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Unlike handleError, this variant leaves the error handler's views as they are and reuses
     * whatever dialog was set last.
     */
    public PErrorDescription pHandleError(PErrorDescription error) {
        PErrorDescription result = error;
        try {
            myLogger.debug("Handling error " + error.getUserOperation());
            result = myErrorHandler.pHandleError(error);
            handleErrorDescription(result);
        } catch (Throwable t) {
            if (!myIsHandlingProgrammingError) {
                handleProgrammingError(t);
            } else {
                System.err.println("Error occured " +
                        "while handling programming error:" + t);
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Builds a fresh error dialog under the given parent and makes it the handler's view. That
     * view stays in place for later calls to pHandleError until handleError(PErrorDescription)
     * resets it.
     */
    public PErrorDescription handleError(PErrorDescription error, JDialog parentFrame) {
        PErrorDescription result = error;

        try {
            myLogger.debug("Handling error " + error.getUserOperation());

            myLogger.debug("Creating error dialog hosted under Poseidon main window");

            PErrorDialog errorDialog = new PErrorDialog(myErrorHandler, parentFrame);
            myErrorHandler.setErrorView(errorDialog);
            myErrorHandler.setView(errorDialog);
            result = myErrorHandler.handleError(error);
            handleErrorDescription(result);
        } catch (Throwable t) {
            if (!myIsHandlingProgrammingError) {
                handleProgrammingError(t);
            } else {
                System.err.println("Error occurred while handling programming error:" + t);
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Aborts the current state first, then prefers the site manager exception service when it is
     * registered. Only without that service does it raise the generic program error dialog through
     * handleError, with the flag set so a second failure there is printed rather than handled
     * again.
     */
    public void handleProgrammingError(Throwable e) {
        try {
            myLogger.error("programmingError", e);
            // The state is aborted before any dialog is shown, so the GUI does not stay in a
            // transitional state behind the error.
            myStateControl.abortState(e, true);
            SitemgrExceptionHandler exceptionHandler = (SitemgrExceptionHandler) PoseidonRuntime
                    .getRuntime().getService(SitemgrExceptionHandler.class);
            if (exceptionHandler != null) {
                exceptionHandler.uncaughtException(Thread.currentThread(), e);
            } else {
                // Set just before handleError so that a throwable inside it takes the stderr
                // branch instead of calling back into this method.
                myIsHandlingProgrammingError = true;

                PErrorDescription error = new PErrorDescription("ProgramErrorUserOp" +
                        "_Text", null, "ProgramErrorShort_Text", null,
                        "ProgramErrorDescription_Text",
                        null, null, null, "ProgramErrorRecovery_Text",
                        null, null, null, 3, null, null, e);
                handleError(error);
            }
        } catch (Throwable unrecoverable) {
            try {
                myLogger.error("Failed to handle the error " + e, unrecoverable);
            } catch (Throwable ignored) {
                // the error is printed below in any case
            } finally {
                // Runs in finally so the original error reaches stderr even when logging the
                // secondary failure throws.
                System.err.println(
                        "Unhandled programming error that couldn't be handled with error handler:");
                e.printStackTrace();
            }
        }

        // Cleared on every exit path, including after the site manager handler, so the next error
        // is handled normally again.
        myIsHandlingProgrammingError = false;
    }

    /**
     * The active subview is checked first and counts only while connected or in snapshot mode;
     * commissioning is checked second. Both report the same online-view message, and with neither
     * dirty a default status is returned.
     */
    public DataSaveStatus hasUnsavedData() {
        // Check first if there are any unsaved changes in the currently active / focused TRS subview
        if ((myActiveSubviewControl != null)
                && (isConnected() || isSnapshotMode())
                && myActiveSubviewControl.hasSubtreeUnsavedChanges()) {
            DataSaveStatus status = new DataSaveStatus(false);
            status.addDetail(new SaveDetail(myResourceBundle.getString("EmMainControl.UnsavedChangesInOnlineView_Text")));
            return status;
        }

        // Check if there are any unsaved changes in a commissioning tree item
        if (myCommissioningMainControl != null && myCommissioningMainControl.hasUnsavedData()) {
            DataSaveStatus status = new DataSaveStatus(false);
            status.addDetail(new SaveDetail(myResourceBundle.getString("EmMainControl.UnsavedChangesInOnlineView_Text")));
            return status;
        }

        return new DataSaveStatus();
    }

    public boolean hasUnsavedFileChanges() {
        // The dirty flag only counts in offline mode, so a flag left set from an earlier file
        // session is ignored in other modes.
        return isOfflineMode() && myHasUnsavedFileChanges;
    }

    public void helpRequested(String helpId) {
        ((PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class)).showHelp(
                helpId == null ? "top" : helpId);
    }

    public void helpRequested(View view, String helpId) {
        ((PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class)).showHelp((Window) view,
                helpId == null ? "top" : helpId);
    }

    public void initialize() {
        ProbeManager.addProbe(Probe.Type.INCREMENTAL, "trs init", "TRS initialisation");
        ProbeManager.startProbe("trs init");


        initInternationalization();

        // Construct LUT
        myStateObjsLut = new Integer[15];
        // The table holds one boxed Integer per index from 0 to 14, so callers can fetch a shared
        // object for a state number instead of boxing a new one.
        for (int i = 0; i < myStateObjsLut.length; ++i) {
            myStateObjsLut[i] = new Integer(i);
        }

        myLogger.debug("TRS was initialised");

        ProbeManager.stopProbe("trs init", "initialize()");
    }

    public boolean isActiveApp() {
        boolean ret = false;

        // Only the five TRS navigation actions listed below count as this application being
        // active; a null item name means not active.
        String activeAction = ((SemUI) PoseidonRuntime.getRuntime().
                getService(SemUI.class)).getCurrentNavigationItemName();
        if (activeAction != null
                && (activeAction.equals("ShowHwViewAction")
                        || activeAction.equals("CommissioningAction")
                        || activeAction.equals("ShowAtmViewAction")
                        || activeAction.equals("ShowIpViewAction")
                        || activeAction.equals("ShowPmViewAction"))) {
            ret = true;
        }

        return ret;
    }

    public boolean isAtmSubviewShown() {
        return myActiveSubviewControl instanceof AtmSubviewControl;
    }



    public boolean isBlocked() {
        return myGuiState == 9;
    }



    /**
     * Close is allowed unless offline mode with unsaved changes leads the user to cancel. With no
     * model root it is allowed at once, because touching a model that was just removed could raise
     * errors during exit. Any throwable still allows the close, so a fault cannot block exiting.
     */
    public boolean isClosePossible() {
        boolean closePossible = true;
        try {
            myLogger.debug("isClosePossible() received");
            // need to be careful trying to do anything with the model root,
            // as models might just have been removed, and this might leave
            // us in a "wrong" state, and e.g error dialog when trying to exit
            if (myModelRoot == null) {
                closePossible = true;
            } else if (myGuiState == 14
                    || getPermanentState() == 8 || myGuiState == 1) {
                closePossible = true;
            } else if (getPermanentState() == 6) {
                // Only offline mode can veto, through the user's answer to the unsaved-file
                // handling.
                closePossible = handleCloseFromOfflineMode();
            } else if (getPermanentState() == 3) {

                closePossible = true;
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
            closePossible = true;
        }
        return closePossible;
    }

    /**
     * Any one of the listed command line parameters puts the application in CLT mode.
     */
    public boolean isCltMode() {
        // check for Clt command line parameter values
        PCmdLineParams parameters = PoseidonRuntime.getRuntime().getParameters();
        return (parameters.getFirstValue("export_conf") != null
                || parameters.getFirstValue("pwnew") != null
                || parameters.getFirstValue("rootcert") != null
                || parameters.getFirstValue("btscert") != null || parameters
                .getFirstValue("btskey") != null);
    }

    public boolean isPrevalidation() {
        // check for prevalidation command line parameter values
        String operation = PoseidonRuntime.getRuntime().getParameters().getFirstValue("operation");
        // Matching ignores case and is null-tolerant, since the constant is the receiver.
        if ("prevalidation".equalsIgnoreCase(operation)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isConnected() {
        // The cast assumes the model root is a ModelRootImpl. The permanent state is tested first,
        // so the cast is not reached unless that state is 3.
        return (getPermanentState() == 3) && ((ModelRootImpl) myModelRoot).isConnectedState();
    }

    public boolean isDevelopmentMode() {
        return myDevelopmentMode;
    }


    public boolean isDoingRefreshAll() {
        return myRefreshAllOperation != null;
    }


    public boolean isFileSavedOnce() {
        return myOfflineFile != null;
    }

    public boolean isHwSubviewShown() {
        return myActiveSubviewControl instanceof HwSubviewsControl;
    }

    public boolean isIpSubviewShown() {
        return (myActiveSubviewControl instanceof IpSubviewControl);
    }


    /** Not supported by this controller; always throws. */
    @Override
    public boolean isModelForThisController(Object model) {
        throw new Error("not used");
    }

    public boolean isOfflineMode() {
        return getPermanentState() == 6;
    }

    /**
     * Only states 1, 3, 6 and 8 are permanent; all others are treated as transitional.
     */
    public boolean isPermanentState(int state) {
        switch (state) {
            case 3:
                return true;
            case 1:
                return true;
            case 6:
                return true;
            case 8:
                return true;
            default:
                return false;
        }
    }

    public boolean isPlayingMacro() {
        // Note that macro play control MAY be null in some scenarios,
        // so it's important to always make null check before calling
        // some isXxx() method in MacroPlayControl
        return myMacroPlayControl != null && myMacroPlayControl.isPlaying();
    }

    public boolean isPmSubviewShown() {
        return (myActiveSubviewControl instanceof PmSubviewControl);
    }

    public boolean isReadingFile() {
        return getGuiState() == 12;
    }

    public boolean isReadOnly() {
        return myIsReadOnly;
    }

    public boolean isRecordingMacro() {
        // Note that macro record control MAY be null in some scenarios,
        // so it's important to always make null check before calling
        // some isXxx() method in MacroRecordControl
        return myMacroRecordControl != null && myMacroRecordControl
                .isRecording();
    }

    public boolean isRemotelyConnected() {
        return myConnectionInfo != null
                && getPermanentState() == 3
                && !"192.168.255.129".equals(myConnectionInfo.getHost());
    }

    @Override
    public boolean isSavingChanges() {
        // Both a file save in progress and GUI state 10 count as saving.
        return (myIsSaving || myGuiState == 10);
    }

    /**
     * No model root means nothing can be sending. Errors are routed to the programming error
     * handler and reported as not sending.
     */
    public boolean isSending() {
        try {
            if (myModelRoot != null) {
                return myModelRoot.hasOngoingOperations();
            }
            return false;
        } catch (Throwable t) {
            handleProgrammingError(t);
            return false;
        }
    }

    @Override
    public boolean isSnapshotMode() {
        return getPermanentState() == 8;
    }

    public boolean isStandaloneTrsCmdDefined() {
        // check for command line parameter
        return PoseidonRuntime.getRuntime().getParameters().isDefined("standalonetrs");
    }

    public boolean isTrsDevelopmentMode() {
        return myTrsDevelopmentMode;
    }

    /**
     * When connected, this first disconnects and re-runs itself once the disconnect completes
     * without error. If disconnect returns null, nothing further happens. In offline mode the user
     * decides about unsaved changes, and the current file must close before a new offline model is
     * created.
     */
    public void newFileRequest() {
        try {
            myLogger.info("New file request");

            if (isConnected()) {
                myLogger.debug("Disconnecting before entering offline mode");
                ModelOperation disconnectOperation = disconnect();
                if (disconnectOperation != null) {
                    disconnectOperation.addProgressListener(new PProgressListener() {
                        public void operationCompleted(PProgressEvent event) {
                            ModelProgressEvent op = (ModelProgressEvent) event;
                            if (op.getError() == null) {
                                // The recursive call runs when isConnected is false again, so it
                                // follows the offline or plain path instead of looping.
                                newFileRequest();
                            }
                        }

                        public void operationUpdated(PProgressEvent event) {
                            // not needed
                        }
                    });
                }
                // Returns at once; the new file is created only from the completion listener.
                return;
            } else if (isOfflineMode()) {
                try {
                    setState(7);

                    if (myHasUnsavedFileChanges) {
                        ConfirmDialog saveConfigurationDialog =
                                new ConfirmDialog(this, myEmName, "SaveChangesOnNewFile.Confirm");
                        saveConfigurationDialog.show();
                        // 0 saves before continuing, 1 discards the changes, and 2 cancels back to
                        // the last permanent state. Any other value falls through as if nothing
                        // was unsaved.
                        switch (saveConfigurationDialog.getUserSelection()) {
                            case 0:
                                saveConfigFileRequest();
                                break;
                            case 1:
                                setHasUnsavedFileChanges(false);
                                break;
                            case 2:
                                // Return to the last permanent state (offline in
                                // this case)
                                returnToLastPermanentState();
                                return;
                        }
                    }

                    // A refused close leaves the current file open and stops here.
                    if (!closeFileRequest()) {
                        return;
                    }
                } catch (Throwable t) {
                    // An error during the offline close is reported but does not stop the new
                    // offline model from being created.
                    handleProgrammingError(t);
                }
            }

            setState(5);

            myModelRoot.createOfflineModel();
            // The state service is notified only in the standalone application, which has no outer
            // framework to report the state.
            if (StateControlImpl.standAloneTrsApplication) {
                myStateControl
                        .notifyStateProgressToStateService(new ConnectState(
                                PState.Status.CURRENT));
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    @Override
    public void notifyUser(EmMainControl.NotifyReason reason) {
        String description = "";
        if (reason == EmMainControl.NotifyReason.SNAPSHOT_SENDING) {
            description =
                    myResourceBundle.getString("SendView.SendParams_Not_Supported_Message");
        } else if (reason == EmMainControl.NotifyReason.AUTOCONNECTION_RESTART) {
            // For this reason the description is a resource key prefix, not translated text; the
            // two-argument overload appends suffixes to it.
            description = "Autoconnection.DiscardChangesWarning";
        }
        notifyUser(reason, description);
    }

    /**
     * Reasons other than the three handled below build no message, so nothing is sent.
     */
    public void notifyUser(EmMainControl.NotifyReason reason, String i18nDescription) {

        // Plain 'Close' action
        Action[] actions = new Action[] {
                PStaticDialogs.getEmptyAction(
                        myResourceBundle.getString("SendView.Close_Action"),
                        (char) myResourceBundle.getMnemonic("SendView.Close_Action_Mnemonic"))
        };

        PAppMessage message = null;
        if (reason == EmMainControl.NotifyReason.SNAPSHOT_SENDING) {
            String title = myResourceBundle.getString("EmMainControl.SendingChanges_Text");
            String headline =
                    myResourceBundle.getString("SendView.SendParams_Not_Supported_Headline");
            message =
                    new PAppMessage(title, headline, i18nDescription, PAppMessage.MessageLevel.INFO,
                            actions);
        } else if (reason == EmMainControl.NotifyReason.SYSTEM_VERSION_MISMATCH) {
            String title = myResourceBundle.getString("ConnectAction_Text");
            String headline = myResourceBundle.getString("ConnectOperation.Description_Text");
            String description =
                    i18nDescription + "\n\n"
                            + myResourceBundle.getString("ConnectActionSystemVerRecover_Text");
            message =
                    new PAppMessage(title, headline, description, PAppMessage.MessageLevel.ERROR,
                            actions);
        } else if (reason == EmMainControl.NotifyReason.AUTOCONNECTION_RESTART) {
            // The key is built by appending to the prefix: "_Title" for the title, "Header_Text"
            // for the headline and "Description_Text" for the description.
            String title = myResourceBundle.getString(i18nDescription + "_Title");
            String headline = myResourceBundle.getString(i18nDescription + "Header_Text");
            String description = myResourceBundle.getString(i18nDescription + "Description_Text");
            message =
                    new PAppMessage(title, headline, description, PAppMessage.MessageLevel.INFO,
                            actions);
        }

        if (message != null) {
            ((NotificationService) PoseidonRuntime.getRuntime().getService(NotificationService.class))
                    .sendMessage(message);
        }
    }

    /**
     * This follows the same disconnect-then-retry pattern as newFileRequest. An open offline file
     * must close successfully before another file is loaded.
     */
    public void openFileRequest() {
        try {
            myLogger.info("Open file request");

            if (isConnected()) {
                myLogger.debug("Disconnecting before entering offline mode");
                ModelOperation disconnectOperation = disconnect();
                if (disconnectOperation != null) {
                    disconnectOperation.addProgressListener(new PProgressListener() {
                        public void operationCompleted(PProgressEvent event) {
                            ModelProgressEvent op = (ModelProgressEvent) event;
                            if (op.getError() == null) {
                                openFileRequest();
                            }
                        }

                        public void operationUpdated(PProgressEvent event) {
                            // not needed
                        }
                    });
                }
                return;
            } else if (isOfflineMode()) {
                myLogger.debug("Closing current offline mode before entering new one");
                if (!closeFileRequest()) {
                    return;
                }
            }
            doLoadFile();
            if (StateControlImpl.standAloneTrsApplication) {
                myStateControl
                        .notifyStateProgressToStateService(new ConnectState(
                                PState.Status.CURRENT));
            }
        } catch (Throwable t) {
            handleProgrammingError(t);
        }
    }

    public void openSnapshotZipFileRequest() {
        // Opening a snapshot while connected is only logged and then ignored.
        if (isConnected()) {
            myLogger.debug("Snapshot opening is possible only when disconnected");
        } else {
            doOpenSnapshotZipFile();
        }
    }

    /**
     * Only a completed save-changes operation clears the saving-changes flag. The title is
     * refreshed after every operation.
     */
    public void operationCompleted(ModelOperation operation) {
        if (operation instanceof SaveChangesOperationImpl) {
            myIsSavingChanges = false;
        }
        updateTitle();
    }

}

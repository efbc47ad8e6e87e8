/*
 * Drives a site connection and snapshot-open state machine for a Swing client. changeState takes
 * each state change request and dispatches on the target state type to disconnect,
 * startConnection, connect, loadFactory, openSnapshot, runPrevalidation or notifyPendingStarted,
 * then hands currentState to observers. A modal progress window built by showSnapshotProgress
 * routes its cancel, close and Escape key events into listener objects, which lead to
 * handleCancelRequest; closeProgress tears the window down on the event dispatch thread. Shared
 * fields such as progressWindow, progressModel, connector, siteStateService and stateBlocked are
 * read and reset along many of these paths, and stateLock serializes building and submitting
 * connection states. When CoreUtil.alternateFlow is true, many early returns and breaks are
 * skipped, so later branches run as well.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.ActivationException;
import com.nokia.em.bts.common.factory.FactorySettings;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.SiteNames;
import com.nokia.em.bts.common.prevalidation.PrevalidationContext;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesUpdater;
import com.nokia.em.bts.common.test.TestHooks;
import com.nokia.em.bts.common.util.ui.ManagedFrame;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.ViewContext;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.connection.RPSession;
import com.nokia.em.bts.rp.master.security.SecurityStatus;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.state.AttributedState;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.CancelEvent;
import com.nokia.em.poseidon.services.state.Compatibility;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.poseidon.services.state.StateChangeException;
import com.nokia.em.poseidon.services.state.StateChangeRequest;
import com.nokia.em.poseidon.services.state.StateInfo;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusMessageBase;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.LoginHistory;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.ClosingState;
import com.nokia.em.sitemgr.services.state.ConnectingState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ErrorInfo;
import com.nokia.em.sitemgr.services.state.FactoryState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.SiteConnectionState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.em.sitemgr.services.state.StateNotification;
import com.nokia.em.sitemgr.services.state.VerificationState;
import com.nokia.widgets.progress.ProgressHandle;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Fields used but not declared here, such as logger, resources, stateManager, connector,
 * siteSession, session, currentState, statusMonitor and the timeout values, are inherited from
 * SiteServiceBase.
 */
public class SnapshotConnectionController extends SiteServiceBase {
    /**
     * Created only by openSnapshot when the request carries a URL. cancelConnection cancels it
     * while a snapshot is opening, and cleanup disposes it and clears the reference.
     */
    private SnapshotLoader snapshotLoader;
    /**
     * Handle of the modal progress dialog created by showSnapshotProgress. completeProgress and
     * cleanup set it to null, so most readers check both the handle and its window for null before
     * using it.
     */
    ProgressHandle progressWindow;
    /**
     * Model behind the progress bar. publishState, startSnapshotOpen, scheduleTimeout and
     * completeProgress write its status text.
     */
    ProgressBarModel progressModel;
    /**
     * Wall-clock milliseconds at which the progress timer was last started, or restarted after the
     * user declined to cancel. getStartTime exposes it.
     */
    private long startTime;
    /**
     * Non-null only while handleCancelRequest shows its confirmation dialog; dismissConfirmDialog
     * disposes it from outside.
     */
    private JDialog confirmDialog;
    /**
     * Lets handleCancelRequest tell a dialog closed by dismissConfirmDialog apart from one closed
     * by the user's choice. It is cleared again once handled.
     */
    private boolean dialogDismissed = false;
    /**
     * Set while showErrorMessage has a dialog up; startConnection checks it so a reconnect does
     * not start underneath an open error dialog.
     */
    private boolean messageShowing = false;
    /**
     * Guards the building and submitting of connection states in handleCancelRequest and connect,
     * and the dialog section of showErrorMessage.
     */
    private final Object stateLock = new Object();
    /**
     * Records that connect itself sent a block request to stateManager. start and disconnect send
     * the matching request only when this is set, so a block placed by another party is left
     * alone.
     */
    private boolean stateBlocked = false;
    /**
     * Timeouts handed to StateInfo by getStateInfo: TIMEOUT_SHORT for prevalidation states and
     * TIMEOUT_LONG for verification states.
     */
    private static final int TIMEOUT_SHORT = 9000;
    private static final int TIMEOUT_LONG = 6000;
    /**
     * Decoded once during class initialization through decode, which also interns the result.
     */
    private static final String defaultLabel = decode("");
    /**
     * Becomes true when start has run enterStartState. isConnectionStarted reads it, and before it
     * is set a ConnectingState request goes to checkAllSavedState instead of connect.
     */
    private boolean initialized = false;
    /**
     * The first enterStartState in connection mode only sets this flag; later calls also invoke
     * the current navigation item through SemUI.
     */
    private boolean navigationShown = false;
    /**
     * Log texts, resource keys, prefixes and property names, all decoded at class load. Code
     * throughout indexes this array directly; it holds 134 entries and the highest index used is
     * 133, so inserting or removing an entry shifts every later lookup.
     */
    private static final String[] TEXTS = decodeAll(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
    });

    /**
     * Only forwards to the base constructor. In this class, connector, snapshotLoader and the
     * progress window are assigned later by startConnection, openSnapshot and
     * showSnapshotProgress.
     */
    public SnapshotConnectionController(SiteStateService stateService, BTSApplication application) {
        super(stateService, application);
    }

    @Override
    void start() {
        if (siteSession.isRestarted()) {
            // A restarted session begins from a fresh status monitor state.
            statusMonitor.reset();
            logger.debug(TEXTS[36]);
        }

        enterStartState();
        initialized = true;
        if (isBusy()) {
            // Busy but not yet ready to finish: return before sendPendingNotifications, so queued
            // NotificationMessage objects stay registered for a later call.
            if (!isReadyToFinish()) {
                return;
            }
            connectionInProgress = false;
            logger.debug(TEXTS[35]);
            try {
                // The flag is cleared before the request is sent, so a second start or disconnect
                // does not send it again even if this call throws.
                if (stateBlocked) {
                    stateBlocked = false;
                    stateManager.block(new BlockRequest(this, false));
                }
            } catch (StateChangeException e) {
                logger.error(TEXTS[37], e);
            }

            closeProgress();
            statusMonitor.stop();
            // Gives back the view lock that startSnapshotOpen acquired, so handleCancelRequest and
            // later connection attempts can take it again.
            ViewLock.release();
            statusMonitor.refresh();
            if (CoreUtil.alternateFlow) {
                logger.debug(TEXTS[38]);
            }
        } else {
            logger.debug(TEXTS[38]);
        }
        // Runs on both the busy and the idle path; only the not-ready early return skips it.
        sendPendingNotifications();
    }

    /**
     * Prepares the UI for a connection. When nothing is busy, it locks the hardware site model,
     * queues a RefreshTask on the event dispatch thread, marks the connection in progress, takes
     * the view lock and starts the status monitor. When a connection is already running, it
     * instead stops the timer and re-enables the progress dialog's cancel action.
     */
    void startSnapshotOpen() {
        if (!isBusy()) {
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .getSiteModel(SiteModel.class).setLocked(true);
            SwingUtilities.invokeLater(new RefreshTask(this));
            connectionInProgress = true;
            // restoreMainView runs only when this call gained the lock; if another owner holds it,
            // the view is left as it is.
            boolean locked = ViewLock.acquire(this);

            if (locked) {
                restoreMainView();
            }

            // statusMonitor can be null here, for example after cleanup or disconnect have
            // disposed it.
            if (statusMonitor != null) {
                statusMonitor.start();
            }

            if (!CoreUtil.alternateFlow) {
                logger.info(TEXTS[79]);
                return;
            }
        }

        // Already running: resume the progress dialog
        stopTimer();
        // completeProgress and cleanup clear the handle, and a handle can also exist without a
        // window, so both are checked before touching the cancel action.
        if ((progressWindow != null) && (progressWindow.getWindow() != null)) {
            try {
                progressWindow.getCancelAction().setEnabled(true);
                progressModel.setStatusText(resources.getString(TEXTS[78]));
            } catch (Exception e) {
                logger.error(TEXTS[80], e);
            }
        }

        logger.info(TEXTS[79]);
    }

    /**
     * Hides and disposes every JDialog whose owner is a hidden ManagedFrame, or whose
     * DialogFactory key matches one of two resource texts. Frames and other windows are never
     * touched. With CoreUtil.alternateFlow set, the loop stops after the first window, whether or
     * not it matched.
     */
    final void closeOwnedDialogs() {
        boolean alternate = CoreUtil.alternateFlow;

        TestHooks.beforeCloseDialogs();

        // Window.getWindows returns both owned and ownerless windows of this application, so
        // dialogs opened by any part of the client are candidates.
        Window[] windows = Window.getWindows();
        int count = windows.length;

        for (int i = 0; i < count; i++) {
            Window window = windows[i];
            if ((window instanceof JDialog)) {
                JDialog dialog = (JDialog) window;
                if (isOrphanDialog(dialog) || isMainDialog(dialog) || isSecondaryDialog(dialog)) {
                    window.setVisible(false);
                    window.dispose();
                }
            }

            if (alternate) {
                break;
            }
        }
    }

    /**
     * instanceof is false for a null owner, so a dialog without an owner never counts as orphaned
     * here.
     */
    private boolean isOrphanDialog(JDialog dialog) {
        return (dialog.getOwner() instanceof ManagedFrame) && (!dialog.getOwner().isVisible());
    }

    private boolean isMainDialog(JDialog dialog) {
        // Calling equals on the resource text means a dialog with no recorded key, where
        // getDialogKey returns null, simply fails the test instead of throwing.
        return resources.getString(TEXTS[103]).equals(DialogFactory.getDialogKey(dialog));
    }

    private boolean isSecondaryDialog(JDialog dialog) {
        return resources.getString(TEXTS[127]).equals(DialogFactory.getDialogKey(dialog));
    }

    public void restoreMainView() {
        // Defers the CleanupTask to the event dispatch thread, so this may be called from any
        // thread; the task runs after events already queued.
        SwingUtilities.invokeLater(new CleanupTask(this));
    }

    protected void setAutoConnect(boolean autoConnect) {
        logger.debug(TEXTS[110] + autoConnect);
        // The value flows into states through fillStateAttributes and into the connection event
        // map built by registerSnapshotConnection.
        this.autoConnect = autoConnect;
    }

    /**
     * Aborts any pending SiteConnectionState change, cancels the connector, then requests a silent
     * DisconnectState in the CURRENT phase. The abort comes first so the pending connect request
     * cannot complete after the disconnect has been requested.
     */
    void resetToCurrentState() {
        stateManager.abortStateChange(new StateChangeRequest(this, new SiteConnectionState(), this));
        connector.cancel();
        DisconnectState disconnect = new DisconnectState(State.Phase.CURRENT);
        disconnect.setNotifyUser(false);
        stateManager.requestStateChange(new StateChangeRequest(this, disconnect, this));
    }

    /**
     * Builds the modal, indeterminate and cancellable progress dialog and wires its listeners. The
     * description shows the whole-minute sum of both timeouts; for example 300000 plus 120000 ms
     * gives 420000 / 60000 = 7, and integer division drops the remainder, so 90000 ms shows 1.
     */
    final void showSnapshotProgress() {
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(resources.getString(TEXTS[3]));
        int minutes = (responseTimeout + connectTimeout) / 60000;
        dialogModel.setDescription(MessageFormatter.format(TEXTS[0], Integer.valueOf(minutes)));
        dialogModel.setIconKey(TEXTS[2]);
        dialogModel.setModal(true);

        progressModel = new ProgressBarModel();
        progressModel.addStage(TEXTS[5], 2);
        progressModel.setCancellable(true);
        progressModel.setDeterminate(false);
        progressModel.setShowElapsedTime(true);
        progressModel.setShowRemainingTime(false);
        progressWindow = ProgressWindows.create(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), dialogModel, progressModel);
        progressWindow.getWindow().setResizable(false);
        progressWindow.getWindow().setIconImage(null);
        // The listener is added to the toolkit, so it sees key events from every window;
        // EscapeKeyListener filters by focus itself.
        progressWindow.getWindow().getToolkit().addAWTEventListener(new EscapeKeyListener(), AWTEvent.KEY_EVENT_MASK);
        progressWindow.getWindow().setProgressWindowListener(new WindowCloseListener(this));
        progressWindow.getController().addListener(new ProgressCompleteListener(this));
        // While a connection is already active, cancelling is disabled and a different status is
        // shown. The normal return keeps the generic status below from overwriting it.
        if (connector.isConnectionActive()) {
            progressModel.setStatusText(resources.getString(TEXTS[4]));
            progressWindow.getCancelAction().setEnabled(false);
            if (!CoreUtil.alternateFlow) {
                return;
            }
        }
        progressModel.setStatusText(resources.getString(TEXTS[1]));
    }

    /**
     * The Swing Timer is created lazily with a TimerStopAction and reused afterwards; later calls
     * only change the delay and restart it. With the connectTimeout passed by startConnection, for
     * example 120000, the action first fires two minutes after start.
     */
    protected void startProgressTimer(int delay) {
        logger.debug(TEXTS[77]);

        if (progressTimer == null) {
            progressTimer = new Timer(delay, new TimerStopAction(this));
        }

        progressTimer.setDelay(delay);
        progressTimer.start();

        // Recorded after the timer starts, so getStartTime marks the beginning of the current
        // timing period.
        startTime = System.currentTimeMillis();
    }

    protected long getStartTime() {
        return startTime;
    }

    public boolean isMessageShowing() {
        return messageShowing;
    }

    @Override
    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            // The flag is set before dispose because disposing unblocks the modal setVisible call
            // in handleCancelRequest, which reads the flag right after it returns.
            dialogDismissed = true;
            confirmDialog.dispose();
        }
    }

    @Override
    protected void showFatalError() {
        closeProgress();

        logger.debug(TEXTS[125]);

        DialogFactory.createErrorDialog(resources.getString(TEXTS[124]),
                resources.getString(TEXTS[122]),
                resources.getString(TEXTS[126]),
                new String[] {TEXTS[123]},
                0,
                null).setVisible(true);

        LifecycleManager.getInstance().shutdown();
    }

    /**
     * Asks the user to confirm cancelling a connection. If the dialog is dismissed from outside,
     * the main view is restored. Only a JButton named TEXTS[102] keeps the connection; any other
     * value, including closing the dialog without a button, aborts it and requests a silent
     * disconnect. Declining restarts the timer, and when the view lock was not obtained the dialog
     * is skipped and execution goes straight to resubmitting the connection state.
     */
    final void handleCancelRequest() {
        stopTimer();
        boolean locked = ViewLock.acquire(this);

        if (locked) {
            hideProgress();

            String title = resources.getString(TEXTS[70]);

            JOptionPane optionPane = DialogFactory.createOptionPane(
                    resources.getString(TEXTS[67]),
                    resources.getString(TEXTS[66]),
                    new String[] {TEXTS[68], TEXTS[71]},
                    0,
                    null);

            confirmDialog = optionPane.createDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), title);
            confirmDialog.setVisible(true); // blocks until closed

            // Cleared once the dialog is closed, so a later dismissConfirmDialog call does
            // nothing.
            confirmDialog = null;

            if (dialogDismissed) {
                logger.debug(TEXTS[69]);
                dialogDismissed = false;

                restoreMainView();
                return;
            }

            if (!isCancelButton(optionPane.getValue())) {
                logger.debug(TEXTS[72]);
                // Abort order: close progress, reset the view lock, abort the connector, abort the
                // pending connection state change, then request a disconnect that does not notify
                // the user.
                closeProgress();
                ViewLock.reset();
                connector.abort();

                stateManager.abortStateChange(new StateChangeRequest(this, new SiteConnectionState(State.Phase.CURRENT)));

                DisconnectState disconnect = new DisconnectState();
                disconnect.setNotifyUser(false);

                stateManager.requestStateChange(new StateChangeRequest(this, disconnect));

                return;
            }

            // stopTimer ran on entry, so the timer restarts with its full delay; startTime is
            // reset to match.
            progressTimer.restart();
            startTime = System.currentTimeMillis();
        }

        synchronized (stateLock) {
            // A CURRENT-phase connection state with connectTimeout and fresh attributes is
            // requested while stateLock is held, so it cannot interleave with connect building its
            // own state.
            SiteConnectionState state = new SiteConnectionState(State.Phase.CURRENT, "", connectTimeout);

            fillStateAttributes(state);
            stateManager.requestStateChange(new StateChangeRequest(this, state, this));
        }

        closeProgress();

        if (locked) {
            restoreMainView();
        }
    }

    /**
     * Only a JButton whose component name equals TEXTS[102] counts; Strings, Integers and null all
     * return false.
     */
    private boolean isCancelButton(Object value) {
        if ((value instanceof JButton)) {
            JButton button = (JButton) value;
            return TEXTS[102].equals(button.getName());
        }

        return false;
    }

    /**
     * Hides the window and stops its controller without disposing it, so showErrorMessage can
     * still call closeProgress after the dialog.
     */
    private void hideProgress() {
        if ((progressWindow != null) && (progressWindow.getWindow() != null)) {
            progressWindow.getWindow().setVisible(false);
            progressWindow.getController().stop();
        }
    }

    /**
     * Shows an error to the user while the connection is paused. Under stateLock it stops the
     * timer, hides progress and shows a warning dialog when type equals TEXTS[104], otherwise an
     * information dialog; with CoreUtil.alternateFlow a warning is followed by the information
     * dialog too. Any exception, for example from a null message, is logged and not rethrown.
     */
    protected void showErrorMessage(String type, String title, String message) {
        try {
            messageShowing = true;
            synchronized (stateLock) {
                logger.debug(TEXTS[108]);
                stopTimer();

                hideProgress();

                String dialogTitle = resources.getString(TEXTS[105]);

                boolean shown = false;
                if (TEXTS[104].equals(type)) {
                    // replaceAll treats TEXTS[106] as a regular expression, not a literal, and
                    // every match becomes a line break.
                    DialogFactory.createWarningDialog(dialogTitle, title, message.replaceAll(TEXTS[106], "\n"), null).setVisible(true);
                    shown = !CoreUtil.alternateFlow;
                }
                if (!shown) {
                    DialogFactory.showInformation(dialogTitle, title, message.replaceAll(TEXTS[107], "\n"), null);
                }

                closeProgress();
                messageShowing = false;
            }
        } catch (Exception e) {
            logger.error(TEXTS[109], e);
        }
    }

    @Override
    public void cleanup() {
        logger.debug(TEXTS[24]);

        TaskQueue.getInstance().clear();
        if (statusMonitor != null) {
            statusMonitor.dispose();
        }
        statusMonitor = null;
        if (connector != null) {
            connector.dispose();
        }
        connector = null;
        if (snapshotLoader != null) {
            snapshotLoader.dispose();
        }
        snapshotLoader = null;

        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(siteStateService);
        siteStateService = null;
        // Called before the handle is cleared because, on the event dispatch thread, closeProgress
        // reads progressWindow directly.
        closeProgress();
        progressWindow = null;
    }

    /**
     * On the event dispatch thread it hides and disposes the window and stops its controller. Off
     * that thread it only queues an InitTask there, so Swing state is never touched from the
     * calling thread. With CoreUtil.alternateFlow set, both happen on the event dispatch thread.
     */
    final void closeProgress() {
        if (SwingUtilities.isEventDispatchThread()) {
            if ((progressWindow == null) || (progressWindow.getWindow() == null)) {
                return;
            }
            progressWindow.getWindow().setVisible(false);
            progressWindow.getWindow().dispose();
            progressWindow.getController().stop();

            if (!CoreUtil.alternateFlow) {
                return;
            }
        }

        SwingUtilities.invokeLater(new InitTask(this));
    }

    /**
     * Every NotificationMessage registered in the runtime is marked not pending, sent and then
     * removed, so each is delivered once. With CoreUtil.alternateFlow set, only the first is
     * handled.
     */
    private void sendPendingNotifications() {
        boolean alternate = CoreUtil.alternateFlow;

        NotificationService notificationService = (NotificationService) PoseidonRuntime.getInstance().getService(NotificationService.class);
        for (NotificationMessage message : (List<NotificationMessage>) (List) PoseidonRuntime.getInstance().getAll(NotificationMessage.class)) {
            message.setPending(false);
            notificationService.sendMessage(message);
            PoseidonRuntime.getInstance().remove(message);
            if (alternate) {
                break;
            }
        }
    }

    @Override
    void completeProgress() {
        if (progressWindow != null) {
            progressModel.setStatusText(resources.getString(TEXTS[11]));
            progressWindow.finish();
            progressWindow = null;
        }
    }

    @Override
    public void onReconnectStarted() {
        publishPhase(State.Phase.PENDING_FINISHED, TEXTS[111]);
        if (!(currentState instanceof ConnectingState)) {
            SiteConnectionState state = new SiteConnectionState();
            fillStateAttributes(state);
            currentState = state;
        }

        connectionSettings.setSecureConnection(connector.isSecure());
        currentState.setMode(connectionSettings.getMode());
        publishPhase(State.Phase.PENDING_STARTED, TEXTS[112]);
    }

    @Override
    public void sessionCreated(RPSession rpSession) {
        resetSession();
        session = rpSession;
        if (siteSession != null) {
            siteSession.close();
        }

        siteSession = new SiteSession(this, rpSession);
        if (!isBusy()) {
            siteSession.enableNotifications();
            try {
                siteSession.activateBinaries();
                logger.debug(TEXTS[28]);
            } catch (ActivationException ex) {
                logger.error(TEXTS[30], ex);
            }
        }
        // isSnapshotOpening is read twice, so exactly one of the two publishing blocks runs unless
        // the value changes in between.
        if (Snapshots.getManager().isSnapshotOpening()) {
            publishPhase(State.Phase.PENDING_FINISHED, TEXTS[33]);
            publishPhase(State.Phase.PENDING_STARTED, TEXTS[29]);
        }
        if (!isBusy()) {
            siteSession.getSiteState().refresh();
            onUpdate(siteSession.getSiteState());
            logger.debug(TEXTS[27]);
        }
        if (!Snapshots.getManager().isSnapshotOpening()) {
            publishState(State.Phase.PENDING_FINISHED, TEXTS[32], TEXTS[34]);
            publishPhase(State.Phase.CURRENT, TEXTS[31]);
        }
        siteSession.start();
    }

    @Override
    public void notifyCurrent() {
        publishState(State.Phase.CURRENT, TEXTS[99], TEXTS[100]);
    }

    /**
     * While a snapshot opens, cancelling targets the loader and returns; if no loader exists yet,
     * or with CoreUtil.alternateFlow set, the connector is cancelled instead.
     */
    @Override
    public void cancelConnection() {
        if (Snapshots.getManager().isSnapshotOpening() && snapshotLoader != null) {
            snapshotLoader.cancel();
            if (!CoreUtil.alternateFlow) {
                return;
            }
        }
        connector.cancel();
    }

    @Override
    public void handleError(String sysmonname, String title, String messageKey, String code) {
        String message = resources.getString(messageKey);
        if (isConnectionStarted()) {
            showErrorMessage(sysmonname, title, message);
        }

        if (!isConnectionStarted() || isNonFatal(code)) {
            notifyError(sysmonname, title, message, code);
            if (!CoreUtil.alternateFlow) {
                return;
            }
        }

        SiteConnectionState state = new SiteConnectionState(State.Phase.CURRENT);

        StateChangeRequest statechange = new StateChangeRequest(this, state, this);
        stateManager.abortStateChange(statechange);

        DisconnectState disconnect = new DisconnectState(State.Phase.CURRENT);
        disconnect.setNotifyUser(false);
        StateChangeRequest disconnectRequest = new StateChangeRequest(this, disconnect, this);
        // changeState is called directly, so disconnect runs synchronously on this thread instead
        // of through requestStateChange.
        stateManager.notifyStateChanged(disconnectRequest);
        try {
            changeState(disconnectRequest);
        } catch (StateChangeException e) {
            logger.error(TEXTS[76], e);
        }
    }

    @Override
    public boolean isConnectionStarted() {
        // Stays true once start has run, even after the busy period ends.
        return isBusy() || initialized;
    }

    @Override
    public void notifyError(String sysmonname, String title, String message, String code) {
        SiteConnectionState state = new SiteConnectionState(State.Phase.ERROR, "", defaultTimeout);
        fillStateAttributes(state);
        state.setErrorInfo(new ErrorInfo(sysmonname, CoreUtil.formatError(title, message), code));
        stateManager.notifyStateChanged(new StateChangeRequest(this, state, this));
        logger.debug(TEXTS[26]);
    }

    /**
     * Like notifyError but for a SnapshotState, with an empty code and without
     * fillStateAttributes.
     */
    private void notifySnapshotError(String errormsg, String error, String errorparam) {
        SnapshotState state = new SnapshotState(State.Phase.ERROR, "", defaultTimeout);
        state.setErrorInfo(new ErrorInfo(errormsg, CoreUtil.formatError(error, errorparam), ""));

        stateManager.notifyStateChanged(new StateChangeRequest(this, state, this));
    }

    /**
     * Fills a connection state and a ConnectionEvent from a text file inside the snapshot. The
     * path joins the snapshot open location with two resource texts. Each line is matched by
     * prefix for user name, role, secure flag, a runtime property, read-only mode and login
     * history values. Missing lines keep the defaults TEXTS[54] and TEXTS[65]. The role then
     * selects the compatibility, and the event is added only when connectionInfo exists.
     */
    private void registerSnapshotConnection(State state) {
        boolean alternate = CoreUtil.alternateFlow;
        Map map = new HashMap<>();
        // Stays empty when there is no session or master info; an empty configured site name is
        // replaced by a resource text.
        String siteName = "";
        if (siteSession != null && siteSession.getMasterInfo() != null) {
            siteName = SiteNames.getSiteName();
            if (siteName.length() == 0) {
                siteName = resources.getString(TEXTS[48]);
            }
        }

        map.put(TEXTS[59], siteName);
        map.put(TEXTS[44], autoConnect);
        map.put(TEXTS[52], getSnapshotUserName());

        LoginHistory loginhistory = new LoginHistory();
        String username = TEXTS[54];
        String roleid = TEXTS[65];
        String path = Snapshots.getManager().getSnapshotOpenLocation().getPath() + separator + resources.getString(TEXTS[43]) + separator + resources.getString(TEXTS[41]);
        BufferedReader bufferedreader = null;
        // Used as the log message when closing the reader fails, and changed to reflect whether
        // reading succeeded or failed.
        String closeErrorKey = TEXTS[60];
        try {
            try {
                bufferedreader = new BufferedReader(new FileReader(new File(path)));
                String line;
                while ((line = bufferedreader.readLine()) != null) {
                    if (line.startsWith(TEXTS[39])) {
                        // Each value starts at a fixed character offset, not at the length of the
                        // matched prefix.
                        username = line.substring(3);
                        // A user name not starting with TEXTS[45] is kept but sets no property;
                        // the continue skips the remaining prefix checks for that line.
                        if (!username.startsWith(TEXTS[45])) {
                            continue;
                        }
                        PoseidonRuntime.getInstance().setProperty(TEXTS[49], TEXTS[57]);
                        if (!alternate) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[51])) {
                        roleid = line.substring(5);
                        if (!alternate) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[61])) {
                        try {
                            // parseBoolean gives false for any text other than true in any letter
                            // case. The catch covers a line too short for offset 11 and also falls
                            // back to false.
                            connectionSettings.setSecureConnection(Boolean.parseBoolean(line.substring(11)));
                            continue;
                        } catch (Exception e) {
                            connectionSettings.setSecureConnection(false);
                            if (!alternate) {
                                continue;
                            }
                        }
                    }
                    if (line.startsWith(TEXTS[40])) {
                        String value = line.substring(8);
                        PoseidonRuntime.getInstance().setProperty(TEXTS[46], value);
                        if (!alternate) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[55])) {
                        ((AuthorizationService) PoseidonRuntime.getInstance().getService(AuthorizationService.class))
                                .setReadOnlyInSnapshotMode(Boolean.parseBoolean(line.substring(9)));
                        if (!alternate) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[64])) {
                        loginhistory.setLastSuccessfulLogin(line.substring(23));
                        if (!alternate) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[47])) {
                        loginhistory.setFailedLogins(line.substring(17));
                        if (!alternate) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[58])) {
                        loginhistory.setLastFailedLoginTime(line.substring(27));
                        if (!alternate) {
                            continue;
                        }
                    }
                    // In the normal flow every line is read to the end and later lines override
                    // earlier values; with CoreUtil.alternateFlow set, reading stops after the
                    // first login count line.
                    if (!line.startsWith(TEXTS[42])) {
                        continue;
                    }
                    loginhistory.setLoginCount(line.substring(21));
                    if (!alternate) {
                        continue;
                    }
                    break;
                }
                // The login history is stored only when reading finished without an exception.
                AuthorizationService authhandler = (AuthorizationService) PoseidonRuntime.getInstance().getService(AuthorizationService.class);
                loginhistory.setUserName(getSnapshotUserName());
                authhandler.setLoginHistory(loginhistory);
                authhandler.setLoginHistoryInSnapshotMode(true);
                closeErrorKey = TEXTS[62];
            } catch (Exception e) {
                logger.error(TEXTS[56], e);
                closeErrorKey = TEXTS[50];
            }
        } finally {
            if (bufferedreader != null) {
                try {
                    bufferedreader.close();
                } catch (IOException e) {
                    logger.debug(closeErrorKey, e);
                }
            }
        }

        boolean compatibilitySet = false;
        // Comparison ignores case. TEXTS[53] gives reduced, TEXTS[63] gives incompatible, and any
        // other role, including the default, gives full compatibility; with CoreUtil.alternateFlow
        // set, the last assignment wins.
        if (TEXTS[53].equalsIgnoreCase(roleid)) {
            state.setCompatibility(Compatibility.REDUCED_COMPATIBLE);
            compatibilitySet = !alternate;
        }
        if (!compatibilitySet && TEXTS[63].equalsIgnoreCase(roleid)) {
            state.setCompatibility(Compatibility.INCOMPATIBLE);
            compatibilitySet = !alternate;
        }
        if (!compatibilitySet) {
            state.setCompatibility(Compatibility.FULLY_COMPATIBLE);
        }

        ConnectionEvent info = new ConnectionEvent(ConnectionStatus.CONNECTED, this, siteName, username, map);
        if (connectionInfo != null) {
            connectionInfo.addConnectionEvent(info);
        }
    }

    private String getSnapshotUserName() {
        // Returns an empty string when the snapshot service, its info or the user name is missing.
        String username = "";
        SnapshotService snapshotService = (SnapshotService) PoseidonRuntime.getInstance().getService(SnapshotService.class);
        if (null != snapshotService) {
            SnapshotInfo snapshotInfo = snapshotService.getSnapshotInfo();
            if (null != snapshotInfo && null != snapshotInfo.getUserName()) {
                username = snapshotInfo.getUserName().getUserName();
            }
        }
        return username;
    }

    @Override
    public void enterStartState() {
        boolean alternate = CoreUtil.alternateFlow;
        boolean done = false;
        if (Snapshots.getManager().isSnapshotOpening()) {
            SnapshotState snapshotState = new SnapshotState();
            SiteConnectionState connectionState = new SiteConnectionState();
            snapshotState.setConnectionState(connectionState);
            registerSnapshotConnection(connectionState);
            currentState = snapshotState;
            publishPhase(State.Phase.PENDING_FINISHED, TEXTS[98]);
            publishPhase(State.Phase.CURRENT, TEXTS[93]);
            done = !alternate;
        }
        if (!done) {
            SiteConnectionState connectionState = new SiteConnectionState();
            fillStateAttributes(connectionState);
            currentState = connectionState;
            currentState.setMode(connectionSettings.getMode());
            publishState(State.Phase.PENDING_FINISHED, TEXTS[95], TEXTS[97]);
            publishState(State.Phase.CURRENT, TEXTS[94], TEXTS[96]);
            if (navigationShown) {
                ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).invokeCurrentNavigationItem();
                if (alternate) {
                    navigationShown = true;
                }
            } else {
                navigationShown = true;
            }
        }
        if (session != null) {
            ViewContext.getInstance().setSession(session);
        }
    }

    @Override
    protected void publishState(State.Phase phase, String status, String info) {
        if (Snapshots.getManager().isSnapshotOpening()) {
            SnapshotState snapshotState = new SnapshotState(phase, resources.getString(status), defaultTimeout);
            stateManager.notifyStateChanged(new StateNotification(this, snapshotState, this, info, null, null));
            if (!CoreUtil.alternateFlow) {
                return;
            }
        }
        if (((StateService) PoseidonRuntime.getInstance().getService(StateService.class)).getCurrentState() instanceof ClosingState) {
            return;
        }
        if ((progressWindow != null) && (isBusy())) {
            progressModel.setStatusText(resources.getString(status));
        }
        SiteConnectionState connectionState = new SiteConnectionState(phase, resources.getString(status), defaultTimeout);
        fillStateAttributes(connectionState);
        stateManager.notifyStateChanged(new StateNotification(this, connectionState, this, info, null, null));
    }

    /**
     * Picks the info texts and timeout by state type in this order, so a state matching several
     * types gets the first match. Only verification states pass false as the last argument, and
     * unknown types get a single TEXTS[17] text.
     */
    public StateInfo getStateInfo(State state) {
        if (state instanceof SiteConnectionState) {
            String[] array = {resources.getString(TEXTS[23]), resources.getString(TEXTS[20])};
            return new StateInfo(infoTimeout, Arrays.asList(array), true);
        }
        if (state instanceof SnapshotState) {
            String[] array = {resources.getString(TEXTS[18]), resources.getString(TEXTS[22])};
            return new StateInfo(infoTimeout, Arrays.asList(array), true);
        }
        if (state instanceof PrevalidationState) {
            String[] array = {resources.getString(TEXTS[21])};
            return new StateInfo(TIMEOUT_SHORT, Arrays.asList(array), true);
        }
        if (state instanceof VerificationState) {
            String[] array = {resources.getString(TEXTS[19])};
            return new StateInfo(TIMEOUT_LONG, Arrays.asList(array), false);
        }
        String[] array = {resources.getString(TEXTS[17])};
        return new StateInfo(infoTimeout, Arrays.asList(array), true);
    }

    @Override
    public boolean canChangeState(State state) {
        // Every state change request is accepted by this service.
        return true;
    }

    /**
     * Dispatches on the target state type inside the labelled block, and each branch normally
     * breaks out after handling its type. A ClosingState with no connector breaks even with
     * CoreUtil.alternateFlow set. Afterwards the RFM properties are updated unless running
     * standalone, and observers receive currentState.
     */
    public void changeState(StateChangeRequest request) throws StateChangeException {
        boolean alternate = CoreUtil.alternateFlow;
        State state = request.getTargetState();
        dispatch: {
            if (state instanceof ClosingState) {
                TaskQueue.getInstance().clear();
                if (connector == null) {
                    break dispatch;
                }
                connector.cancel();
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof DisconnectState) {
                disconnect(state);
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof SiteConnectionState) {
                startConnection(state);
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof ConnectingState) {
                // Both early returns skip the RFM update and the observer notification below.
                if (!connectionSettings.isInitialized()) {
                    String title = resources.getString(TEXTS[133]);
                    String msg = resources.getString(TEXTS[131]);
                    reportError(TEXTS[132], title, msg);
                    return;
                }
                if (!initialized) {
                    // A ConnectingState that arrives before start has run ends in
                    // checkAllSavedState's error and reset instead of a connect.
                    checkAllSavedState();
                    return;
                }
                connect(state);
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof FactoryState) {
                loadFactory(state);
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof SnapshotState) {
                openSnapshot(state);
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof PrevalidationState) {
                runPrevalidation();
                if (!alternate) {
                    break dispatch;
                }
            }
            if (state instanceof VerificationState) {
                notifyPendingStarted();
            }
        }

        if (!CoreAsset.isStandalone()) {
            RfmPropertiesUpdater.getInstance().update();
        }

        setChanged();
        notifyObservers(currentState);
    }

    /**
     * Announces a verification state as pending started, then publishes the phase.
     */
    protected void notifyPendingStarted() {
        VerificationState state = new VerificationState(State.Phase.PENDING_STARTED, "", defaultTimeout);
        stateManager.notifyStateChanged(new StateNotification(this, state, this, "", null, null));
        publishPhase(State.Phase.PENDING_STARTED, TEXTS[113]);
    }

    protected void runPrevalidation() {
        // The new prevalidation context is registered in the runtime before the pending state is
        // announced.
        PoseidonRuntime.getInstance().add(PrevalidationContext.create());
        PrevalidationState state = new PrevalidationState(State.Phase.PENDING_STARTED, "", defaultTimeout);
        stateManager.notifyStateChanged(new StateNotification(this, state, this, "", null, null));
        publishPhase(State.Phase.PENDING_STARTED, TEXTS[101]);
    }

    /**
     * Works only with an AbstractSnapshotManager; for any other manager it just logs and sets
     * currentState. The URL is read from the request parameters under a key taken from a runtime
     * property. A null URL publishes a snapshot error, while the opening status set above stays
     * set.
     */
    private void openSnapshot(State state) {
        boolean alternate = CoreUtil.alternateFlow;
        SnapshotState snapshotState = (SnapshotState) state;
        SnapshotManager snapshotmanager = Snapshots.getManager();
        if (snapshotmanager instanceof AbstractSnapshotManager) {
            AbstractSnapshotManager manager = (AbstractSnapshotManager) snapshotmanager;
            manager.setSnapshotOpeningStatus(true);
            publishPhase(State.Phase.PENDING_STARTED, TEXTS[90]);
            URL url = (URL) snapshotState.getParameters().get(PoseidonRuntime.getInstance().getProperty(TEXTS[91]));
            if (url != null) {
                // The location must be set before registerSnapshotConnection, which builds its
                // file path from getSnapshotOpenLocation.
                manager.setSnapshotOpenLocation(url);
                SiteConnectionState connectionState = new SiteConnectionState(State.Phase.PENDING_STARTED, resources.getString(TEXTS[92]), defaultTimeout);
                snapshotState.setConnectionState(connectionState);
                registerSnapshotConnection(connectionState);
                connectionSettings.addListener(this);
                ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(siteStateService);
                siteStateService = new SiteStateService(PoseidonRuntime.getInstance().getConnectionContext());
                snapshotLoader = new SnapshotLoader(this, siteStateService);
                snapshotLoader.load();
                if (alternate) {
                    notifySnapshotError(TEXTS[89], resources.getString(TEXTS[87]), resources.getString(TEXTS[88]));
                }
            } else {
                notifySnapshotError(TEXTS[89], resources.getString(TEXTS[87]), resources.getString(TEXTS[88]));
            }
            if (alternate) {
                logger.debug(TEXTS[86]);
            }
        } else {
            logger.debug(TEXTS[86]);
        }
        currentState = snapshotState;
    }

    /**
     * Starts the connection UI, blocks the state manager if nobody has already, then under
     * stateLock builds the CURRENT connection state with connectTimeout and schedules its timeout
     * request. The session id is set only for a positive id.
     */
    private void connect(State state) throws StateChangeException {
        TaskQueue.getInstance().clear();
        currentState = state;
        startSnapshotOpen();
        if (!stateManager.isBlocked()) {
            stateBlocked = true;
            stateManager.block(new BlockRequest(this, false));
        }
        synchronized (stateLock) {
            SiteConnectionState connectionState = new SiteConnectionState(State.Phase.CURRENT, "", connectTimeout);
            fillStateAttributes(connectionState);
            connectionState.setClientName(getClientName());
            if (session != null && session.getSessionId() > 0) {
                connectionState.setSessionId(String.valueOf(session.getSessionId()));
            }
            // composeTitle joins with a space; site name A and address B give the title "A B".
            String title = composeTitle(SiteNames.getSiteName(), connectionState.getAddress());
            FactorySettings.setValue(TEXTS[73], title);
            FactorySettings.publish(MessageFormatter.format(TEXTS[75], title), null, true);
            logger.debug(TEXTS[74] + connectionState.getAddress());
            scheduleTimeout(new StateChangeRequest(this, connectionState, this));
        }
    }

    /**
     * Waits while a security save runs: 16 checks with a 500 ms sleep each time saving is
     * reported, so at most 8 seconds. An interrupt ends the wait early. Either way it then
     * publishes an ERROR state and resets through resetToCurrentState.
     */
    private void checkAllSavedState() {
        boolean alternate = CoreUtil.alternateFlow;
        try {
            for (int i = 0; i < 16; ++i) {
                if (SecurityStatus.isSaving()) {
                    logger.debug(TEXTS[8]);
                    Thread.sleep(500L);
                }
                if (alternate) {
                    break;
                }
            }
        } catch (InterruptedException ie) {
            logger.error(TEXTS[10], ie);
        }
        SiteConnectionState state = new SiteConnectionState(State.Phase.ERROR, "", defaultTimeout);
        fillStateAttributes(state);
        state.setErrorInfo(new ErrorInfo(TEXTS[6], CoreUtil.formatError(resources.getString(TEXTS[9]), resources.getString(TEXTS[7])), ""));
        stateManager.notifyStateChanged(new StateChangeRequest(this, state, this));
        resetToCurrentState();
    }

    /**
     * Announces the factory state as pending started, runs FactoryLoader synchronously on the
     * event dispatch thread, then announces pending finished and current. Any exception from
     * invokeAndWait becomes a StateChangeException, so the finished and current notifications are
     * skipped.
     */
    private void loadFactory(State state) throws StateChangeException {
        FactoryState pending = new FactoryState(State.Phase.PENDING_STARTED, resources.getString(TEXTS[115]), defaultTimeout);
        stateManager.notifyStateChanged(new StateChangeRequest(this, pending, this));
        currentState = state;
        String title = resources.getString(TEXTS[118]);
        try {
            SwingUtilities.invokeAndWait(new FactoryLoader(this, title));
        } catch (Exception e) {
            logger.error(TEXTS[117] + title + TEXTS[119] + e.toString());
            throw new StateChangeException(this, TEXTS[120]);
        }
        FactoryState finished = new FactoryState(State.Phase.PENDING_FINISHED, resources.getString(TEXTS[114]), defaultTimeout);
        stateManager.notifyStateChanged(new StateChangeRequest(this, finished, this));
        FactoryState current = new FactoryState(State.Phase.CURRENT, resources.getString(TEXTS[116]), defaultTimeout);
        stateManager.notifyStateChanged(new StateChangeRequest(this, current, this));
        currentState = state;
    }

    /**
     * Builds a siteStateService for a direct address and port, or for a tunnel with credentials
     * when a tunnel address is given. In a ConnectingState it reuses the connector and reconnects,
     * unless an error dialog is up or a connection is active. Otherwise it creates a new
     * SiteConnector and connects, and for protocol TEXTS[12] it also sends a connection-state
     * status message.
     */
    private void startConnection(State state) {
        boolean alternate = CoreUtil.alternateFlow;
        publishPhase(State.Phase.PENDING_STARTED, TEXTS[14]);
        Snapshots.getManager().addSnapshotSaver(this);
        connectionSettings.addListener(this);
        SiteConnectionState connectionState = (SiteConnectionState) state;
        setAutoConnect(connectionState.isAutoConnect());
        String tunnelAddress = connectionState.getTunnelAddress();
        boolean created = false;
        if (tunnelAddress == null) {
            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(siteStateService);
            siteStateService = new SiteStateService(PoseidonRuntime.getInstance().getConnectionContext());
            siteStateService.setAddress(connectionState.getAddress());
            siteStateService.setPort(connectionState.getPort());
            created = !alternate;
        }
        if (!created) {
            // Credentials are converted to char arrays before they reach the tunnel service.
            char[] user = toChars(connectionState.getUserName());
            char[] password = toChars(connectionState.getPassword());
            String address = connectionState.getAddress();
            String port = connectionState.getPort();
            logger.debug(TEXTS[16] + address);
            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(siteStateService);
            siteStateService = new SiteStateService(4, tunnelAddress, user, password, address, port);
        }
        // This reconnect path uses the existing connector, so it expects a connector from an
        // earlier connection.
        if (currentState instanceof ConnectingState) {
            if (isMessageShowing() || connector.isConnectionActive()) {
                logger.debug(TEXTS[13]);
                return;
            }
            startProgressTimer(connectTimeout);
            connector.setSiteStateService(siteStateService);
            connector.reconnect();
            if (!alternate) {
                logger.debug(TEXTS[13]);
                return;
            }
        }
        connector = new SiteConnector(this, siteStateService);
        logger.debug(TEXTS[15] + siteStateService.getProtocol());
        connector.connect();
        if (TEXTS[12].equals(siteStateService.getProtocol())) {
            showConnectionState();
        }
        logger.debug(TEXTS[13]);
    }

    /**
     * Tears down a connection: it turns off auto-connect, empties the task queue and cancels the
     * connector. It unblocks the state manager only when connect blocked it during a connection in
     * progress, closes progress, and cancels commissioning and, in vendor mode, vendor
     * notifications. The state is announced unless the application is closing. Unlike cleanup,
     * connector and statusMonitor are used without null checks, so both must exist.
     */
    private void disconnect(State state) {
        logger.debug(TEXTS[128]);
        setAutoConnect(false);
        TaskQueue.getInstance().clear();
        connector.cancel();
        if (connectionInProgress) {
            try {
                if (stateBlocked) {
                    stateBlocked = false;
                    stateManager.block(new BlockRequest(this, false));
                }
            } catch (StateChangeException e) {
                logger.error(TEXTS[130], e);
            }
        }
        closeProgress();
        connectionInProgress = false;
        logger.debug(TEXTS[129]);
        currentState = state;
        statusMonitor.dispose();
        statusMonitor = null;
        ((BTSSMCommissioningHandler) PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class)).cancelNotify();
        if (FactorySettings.isVendorMode()) {
            BTSSMVendorHandler vendorhandler = (BTSSMVendorHandler) PoseidonRuntime.getInstance().getService(BTSSMVendorHandler.class);
            if (vendorhandler != null) {
                vendorhandler.cancelNotify();
            }
        }
        if (!(stateManager.getCurrentState() instanceof ClosingState)) {
            stateManager.notifyStateChanged(new StateChangeRequest(this, state, this));
        }
    }

    private void showConnectionState() {
        NotificationService notificationservice = (NotificationService) PoseidonRuntime.getInstance().getService(NotificationService.class);
        StatusMessage connectionStateMessage = new StatusMessage(StatusMessageBase.Category.CONNECTION_STATE, resources.getString(TEXTS[121]));
        // Priority 0 is passed to the notification service with a CONNECTION_STATE category
        // message.
        connectionStateMessage.setPriority(0);
        notificationservice.sendMessage(connectionStateMessage);
    }

    /**
     * Nothing is done once a state change completes.
     */
    public void stateChanged(StateChangeRequest request) {
    }

    public void cancelStateChange(StateChangeRequest request) {
        // Only connection state changes abort the connector; other cancelled changes are ignored
        // here.
        if (request.getTargetState() instanceof SiteConnectionState) {
            connector.abort();
        }
    }

    private void scheduleTimeout(StateChangeRequest request) {
        // Integer division to whole minutes: 150000 ms gives 2, and anything below 60000 gives 0,
        // which schedules StateChangeTask with no delay. The same minute value is shown in the
        // progress status text.
        int timeout = responseTimeout / 60000;
        timeoutFuture = scheduler.schedule(new StateChangeTask(this, request), timeout, TimeUnit.MINUTES);
        synchronized (timeoutFuture) {
            if (progressModel != null) {
                progressModel.setStatusText(MessageFormatter.format(TEXTS[25], Integer.valueOf(timeout)));
            }
        }
    }

    @Override
    public void onUpdate(Object value) {
        // The value is ignored; any update just restores the main view.
        restoreMainView();
    }

    @Override
    protected void fillStateAttributes(AttributedState state) {
        if (state instanceof SiteConnectionState) {
            SiteConnectionState connectionState = (SiteConnectionState) state;
            if (siteSession != null && siteSession.getMasterInfo() != null) {
                String siteName = SiteNames.getSiteName();
                if (siteName.length() == 0) {
                    siteName = resources.getString(TEXTS[81]);
                }
                connectionState.setSiteName(siteName);
                String version = siteSession.getMasterInfo().getSwVersion();
                if (TEXTS[83].equals(version)) {
                    version = resources.getString(TEXTS[84]);
                }
                connectionState.setSwVersion(version);
            }
            connectionState.setClientVersion((String) PoseidonRuntime.getInstance().getProperty(TEXTS[85]));
            connectionState.setClientName((String) PoseidonRuntime.getInstance().getProperty(TEXTS[82]));
            connectionState.setAutoConnect(autoConnect);
            connectionState.setMode(connectionSettings.getMode());
            connectionState.setUserName(siteStateService.getUserName());
            char[] password = siteStateService.getPassword();
            if (password != null) {
                connectionState.setPassword(String.valueOf(password));
                if (!CoreUtil.alternateFlow) {
                    return;
                }
            }
            connectionState.setPassword("");
        }
    }

    @Override
    public String composeTitle(String first, String second) {
        // Plain concatenation, so a null argument appears as the text null.
        return first + " " + second;
    }

    /**
     * Returns a new array of the same length with each element passed through decode.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    // Texts are stored XOR-masked with a five-value key
    private static String decode(String encoded) {
        // The key for each character is picked by its index modulo 5; for example index 7 uses the
        // case 2 key. XOR is its own inverse, so decoding a result again restores the input, and
        // interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Registered toolkit-wide by showSnapshotProgress for key events only, which is what makes the
     * KeyEvent cast hold. While a progress window exists but lacks focus, events are ignored. An
     * Escape press otherwise calls requestCancel with a null event, including after
     * completeProgress has cleared progressWindow.
     */
    private final class EscapeKeyListener implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent event) {
            KeyEvent keyevent = (KeyEvent) event;
            if ((progressWindow != null) && (!progressWindow.getWindow().isFocused())) {
                return;
            }

            int keyCode = keyevent.getKeyCode();
            if (keyevent.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ESCAPE) {
                requestCancel((CancelEvent) null);
            }
        }
    }
}

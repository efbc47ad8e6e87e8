/*
 * Runs a connection controller whose task states drive either a live device session or a snapshot
 * opened from disk. changeState sends each incoming task state (exit, disconnect, session,
 * connect, dialog, snapshot, prevalidation, cancel) to a handler, and each handler publishes phase
 * updates through stateContext. To open a snapshot, the code reads a text file inside the snapshot
 * location, parses prefixed lines into login history, runtime properties and a compatibility
 * level, and then publishes a connected event. Shared fields (progressWindow and progressModel,
 * taskStates, stateBlocked, the confirm-dialog flags) are touched from the Swing event thread and
 * from other callers, and stateLock serializes building and requesting session states. Many
 * branches test CoreHelper.alternateFlow: when it is false a branch ends after its own work, and
 * when it is true control falls through into the later branches as well.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.factory.FactoryUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.prevalidation.PrevalidationMediatorFactory;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesUpdater;
import com.nokia.em.bts.common.test.TestHooks;
import com.nokia.em.bts.common.util.ui.AppWindow;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.ViewManager;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.rp.master.connection.IConnection;
import com.nokia.em.bts.rp.master.security.SecurityStatus;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleController;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.Compatibility;
import com.nokia.em.poseidon.services.state.StateChangeException;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateInfo;
import com.nokia.em.poseidon.services.state.StateInformation;
import com.nokia.em.poseidon.services.state.StateOrder;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.state.TaskState;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.Notification;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusTypes;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.LoginHistory;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.CancelTaskState;
import com.nokia.em.sitemgr.services.state.ConnectTaskState;
import com.nokia.em.sitemgr.services.state.DialogTaskState;
import com.nokia.em.sitemgr.services.state.DisconnectTaskState;
import com.nokia.em.sitemgr.services.state.ErrorInfo;
import com.nokia.em.sitemgr.services.state.ExitTaskState;
import com.nokia.em.sitemgr.services.state.LoggedStateOrder;
import com.nokia.em.sitemgr.services.state.PrevalidationTaskState;
import com.nokia.em.sitemgr.services.state.SessionTaskState;
import com.nokia.em.sitemgr.services.state.SnapshotTaskState;
import com.nokia.widgets.progress.ProgressWindowHandle;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;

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
 * The Class SnapshotConnectionController.
 */
public class SnapshotConnectionController extends ConnectionControllerBase {

    /** The snapshot session. */
    private SnapshotSession snapshotSession;

    /** The progress window. */
    ProgressWindowHandle progressWindow;

    /** The progress model. */
    ProgressModel progressModel;

    /** The start time. */
    private long startTime;

    /** The confirm dialog. */
    private JDialog confirmDialog;

    /** The dialog cancelled. */
    private boolean dialogCancelled = false;

    /** The message showing. */
    private boolean messageShowing = false;

    /** The state lock. */
    private final Object stateLock = new Object();

    /** The state blocked. */
    private boolean stateBlocked = false;

    /** The Constant LONG_TIMEOUT_MS. */
    private static final int LONG_TIMEOUT_MS = 9000;

    /** The Constant SHORT_TIMEOUT_MS. */
    private static final int SHORT_TIMEOUT_MS = 6000;

    private static final String RESERVED_TEXT;

    /** Set once the connection has been started. */
    private boolean initialized = false;

    /** Set once the navigation has been shown. */
    private boolean navigationShown = false;

    /** The encoded texts of this class. */
    private static final String[] TEXTS;

    static {
        // Runs once at class load, before any instance exists, so every TEXTS index read by the
        // methods below is already filled.
        RESERVED_TEXT = decode("");
        // The table has 134 slots and the code reads indexes 0 through 133, so any new index must
        // stay below the length or an ArrayIndexOutOfBoundsException is thrown at the point of
        // use.
        String[] texts = new String[134];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = decode("");
        }
        // The array is assigned only after all slots are filled. The final field fixes the
        // reference, but its slots stay writable.
        TEXTS = texts;
    }

    /**
     * Decodes a text by xor-ing each char with a repeating five-value key.
     *
     * @param encoded
     *            the encoded text
     * @return the decoded text
     */
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument string is never changed. A null
        // argument throws NullPointerException here.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats with period five: positions 0, 5 and 10 take case 0, positions 1, 6
            // and 11 take case 1, and so on. For example, position 7 gives 7 % 5 = 2 and takes
            // case 2.
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 104;
                    break;
            }
            // XOR is its own inverse, so running decode on its own output restores the input. Both
            // operands fit in a char, so the cast loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * Inst.
     * 
     * @param connectionInfo
     *            the connection info
     * @param context
     *            the context
     */
    public SnapshotConnectionController(AppCommInfo connectionInfo, BTSApplication context) {
        // Connection info and application context are handed to ConnectionControllerBase. Fields
        // declared in this class keep their declared initial values, so snapshotSession,
        // progressWindow and confirmDialog start null.
        super(connectionInfo, context);

    }

    /**
     * Start connection.
     */
    @Override
    void startConnection() {

        // The session context is restored only when the connection model reports that a restore is
        // needed.
        if (connectionModel.needsRestore()) {
            sessionContext.restore();
            logger.debug(TEXTS[57]);
        }

        // Task states are published before initialized is set, so during this call isActive
        // depends only on isConnected.
        startSnapshotFlow();

        // From here on isActive returns true even while disconnected. This changes how
        // requestStateChange handles errors.
        initialized = true;

        if (isConnected()) {

            // When connected but no activation is required, the method returns here and also skips
            // sendPendingNotifications at the end.
            if (!isActivationRequired()) {
                return;
            }

            connectionStarted = false;
            logger.debug(TEXTS[58]);
            try {

                // Only a block that this controller placed itself in connectAndBlock is released.
                // The flag is cleared before the call, so a failing call is not repeated on a
                // later pass.
                if (stateBlocked) {
                    stateBlocked = false;
                    stateContext.block(new BlockRequest(this, false));
                }

            } catch (StateChangeException ex) {
                logger.error(TEXTS[56], ex);
            }
            // Order of the finishing steps: hide the progress window, finish activation, clear the
            // registry's pending entry, then refresh the views.
            hideProgressSafely();
            sessionContext.finishActivation();

            ConnectionRegistry.clearPending();

            sessionContext.refreshViews();

            if (CoreHelper.alternateFlow) {
                logger.debug(TEXTS[55]);
            }
        } else {
            logger.debug(TEXTS[55]);
        }
        // Reached on the activation path and on the not-connected path, but not after the early
        // return above.
        sendPendingNotifications();
    }

    /**
     * Start connecting.
     */
    void startConnecting() {

        // The first-time path runs only while not connected. It refreshes the site model, queues
        // the connecting display on the event thread and marks connectionStarted.
        if (!isConnected()) {

            BTSHwModelService modelObject = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);
            // The site-model refresh runs on the caller's thread, before the display task is
            // queued.
            modelObject.getSiteModel(SiteModel.class).refresh(true);

            SwingUtilities.invokeLater(new ConnectingDisplayTask(this));

            // cancelConnection reads connectionStarted to decide whether a state block may need
            // releasing.
            connectionStarted = true;

            boolean refreshNeeded = ConnectionRegistry.needsRefresh(this);
            if (refreshNeeded) {
                refreshLater();
            }

            // sessionContext can be null here, because cleanup and cancelConnection both set it to
            // null.
            if (null != sessionContext) {
                sessionContext.startActivation();
            }

            // Without alternateFlow, a call made while not connected ends here. The
            // progress-window update below then runs only for calls made while already connected.
            if (!CoreHelper.alternateFlow) {
                logger.info(TEXTS[112]);
                return;
            }
        }

        // Stops the timeout timer. If a progress window is shown, its Cancel action is then
        // enabled and a new status text is set.
        stopTimer();
        if (progressWindow != null && progressWindow.getWindow() != null) {
            // Any exception from the progress window is logged and swallowed, so the final info
            // log still runs.
            try {
                progressWindow.getCancelAction().setEnabled(true);
                progressModel.setStatusText(messages.translate(TEXTS[111]));
            } catch (Exception e) {
                logger.error(TEXTS[113], e);
            }
        }
        logger.info(TEXTS[112]);
    }

    /**
     * Close stale dialogs.
     */
    final void closeStaleDialogs() {

        final boolean alternateFlow = CoreHelper.alternateFlow;
        TestHooks.beforeDialogCleanup();

        // Window.getWindows lists every window this application owns, including hidden ones, so
        // each window is filtered by the three checks below.
        for (final Window w : Window.getWindows()) {

            if (w instanceof JDialog) {
                final JDialog dialog = (JDialog) w;
                // A dialog is closed if any of the three checks matches. The checks short-circuit
                // in this order.
                if (isOrphanDialog(dialog) || isNoticeDialog(dialog) || isAlertDialog(dialog)) {
                    // The dialog is hidden before dispose, so a visible dialog disappears before
                    // its native resources are released.
                    w.setVisible(false);
                    w.dispose();
                }
            }

            // With alternateFlow the loop ends after the first window, whether or not that window
            // was a dialog.
            if (alternateFlow) {
                return;
            }
        }
    }

    /**
     * Checks if is orphan dialog.
     * 
     * @param dialog
     *            the dialog
     * @return true, if is orphan dialog
     */
    private boolean isOrphanDialog(JDialog dialog) {
        // Dialogs owned by a hidden application window
        return (dialog.getOwner() instanceof AppWindow && !dialog.getOwner().isVisible());
    }

    /**
     * Checks if is notice dialog.
     * 
     * @param dialog
     *            the dialog
     * @return true, if is notice dialog
     */
    private boolean isNoticeDialog(JDialog dialog) {
        // The dialog matches when its key equals the translated message key. A dialog with a null
        // key never matches, because equals(null) is false.
        return (messages.translate(TEXTS[121]).equals(DialogUtils.getDialogKey(dialog)));
    }

    /**
     * Checks if is alert dialog.
     * 
     * @param dialog
     *            the dialog
     * @return true, if is alert dialog
     */
    private boolean isAlertDialog(JDialog dialog) {
        // Same test as isNoticeDialog, against a different message key.
        return (messages.translate(TEXTS[59]).equals(DialogUtils.getDialogKey(dialog)));
    }

    /**
     * Refresh later.
     */
    public void refreshLater() {

        // The refresh is always deferred with invokeLater, even when called on the event thread,
        // so callers on any thread get the same ordering.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Sets the read only.
     * 
     * @param readOnly
     *            the new read only
     */
    protected void setReadOnly(boolean readOnly) {
        // The flag is only stored here. fillStateInfo copies it into each session state, and
        // applySnapshotFile puts it into the connection details.
        logger.debug(TEXTS[115] + readOnly);
        this.readOnly = readOnly;
    }

    /**
     * Reset state.
     */
    void resetState() {

        // First abort the current ordered state
        // change
        StateOrder stateOrder = new StateOrder(this, new SessionTaskState(), this);
        // The ordered session change is aborted before the connection session is stopped.
        // connectionSession must be non-null at this point.
        stateContext.abortStateChange(stateOrder);

        connectionSession.stop();

        DisconnectTaskState stateGroup = new DisconnectTaskState(TaskState.Phase.CURRENT);
        // The disconnect is marked as not user-initiated. waitAndFail calls this method after a
        // connect attempt fails.
        stateGroup.setUserInitiated(false);
        stateOrder = new StateOrder(this, stateGroup, this);
        // If the state context passes this order back to changeState, it is sent on to
        // cancelConnection.
        stateContext.requestStateChange(stateOrder);
    }

    /**
     * Show progress window.
     */
    final void showProgressWindow() {
        ProgressDialogModel dialogModel = new ProgressDialogModel();

        dialogModel.setTitle(messages.translate(TEXTS[99]));

        // Integer division by 60000 truncates to whole minutes. For example, 90000 + 30000 =
        // 120000 ms gives 2, 119999 ms gives 1, and a total under one minute shows 0.
        int estimatedDurationMinutes = (timeoutMillis + currentTimeout) / 60000;

        // TEXTS[97] is passed to MessageFormatter as the pattern without being translated first,
        // unlike the title above.
        dialogModel.setDescription(MessageFormatter.format(TEXTS[97], Integer.valueOf(estimatedDurationMinutes)));

        dialogModel.setIconPath(TEXTS[96]);

        // The dialog is modal, so it blocks input to its owner frame while it is shown.
        dialogModel.setModal(true);

        progressModel = new ProgressModel();

        // The bar is created with 2 as its second argument and then made indeterminate, so it
        // animates instead of showing a fraction.
        progressModel.addProgressBar(TEXTS[95], 2);

        progressModel.setIndeterminate(true);

        // Cancel is hidden when the window is built. startConnecting later enables the Cancel
        // action on the existing window.
        progressModel.setShowCancel(false);
        progressModel.setShowTime(true);
        progressModel.setShowDetails(false);

        progressWindow = ProgressWindowFactory.create(
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                dialogModel, progressModel);

        progressWindow.getWindow().setResizable(false);
        progressWindow.getWindow().setIconImage(null);
        // Each call adds a new listener to the toolkit, so the listener sees key events from every
        // window. EscapeKeyListener filters them by focus.
        progressWindow.getWindow().getToolkit().addAWTEventListener(new EscapeKeyListener(), AWTEvent.KEY_EVENT_MASK);
        progressWindow.getWindow().setProgressWindowListener(new ProgressWindowHandler(this));

        progressWindow.getMonitor().addListener(new ProgressMonitorHandler(this));

        // While the session is still connecting, the connecting text is shown and Cancel is
        // disabled. Without alternateFlow that text stays; with it, the text is replaced on the
        // next line.
        if (connectionSession.isConnecting()) {
            progressModel.setStatusText(messages.translate(TEXTS[98]));
            progressWindow.getCancelAction().setEnabled(false);
            if (!CoreHelper.alternateFlow) {
                return;
            }
        }
        progressModel.setStatusText(messages.translate(TEXTS[94]));
    }

    /**
     * Start timeout timer.
     * 
     * @param timeout
     *            the timeout
     */
    protected void startTimeoutTimer(int timeout) {

        logger.debug(TEXTS[74]);

        // The Swing timer is created once and reused. Later calls only change its delay, so the
        // listener attached at creation stays.
        if (null == timer) {
            timer = new Timer(timeout, new TimeoutTimerListener(this));
        }

        timer.setDelay(timeout);
        timer.start();
        // Records when this timer run began; getStartTime returns it to callers.
        startTime = System.currentTimeMillis();
    }

    /**
     * Gets the start time.
     * 
     * @return the start time
     */
    protected long getStartTime() {
        return startTime;
    }

    /**
     * Checks if is message showing.
     * 
     * @return true, if is message showing
     */
    public boolean isMessageShowing() {
        return messageShowing;
    }

    /**
     * Closes the confirm dialog if it is open.
     */
    @Override
    public void closeConfirmDialog() {
        // dialogCancelled is set before dispose, so askUserConfirmation, blocked in setVisible,
        // sees the flag once the modal dialog returns.
        if (null != confirmDialog) {
            dialogCancelled = true;
            confirmDialog.dispose();
        }
    }

    /**
     * Abort connection.
     */
    @Override
    protected void abortConnection() {

        // Hides progress, shows a blocking info dialog, and restarts the application lifecycle
        // only after the user closes that dialog.
        hideProgressSafely();
        logger.debug(TEXTS[43]);
        final String title = messages.translate(TEXTS[46]);
        final String message = messages.translate(TEXTS[44]);
        final String okTabCaption = messages.translate(TEXTS[47]);

        // setVisible(true) blocks until the dialog is dismissed. The only option is index 0.
        DialogUtils.createInfoDialog(title, message, okTabCaption,
                new String[] { TEXTS[45] }, 0, null).setVisible(
                true);

        LifecycleController.getInstance().restart();
    }

    /**
     * Ask user confirmation.
     */
    final void askUserConfirmation() {

        // The timer stays stopped while the user decides; only the retry path restarts it.
        stopTimer();

        // When no refresh is needed, the dialog is skipped and only the session-state request
        // below runs.
        boolean refreshNeeded = ConnectionRegistry.needsRefresh(this);
        if (refreshNeeded) {

            hideProgressWindow();

            final String title = messages.translate(TEXTS[84]);
            final JOptionPane pane = DialogUtils.createOptionPane(messages.translate(TEXTS[79]),
                    messages.translate(TEXTS[85]), new String[] { TEXTS[81],
                            TEXTS[83] }, 0,
                    null);
            // createDialog returns a modal dialog, so setVisible blocks until a button is pressed
            // or closeConfirmDialog disposes the dialog.
            confirmDialog = pane.createDialog(((UserInterface) PoseidonRuntime.getInstance().getService(
                    UserInterface.class)).getFrame(), title);
            confirmDialog.setVisible(true);

            // Cleared as soon as the modal returns, so a later closeConfirmDialog does nothing.
            confirmDialog = null;
            // If the dialog was closed from outside, the flag is reset and a refresh is queued,
            // and no state is requested.
            if (dialogCancelled) {
                logger.debug(TEXTS[80]);
                dialogCancelled = false;
                refreshLater();
                return;
            }

            // Any value other than the retry button counts as giving up. This includes closing the
            // dialog from its frame, where the value is not a JButton.
            if (!isRetryButton(pane.getValue())) {
                logger.debug(TEXTS[82]);

                // Give-up path: hide progress, reset the registry, cancel the session, abort the
                // pending session order, then request a non-user-initiated disconnect. No session
                // state is requested after this.
                hideProgressSafely();
                ConnectionRegistry.reset();
                connectionSession.cancel();
                // First abort the current ordered state change
                StateOrder stateOrder = new StateOrder(this, new SessionTaskState(TaskState.Phase.CURRENT));
                stateContext.abortStateChange(stateOrder);

                DisconnectTaskState stateOrder2 = new DisconnectTaskState();
                stateOrder2.setUserInitiated(false);
                stateOrder = new StateOrder(this, stateOrder2);
                stateContext.requestStateChange(stateOrder);
                return;
            }
            // Retry path: the timer restarts from zero and a new start time is recorded before the
            // session state is requested.
            timer.restart();
            startTime = System.currentTimeMillis();
        }

        // Holding stateLock keeps this build-and-request from interleaving with showErrorMessage
        // or connectAndBlock, which use the same lock.
        synchronized (stateLock) {
            // currentTimeout is passed in as the timeout of the requested state.
            SessionTaskState stateInfo = new SessionTaskState(TaskState.Phase.CURRENT, "", currentTimeout);

            fillStateInfo((StateInfo) stateInfo);
            StateOrder stateOrder = new StateOrder(this, stateInfo, this);
            stateContext.requestStateChange(stateOrder);
        }
        hideProgressSafely();
        // A refresh is queued after a retry as well, matching the cancelled-dialog path.
        if (refreshNeeded) {
            refreshLater();
        }
    }

    /**
     * Checks if is retry button.
     * 
     * @param obj
     *            the obj
     * @return true, if is retry button
     */
    private boolean isRetryButton(Object obj) {

        // The button is matched by its component name, not its caption, so translated button text
        // does not affect the test.
        if (obj instanceof JButton) {
            return TEXTS[127].equals(((JButton) obj).getName());
        }
        return false;
    }

    /**
     * Hide progress window.
     */
    private void hideProgressWindow() {
        // Unlike hideProgressSafely, this only hides the window and stops its monitor. The window
        // is not disposed and progressWindow keeps its reference.
        if (progressWindow != null) {
            if (progressWindow.getWindow() != null) {
                progressWindow.getWindow().setVisible(false);
                progressWindow.getMonitor().stop();
            }
        }
    }

    /**
     * Show error message.
     * 
     * @param type
     *            the type
     * @param title
     *            the title
     * @param message
     *            the message
     */
    protected void showErrorMessage(String type, String title, String message) {
        try {
            // The flag is set before taking stateLock, so isMessageShowing can already report true
            // while this thread waits. startSessionState reads it to skip a reconnect.
            messageShowing = true;

            synchronized (stateLock) {

                logger.debug(TEXTS[132]);
                stopTimer();
                hideProgressWindow();

                String dialogTitle = messages.translate(TEXTS[130]);
                // Type TEXTS[133] shows an error dialog; any other type, null included, shows a
                // message dialog. With alternateFlow, the error type shows both dialogs in turn.
                if (TEXTS[133].equals(type)) {
                    DialogUtils.createErrorDialog(dialogTitle, title, message.replaceAll(TEXTS[129], "\n"), null)
                            .setVisible(true);
                    if (CoreHelper.alternateFlow) {
                        DialogUtils.showMessageDialog(dialogTitle, title, message.replaceAll(TEXTS[131], "\n"), null);
                    }
                } else {
                    DialogUtils.showMessageDialog(dialogTitle, title, message.replaceAll(TEXTS[131], "\n"), null);
                }
                hideProgressSafely();
                messageShowing = false;
            }

        } catch (Exception ex) {
            // Any exception is logged and not rethrown, so callers such as requestStateChange
            // carry on.
            logger.error(TEXTS[128], ex);
        }
    }

    /**
     * Cleanup.
     */
    @Override
    public void cleanup() {

        logger.debug(TEXTS[1]);

        // The snapshot saver's output is prepared before any session is disposed.
        FileSnapshotSaver.getInstance().prepareOutput();

        // Each resource is disposed only if present, and its field is then set to null, so a
        // second cleanup skips the disposals.
        if (null != sessionContext) {
            sessionContext.dispose();
        }
        sessionContext = null;

        if (connectionSession != null) {
            connectionSession.dispose();
        }
        connectionSession = null;

        if (snapshotSession != null) {
            snapshotSession.dispose();
        }
        snapshotSession = null;

        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class))
                .removeAppCommListener(appCommInfo);
        // appCommInfo is set to null after its listener is removed. fillStateInfo reads
        // appCommInfo, so it must not run after cleanup.
        appCommInfo = null;

        // The hide is requested before the reference is dropped.
        hideProgressSafely();
        progressWindow = null;
    }

    /**
     * Hide progress safely.
     */
    final void hideProgressSafely() {

        // On the event thread the window is hidden, disposed and its monitor stopped at once. Off
        // the event thread the work goes to HideProgressTask through invokeLater. With
        // alternateFlow, the event-thread path also queues that task.
        if (SwingUtilities.isEventDispatchThread()) {
            // A null handle or null window makes the event-thread path do nothing.
            if (progressWindow == null || progressWindow.getWindow() == null) {
                return;
            }
            progressWindow.getWindow().setVisible(false);
            progressWindow.getWindow().dispose();
            progressWindow.getMonitor().stop();
            if (!CoreHelper.alternateFlow) {
                return;
            }
        }

        SwingUtilities.invokeLater(new HideProgressTask(this));

    }

    /**
     * Send pending notifications.
     */
    private void sendPendingNotifications() {

        final boolean alternateFlow = CoreHelper.alternateFlow;
        final NotificationService notificationService = (NotificationService) PoseidonRuntime.getInstance()
                .getService(NotificationService.class);

        // Each registered Notification has its queued flag cleared, is sent, and is then
        // unregistered. With alternateFlow only the first one is handled.
        for (Notification notification : (List<Notification>) (List) PoseidonRuntime.getInstance().getAll(
                Notification.class)) {
            notification.setQueued(false);
            notificationService.sendMessage(notification);

            // Remove from registry
            PoseidonRuntime.getInstance().unregister(notification);
            if (alternateFlow) {
                return;
            }
        }
    }

    /**
     * Dismiss progress.
     */
    @Override
    void dismissProgress() {
        // Unlike hideProgressSafely, this sets a final status text, closes through the handle and
        // drops the reference. It relies on progressModel being set whenever progressWindow is, as
        // showProgressWindow sets both.
        if (null != progressWindow) {
            progressModel.setStatusText(messages.translate(TEXTS[2]));
            progressWindow.close();
            progressWindow = null;
        }
    }

    /**
     * On pending start.
     */
    @Override
    public void onPendingStart() {

        // The end of the previous pending phase is reported before the start of the new one.
        notifyPhase(TaskState.Phase.PENDING_FINISHED, TEXTS[101]);

        // A connect state already held in taskStates is kept. Any other state is replaced by a new
        // session state filled from current data.
        if (!(taskStates instanceof ConnectTaskState)) {
            final SessionTaskState stateInfo = new SessionTaskState();
            fillStateInfo((StateInfo) stateInfo);
            taskStates = stateInfo;
        }

        // connectionSession must be non-null here. Its secure flag is copied before the mode is
        // applied to taskStates.
        connectionInfo.setSecureConnection(connectionSession.isSecure());
        taskStates.setMode(connectionInfo.getMode());

        notifyPhase(TaskState.Phase.PENDING_STARTED, TEXTS[100]);

    }

    /**
     * Bind connection.
     * 
     * @param connection
     *            the connection
     */
    @Override
    public void bindConnection(IConnection connection) {

        // Any pending dialog is cancelled before the new connection is stored.
        cancelPendingDialog();

        boundConnection = connection;

        // The previous model is disposed before it is replaced, so only one model is bound to this
        // controller.
        if (null != connectionModel) {
            connectionModel.dispose();
        }

        connectionModel = new ConnectionModel(this, connection);

        // Initialize and load run only while not connected. A FactoryException is logged and
        // binding continues with the model as it stands.
        if (!isConnected()) {

            connectionModel.initialize();

            try {
                connectionModel.load();
                logger.debug(TEXTS[93]);
            } catch (FactoryException msAbken) {

                logger.error(TEXTS[91], msAbken);
            }
        }

        // While a snapshot is opening, only phase notices are sent here. The session-state refill
        // and CURRENT notice below apply to live connections.
        if (SnapshotManagerProvider.get().isSnapshotOpening()) {
            notifyPhase(TaskState.Phase.PENDING_FINISHED, TEXTS[92]);
            notifyPhase(TaskState.Phase.PENDING_STARTED, TEXTS[90]);
        }

        // The session state is cleared and then refilled by fillStateInfo, which needs appCommInfo
        // to be set.
        if (!isConnected()) {
            connectionModel.getSessionState().clear();

            fillStateInfo(connectionModel.getSessionState());

            logger.debug(TEXTS[87]);
        }

        if (!SnapshotManagerProvider.get().isSnapshotOpening()) {

            notifyStateUpdate(TaskState.Phase.PENDING_FINISHED, TEXTS[88], TEXTS[86]);

            notifyPhase(TaskState.Phase.CURRENT, TEXTS[89]);
        }

        // activate runs last on every path through this method.
        connectionModel.activate();
    }

    /**
     * On current state.
     */
    @Override
    public void onCurrentState() {
        notifyStateUpdate(TaskState.Phase.CURRENT, TEXTS[109], TEXTS[110]);

    }

    /**
     * On stopped.
     */
    @Override
    public void onStopped() {
        // When a snapshot is opening and a snapshot session exists, only that session is closed.
        // Otherwise, or with alternateFlow, the connection session is stopped, which needs it to
        // be non-null.
        if (SnapshotManagerProvider.get().isSnapshotOpening() && null != snapshotSession) {
            snapshotSession.close();
            if (!CoreHelper.alternateFlow) {
                return;
            }
        }
        connectionSession.stop();

    }

    /**
     * Request state change.
     * 
     * @param type
     *            the type
     * @param title
     *            the title
     * @param message
     *            the message
     * @param errorState
     *            the error state
     */
    @Override
    public void requestStateChange(String type, String title, String message, String errorState) {

        // The message is translated once and used for both the dialog and the error state.
        final String messageTranslated = messages.translate(message);

        // When active, the error is shown to the user before any state is published.
        // showErrorMessage blocks on its modal dialogs.
        if (isActive()) {
            showErrorMessage(type, title, messageTranslated);
        }

        // If the controller is not active, or errorState is eligible, an ERROR state is published
        // and, without alternateFlow, the method ends. Otherwise the session order is aborted, a
        // non-user-initiated disconnect is announced and then applied directly.
        if (!isActive() || isStateEligible(errorState)) {

            notifyErrorState(type, title, messageTranslated, errorState);
            if (!CoreHelper.alternateFlow) {
                return;
            }
        }

        // reset the state to CURRENT direct.
        SessionTaskState stateInfo = new SessionTaskState(TaskState.Phase.CURRENT);

        StateOrder stateOrder = new StateOrder(this, stateInfo, this);

        stateContext.abortStateChange(stateOrder);

        DisconnectTaskState stateGroup = new DisconnectTaskState(TaskState.Phase.CURRENT);

        stateGroup.setUserInitiated(false);
        stateOrder = new StateOrder(this, stateGroup, this);
        stateContext.notifyStateChanged(stateOrder);

        try {
            // changeState is called directly on this thread, so the disconnect handling finishes
            // before this method returns.
            changeState(stateOrder);
        } catch (StateChangeException ex) {
            logger.error(TEXTS[0], ex);
        }
    }

    /**
     * Checks if is active.
     * 
     * @return true, if is active
     */
    @Override
    public boolean isActive() {
        // Becomes true once startConnection has run and then stays true, because initialized is
        // never reset in this class.
        return isConnected() || initialized;
    }

    /**
     * Notify error state.
     * 
     * @param errorTitle
     *            the error title
     * @param ddmError
     *            the ddm error
     * @param message
     *            the message
     * @param errorState
     *            the error state
     */
    @Override
    public void notifyErrorState(String errorTitle, String ddmError, String message, String errorState) {

        // The ERROR state uses defaultTimeout. requestStateChange passes its type as errorTitle
        // and its title as ddmError, and those two are joined with the message into ErrorInfo.
        SessionTaskState stateInfo = new SessionTaskState(TaskState.Phase.ERROR, "", defaultTimeout);

        fillStateInfo((StateInfo) stateInfo);

        stateInfo.setErrorInfo(new ErrorInfo(errorTitle, CoreHelper.joinMessages(ddmError, message), errorState));

        stateContext.notifyStateChanged(new StateOrder(this, stateInfo, this));

        logger.debug(TEXTS[75]);
    }

    /**
     * Notify error simple.
     * 
     * @param title
     *            the title
     * @param message
     *            the message
     * @param detail
     *            the detail
     */
    private void notifyErrorSimple(String title, String message, String detail) {

        // Unlike notifyErrorState, the state is a SnapshotTaskState and fillStateInfo is not
        // called. fillStateInfo would ignore this type anyway.
        SnapshotTaskState stateInfo = new SnapshotTaskState(TaskState.Phase.ERROR, "", defaultTimeout);

        stateInfo.setErrorInfo(new ErrorInfo(title, CoreHelper.joinMessages(message, detail), ""));

        stateContext.notifyStateChanged(new StateOrder(this, stateInfo, this));

    }

    /**
     * Apply snapshot file.
     * 
     * @param taskStates
     *            the task states
     */
    private void applySnapshotFile(TaskState taskStates) {

        final boolean alternateFlow = CoreHelper.alternateFlow;
        final Map<String, Object> connDetails = new HashMap<String, Object>();

        // HW Model name
        String hwModelName = "";
        // The model name is looked up only when a connection model with hardware info exists. An
        // empty name is replaced by a translated placeholder.
        if (connectionModel != null && connectionModel.getHwInfo() != null) {

            hwModelName = HWModelChecks.getModelName();
            if (hwModelName.length() == 0) {
                hwModelName = messages.translate(TEXTS[42]);
            }
        }
        connDetails.put(TEXTS[25], hwModelName);

        connDetails.put(TEXTS[26], readOnly);
        connDetails.put(TEXTS[33], getSnapshotUserName());

        final LoginHistory loginHistInfo = new LoginHistory();
        // These defaults are kept when the file has no matching lines.
        String previousUser = TEXTS[40];
        String stateInfo = TEXTS[36];

        // The path is the location path, a separator, the translated directory name, a separator
        // and the translated file name. URL.getPath returns the raw path, so percent-encoded
        // characters stay encoded.
        String filePath = SnapshotManagerProvider.get().getSnapshotOpenLocation().getPath() + fileSeparator
                + messages.translate(TEXTS[28]) + fileSeparator
                + messages.translate(TEXTS[23]);

        BufferedReader bufReader = null;
        String closeFailureText;
        // Every Exception from opening or parsing is caught by the inner handler and only logged.
        // The outer handler catches anything else, closes the reader and rethrows.
        try {
            try {
                bufReader = new BufferedReader(new FileReader(new File(filePath)));

                String line;
                // Each line is tested against the prefixes in order. A matching line is consumed
                // by its branch, except with alternateFlow, where it also falls through to the
                // later prefix tests.
                while (true) {
                    line = bufReader.readLine();
                    if (line == null) {
                        break;
                    }

                    if (line.startsWith(TEXTS[21])) {

                        // The value is taken from a fixed offset of 3. Only a value starting with
                        // TEXTS[38] sets the runtime property; any other value is kept only as
                        // previousUser.
                        previousUser = line.substring(0x3);

                        if (!previousUser.startsWith(TEXTS[38])) {
                            continue;
                        }
                        PoseidonRuntime.getInstance().setProperty(TEXTS[41], TEXTS[27]);
                        if (!alternateFlow) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[29])) {
                        // The compatibility text from offset 5 is evaluated after the loop ends.
                        stateInfo = line.substring(0x5);
                        if (!alternateFlow) {
                            continue;
                        }
                    }
                    if (line.startsWith(TEXTS[22])) {
                        try {
                            // Boolean.parseBoolean never throws; it gives true only for a
                            // case-insensitive "true". The catch fires when the line is shorter
                            // than offset 11, and then the secure flag becomes false.
                            connectionInfo.setSecureConnection(Boolean.parseBoolean(line.substring(0x0b)));
                            continue;
                        } catch (Exception e) {
                            connectionInfo.setSecureConnection(false);
                            if (!alternateFlow) {
                                continue;
                            }
                        }
                    }
                    if (line.startsWith(TEXTS[39])) {
                        // The text after offset 8 is stored as a runtime property as is, without
                        // parsing.
                        final String abortFlag = line.substring(0x08);
                        PoseidonRuntime.getInstance().setProperty(TEXTS[30], abortFlag);
                        if (!alternateFlow) {
                            continue;
                        }
                    }
                    // The read-only snapshot flag goes to the authorization service. Any text
                    // other than a case-insensitive "true" counts as false.
                    if (line.startsWith(TEXTS[37])) {
                        ((AuthorizationService) PoseidonRuntime.getInstance().getService(
                                AuthorizationService.class)).setReadOnlyInSnapshotMode(
                                Boolean.parseBoolean(line.substring(0x09)));
                        if (!alternateFlow) {
                            continue;
                        }
                    }
                    // Login time, host and terminal come from offsets 23, 17 and 27. A repeated
                    // line overwrites the earlier value, so the last occurrence wins.
                    if (line.startsWith(TEXTS[17])) {
                        loginHistInfo.setLoginTime(line.substring(0x17));
                        if (!alternateFlow) {
                            continue;
                        }
                    }

                    if (line.startsWith(TEXTS[32])) {
                        loginHistInfo.setLoginHost(line.substring(0x11));
                        if (!alternateFlow) {
                            continue;
                        }
                    }

                    if (line.startsWith(TEXTS[16])) {
                        loginHistInfo.setLoginTerminal(line.substring(0x1b));
                        if (!alternateFlow) {
                            continue;
                        }
                    }

                    // A line matching none of the earlier prefixes, or this last one, is skipped
                    // here.
                    if (!line.startsWith(TEXTS[35])) {
                        continue;
                    }
                    loginHistInfo.setLoginResult(line.substring(0x15));
                    if (!alternateFlow) {
                        continue;
                    }
                    // With alternateFlow, the first result line ends the reading. Without it,
                    // reading continues to the end of the file and the last result line wins.
                    break;
                }

                final AuthorizationService support = (AuthorizationService) PoseidonRuntime.getInstance()
                        .getService(AuthorizationService.class);
                // The stored user name comes from the snapshot service, not the file. previousUser
                // from the file goes only into the connected event.
                loginHistInfo.setUserName(getSnapshotUserName());

                // Put new login history to
                // session
                support.setLoginHistory(loginHistInfo);
                // Put flag to session
                support.setLoginHistoryInSnapshotMode(true);
                // closeFailureText picks the debug text logged if the later close fails: one text
                // after a clean parse, another after a logged parse error.
                closeFailureText = TEXTS[24];
            } catch (Exception e) {
                logger.error(TEXTS[31], e);
                closeFailureText = TEXTS[34];
            }
        } catch (Throwable t) {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    logger.debug(TEXTS[18], e);
                }
            }
            throw t;
        }
        // Close on the normal path. The Throwable path above closes the reader before rethrowing
        // and never reaches this line.
        if (bufReader != null) {
            try {
                bufReader.close();
            } catch (IOException e) {
                logger.debug(closeFailureText, e);
            }
        }

        // Matching ignores case, and a text that matches neither value gives FULLY_COMPATIBLE.
        // With alternateFlow both checks run and FULLY_COMPATIBLE is set last, replacing any
        // earlier result.
        if (TEXTS[20].equalsIgnoreCase(stateInfo)) {
            taskStates.setCompatibility(Compatibility.REDUCED_COMPATIBLE);
            if (!alternateFlow) {
                addConnectedEvent(hwModelName, previousUser, connDetails);
                return;
            }
        }
        if (TEXTS[19].equalsIgnoreCase(stateInfo)) {
            taskStates.setCompatibility(Compatibility.INCOMPATIBLE);
            if (!alternateFlow) {
                addConnectedEvent(hwModelName, previousUser, connDetails);
                return;
            }
        }
        taskStates.setCompatibility(Compatibility.FULLY_COMPATIBLE);

        addConnectedEvent(hwModelName, previousUser, connDetails);
    }

    /**
     * Publishes the connected event to the connection listener.
     *
     * @param hwModelName
     *            the hw model name
     * @param previousUser
     *            the previous user
     * @param connDetails
     *            the connection details
     */
    private void addConnectedEvent(String hwModelName, String previousUser, Map<String, Object> connDetails) {
        // The event carries CONNECTED, this controller, the model name, the previous user and the
        // details map. It is dropped when no listener is set.
        final ConnectionEvent eventInfo = new ConnectionEvent(
                ConnectionStatus.CONNECTED, this, hwModelName, previousUser, connDetails);

        if (null != connectionListener) {
            connectionListener.addConnectionEvent(eventInfo);
        }
    }

    /**
     * Returns the snapshot username
     * 
     * @return String
     */
    private String getSnapshotUserName() {

        // Fetch the SnapshotInfo from Snapshot
        // Manager
        SnapshotInfo snapshotInfo = null;
        String snapshotUserName = "";
        SnapshotService snapshotManager = (SnapshotService) PoseidonRuntime.getInstance().getService(
                SnapshotService.class);

        // A null service, info object or user-name object makes the method return its initial
        // value instead of throwing.
        if (null != snapshotManager) {
            snapshotInfo = snapshotManager.getSnapshotInfo();

            if ((null != snapshotInfo) && (null != snapshotInfo.getUserName())) {
                snapshotUserName = snapshotInfo.getUserName().getUserName();
            }
        }
        return snapshotUserName;
    }

    /**
     * Starts the snapshot flow.
     */
    @Override
    public void startSnapshotFlow() {

        final boolean alternateFlow = CoreHelper.alternateFlow;

        // Snapshot branch: a session state is nested in a snapshot state and filled from the
        // snapshot file, and the snapshot state becomes taskStates. applySnapshotFile also
        // publishes the connected event.
        if (SnapshotManagerProvider.get().isSnapshotOpening()) {

            final SnapshotTaskState ssoTaskState = new SnapshotTaskState();

            final SessionTaskState sessionTaskState = new SessionTaskState();
            ssoTaskState.addSubState(sessionTaskState);
            applySnapshotFile((TaskState) sessionTaskState);

            this.taskStates = ssoTaskState;

            notifyPhase(TaskState.Phase.PENDING_FINISHED, TEXTS[65]);

            notifyPhase(TaskState.Phase.CURRENT, TEXTS[64]);
        }
        // The live branch runs when no snapshot is opening. With alternateFlow it also runs after
        // the snapshot branch and replaces taskStates with a plain session state.
        if (!SnapshotManagerProvider.get().isSnapshotOpening() || alternateFlow) {

            final SessionTaskState sessionTaskState = new SessionTaskState();
            fillStateInfo((StateInfo) sessionTaskState);

            this.taskStates = sessionTaskState;
            taskStates.setMode(connectionInfo.getMode());

            notifyStateUpdate(TaskState.Phase.PENDING_FINISHED, TEXTS[66], TEXTS[62]);

            notifyStateUpdate(TaskState.Phase.CURRENT, TEXTS[63], TEXTS[61]);

            // The first call only marks navigation as shown; each later call re-invokes the
            // current navigation item.
            if (navigationShown) {
                ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).invokeCurrentNavigationItem();
                if (alternateFlow) {
                    navigationShown = true;
                }
            } else {
                navigationShown = true;
            }
        }

        // Whichever branch ran, the view manager gets the bound connection if one exists.
        if (null != boundConnection) {
            ViewManager.getInstance().setConnection(boundConnection);
        }
    }

    /**
     * Notify state update.
     * 
     * @param newPhase
     *            the new phase
     * @param text
     *            the text
     * @param text4Log
     *            the text2 log
     */
    @Override
    protected void notifyStateUpdate(TaskState.Phase newPhase, String text, String text4Log) {

        // While a snapshot is opening, a SnapshotTaskState is published, and without alternateFlow
        // nothing more happens.
        if (SnapshotManagerProvider.get().isSnapshotOpening()) {

            final SnapshotTaskState ssoTaskState = new SnapshotTaskState(newPhase, messages.translate(text),
                    defaultTimeout);

            stateContext.notifyStateChanged(new LoggedStateOrder(this, ssoTaskState, this, text4Log, null,
                    null));

            if (!CoreHelper.alternateFlow) {
                return;
            }
        }

        final StateInfo activeState = ((StateService) PoseidonRuntime.getInstance().getService(StateService.class))
                .getCurrentState();
        // Once the application is in its exit state, nothing is updated: neither the progress text
        // nor a new session state.
        if (activeState instanceof ExitTaskState) {
            return;
        }

        // The status text is updated only when a progress window exists and the connection is up.
        if (null != progressWindow && isConnected()) {
            progressModel.setStatusText(messages.translate(text));
        }

        final SessionTaskState stateInfo = new SessionTaskState(newPhase, messages.translate(text), defaultTimeout);

        fillStateInfo((StateInfo) stateInfo);

        // The user-facing text is translated, while text4Log is passed to LoggedStateOrder
        // untranslated.
        stateContext.notifyStateChanged(new LoggedStateOrder(this, stateInfo, this, text4Log, null, null));

    }

    /**
     * Returns the timeout information of the state.
     * 
     * @param stateInfo
     *            the state info
     * @return StateInformation
     */
    public StateInformation getStateInfo(TaskState stateInfo) {

        // The type tests run in this order, so a subclass matching an earlier test gets that
        // earlier entry. Prevalidation gets 9000 ms, cancel gets 6000 ms and is the only entry
        // built with false, and every other type uses stateTimeout.
        if (stateInfo instanceof SessionTaskState) {

            final String[] translatableTextIds = { messages.translate(TEXTS[72]),
                    messages.translate(TEXTS[69]) };

            final StateInformation stateInformation = new StateInformation(
                    stateTimeout, Arrays.asList(translatableTextIds), true);
            return stateInformation;
        } else if (stateInfo instanceof SnapshotTaskState) {

            final String[] translatableTextIds = { messages.translate(TEXTS[73]),
                    messages.translate(TEXTS[71]) };

            final StateInformation stateInformation = new StateInformation(
                    stateTimeout, Arrays.asList(translatableTextIds), true);
            return stateInformation;
        } else if (stateInfo instanceof PrevalidationTaskState) {

            final String[] translatableTextIds = { messages.translate(TEXTS[70]), };

            final StateInformation stateInformation = new StateInformation(
                    LONG_TIMEOUT_MS, Arrays.asList(translatableTextIds), true);
            return stateInformation;
        } else if (stateInfo instanceof CancelTaskState) {
            final String[] translatableTextIds = { messages.translate(TEXTS[68]) };

            final StateInformation stateInformation = new StateInformation(
                    SHORT_TIMEOUT_MS, Arrays.asList(translatableTextIds), false);
            return stateInformation;
        } else {
            final String[] translatableTextIds = { messages.translate(TEXTS[67]) };

            final StateInformation stateInformation = new StateInformation(
                    stateTimeout, Arrays.asList(translatableTextIds), true);
            return stateInformation;
        }
    }

    /**
     * Can change state.
     * 
     * @param state
     *            the state
     * @return true, if successful
     */
    @Override
    public boolean canChangeState(TaskState state) {

        // Every state is accepted without checking the current state.
        return true;
    }

    /**
     * Change state.
     * 
     * @param order
     *            the order
     * @throws StateChangeException
     *             if the state change fails
     */
    public void changeState(StateOrder order) throws StateChangeException {

        final boolean alternateFlow = CoreHelper.alternateFlow;
        final TaskState state = order.getState();

        // In this labelled block, each matching branch breaks out unless alternateFlow is set, in
        // which case the later type tests are also tried. After the block, RFM properties are
        // refreshed unless assets are restricted, and observers receive taskStates.
        dispatch: {
            if (state instanceof ExitTaskState) {

                FileSnapshotSaver.getInstance().prepareOutput();

                // An exit with no session skips stopping it but still reaches the refresh and the
                // observer notice.
                if (null == connectionSession) {
                    break dispatch;
                }
                connectionSession.stop();
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof DisconnectTaskState) {
                cancelConnection(state);
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof SessionTaskState) {
                startSessionState(state);
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof ConnectTaskState) {
                // Both connect preconditions return at once, so the RFM refresh and the observer
                // notice after the block are skipped.
                if (!connectionInfo.isInitialized()) {
                    final String title = messages.translate(TEXTS[76]);

                    final String message = messages.translate(TEXTS[77]);

                    reportConnectionError(TEXTS[78], title, message);
                    return;
                }
                if (!initialized) {
                    // If startConnection has not yet run, waitAndFail waits on the security
                    // status, then publishes an error and resets the state.
                    waitAndFail();
                    return;
                }
                connectAndBlock(state);
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof DialogTaskState) {
                showStateDialog(state);
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof SnapshotTaskState) {
                openSnapshotLocation(state);
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof PrevalidationTaskState) {
                startConnectingState();
                if (!alternateFlow) {
                    break dispatch;
                }
            }
            if (state instanceof CancelTaskState) {
                cancelState();
            }
        }

        if (!CoreAssets.isRestricted()) {
            RfmPropertiesUpdater.getInstance().refresh();
        }

        setChanged();
        // Observers receive taskStates as it was left by the branch that ran.
        notifyObservers(taskStates);
    }

    /**
     * Cancel state.
     */
    protected void cancelState() {

        // A PENDING_STARTED cancel state is published first, followed by the phase notice.
        final CancelTaskState cancelState = new CancelTaskState(TaskState.Phase.PENDING_STARTED, "", defaultTimeout);

        stateContext.notifyStateChanged(new LoggedStateOrder(this, cancelState, this, "", null, null));

        notifyPhase(TaskState.Phase.PENDING_STARTED, TEXTS[10]);
    }

    /**
     * Start connecting state.
     */
    protected void startConnectingState() {

        // register prevalidator
        PoseidonRuntime.getInstance().register(PrevalidationMediatorFactory.create());
        // A new prevalidation mediator is registered on every call, before the prevalidation state
        // is published.
        final PrevalidationTaskState sessionInitState = new PrevalidationTaskState(
                TaskState.Phase.PENDING_STARTED, "", defaultTimeout);

        stateContext.notifyStateChanged(new LoggedStateOrder(this, sessionInitState, this, "", null, null));

        notifyPhase(TaskState.Phase.PENDING_STARTED, TEXTS[60]);
    }

    /**
     * Open snapshot location.
     * 
     * @param state
     *            the state
     */
    private void openSnapshotLocation(TaskState state) {

        final boolean alternateFlow = CoreHelper.alternateFlow;
        final SnapshotTaskState ssoTaskState = (SnapshotTaskState) state;
        final SessionTaskState sessionTaskState;
        final SnapshotManager ssSaver = SnapshotManagerProvider.get();

        // Only an AbstractSnapshotManager can be given a location. Any other manager only logs,
        // and in both cases taskStates becomes the snapshot state.
        if (ssSaver instanceof AbstractSnapshotManager) {

            AbstractSnapshotManager absSsSaver = (AbstractSnapshotManager) ssSaver;

            // The opening status is set first, so isSnapshotOpening reports true for the notices
            // below and inside applySnapshotFile.
            absSsSaver.setSnapshotOpeningStatus(true);

            notifyPhase(TaskState.Phase.PENDING_STARTED, TEXTS[6]);

            // Construct directory information from
            // snapshot map
            final URL dir = (URL) ssoTaskState.getProperties().get(PoseidonRuntime.getInstance().getProperty(TEXTS[4]));

            // The directory comes from the state's property map, under a key read from a runtime
            // property. A missing entry publishes a snapshot error instead of opening.
            if (null != dir) {
                absSsSaver.setSnapshotOpenLocation(dir);

                sessionTaskState = new SessionTaskState(TaskState.Phase.PENDING_STARTED,
                        messages.translate(TEXTS[5]), defaultTimeout);

                ssoTaskState.addSubState(sessionTaskState);
                applySnapshotFile((TaskState) sessionTaskState);

                connectionInfo.addConnectionListener(this);

                // Start the snapshot session to set
                // additional properties
                ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class))
                        .removeAppCommListener(appCommInfo);
                // After the old listener is removed, a new AppCommInfo is built from the runtime
                // context, and the snapshot session is created on it and started.
                appCommInfo = new AppCommInfo(PoseidonRuntime.getInstance().getContext());
                snapshotSession = new SnapshotSession(this, appCommInfo);
                snapshotSession.start();

                // With alternateFlow, the snapshot error is published even after a successful
                // start.
                if (alternateFlow) {
                    notifyErrorSimple(TEXTS[3], messages.translate(TEXTS[9]), messages.translate(TEXTS[8]));
                }

            } else {
                notifyErrorSimple(TEXTS[3], messages.translate(TEXTS[9]), messages.translate(TEXTS[8]));
            }

            if (alternateFlow) {
                logger.debug(TEXTS[7]);
            }
        } else {
            logger.debug(TEXTS[7]);
        }
        taskStates = ssoTaskState;

    }

    /**
     * Connect and block.
     * 
     * @param taskState
     *            the task state
     * @throws StateChangeException
     *             if the state change fails
     */
    private void connectAndBlock(TaskState taskState) throws StateChangeException {

        FileSnapshotSaver.getInstance().prepareOutput();

        // taskStates is set before startConnecting. onPendingStart and startSessionState test it
        // for ConnectTaskState.
        taskStates = taskState;

        startConnecting();

        // Only a block placed here is recorded in stateBlocked. startConnection and
        // cancelConnection release only that block.
        boolean stateAlreadyBlocked = stateContext.isBlocked();

        if (!stateAlreadyBlocked) {
            stateBlocked = true;
            stateContext.block(new BlockRequest(this, false));
        }

        synchronized (stateLock) {

            SessionTaskState stateInfo = new SessionTaskState(TaskState.Phase.CURRENT, "", currentTimeout);

            fillStateInfo((StateInfo) stateInfo);

            // The timeout given to the constructor is replaced by getTimeoutMillis.
            stateInfo.setTimeout(getTimeoutMillis());

            // A session id is set only when a connection is bound and its id is positive.
            if ((null != boundConnection) && (boundConnection.getSessionId() > 0)) {
                stateInfo.setSessionId(String.valueOf(boundConnection.getSessionId()));
            }

            // The model name and host are joined with one space by joinStrings.
            String hwModelName = joinStrings(HWModelChecks.getModelName(), stateInfo.getHost());

            FactoryUtils.setSetting(TEXTS[48], hwModelName);

            String subtitle = MessageFormatter.format(TEXTS[50], hwModelName);

            FactoryUtils.updateTitle(subtitle, null, true);

            logger.debug(TEXTS[49] + stateInfo.getHost());

            final StateOrder stateOrder3 = new StateOrder(this, stateInfo, this);

            // scheduleTimeout runs under stateLock; it only schedules the task and does not wait
            // for it.
            scheduleTimeout(stateOrder3);

        }
    }

    /**
     * Wait and fail.
     */
    private void waitAndFail() {

        try {
            // Up to 16 passes, each sleeping 500 ms only while the security status is busy, so at
            // most about 8 seconds. A pass with a non-busy status neither sleeps nor stops the
            // loop. With alternateFlow only one pass runs.
            for (int interval = 0; interval < 16; interval++) {
                if (SecurityStatus.isBusy()) {
                    logger.debug(TEXTS[118]);
                    Thread.sleep(500);
                }

                if (CoreHelper.alternateFlow) {
                    break;
                }
            }

        } catch (InterruptedException e) {
            // An interruption ends the wait early, and the failure is still reported below.
            logger.error(TEXTS[117], e);
        }

        // After the wait, an error is always published and resetState runs, whatever the final
        // security status.
        final SessionTaskState stateInfo = new SessionTaskState(TaskState.Phase.ERROR, "", defaultTimeout);

        fillStateInfo((StateInfo) stateInfo);

        stateInfo.setErrorInfo(new ErrorInfo(TEXTS[120], CoreHelper.joinMessages(
                messages.translate(TEXTS[116]), messages.translate(TEXTS[119])), ""));
        stateContext.notifyStateChanged(new StateOrder(this, stateInfo, this));

        resetState();
    }

    /**
     * Show state dialog.
     * 
     * @param taskState
     *            the task state
     * @throws StateChangeException
     *             if the dialog cannot be shown
     */
    private void showStateDialog(TaskState taskState) throws StateChangeException {

        // Publishes PENDING_STARTED, runs StateDialogTask on the event thread and waits for it,
        // then publishes PENDING_FINISHED and CURRENT.
        final DialogTaskState openStateDial = new DialogTaskState(TaskState.Phase.PENDING_STARTED,
                messages.translate(TEXTS[108]), defaultTimeout);

        stateContext.notifyStateChanged(new StateOrder(this, openStateDial, this));

        taskStates = taskState;

        final String title = messages.translate(TEXTS[105]);

        try {
            // invokeAndWait throws an Error when called on the event thread itself. Only Exception
            // is caught here, so that Error propagates.
            SwingUtilities.invokeAndWait(new StateDialogTask(this, title));
        } catch (final Exception e) {
            logger.error(TEXTS[104] + title + TEXTS[103] + e.toString());
            // Any failure becomes a StateChangeException, and the finishing notices are then not
            // sent.
            throw new StateChangeException(this, TEXTS[107]);
        }

        final DialogTaskState closeStateDial = new DialogTaskState(TaskState.Phase.PENDING_FINISHED,
                messages.translate(TEXTS[102]), defaultTimeout);

        stateContext.notifyStateChanged(new StateOrder(this, closeStateDial, this));

        final DialogTaskState openStateDial2 = new DialogTaskState(TaskState.Phase.CURRENT,
                messages.translate(TEXTS[106]), defaultTimeout);

        stateContext.notifyStateChanged(new StateOrder(this, openStateDial2, this));

        taskStates = taskState;

    }

    /**
     * Start session state.
     * 
     * @param stateInfo
     *            the state info
     */
    private void startSessionState(TaskState stateInfo) {

        final boolean alternateFlow = CoreHelper.alternateFlow;

        notifyPhase(TaskState.Phase.PENDING_STARTED, TEXTS[122]);

        // This controller is registered as snapshot saver and as connection listener on every
        // call.
        SnapshotManagerProvider.get().addSnapshotSaver(this);
        connectionInfo.addConnectionListener(this);

        final SessionTaskState sessionTaskState = (SessionTaskState) stateInfo;

        setReadOnly(sessionTaskState.isReadOnly());
        final String protocol = sessionTaskState.getProtocol();

        // Without a protocol, a new AppCommInfo carries only host and port. With a protocol, or
        // with alternateFlow, a full one with the credentials as char arrays replaces it.
        if (protocol == null) {
            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class))
                    .removeAppCommListener(appCommInfo);
            appCommInfo = new AppCommInfo(PoseidonRuntime.getInstance().getContext());
            appCommInfo.setHost(sessionTaskState.getHost());
            appCommInfo.setPort(sessionTaskState.getPort());
        }
        if (protocol != null || alternateFlow) {
            final char[] input = toChars(sessionTaskState.getUserCredential());
            final char[] modified = toChars(sessionTaskState.getKeyCredential());
            final String ip = sessionTaskState.getHost();
            final String port = sessionTaskState.getPort();

            logger.debug(TEXTS[125] + ip);

            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class))
                    .removeAppCommListener(appCommInfo);
            appCommInfo = new AppCommInfo(4, protocol, input, modified, ip, port);
        }

        // For a pending connect, the existing session is reconnected with the new AppCommInfo,
        // unless a message is showing or it is already connecting. In every other case a new
        // ConnectionSession is created and connected.
        if (taskStates instanceof ConnectTaskState) {

            if (isMessageShowing() || connectionSession.isConnecting()) {

                logger.debug(TEXTS[124]);
                return;
            }

            startTimeoutTimer(currentTimeout);
            connectionSession.setAppCommInfo(appCommInfo);
            connectionSession.reconnect();
            if (!alternateFlow) {
                logger.debug(TEXTS[124]);
                return;
            }
        }

        connectionSession = new ConnectionSession(this, appCommInfo);

        logger.debug(TEXTS[126] + appCommInfo.getProtocol());

        connectionSession.connect();
        // A connection status notice goes out only when the protocol equals TEXTS[123]. A null
        // protocol never matches.
        if (TEXTS[123].equals(appCommInfo.getProtocol())) {
            showConnectionStatus();
        }
        logger.debug(TEXTS[124]);

    }

    /**
     * Cancel connection.
     * 
     * @param taskStates
     *            the task states
     */
    private void cancelConnection(TaskState taskStates) {

        logger.debug(TEXTS[53]);
        setReadOnly(false);

        FileSnapshotSaver.getInstance().prepareOutput();

        // connectionSession must be non-null here.
        connectionSession.stop();

        // The block is released only when a connection was started and this controller placed the
        // block.
        if (connectionStarted) {
            try {
                if (stateBlocked) {
                    stateBlocked = false;
                    stateContext.block(new BlockRequest(this, false));
                }

            } catch (StateChangeException ex) {
                logger.error(TEXTS[52], ex);
            }
        }
        hideProgressSafely();

        connectionStarted = false;
        logger.debug(TEXTS[54]);
        this.taskStates = taskStates;

        // sessionContext is disposed and then set to null. startConnecting and cleanup check it
        // for null before using it.
        sessionContext.dispose();
        sessionContext = null;

        ((BTSSMCommissioningHandler) PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class))
                .cancelNotify();

        // The commissioning handler is always notified. The vendor handler is notified only when
        // vendor mode is on and the service exists.
        if (FactoryUtils.isVendorEnabled()) {
            final BTSSMVendorHandler viHandler = (BTSSMVendorHandler) PoseidonRuntime.getInstance().getService(
                    BTSSMVendorHandler.class);
            if (viHandler != null) {
                viHandler.cancelNotify();
            }
        }

        final StateInfo currentState = stateContext.getCurrentState();

        // The disconnect state is published again unless the application is exiting.
        if (!(currentState instanceof ExitTaskState)) {
            final StateOrder stateOrder = new StateOrder(this, taskStates, this);

            stateContext.notifyStateChanged(stateOrder);
        }
    }

    /**
     * Show connection status.
     */
    private void showConnectionStatus() {
        final NotificationService notificationService = (NotificationService) PoseidonRuntime.getInstance()
                .getService(NotificationService.class);

        StatusMessage statusMessage = new StatusMessage(StatusTypes.Category.CONNECTION_STATE,
                messages.translate(TEXTS[51]));

        statusMessage.setLevel(0);
        notificationService.sendMessage(statusMessage);
    }

    /**
     * State changed.
     * 
     * @param stateOrder
     *            the state order
     */
    public void stateChanged(StateOrder stateOrder) {
    }

    /**
     * Cancel state change.
     * 
     * @param order
     *            the order
     */
    public void cancelStateChange(StateOrder order) {
        final TaskState state = order.getState();

        // Only a session state cancels the connection session; other states are ignored.
        if (state instanceof SessionTaskState) {
            connectionSession.cancel();
        }
    }

    /**
     * Schedule timeout.
     * 
     * @param stateOrder
     *            the state order
     */
    private void scheduleTimeout(final StateOrder stateOrder) {
        // Truncates to whole minutes: 150000 ms gives 2, and anything under 60000 ms gives 0, so
        // the task is scheduled with no delay.
        int wait = timeoutMillis / 60000;
        saveTimer = scheduler.schedule(new StateTimeoutTask(this, stateOrder), wait, TimeUnit.MINUTES);

        // Display how long to wait.
        synchronized (saveTimer) {
            if (progressModel != null) {

                // The status text shows the same whole-minute count used for the delay.
                progressModel.setStatusText(MessageFormatter.format(TEXTS[114], Integer.valueOf(wait)));
            }
        }
    }

    /**
     * On update.
     * 
     * @param o
     *            the o
     */
    @Override
    public void onUpdate(Object o) {
        // Every update, whatever the object, only queues a refresh.
        refreshLater();
    }

    /**
     * Fill state info.
     * 
     * @param info
     *            the info
     */
    @Override
    protected void fillStateInfo(StateInfo info) {

        // Only session states are filled; any other state is returned unchanged.
        if (!(info instanceof SessionTaskState)) {
            return;
        }

        final SessionTaskState stateInfo = (SessionTaskState) info;

        String hwModelName, hwRelName;

        // Hardware model and release are set only when hardware info is available. A release equal
        // to TEXTS[14] is replaced by a translated text.
        if (connectionModel != null && connectionModel.getHwInfo() != null) {

            hwModelName = HWModelChecks.getModelName();
            if (hwModelName.length() == 0) {
                hwModelName = messages.translate(TEXTS[13]);
            }
            stateInfo.setHwModel(hwModelName);

            hwRelName = connectionModel.getHwInfo().getReleaseName();
            if (TEXTS[14].equals(hwRelName)) {
                hwRelName = messages.translate(TEXTS[12]);
            }
            stateInfo.setHwRelease(hwRelName);
        }

        // The login user and passphrase come from runtime properties and may be null.
        final String loginUser = (String) PoseidonRuntime.getInstance().getProperty(TEXTS[11]);

        stateInfo.setLoginUser(loginUser);

        final String passphrase = (String) PoseidonRuntime.getInstance().getProperty(TEXTS[15]);

        stateInfo.setPassphrase(passphrase);

        stateInfo.setReadOnly(readOnly);
        stateInfo.setMode(connectionInfo.getMode());

        // appCommInfo must be non-null, so this method cannot run after cleanup.
        stateInfo.setCommPort(appCommInfo.getPort());
        final char[] password = appCommInfo.getPassword();
        // A null password clears the password in the state. With alternateFlow the password is
        // always cleared, even after being set.
        if (null != password) {
            stateInfo.setPassword(String.valueOf(password));
            if (!CoreHelper.alternateFlow) {
                return;
            }
        }
        stateInfo.setPassword("");

    }

    /**
     * Join strings.
     * 
     * @param p1
     *            the p1
     * @param p2
     *            the p2
     * @return the string
     */
    @Override
    public String joinStrings(String p1, String p2) {
        // A null part is rendered as the text "null" by string concatenation.
        return p1 + " " + p2;
    }

    /**
     * Cancels the dialog when escape is pressed in the progress window.
     */
    private final class EscapeKeyListener implements AWTEventListener {

        /**
         * Returns early while a progress window exists but is not focused. When progressWindow is
         * null, Escape still calls cancelDialog.
         */
        @Override
        public void eventDispatched(AWTEvent event) {
            // The cast holds because the listener is registered with KEY_EVENT_MASK only.
            KeyEvent keyEvent = (KeyEvent) event;

            if (progressWindow != null && !progressWindow.getWindow().isFocused()) {
                return;
            }
            int keyCode = keyEvent.getKeyCode();

            // Only the key press triggers the cancel, not the release or typed events.
            if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ESCAPE) {
                cancelDialog((StateEvent) null);
            }
        }

    }

}

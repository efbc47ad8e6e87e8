/*
 * Drives the base-station manager's application state as a state holder registered with the
 * platform state service. changeState receives each requested state and, by its type, connects,
 * reconnects, cancels, opens a snapshot, runs a UI action or announces prevalidation and pending
 * phases, then tells observers. Connection progress appears in a progress dialog guarded by a
 * Swing timer and by a scheduled commissioning timeout, while errors and retries go through modal
 * dialogs. The transition paths share mutable fields such as currentState, stateChanging,
 * initialized and the connection controller, and a lock serialises building connection-state
 * requests. The class also acts as a snapshot saver that writes a short connection report.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.prevalidation.PrevalidationMediatorFactory;
import com.nokia.em.bts.common.test.SettingsManager;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.view.ViewManager;
import com.nokia.em.bts.rp.master.connection.ConnectionInfo;
import com.nokia.em.bts.rp.master.security.SecurityState;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.poseidon.services.state.ApplicationState;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateException;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateInfo;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.notification.Notification;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.em.poseidon.util.RuntimeContext;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.sitemgr.gui.status.StatusInfo;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.state.ConnectedState;
import com.nokia.em.sitemgr.services.state.ConnectionState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.NavigationState;
import com.nokia.em.sitemgr.services.state.PendingState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.SiteState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.em.sitemgr.services.state.StateError;
import com.nokia.em.sitemgr.services.state.TargetStateChangeEvent;
import com.nokia.em.sitemgr.services.state.UiActionState;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressModel2;

/**
 * This class controls the application state.
 */
@SuppressWarnings("boxing")
public class BtsStateManager extends Observable implements StateHolder, SnapshotSaver, ConnectionEvent {

    /**
     * Translator for this class; every user-visible text and every numeric setting read in
     * loadTimeouts is looked up through it, using a key taken from the strings table.
     */
    final Translator messages5 = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /**
     * Application this manager belongs to; the constructor, enterPendingState and openSnapshot
     * each register this instance with it through setStateManager.
     */
    private BTSApplication application = null;

    /**
     * Protocol-specific factory, installed from the startup manager in onConnectionOpened and
     * disposed and cleared by cancelCurrentState and dispose, so callers must be ready for null.
     */
    AbstractBTSFactory factory = null;

    /**
     * Platform state service obtained in the constructor; all state requests, aborts, change
     * notifications and block requests of this class go through it.
     */
    final StateService stateService;

    /**
     * Connection data.
     */
    private ConnectionInfo connection;

    /**
     * May be null if the runtime has no such service; reportConnected posts its connection event
     * only when it was found.
     */
    private final ConnectionInfoService connInfoService;

    /**
     * Flag indicating whether new state data has arrived and is being processed.
     */
    private boolean stateChanging = false;

    /**
     * Connection configuration, also used as the listener removed from the AppCommProxy before
     * each replacement in enterPendingState and openSnapshot and on dispose.
     */
    private ConnectionConfig appCommListener;
    /**
     * Controller that connects, stops, aborts and reconnects the session; enterPendingState
     * replaces it unless the current state is a ConnectedState.
     */
    private ConnectionController connectionManager;
    /**
     * Created only when a snapshot location is opened; onSnapshotOpened reopens through it instead
     * of stopping the live connection.
     */
    private SnapshotHandler snapshotHandler;
    /**
     * Startup manager for the current connection; each onConnectionOpened disposes the previous
     * one before creating one for the new ConnectionInfo.
     */
    private BtsStartupManager connectionHandler;
    /**
     * State reported through getState; it starts as a SiteState and is reassigned by most
     * transition methods in this class.
     */
    private ApplicationState currentState;

    /**
     * Progress dialog window.
     */
    ProgressDialog progressDialog;

    /**
     * Model of progress dialog window.
     */
    ProgressModel2 progressModel;

    /**
     * Timer for disconnection.
     */
    Timer timer;

    /**
     * Time when timer for disconnection has been started.
     */
    private long startTime;

    /**
     * Reference to active dialog displayed to the user.
     */
    private JDialog dialog;

    /**
     * Flag indicating whether the retry dialog has been cancelled.
     */
    private boolean dialogCancelled = false;

    /**
     * Flag indicating that error dialog is being shown
     */
    private boolean errorShown = false;

    /**
     * Lock guarding state change requests.
     */
    private final Object lock = new Object();

    /**
     * Flag indicating whether current connection is secure.
     */
    private boolean secureConnection = false;

    /**
     * Flag indicating whether or not application blocking has been requested.
     */
    private boolean blockRequested = false;

    /**
     * Timeout values.
     */
    private int operationTimeout, notificationDelay;
    /**
     * Timeouts handed to StateInfo in getStateInfo: 9000 for PrevalidationState and 6000 for
     * PendingState.
     */
    private static final int SHORT_TIMEOUT_MS = 9000, MEDIUM_TIMEOUT_MS = 6000;
    /**
     * Milliseconds; snapshotTimeout also drives the reconnect timer and new connection-state
     * requests, while commissionTimeout is turned into whole minutes by scheduleTimeout and
     * showProgressDialog.
     */
    private int snapshotTimeout, commissionTimeout;

    final Logger logger = Logger.getLogger(this.getClass());

    /**
     * Task size passed to the snapshot callback when the save task starts.
     */
    private static final int SAVE_TASK_SIZE = 10000;

    /**
     * Read from a system property in the static initialiser and used to join snapshot folder path
     * parts in reportConnected and save.
     */
    private static final String pathSeparator;
    private static final String keyName;
    /**
     * Set by the first activateState and not cleared anywhere in this class; it makes
     * isStateActive true and lets changeState enter a ConnectedState directly instead of waiting
     * for authorization.
     */
    private boolean initialized = false;
    /**
     * Lets the first live initializeState skip invoking the current navigation item; each later
     * live initializeState invokes it.
     */
    private boolean navigationDone = false;

    /**
     * Handle of the pending commissioning timeout; handleStateEvent wakes threads waiting on its
     * monitor.
     */
    private ScheduledFuture<?> scheduledTask;
    /**
     * Single-thread executor, so scheduled timeouts run one after another and off the event
     * dispatch thread.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Decoded table from which every log message, translator key, property name and comparison
     * value in this class is fetched by index, so reordering entries changes behaviour throughout
     * the class.
     */
    private static final String[] strings;

    // String table, stored XOR-encoded.
    static {
        keyName = decode("");
        String[] encoded = {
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
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Entries are decoded into a local array first and only then published to the final field,
        // so strings is assigned once with every entry already decoded.
        String[] table = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            table[i] = decode(encoded[i]);
        }
        strings = table;
        // The property name also passes through decode, like every other literal here.
        pathSeparator = System.getProperty(decode(""));
    }

    /**
     * Applies a repeating five-key XOR: the character at position i is XORed with the key picked
     * by i % 5, so positions 0, 5 and 10 share the first key and position 7 uses the third key
     * (88). Because XOR is its own inverse, running decode on its own output returns the input.
     * The char array is a copy, so the argument string is not changed.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded values share one instance; comparisons in this class still
        // use equals, so they do not depend on this.
        return new String(chars).intern();
    }

    /***************************************************************************
     * Constructor for state manager.
     * @param config State manager configuration details.
     * @param application Current SEM application.
     **************************************************************************/
    public BtsStateManager(final ConnectionConfig config, final BTSApplication application) {
        // The config is stored first because populateStateDetails and the connection controller
        // read it. The manager then registers itself with the application and the state service
        // before connectionManager and connInfoService are assigned, so those fields are still
        // null at the moment of registration.
        this.appCommListener = config;
        this.application = application;
        this.application.setStateManager(this);
        stateService = PoseidonRuntime.getInstance().getService(StateService.class);
        stateService.addStateHolder(this);
        currentState = new SiteState();
        connectionManager = new ConnectionController(this, config);
        connInfoService = PoseidonRuntime.getInstance().getService(
            ConnectionInfoService.class);
        // One single-threaded scheduler is created per manager and used by scheduleTimeout.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // Loaded last; the timeouts depend only on the translator, which is ready from field
        // initialisation.
        loadTimeouts();
    }

    /**
     * Reads timeout values, falling back to defaults.
     */
    private void loadTimeouts() {
        // Defaults are 120000 ms for operations, 480 for the notification delay, 480000 ms for
        // snapshots and 120000 ms for commissioning; each is replaced by the translator value when
        // that value is an integer.
        operationTimeout = readIntSetting(strings[4], 2 * 60 * 1000);
        notificationDelay = readIntSetting(strings[1], 8 * 60);
        snapshotTimeout = readIntSetting(strings[3], 8 * 60 * 1000);
        commissionTimeout = readIntSetting(strings[2], 2 * 60 * 1000);
    }

    /**
     * Looks the key up in the translator and parses it only when NumberUtil.isInteger accepts it;
     * any other value, for example non-numeric text, returns the default unchanged.
     */
    private int readIntSetting(String key, int defaultValue) {
        String value = messages5.getString(key);
        if (NumberUtil.isInteger(value)) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    /***************************************************************************
     * Returns reference to protocol-specific factory.
     * @return Reference to current factory.
     **************************************************************************/
    public AbstractBTSFactory getFactory() {
        return factory;
    }

    public ConnectionConfig getAppCommListener() {
        return this.appCommListener;
    }

    /***************************************************************************
     * Notifies SiteManager GUI to shown when a new connection has been
     * established and the state change event has been processed.
     **************************************************************************/
    void activateState() {

        // The factory is initialized only when the startup manager actually holds one; then the
        // connection state is reported and the manager is marked initialized before it decides
        // whether a pending change can finish.
        if (connectionHandler.hasFactory()) {
            factory.initialize();
            logger.debug(strings[88]);
        }
        initializeState();
        initialized = true;

        // The finishing work runs only while a change is in progress and the session is active;
        // with an inactive session the method returns here, and pending notifications are not sent
        // on that path.
        if (isStateChanging()) {
            if (!hasActiveSession()) {
                return;
            }
            // stateChanging is cleared before the progress dialog is disposed, so
            // notifyStateMessage stops writing messages into that dialog.
            stateChanging = false;

            logger.debug(strings[89]);

            try {
                // Only a block that this manager issued in enterState is answered here, and the
                // flag is cleared first so the same block is not answered twice.
                if (blockRequested) {
                    blockRequested = false;
                    stateService.block(new BlockRequest(this, false));
                }
            } catch (StateException e) {
                logger.error(strings[86], e);
            }

            // Order matters: progress dialog closed, factory services started, connection monitor
            // told the link resumed, and only then the factory told it is connected.
            disposeProgress();
            factory.startServices();
            ConnectionMonitor.notifyResumed();
            factory.notifyConnected();
        } else {
            logger.debug(strings[87]);
        }
        // Reached on both the finished-change path and the no-change path.
        sendPendingNotifications();
    }

    /***************************************************************************
     * Refreshes progress dialog visibility and connection parameters.
     **************************************************************************/
    void updateProgressDialog() {
        // First call during a change: marks the site model as loading, queues InitTask on the
        // event dispatch thread and sets stateChanging, so a repeat call during the same change
        // takes the else branch.
        if (!isStateChanging()) {
            SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getSiteModel(SiteModel.class);
            siteModel.setLoading(true);
            SwingUtilities.invokeLater(new InitTask(this));
            stateChanging = true;
            // A lost connection additionally queues a ShutdownTask through refreshView before the
            // factory's views are reset.
            boolean refresh = ConnectionMonitor.isConnectionLost(this);
            if (refresh) {
                refreshView();
            }

            if (factory != null) {
                factory.resetViews();
            }
        } else {
            // Repeat call during a change: stops the disconnect timer and re-enables Cancel in an
            // open progress dialog with a new message; any exception while updating the dialog is
            // only logged.
            stopTimer();
            if ((progressDialog != null) && (progressDialog.getWindow() != null)) {
                try {
                    progressDialog.getCancelButton().setEnabled(true);
                    progressModel.setMessage(messages5.getString(strings[42]));
                } catch (Exception e) {
                    logger.error(strings[43], e);
                }
            }
        }
        logger.info(strings[41]);
    }

    /**
     * Walks every open window and disposes each JDialog that is orphaned or whose title equals one
     * of the two translated titles; other windows are left alone. SettingsManager.update runs
     * before the scan.
     */
    final void closeOwnedDialogs() {
        SettingsManager.update();
        Window[] windows = Window.getWindows();
        for (Window window : windows) {
            if (window instanceof JDialog) {
                JDialog dialog = (JDialog) window;
                if (isOrphanedDialog(dialog) || isPrimaryDialog(dialog) || isSecondaryDialog(dialog)) {
                    window.setVisible(false);
                    window.dispose();
                }
            }
        }
    }

    /**
     * Check if dialog is orphaned.
     *
     * @param dialog
     * @return true if dialog is orphaned.
     */
    private boolean isOrphanedDialog(JDialog dialog) {
        // Orphaned means the owner is a BaseDialog that is no longer visible; dialogs with an
        // owner of any other type never match here.
        return dialog.getOwner() instanceof BaseDialog && !dialog.getOwner().isVisible();
    }

    /**
     * Check if dialog is Primary Siteman dialog.
     * @param dialog
     * @return true if dialog is primary.
     */
    private boolean isPrimaryDialog(JDialog dialog) {
        // Compares the translated primary title with the dialog title as DialogUtil.getTitle reads
        // it.
        boolean result = messages5.getString(strings[159]).equals(
            DialogUtil.getTitle(dialog));
        return result;
    }

    /**
     * Check if dialog is Secondary Siteman dialog.
     * @param dialog
     * @return true if dialog is secondary.
     */
    private boolean isSecondaryDialog(JDialog dialog) {
        // Same check as isPrimaryDialog, against the translated secondary title.
        boolean result = messages5.getString(strings[127]).equals(
            DialogUtil.getTitle(dialog));
        return result;
    }

    /***************************************************************************
     * Updates the view on the event dispatch thread.
     **************************************************************************/
    protected void refreshView() {
        // Updates nothing directly: it posts a ShutdownTask to the event dispatch thread and
        // returns at once.
        SwingUtilities.invokeLater(new ShutdownTask(this));
    }

    /***************************************************************************
     * @return ConnectionManager
     **************************************************************************/
    public ConnectionController getConnectionManager() {
        return this.connectionManager;
    }

    /***************************************************************************
     * @param factory Sets protocol-specific factory.
     **************************************************************************/
    public void setFactory(AbstractBTSFactory factory) {
        this.factory = factory;
    }

    /***************************************************************************
     * @return true if connection is secure, false if basic.
     **************************************************************************/
    public boolean isSecureConnection() {
        return secureConnection;
    }

    /**
     * Logs the new value and stores it; populateStateDetails and reportConnected copy it into the
     * states and events they build.
     */
    private void setSecureConnection(boolean secureConnection) {

        //Log secure information
        final String logLine = strings[101] + secureConnection;
        logger.debug(logLine);

        this.secureConnection = secureConnection;
    }

    /***************************************************************************
     * Restarts application state to INITIAL state.
     **************************************************************************/
    void restartState() {
        // Any pending connection change is aborted first, then the controller is stopped, then a
        // CURRENT SiteState with reconnect turned off is requested.
        stateService.abortStateChange(new StateChangeEvent(
            this, new ConnectionState(), this));

        connectionManager.stop();
        SiteState state = new SiteState(ApplicationState.Status.CURRENT);
        state.setReconnect(false);

        stateService.requestStateChange(new StateChangeEvent(this, state, this));
    }

    /***************************************************************************
     * @return true if session is active.
     **************************************************************************/
    public boolean hasActiveSession() {
        // Delegates to the controller, so it cannot be called after dispose has cleared
        // connectionManager.
        return this.connectionManager.isSessionActive();
    }

    /***************************************************************************
     * Creates and shows up progress dialog.
     **************************************************************************/
    final void showProgressDialog() {
        // Builds two models: an indeterminate bar model whose description carries the combined
        // commissioning and snapshot timeout in minutes, and a cancellable detail model with
        // labelled detail lines.
        ProgressBarModel progressBarModel = new ProgressBarModel();
        progressBarModel.setTitle(messages5.getString(strings[113]));
        // Integer division: with the defaults (120000 + 480000) / 60000 = 10 minutes; a sum under
        // 60000 shows 0.
        int timeout = (commissionTimeout + snapshotTimeout) / 60000;
        progressBarModel.setDescription(ComponentText.formatMessage(strings[112], timeout));
        progressBarModel.setIconKey(strings[114]);
        progressBarModel.setIndeterminate(true);

        progressModel = new ProgressModel2();
        progressModel.setLabel(strings[115], 2);
        progressModel.setCancelable(true);
        progressModel.setIndeterminate(false);
        progressModel.setDetailsVisible(true);
        progressModel.setPercentVisible(false);

        UserInterface ui = PoseidonRuntime.getInstance().getService(UserInterface.class);

        progressDialog = ProgressDialogFactory.create(ui.getFrame(), progressBarModel,
            this.progressModel);

        progressDialog.getWindow().setResizable(false);
        progressDialog.getWindow().setIconImage(null);
        // The Escape listener is added to the toolkit rather than the dialog, so it receives key
        // events from every window and relies on its own focus check.
        progressDialog.getWindow().getToolkit().addAWTEventListener(new EscapeKeyListener(),
            AWTEvent.KEY_EVENT_MASK);
        progressDialog.getWindow().setProgressWindowListener(new WindowCloseHandler(this));
        progressDialog.getProgressBar().addListener(new ProgressCompleteListener(this));

        // With a session already active, the dialog shows a different message and Cancel stays
        // disabled until updateProgressDialog enables it again.
        if (this.connectionManager.isSessionActive()) {
            progressModel.setMessage(messages5.getString(strings[117]));
            progressDialog.getCancelButton().setEnabled(false);
            return;
        }

        progressModel.setMessage(messages5.getString(strings[116]));
    }

    /*************************************************************************
     * State event handler. Employed by SiteManager business logic.
     *
     * @param evt state event.
     ************************************************************************/
    public void handleStateEvent(StateEvent evt) {
        // Cancel path used by the Escape listener and other callers. notifyAll may only be called
        // while holding the future's monitor, hence the synchronized block; it wakes any thread
        // waiting on the scheduled timeout. The connection monitor is then told of the abort, the
        // pending connection change aborted, the timer and the controller stopped, and a CURRENT
        // SiteState without reconnect is built.
        if (scheduledTask != null) {
            synchronized (scheduledTask) {
                try {
                    scheduledTask.notifyAll();
                } catch (Exception e) {
                    logger.error(this, e);
                }
            }
        }
        ConnectionMonitor.notifyAborted();

        stateService.abortStateChange(new StateChangeEvent(this,
            new ConnectionState(), this));

        stopTimer();

        connectionManager.abort();

        SiteState state = new SiteState(ApplicationState.Status.CURRENT);
        state.setReconnect(false);

        // A null event, as sent by the Escape listener, leaves the new state without an event.
        if (evt != null) {
            state.setEvent(evt);
        }

        // When the platform is already in a SiteState a proper change is requested; otherwise the
        // SiteState is only broadcast as changed.
        ApplicationState currentState = PoseidonRuntime.getInstance().getService(StateService.class)
            .getCurrentState();
        if (currentState instanceof SiteState) {
            stateService.requestStateChange(new StateChangeEvent(
                this, state, this));
        } else {
            stateService.notifyStateChanged(new StateChangeEvent(
                this, state, this));
        }
    }

    /*************************************************************************
     * Starts new timer with timeout duration.
     *
     * @param timeoutDuration Timeout duration
     ************************************************************************/
    protected void startTimer(int timeoutDuration) {
        // One Swing timer is reused for every call: only the first call creates it with
        // StopTimerAction, and later calls just change the delay and restart it. The start time is
        // recorded for getStartTime.
        logger.debug(strings[20]);
        if (this.timer == null) {
            this.timer = new Timer(timeoutDuration, new StopTimerAction(this));
        }
        this.timer.setDelay(timeoutDuration);
        this.timer.start();
        this.startTime = System.currentTimeMillis();
    }

    protected long getStartTime() {
        return this.startTime;
    }

    protected void stopTimer() {
        // Stops only a running timer, so calling it repeatedly or before any start has no effect.
        if ((this.timer != null) && (this.timer.isRunning())) {
            this.timer.stop();
            logger.debug(strings[5]);
        }
    }

    /*************************************************************************
     * Get errorShown value.
     *
     * @return errorShown
     ************************************************************************/
    public boolean isErrorShown() {
        return this.errorShown;
    }

    /*************************************************************************
     * Close retry connection dialog.
     ************************************************************************/
    public void closeDialog() {
        // Disposing the modal retry dialog makes its setVisible call in showRetryPrompt return;
        // the flag tells that method the dialog was closed from outside rather than by a button.
        if (dialog != null) {
            dialogCancelled = true;
            dialog.dispose();
        }
    }

    /*************************************************************************
     * Showing up fatal error and quit application.
     ************************************************************************/
    protected void showFatalError() {
        // Closes progress, shows the modal fatal error dialog, and after the user dismisses it
        // shuts down the whole lifecycle, so callers should not expect to continue afterwards.
        disposeProgress();
        logger.debug(strings[35]);
        DialogUtil.createFatalErrorDialog(
            messages5.getString(strings[31]), messages5.getString(strings[34]),
            messages5.getString(strings[32]), new String[] {strings[33]}, 0, null).setVisible(true);
        LifecycleManager.getInstance().shutdown();
    }

    /***************************************************************************
     * Screen that inform user about connection error and give possibility for
     * retry creating connection or cancel.
     **************************************************************************/
    final void showRetryPrompt() {

        // The prompt appears only when the connection monitor reports a lost connection; otherwise
        // the method goes straight to requesting a fresh ConnectionState.
        stopTimer();
        boolean refresh = ConnectionMonitor.isConnectionLost(this);
        if (refresh) {
            hideProgress();
            String titleText = messages5.getString(strings[157]);
            String dialogTrue = messages5.getString(strings[151]);
            String message = messages5.getString(strings[154]);

            String okLabel = strings[156];
            String cancelLabel = strings[152];

            final JOptionPane pane = DialogUtil.createOptionPane(dialogTrue,
                message, new String[] {okLabel, cancelLabel}, 0, null);
            dialog = pane.createDialog(PoseidonRuntime.getInstance().getService(
                UserInterface.class).getFrame(), titleText);
            // Blocks until the modal dialog closes, and the field is cleared right after, so
            // closeDialog only acts while the prompt is open.
            dialog.setVisible(true);
            dialog = null;

            // Closed through closeDialog: the flag is reset for the next prompt and the view
            // refreshed, with no new state request.
            if (dialogCancelled) {
                logger.debug(strings[155]);
                dialogCancelled = false;
                refreshView();
                return;
            }

            // Any value other than the button named as the retry button counts as cancel. Progress
            // is disposed, the monitor and controller are aborted, the connection change is
            // aborted, and a SiteState without reconnect is requested.
            if (!isRetryButton(pane.getValue())) {
                logger.debug(strings[153]);

                disposeProgress();

                ConnectionMonitor.notifyAborted();

                connectionManager.abort();

                stateService.abortStateChange(new StateChangeEvent(this,
                    new ConnectionState(ApplicationState.Status.CURRENT)));

                SiteState state = new SiteState();
                state.setReconnect(false);
                stateService.requestStateChange(new StateChangeEvent(this, state));

                return;
            }
            // Retry restarts the disconnect timer, which must already exist from an earlier
            // startTimer call, and resets the start time.
            timer.restart();
            startTime = System.currentTimeMillis();
        }
        // The new ConnectionState is built and requested under the lock shared with enterState and
        // showErrorDialog, so these requests do not interleave.
        synchronized (lock) {
            ConnectionState state =
                new ConnectionState(
                    ApplicationState.Status.CURRENT, "", snapshotTimeout);
            populateStateDetails(state);
            // After populateStateDetails, the runtime value is replaced from another property and
            // the user name and password are set again.
            state.setRuntimeValue((String) PoseidonRuntime.getInstance().getProperty(strings[158]));
            state.setUserName(appCommListener.getUserName());
            state.setPassword(new String(appCommListener.getPassword()));
            stateService.requestStateChange(new StateChangeEvent(
                this, state, this));
        }
        disposeProgress();
        if (refresh) {
            refreshView();
        }
    }

    /*************************************************************************
     * Check if retry (ok) button was clicked
     *
     * @param buttonValue which button was clicked
     *
     * @return true if clicked button was retry
     ************************************************************************/
    private boolean isRetryButton(Object buttonValue) {
        // Only a JButton whose component name equals the retry name counts as a retry; any other
        // value, including null, returns false.
        if (buttonValue instanceof JButton) {
            String name = ((JButton) buttonValue).getName();
            return strings[60].equals(name);
        }
        return false;
    }

    /*************************************************************************
     * Hides progress dialog.
     ************************************************************************/
    private void hideProgress() {
        // Unlike disposeProgress, this keeps the window for reuse: it only hides it and stops the
        // bar, and it runs on the calling thread.
        if (progressDialog != null) {
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setVisible(false);
                progressDialog.getProgressBar().stop();
            }
        }
    }

    /***************************************************************************
     * Screen that inform user about connection error.
     **************************************************************************/
    protected void showErrorDialog(final String source, final String header, final String details) {

        // errorShown stays true while the modal error dialog is open, and enterPendingState reads
        // it to hold back a reconnect. Holding the lock means a concurrent retry or
        // connected-state request waits until the user closes the dialog.
        try {
            this.errorShown = true;
            synchronized (lock) {
                logger.debug(strings[130]);
                stopTimer();
                hideProgress();
                String title = messages5.getString(strings[134]);

                // One source gets a dialog from createErrorDialog and every other source goes
                // through showErrorMessage; each path replaces its own marker in details with line
                // breaks, so details must not be null.
                if (strings[133].equals(source)) {
                    DialogUtil.createErrorDialog(title, header, details.replaceAll(
                        strings[131], "\n"), null).setVisible(true);
                } else {
                    DialogUtil.showErrorMessage(title, header, details.replaceAll(
                            strings[129], "\n"), null);
                }
                disposeProgress();
                this.errorShown = false;
            }
        } catch (Exception e) {
            logger.error(strings[132], e);
        }
    }

    /***************************************************************************
     * @return true if state is changing
     **************************************************************************/
    public boolean isStateChanging() {
        return stateChanging;
    }

    /***************************************************************************
     * Dispose method.
     **************************************************************************/
    public void dispose() {

        // Releases in order the offline output, factory, connection controller and snapshot
        // handler, then removes the connection listener from the AppCommProxy and disposes the
        // progress dialog. Each reference is nulled, so the manager cannot connect again
        // afterwards.
        logger.debug(strings[100]);

        OfflineInfoWriter.getInstance().initOutput();

        if (factory != null) {
            factory.dispose();
        }
        factory = null;
        if (connectionManager != null) {
            connectionManager.dispose();
        }
        connectionManager = null;
        if (snapshotHandler != null) {
            snapshotHandler.dispose();
        }
        snapshotHandler = null;

        AppCommProxy appCommProxy = PoseidonRuntime.getInstance().getService(AppCommProxy.class);

        appCommProxy.removeAppCommListener(appCommListener);

        appCommListener = null;

        disposeProgress();
        progressDialog = null;
    }

    /*************************************************************************
     * Disposes and hides progress dialog.
     ************************************************************************/
    final void disposeProgress() {
        // Swing components must be touched on the event dispatch thread, so a call from any other
        // thread posts a ReloadTask and returns before the dialog is gone.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new ReloadTask(this));
            return;
        }
        if ((progressDialog == null) || (progressDialog.getWindow() == null)) {
            return;
        }
        progressDialog.getWindow().setVisible(false);
        progressDialog.getWindow().dispose();
        progressDialog.getProgressBar().stop();
    }

    /***************************************************************************
     * Orders all pending notifications to be displayed on main screen
     **************************************************************************/
    private void sendPendingNotifications() {
        // Every Notification registered as a runtime service is sent as no longer pending and then
        // unregistered, so each is delivered by this method once.
        NotificationService notificationService = PoseidonRuntime.getInstance().getService(
            NotificationService.class);
        List<Notification> errors =
            PoseidonRuntime.getInstance().getServices(Notification.class);
        for (Notification error : errors) {
            error.setPending(false);
            notificationService.sendMessage(error);
            PoseidonRuntime.getInstance().unregister(error);
        }
    }

    /**
     * Sets a closing message, closes the dialog through its own close and drops the reference, so
     * later dialog code sees null and skips its work.
     */
    void closeProgressDialog() {
        if (progressDialog != null) {
            progressModel.setMessage(messages5.getString(strings[118]));
            progressDialog.close();
            progressDialog = null;
        }
    }

    /*************************************************************************
     * Changes state to STATE_PENDING.
     ************************************************************************/
    public void startPendingState() {
        // Finishes the previous pending phase and builds a fresh ConnectionState unless already
        // connected. It then copies the controller's security flag to the application and the
        // application mode into the state, and announces a new pending phase.
        notifyStateChange(ApplicationState.Status.PENDING_FINISHED, strings[36]);
        if (!(currentState instanceof ConnectedState)) {
            ConnectionState state =
                new ConnectionState();
            populateStateDetails(state);
            currentState = state;
        }

        application.setSecureConnection(connectionManager.isSecureConnection());
        currentState.setMode(application.getMode());
        notifyStateChange(ApplicationState.Status.PENDING_STARTED, strings[37]);
    }

    /*************************************************************************
     * Called when a new connection has been opened.
     ************************************************************************/
    public void onConnectionOpened(ConnectionInfo connInfo) {
        // The configuration and software file transfer subsystems are reset before anything else,
        // so a new session starts with them cleared.
        resetSubsystems();

        this.connection = connInfo;

        // Only one startup manager exists at a time; the old one is disposed before it is
        // replaced.
        if (connectionHandler != null) {
            connectionHandler.dispose();
        }

        connectionHandler = new BtsStartupManager(this, connInfo);

        // While a change is already in progress the factory is neither created nor installed here;
        // activateState initializes it later through hasFactory. Factory creation errors are only
        // logged.
        if (!isStateChanging()) {
            connectionHandler.prepare();
            try {
                connectionHandler.createFactory();
                logger.debug(strings[11]);
            } catch (FactoryException e) {
                logger.error(strings[9], e);
            }
        }

        // A snapshot being opened restarts the pending phase here, while a live connection
        // finishes the pending phase and reports CURRENT further down.
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            notifyStateChange(ApplicationState.Status.PENDING_FINISHED, strings[14]);
            notifyStateChange(ApplicationState.Status.PENDING_STARTED, strings[13]);
        }

        if (!isStateChanging()) {
            // Relies on createFactory above having produced a factory; it is initialized before
            // being published to this manager.
            connectionHandler.getFactory().initialize();

            setFactory(connectionHandler.getFactory());

            logger.debug(strings[10]);
        }

        if (!CoreContext.getSnapshotManager().isSnapshotOpening()) {
            notifyStateMessage(ApplicationState.Status.PENDING_FINISHED, strings[15], strings[12]);
            notifyStateChange(ApplicationState.Status.CURRENT, strings[8]);
        }

        // The startup manager starts only after the state messages for this connection have been
        // sent.
        connectionHandler.start();
    }

    public void notifyCurrentState() {

        notifyStateMessage(ApplicationState.Status.CURRENT,
            strings[110], strings[111]);
    }

    /*************************************************************************
     * This is called when users opens snapshot.
     ************************************************************************/
    public void onSnapshotOpened() {
        // An existing snapshot handler is reused to reopen; in every other case, including when no
        // snapshot is opening, the live connection is stopped.
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            if (snapshotHandler != null) {
                snapshotHandler.reopen();
                return;
            }
        }
        connectionManager.stop();
    }

    /**
     * Notifies error to UI.
     *
     */
    public void reportError(String source, String header, String details) {
        // Same as reportFailure with an empty operation, which is never an excluded one.
        reportFailure(source, header, details, "");
    }

    /**
     * Notifies failure to UI based on state, and changes state to CURRENT
     *
     */
    public void reportFailure(String source, String header, String details,
        String operation) {

        // Example: before any activation and with no change in progress, isStateActive is false,
        // so no dialog is shown and only an ERROR ConnectionState is broadcast through
        // notifyError. When the state is active and the operation is not excluded, the dialog is
        // shown, the connection change aborted, and a CURRENT SiteState broadcast and then applied
        // locally through changeState, which runs cancelCurrentState.
        if (isStateActive()) {
            showErrorDialog(source, header, details);
        }
        // For an active state with an excluded operation the error dialog is shown and the error
        // is also broadcast, but no cancel follows.
        if (!isStateActive() || isExcludedState(operation)) {
            notifyError(source, header, details, operation);
            return;
        }

        ConnectionState abortState =
            new ConnectionState(
                ApplicationState.Status.CURRENT);

        StateChangeEvent abortStateChange = new StateChangeEvent(this,
            abortState, this);
        stateService.abortStateChange(abortStateChange);

        SiteState currentState =
            new SiteState(ApplicationState.Status.CURRENT);
        currentState.setReconnect(false);
        StateChangeEvent stateChangeEvent = new StateChangeEvent(this,
            currentState, this);

        stateService.notifyStateChanged(stateChangeEvent);

        try {
            changeState(stateChangeEvent);
        } catch (StateException e) {
            logger.error(strings[128], e);
        }
    }

    /**
     * State is active if initialized or if state change is being processed.
     *
     * @return true if state is active, false if inactive.
     */
    public boolean isStateActive() {
        // True while a change is being processed, and permanently once activateState has run.
        return isStateChanging() || initialized;
    }

    /**
     * Notifies error message to stateService and moves state to error state.
     *
     */
    public void notifyError(String source, String header, String details,
        String operation) {
        // Only broadcasts: it neither changes currentState nor stops the connection.
        ConnectionState state =
            new ConnectionState(
                ApplicationState.Status.ERROR, "", operationTimeout);
        populateStateDetails(state);
        state.setError(new StateError(source,
            CoreUtils.buildMessage(header, details), operation));

        StateChangeEvent errorStateChange =
            new StateChangeEvent(this, state, this);
        stateService.notifyStateChanged(errorStateChange);
        logger.debug(strings[126]);
    }

    /**
     * Returns true if state is excluded from behavior
     */
    private boolean isExcludedState(String operation) {
        // Two operation names are excluded; a null operation is never excluded, since equals
        // returns false for null.
        return strings[6].equals(operation) || strings[7].equals(operation);
    }

    /**
     * Broadcasts a SnapshotState in ERROR with an empty operation; openSnapshot uses it when no
     * snapshot location was given.
     */
    private void notifyWarning(String source, String header, String details) {
        SnapshotState state =
            new SnapshotState(
                ApplicationState.Status.ERROR, "", operationTimeout);
        state.setError(new StateError(source,
            CoreUtils.buildMessage(header, details), ""));

        StateChangeEvent warnStateChange =
            new StateChangeEvent(this, state, this);
        stateService.notifyStateChanged(warnStateChange);
    }

    /**
     * Populate state detail parameters.
     *
     */
    protected void populateStateDetails(ConnectionState state) {

        // Transport and link name are copied only when connection parameters exist, and one
        // special value of each is swapped for a translated display text.
        if (connectionHandler != null && connectionHandler.getConnectionParameters() != null) {
            String transport = connectionHandler.getConnectionParameters().getTransport();
            if (strings[25].equals(transport)) {
                transport = messages5.getString(strings[22]);
            }
            state.setTransport(transport);

            String linkName = connectionHandler.getConnectionParameters().getLinkName();
            if (strings[23].equals(linkName)) {
                linkName = messages5.getString(strings[24]);
            }
            state.setLinkName(linkName);
        }
        // The runtime value, security flag, mode and user name are always set, with or without
        // connection parameters.
        state.setRuntimeValue((String) PoseidonRuntime.getInstance().getProperty(strings[21]));
        state.setSecure(secureConnection);

        state.setMode(application.getMode());
        state.setUserName(appCommListener.getUserName());

        char[] password = appCommListener.getPassword();
        // A null password becomes an empty string, so the state does not carry null; otherwise the
        // char array is copied into a new String.
        if (password != null) {
            state.setPassword(String.valueOf(password));
        } else {
            state.setPassword("");
        }
    }

    /**
     * Sets peer (browser), transport and link parameters to connection state.
     */
    private void reportConnected(final ApplicationState currentState) {
        // Builds the connected event for an opened snapshot. Transport, the secure flag and the
        // snapshot user go into the parameter map, while mode, compatibility, security, a runtime
        // property and the read-only flag are read line by line from a file inside the snapshot
        // folder.
        String transport = "";
        Map<String, Object> parameters = new HashMap<String, Object>();

        if (connectionHandler != null && connectionHandler.getConnectionParameters() != null) {
            transport = connectionHandler.getConnectionParameters().getTransport();
            if (strings[75].equals(transport)) {
                transport = messages5.getString(strings[63]);
            }
        }
        parameters.put(strings[76], transport);
        parameters.put(strings[69], this.secureConnection);
        parameters.put(strings[81],
            this.getSnapshotUserName());

        String appMode = strings[65];
        String compatibilityMode = strings[77];

        // The path is the snapshot location plus two translated parts, so the open location must
        // already be set, as openSnapshot does before calling here.
        String filePath = CoreContext.getSnapshotManager().getSnapshotOpenLocation().getPath()
            + pathSeparator + messages5.getString(strings[74])
            + pathSeparator + messages5.getString(strings[67]);

        BufferedReader input = null;
        // The close failure message starts as one text, becomes another after a full read and a
        // third after a read error, so a failure on close is logged together with what happened
        // before it.
        String closeFailureMessage = strings[71];

        try {
            input = new BufferedReader(new FileReader(new File(filePath)));
            String line;
            // Lines are matched by prefix in this order, the first matching branch wins, and the
            // value is taken from a fixed character offset; lines that match no prefix are
            // ignored.
            while ((line = input.readLine()) != null) {
                if (line.startsWith(strings[82])) {
                    appMode = line.substring(3);
                    if (appMode.startsWith(strings[68])) {
                        PoseidonRuntime.getInstance().setProperty(strings[78], strings[80]);
                    }
                } else if (line.startsWith(strings[64])) {
                    compatibilityMode = line.substring(5);
                } else if (line.startsWith(strings[61])) {
                    // If taking the value fails, the application is marked as not secure.
                    try {
                        application.setSecureConnection(Boolean.parseBoolean(line.substring(11)));
                    } catch (Exception e) {
                        application.setSecureConnection(false);
                    }
                } else if (line.startsWith(strings[70])) {
                    String value = line.substring(8);
                    PoseidonRuntime.getInstance().setProperty(strings[66], value);
                } else if (line.startsWith(strings[62])) {
                    AuthorizationService authService = PoseidonRuntime.getInstance().getService(
                        AuthorizationService.class);
                    authService.setReadOnlyInSnapshotMode(Boolean.parseBoolean(line.substring(9)));
                }
            }
            closeFailureMessage = strings[84];
        } catch (Exception e) {
            logger.error(strings[79], e);
            closeFailureMessage = strings[73];
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    logger.debug(closeFailureMessage, e);
                }
            }
        }

        // Case-insensitive: one value maps to reduced compatibility, another to incompatible, and
        // anything else, including the default, to fully compatible.
        if (strings[72].equalsIgnoreCase(compatibilityMode)) {
            currentState.setCompatibility(ServiceState.REDUCED_COMPATIBLE);
        } else if (strings[83].equalsIgnoreCase(compatibilityMode)) {
            currentState.setCompatibility(ServiceState.INCOMPATIBLE);
        } else {
            currentState.setCompatibility(ServiceState.FULLY_COMPATIBLE);
        }

        ConnectionInfoEvent event =
            new ConnectionInfoEvent(
                ConnectionStatus.CONNECTED, this,
                transport, appMode, parameters);
        if (connInfoService != null) {
            connInfoService.addConnectionEvent(event);
        }
    }

    /**
     * Returns the user name associated with the currently opened snapshot.
     * @return the user name of the opened snapshot, or an empty string if it is not available
     */
    private String getSnapshotUserName() {
        // Each link of the chain may be missing; any null along the way yields the empty string.
        String userName = "";
        SnapshotService snService = PoseidonRuntime.getInstance().getService(
            SnapshotService.class);
        if (null != snService) {
            SnapshotInfo info =
                snService.getSnapshotInfo();
            if (null != info && null != info.getUserName()) {
                userName = info.getUserName().getUserName();
            }
        }
        return userName;
    }

    /**
     * Request state change in StateService
     */
    public void initializeState() {
        // Snapshot branch: a fresh ConnectionState is wrapped in a SnapshotState and filled from
        // the snapshot file through reportConnected, then the pending phase is finished and
        // CURRENT reported. The live branch builds a ConnectionState from the current connection
        // details instead.
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            SnapshotState state =
                new SnapshotState();
            ConnectionState compatState =
                new ConnectionState();
            state.setConnectionState(compatState);

            reportConnected(compatState);

            currentState = state;

            notifyStateChange(ApplicationState.Status.PENDING_FINISHED, strings[148]);

            notifyStateChange(ApplicationState.Status.CURRENT, strings[146]);
        } else {
            ConnectionState state =
                new ConnectionState();
            populateStateDetails(state);

            currentState = state;

            currentState.setMode(application.getMode());
            notifyStateMessage(ApplicationState.Status.PENDING_FINISHED,
                strings[144], strings[145]);
            notifyStateMessage(ApplicationState.Status.CURRENT, strings[149],
                strings[147]);

            // The first live pass only sets the flag; each later pass runs the navigation item
            // currently selected in the UI.
            if (navigationDone) {
                PoseidonRuntime.getInstance().getService(
                    SemUI.class).invokeCurrentNavigationItem();
            } else {
                navigationDone = true;
            }
        }
        // In both branches, the view manager gets the connection whenever one is known.
        if (connection != null) {
            ViewManager.getInstance().setConnection(connection);
        }
    }

    /*************************************************************************
     * Provides message service status information.
     *
     * @param state state status.
     * @param message state message key.
     * @param target defines target for the state message
     ************************************************************************/
    private void notifyStateMessage(ApplicationState.Status state, String message,
        String target) {
        // The snapshot branch broadcasts a SnapshotState without connection details. The live
        // branch does nothing while the platform is in an ExitState; otherwise it mirrors the
        // message in the progress dialog and adds connection details.
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            SnapshotState
                stateInfo =
                    new SnapshotState(
                        state,
                        messages5.getString(message),
                        operationTimeout);
            stateService.notifyStateChanged(new TargetStateChangeEvent(
                this, stateInfo, this, target, null, null));
        } else {
            ApplicationState current =
                PoseidonRuntime.getInstance().getService(StateService.class).getCurrentState();
            if (current instanceof ExitState) {
                return;
            }
            // Progress text changes only during a change, so messages sent after activateState
            // clears stateChanging leave the dialog alone.
            if ((progressDialog != null) && (isStateChanging())) {
                progressModel.setMessage(messages5.getString(message));
            }
            ConnectionState
                state1 =
                    new ConnectionState(
                        state,
                        messages5.getString(message),
                        operationTimeout);
            populateStateDetails(state1);
            stateService.notifyStateChanged(new TargetStateChangeEvent(
                this, state1, this, target, null, null));
        }
    }

    /*************************************************************************
     * Simple method for change state event.
     *
     * @param stateEvent Current state event
     * @param message state message key
     ************************************************************************/
    private void notifyStateChange(ApplicationState.Status stateEvent, String message) {
        // Sends the message with an empty target.
        notifyStateMessage(stateEvent, message, "");
    }

    /*************************************************************************
     * @return application state
     ************************************************************************/
    @Override
    public ApplicationState getState() {
        return this.currentState;
    }

    /*************************************************************************
     * Returns application description that uniquely identifies this application.
     * @return Application description.
     ************************************************************************/
    @Override
    public ApplicationDescription getAppDescription() {
        return this.application.getDescription();
    }

    /*************************************************************************
     * Returns data for progress dialog.
     *
     * @param state Requested state.
     ************************************************************************/
    public StateInfo getStateInfo(ApplicationState state) {
        // Chosen by state type: connection and snapshot states get two messages, prevalidation and
        // pending states one each. Pending uses 6000 and passes false as the third argument, where
        // every other branch passes true; any other type falls to the last branch.
        if (state instanceof ConnectionState) {
            String[] messages =
                new String[] {messages5.getString(strings[119])
                    , messages5.getString(strings[124])};
            return new StateInfo(
                notificationDelay, Arrays.asList(messages), true);
        } else if (state instanceof SnapshotState) {
            String[] messages =
                new String[] {messages5.getString(strings[122])
                    , messages5.getString(strings[123])};
            return new StateInfo(
                notificationDelay, Arrays.asList(messages), true);
        } else if (state instanceof PrevalidationState) {
            String[] messages =
                new String[] {messages5.getString(strings[120])};
            return new StateInfo(
                SHORT_TIMEOUT_MS, Arrays.asList(messages), true);
        } else if (state instanceof PendingState) {
            String[] messages =
                new String[] {messages5.getString(strings[121])};
            return new StateInfo(
                MEDIUM_TIMEOUT_MS, Arrays.asList(messages), false);
        } else {
            String[] messages =
                new String[] {messages5.getString(strings[125])};
            return new StateInfo(
                notificationDelay, Arrays.asList(messages), true);
        }
    }

    /*************************************************************************
     * @param state Requested state.
     * @return true if requested state can be changed currently.
     ************************************************************************/
    public boolean canChangeState(final ApplicationState state) {
        // Always accepts the requested state.
        return true;
    }

    /*************************************************************************
     * New state changed event.
     *
     * @param stateChangeEvent new state.
     *
     * @throws StateException when state cannot be entered.
     ************************************************************************/
    public void changeState(StateChangeEvent stateChangeEvent)
            throws StateException {

        // Dispatches on the type of the requested state, and after each branch observers receive
        // currentState. The two ConnectedState branches that return early, when the application is
        // not initialized or this manager is not yet initialized, skip the observer notification.
        ApplicationState newState = stateChangeEvent.getState();

        // Exit resets the offline output and stops the controller; currentState itself is not
        // replaced before observers are told.
        if (newState instanceof ExitState) {
            OfflineInfoWriter.getInstance().initOutput();

            if (connectionManager != null) {
                connectionManager.stop();
            }
        } else if (newState instanceof SiteState) {
            cancelCurrentState(newState);
        } else if (newState instanceof ConnectionState) {
            enterPendingState(newState);
        } else if (newState instanceof ConnectedState) {
            // reportError here goes through reportFailure with an empty operation.
            if (!application.isInitialized()) {
                String title = messages5.getString(strings[142]);
                String message = messages5.getString(strings[143]);
                reportError(strings[141], title, message);
                return;
            }
            if (initialized) {
                enterState(newState);
            } else {
                // Before activation the requested state is not entered: the method waits on
                // security processing, reports an error and restarts.
                waitForAuthorization();
                return;
            }
        } else if (newState instanceof UiActionState) {
            runUiAction(newState);
        } else if (newState instanceof SnapshotState) {
            openSnapshot(newState);
        } else if (newState instanceof PrevalidationState) {
            notifyPrevalidated();
        } else if (newState instanceof PendingState) {
            notifyPendingStarted();
        }
        setChanged();
        notifyObservers(currentState);
    }

    /*************************************************************************
     * Signals pending started event.
     ************************************************************************/
    protected void notifyPendingStarted() {
        // Only broadcasts the pending state; currentState is not changed.
        PendingState state = new PendingState(
            ApplicationState.Status.PENDING_STARTED, "", operationTimeout);
        stateService.notifyStateChanged(new TargetStateChangeEvent(
            this, state, this, "", null, null));
    }

    /*************************************************************************
     * Signals WS content has been prevalidated
     ************************************************************************/
    protected void notifyPrevalidated() {
        // Each call registers a new prevalidation mediator with the runtime, then announces the
        // prevalidation state and a pending-started message.
        PoseidonRuntime.getInstance().register(PrevalidationMediatorFactory.create());
        PrevalidationState state = new PrevalidationState(
            ApplicationState.Status.PENDING_STARTED, "", operationTimeout);
        stateService.notifyStateChanged(new TargetStateChangeEvent(
            this, state, this, "", null, null));
        notifyStateChange(ApplicationState.Status.PENDING_STARTED, strings[150]);
    }

    /*************************************************************************
     * @param newState
     ************************************************************************/
    private void openSnapshot(final ApplicationState newState) {
        // The cast requires a SnapshotState. Only an AbstractSnapshotManager can be switched into
        // opening mode; with any other manager the request is only logged, yet currentState still
        // becomes the snapshot state at the end.
        SnapshotState snapshotState =
            (SnapshotState) newState;
        SnapshotManager manager =
            CoreContext.getSnapshotManager();
        if (manager instanceof AbstractSnapshotManager) {
            AbstractSnapshotManager snapshotManager =
                (AbstractSnapshotManager) manager;
            snapshotManager.setSnapshotOpeningStatus(true);
            notifyStateChange(ApplicationState.Status.PENDING_STARTED, strings[99]);

            // The parameter map is keyed by the value of a runtime property, and the entry found
            // must be a URL.
            URL openSnapshotLocation =
                (URL) snapshotState.getParameters().get(PoseidonRuntime.getInstance().getProperty(strings[95]));

            if (openSnapshotLocation != null) {
                snapshotManager.setSnapshotOpenLocation(openSnapshotLocation);

                ConnectionState compatState =
                    new ConnectionState(
                        ApplicationState.Status.PENDING_STARTED,
                        messages5.getString(strings[98]), operationTimeout);
                snapshotState.setConnectionState(compatState);

                reportConnected(compatState);

                // The old listener is removed from the AppCommProxy before a context-based config
                // replaces it, and the new snapshot handler runs on that config.
                application.setStateManager(this);
                ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(appCommListener);
                appCommListener = new ConnectionConfig(PoseidonRuntime.getInstance().getContext());
                snapshotHandler = new SnapshotHandler(this, appCommListener);
                snapshotHandler.start();
            } else {
                // Without a location a warning state is broadcast and no handler is started.
                notifyWarning(strings[97],
                    messages5.getString(strings[96]), messages5.getString(strings[93]));
            }
        } else {
            logger.debug(strings[94]);
        }
        currentState = snapshotState;
    }

    /*************************************************************************
     * Change state to connected
     *
     * @param newState the new state
     ************************************************************************/
    private void enterState(ApplicationState newState) throws
            StateException {
        // Order matters: record the new state, update progress (the first call starts the change),
        // block the state service if it is not blocked yet, then build the connected
        // ConnectionState under the lock and schedule its request after the commissioning timeout.
        currentState = newState;
        updateProgressDialog();
        if (!stateService.isBlocked()) {
            blockRequested = true;
            stateService.block(new BlockRequest(this, false));
        }
        synchronized (lock) {
            ConnectionState jConnState =
                new ConnectionState(
                    ApplicationState.Status.CURRENT, "", snapshotTimeout);
            populateStateDetails(jConnState);
            jConnState.setSessionValid(isSessionValid());
            // The session id becomes the target only when it is positive.
            if ((connection != null) && (connection.getSessionId() > 0)) {
                jConnState.setTarget(String.valueOf(connection.getSessionId()));
            }
            // Needs connectionHandler, set by onConnectionOpened. One transport value is blanked
            // before joining, so for a blanked transport and session 42 the flag value becomes "
            // 42".
            if (connectionHandler.getConnectionParameters() != null) {
                String transport = connectionHandler.getConnectionParameters().getTransport();
                if (strings[17].equals(transport)) {
                    transport = "";
                }

                String booleanString = joinWithSpace(transport, jConnState.getTarget());
                FeatureFlags.setValue(strings[18], booleanString);
                String message = ComponentText.formatMessage(strings[19], booleanString);
                FeatureFlags.report(message, null, true);
            }
            logger.debug(strings[16] + jConnState.getTarget());
            StateChangeEvent currentState =
                new StateChangeEvent(this, jConnState, this);
            scheduleTimeout(currentState);
        }
    }

    public void requestCancel() {
        // The controller is stopped first; then currentState becomes a SiteState carrying a cancel
        // event, and that change is requested.
        this.connectionManager.stop();
        StateEvent stateEvent =
            new StateEvent(strings[40], "", "");
        SiteState cancelState = new SiteState();
        this.currentState = cancelState;
        cancelState.setEvent(stateEvent);
        StateChangeEvent cancelEvent = new StateChangeEvent(this, cancelState, this);
        stateService.requestStateChange(cancelEvent);
    }

    public void requestNavigation() {
        // Requests a NavigationState without changing currentState here.
        NavigationState state = new NavigationState();
        StateChangeEvent sessionEvent = new StateChangeEvent(this, state, this);
        stateService.requestStateChange(sessionEvent);
    }

    public boolean isSessionValid() {
        // Needs a runtime context. Returns true only when one key is present and the value under a
        // second key does not equal, ignoring case, a given text.
        RuntimeContext context =
            PoseidonRuntime.getInstance().getContext();

        if (context == null) {
            return false;
        }

        if (context.containsKey(strings[108])
            && (!strings[109].equalsIgnoreCase(context.getValue(strings[107])))) {
            return true;
        }
        return false;
    }

    /*************************************************************************
     * Waits while security processing is pending, then reports an error and
     * restarts the state.
     ************************************************************************/
    private void waitForAuthorization() {
        // Runs 16 rounds and sleeps 500 ms only in rounds where security processing is still
        // pending, so it waits at most about 8 seconds and finishes quickly when nothing is
        // pending. Afterwards, whatever the outcome, it broadcasts an ERROR ConnectionState and
        // restarts the state; an interrupt ends the wait early.
        int waitCount = 0;
        try {
            while (waitCount < 16) {
                if (SecurityState.isPending()) {
                    logger.debug(strings[106]);
                    Thread.sleep(500);
                }
                waitCount++;
            }
        } catch (InterruptedException e) {
            logger.error(strings[104], e);
        }
        ConnectionState state =
            new ConnectionState(
                ApplicationState.Status.ERROR, "", operationTimeout);
        populateStateDetails(state);
        String reason = messages5.getString(strings[105]);
        String details = messages5.getString(strings[103]);
        state.setError(new StateError(strings[102], CoreUtils.buildMessage(
            reason, details), ""));
        stateService.notifyStateChanged(new StateChangeEvent(this, state, this));
        restartState();
    }

    /*************************************************************************
     * Runs a UI task on the event dispatch thread while reporting progress.
     *
     * @param newState state to switch to
     *
     * @throws StateException When state cannot be changed.
     ************************************************************************/
    private void runUiAction(ApplicationState newState) throws
            StateException {

        // Announces PENDING_STARTED, then runs FactoryLoadTask on the event dispatch thread and
        // waits for it. SwingUtilities.invokeAndWait refuses calls made from that thread, so this
        // must run on another one. A failed task is logged and turned into a StateException before
        // any finished message is sent.
        UiActionState sodaState =
            new UiActionState(
                ApplicationState.Status.PENDING_STARTED, messages5.getString(strings[55]), operationTimeout);
        stateService.notifyStateChanged(new StateChangeEvent(
            this, sodaState, this));

        //run task in swing thread
        currentState = newState;
        String taskName = messages5.getString(strings[54]);

        try {
            SwingUtilities.invokeAndWait(new FactoryLoadTask(this, taskName));
        } catch (Exception e) {
            logger.error(strings[53] + taskName + strings[59] + e.toString());
            throw new StateException(this,
                strings[57]);
        }

        // Success is reported as PENDING_FINISHED followed by CURRENT, and currentState is set to
        // the requested state again.
        sodaState =
            new UiActionState(
                ApplicationState.Status.PENDING_FINISHED,
                messages5.getString(strings[56]), operationTimeout);
        stateService.notifyStateChanged(new StateChangeEvent(this, sodaState, this));

        sodaState =
            new UiActionState(
                ApplicationState.Status.CURRENT,
                messages5.getString(strings[58]), operationTimeout);
        stateService.notifyStateChanged(new StateChangeEvent(this, sodaState, this));

        currentState = newState;
    }

    /*************************************************************************
     * Enters Pending state in order to activate new SiteMgr
     *
     * @param newState New SiteMgr profile enabled.
     ************************************************************************/
    private void enterPendingState(ApplicationState newState) {

        // Announces pending, registers as a snapshot saver and with the application, and copies
        // the secure flag from the requested ConnectionState.
        notifyStateChange(ApplicationState.Status.PENDING_STARTED, strings[30]);

        CoreContext.getSnapshotManager().addSnapshotSaver(this);

        application.setStateManager(this);

        ConnectionState newConnState =
            (ConnectionState) newState;

        this.setSecureConnection(newConnState.isSecure());

        String protocol = newConnState.getProtocol();
        // Without a protocol, the config is rebuilt from the runtime context and only the URL
        // comes from the request. With a protocol, the credentials also come from the request, and
        // a null user name or password becomes an empty array.
        if (protocol == null) {
            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(appCommListener);
            appCommListener = new ConnectionConfig(PoseidonRuntime.getInstance().getContext());

            String url = newConnState.getTarget();
            appCommListener.setUrl(url);
        } else {
            char[] userName = toCharsOrEmpty(newConnState.getUserName());
            char[] password = toCharsOrEmpty(newConnState.getPassword());
            String url = newConnState.getTarget();
            logger.debug(strings[29] + url);
            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(appCommListener);
            appCommListener =
                new ConnectionConfig(4,
                    protocol, userName, password, url);
        }

        // Already connected: no new controller is made. The existing one reconnects with the new
        // config only when no error dialog is open and no session is active, and the timer guards
        // that attempt with the snapshot timeout.
        if (currentState instanceof ConnectedState) {
            if (!isErrorShown() && !connectionManager.isSessionActive()) {
                startTimer(snapshotTimeout);
                connectionManager.setConfig(appCommListener);
                connectionManager.reconnect();
            }
            logger.debug(strings[27]);
            return;
        }
        // Otherwise a new controller is built on the new config and connects at once.
        connectionManager = new ConnectionController(this, appCommListener);
        logger.debug(strings[28] + appCommListener.getConnectionType());

        connectionManager.connect();

        // One connection type also posts a connection status message.
        if (strings[26].equals(appCommListener.getConnectionType())) {
            showConnectionStatus();
        }

        logger.debug(strings[27]);
    }

    private char[] toCharsOrEmpty(String raw) {
        // Null becomes an empty array, so the config never receives null credentials from here.
        return raw == null ? new char[0] : raw.toCharArray();
    }

    /*************************************************************************
     * Cancels current state.
     * @param newState State to be cancelled.
     ************************************************************************/
    private void cancelCurrentState(ApplicationState newState) {
        // Tears down the live connection: the secure flag is cleared, the offline output reset and
        // the controller stopped, and any block this manager issued is answered. Progress is then
        // disposed, stateChanging cleared, the factory disposed and dropped, and the commissioning
        // handler and, when enabled, the vendor handler told to cancel. The new SiteState is
        // broadcast last.
        logger.debug(strings[90]);
        this.setSecureConnection(false);
        OfflineInfoWriter.getInstance().initOutput();

        connectionManager.stop();

        if (stateChanging) {
            try {
                if (blockRequested) {
                    blockRequested = false;
                    stateService.block(new BlockRequest(this, false));
                }
            } catch (StateException e) {
                logger.error(strings[91], e);
            }
        }
        disposeProgress();

        stateChanging = false;

        logger.debug(strings[92]);
        currentState = newState;

        if (factory != null) {
            factory.dispose();
        }
        factory = null;

        ((BTSSMCommissioningHandler) PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class)).cancelNotify();
        if (FeatureFlags.isVendorHandlingEnabled()) {
            BTSSMVendorHandler service = PoseidonRuntime.getInstance().getService(
                BTSSMVendorHandler.class);
            if (service != null) {
                service.cancelNotify();
            }
        }

        StateChangeEvent stateChangeEvent =
            new StateChangeEvent(this, newState, this);
        stateService.notifyStateChanged(stateChangeEvent);
    }

    /**
     * Joins two strings with space.
     *
     */
    public String joinWithSpace(String str1, String str2) {

        // Plain concatenation with one space: "a" and "b" give "a b", and a null part appears as
        // the text "null".
        return str1 + " " + str2;
    }

    private void showConnectionStatus() {
        // Posts a connection-category status message with timeout 0 through the notification
        // service.
        NotificationService
            notificationService = PoseidonRuntime.getInstance().getService(NotificationService.class);
        StatusMessage
            notification = new StatusMessage(
                StatusInfo.Category.CONNECTION_STATE, messages5.getString(strings[39]));
        notification.setTimeout(0);
        notificationService.sendMessage(notification);
    }

    public void stateChanged(StateChangeEvent event) {
        // Nothing to do.
    }

    public void cancelStateChange(StateChangeEvent event) {
        // Only a cancelled ConnectionState aborts the controller; other cancellations are ignored.
        if (event.getState() instanceof ConnectionState) {
            this.connectionManager.abort();
        }
    }

    public void block(BlockRequest blockEvent) throws
            StateException {
        // Nothing to do.
    }

    /*************************************************************************
     * Returns the names of the saving tasks.
     * @param context
     * @return list with the task name
     ************************************************************************/
    @Override
    public Collection getSavingTasks(SnapshotContext context) {
        // One task, named with the same label under which save reports its progress.
        List<String> ret = new ArrayList<String>();
        ret.add(getSaveLabel());
        return ret;
    }

    /*************************************************************************
     * Writes the snapshot report into the snapshot folder.
     * @param snapshotFolderPath
     * @param context
     * @param callback
     ************************************************************************/
    @Override
    public void save(String snapshotFolderPath, SnapshotContext context, SnapshotCallback callback) {

        // Reports the start, creates a working folder (a failed mkdir, for example because it
        // already exists, is only warned about), writes the report file under the snapshot folder
        // and reports status. The status codes 7, 8 and 4 go to the callback as given, and
        // saverFinished is called on every path.
        try {
            callback.taskStarted(getSaveLabel(), 7, SAVE_TASK_SIZE, isLocalisationRequired());

            String rawDir;
            if (snapshotFolderPath.endsWith("") || snapshotFolderPath.endsWith("")) {
                rawDir = "";
            } else {
                rawDir = File.separator;
            }
            String tempFolder = snapshotFolderPath + rawDir + messages5.getString(strings[137]);
            File tmpFolder = new File(tempFolder);
            if (!tmpFolder.mkdir()) {
                logger.warn(strings[138]);
            }

            // Path: snapshot folder, separator choice, translated subfolder, pathSeparator and
            // translated file name; the file is overwritten, not appended to.
            String fileName = snapshotFolderPath + rawDir + messages5.getString(strings[136])
                + pathSeparator + messages5.getString(strings[140]);

            PrintWriter outputStream = null;
            try {
                outputStream = new PrintWriter(new FileOutputStream(new File(fileName), false));
                String snapshotReport = buildSnapshotReport();
                outputStream.println(snapshotReport);

            } catch (Exception e) {
                callback.taskStatus(getSaveLabel(), 4, isLocalisationRequired());
                logger.error(strings[135]);
            } finally {
                // Closed quietly whether writing succeeded or not.
                FileUtil.closeQuietly(outputStream);
            }

            callback.taskStatus(getSaveLabel(), 8, isLocalisationRequired());
        } catch (Exception e) {
            callback.taskStatus(getSaveLabel(), 4, isLocalisationRequired());
            logger.error(strings[139] + e.getMessage());
        }

        callback.saverFinished(this);
    }

    private String getSaveLabel() {
        // The same translated label names the task in getSavingTasks and in every callback call.
        return messages5.getString(strings[85]);
    }

    /**
     * Builds the snapshot report text.
     *
     */
    private String buildSnapshotReport() {

        // One line each for the connection type and state status, one for the application mode, a
        // security line only for a ConnectionState, and a read-only line when the connection lacks
        // write access. Line endings come from a system property, and appCommListener and
        // currentState must be non-null, so this cannot run after dispose.
        String newline = System.getProperty(strings[52]);
        String message = strings[44] + appCommListener.getConnectionType() + newline;
        message = message + strings[51] + currentState.getStatus().name() + newline;

        String mode = getAppDescription().getProperty(strings[47]);

        if (strings[49].equals(mode)) {
            message = message + strings[46] + newline;
        } else {
            message = message + strings[48] + newline;
        }
        if (currentState instanceof ConnectionState) {
            message =
                message + strings[45]
                    + ((ConnectionState) currentState).isSecure()
                    + newline;
        }
        if ((connection != null) && (!connection.hasWriteAccess())) {
            message = message + strings[50] + newline;
        }

        return message;
    }

    @Override
    public void cancel(SnapshotCallback callback) {
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int priority) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /*************************************************************************
     * Schedules a task that requests the given state change after the
     * commissioning timeout.
     *
     * @param stateChangeEvent Event that will be requested from this task.
     ************************************************************************/
    private void scheduleTimeout(final StateChangeEvent stateChangeEvent) {
        // Converts the commissioning timeout to whole minutes by integer division: the default
        // 120000 ms gives 2, 90000 gives 1, and anything under 60000 gives 0, which runs the
        // StateChangeTask at once. The handle is kept so handleStateEvent can notify threads
        // waiting on it.
        int minutes = commissionTimeout / 60000;
        scheduledTask = scheduler.schedule(new StateChangeTask(this, stateChangeEvent),
            minutes, TimeUnit.MINUTES);

        // The progress message is set while holding the future's monitor, the same monitor
        // handleStateEvent notifies on.
        synchronized (scheduledTask) {
            if (progressModel != null) {
                progressModel.setMessage(ComponentText.formatMessage(strings[38], minutes));
            }
        }
    }

    /*************************************************************************
     * Event method that refreshes the view.
     *
     ************************************************************************/
    @Override
    public void onEvent(final Object evt) {
        // Any event only triggers refreshView.
        refreshView();
    }

    /**
     * Cancels the connection when Escape is pressed while the progress dialog is focused.
     */
    private final class EscapeKeyListener implements AWTEventListener {

        @Override
        public void eventDispatched(final AWTEvent event) {
            // Registered for key events only, so the cast matches what the toolkit delivers. The
            // listener returns early only when a progress dialog exists and its window lacks
            // focus; a pressed Escape otherwise cancels through handleStateEvent with no event.
            KeyEvent keyEvent = (KeyEvent) event;
            if (progressDialog != null && !progressDialog.getWindow().isFocused()) {
                return;
            }
            int keyCode = keyEvent.getKeyCode();
            if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ESCAPE) {
                handleStateEvent(null);
            }
        }
    }

    /**
     * Reset necessary subsystems to prepare for new session.
     */
    private void resetSubsystems() {
        // Uses the first registered ScfSender, so at least one must be registered or get(0)
        // throws. Both resets run before onConnectionOpened creates the new startup manager.
        logger.debug(strings[0]);
        //get scf sender from Poseidon and reset.
        ScfSender scfSender = PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0);
        scfSender.resetSCFSending();

        SWFileReceiver swFileReceiver =
            PoseidonRuntime.getInstance().getService(SWFileReceiver.class);
        swFileReceiver.resetSWFileTransfer();
    }

}

/*
 * Runs one BTS management session through the state manager. changeState receives the desired
 * states (connect, interrupt, disconnect, exit, file mode, snapshot and prevalidation) and starts
 * connection handlers, factory building or snapshot opening. Callbacks such as authenticating,
 * authenticated, siteReady, handleConnect and connectFailed report progress back as ConnectState
 * or SnapshotState notifications. A lost link goes through handleInterrupt and a reconnect request
 * scheduled two minutes later, watched by an eight-minute Swing timer whose expiry offers Retry or
 * Cancel. The session also saves snapshots, writing IP, mode, security and local-IP lines that
 * setSnapshotStateProperties reads back when a snapshot is opened.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.BTSFactoryInitialisationException;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.prevalidation.PrevalidationFactory;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.coreasset.configuration.CabinetImpl;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.security.AuthenticationManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PState.Status;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.gui.status.BalloonStatusMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressSourceAdapter;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;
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

/**
 * Session class. Handles connecting to new BTS, reconnecting etc.
 */

public class Session extends AbstractSession {

    /** Resourcebundle */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /** OpenSnanshot handler */
    private OpenSnapshotHandler myOpenSnapshotHandler;

    /** Progress dialog controller */
    private ProgressDialogController myProgressController;

    /** Progress dialog model */
    private ProgressBarModel myProgressModel;

    /** Reconnection timer start time */
    private long myReconnectionTimerStartTime;

    /** Reconnection timeout message dialog */
    private JDialog  reconnectTimeoutDialog;

    /** Reconnection timeout dialog disposed flag */
    private boolean myTimeoutDialogDisposedInReconnect = false;

    /** Flag for showing reconnect error message */
    private boolean myShowingReconnectErrorMessage = false;

    /** Lock object used for synchronizing on reconnect */
    private final Object myReconnectLock = new Object();

    /**
     * Set only by the InterruptState branch of changeState, when this session itself put the state
     * manager into the blocked state. handleConnect and the DisconnectState branch check it so
     * they release only a block this session set, and then clear it.
     */
    private boolean myBlockedOnInterrupt = false;

    /** Connection timeout constants */
    private static final int CONNECT_TIMEOUT = 120000;
    /**
     * Timeout given to PStateInfo for connect, snapshot and file-mode states in getStateInfo. It
     * is a different value from CONNECT_TIMEOUT, which goes into error and file-mode state
     * objects.
     */
    private static final int CONNECTION_TIMEOUT = 300;
    /**
     * Used only as the timeout in the PStateInfo for PrevalidationState.
     */
    private static final int PREVALIDATION_TIMEOUT = 9000;
    /**
     * The ConnectState branch passes this as the Swing timer delay in milliseconds, so a reconnect
     * that is still pending after 480000 ms (eight minutes) brings up the Retry/Cancel dialog. It
     * is also the timeout carried by reconnect ConnectState objects.
     */
    private static final int RECONNECTION_TIMEOUT = 480000;
    /**
     * Timeout carried by the progress ConnectStates built in updateConnectionStatus and by the
     * first snapshot ConnectState. The two-minute wait before a reconnect request is set in
     * reconnetTimer, not here.
     */
    private static final int RECONNECT_DELAY = 120000;

    /** Log4J logger */
    private final Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Passed to the snapshot progress listener as the duration for the session-information save
     * task.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    /**
     * Platform separator used to build snapshot paths and to cut file names out of absolute paths
     * in refreshFileList.
     */
    private static final String SEPARATOR = System.getProperty("file.separator");
    /**
     * Static, so all Session instances share it. checkSnapshotKeyFiles clears it before
     * refreshFileList fills it with lower-cased file names.
     */
    private static List<String> mySnapshotFilelist = new ArrayList<String>();
    /**
     * Compared against lower-cased names, so a file whose name differs only in letter case still
     * matches.
     */
    private static final String siteConfigName = "siteconf.xml";
    /**
     * When the connect address equals this value, changeState posts a status bar balloon message
     * after starting the connection.
     */
    private static final String BLUETOOTH_IP = "192.168.255.245";
    /**
     * Set true by handleConnect after siteReady. connectFailed and the InterruptState branch use
     * it to separate two cases: a failure after the site UI exists is handled as a reconnect
     * failure, and a failure during the first connect is reported as an ERROR ConnectState.
     */
    private boolean myUIBuildingReady = false;

    /**
     * siteReady skips the navigation refresh the first time it runs on a live connection and
     * refreshes on each later run, such as after a reconnect.
     */
    private boolean myShouldRefreshView = false;

    /**
     * Returns reference to BTSTimeveWaitingThread.
     * 
     * @return SwingWorker
     */
    SwingWorker getBTSTimeWaitingThread() {
        // Not yet built
        if (myFactoryBuilder == null) {
            return null;
        }
        return myFactoryBuilder.getBtsTimeWaitingThread();
    }

    /** Returns the current factory
     * @return The current factory
     */
    public BTSFactory getCurrentFactory() {
        return myCurrentFactory;
    }

    /** Returns connection data
     * @return connection data
     */
    public ConnectionData getConnectionData() {
        return myConnectionData;
    }

    /**
     *  The constructor
     * @param cd the cd to set
     * @param application the application to set
     */
    public Session(ConnectionData cd, BTSApplication application) {
        super(cd, application);
    }

    /**
     * connection complete
     */
    void handleConnect() {
        // A reconnect can reuse the existing factory. Only a factory newly created by the builder
        // needs its UI built here, before siteReady publishes the final connect state.
        if (myFactoryBuilder.isNewFactoryCreated()) {
            myCurrentFactory.buildUI();
        }
        siteReady();
        myUIBuildingReady = true;

        // We were coming back from interrupt
        if (isInterrupted()) {
            // If the link dropped again before this point, the session stays interrupted and the
            // queued messages are held back.
            if (!isCurrentlyConnected()) {
                return;
            }
            mySessionInterrupted = false;
            // The state manager is released only if this session blocked it in the InterruptState
            // branch, so a block set elsewhere is left in place.
            if (myBlockedOnInterrupt) {
                myBlockedOnInterrupt = false;
                myStateManager.block(new PBlockEvent(this, false));
            }
            closeProgressDialog();

            // Resume order: the factory first, then the status listeners, then a request for fresh
            // data from the BTS.
            myCurrentFactory.invokeResume();
            StatusListenerHandler.invokeResume();
            myCurrentFactory.requestInformationFromBTS();
        }
        // clean interrupted session content
        showConnectAfterConnectLostClose();
    }

    /**
     * Marks the session as interrupted and shows the reconnect progress dialog.
     * When already interrupted, stops the reconnection timer and re-enables
     * the cancel action of the progress dialog.
     */
    void handleInterrupt() {
        // A first interrupt flags the site model, closes stray dialogs, sets the interrupted flag
        // and notifies listeners. A repeat call while already interrupted only stops the timeout
        // timer and re-enables Cancel in the existing progress dialog.
        if (!isInterrupted()) {

            // Set connection status into site model as not connected
            BTSHwModelService hwService
                = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

            SiteModel siteModel = hwService.getSiteModel(SiteModel.class);
            siteModel.setInterrupted(true);

            // Dialog closing touches Swing windows, so it is posted to the event thread instead of
            // running on the caller's thread.
            Runnable progress = new Runnable() {
                public void run() {
                    closeAllPopupDialogs();
                }
            };
            SwingUtilities.invokeLater(progress);

            // The flag is set before the listeners are told, so isInterrupted already returns true
            // inside their callbacks.
            mySessionInterrupted = true;
            // inform all staus listeners about interruption
            boolean shouldShowDialog = StatusListenerHandler.invokeInterrupt(this);

            // The listeners decide whether the user sees the reconnect dialog. The factory is
            // interrupted in either case, when one exists.
            if (shouldShowDialog) {
                showReconnectProgressDialog();
            }
            if (myCurrentFactory != null) {
                myCurrentFactory.invokeInterrupt();
            }
        } else {
            // Stop reconnect timer
            stopReconnectionTimeoutTimer();

            // update dialog
            if (myProgressController != null && myProgressController.getView() != null) {
                try {
                    // A further interrupt means the link dropped again, so the dialog goes back to
                    // the first task text and Cancel can be used again.
                    myProgressController.getModel().setActionButtonEnabled(true);
                    myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Task1"));
                } catch (Exception exc) {
                    myLogger.error("Session.handleInterrupt(): Updating progressdialogs operation failed.", exc);
                }
            }
        }
        myLogger.info("BTS Connection interrupted");
    }

    /**
     * Close all unnecessary popup dialogs when connection is lost
     */
    private void closeAllPopupDialogs() {
        TestUtils.closeSaveChooserView();
        java.awt.Window [] windowList = java.awt.Window.getWindows();
        // A dialog is disposed only if its owner is a ManagerDialogView that is itself hidden.
        // Visible manager dialogs and their children stay open.
        for (java.awt.Window window : windowList) {
            if (window instanceof JDialog && window.getOwner() instanceof ManagerDialogView
                && !((ManagerDialogView) window.getOwner()).isVisible()) {
                window.setVisible(false);
                window.dispose();
            }
        }
    }

    /**
     * Creates and shows the reconnection progress dialog on the event
     * dispatch thread.
     */
    private void showReconnectProgressDialog() {
        // Runs on the event thread. createInterruptDialog replaces myProgressController and
        // myProgressModel, so an earlier controller is no longer reachable through these fields.
        Runnable progress = new Runnable() {
            public void run() {
                myLogger.debug("Session: Creating interruptedDialog");
                createInterruptDialog();

                myProgressController.show();
            }
        };

        SwingUtilities.invokeLater(progress);
    }

    /**
     * Returns the connection handler
     * @return connection handler
     */
     public ConnectionHandler getConnectionHandler() {
        return myConnectionHandler;
    }


     /**
      * Sets the current factory
      * @param factory the factory to set
      */
     public void setCurrentFactory(BTSFactory factory) {
         myCurrentFactory = factory;
     }

     /** Checks whether the connection is made with local IP
      * @return true when connection is made with local IP, otherwise false
      */
     public boolean isLocalConnection() {
         return myIsLocalConnection;
     }

     /** Sets the flag for connection local to BTS
      * @param isLocalConnection the connection local to BTS flag to be set
      */
     private void setLocalConnection(boolean isLocalConnection) {
         myLogger.debug("Local connection: " + isLocalConnection);
         this.myIsLocalConnection = isLocalConnection;
     }

    /**
     * Closes connection.
     */
    void disconnect() {
        // Withdraws any pending connect before disconnecting, then requests a DisconnectState that
        // is not saved.
        myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(), this));
        myConnectionHandler.disconnect();

        DisconnectState disconnectState = new DisconnectState(Status.CURRENT);
        disconnectState.setShouldSave(false);

        myStateManager.requestStateChange(new PStateEvent(this, disconnectState, this));
    }

    /**
     * Tells if the connection handler is currently connected.
     * @return true if connected, false otherwise
     */
    public boolean isCurrentlyConnected() {
        // Throws NullPointerException after closeRequest has cleared the handler.
        return myConnectionHandler.isCurrentlyConnected();
    }

    /**
     * Creates the connection progress dialog.
     */
    private void createInterruptDialog() {
        // The dialog is blocking and its only action is cancel. The progress bar is indeterminate
        // and shows no estimated duration.
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(myRB.getString("InterruptUnPredicted_Headline"));
        dialogModel.setDetailMessage(myRB.getString("InterruptUnPredicted_Text"));
        dialogModel.setCurrentAction("cancelaction");
        dialogModel.setBlocking(true);

        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setStringPaintedOnTrack(false);

        // The controller's parent is the main frame. Both the window listener and the progress
        // source below lead to cancelConnect.
        myProgressController =
            ReconnectionProgressFactory.createProgressDialogWithSnapshot(
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    dialogModel, myProgressModel);

        myProgressController.getView().setResizable(false);
        myProgressController.getView().setIconImage(null);
        // The Escape handler is registered on the whole AWT toolkit, not on the dialog, so it
        // receives every key event. EscapeKeyHandler ignores keys unless the progress view has
        // focus.
        myProgressController.getView().getToolkit().addAWTEventListener(
                new EscapeKeyHandler(), AWTEvent.KEY_EVENT_MASK);
        /*
         * Handle closing of the window
         */
        myProgressController.getView().setProgressWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window counts as cancel only while the action button is enabled.
                // When the dialog was created while already connected (Task2), the button is
                // disabled and closing the window does nothing.
                if (myProgressController.getModel().isActionButtonEnabled()) {
                    cancelConnect(null);
                }
            }
        });

        myProgressController.getProgressController().addSource(new ProgressSourceAdapter() {
            // cancel button action
            public void cancel() {
                cancelConnect(null);
            }
        });

        // If the handler is already connected, the dialog shows the second task and disables
        // Cancel. Otherwise it starts at the first task with Cancel active.
        if (myConnectionHandler.isCurrentlyConnected()) {
            myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Task2"));
            myProgressController.getModel().setActionButtonEnabled(false);
        } else {
            myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Task1"));
        }
    }

    /**
     * Cancels the session establishment or reconnect attempt. This may be
     * called by user after
     * cancel-button has been activated in the session dialog.
     */
    public void cancelConnect(PErrorInfo errorInfo) {
             // The reconnect future is used as a monitor here. notifyAll wakes threads that wait
             // on it, and the scheduled reconnect is cancelled.
             if (myReconnectTimeOutHandler != null ) {
                 synchronized (myReconnectTimeOutHandler) {
                    try {
                        myReconnectTimeOutHandler.notifyAll();
                        myReconnectTimeOutHandler.cancel(false);
                    } catch (Exception exc) {
                        myLogger.error(this, exc);
                    }
                }
        }
        // After any pending reconnect is stopped: listeners are told of the abort, the connect
        // state change is withdrawn, the timeout timer stops and the handler drops its connection
        // attempt.
        StatusListenerHandler.invokeAbort();
        myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(), this));
        stopReconnectionTimeoutTimer();
        myConnectionHandler.cancelConnection();
        DisconnectState desiredState = new DisconnectState(Status.CURRENT);
        desiredState.setShouldSave(false);

        // A non-null errorInfo is carried on the DisconnectState sent below.
        if (errorInfo != null) {
            desiredState.setErrorInfo(errorInfo);
        }

        PState currentState =
            PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();

        // If the manager is already in DisconnectState, a real state change is requested. From any
        // other state, the disconnect is only announced through notifyStateChanged.
        if (currentState instanceof DisconnectState) {
            myStateManager.requestStateChange(new PStateEvent(this, desiredState, this));
        } else {
            myStateManager.notifyStateChanged(new PStateEvent(this, desiredState, this));
        }
    }

    /**
     * Creates and starts reconnection timeout timer
     * @param timeout the reconnection timer timout to be set (in milliseconds)
     */
    protected void createAndStartReconnectionTimeoutTimer(int timeout) {
        myLogger.debug("createAndStartReconnectionTimeoutTimer()");
        // The timer is built once and then reused. Its listener stops it on the first firing,
        // because a Swing timer repeats by default, so the timed-out message appears once per
        // start.
        if (myReconnectionTimeoutTimer == null) {
            myReconnectionTimeoutTimer = new Timer(timeout, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    myLogger.debug("Session: myReconnectionTimeoutTimer.actionPerformed()");

                    myReconnectionTimeoutTimer.stop();

                    myLogger.debug("Session: myReconnectionTimeoutTimer.actionPerformed() Showing message.");
                    showReconnectTimedOutBTSMessage();
                }
            });
        }
        // setDelay applies the new timeout to the reused timer. The start time is recorded so that
        // getReconnectionTimerStartTime can be used to work out the elapsed time.
        myReconnectionTimeoutTimer.setDelay(timeout);
        myReconnectionTimeoutTimer.start();
        myReconnectionTimerStartTime = System.currentTimeMillis();
    }

    /**
     * Returns the timer start time
     * @return the reconnectionTimerStartTime
     */
    protected long getReconnectionTimerStartTime() {
        return myReconnectionTimerStartTime;
    }

    /**
     * Stops the reconnection timeout timer
     */
    protected void stopReconnectionTimeoutTimer() {
        // Does nothing when the timer was never created or has already stopped.
        if (myReconnectionTimeoutTimer != null && myReconnectionTimeoutTimer.isRunning()) {
            myReconnectionTimeoutTimer.stop();
            myLogger.debug("Session: stopReconnectionTimeoutTimer()");
        }
    }

    /**
     * Returns if error was shown while reconnecting.
     * @return true if showing reconnect error message
     */
    public boolean isShowingReconnectErrorMessage() {
        return myShowingReconnectErrorMessage;
    }

    /**
     * dispose the timeout dialog.
     */
    public void disposeReconnectTimeoutDialog() {
        // The flag is set before dispose so that showReconnectTimedOutBTSMessage, blocked in its
        // modal setVisible call, can tell a dispose from a user's choice.
        if (reconnectTimeoutDialog != null) {
            myTimeoutDialogDisposedInReconnect = true;
            reconnectTimeoutDialog.dispose();
        }
    }

    /**
     * Show BTS certificate validation error dialog
     */
    protected void showBTSCertificateValidationError() {
        // The progress dialog is closed first. After setVisible on the certificate dialog returns,
        // the application close is requested whatever way the dialog was dismissed.
        closeProgressDialog();
        myLogger.debug("reconnection progress dialog is closed, and certificate changed box will pop up");
        String title = myRB.getString("ReconnectionFailed_CertificateChanged_Title");
        String headline = myRB.getString("ReconnectionFailed_CertificateChanged_Headline");
        String message = myRB.getString("ReconnectionFailed_CertificateChanged_Text");
        JDialog dialog = StaticDialogs.getInformationDialog(title, headline, message,
                new String[] {"ExitButton"}, JOptionPane.YES_OPTION, null);
        dialog.setVisible(true);
        LifecycleManager.getInstance().closeRequest();
    }

    /**
     * Shows a reconnect timed out message.
     */
    private void showReconnectTimedOutBTSMessage() {
        // First stop the reconnection timeout timer
        stopReconnectionTimeoutTimer();

        // second check statuslistener feedback to decide about showing or not showing dialogs to user
        // Report to all status listeners for Connect Timeout
        boolean shouldShowDialog = StatusListenerHandler.invokeInterrupt(this);

        // When the listeners suppress the dialog, the method skips straight to a new reconnect
        // request and shows no progress dialog.
        if (shouldShowDialog) {
            hideProgress();
            String title = myRB.getString("ReconnectionFailed_Title");
            String headline = myRB.getString("ReconnectionFailed_Headline");
            String text = myRB.getString("ReconnectionFailedBTS_Text");

            // Buttons are identified by component name. The answer is read from the option pane
            // after the dialog closes.
            String [] buttons = {"RetryButton", "CancelButton"};
            JOptionPane confirmOptionPane = StaticDialogs.getInfomationDialogWindow(headline, text, buttons,
                    JOptionPane.YES_OPTION, null);
            // createDialog makes a modal dialog, so setVisible blocks until the dialog is closed,
            // either by the user or by disposeReconnectTimeoutDialog. The field is cleared right
            // after, so a later dispose call finds nothing.
            reconnectTimeoutDialog =
                confirmOptionPane.createDialog(
                        PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                        title);

            // show the already made dialog
            reconnectTimeoutDialog.setVisible(true);
            reconnectTimeoutDialog = null;

            // The dialog was disposed by a successful reconnect, so there is no user answer. The
            // flag is reset and the progress dialog is shown again, without a retry.
            if (myTimeoutDialogDisposedInReconnect) {
                myLogger.debug("dialog was disposed automatically at reconnect");
                myTimeoutDialogDisposedInReconnect = false;
                showReconnectProgressDialog();
                return;
            }
            // Anything but the RetryButton counts as cancel, including closing the window, where
            // the value is not a JButton. Example: the user clicks CancelButton, the name check
            // fails, the connect is aborted and a DisconnectState that is not saved is requested.
            if (!(confirmOptionPane.getValue() instanceof JButton)
                    || !("RetryButton").equals(((JButton) confirmOptionPane.getValue()).getName())) {
                myLogger.debug("user selected cancel or closed dialog.");
                closeProgressDialog();
                StatusListenerHandler.invokeAbort();
                myConnectionHandler.cancelConnection();
                myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(PState.Status.CURRENT)));
                DisconnectState desiredState = new DisconnectState();
                desiredState.setShouldSave(false);
                myStateManager.requestStateChange(new PStateEvent(this, desiredState));
                return;
            }

            // Retry restarts the eight-minute watch and resets the start time before the new
            // connect request below.
            myReconnectionTimeoutTimer.restart();
            myReconnectionTimerStartTime = System.currentTimeMillis();
        }

        // Uses the same lock as showErrorWhileReconnecting and the InterruptState branch. If
        // another thread holds the lock while an error dialog is showing, building this reconnect
        // request waits until that thread is done.
        synchronized (myReconnectLock) {
            ConnectState connectState = new ConnectState(
                    PState.Status.CURRENT, "", RECONNECTION_TIMEOUT);
            setStateProperties(connectState);

            // The address is set from the runtime property XoHIP. User name and password are taken
            // from myConnectionData.
            String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
            connectState.setIPAddress(XoHIP);

            connectState.setUserName(myConnectionData.getUsername());
            connectState.setPassWord(new String(myConnectionData.getPassword()));
            myStateManager.requestStateChange(new PStateEvent(this, connectState, this));
        }
        // On the event thread, where the timer listener runs, closeProgressDialog acts at once.
        // The new dialog is only created later through invokeLater, so the close cannot reach the
        // new one.
        closeProgressDialog();

        if (shouldShowDialog) {
            showReconnectProgressDialog();
        }
    }

    /**
     * hide progress dialog
     */
    private void hideProgress() {
        // Hides and stops the progress dialog but does not dispose it, unlike closeProgressDialog.
        if (myProgressController != null && myProgressController.getView() != null) {
            myProgressController.getView().setVisible(false);
            myProgressController.getProgressController().stop();
        }
    }

    /**
     * Shows an error message while reconnecting.
     * @param msgType Type of the message (i.e. "error", "information" etc.)
     * @param headline Text to be shown as title of the error message
     * @param errorText the error text to be shown
     */
    protected void showErrorWhileReconnecting(String msgType, String headline, String errorText) {
        try {
            // set flag saying we are showing some reconnect error messages
            // This should prevent reopening connectDialog and trying new
            // reconnection
            myShowingReconnectErrorMessage = true;
            // myReconnectLock is held for the whole dialog sequence, so a reconnect request in
            // showReconnectTimedOutBTSMessage or in the InterruptState branch, running on another
            // thread, waits until the error has been shown.
            synchronized (myReconnectLock) {
                myLogger.debug("SessionSession.showErrorWhileReconnecting");

                // first stop timer
                stopReconnectionTimeoutTimer();

                // then hide the progress message
                hideProgress();

                // then show error in dialog
                String title = myRB.getString("ReconnectionFailed_Title");
                // Only the exact type "info" gets an information dialog. Any other type, null
                // included, takes the error path. Both paths turn <BR> markers into newlines, so
                // "A<BR>B" is shown on two lines.
                if ("info".equals(msgType)) {
                    StaticDialogs.getInformationDialog(title, headline,
                            errorText.replaceAll("<BR>", "\n"), null).setVisible(true);
                } else {
                    StaticDialogs.getErrorDialog(title, headline, errorText.replaceAll("<BR>", "\n"), null);
                }
                // close progress
                closeProgressDialog();
                // The flag goes back to false only after the dialogs close, so while they are open
                // the ConnectState branch of changeState does not start a reconnect.
                myShowingReconnectErrorMessage = false;
            }
        } catch (Exception e) {
            myLogger.error("Exception when try showed error while reconnecting dialog.", e);
        }

    }

    /**
     * Checks if we are running in an interrupted state
     * @return  true if current session is in interrupted
     */
    public boolean isInterrupted() {
        return mySessionInterrupted;
    }

    /**
     * Closes everything before close proxy.
     */
    public void closeRequest() {
        // Every reference is nulled below. Methods that use myConnectionHandler without a null
        // check, such as isCurrentlyConnected and disconnect, must not run after this.
        myLogger.debug("Session.closeRequest: Setting all to null.");
        PropertiesInfo.getInstance().saveSettings();

        if (myCurrentFactory != null) {
            myCurrentFactory.destroy();
        }
        myCurrentFactory = null;

        if (myConnectionHandler != null) {
            myConnectionHandler.closeRequest();
        }
        myConnectionHandler = null;

        if (myOpenSnapshotHandler != null) {
            myOpenSnapshotHandler.closeRequest();
        }
        myOpenSnapshotHandler = null;

        // The connection data is unregistered from AppCommProxy before it is dropped. changeState
        // does the same each time it replaces myConnectionData.
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class).removeAppCommListener(myConnectionData);
        myConnectionData = null;

        closeProgressDialog();
        myProgressController = null;
    }

    /**
     * Viedaan progressi dialogi pois ruudulta
     */
    private void closeProgressDialog() {

        // Swing components are touched only on the event thread. From any other thread the method
        // posts itself there and returns at once, so the dialog can still be visible when the
        // caller continues.
        if (SwingUtilities.isEventDispatchThread()) {
            if (myProgressController != null && myProgressController.getView() != null) {
                myProgressController.getView().setVisible(false);
                myProgressController.getView().dispose();
                myProgressController.getProgressController().stop();
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    closeProgressDialog();
                }
            });
        }
    }

    /**
     * Send close messages from queue, when site model is built.
     */
    private void showConnectAfterConnectLostClose() {
        // Messages queued as PAppMessage runtime objects while the link was down are sent now with
        // waiting turned off. Each one is removed from the runtime, so a later call does not send
        // it again.
        NotificationService handler =
            PoseidonRuntime.getRuntime().getService(NotificationService.class);
        Collection<PAppMessage> objects = PoseidonRuntime.getRuntime().getObjects(PAppMessage.class);
        for (PAppMessage msg : objects) {
            msg.setWaitUntilShown(false);
            handler.sendMessage(msg);
            PoseidonRuntime.getRuntime().removeObject(msg);
        }

    }

    /**
     * Progress completed.
     */
    void completeProgress() {
        // Sets the completed text, then destroys the controller and clears the field. After that,
        // updateConnectionStatus finds no controller and skips its text update.
        if (myProgressController != null) {
            myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Completed"));
            myProgressController.destroy();
            myProgressController = null;
        }
    }

    /**
     * Authenticating.
     */
    public void authenticating() {
        // Task one is marked finished before the current state is prepared, and task two starts
        // after it.
        updateConnectionStatus(Status.PENDING_FINISHED, "ConnectionProgressDialog_Task1");
        // During an interrupt the InterruptState stays current, so the ConnectState branch of
        // changeState still treats the flow as a reconnect. Otherwise a fresh ConnectState with
        // filled properties becomes current.
        if (!(myCurrentState instanceof InterruptState)) {
            ConnectState connectState = new ConnectState();
            setStateProperties(connectState);
            myCurrentState = connectState;
        }
        // Copies the handler's secure-connection flag to the application, then copies the
        // application mode into the current state.
        myBTSApplication.setSecureConnection(myConnectionHandler.isSecureConnection());
        myCurrentState.setMode(myBTSApplication.getMode());

        updateConnectionStatus(Status.PENDING_STARTED, "ConnectionProgressDialog_Task2");
    }

    /**
     * Authenticating completed, next step is to open a session.
     * @param connection the connection instance of just opened BTS connection.
     */
    public void authenticated(BTSConnection connection) {
        // reset SCF and SW file transfer flags
        resetSCFTransferFlag();

        // Each authenticated connection gets a new FactoryBuilder, and the previous builder is
        // destroyed first.
        myBTSConnection = connection;
        if (myFactoryBuilder != null) {
            myFactoryBuilder.destory();
        }
        myFactoryBuilder = new FactoryBuilder(this, connection);

        // On a first connect, the hardware model and a new factory are built here. On a reconnect
        // the existing factory is kept, and handleConnect builds UI only if the builder reports a
        // new factory.
        if (!isInterrupted()) {
            myFactoryBuilder.buildHWModel();
            try {
                myFactoryBuilder.createNewFactory();
            } catch (BTSFactoryInitialisationException e) {
                myLogger.error("Error in Factory creation", e);
            }
        }
        // While a snapshot is opening, the snapshot tasks move on here in place of the connection
        // tasks further down.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            updateConnectionStatus(Status.PENDING_FINISHED, "OpenSnapshotProgressDialog_Task1");
            updateConnectionStatus(Status.PENDING_STARTED, "OpenSnapshotProgressDialog_Task2");
        }

        if (!isInterrupted()) {
            myFactoryBuilder.getFactory().buildUI();
            // set the current factory
            setCurrentFactory(myFactoryBuilder.getFactory());
        }
        // The alarm manager gets the new connection on every authentication, reconnects included.
        if (myBTSConnection != null) {
            // set BTSConnection into the alarm manager
            AbstractViewFactory.getAlarmMediator().updateAlarmManager(myBTSConnection);
        }

        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            updateConnectionStatus(Status.PENDING_FINISHED, "ConnectionProgressDialog_Task2", "authenticationcompleted");
            updateConnectionStatus(Status.CURRENT, "ConnectionProgressDialog_Task2");
        }
        myFactoryBuilder.changeState();
    }


    /** Disconnects the snapshot handler when a snapshot is being opened,
     * otherwise the connection handler.
     */
    public void modeIndependentDisconnect() {
        // The snapshot handler is used only when a snapshot is opening and that handler exists.
        // Otherwise the live connection handler disconnects.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && myOpenSnapshotHandler != null) {
            myOpenSnapshotHandler.disconnect();
        } else {
            myConnectionHandler.disconnect();
        }
    }

    /** Connect failed, cancels the connection and creates a client noctification.
     * @param msgType Type of the message (i.e. "error", "information" etc.)
     * @param headline Text to be shown as title of the error message
     * @param message Message to be shown to user
     */
    public void connectFailed(final String msgType, final String headline, final String message) {
        // After the UI exists or during an interrupt, the failure is shown as a reconnect error,
        // the pending connect is aborted, and a non-saving DisconnectState is announced and also
        // applied directly through changeState, which tears down the factory. Before that point,
        // the failure is sent as an ERROR ConnectState carrying the formatted headline and
        // message.
        if (isInterrupted() || myUIBuildingReady) {
            showErrorWhileReconnecting(msgType, headline, message);
            ConnectState desiredState = new ConnectState(PState.Status.CURRENT);
            PStateEvent event = new PStateEvent(this, desiredState, this);
            myStateManager.abortStateChange(event);

            DisconnectState disconnect = new DisconnectState(Status.CURRENT);
            disconnect.setShouldSave(false);
            PStateEvent disconnectEvent = new PStateEvent(this, disconnect, this);
            myStateManager.notifyStateChanged(disconnectEvent);
            // A PStateException from the direct changeState call is logged and not rethrown.
            try {
                changeState(disconnectEvent);
            } catch (PStateException e) {
                myLogger.error("Session", e);
            }
        } else {
            ConnectState step = new ConnectState(Status.ERROR, "", CONNECT_TIMEOUT);
            setStateProperties(step);

            PErrorInfo errorInfo = new SEMErrorInfo(msgType,
                    CoreUtils.formatCLMessage(headline, message), "");
            step.setErrorInfo(errorInfo);
            myStateManager.notifyStateChanged(new PStateEvent(this, step, this));
            myLogger.debug("Sending connect failed message to CL");
        }
    }

    /** Connect failed with trouble-shooting details. After the UI is built, or while
     * interrupted, this is a reconnect failure as in the three-argument form; before that the
     * failure goes to the connection launcher with the details.
     * @param msgType Type of the message (i.e. "error", "information" etc.)
     * @param headline Text to be shown as title of the error message
     * @param message Message to be shown to user
     * @param details trouble-shooting details
     */
    public void connectFailed(final String msgType, final String headline, final String message,
            final String details) {
        if (isInterrupted() || myUIBuildingReady) {
            connectFailed(msgType, headline, message);
        } else {
            sendConnectFailedToCL(msgType, headline, message, details);
        }
    }

    /**
     * Sends connect failed message to CL as a ConnectState in the ERROR status.
     * @param msgType Type of the message (i.e. "error", "information" etc.)
     * @param headline Text to be shown as title of the error message
     * @param message Message to be shown to user
     * @param details trouble-shooting details
     */
    public void sendConnectFailedToCL(String msgType, String headline, String message, String details) {
        // The same ERROR ConnectState as in the pre-UI branch of the three-argument connectFailed,
        // with the details text added as the third SEMErrorInfo argument.
        ConnectState step = new ConnectState(Status.ERROR, "", CONNECT_TIMEOUT);
        setStateProperties(step);

        PErrorInfo errorInfo = new SEMErrorInfo(msgType,
                CoreUtils.formatCLMessage(headline, message), details);
        step.setErrorInfo(errorInfo);
        myStateManager.notifyStateChanged(new PStateEvent(this, step, this));
        myLogger.debug("Sending connect failed message to CL");
    }

    /**
     * True when the UI showing the site has been built.
     * @return boolean
     */
    public boolean isGuiReady() {
        return myUIBuildingReady;
    }

    /**
     * The site configuration of an opened snapshot could not be read. The snapshot stays open
     * without it (the factory shows the failure in its views), so the opening flow is completed
     * as for a ready site.
     */
    public void snapshotReadSiteConfFailed() {
        siteReady();
    }

    /**
     * Sets state properties to given state.
     * @param state State which properties will be set
     */
    protected void setStateProperties(AbstractState state) {
        // Only a ConnectState gets properties. The cast selects the private ConnectState overload,
        // and any other AbstractState is left as it is.
        if (state instanceof ConnectState) {
            setStateProperties((ConnectState) state);
        }
    }

    /**
     * snapshotOpenFailed failed, cancels the snapshotopening and creates  a client notification.
     * @param msgType Type of the message (i.e. "error", "information" etc.)
     * @param header  Text to be shown as title of the error message
     * @param text    Message to be shown to user
     */
    private void snapshotOpenFailed(final String msgType, final String header, final String text) {
        // No state properties are set on this error state. It carries only the formatted message,
        // with an empty details text.
        SnapshotState step = new SnapshotState(Status.ERROR, "", CONNECT_TIMEOUT);
        PErrorInfo errorInfo = new SEMErrorInfo(msgType, CoreUtils.formatCLMessage(header, text), "");
        step.setErrorInfo(errorInfo);
        myStateManager.notifyStateChanged(new PStateEvent(this, step, this));
    }

    /**
     * Sets state properties to given state.
     * @param connectState State which properties will be set
     */
    private void setStateProperties(ConnectState connectState) {
        // Site name and network type are copied only when a factory builder with a site exists.
        // The placeholder Coreasset_Unknown is replaced by the localized unknown_Text. Example: a
        // site named Coreasset_Unknown goes out under the unknown_Text string, and a known network
        // type is copied unchanged.
        if (myFactoryBuilder != null && myFactoryBuilder.getSite() != null) {
            String siteName = myFactoryBuilder.getSite().getName();
            if ("Coreasset_Unknown".equals(siteName)) {
                siteName = myRB.getString("unknown_Text");
            }
            connectState.setSiteName(siteName);
            String networkType = myFactoryBuilder.getSite().getNetworkType();
            if ("Coreasset_Unknown".equals(networkType)) {
                networkType = myRB.getString("unknown_Text");
            }
            connectState.setNetworkType(networkType);
        }

        // IP address, local flag, mode and user name are always set, and a null password becomes
        // an empty string.
        String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
        connectState.setIPAddress(XoHIP);
        connectState.setLocalIP(myIsLocalConnection);
        connectState.setMode(myBTSApplication.getMode());
        connectState.setUserName(myConnectionData.getUsername());
        char [] password = myConnectionData.getPassword();
        if (password != null) {
            connectState.setPassWord(String.valueOf(password));
        } else {
            connectState.setPassWord("");
        }
    }

    /**
     * Sets state properties to given state.
     * @param state State which properties will be set
     */
    private void setSnapshotStateProperties(PState state) {

        // The site name defaults to an empty string when no site is known.
        Map<String, Object> customInfo = new HashMap<String, Object>();
        String siteName = "";
        if (myFactoryBuilder != null && myFactoryBuilder.getSite() != null) {
            siteName = myFactoryBuilder.getSite().getName();
            if ("Coreasset_Unknown".equals(siteName)) {
                siteName = myRB.getString("unknown_Text");
            }
        }
        customInfo.put("bts_id", siteName);  //$NON-NLS-1$
        customInfo.put("localIP", this.myIsLocalConnection); //$NON-NLS-1$
        String ipAddress = "localhost"; //$NON-NLS-1$
        String mode = Mode.FULLY_COMPATIBLE.name();

        // Reads the session file that save wrote into the snapshot's session directory. If a line
        // is missing or the file cannot be read, the defaults localhost and FULLY_COMPATIBLE stay.
        String f = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + SEPARATOR
            + myRB.getString("Snapshot_SessionDirectory")
            + SEPARATOR
            + myRB.getString("Snapshot_SessionFileName");
        BufferedReader br = null;
        try {
            br   = new BufferedReader(new FileReader(new File(f)));

            String line = ""; //$NON-NLS-1$

            while ((line = br.readLine()) != null) {
                // The prefix lengths match the substring offsets: IP= is 3 characters, Mode= is 5,
                // SecureConn= is 11 and LocalIP= is 8. Example: the line Mode=INCOMPATIBLE yields
                // INCOMPATIBLE.
                if (line.startsWith("IP=")) { //$NON-NLS-1$
                    ipAddress = line.substring(3);

                    // An address with the prefix checked here sets the runtime localIP property to
                    // true. A LocalIP line, which save writes after the IP line, can then
                    // overwrite it.
                    if (ipAddress.startsWith("192.168.255")) { //$NON-NLS-1$
                        PoseidonRuntime.getRuntime().setRuntimeProperty("localIP", "true"); //$NON-NLS-1$
                    }
                } else if (line.startsWith("Mode=")) { //$NON-NLS-1$
                    mode = line.substring(5);
                } else if (line.startsWith("SecureConn=")) {
                    // parseBoolean gives false for any text but true and does not throw, so the
                    // catch only covers a failure inside setSecureConnection.
                    try {
                        myBTSApplication.setSecureConnection(Boolean.parseBoolean((line.substring(11))));
                    } catch (Exception e) {
                        myBTSApplication.setSecureConnection(false);
                    }
                } else if (line.startsWith("LocalIP")) {
                    String localIP = line.substring(8);
                    PoseidonRuntime.getRuntime().setRuntimeProperty("localIP", localIP); //$NON-NLS-1$
                }
            }

        } catch (Exception e) {
            // should not stop snapshot opening
            myLogger.error("Failed to read IP address and mode from snapshot", e);
        } finally {
            // The reader is closed in finally whether or not reading failed, and a close failure
            // is only logged.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    myLogger.debug("Failed to close input reader.", e);
                }
            }
        }
        // Mode matching ignores case, and any unrecognised text falls back to FULLY_COMPATIBLE.
        // Example: reduced_compatible selects REDUCED_COMPATIBLE.
        if ("REDUCED_COMPATIBLE".equalsIgnoreCase(mode)) {
            state.setMode(Mode.REDUCED_COMPATIBLE);
        } else if ("INCOMPATIBLE".equalsIgnoreCase(mode)) {
            state.setMode(Mode.INCOMPATIBLE);
        } else {
            state.setMode(Mode.FULLY_COMPATIBLE);
        }
        // The event reports CONNECTED with the site name and the address read from the file. It is
        // added only when the info field is set.
        ConnectionEvent event = new ConnectionEvent(ConnectionStatus.CONNECTED,
                this, siteName, ipAddress, customInfo);
        if (info != null) {
            info.addConnectionEvent(event);
        }
    }

    /**
     * Site ready. Creates final state for the connection flow.
     */
    public void siteReady() {
        // For a snapshot, the final state is a SnapshotState wrapping a ConnectState built from
        // the session file. For a live connection, it is a ConnectState with the current
        // properties and mode, announced with the buildingviewcompleted event type.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            SnapshotState state = new SnapshotState();
            ConnectState connectState = new ConnectState();
            state.setSnapshotState(connectState);
            setSnapshotStateProperties(connectState);
            myCurrentState = state;
            updateConnectionStatus(Status.PENDING_FINISHED, "OpenSnapshotProgressDialog_Task2");
            updateConnectionStatus(Status.CURRENT, "OpenSnapshotProgressDialog_Task2");
        } else {
            ConnectState state = new ConnectState();
            setStateProperties(state);
            myCurrentState = state;
            myCurrentState.setMode(myBTSApplication.getMode());

            updateConnectionStatus(
                Status.PENDING_FINISHED, "ConnectionProgressDialog_Task4", "buildingviewcompleted");
            updateConnectionStatus(Status.CURRENT, "ConnectionProgressDialog_Task4", "buildingviewcompleted");

            if (myShouldRefreshView) {
                PoseidonRuntime.getRuntime().getService(SemUI.class).invokeCurrentNavigationItem();
            } else {
                myShouldRefreshView = true; // first view refresh is not needed
            }
        }

    }

    /**
     * Sends a progress step for the current flow: a SnapshotState while a snapshot is opening,
     * otherwise a ConnectState with the current properties. Nothing is sent once the state manager
     * is in ExitState. During an interrupt the reconnect dialog text follows the same task key.
     */
    protected void updateConnectionStatus(Status status, String taskBundleKey, String eventType) {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            SnapshotState state = new SnapshotState(status, myRB.getString(taskBundleKey), CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new SEMStateEvent(this, state, this, eventType, null, null));
        } else {
            PStateManager manager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
            if (manager.getCurrentState() instanceof ExitState) {
                return;
            }

            if (myProgressController != null && isInterrupted()) {
                myProgressModel.setProgressText(myRB.getString(taskBundleKey));
            }

            ConnectState state = new ConnectState(status, myRB.getString(taskBundleKey),
                    RECONNECT_DELAY);
            setStateProperties(state);
            myStateManager.notifyStateChanged(new SEMStateEvent(this, state, this, eventType, null, null));
        }
    }

    protected void updateConnectionStatus(Status status, String taskBundleKey) {
        updateConnectionStatus(status, taskBundleKey, "");
    }

    /** {@inheritDoc} */
    public PState getState() {
        return myCurrentState;
    }

    /** {@inheritDoc} */
    public AppDescription getAppDescription() {
        return myBTSApplication.getDescription();
    }

    /** {@inheritDoc} */
    public PStateInfo getStateInfo(final PState state) {
        // Connect and snapshot states list two tasks and prevalidation one. Any other state,
        // FileModeState included, gets the file-mode task.
        if (state instanceof ConnectState) {
            String [] progressTasks = {myRB.getString("ConnectionProgressDialog_Task1"),
                myRB.getString("ConnectionProgressDialog_Task2")};
            return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(progressTasks), true);
        } else if (state instanceof SnapshotState) {
            String [] progressTasks = {myRB.getString("OpenSnapshotProgressDialog_Task1"),
                myRB.getString("OpenSnapshotProgressDialog_Task2")};
            return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(progressTasks), true);
        } else if (state instanceof PrevalidationState) {
            String [] progressTasks = {myRB.getString("PrevalidationTask")};
            return new PStateInfo(PREVALIDATION_TIMEOUT, Arrays.asList(progressTasks), true);
        } else {
            String [] progressTasks = {myRB.getString("FileModeProgress_Task1")};
            return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(progressTasks), true);
        }
    }

    /** {@inheritDoc} */
    public boolean canChangeState(final PState state) {
        return true;
    }

    /** {@inheritDoc} */
    public void changeState(final PStateEvent event) throws PStateException {
        // Dispatches on the type of the desired state. Each branch that does not return or throw
        // ends with observers being notified of myCurrentState.
        PState state = event.getDesiredState();
        // Exit saves settings and disconnects but leaves the current state and the factory as they
        // are.
        if (state instanceof ExitState) {
            PropertiesInfo.getInstance().saveSettings();
            if (myConnectionHandler != null) {
                myConnectionHandler.disconnect();
            }
        } else if (state instanceof DisconnectState) {
            // Disconnect resets the local flag, saves settings and disconnects. It then releases
            // any block this session set on interrupt, clears the interrupted flag and destroys
            // the factory before announcing the state.
            myLogger.debug("BTS Disconnected");
            setLocalConnection(false);
            PropertiesInfo.getInstance().saveSettings();
            myConnectionHandler.disconnect();
            if (mySessionInterrupted) {
                if (myBlockedOnInterrupt) {
                    myBlockedOnInterrupt = false;
                    myStateManager.block(new PBlockEvent(this, false));
                }
            }
            closeProgressDialog();

            mySessionInterrupted = false;
            myCurrentState = state;

            // destroy the factory also in disconnect
            if (myCurrentFactory != null) {
                myCurrentFactory.destroy();
            }
            myCurrentFactory = null;

            // Pending commissioning notifications are cancelled. Vendor notifications are
            // cancelled too when vendor-specific mode is on and that service exists.
            PoseidonRuntime.getRuntime().
                    getService(BTSSMCommissioningHandler.class).cancelNotify();
            if (StaticInfo.isVendorSpecificMode()) {
                BTSSMVendorHandler handler =
                    PoseidonRuntime.getRuntime().getService(BTSSMVendorHandler.class);
                if (handler != null) {
                    handler.cancelNotify();
                }
            }

            myStateManager.notifyStateChanged(
                    new PStateEvent(this, state, this));
        } else if (state instanceof ConnectState) {

            // A connect registers this session as a snapshot saver and as the application's
            // session before choosing between a fresh connect and a reconnect.
            updateConnectionStatus(Status.PENDING_STARTED, "ConnectionProgressDialog_Task1");
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
            myBTSApplication.setSession(this);

            // this is connect
            ConnectState connectState = (ConnectState) state;
            setLocalConnection(connectState.isLocalIP());

            String userName = connectState.getUserName();
            // With no user name, the connection data comes from runtime parameters and only the
            // address is replaced. With a user name, it is built from user name, password and
            // address, and a null password gives an empty char array. In both cases the old data
            // is first unregistered from AppCommProxy.
            if (userName == null) {
                PoseidonRuntime.getRuntime().getService(AppCommProxy.class).
                    removeAppCommListener(myConnectionData);
                myConnectionData = new ConnectionData(
                    PoseidonRuntime.getRuntime().getParameters());
                myConnectionData.setAddress(connectState.getIPAddress());
            } else {
                String password = connectState.getPassWord();
                char [] pwd;
                if (password == null) {
                    pwd = new char[0];
                } else {
                    pwd = password.toCharArray();
                }
                String neAddress = connectState.getIPAddress();
                myLogger.debug("connectState IPAddress: " + neAddress);
                PoseidonRuntime.getRuntime().getService(AppCommProxy.class).
                    removeAppCommListener(myConnectionData);
                myConnectionData = new ConnectionData(4,
                        userName, pwd, neAddress);
            }
            // While an InterruptState is current, the existing handler reconnects with the new
            // data. Otherwise a new ConnectionHandler replaces the old one and connects.
            if (myCurrentState instanceof InterruptState) {
                // Check that we have no connection and we are not showing error messages by last reconnect
                if (!isShowingReconnectErrorMessage() && !myConnectionHandler.isCurrentlyConnected()) {
                    //start timer watch, maybe to show user timed out
                    createAndStartReconnectionTimeoutTimer(RECONNECTION_TIMEOUT);

                    // reset
                    myConnectionHandler.setConnectionData(myConnectionData);
                    myConnectionHandler.reconnect();
                }
            } else {
                myConnectionHandler = new ConnectionHandler(this, myConnectionData);
                myLogger.debug("Connecting to address: " + myConnectionData.getAddress());
                myConnectionHandler.connect();
                if (BLUETOOTH_IP.equals(myConnectionData.getAddress())) {
                    showBluetoothBalloonMessage();
                }
            }
            myLogger.debug("Connection initiated");
        } else if (state instanceof InterruptState) {
            // Three outcomes: an uninitialised application is reported as a failed connect, a lost
            // link before the UI was built is treated as a login failure, and otherwise a
            // reconnect cycle starts.
            if (!myBTSApplication.isInitialized()) {
                String headline = myRB.getString("ConnectionFailedCannotConnect.Headline");
                String message = myRB.getString("ConnectionFailedCannotConnect.Text");
                connectFailed("error", headline, message);
                return;
            } else if (!myUIBuildingReady) {
                try {
                    // Waits while a login is still running. There are 16 checks, sleeping 500 ms
                    // each time the login is still ongoing, so at most 8 seconds in all. The loop
                    // does not end early once login finishes; it only stops sleeping.
                    for (int i = 0; i < 16; i++) {
                        if (AuthenticationManagerImpl.isLoginOngoing()) {
                            myLogger.debug("Authentication is still ongoging, sleeping for 0.5s");

                            Thread.sleep(500);
                        }
                    }
                } catch (InterruptedException e) {
                    myLogger.error("Current thread is interrupted", e);
                }

                // The error goes out as an ERROR ConnectState. disconnect then aborts the connect,
                // closes the connection and requests a non-saving DisconnectState. Returning here
                // skips the observer notification.
                ConnectState step = new ConnectState(Status.ERROR, "", CONNECT_TIMEOUT);
                setStateProperties(step);
                PErrorInfo errorInfo = new SEMErrorInfo("error",
                        CoreUtils.formatCLMessage(
                                myRB.getString("LoginExtecutionError_Headline"),
                                myRB.getString("LoginExtecutionError_Text")), "");
                step.setErrorInfo(errorInfo);
                myStateManager.notifyStateChanged(new PStateEvent(this, step, this));
                disconnect();
                return;
            }

            myCurrentState = state;
            handleInterrupt();

            // The state manager is blocked only if it is not blocked already. The flag records
            // this so that handleConnect or the DisconnectState branch can release the block
            // later.
            if (!myStateManager.isBlocked()) {
                myBlockedOnInterrupt = true;
                myStateManager.block(new PBlockEvent(this, false));
            }

            // The reconnect request is built under myReconnectLock with the XoHIP address and the
            // stored credentials. A site name equal to Coreasset_Unknown becomes empty in the
            // event texts. Example: site S1 with address h gives the event text S1 h.
            synchronized (myReconnectLock) {
                ConnectState reconnect = new ConnectState(
                        PState.Status.CURRENT, "", RECONNECTION_TIMEOUT);
                setStateProperties(reconnect);
                String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
                reconnect.setIPAddress(XoHIP);
                // myFactoryBuilder is used without a null check, so this point relies on
                // authenticated having created a builder earlier.
                if (myFactoryBuilder.getSite() != null) {
                    String siteName = myFactoryBuilder.getSite().getName();
                    if ("Coreasset_Unknown".equals(siteName)) {
                        siteName = "";
                    }
                    String connectionEventText = getConnectionEventText(siteName, XoHIP);
                    StaticInfo.addEvent("BTSConnectionLost_Event", connectionEventText);
                }
                myLogger.debug("Telling CL to get SiteEM.xml from address " + reconnect.getIPAddress());

                char [] password = myConnectionData.getPassword();
                // A null or empty password is sent as an empty string.
                if (password != null && password.length > 0) {
                    reconnect.setPassWord(new String(password));
                } else {
                    reconnect.setPassWord("");
                }
                reconnect.setUserName(myConnectionData.getUsername());

                final PStateEvent stateEvent = new PStateEvent(this, reconnect, this);
                if (myFactoryBuilder.getSite() != null) {
                    String siteName = myFactoryBuilder.getSite().getName();
                    if ("Coreasset_Unknown".equals(siteName)) {
                        siteName = "";
                    }
                    String connectionEventText = getConnectionEventText(siteName, reconnect.getIPAddress());
                    String message = TextUtils.format("BTSReconnecting_Event", connectionEventText);
                    StaticInfo.addEvent(message, null, true);
                }
                // The request is not sent here. The scheduled task in reconnetTimer sends it two
                // minutes later.
                reconnetTimer(stateEvent);
            }
        } else if (state instanceof FileModeState) {
            // First inform state manager we are getting current state soon
            FileModeState step = new FileModeState(
                    PState.Status.PENDING_STARTED, myRB.getString("FileModeProgress_Task1"), CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new PStateEvent(this, step, this));

            myCurrentState = state;

            // Open / build some stuff
            final String factoryClassName = myRB.getString("SCFCreationFactory");
            try {
                // Factory creation and UI building run on the event thread through invokeAndWait,
                // so this branch must not be entered on that thread, where invokeAndWait throws an
                // Error. Failures inside the runnable are only logged, and the state still moves
                // on.
                Runnable runnable = new Runnable() {
                    public void run() {
                        try {
                            Class classDefinition = Class.forName(factoryClassName);
                            setCurrentFactory((BTSFactory) classDefinition.newInstance());
                            myCurrentFactory.buildUI();

                            BTSCommissionable commissionable =
                                PoseidonRuntime.getRuntime().getService(BTSCommissionable.class);
                            if (commissionable != null) {
                                commissionable.initCommissionableElements();
                            }
                        } catch (Exception e) {
                            myLogger.error("Building SCFCreationFactory failed with class named: "
                                    + factoryClassName + " because of ", e);
                        }
                    }
                };
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                // Only a failure of invokeAndWait itself, such as an interruption, becomes a
                // PStateException.
                myLogger.error("Building SCFCreationFactory failed with class named: "
                        + factoryClassName + " because of " + e.toString());
                throw new PStateException(this, "Failed to create factory for BTS SCF Creation.");
            }

            // Inform state manager those are done ok
            step = new FileModeState(
                    PState.Status.PENDING_FINISHED, myRB.getString("FileModeProgress_Task1"), CONNECT_TIMEOUT);
            // The steps go PENDING_STARTED, then PENDING_FINISHED, then CURRENT, all with the same
            // task text.
            myStateManager.notifyStateChanged(new PStateEvent(this, step, this));

            // And now switch current state
            step = new FileModeState(
                    PState.Status.CURRENT, myRB.getString("FileModeProgress_Task1"), CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new PStateEvent(this, step, this));
            myCurrentState = state;
        } else if (state instanceof SnapshotState) {
            SnapshotState snapshot = (SnapshotState) state;
            SnapshotManager sm = ManagerBundle.getSnapshotManager();
            // Snapshot mode needs the concrete SnapshotManagerImpl. With any other manager the
            // branch only logs, yet the snapshot still becomes the current state below.
            if (sm instanceof SnapshotManagerImpl) {
                SnapshotManagerImpl smi = (SnapshotManagerImpl) sm;
                smi.setSnapshotOpeningStatus(true);

                updateConnectionStatus(Status.PENDING_STARTED, "OpenSnapshotProgressDialog_Task1");

                Map <String, URL> locations = snapshot.getSnapshotUrlMappings();
                // The URL for this application is picked from the snapshot mappings using the
                // runtime property internalName. If there is no entry, the snapshot cannot be
                // opened.
                URL btsLocation = locations.get(PoseidonRuntime.getRuntime().getRuntimeProperty("internalName"));
                if (btsLocation != null) {
                    smi.setSnapshotOpenLocation(btsLocation);
                    // Opening goes on only if siteconf.xml exists somewhere under the location.
                    // Both failure cases are reported as an ERROR SnapshotState.
                    boolean siteConfExisting = checkSnapshotKeyFiles(btsLocation);
                    if (!siteConfExisting) {
                        snapshotOpenFailed("error", myRB.getString("OpenSnapshotFailedSiteConfig_Headline"),
                                myRB.getString("OpenSnapshotFailedSiteConfig_Text"));
                    } else {
                        ConnectState connectState = new ConnectState(PState.Status.PENDING_STARTED,
                                myRB.getString("OpenSnapshotProgressDialog_Task1"), RECONNECT_DELAY);
                        snapshot.setSnapshotState(connectState);
                        setSnapshotStateProperties(connectState);
                        myBTSApplication.setSession(this);
                        PoseidonRuntime.getRuntime().
                                getService(AppCommProxy.class).removeAppCommListener(myConnectionData);
                        // Fresh connection data from the runtime parameters is given to a new
                        // OpenSnapshotHandler, which then connects.
                        myConnectionData = new ConnectionData(
                                PoseidonRuntime.getRuntime().getParameters());

                        myOpenSnapshotHandler = new OpenSnapshotHandler(this, myConnectionData);
                        myOpenSnapshotHandler.connect();
                    }
                } else {
                    snapshotOpenFailed("error", myRB.getString("OpenSnapshotFailed_Headline"),
                            myRB.getString("OpenSnapshotFailed_Text"));
                }
            } else {
                myLogger.debug("Session.changeState: Failed to enter snapshot mode"
                        + " because Snapshot manager was not recognized");
            }
            myCurrentState = snapshot;
        } else if (state instanceof PrevalidationState) {
            // Registers a new prevalidation object with the runtime and announces the pending
            // prevalidation. myCurrentState is not changed here.
            PoseidonRuntime.getRuntime().addObject(PrevalidationFactory.create());
            PrevalidationState pstate = new PrevalidationState(Status.PENDING_STARTED, "", CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new SEMStateEvent(this, pstate, this, "" , null, null));
            updateConnectionStatus(Status.PENDING_STARTED, "OpenSnapshotProgressDialog_Task1");
        }
        // Observers receive myCurrentState. In the ExitState, ConnectState and PrevalidationState
        // branches this is still the state that was current before the call.
        setChanged();
        notifyObservers(myCurrentState);
    }

    /**
     * Joins the two parts with one space, so an empty site name leaves a leading space. Example:
     * S1 and h give S1 h.
     */
    public String getConnectionEventText(String siteName, String address) {
        return siteName + " " + address;
    }

    /**
     * The balloon targets the connection-state area of the status bar with no horizontal offset.
     */
    private void showBluetoothBalloonMessage() {
        final NotificationService notifier =
            PoseidonRuntime.getRuntime().getService(NotificationService.class);
        BalloonStatusMessage msg = new BalloonStatusMessage(
                PAppStatusBarMessage.MessageTarget.CONNECTION_STATE, myRB.getString("StatusbarBluetoothMessage_Text"));
        msg.setBalloonOffsetX(0);
        notifier.sendMessage(msg);
    }

    /**
     * Scans the whole tree under the location. Returns false when the tree holds no files or lacks
     * siteconf.xml. A malformed URI becomes a PStateException.
     */
    private boolean checkSnapshotKeyFiles(URL btsLocation) throws PStateException {
        boolean ok = false;
        try {
            File btsData = new File(btsLocation.toURI());
            // The list is static, so names from an earlier snapshot check are cleared first.
            mySnapshotFilelist.clear();
            refreshFileList(btsData.getAbsolutePath());
            if (mySnapshotFilelist.size() == 0) {
                return false;
            }

            if (mySnapshotFilelist.contains(siteConfigName)) {
                ok = true;
            } else {
                ok = false;
            }
        } catch (URISyntaxException e) {
            myLogger.error("Open Snapshot failed:  because of " + e.toString());
            throw new PStateException(this, "Failed to open snapshot.");
        }
        return ok;
    }

    /**
     * A depth-first walk that adds every file's lower-cased name. listFiles returns null for a
     * path that is not a readable directory, which ends that branch. Example:
     * .../Data/SiteConf.XML is added as siteconf.xml.
     */
    private void refreshFileList(String strPath) {
        File dir = new File(strPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                refreshFileList(files[i].getAbsolutePath());
            } else {
                String strFileName = (files[i].getAbsolutePath()).toLowerCase();
                final String temp = strFileName.substring(strFileName.lastIndexOf(SEPARATOR) + 1);
                mySnapshotFilelist.add(temp);
            }
        }
    }

    /** {@inheritDoc} */
    public void stateChanged(final PStateEvent event) {}

    /** {@inheritDoc} */
    public void cancelStateChange(final PStateEvent event) {
        // Only a pending connect is cancelled. A cancelled change to any other state needs no
        // action here.
        if (event.getDesiredState() instanceof ConnectState) {
            myConnectionHandler.cancelConnection();
        }
    }

    /** {@inheritDoc} */
    public void block(final PBlockEvent event) throws PStateException {}

    /** {@inheritDoc} */
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        // A single task, using the same bundle text that save reports its progress under.
        List<String> tasks = new ArrayList<String>();
        tasks.add(myRB.getString("Snapshot_SessionTask"));
        return tasks;
    }

    /** {@inheritDoc} */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp) {

        try {
            sp.taskStarted(myRB.getString("Snapshot_SessionTask"), 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            // Finds the most suitable separator for the system BEFORE creating the directory and creating saving the file.
            String separator = "";
            // A separator is added only when url does not already end with one. Example: a url
            // ending in / gets the directory name appended directly, and one without a trailing
            // separator gets File.separator first.
            if (!url.endsWith("\\") && !url.endsWith("/")) {
                separator = File.separator;
            }

            File dir = new File(url + separator + myRB.getString("Snapshot_SessionDirectory"));
            // mkdir returns false when the directory already exists or cannot be made, and both
            // cases are reported as a failure.
            if (dir.mkdir()) {
                File f = new File(url
                    + separator
                    + myRB.getString("Snapshot_SessionDirectory")
                    + SEPARATOR
                    + myRB.getString("Snapshot_SessionFileName"));

                PrintWriter out = null;
                try {
                    out = new PrintWriter(new FileOutputStream(f, false));
                    try {
                        // Writes the key=value lines that setSnapshotStateProperties parses. The
                        // LocalIP line is written only when the current state is a ConnectState.
                        out.println("IP=" + myConnectionData.getAddress()); //$NON-NLS-1$
                        out.println("Mode=" + myCurrentState.getMode().name());
                        String secureStr = getAppDescription().getStringProperty("statusbarConnectionSecurity");
                        // The security flag comes from the statusbarConnectionSecurity property of
                        // the application description. Only the exact value Secure gives true.
                        if ("Secure".equals(secureStr)) {
                            out.println("SecureConn=true");
                        } else {
                            out.println("SecureConn=false");
                        }
                        if (myCurrentState instanceof ConnectState) {
                            out.println("LocalIP=" + ((ConnectState)myCurrentState).isLocalIP());
                        }
                    } catch (Exception e) {
                    }
                    out.close();
                } catch (Exception e) {
                    sp.taskUpdated(myRB.getString("Snapshot_SessionTask"), 4, isLocalisationRequired());
                    myLogger.error("Failed to write session information snapshot file");
                }
                sp.taskUpdated(myRB.getString("Snapshot_SessionTask"), 3, isLocalisationRequired());

            } else {
                sp.taskUpdated(myRB.getString("Snapshot_SessionTask"), 4, isLocalisationRequired());
                myLogger.error("Failed to create session information snapshot directory");
            }
        } catch (Exception e) {
            sp.taskUpdated(myRB.getString("Snapshot_SessionTask"), 4, isLocalisationRequired());
            myLogger.error("Failed to save session information snapshot data : " + e.getMessage());
        }
        // Every exception is caught above, so saveCompleted is reached on each path, and the
        // listener learns that this saver has finished.
        sp.saveCompleted(this);
    }

    /** {@inheritDoc}   */
    public void cancel(final SaverProgressListener sp) {}

    /** {@inheritDoc} */
    public int getSavingPriority() {
        return 2;
    }

    /**
     *{@inheritDoc}
     */
    public void stopProcess(final int process) {
        // nothing to do
    }

    /** Checks if need to localize SnapshotData
     * {@inheritDoc}
     */
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Waits two minutes before requesting the reconnect state change.
     *
     * @param event State event
     */
    private void reconnetTimer(final PStateEvent event) {
        // The wait is fixed at two minutes. The scheduled task requests the reconnect state change
        // and then sets the dialog text back to the first task.
        int timeInMinutes = 2;  // in minutes

        myLogger.debug("reconnetTimer start... " + timeInMinutes + " minutes.");

        myReconnectTimeOutHandler = myReconnectScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                myStateManager.requestStateChange(event);
                if (null != myProgressModel) {
                    myProgressModel.setProgressText(myRB.getString(
                        "ConnectionProgressDialog_Task1"));
                }
            }}, timeInMinutes, TimeUnit.MINUTES);

        // The future is the monitor that cancelConnect locks before calling notifyAll and cancel,
        // so setting the countdown text here and a cancel on another thread do not overlap.
        synchronized (myReconnectTimeOutHandler) {
            if (null != myProgressModel) {
                // The Task0 text is formatted with the minute count, 2.
                myProgressModel.setProgressText(TextUtils.format(
                    "ConnectionProgressDialog_Task0", timeInMinutes));
            }
        }
    }

    /** {@inheritDoc} */
    public void showProgress(final Object source) {
        showReconnectProgressDialog();
    }

    /**
     * Resets SCF and SW file transfer flags.
     * Called in the "authenticated" phase.
     */
    protected void resetSCFTransferFlag() {
        myLogger.debug("reset SCF/SW file transferring");
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        // Each service is used without a null check, so all three must be registered before
        // authenticated runs.
        scfReceiver.resetSCFTransfer();

        // Takes the first registered ScfSender and casts it, so that first entry must be a
        // BTSSMSCFSender.
        BTSSMSCFSender sender = (BTSSMSCFSender) PoseidonRuntime.getRuntime().getObjects(ScfSender.class).get(0);
        sender.resetSCFSending();

        SWFileReceiver swReceiver = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
        swReceiver.resetSWFileTransfer();
    }

    /**
     * Escape key listener.
     */
    private final class EscapeKeyHandler implements AWTEventListener {
        /**
         * Registered on the AWT toolkit, so it receives key events for every window. It acts only
         * when a progress controller exists, its view has focus and the event is a press of the
         * Escape key.
         */
        public void eventDispatched(AWTEvent event) {
            // The cast holds because the listener is registered with KEY_EVENT_MASK only.
            KeyEvent keyEvent = (KeyEvent) event;

            if (myProgressController == null
                    || !myProgressController.getView().isFocused()) {
                return;
            }

            int keyCode = keyEvent.getKeyCode();

            if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ESCAPE) {
                cancelConnect(null);
            }
        }
    }

}

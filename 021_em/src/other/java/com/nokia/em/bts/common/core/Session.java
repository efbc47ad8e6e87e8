/*
 * Runs one element-manager session as a state holder of the state manager, with changeState
 * branching on the requested state type: exit, disconnect, connect, interrupt, file mode, snapshot
 * or prevalidation. A connect hands the work to a ConnectionHandler, whose callbacks
 * (authenticating, authenticated, modelReady, siteReady, connectFailed) report each progress step
 * back as ConnectState or SnapshotState notifications. When the connection is lost, the interrupt
 * branch marks the session interrupted, shows a blocking progress dialog, blocks the UI and
 * schedules a delayed reconnect request, with a timeout timer that asks the user whether to retry.
 * The session also writes and reads a small key=value text file so that a snapshot can restore the
 * address, mode and secure flag. After a changeState branch completes, observers receive the
 * current state.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.prevalidation.PrevalidationFactory;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.gui.status.PStatusBarView;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.ProgressSourceAdapter;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Extends Observable so that changeState can publish the current PState. PPlugin makes it a state
 * holder, SnapshotSaver lets it add a session file to snapshots, and ConnectionProgressNotifier's
 * showProgress reopens the reconnect progress dialog.
 */
public class Session extends Observable implements PPlugin, SnapshotSaver,
    ConnectionProgressNotifier {

    /**
     * Bundle looked up for this class; every dialog title, progress text, snapshot file name and
     * factory class name in this file is read from it by key.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Receives this session through setSession and supplies the mode, the secure flag and the
     * local and public addresses.
     */
    private BTSApplication myBTSApplication = null;
    /**
     * Null until a factory is built or set, and null again after a disconnect or closeRequest, so
     * several methods check it before use.
     */
    private BTSFactory myCurrentFactory = null;
    /**
     * Fetched once in the constructor; the session registers itself with it as a state holder.
     */
    private final PStateManager myStateManager;
    /**
     * Stored by authenticated; handleConnect asks it whether the BTS is connected, and siteReady
     * passes it to the alarm mediator.
     */
    private BTSConnection myBTSConnection;
    /**
     * May be null; setSnapshotStateProperties checks it before adding a connection event.
     */
    private final ConnectionInfo info;
    /**
     * Set by handleInterrupt and cleared when handleConnect sees the connection back or when a
     * disconnect is handled; isInterrupted exposes it to tell a reconnection apart from a first
     * connect.
     */
    private boolean mySessionInterrupted = false;

    /**
     * Replaced on each connect request and each snapshot open, and set to null by closeRequest.
     */
    private ConnectionData myConnectionData;
    /**
     * Replaced with a new handler on every fresh connect; a reconnect reuses the existing one with
     * updated data.
     */
    private ConnectionHandler myConnectionHandler;
    private OpenSnapshotHandler myOpenSnapshotHandler;
    /**
     * Created by authenticated; it keeps the Site and reports whether a new factory was created.
     */
    private FactoryBuilder myFactoryBuilder;
    /**
     * Returned by getState and passed to observers; set by the connect callbacks and by the
     * changeState branches.
     */
    private PState myCurrentState;
    /**
     * Controller of the interrupt/reconnect progress dialog; createInterruptDialog replaces it,
     * and completeProgress and closeRequest drop it.
     */
    private ProgressDialogController myProgressController;
    private ProgressBarModel myProgressModel;
    /**
     * Created lazily and reused; each start fires once because the listener stops it, and it then
     * asks the user whether to keep reconnecting.
     */
    private javax.swing.Timer myReconnectionTimeoutTimer;
    private long myReconnectionTimerStartTime;
    /**
     * Non-null only while the retry/cancel dialog is on screen, so disposeReconnectTimeoutDialog
     * can close it.
     */
    private JDialog reconnectTimeoutDialog;
    /**
     * Tells showReconnectTimedOutBTSMessage that the dialog closed because the connection came
     * back, not by a user choice.
     */
    private boolean myTimeoutDialogDisposedInReconnect = false;
    /**
     * True while showErrorWhileReconnecting shows its dialog; the connect branch of changeState
     * skips reconnecting while it is set.
     */
    private boolean myShowingReconnectErrorMessage = false;
    /**
     * Serializes building and requesting the reconnect ConnectState, and showing the reconnect
     * error dialog.
     */
    private final Object myReconnectLock = new Object();
    /**
     * Decides whether setStateProperties uses the plain address or the last valid BTS address, and
     * whether the public or local SiteEM address is used.
     */
    private boolean myIsLocalConnection = false;
    /**
     * Records that the interrupt branch placed the UI block itself, so only that block is lifted
     * later by handleConnect or by the disconnect branch.
     */
    private boolean myBlockedOnInterrupt = false;
    /**
     * Timeout value attached to the ConnectState, SnapshotState, FileModeState and
     * PrevalidationState objects created here.
     */
    private static final int CONNECT_TIMEOUT = 120000;
    /**
     * Timeout value handed to every PStateInfo that getStateInfo returns.
     */
    private static final int CONNECTION_TIMEOUT = 300;
    // 480000 ms = 8 min
    private static final int RECONNECTION_TIMEOUT = 480000;
    /**
     * Logger named after the runtime class.
     */
    private final Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Timeout value passed to the snapshot progress listener when the session task starts.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    /**
     * Platform path separator, used when building the session file path and when cutting file
     * names out of absolute paths.
     */
    private static final String SEPARATOR = System.getProperty("file.separator");
    /**
     * Static, so it is shared by all instances; checkSnapshotKeyFiles clears it and
     * refreshFileList fills it with lower-cased file names.
     */
    private static List<String> mySnapshotFilelist = new ArrayList();
    /**
     * The one file name that checkSnapshotKeyFiles requires somewhere in a snapshot tree.
     */
    private static final String siteConfigName = "siteconf.xml";

    /**
     * One-shot timer made by reconnetTimer; cancelConnect synchronizes on it, notifies its waiters
     * and stops it so the delayed reconnect request does not fire.
     */
    private Timer myCancelReconnectLock;

    /**
     * Becomes true once handleConnect has seen the BTS connected and published the site; an
     * interrupt before that is reported as a login error and ends in a disconnect.
     */
    private boolean myUIBuildingReady = false;

    /**
     * Session for em application
     * 
     * @param aConnData
     *            ConnectionData containing session data
     * @param aBTSApplication
     *            contains application description.
     */
    public Session(final ConnectionData aConnData, final BTSApplication aBTSApplication) {

        myConnectionData = aConnData;
        myBTSApplication = aBTSApplication;
        // Registers this session with the application before anything else is set up.
        myBTSApplication.setSession(this);

        // Get state manager service and add Session to it.
        myStateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // Registering makes the state manager route state requests for this holder to changeState,
        // canChangeState and the other PPlugin methods.
        myStateManager.addStateHolder(this);
        // A new session starts out disconnected.
        myCurrentState = new DisconnectState();

        // Initial handler only; the connect branch of changeState replaces it on each fresh
        // connect.
        myConnectionHandler = new ConnectionHandler(this, aConnData);

        // Kept so that snapshot opening can publish a CONNECTED event; may be null.
        info = ((ConnectionInfo) PoseidonRuntime.getRuntime().getService(
            ConnectionInfo.class));

    }

    /**
     * getter function for session mode
     * 
     * @return int value of current session mode
     */
    public int getMode() {
        // Delegates to the connection data, which closeRequest sets to null.
        return myConnectionData.getMode();
    }

    /**
     * Accessor for current factory
     * 
     * @return the current factory
     */
    public BTSFactory getCurrentFactory() {
        return myCurrentFactory;
    }

    /**
     * Accessor for connection data
     * 
     * @return the connection data
     */
    public ConnectionData getConnectionData() {
        return myConnectionData;
    }

    /**
     * Handles connecting of Site
     * 
     * @param aSite
     *            Site to be handled.
     */
    void handleConnect(final Site aSite) {

        // Runs only when the BTS connection reports connected; the UI is built only if the builder
        // made a new factory, so a reconnect that keeps the old factory is not rebuilt.
        if (myBTSConnection.isBTSConnected()) {
            if (myFactoryBuilder.isNewFactoryCreated()) {
                myCurrentFactory.buildUI();
            }
            
            // Publishes the final CURRENT connect or snapshot state before the UI is marked ready.
            siteReady();
            myUIBuildingReady = true;
        }

        // only continue if connection was reestablished.
        if (isInterrupted()) {
            if (!isCurrentlyConnected()) {
                return;
            }

            // Cleared before resuming so that later progress updates no longer go to the reconnect
            // dialog.
            mySessionInterrupted = false;

            try {
                // Lifts the UI block only if the interrupt branch placed it, leaving blocks set by
                // others alone.
                if (myBlockedOnInterrupt) {
                    myBlockedOnInterrupt = false;
                    myStateManager.block(new PBlockEvent(this, false));
                }
            } catch (PStateException e) {
                myLogger.error("Session: Error while unblocking UI:", e);
            }
            // The reconnect dialog is closed before the factory and status listeners resume and
            // fresh data is requested from the BTS.
            closeProgressDialog();
            myCurrentFactory.invokeResume();
            StatusListenerHandler.invokeResume();
            myCurrentFactory.requestInformationFromBTS();
        }
    }

    /**
     * Handles the interruption of Site (Connection lost)
     */
    void handleInterrupt() {
        // Stays true when the session was already interrupted, since only the first interruption
        // asks the listeners.
        boolean tryReconnect = true;
        // First interruption: mark the site model and the session as interrupted, let the status
        // listeners veto reconnecting, show the dialog only if they allow it, then tell the
        // factory.
        if (!isInterrupted()) {
            ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class)).getSiteModel(SiteModel.class).setInterrupted(true);
            mySessionInterrupted = true;

            // Show the reconnect progress dialog only if the listeners allow reconnecting
            tryReconnect = StatusListenerHandler.invokeInterrupt(this);

            if (tryReconnect) {
                showReconnectProgressDialog();
            }

            // Guarded because an interruption can arrive before any factory exists.
            if (myCurrentFactory != null) {
                myCurrentFactory.invokeInterrupt();
            }

        } else {
            // Repeated interruption during a reconnect: stop the timeout timer, re-enable the
            // cancel button and reset the text to the first connection task.
            stopReconnectionTimeoutTimer();
            if ((null != myProgressController) && (null != myProgressController.getView())) {
                try {
                    myProgressController.getModel().setActionButtonEnabled(true);
                    myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Task1"));
                } catch (Exception e) {
                    myLogger.error("Session.handleInterrupt(): Updating progressdialogs "
                        + "operation failed.", e);
                }
            }
        }
        myLogger.info("BTS Connection interrupted");
    }

    /**
     * Builds a fresh dialog on the calling thread and shows it later on the event dispatch thread
     * through invokeLater.
     */
    private void showReconnectProgressDialog() {
        createInterruptDialog();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myLogger.debug("Session: Creating interruptedDialog");
                myProgressController.show();
            }
        });
    }

    /**
     * Accessor for connection handler
     * 
     * @return the connection handler
     */
    public ConnectionHandler getConnectionHandler() {
        return myConnectionHandler;
    }

    /**
     * Null until a snapshot is opened, and null again after closeRequest.
     */
    public OpenSnapshotHandler getOpenSnapshotHandler() {
        return myOpenSnapshotHandler;
    }

    // METHODS

    /**
     * @param myCurrentFactory The myCurrentFactory to set.
     */
    public void setCurrentFactory(BTSFactory myCurrentFactory) {
        this.myCurrentFactory = myCurrentFactory;
    }

    /**
     * @return the ip addresses are local or not.
     */
    public boolean isLocalConnection() {
        return myIsLocalConnection;
    }

    /**
     * Only changeState sets this: from the ConnectState on connect, and back to false on
     * disconnect.
     */
    private void setLocalConnection(final boolean aIsLocal) {
        myLogger.debug("Local connection: " + aIsLocal);
        myIsLocalConnection = aIsLocal;
    }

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

    /**
     * Disconnects current connection.
     */
    void disconnect() {
        // Aborts any pending ConnectState change, closes the handler's connection, then requests a
        // CURRENT DisconnectState that is marked not to be saved.
        myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(), this));
        myConnectionHandler.disconnect();
        final DisconnectState state = new DisconnectState(PState.Status.CURRENT);
        state.setShouldSave(false);
        myStateManager.requestStateChange(new PStateEvent(this, state, this));
    }

    /**
     * Delegates to the current handler, which closeRequest sets to null.
     */
    public boolean isCurrentlyConnected() {
        return myConnectionHandler.isCurrentlyConnected();
    }

    /**
     * Builds the blocking interrupt dialog with an indeterminate bar and wires both closing the
     * window and its cancel action to cancelConnect.
     */
    private void createInterruptDialog() {

        final ProgressDialogModel progressModel = new ProgressDialogModel();
        progressModel.setTitle(myRB.getString("InterruptTitle_Text"));
        progressModel.setHeadingText(myRB.getString("InterruptUnPredicted_Headline"));
        progressModel.setDetailMessage(myRB.getString("InterruptUnPredicted_Text"));
        progressModel.setCurrentAction("cancelaction");
        progressModel.setTopLeftIcon(myRB.getImageIcon("Error_Icon").getImage());
        progressModel.setBlocking(true);

        myProgressModel = new ProgressBarModel();
        // Property value set as given on the bar model.
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setProgressTextVisibile(true);

        myProgressController = ProgressFactory.createProgressBarDialog(
            ((UserInterface) PoseidonRuntime.getRuntime().getService(
            UserInterface.class)).getFrame(), progressModel, myProgressModel);

        myProgressController.getView().setResizable(false);
        myProgressController.getView().setIconImage(null);
        // Closing the window cancels only while the action button is enabled, so a reconnect past
        // authentication cannot be cancelled this way.
        myProgressController.getView().setProgressWindowListener(
            new WindowAdapter() {
                public void windowClosing(final WindowEvent aE) {
                    if (myProgressController.getModel().isActionButtonEnabled()) {
                        cancelConnect();
                    }
                }
            });

        // add the event handler
        myProgressController.getProgressController().addSource(new ProgressSourceAdapter() {
            public void cancel() {
                cancelConnect();
            }
        });

        // If the handler is already connected again, the dialog starts at the second task with
        // cancelling disabled; otherwise it starts at the first.
        if (myConnectionHandler.isCurrentlyConnected()) {
            myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Task2"));
            myProgressController.getModel().setActionButtonEnabled(false);
        } else {
            myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Task1"));
        }
    }
    
    /**
     * Cancels a reconnection completely: the delayed reconnect timer, the status listeners, the
     * pending connect, the timeout timer and the handler's connection, then announces a CURRENT
     * unsaved DisconnectState.
     */
    public void cancelConnect() {

        // wake up anything waiting on the reconnect timer
        synchronized (myCancelReconnectLock) {
            try {
                myCancelReconnectLock.notifyAll();
                myCancelReconnectLock.stop();
            } catch (Exception e) {
                myLogger.error(this, e);
            }
        }
        StatusListenerHandler.invokeAbort();
        myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(), this));
        stopReconnectionTimeoutTimer();
        myConnectionHandler.cancelConnection();
        final DisconnectState state = new DisconnectState(PState.Status.CURRENT);
        state.setShouldSave(false);
        // The disconnect is announced with notifyStateChanged rather than requested, so it reports
        // the result instead of asking for a transition.
        myStateManager.notifyStateChanged(new PStateEvent(this, state, this));

    }

    /**
     * @param aMillis MSec to TimeoutDialog is shown.
     */
    protected void createAndStartReconnectionTimeoutTimer(final int aMillis) {
        myLogger.debug("createAndStartReconnectionTimeoutTimer()");
        // The timer is created once; later calls only change its delay and start it again, and the
        // start time is recorded for getReconnectionTimerStartTime.
        if (myReconnectionTimeoutTimer == null) {
            myReconnectionTimeoutTimer = new javax.swing.Timer(aMillis, new ActionListener() {
                public void actionPerformed(final ActionEvent aE) {
                    myLogger.debug("Session: myReconnectionTimeoutTimer.actionPerformed()");
                    // Stopping here makes each start fire once; as a Swing timer the listener runs
                    // on the event dispatch thread, which then shows the modal question.
                    myReconnectionTimeoutTimer.stop();

                    // Shows message which asks if reconnection should
                    // continue or not.
                    myLogger.debug("Session: myReconnectionTimeoutTimer.actionPerformed() Showing "
                        + "message.");
                    showReconnectTimedOutBTSMessage();
                }
            });
        }
        // Example: the interrupt-driven connect passes RECONNECTION_TIMEOUT, 480000 ms, so the
        // question appears after eight minutes without a reconnect.
        myReconnectionTimeoutTimer.setDelay(aMillis);
        myReconnectionTimeoutTimer.start();
        myReconnectionTimerStartTime = System.currentTimeMillis();
    }

    /**
     * @return start time when reconnection timer was started.
     */
    protected long getReconnectionTimerStartTime() {
        return myReconnectionTimerStartTime;
    }

    /**
     * Reconnection timer can be stopped after reconnection with success, or when going to close
     * session.
     */
    protected void stopReconnectionTimeoutTimer() {
        // Does nothing if the timer was never created or is not running, so it can be called
        // freely from cancel and error paths.
        if (myReconnectionTimeoutTimer != null && myReconnectionTimeoutTimer.isRunning()) {
            myReconnectionTimeoutTimer.stop();
            myLogger.debug("Session: stopReconnectionTimeoutTimer()");
        }
    }

    /**
     * @return true if dialog displaying the error message is shown (on top of the
     *         ReconnectProgressDialog)
     */
    public boolean isShowingReconnectErrorMessage() {
        return myShowingReconnectErrorMessage;
    }

    /**
     * Called when CL gets connected during long reconnection process.
     */
    public void disposeReconnectTimeoutDialog() {
        // Sets the flag before dispose so that, when the modal setVisible returns in
        // showReconnectTimedOutBTSMessage, that method knows the dialog was closed by the
        // reconnect.
        if (reconnectTimeoutDialog != null) {
            myTimeoutDialogDisposedInReconnect = true;
            reconnectTimeoutDialog.dispose();
        }
    }

    /**
     * shows a dialog telling the user to try to connect CRA via CL when the whole reconnection
     * aborts.
     */
    protected void showReconnectFailedCLMessage() {
        // Hides the progress dialog first so that the error dialog is the one on screen.
        hideProgress();

        // User on acknowledge exits em
        if (StaticDialogs.getErrorDialog(
            myRB.getString("ReconnectionFailed_Title"),
            myRB.getString("ReconnectionFailed_Headline"),
            TextUtils.format("ReconnectionFailedCL_Text",
                new Object[] {myRB.getString("AppShortName") }), new String[] { "ExitButton" }, 0,
            null).equals("ExitButton")) {
            closeProgressDialog();
            ((LifecycleManager) PoseidonRuntime.getRuntime().getService(LifecycleManager.class))
                .closeRequest();
        }
    }
    
    
    protected void showBTSCertificateValidationError() {       
    		// Closes the reconnect dialog, shows an information dialog with a single exit button,
    		// and requests an application close once setVisible returns.
    		closeProgressDialog();

    		myLogger.debug("reconnection progress dialog is closed, and certificate changed box will pop up");
       
    		JDialog confirmationDialog = StaticDialogs.getInformationDialog(
                myRB.getString("ReconnectionFailed_CertificateChanged_Title"),
                myRB.getString("ReconnectionFailed_CertificateChanged_Headline"),
                myRB.getString("ReconnectionFailed_CertificateChanged_Text"), 
                new String[] { "ExitButton" }, 0, null);
            confirmationDialog.setVisible(true);
            LifecycleManager.getInstance().closeRequest();
    		
       }

    
    /**
     * Asks whether reconnection should continue after the reconnection timeout and retries it.
     */
    private void showReconnectTimedOutBTSMessage() {

        // Stops the timer so that the timer cannot trigger the question again while it is shown,
        // then lets the status listeners decide again whether to try reconnecting.
        stopReconnectionTimeoutTimer();
        boolean tryReconnect = true;
        tryReconnect = StatusListenerHandler.invokeInterrupt(this);

        // With reconnecting allowed, the user gets a modal Retry/Cancel question; with it refused,
        // the code skips the question and goes straight to the reconnect request below without
        // showing the dialog.
        if (tryReconnect) {
            hideProgress();

            final String title = myRB.getString("ReconnectionFailed_Title");

            // Show if connection attempt is still active
            JOptionPane optionPane = StaticDialogs.getConfirmationDialogWindow(
                myRB.getString("ReconnectionFailed_Headline"),
                myRB.getString("ReconnectionFailedBTS_Text"), new String[] { "RetryButton",
                    "CancelButton" }, 0, null);

            // JOptionPane.createDialog gives a modal dialog, so setVisible blocks until the user
            // answers or disposeReconnectTimeoutDialog closes it.
            reconnectTimeoutDialog = optionPane.createDialog(((UserInterface) PoseidonRuntime
                .getRuntime().getService(UserInterface.class)).getFrame(), title);
            reconnectTimeoutDialog.setVisible(true);
            // Cleared right after the dialog closes so that disposeReconnectTimeoutDialog does not
            // act on a dialog that is gone.
            reconnectTimeoutDialog = null;

            // When at open dialog CL reconnects has automatically disposed it.
            if (myTimeoutDialogDisposedInReconnect) {
                myLogger.debug("dialog was disposed automatically at reconnect");
                myTimeoutDialogDisposedInReconnect = false;
                // Show the reconnect progress dialog.
                showReconnectProgressDialog();
                return;
            }

            // If retry not pressed abort reconnection.
            if (!(optionPane.getValue() instanceof JButton)
                || !((JButton) optionPane.getValue()).getName().equals("RetryButton")) {
                myLogger.debug("user selected cancel or closed dialog.");
                closeProgressDialog();
                StatusListenerHandler.invokeAbort();
                myConnectionHandler.cancelConnection();
                // Abort leaves the state unchanged, so a DisconnectState marked not to be saved is
                // requested explicitly afterwards.
                myStateManager.abortStateChange(new PStateEvent(this, new ConnectState(
                    PState.Status.CURRENT)));
                // Because abort does not throw exception, do rollback
                // manually.
                final DisconnectState state = new DisconnectState();
                state.setShouldSave(false);
                myStateManager.requestStateChange(new PStateEvent(this, state));
                return;
            }
            // Restart the timer and show the reconnect progress dialog.
            myReconnectionTimeoutTimer.restart();
            myReconnectionTimerStartTime = System.currentTimeMillis();
        }

        // Builds a CURRENT ConnectState with the stored user and password and requests it, which
        // drives the connect branch of changeState as a reconnection.
        synchronized (myReconnectLock) {
            final ConnectState state = new ConnectState(PState.Status.CURRENT, "",
                RECONNECTION_TIMEOUT);
            setStateProperties(state);
            // The address comes from the runtime parameter "ne" unless, for a non-local
            // connection, the connection data holds a non-empty BTS public address.
            String ip = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne");

            // Replace the display IP address with the newly obtained one for XoH
            if (!(isLocalConnection()) && (myConnectionData.getBtsPublicAddress() != null)
                && (myConnectionData.getBtsPublicAddress().length() > 0)) {
                myLogger.debug("BTS public IP address was changed by TRS manager. Using new "
                    + "address for reconnection");
                ip = myConnectionData.getBtsPublicAddress();
            }

            state.setIPAddress(ip);
            state.setUserName(myConnectionData.getUsername());
            state.setPassWord(new String(myConnectionData.getPassword()));
            myStateManager.requestStateChange(new PStateEvent(this, state, this));
        }
        // The old dialog is closed and, if reconnecting was allowed, a new one is built and shown.
        closeProgressDialog();
        if (tryReconnect) {
            showReconnectProgressDialog();
        }
    }

    /**
     * Hides and stops the progress dialog immediately on the calling thread; closeProgressDialog
     * does the same but moves the work to the event dispatch thread.
     */
    private void hideProgress() {
        if ((null != myProgressController) && (null != myProgressController.getView())) {
            myProgressController.getView().setVisible(false);
            myProgressController.getProgressController().stop();
        }
    }

    /**
     * @param aMessage the show a dialog telling error if persists during reconnection attempts.
     */
    protected void showErrorWhileReconnecting(final String aMessage) {

        // Exceptions from the dialog work are logged and not passed on to the caller.
        try {
            // Set before taking the lock so that the connect branch of changeState stops retrying
            // while the dialog is pending or shown.
            myShowingReconnectErrorMessage = true;
            synchronized (myReconnectLock) {
                myLogger.debug("SessionSession.showErrorWhileReconnecting");
                stopReconnectionTimeoutTimer();
                hideProgress();

                // The message passed in becomes the dialog text, under the fixed reconnect-failed
                // title and headline.
                StaticDialogs.getErrorDialog(myRB.getString("ReconnectionFailed_Title"), myRB
                    .getString("ReconnectionFailed_Headline"), aMessage, null);

                // Close old reconnect dialog.
                closeProgressDialog();
                myShowingReconnectErrorMessage = false;
            }
        } catch (Exception e) {
            myLogger.error("Exception when try showed error while reconnecting dialog.", e);
        }
    }

    /**
     * Hides the reconnect dialog, reports missing rights, then closes the reconnect dialog.
     */
    protected void showLoginErrorWhileReconnecting() {
        myLogger.debug("Session.showLoginErrorWhileReconnecting()");
        hideProgress();
        StaticDialogs.getErrorDialog(myRB.getString("MissingRightsReconnection_Title"), myRB
            .getString("MissingRightsReconnection_Headline"), myRB
            .getString("MissingRightsReconnection_Text"), null);
        closeProgressDialog();
    }

    /**
     * shows "Please update EM" instead of "Please try to reconnect via CL" when connection to CL
     * was in fact successful but version incompatibility arises.
     */
    protected void showUpdateWhileReconnecting() {
        // Used when a version mismatch, not the network, stops the reconnect; the information
        // dialog closes itself after ten seconds.
        myLogger.debug("Session.showUpdateWhileReconnecting()");
        hideProgress();

        showDialogForTenSeconds(StaticDialogs.getInformationDialog(myRB
            .getString("ReconnectionFailed_Title"), myRB.getString("UpdateEMVersion_Headline"), myRB
            .getString("UpdateEMVersion_Text"), null));

        closeProgressDialog();
    }

    private void showDialogForTenSeconds(final JDialog aInformationDialog) {
        // The one-shot 10000 ms timer is started before setVisible, so it also fires while a modal
        // dialog is blocking the caller and then hides and disposes it if it is still showing.
        final Timer timer = new Timer(10000, new ActionListener() {
            public void actionPerformed(final ActionEvent aE) {
                if (aInformationDialog != null && aInformationDialog.isShowing()) {
                    aInformationDialog.setVisible(false);
                    aInformationDialog.dispose();
                }
            }
        });
        timer.setRepeats(false);
        timer.start();

        aInformationDialog.setVisible(true);
        aInformationDialog.setModal(true);
    }

    /**
     * @return boolean true if connection has been interrupted.
     */
    public boolean isInterrupted() {
        return mySessionInterrupted;
    }

    /**
     * Closes current session.
     */
    public void closeRequest() {
        // Saves settings, then destroys or closes and drops the factory, both handlers, the
        // connection data and the dialog controller, so later calls must cope with null fields.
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
        myConnectionData = null;
        closeProgressDialog();
        myProgressController = null;
    }

    private void closeProgressDialog() {
        // Swing components are touched only on the event dispatch thread; from any other thread
        // the method posts itself there with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            if ((null != myProgressController) && (null != myProgressController.getView())) {
                myProgressController.getView().setVisible(false);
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
     * Called when site has from reading data has been completed.
     */
    void completeProgress() {
        // Destroys the controller and clears it, so the next interruption builds a new one through
        // createInterruptDialog.
        if (myProgressController != null) {
            myProgressModel.setProgressText(myRB.getString("ConnectionProgressDialog_Completed"));
            myProgressController.destroy();
            myProgressController = null;
        }
    }

    /**
     * Called when the current reconnection attempt is started
     */
    public void authenticating() {
        // Marks the first task finished, prepares the connect state, then marks the second task
        // started; the order matches the step list from getStateInfo.
        updateConnectionStatus(PState.Status.PENDING_FINISHED, "ConnectionProgressDialog_Task1");

        // create state if not created before (at reconnect has been made)
        if (!(myCurrentState instanceof InterruptState)) {
            final ConnectState theState = new ConnectState();
            setStateProperties(theState);
            myCurrentState = theState;
        }
        // The secure flag is copied from the handler before the mode is set on the current state.
        myBTSApplication.setSecureConnection(myConnectionHandler.isSecureConnection());
        myCurrentState.setMode((myBTSApplication.getMode()));
        updateConnectionStatus(PState.Status.PENDING_STARTED, "ConnectionProgressDialog_Task2");

    }

    /**
     * Called when the current reconnection attempt is completed
     * 
     * @param aBTSConnection connection between CL and Site.
     */
    public void authenticated(final BTSConnection aBTSConnection) {

        // The second connection task is closed only outside snapshot opening, whose steps use
        // different task keys.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            updateConnectionStatus(PState.Status.PENDING_FINISHED, "ConnectionProgressDialog_Task2",
                "authenticationcompleted");
        }

        // Stored first, because handleConnect and siteReady read this connection later.
        myBTSConnection = aBTSConnection;

        // Create factory builder
        myFactoryBuilder = new FactoryBuilder(this, aBTSConnection);

        // Go for reading stage
        readingData();

        // Start factory building ( == reading data)
        myFactoryBuilder.changeState();
    }

    public void modeIndependentDisconnect() {
        
        // While a snapshot is being opened and its handler exists, that handler is disconnected;
        // otherwise the connection handler is.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && myOpenSnapshotHandler != null) {
            myOpenSnapshotHandler.disconnect();
        } else {
                myConnectionHandler.disconnect();
            
        }
    }

    /**
     * Called when current connecting attempt fails
     * 
     * @param aErrorCode string contains error information.
     * @param aHeader string contains header of error message.
     * @param aMessage string contains message describing error cause.
     */
    public void connectFailed(final String aErrorCode, final String aHeader,
        final String aMessage) {

        // During a reconnection, the failure shows the error dialog, aborts the pending connect
        // and rolls back to an unsaved disconnect; otherwise it only publishes a ConnectState with
        // ERROR status.
        if (isInterrupted()) {
            showErrorWhileReconnecting(aMessage);

            final ConnectState connectionState = new ConnectState(PState.Status.CURRENT);
            final PStateEvent connectionEvent = new PStateEvent(this, connectionState, this);
            myStateManager.abortStateChange(connectionEvent);

            // Because Abort actually does not throw exception we must do
            // rollback manually
            final DisconnectState disconnectedState = new DisconnectState(PState.Status.CURRENT);
            disconnectedState.setShouldSave(false);
            final PStateEvent disconnectedEvent = new PStateEvent(this, disconnectedState, this);
            myStateManager.notifyStateChanged(disconnectedEvent);

            try {
                // changeState is called directly so that the disconnect cleanup (unblock, factory
                // teardown, notifications) runs even though abort changed nothing.
                changeState(disconnectedEvent);
            } catch (PStateException e) {
                myLogger.error("Session", e);
            }

        } else {
            // Update state
            final ConnectState state = new ConnectState(PState.Status.ERROR, "", CONNECT_TIMEOUT);
            setStateProperties(state);
            state.setErrorInfo(new SEMErrorInfo(aErrorCode, CoreUtils.formatCLMessage(aHeader,
                aMessage), ""));
            myStateManager.notifyStateChanged(new PStateEvent(this, state, this));
        }
    }
    
    /**
     * Same error report as a first-connect failure, but as a SnapshotState and without connection
     * properties.
     */
    private void snapshotOpenFailed(final String aErrorCode, final String aHeader,
        final String aMessage) {

            // Update state
            final SnapshotState state = new SnapshotState(PState.Status.ERROR, "", CONNECT_TIMEOUT);
            state.setErrorInfo(new SEMErrorInfo(aErrorCode, CoreUtils.formatCLMessage(aHeader,
                aMessage), ""));
            myStateManager.notifyStateChanged(new PStateEvent(this, state, this));
    }

    /**
     * Fills a ConnectState from the session data: the site name if the builder has a site, the
     * address chosen by the local flag, the mode and the credentials.
     */
    private void setStateProperties(final ConnectState aState) {
        if ((myFactoryBuilder != null) && (myFactoryBuilder.getSite() != null)) {
            aState.setSiteName(myFactoryBuilder.getSite().getName());
        }
        // Local connections report the plain address; others report the last valid BTS address,
        // which the connect branch records from the requested IP.
        if (myIsLocalConnection) {
            aState.setIPAddress(myConnectionData.getAddress());
        } else {
            aState.setIPAddress(myConnectionData.getLastValidBTSAddress());

        }
        aState.setLocalIP(myIsLocalConnection);
        aState.setMode(myBTSApplication.getMode());

        aState.setUserName(myConnectionData.getUsername());

        // A missing password is reported as an empty string, never as null.
        final char[] pw = myConnectionData.getPassword();
        if (pw != null) {
            aState.setPassWord(String.valueOf(pw));
        } else {
            aState.setPassWord("");
        }
    }

    /**
     * Fills the mode of the given state from the snapshot's session file and publishes a CONNECTED
     * connection event for the snapshot site.
     */
    private void setSnapshotStateProperties(final PState aState) {
        // Site it is available only from Site -class on session.
        final Map snapshotProperties = new HashMap();
        String siteName = "";
        if ((myFactoryBuilder != null) && (myFactoryBuilder.getSite() != null)) {
            siteName = myFactoryBuilder.getSite().getName();
        }
        snapshotProperties.put("bts_id", siteName);
        snapshotProperties.put("localIP", myIsLocalConnection);

        // Defaults used when the file cannot be read or lacks a line.
        String ip = "localhost";
        String mode = "FULLY_COMPATIBLE";
        // The same directory and file keys are used by save, so this reads what save wrote under
        // the snapshot open location.
        final String sessionfileName = ManagerBundle.getSnapshotManager()
            .getSnapshotOpenLocation().getPath()
            + SEPARATOR + myRB.getString("Snapshot_SessionDirectory") + SEPARATOR
            + myRB.getString("Snapshot_SessionFileName");

        try {
            // Open session information file
            BufferedReader inp = new BufferedReader(new FileReader(new File(sessionfileName)));

            // Read IP address, mode and secure connection flag
            String str = "";
            // Each line is key=value, and each substring start equals the prefix length; for
            // example "Mode=INCOMPATIBLE" gives substring(5) = "INCOMPATIBLE".
            while ((str = inp.readLine()) != null) {
                if (str.startsWith("IP=")) {
                    ip = str.substring(3);
                } else if (str.startsWith("Mode=")) {
                    mode = str.substring(5);
                } else if (str.startsWith("SecureConn=")) {
                    try {
                        myBTSApplication.setSecureConnection(Boolean.parseBoolean(str
                            .substring(11)));
                    } catch (Exception e) {
                        myBTSApplication.setSecureConnection(false);
                    }
                }
            }
            inp.close();
        } catch (Exception e) {
            // A read failure is only logged; the localhost and FULLY_COMPATIBLE defaults then stay
            // in effect.
            myLogger.error("Failed to read IP address and mode from snapshot", e);
        }

        // Set mode
        if (mode.equalsIgnoreCase("REDUCED_COMPATIBLE")) {
            aState.setMode(Mode.REDUCED_COMPATIBLE);
        } else if (mode.equalsIgnoreCase("INCOMPATIBLE")) {
            aState.setMode(Mode.INCOMPATIBLE);
        } else {
            aState.setMode(Mode.FULLY_COMPATIBLE);
        }

        // The event carries the site name, the address read from the file, and a map of bts_id and
        // the local flag.
        final ConnectionEvent event = new ConnectionEvent(
            ConnectionStatus.CONNECTED, this, siteName, ip, snapshotProperties);
        if (info != null) {
            info.addConnectionEvent(event);
        }
    }

    /**
     * Method is called when RemoteFilemode is branched to read guidata from BTS.
     */
    private void readingData() {
        // Notify current state
        updateConnectionStatus(PState.Status.PENDING_STARTED, "ConnectionProgressDialog_Task3");
    }

    /**
     * Method is called when there is enough data to create site model.
     */
    public void modelReady() {
        // Update state
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            updateConnectionStatus(PState.Status.PENDING_FINISHED, "OpenSnapshotProgressDialog_Task1");
            updateConnectionStatus(PState.Status.PENDING_STARTED, "OpenSnapshotProgressDialog_Task2");
        } else {
            updateConnectionStatus(PState.Status.PENDING_FINISHED, "ConnectionProgressDialog_Task3");
            updateConnectionStatus(PState.Status.PENDING_STARTED, "ConnectionProgressDialog_Task4");
        }
    }

    /**
     * Method is called when loading of model (SiteModel) fails.
     */
    public void modelBuildFailed() {
        // Marks the model-reading task with ERROR status.
        updateConnectionStatus(PState.Status.ERROR, "ConnectionProgressDialog_Task3");
    }

    /**
     * Method is called when creating of Site Object is complete.
     */
    public void siteReady() {
        // Builds the final state: for a snapshot, a SnapshotState wrapping a ConnectState filled
        // from the session file; otherwise a ConnectState filled from the connection data.
        PState theState = null;
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            theState = new SnapshotState();
            final ConnectState myConnectState = new ConnectState();
            ((SnapshotState) theState).setSnapshotState(myConnectState);
            setSnapshotStateProperties(myConnectState);
            myCurrentState = theState;
            // The last task is marked finished and then CURRENT, which ends the progress sequence.
            updateConnectionStatus(PState.Status.PENDING_FINISHED, "OpenSnapshotProgressDialog_Task2");
            updateConnectionStatus(PState.Status.CURRENT, "OpenSnapshotProgressDialog_Task2");
        } else {
            theState = new ConnectState();
            setStateProperties((ConnectState) theState);
            myCurrentState = theState;
            myCurrentState.setMode((myBTSApplication.getMode()));
            updateConnectionStatus(PState.Status.PENDING_FINISHED, "ConnectionProgressDialog_Task4");
            updateConnectionStatus(PState.Status.CURRENT, "ConnectionProgressDialog_Task4");
        }
        // The alarm mediator is updated only when authenticated has stored a connection.
        if (myBTSConnection != null) {
            AbstractViewFactory.getAlarmMediator().updateAlarmManager(myBTSConnection);
        }

    }

    private void updateConnectionStatus(final PState.Status aStatus, final String aTaskBundleKey,
        final String aEventType) {
        
        // While a snapshot opens, a SnapshotState is published with no connection properties;
        // otherwise a ConnectState with them.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            final PState theState = new SnapshotState(aStatus, myRB.getString(aTaskBundleKey),
                CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new SEMStateEvent(this, theState, this, aEventType,
                null, null));
        } else {
            // Only during a reconnection is the dialog text changed as well, and only while a
            // dialog exists.
            if ((myProgressController != null) && isInterrupted()) {
                // Set progress text.
                myProgressModel.setProgressText(myRB.getString(aTaskBundleKey));
            }
            // The task text is looked up from the bundle key, so the state carries the displayed
            // text, not the key.
            final ConnectState theState = new ConnectState(aStatus, myRB.getString(aTaskBundleKey),
                CONNECT_TIMEOUT);
            setStateProperties(theState);
            myStateManager.notifyStateChanged(new SEMStateEvent(this, theState, this, aEventType,
                null, null));
        }
    }

    /**
     * Notification method where current status changed
     * 
     * @param aStatus represents current status from what happened.
     * @param aTaskBundleKey key from where to get information.
     */
    private void updateConnectionStatus(final PState.Status aStatus,
        final String aTaskBundleKey) {
        // Same update with an empty event type.
        updateConnectionStatus(aStatus, aTaskBundleKey, "");
    }

    public PState getState() {
        return myCurrentState;
    }

    public AppDescription getAppDescription() {
        return myBTSApplication.getDescription();
    }

    public PStateInfo getStateInfo(final PState aState) {
        // Returns the steps for the given state kind: four connection tasks, two snapshot tasks,
        // or one file-mode task for any other state.
        if (aState instanceof ConnectState) {
            final String[] connectSteps =
                { myRB.getString("ConnectionProgressDialog_Task1"),
                    myRB.getString("ConnectionProgressDialog_Task2"),
                    myRB.getString("ConnectionProgressDialog_Task3"),
                    myRB.getString("ConnectionProgressDialog_Task4") };
            // These four texts are the ones updateConnectionStatus reports as the connect flow
            // moves on.
            return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(connectSteps), true);
        }
        if (aState instanceof SnapshotState) {
            final String[] snapshotSteps =
                { myRB.getString("OpenSnapshotProgressDialog_Task1"),
                    myRB.getString("OpenSnapshotProgressDialog_Task2") };
            return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(snapshotSteps), true);
        }
        final String[] filemodeSteps =
            { myRB.getString("FileModeProgress_Task1") };

        return new PStateInfo(CONNECTION_TIMEOUT, Arrays.asList(filemodeSteps), true);
    }

    public boolean canChangeState(final PState aState) {
        // We allow changing state
        return true;
    }

    /**
     * Branches on the class of the desired state; each branch ends by falling through to notify
     * observers, except the early returns in the interrupt branch and thrown exceptions.
     */
    public void changeState(final PStateEvent aEvent) throws PStateException {
        final PState desiredState = aEvent.getDesiredState();

        // Exit only saves settings and disconnects; it does not change the current state.
        if (desiredState instanceof ExitState) {
            PropertiesInfo.getInstance().saveSettings();
            if (myConnectionHandler != null) {
                myConnectionHandler.disconnect();
            }
        } else if (desiredState instanceof DisconnectState) {

            // Disconnecting should be ok by all states! Disconnects connection
            myLogger.debug("BTS Disconnected");
            // Resets the local flag so that the next connect takes it from its ConnectState.
            setLocalConnection(false);
            PropertiesInfo.getInstance().saveSettings();
            myConnectionHandler.disconnect();

            // Lifts the UI block only if this session placed it for an interruption.
            if (mySessionInterrupted) {
                try {
                    if (myBlockedOnInterrupt) {
                        myBlockedOnInterrupt = false;
                        myStateManager.block(new PBlockEvent(this, false));
                    }
                } catch (PStateException e) {
                    myLogger.error("Session: Unblock failed", e);
                }
            }
            // Closes the dialog and clears the interrupted flag before the state is replaced and
            // the factory torn down.
            closeProgressDialog();
            mySessionInterrupted = false;
            myCurrentState = desiredState;
            // No factory exists yet when disconnecting before one was built.
            if (myCurrentFactory != null) {
                myCurrentFactory.destroy();
            }
            myCurrentFactory = null;
            ((BTSSMCommissioningHandler) PoseidonRuntime.getRuntime().getService(
                BTSSMCommissioningHandler.class)).cancelNotify();
            if (StaticInfo.isVendorSpecificMode()) {
                BTSSMVendorHandler handler = (BTSSMVendorHandler) PoseidonRuntime.getRuntime()
                    .getService(BTSSMVendorHandler.class);
                if (handler != null) {
                    handler.cancelNotify();
                }
            }

            // The disconnect is announced after the cleanup, so listeners see a session without a
            // factory.
            myStateManager.notifyStateChanged(new PStateEvent(this, desiredState, this));
        } else if (desiredState instanceof ConnectState) {
            // Connect branch: announce the first task, register as a snapshot saver, take the
            // local flag, build new connection data, then either reconnect or start a new
            // connection.
            updateConnectionStatus(PState.Status.PENDING_STARTED,
                "ConnectionProgressDialog_Task1");
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);

            myBTSApplication.setSession(this);
            // common for new connection and for reconnection after disconnection
            final ConnectState connectState = (ConnectState) desiredState;
            setLocalConnection(connectState.isLocalIP());

            final String username = connectState.getUserName();
            // A ConnectState without a user name means the connection data is built from the
            // runtime parameters, with the SiteEM address overriding the address when it is
            // non-blank.
            if (username == null) {
                // username is not given, take connection data from runtime parameters
                myConnectionData = new ConnectionData(PoseidonRuntime.getRuntime().getParameters());

                // Load SiteEM.xml if possible
                final String publicIP = getAddressInSiteEmXml();
                if ((publicIP != null) && (publicIP.trim().length() > 0)) {
                    myConnectionData.setAddress(publicIP);
                }
            } else {
                // A missing password becomes an empty char array.
                final String pw = connectState.getPassWord();
                char[] password;
                if (pw == null) {
                    password = new char[0];
                } else {
                    password = pw.toCharArray();
                }

                // Load SiteEM.xml if possible
                final String ip = connectState.getIPAddress();
                final String publicIP = getAddressInSiteEmXml();

                // A non-blank SiteEM address takes priority over the address in the ConnectState.
                String usedHost = ip;
                if ((publicIP != null) && (publicIP.trim().length() > 0)) {
                    myLogger.debug("BTS XoH communication address in SiteEM.xml: " + publicIP);
                    usedHost = publicIP;
                }

                myConnectionData = new ConnectionData(4, username,
                    password, usedHost);
                // For non-local connections, the address from the state (not the SiteEM one) is
                // kept as the last valid BTS address for setStateProperties.
                if (!isLocalConnection()) {
                    myConnectionData.setLastValidBTSAddress(connectState.getIPAddress());
                }
            }

            // A reconnection happens only from InterruptState, with no error dialog showing and
            // the handler not already connected; it restarts the timeout timer and reuses the
            // handler with the new data.
            if (myCurrentState instanceof InterruptState) {
                if (!isShowingReconnectErrorMessage()) {
                    // Already connected again, do not retry the connection.
                    if (!myConnectionHandler.isCurrentlyConnected()) {
                        // Restart reconnection timeout timer
                        createAndStartReconnectionTimeoutTimer(RECONNECTION_TIMEOUT);

                        myConnectionHandler.setConnectionData(myConnectionData);
                        myConnectionHandler.reconnect();
                    }
                }
            } else {
                // State connect
                myConnectionHandler = new ConnectionHandler(this, myConnectionData);
                myLogger.debug("Connecting to address: " + myConnectionData.getAddress());
                myConnectionHandler.connect();
            }
            myLogger.debug("Connection initiated");

        } else if (desiredState instanceof InterruptState) {
            // An interruption before the application is initialized is reported as a plain connect
            // failure.
            if (!myBTSApplication.isInitialized()) {
                connectFailed("error", myRB.getString("ConnectionFailedCannotConnect.Headline"),
                    myRB.getString("ConnectionFailedCannotConnect.Text"));
                return;
            }

            // An interruption before handleConnect finished the UI is reported as a login
            // execution error, and the session disconnects instead of reconnecting.
            if (!myUIBuildingReady) {
                final ConnectState state = new ConnectState(PState.Status.ERROR, "",
                        CONNECT_TIMEOUT);
                setStateProperties(state);
                state.setErrorInfo(new SEMErrorInfo("error", CoreUtils.formatCLMessage(
                        myRB.getString("LoginExtecutionError_Headline"),
                        myRB.getString("LoginExtecutionError_Text")), ""));
                myStateManager.notifyStateChanged(new PStateEvent(this, state, this));
                disconnect();
                return;
            }
            
            myCurrentState = desiredState;

            // handleInterrupt runs after the state is set to InterruptState, so authenticating
            // later keeps that state on reconnect.
            handleInterrupt();

            /*
             * Connection was closed by connection handler; block ui because no real disconnect
             * was done that would block it.
             */
            if (!myStateManager.isBlocked()) {
                myBlockedOnInterrupt = true;
                myStateManager.block(new PBlockEvent(this, false));
            }

            // Builds the reconnect request with the same address rule as
            // showReconnectTimedOutBTSMessage, logging connection-lost and reconnecting events
            // when a site is known.
            synchronized (myReconnectLock) {
                final ConnectState state = new ConnectState(PState.Status.CURRENT, "",
                    RECONNECTION_TIMEOUT);
                setStateProperties(state);
                String ip = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne");

                // Use updated (obtained from TRS manager) public IP address in case of XoH
                // connection
                if (!(isLocalConnection()) && (myConnectionData.getBtsPublicAddress() != null)
                    && (myConnectionData.getBtsPublicAddress().length() > 0)) {
                    myLogger.debug("BTS public IP address was changed by TRS manager. Using new"
                        + " address for reconnection");
                    ip = myConnectionData.getBtsPublicAddress();
                }

                state.setIPAddress(ip);
                if (myFactoryBuilder.getSite() != null) {
                    StaticInfo.addEvent("BTSConnectionLost_Event", myFactoryBuilder.getSite()
                        .getName()
                        + " " + ip);
                }

                myLogger.debug("Telling CL to get SiteEM.xml from address " + state.getIPAddress());
                // An empty or missing password is sent as an empty string.
                final char[] pw = myConnectionData.getPassword();
                if ((pw != null) && (pw.length > 0)) {
                    state.setPassWord(new String(pw));
                } else {
                    state.setPassWord("");
                }
                state.setUserName(myConnectionData.getUsername());

                final PStateEvent connectFailedEvent = new PStateEvent(this, state, this);
                if (myFactoryBuilder.getSite() != null) {
                    StaticInfo.addEvent(TextUtils.format(
                        "BTSReconnecting_Event", new Object[] {
                            myFactoryBuilder.getSite().getName() + " " + state.getIPAddress() }),
                        null, true);
                }
                // Request the reconnection after a delay
                reconnetTimer(connectFailedEvent);
            }
        } else if (desiredState instanceof FileModeState) {
            // no actual connection is done in file mode
            final FileModeState fm = new FileModeState(PState.Status.PENDING_STARTED, myRB
                .getString("FileModeProgress_Task1"), CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new PStateEvent(this, fm, this));
            myCurrentState = desiredState;

            final String className = myRB.getString("SCFCreationFactory");

            try {
                // invokeAndWait runs the reflective creation and buildUI on the event dispatch
                // thread and waits for them; errors inside the runnable are only logged.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            Class cls = Class.forName(className);

                            setCurrentFactory((BTSFactory) cls.newInstance());
                            // Build UI.. no extra threading...
                            myCurrentFactory.buildUI();
                            final BTSCommissionable cm = (BTSCommissionable) PoseidonRuntime
                                .getRuntime().getService(BTSCommissionable.class);
                            if (cm != null) {
                                cm.initCommissionableElements();
                            }
                        } catch (Exception e) {
                            myLogger.error("Building SCFCreationFactory failed with class named: "
                                + className + " because of ", e);
                        }
                    }
                });
            } catch (Exception e) {
                myLogger.error("Building SCFCreationFactory failed with class named: " + className
                    + " because of " + e.toString());
                throw new PStateException(this, "Failed to create factory for BTS SCF Creation.");
            }

            // new state is finished
            final FileModeState fmPending = new FileModeState(
                PState.Status.PENDING_FINISHED, myRB.getString("FileModeProgress_Task1"),
                CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new PStateEvent(this, fmPending, this));

            // new state is current
            final FileModeState fmCurrent = new FileModeState(
                PState.Status.CURRENT, myRB.getString("FileModeProgress_Task1"), CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new PStateEvent(this, fmCurrent, this));

            myCurrentState = desiredState;
        } else if (desiredState instanceof SnapshotState) {
            // Snapshot opening is supported only with SnapshotManagerImpl; the opening flag is set
            // first so that updateConnectionStatus publishes SnapshotState objects.
            final SnapshotState st = (SnapshotState) desiredState;
            SnapshotManager sessionManager = ManagerBundle.getSnapshotManager();
            if (sessionManager instanceof SnapshotManagerImpl) {
                ((SnapshotManagerImpl) sessionManager).setSnapshotOpeningStatus(true);

                updateConnectionStatus(PState.Status.PENDING_STARTED,
                    "OpenSnapshotProgressDialog_Task1");
                // The snapshot URL is looked up by the runtime property "internalName"; with no
                // mapping, a snapshot-open failure is reported.
                final URL url = (URL) st.getSnapshotUrlMappings().get(
                    PoseidonRuntime.getRuntime().getRuntimeProperty("internalName"));
                if (url != null) {
                    // Without the required site configuration file anywhere in the tree, the open
                    // fails with its own message.
                    if(!checkSnapshotKeyFiles(url)) {
                        snapshotOpenFailed("error", myRB.getString("OpenSnapshotFailedSiteConfig_Headline"), myRB.getString("OpenSnapshotFailedSiteConfig_Text"));
                    } else {
                        ((SnapshotManagerImpl) sessionManager).setSnapshotOpenLocation(url);
                        final ConnectState myConnectState = new ConnectState(PState.Status.PENDING_STARTED, myRB
                            .getString("OpenSnapshotProgressDialog_Task1"), CONNECT_TIMEOUT);
                        st.setSnapshotState(myConnectState);
                        setSnapshotStateProperties(myConnectState);

                        myBTSApplication.setSession(this);
                        // The opening handler works from connection data built from the runtime
                        // parameters.
                        myConnectionData = new ConnectionData(PoseidonRuntime.getRuntime().getParameters());
                        myOpenSnapshotHandler = new OpenSnapshotHandler(this, myConnectionData);
                        myOpenSnapshotHandler.connect();
                    }
                } else {
                    snapshotOpenFailed("error", myRB.getString("OpenSnapshotFailed_Headline"), myRB.getString("OpenSnapshotFailed_Text"));
                }
            } else {
                myLogger.debug("Session.changeState: Failed to enter snapshot mode because Snapshot manager was not recognized");
            }
            // Set whatever the outcome, including failures and an unrecognized manager.
            myCurrentState = desiredState;
        } else if (desiredState instanceof PrevalidationState) {
            // Registers a new prevalidation object with the runtime and announces a started
            // PrevalidationState; the current state is not changed.
            PoseidonRuntime.getRuntime().addObject(PrevalidationFactory.create());
            final PrevalidationState pr = new PrevalidationState(PState.Status.PENDING_STARTED,
                "", CONNECT_TIMEOUT);
            myStateManager.notifyStateChanged(new SEMStateEvent(this, pr,
                this, "", null, null));
            updateConnectionStatus(PState.Status.PENDING_STARTED,
                "OpenSnapshotProgressDialog_Task1");
        }
        // Observers receive the current state, which the exit and prevalidation branches leave
        // unchanged.
        setChanged();
        notifyObservers(myCurrentState);
    }

    /**
     * @param url
     * @throws PStateException
     */
    private boolean checkSnapshotKeyFiles(final URL url) throws PStateException {
        // Rebuilds the static file list from the snapshot directory tree and passes only if one
        // file name equals siteconf.xml after lower-casing.
        try {

            mySnapshotFilelist.clear();
            this.refreshFileList(new File(url.toURI()).getAbsolutePath());
            // An empty or unreadable tree gives false, the same as a tree without the file.
            if (mySnapshotFilelist.size() == 0) {
                return false;
            } else if (mySnapshotFilelist.contains(siteConfigName)) {
                return true;
            } else {
                return false;
            }
        } catch (URISyntaxException e) {
            myLogger.error("Open Snapshot failed: "
                + " because of " + e.toString());
            throw new PStateException(this, "Failed to open snapshot.");
        }
    }

    private void refreshFileList(final String aStrDirectory) {
        // listFiles returns null for a path that is not a readable directory, which ends this
        // branch quietly.
        final File[] fileList = new File(aStrDirectory).listFiles();
        if (fileList == null) {
            return;
        }
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                refreshFileList(fileList[i].getAbsolutePath());
            } else {
                // Add only filename (not containing path)
                final String aUppercaseName = fileList[i].getAbsolutePath().toLowerCase();
                final String strFileName = aUppercaseName.substring(aUppercaseName
                    .lastIndexOf(SEPARATOR) + 1);
                mySnapshotFilelist.add(strFileName);
            }
        }
    }

    /**
     * Method gets the IP address from SiteEM.xml if possible
     * 
     * @return address or null if cannot find it
     */
    private String getAddressInSiteEmXml() {
        // Returns null when there is no application; otherwise the local or public address by the
        // local flag.
        String ret = null;

        if (myBTSApplication != null) {
            if (isLocalConnection()) {
                ret = myBTSApplication.getLocalIp();
            } else {
                ret = myBTSApplication.getPublicIp();
                // One fixed public address literal is treated the same as no address.
                if (null != ret && ret.equalsIgnoreCase("1.1.1.1")) {
                    ret = null;
                }
            }
        }

        return ret;
    }

    public void stateChanged(final PStateEvent aEvent) {
        // Do nothing
    }

    /**
     * Method is called when state change is cancelled.
     * 
     * @param aEvent state event for changing state.
     */
    public void cancelStateChange(PStateEvent aEvent) {
        // Only a cancelled connect needs work: the handler's pending connection is cancelled.
        if (aEvent.getDesiredState() instanceof ConnectState) {
            myConnectionHandler.cancelConnection();
        }
    }

    /**
     * Blocks GUI
     * 
     * @param aEvent block event.
     */

    public void block(final PBlockEvent aEvent) throws PStateException {
    }

    @Override
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL aLevel) {
        // Reports one task, under the same name that save uses in all its progress calls.
        final List tasks = new ArrayList();
        tasks.add(myRB.getString("Snapshot_SessionTask"));
        return tasks;
    }

    @Override
    public void save(final String aPath, final PSnapshotConst.SNAPSHOT_LEVEL aLevel,
        final SaverProgressListener aListener) {
        try {
            // The status code and SNAPSHOT_TIMEOUT are passed to the listener as given.
            aListener.taskStarted(myRB.getString("Snapshot_SessionTask"), 7,
                SNAPSHOT_TIMEOUT, isLocalisationRequired());

            final String name = aPath;

            String seperator = "";
            // A separator is added only when the path does not already end with a slash or
            // backslash.
            if (!name.endsWith("\\") && !name.endsWith("/")) {
                seperator = File.separator;
            }

            // mkdir returns false when the directory already exists or cannot be made, and both
            // cases are reported as failure without writing the file.
            boolean created = new File(name + seperator
                + myRB.getString("Snapshot_SessionDirectory")).mkdir();
            if (created) {
                // Create txt file
                final String sessionfileName = name + seperator
                    + myRB.getString("Snapshot_SessionDirectory") + SEPARATOR
                    + myRB.getString("Snapshot_SessionFileName");
                final File f = new File(sessionfileName);
                PrintWriter fileWriter = null;
                try {
                    fileWriter = new PrintWriter(new FileOutputStream(f, false));
                    // Writes IP, Mode and SecureConn lines, which setSnapshotStateProperties reads
                    // back; errors while writing them are ignored and the file is still closed.
                    try {
                        // ip address
                        fileWriter.println("IP=" + myConnectionData.getAddress());
                        // mode
                        fileWriter.println("Mode=" + myCurrentState.getMode().name());
                        // Secure connection
                        String secureConnection = getAppDescription().getStringProperty(
                            "statusbarConnectionSecurity");
                        // The secure flag comes from the status-bar property of the application
                        // description and is compared with the secure-connection constant.
                        if (PStatusBarView.SECURE_CONNECTION.equals(secureConnection)) {
                            fileWriter.println("SecureConn=true");
                        } else {
                            fileWriter.println("SecureConn=false");
                        }
                    } catch (final Exception e) {
                        // ignore
                    }
                    fileWriter.close();

                } catch (final Exception e) {
                    aListener.taskUpdated(myRB.getString("Snapshot_SessionTask"),
                        4, isLocalisationRequired());
                    myLogger.error("Failed to write session information snapshot file");
                }
                // This update follows the write even if the catch above already reported its own
                // status.
                aListener.taskUpdated(myRB.getString("Snapshot_SessionTask"),
                    3, isLocalisationRequired());
            } else {
                aListener.taskUpdated(myRB.getString("Snapshot_SessionTask"),
                    4, isLocalisationRequired());
                myLogger.error("Failed to create session information snapshot directory");
            }
        } catch (final Exception e) {
            aListener.taskUpdated(myRB.getString("Snapshot_SessionTask"),
                4, isLocalisationRequired());
            myLogger.error("Failed to save session information snapshot data");
        }

        // saveCompleted runs after every outcome the catch blocks handle, so the listener is
        // always told the saver is done.
        aListener.saveCompleted(this);
    }

    @Override
    public void cancel(final SaverProgressListener aListener) {
    }

    @Override
    public int getSavingPriority() {
        // Fixed priority reported to the snapshot manager.
        return 2;
    }

    @Override
    public void stopProcess(final int aTaskId) {
    }

    @Override
    public boolean isLocalisationRequired() {
        // Progress texts are passed already localized, so no localisation is requested.
        return false;
    }

    private void reconnetTimer(final PStateEvent aConnectFailedEvent) {
        // Each call replaces the reference with a new one-shot 30000 ms timer that requests the
        // given reconnect event when it fires.
        myCancelReconnectLock = new Timer(30000, new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent aE) {
                myStateManager.requestStateChange(aConnectFailedEvent);
            }
        });
        myCancelReconnectLock.setRepeats(false);
        // Started while holding the timer's monitor, the same lock cancelConnect takes before
        // stopping it.
        synchronized (myCancelReconnectLock) {
            myCancelReconnectLock.start();
        }
    }

    @Override
    public void showProgress(final Object aData) {
        // Builds a fresh reconnect progress dialog and shows it later on the event dispatch
        // thread.
        showReconnectProgressDialog();

    }
}

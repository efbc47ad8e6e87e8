/*
 * Drives one connection session to the BTS: it opens the connection, runs the login exchange, and
 * turns each connection and authentication callback into session updates, state-manager events,
 * notifications or confirmation prompts. The constructor starts the underlying connection object.
 * connect() then registers the handshake, time, connection-info and notification listeners and
 * starts the connection. btsConnected() sends the login, and the loginGranted, loginDenied or
 * loginFailed callbacks finish it through the session. An integer status (1 not connected, 2
 * connecting, 3 rejected, 4 connected) gates connect() and closeRequest(), and a Swing timer
 * started by connect() bounds the blocking nonsecure-connection prompt through a shared listener
 * monitor.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.ActiveConnection;
import com.nokia.em.bts.rp.master.message.LoginHistory;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.bts.rp.master.security.AuthenticationListener;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.cl.EncryptUtil;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAValidator;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.LoginHistoryInfo;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.cladapter.CLAdapter;
import com.nokia.em.sitemgr.services.cladapter.CLAdapterUtils;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Callback class that is used internally when a connection is established
 */

// TODO: what happens if a connect is made during disconnecting?
public class ConnectionHandler
    extends ConnectionInfoAdapter
    implements AuthenticationListener
{
    /**
     * Holds the address, port, username, encrypted password and encrypted new password that
     * connect(), reconnect(), btsConnected() and the login callbacks read. setConnectionData() can
     * replace it, so later reconnects use the new values.
     */
    private ConnectionData myConnectionData = null;
    /**
     * Receives the outcome of each step: progress updates, authenticated() on success, and
     * connectFailed() or the CL variants on failure.
     */
    private AbstractSession mySession = null;

    /**
     * Resolved for this class, so every headline, message and button label below is looked up by
     * key in this one bundle.
     */
    private ResourceBundle myRB = null;

    // 1 = not connected, 2 = connecting, 3 = BTS connection rejected, 4 = connected
    private int myConnectionStatus = 1;

    /**
     * Passed to deleteTempFiles() on each of the three disconnect paths, always before the
     * connection itself is closed.
     */
    private static final int TEMP_FILE_DELETE_TIMEOUT = 2500;

    /**
     * Set to true by disconnect(), cancelConnection() and closeRequest(). btsDisconnected() reads
     * it to choose between publishing an interrupt state and unsubscribing the notification
     * listeners.
     */
    private boolean myUserInitiatedDisconnect = false;

    /**
     * Delay for the javax.swing.Timer started in connect(), in milliseconds, so 240000 gives four
     * minutes. The window is counted from connect(), not from the moment the nonsecure prompt
     * appears.
     */
    private static final int NONSECURE_CONFIRMATION_TIMEOUT = 240000;

    /**
     * Internal reason code that loginGranted() passes to loginDenied() when a snapshot session
     * logs in with a role other than system admin. loginDenied() has a dedicated branch for it.
     */
    private static final int CLI_SAVE_SNAPSHOT_ROLE_ERROR = -10 ;

    /**
     * Set by the timer action when the confirmation window ends and cleared each time the timer is
     * started. btsRequestUnsecureConnection() treats a set flag as a rejection.
     */
    private boolean myNonsecureConnectionTimeout ;

    /**
     * Static, so it is shared by every handler in the JVM. Only the first btsDisconnected() call
     * in the process skips resetting the clock to the PC time zone; no later call in any handler
     * skips it.
     */
    private static boolean myInitialDisconnect = true;

    private final Logger myLogger;

    //unsecure connection confirmation action id for accept button, see
    //btsRequestUnsecureConnection().
    private static final String myUnsecureConnectionAcceptActionId = "Accept" ;

    //unsecure connection confirmation action id for reject button, see
    //btsRequestUnsecureConnection().
    private static final String myUnsecureConnectionRejectActionId = "Reject" ;

    /**
     * BTS connection object used. For Handling Connection
     *
     */

    private final BTSConnection myBTSConnection ;

    /**
     * Per-handler flag that lets btsDisconnected() ignore exactly one disconnect, the first one
     * that arrives while the status is connecting or rejected.
     */
    private boolean myIsFirstDisconnect = true;

    /**
     * Timer for monitoring the nonsecure connection confirmation
     */
    private Timer myStartOperationTimer;

    /**
     * This listener will be used by confirmation dialog service to send response from user
     */
    private MyConfirmationListener myMyConfirmationListener ;
    /**
     * Constructor.  Sets all property fields.
     *
     * @param ms     SessionJobMonitor.
     * @param cd  CommonConnectionData.
     */
    public ConnectionHandler(AbstractSession ms, ConnectionData cd)
    {
        myRB = I18n.getI18n().getBundle(getClass());
        //sets the class name for logging
        myLogger = Logger.getLogger(getClass());

        mySession = ms;
        myConnectionData = cd;
        // The listener has to exist before connect() subscribes it and before btsDisconnected()
        // unsubscribes it. It is assigned here because the field is final.
        myWriteSessionAvailNotifListener = new WriteSessionAvailableNotifListener();

        //this triggers the opening of a BTSConnectin!!!
        myBTSConnection = CoreAsset.startBTSConnection((TimeZoneChangeListener)ManagerBundle.getTimeManager(), isRandomizationOfSeqNumberSupported());
    }

    /**
     * Evaluated once, while the constructor builds the connection, and its result is passed to
     * startBTSConnection(). Each checker compares the runtime "version" property with its own base
     * number.
     */
    private boolean isRandomizationOfSeqNumberSupported() {
        // Note: this is a very dirty solution. When there will be a new LN version, this method needs to be changed
        ReleaseVersionChecker[] checkers = {
                new LNTReleaseVersionChecker(),
                new LNReleaseVersionChecker()
        };

        // Returns true as soon as any checker finds a number at or above its base. Without a
        // match, or without a version property, the loop falls through to false.
        for (ReleaseVersionChecker checker : checkers) {
            if(checker.isRandomizationOfSeqNumberSupported()) {
                return true;
            }
        }

        return false;
    }

    public boolean isSecureConnection() {
        return myBTSConnection.isSecureConnection();
    }

    /**
     * Checks if user name and password is valid
     *
     *
     */
    private boolean checkIfUserNameAndPasswordIsValid()
    {
        //if the username entered is blank
        if ("".equals(myConnectionData.getUsername()))
        {
            // "".equals(null) is false, so a null username passes this check; only an empty string
            // fails it.
            myLogger.debug("ConnectionHandler:  user name is blank");
            return false;
        }
        //if the password length is zero
        if (Arrays.equals(myConnectionData.getPassword(), new char[0]))
        {
            // Arrays.equals(null, new char[0]) is false, so a null password also passes; only a
            // zero-length array fails here.
            myLogger.debug("ConnectionHandler:  password is blank");
            return false;
        }
        return true;
    }

    private void loginGrantedAction()
    {
        // Common success step for both paths: btsConnected() uses it directly when authentication
        // is off, and loginGranted() uses it after the profile has been applied.
        myLogger.debug("ConnectionHandler: loginGrantedAction");

        //moves the OperSession to CONNECTING_FINISHED state.
        mySession.authenticated(myBTSConnection);
    }

    private void loginFailedDeniedAction(String msgType, String headline, String message)
    {
        // The shorter overload reports the failure with an empty troubleshooting value.
        loginFailedDeniedAction(msgType, headline, message, "");
    }

    private void loginFailedDeniedAction(String msgType,
                                         String headline,
                                         String message,
                                         String troubleShooting)
    {
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction");

        // Closes the progress dialog first, then hands the message type, headline, text and
        // troubleshooting tag to the session.
        mySession.completeProgress();
        mySession.connectFailed(msgType, headline, message, troubleShooting);
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction Message sent to CL");
    }

    private void loginFailedDeniedActionInCL(String msgType, String headline, String message)
    {
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction");

        // Reports only while the GUI is not ready, so once the GUI is up loginFailed() produces no
        // failure report through this path. Unlike loginFailedDeniedAction(), it leaves the
        // progress dialog untouched.
        if (!mySession.isGuiReady())
        {
            mySession.sendConnectFailedToCL(msgType, headline, message, "");
            myLogger.debug("ConnectionHandler: loginFailedDeniedAction Message sent to CL");
        }

    }

    /**
     * Shared by btsConnectionRefused() and loginActiveConnectionExist(). Status 3 makes connect()
     * return without effect until the status is back at 1, and it lets btsDisconnected() swallow
     * the first disconnect that follows.
     */
    private void btsConnectionReservedAction(String address)
    {
        // Sets the connection status to BTS connection rejected state.
        myConnectionStatus = 3;

        // Adds a 'BTS Connection Rejected' event to the Event Log.
        StaticInfo.addEvent(myRB.getString("BTSConnectionRejected_Event"), null, true);

        // Close the progress bar (just in case still being used).
        mySession.completeProgress();

        // Disconnect the BTSConnection.
        myBTSConnection.disconnect();

        if ("0.0.0.0".equals(address))
        {
            String headline = myRB.getString("MaxNumUsers_Headline");
            String message = myRB.getString("MaxNumUsers_Message");

            myLogger.debug("ConnectionHandler: cannot exceed max number of connections allowed");

            mySession.connectFailed("error", headline, message);
        }
    }

    /**
     * Returns true if the connection to the BTS is established.
     *
     * @return true if connected else it returns false.
     */
    public boolean isCurrentlyConnected() {
        // Reads the live connection flag rather than myConnectionStatus, so the two can disagree,
        // for example after an unexpected drop.
        return myBTSConnection.isBTSConnected();
    }

    /**
     * Connection management method.
     *
     */
    public void connect()
    {
        // Only status 1 may start a connection. While connecting (2), rejected (3) or connected
        // (4), a second call returns without effect.
        if (myConnectionStatus != 1)
        {
            return;
        }

        // Starting the timer also clears the timeout flag and the previous confirmation listener,
        // so each attempt gets a fresh confirmation window.
        startStartOperationTimer();

        // The status moves to 2 before the connection starts, so a closeRequest() during the
        // handshake cancels the attempt instead of doing nothing.
        myConnectionStatus = 2;

        myBTSConnection.addHandShakeListener(new HandShakeListenerImpl());

        //add listener to adjust time after handshake
        ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());

        // Connection-info callbacks reach this handler only after it is added below. The three
        // notification subscribers registered here are the ones btsDisconnected() removes after a
        // user-initiated disconnect.
        myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());

        //add this connection handler to the BTSConnection as connection info listener
        myBTSConnection.addConnectionInfoListener(this);

        //Subscribe notification for registering at NCCReceiver
        ConfigurationChangeReceiver ccnReceiver =
                PoseidonRuntime.getRuntime().
                getService(ConfigurationChangeReceiver.class);
        myBTSConnection.subscribeNotification(ccnReceiver);
        myBTSConnection.subscribeNotification(myWriteSessionAvailNotifListener);
        myBTSConnection.subscribeNotification(SWUpdateController.getInstance());
    }


    /**
     * Reconnect the BTS connection.
     */
    public void reconnect()
    {
        myLogger.debug("Reconnection initiated to address " + myConnectionData.getAddress());
        // Reuses the current address and port but leaves the status, timer and listeners as the
        // earlier connect() set them up.
        myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());
    }

    /**
     * Discconnect the BTS connection.
     */
    public void disconnect()
    {
        myUserInitiatedDisconnect = true;
        // Unlike cancelConnection(), this also removes the handler as connection-info listener
        // before closing. The status then returns to 1, so connect() can run again.
        myBTSConnection.removeConnectionInfoListener(this);
        myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        myBTSConnection.disconnect();
        myConnectionStatus = 1;
    }


    /**
     * Connection management method.
     *
     */
    public void cancelConnection()
    {
        myUserInitiatedDisconnect = true;
        // Keeps the handler registered as connection-info listener, unlike disconnect(), and
        // resets the status to 1 once the close has been requested.
        myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        myBTSConnection.disconnect();
        myLogger.info("Connection cancelled");
        myConnectionStatus = 1;
    }

    void updateManagers() {
        // Gives the managers the live connection. btsConnected() calls this first so the time
        // manager already works on the new connection.
        ManagerBundle.updateConnection(myBTSConnection);
    }

    void setConnectionStatus(int status) {
        // Status 4 can only be reached through this setter; no other line in this class assigns
        // it.
        myConnectionStatus = status;
    }

    /**
     * This is called when main window is shut down.
     */
    public void closeRequest() {
        // Status 2 cancels the attempt and status 4 closes the connection at once. Status 1 or 3
        // leaves nothing to close, so the call has no effect.
        if (myConnectionStatus == 2) {
            cancelConnection();
        } else if (myConnectionStatus == 4) {
            //if BTS connection is up then
            //disconnect BTS connection immediately
            myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
            myUserInitiatedDisconnect = true;
            myBTSConnection.disconnect();
            myConnectionStatus = 1;
        }
    }

    /**
     * This is called when the my BTS Connection service indicates
     * that the connection with the BTS has been closed
     */
    public void btsDisconnected()
    {
        // The first time we get the btsDisconnect, we don't
        // want to do anything if we're connecting or in BTS
        // connection rejected state, as this is the first
        // time that we actually connect to the BTS, and the
        // expected disconnect when the user rejects this BTS.
        // After this, the normal disconnect procedure can be
        // followed
        if(myInitialDisconnect != false) {
            // Clearing the static flag makes every later disconnect, in this handler or any other,
            // reset the clock to the PC time zone and notify time-zone listeners.
            myInitialDisconnect = false;
        } else {
            String emptyString = null;
            StaticInfo.addEvent("ClockAdjustedToPC_Event", emptyString);
            TimeInfo.setToPCTimeZone(TimeZone.getDefault());

            //notify listeners of time zone change
            CoreUtils.updateTimezones(false);
        }
        // The first disconnect while connecting or rejected is the expected one described above.
        // It only clears the per-handler flag: no state event and no block is sent for it.
        if ((myConnectionStatus == 2 || myConnectionStatus == 3)
                && myIsFirstDisconnect)
        {
            myIsFirstDisconnect = false;
        }
        else
        {
            PStateManager stateManager =
                     PoseidonRuntime.getRuntime().getService(PStateManager.class);
            // A disconnect the user did not ask for becomes an InterruptState in the application's
            // current mode. A user-initiated one instead drops this listener and the three
            // notification subscriptions made in connect().
            if (!myUserInitiatedDisconnect)
            {
                PState state = new InterruptState(PState.Status.CURRENT);
                state.setMode(StaticInfo.getBTSApplication().getMode());
                PStateEvent event = new PStateEvent(this, state, mySession);

                stateManager.notifyStateChanged(event);
            }
            else
            {
                myBTSConnection.removeConnectionInfoListener(this);

                //Unsubscribe notifications
                ConfigurationChangeReceiver ccnReceiver =
                        PoseidonRuntime.getRuntime().
                        getService(ConfigurationChangeReceiver.class);
                myBTSConnection.unsubscribeNotification(ccnReceiver);
                myBTSConnection.unsubscribeNotification(myWriteSessionAvailNotifListener);
                myBTSConnection.unsubscribeNotification(SWUpdateController.getInstance());
            }


            // To block the commissioning tool.
            PBlockEvent event = new PBlockEvent(this, true);
            // The state manager itself logs a listener that fails to take the block.
            stateManager.block(event);
        }
    }

    /**
     * This is called when the my BTS Connection service indicates
     * that the connection with the BTS has been established
     */
    public void btsConnected()
    {
        //Managers are updated first so that the TimeManager has the updated time.
        updateManagers();

        //disposes reconnection timeout dialog.
        mySession.disposeReconnectTimeoutDialog();

        // If interrupted stop the reconnect timer.
        if (mySession.isInterrupted()){
            // The reconnection timeout timer is stopped only for an interrupted session; a first
            // connection does not touch it.
            mySession.stopReconnectionTimeoutTimer();
        }

        // Updates progress dialog text.
        mySession.authenticating();


        // With authentication off, the login exchange is skipped and the session is marked
        // authenticated at once.
        if (StaticInfo.isAuthenticationInUse())
        {

            String username = myConnectionData.getUsername();
            char[] passwd = myConnectionData.getPassword();
            //if password exists
            if (passwd != null && passwd.length > 0) {
                //get password IV and key
                String iv = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("encryptPasswdIV");
                String key = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("encryptPasswdKey");
                // Stored passwords are encrypted, and their key and IV come from runtime
                // properties. applyNewPassword() switches these properties to the new-password
                // pair after a granted change, so a later reconnect decrypts the changed password
                // with the matching key.
                passwd = EncryptUtil.decrypt(passwd, key, iv);
            }
            char[] newPasswd = myConnectionData.getNewPassword();
            // A non-empty new password means a password change. It is decrypted with its own key
            // pair and checked by the validator before any login, and a rejected one ends the
            // attempt with the changePassword troubleshooting tag.
            if (newPasswd.length > 0) {
                String iv = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("encryptNewPasswdIV");
                String key = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("encryptNewPasswdKey");
                newPasswd = EncryptUtil.decrypt(newPasswd, key, iv);

                String deNewPassword = new String(newPasswd);
                SitemgrUAValidator validator = new SitemgrUAValidator();
                if(!validator.checkPassword(deNewPassword)) {
                   final String headline = myRB.getString("SitemgrMessageFactory.UA_Incorrect_Password_Headline");
                   final String message =  myRB.getString("SitemgrMessageFactory.UA_Incorrect_Password_Text");
                   loginFailedDeniedAction("info", headline, message, "changePassword");
                   return;
                }
            }

            // Credentials are checked only after decryption. A failure here ends the attempt
            // before any login request reaches the authentication manager.
            if (!checkIfUserNameAndPasswordIsValid())
            {
                String message = myRB.getString("MissingRights_Text");
                String headline = myRB.getString("MissingRights_Headline");
                // When the session is not interrupted, the CL wording of the text replaces the
                // default one; the headline stays the same.
                if (!mySession.isInterrupted()) {
                    message = myRB.getString("CLMsgMissingRights_Text");
                }
                myLogger.debug("ConnectionHandler: btsConnected, User Name Password InValid");

                loginFailedDeniedAction("info", headline, message);
                return;
            }
            myLogger.debug("ConnectionHandler: btsConnected, User Name Password Valid");


            AuthenticationManager authManager = ManagerBundle.getAuthenticationManager();

            boolean readOnlyAccess = false;
            // Read-only access needs read-only support, a read-only request from the session and a
            // mode other than INCOMPATIBLE. setSessionId() runs only in this branch, so a
            // sessionId parameter is applied only where read-only is supported.
            if (CLAdapterUtils.isReadOnlySupported()) {
                myLogger.debug("Read only supported.");
                setSessionId();
                readOnlyAccess = mySession.readOnlyRequested() && StaticInfo.getBTSApplication().getMode() != Mode.INCOMPATIBLE;
            }
            String readOnlyInfo = readOnlyAccess ? " with readOnly flag true" : "";
            int sessionId = myBTSConnection.getSessionId();
            // The session id appears in the log only when it is positive; for example, 42 adds "
            // with sessionId value 42".
            String sessionIdInfo = sessionId > 0 ? " with sessionId value " + sessionId : "";
            myLogger.debug("ConnectionHandler: login" + readOnlyInfo + sessionIdInfo + ".");
            // The outcome comes back through loginGranted(), loginDenied() or loginFailed() on
            // this handler, which was passed as the listener.
            authManager.logIn(this, username, passwd, newPasswd, readOnlyAccess);

        }

        else
        {
            // if authentication is disabled go to connect_finished state.
            myLogger.debug("ConnectionHandler: btsConnected, Auth Not In Use ");

            loginGrantedAction();

        }

        // Reached after the login request is sent or access is granted directly. The early returns
        // for a bad new password or missing credentials do not reach this unblock.
        PStateManager stateManager =
                PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // To unblock the commissioning tool.
        PBlockEvent event = new PBlockEvent(this, false);
        // The state manager itself logs a listener that fails to take the block.
        stateManager.block(event);
    }

    private void setSessionId() {
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
        // The sessionId command-line parameter is used at most once, because it is removed whether
        // or not it parsed. For example, "42" sets session id 42, while "abc" is only logged
        // before removal.
        if (params != null && params.isDefined("sessionId")) {
            try {
                int lastSessionId = Integer.parseInt(params.getFirstValue("sessionId"));
                myBTSConnection.setSessionId(lastSessionId);
            } catch(Exception e) {
                myLogger.debug("Unexpected sessionid defined.");
            }
            params.removeParameter("sessionId");
        }
    }

    public void btsCertificateRejected() {
        // BTS login failed
        if (mySession.isInterrupted()) {
            // The validation error is shown only for an interrupted session and is queued on the
            // Swing event thread through invokeLater.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    mySession.showBTSCertificateValidationError();
                };
            });
        }
        myLogger.debug("btsCertificateRejected");
    }

    public void setConnectionData(ConnectionData connectionData) {
        // Affects only the next connect(), reconnect() or btsConnected(); a connection already
        // open keeps going with the old data.
        myConnectionData = connectionData;
    }

    /**
     * Handles the disconnectingFailed event.
     */
    public void disconnectingFailed()
    {
        myLogger.debug("disconnectingFailed");
    }

    /**
     * Handles the disconnectingSucceeded event.
     */
    public void disconnectingSucceeded()
    {
        myLogger.debug("disconnectingSucceeded");
    }

    /**
     * This is called when the my BTS Connection service indicates
     * that the connection with the BTS has been successfully
     * established BUT the BTS has refused the connection
     *
     * @param address   IP address of BTS refusing the connection
     */
    public void btsConnectionRefused(String address)
    {
        myLogger.debug("ConnectionHandler: btsConnectionRefused");

        // Handled the same way as an existing active login; see btsConnectionReservedAction().
        btsConnectionReservedAction(address);
    }

    /*
     * Login Granted Notification
     */
    public void loginGranted()
    {
        // Handle Password Change
        applyNewPassword();

        LoginUserProfile loginUserProfile = ManagerBundle.getLoginUserProfile();
        // Snapshot sessions are limited to the system admin role. A null or empty role is not
        // checked and passes, while any other role is turned into loginDenied() with the internal
        // code, so loginGrantedAction() is not reached.
        String accountRole = loginUserProfile.getAccountRole();
        // In case of a save snapshot session, only system admin is allowed
        if(mySession instanceof SaveSnapshotSession &&
                    !TextUtils.isNullOrEmpty(accountRole) &&  !UserProf.UserAccountRole.SYSTEM_ADMIN.getText().equals(accountRole))
        {
           myLogger.error("Only sysAdmin can save snapshot!");
           loginDenied(CLI_SAVE_SNAPSHOT_ROLE_ERROR);
           return;
        }

        boolean readOnly = ManagerBundle.getReadOnlyAccess();
        // The profile pairs the read-only flag the authentication manager recorded with the
        // account role, and it is set on the authorization service before that service is
        // registered with ActionExecutableMonitor.
        UserProf profile = new UserProf(readOnly, loginUserProfile.getAccountRole());

        AuthorizationServiceImpl authorizationServiceImpl = (AuthorizationServiceImpl) PoseidonRuntime.getRuntime()
               .getService(AuthorizationServiceImpl.class);

        authorizationServiceImpl.setUserProfile(profile);
        //register the authorization service as action executor listener
        ActionExecutableMonitor.addActionExecutorListner(authorizationServiceImpl);

        // Shows at most one warning notification. The login history is stored next, and the
        // session is marked authenticated last.
        sendLoginWarningMessage();

        LoginHistory loginHistory = ManagerBundle.getLoginHistory();
        authorizationServiceImpl.setLoginHistory(generateLoginHistoryInfo(loginHistory));

        myLogger.debug("ConnectionHandler: loginGranted");

        loginGrantedAction();
    }

    private void applyNewPassword() {
        // After a granted login that carried a new password, that password becomes the current
        // one. The key and IV properties are replaced with the new-password pair because the
        // stored array is still encrypted under that pair.
        if (myConnectionData.getNewPassword() != null && myConnectionData.getNewPassword().length > 0) {
            myConnectionData.setPassword(myConnectionData.getNewPassword());
            // Change key for the new password
            PoseidonRuntime.getRuntime().setRuntimeProperty("encryptPasswdKey",
                    PoseidonRuntime.getRuntime().getRuntimeProperty("encryptNewPasswdKey"));
            PoseidonRuntime.getRuntime().setRuntimeProperty("encryptPasswdIV",
                    PoseidonRuntime.getRuntime().getRuntimeProperty("encryptNewPasswdIV"));
        }
    }

    private LoginHistoryInfo generateLoginHistoryInfo(LoginHistory loginHistory)
    {
        LoginHistoryInfo loginHisInfo = new LoginHistoryInfo();

        // A missing history still yields an empty info object, so setLoginHistory() always
        // receives a non-null value, just without counts or the current user.
        if (loginHistory != null)
        {
            loginHisInfo.setFailedCountOnBTS(loginHistory.getFailedCountOnBTS());
            loginHisInfo.setLastSuccLoginTimeOnBTS(loginHistory.getLastSuccLoginTimeOnBTS());
            loginHisInfo.setFailedCountOnNet(loginHistory.getFailedCountOnNet());
            loginHisInfo.setLastSuccLoginTimeOnNet(loginHistory.getLastSuccLoginTimeOnNet());
            loginHisInfo.setCurrentUser(myConnectionData.getUsername());
        }
        return loginHisInfo;
    }


    /*
     * Login Warning
     * Sends a password expiry or grace logins left warning, if any.
     */
    protected void sendLoginWarningMessage()
    {
        LoginUserProfile userProfile = ManagerBundle.getLoginUserProfile();
        String daysToPasswordExpiry = userProfile.getDaysToPasswordExpiry();
        // The expiry warning has priority: when days-to-expiry is set, the grace-logins check is
        // skipped entirely.
        if (!TextUtils.isNullOrEmpty(daysToPasswordExpiry)) {
            sendDaysToPasswordExpiryMessage(userProfile, daysToPasswordExpiry);
            return;
        }

        String graceLoginsLeft = userProfile.getGraceLoginsLeft();
        if (!TextUtils.isNullOrEmpty(graceLoginsLeft)) {
            showGraceLoginsLeftMessage(userProfile, graceLoginsLeft);
            return;
        }
        //no message send
    }

    private void sendDaysToPasswordExpiryMessage(LoginUserProfile userProfile, String daysToPasswordExpiry) {
        // The text must be an integer, or parseInt throws out of this method. The headline shows
        // the days minus one, so "3" gives 2, and for "1" the today headline replaces it.
        int daysOfPwdExpiry = Integer.parseInt(daysToPasswordExpiry);
        String headline = TextUtils.format(myRB.getString("PasswordExpiredWarning_Headline"), daysOfPwdExpiry-1);
        if (daysOfPwdExpiry == 1) {
            headline = myRB.getString("PasswordExpiredTodayWarning_Headline");
        }
        if (userProfile.isLocalAccountNonSSO()) {
            String message = myRB.getString("PasswordExpiredLocalAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        } else if (userProfile.isCentralizedAccount()) {
            String message = myRB.getString("PasswordExpiredCentralizedAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        } else if (userProfile.isLocalAccountSSO()) {
            // Local SSO accounts reuse the centralized-account text. An account matching none of
            // the three kinds only gets a debug log and no notification.
            String message = myRB.getString("PasswordExpiredCentralizedAccountWarning_Message"); // yes this is correct
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        } else {
            myLogger.debug("UserProfile values is wrong.");
        }
    }

    private void showGraceLoginsLeftMessage(LoginUserProfile userProfile, String graceLoginsLeft) {
        // Grace logins are reported only for centralized accounts, and the count text is inserted
        // unchanged into the headline placeholder; for example, "2" stays "2".
        if (userProfile.isCentralizedAccount()) {
            String headline = TextUtils.format(myRB.getString("GraceLoginsLeftWarning_Headline"), graceLoginsLeft);
            String message = myRB.getString("GraceLoginsLeftCentralizedAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        } else {
            myLogger.debug("UserProfile values is wrong.");
        }
    }

    /*
     * Login Denied Notification
     */
    public void loginDenied(int intReason)
    {
        myLogger.debug("ConnectionHandler: loginDenied, CoreAsset Reason :" + intReason);
        // These defaults apply to any code not matched below. For most codes, message carries a
        // resource key name; the snapshot-role branch instead puts resolved text into it.
        String messageType = "info";
        String message = "";
        String headline = myRB.getString("MissingRightsFailure_Headline");
        String troubleShooting = "";

        // Codes are matched one by one, and each branch picks the headline, message and type.
        // Every path except code 116 outside snapshot mode ends in loginFailedDeniedAction().
        if (intReason == 30) {
            // On an interrupted session, code 30 also returns the status to 1, which lets
            // connect() start a new attempt.
            if (mySession.isInterrupted()){
                myLogger.debug("ConnectionHandler: loginFailed, try kick start the BTS connection.");
                myConnectionStatus = 1;
            }
            message = "LoginExtecutionError_Text";
            headline = myRB.getString("LoginExtecutionError_Headline");
            messageType = "error";
        } else if (intReason == 118) {
            headline = myRB.getString("LoginDelayActive_Headline");
            message = "LoginDelayActive_Message";
            messageType = "error";
        } else if (intReason == 141) {
            headline = myRB.getString("RestrictedLoginPeriod_Headline");
            message = "RestrictedLoginPeriod_Message";
            messageType = "info";
        } else if (intReason == 142) {
            headline = myRB.getString("Blocked_By_CNUM_Headline");
            message = "Blocked_By_CNUM_Message";
            messageType = "error";
        }
        else if (intReason == 116) {
            // Outside snapshot mode, a write-access conflict becomes a relogin question and no
            // failure is reported. In snapshot mode it fails, with the headline key used as the
            // message.
            if (StaticInfo.isSaveSnapshotMode()) {
                message = "WriteAccessReserved_Headline";
                messageType = "error";
            } else {
                sendWriteAccessReservedConfirmationRequest();
                return;
            }
        }
        else if (intReason == 140) {
            headline = myRB.getString("PasswordExpiredError_Headline");
            // The message, type and troubleshooting tag depend on the account kind; see
            // processPasswordExpire().
            ResponseMessageBean responseMessageBean = processPasswordExpire();
            message = responseMessageBean.getMessage();
            messageType = responseMessageBean.getMessageType();
            troubleShooting = responseMessageBean.getTroubleShooting();
        }
        else if (intReason == 147)
        {
            headline = myRB.getString("Account_Inactive_Headline");
            message = "Account_Inactive_Message";
            messageType = "error";
        }
        else if (intReason == 148)
        {
            headline = myRB.getString("Password_Not_Set_Headline");
            message = "Password_Not_Set_Message";
            messageType = "error";
        }
        else if (intReason == 149)
        {
            headline = myRB.getString("Profile_Not_Fetched_Headline");
            message = "Profile_Not_Fetched_Message";
            messageType = "error";
        }
        else if (intReason == 76) {
             headline = myRB.getString("PasswordExpiredError_Headline");
             message = "UserPasswordInvalidFormat_Message";
             messageType = "info";
             // The troubleshooting tag is changePassword only when a new password was entered,
             // otherwise empty.
             troubleShooting = getInvalidFormatTroubleShooting();

        }
        else if(intReason == CLI_SAVE_SNAPSHOT_ROLE_ERROR){
            // The headline keeps the MissingRightsFailure default. This is the only branch that
            // resolves its text from the bundle here and uses a dedicated message type.
            message = myRB.getString("CLI_save_snapshot_role_not_allowed");
            messageType = "cliSaveSnapshotRoleError";

        } else {
            // Unmatched codes fall back to a text key chosen by whether the session is
            // interrupted.
            if (mySession.isInterrupted()) {
                message = "MissingRightsReconnection_Text";
            } else {
                message = "CLMsgMissingRightsFailure_Text";
            }
        }

        loginFailedDeniedAction(messageType, headline, message, troubleShooting);
    }

    private ResponseMessageBean processPasswordExpire() {
        LoginUserProfile userProfile = ManagerBundle.getLoginUserProfile();
        //by default message type is info
        ResponseMessageBean responseMessageBean = new ResponseMessageBean("info", "", "");
        if (userProfile.isLocalAccountNonSSO()) {
            responseMessageBean.setMessage("BTSPasswordExpiredErrorChangePassword_Message");
            responseMessageBean.setMessageType("info");
            responseMessageBean.setTroubleShooting("changePassword");
        } else if (userProfile.isLocalAccountSSO() || userProfile.isCentralizedAccount() ) {
            responseMessageBean.setMessage(userProfile.isCentralizedAccount() ?
                                    "UserPasswordExpiredErrorChangePasswordCentralized_Message" :
                                    "UserPasswordExpiredErrorChangePasswordLocalSSO_Message" );
            responseMessageBean.setMessageType("info");
            responseMessageBean.setTroubleShooting("passwordExpired");
        } else if (StaticInfo.isSaveSnapshotMode()) {
            responseMessageBean.setMessage("BTSPasswordExpiredErrorChangePassword_Message");
        }
        return responseMessageBean;
    }

    private String getInvalidFormatTroubleShooting() {
        String troubleShooting = "";
        char[] newPwd = myConnectionData.getNewPassword();
        // An empty new password leaves the troubleshooting text empty.
        if (newPwd.length > 0) {
            troubleShooting = "changePassword";
        }
        return troubleShooting;
    }

    private void sendWriteAccessReservedConfirmationRequest() {
        // Connect comes first and Cancel second. These localized labels double as the answers that
        // the dialog code and WriteAccessReserveredConfirmationListener compare against.
        final String[] actionNames = new String[] { myRB.getString("WriteAccessReserved_Connect"), myRB.getString("BTSLog.CancelButton_Text") };

        String headline = myRB.getString("WriteAccessReserved_Headline");
        final ActiveConnection activeConnection = ManagerBundle.getAuthenticationManager().getActiveConnection();
        // The active connection's user name and IP address fill the message placeholders in that
        // order.
        String message =  TextUtils.format(myRB.getString("WriteAccessReserved_MultiSession_Message"),
                                           new Object[] { activeConnection.getUserName(), activeConnection.getIpAddress() });
        // The interrupted flag is read before disconnectForRelogin() runs, so the choice between
        // the GUI dialog and the CL request reflects the session state before that call.
        boolean interrupted = mySession.isInterrupted();
        mySession.disconnectForRelogin();
        if (interrupted) {
            createWriteAccessReservedRequestDialog(actionNames, headline, message);
        } else {
            sendWriteAccessReservedRequestToCL(actionNames, headline, message);
        }
    }

    private String myWriteAccessReservedConfirmationResponse;

    /**
     * Each action records its own label in myWriteAccessReservedConfirmationResponse when pressed.
     * After sendMessage(), that field decides between cancelling and relogin, and a value matching
     * neither label does nothing.
     */
    private void createWriteAccessReservedRequestDialog(String[] actionNames, String headline, String message) {
        PAppMessage pMessage = new PAppMessage(headline, createReloginMessagePanel(message), PAppMessage.MessageLevel.INFO);
        int actionSize = actionNames.length;
        Action[] actions = new Action[actionSize];
        for(int i = 0 ; i < actionSize; i++){
            final String actionName = actionNames[i];
            Action action = new AbstractAction() {
                 public void actionPerformed(java.awt.event.ActionEvent e) {
                     myWriteAccessReservedConfirmationResponse = actionName;
                 }
             };
             action.putValue(Action.NAME, actionName);
             // Only the Connect action is marked default and given a mnemonic.
             if (myRB.getString("WriteAccessReserved_Connect").equals(actionName)) {
                 action.putValue(Action.DEFAULT, true);
                 action.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("WriteAccessReserved_Connect_Mnemonic"));
             }
             actions[i] = action;
        }
        pMessage.setActions(actions);
        NotificationService notifService = PoseidonRuntime.getRuntime().getService(NotificationService.class);
        notifService.sendMessage(pMessage);

        if (myRB.getString("BTSLog.CancelButton_Text").equals(myWriteAccessReservedConfirmationResponse)) {
            mySession.cancelConnect(null);
        } else if (myRB.getString("WriteAccessReserved_Connect").equals(myWriteAccessReservedConfirmationResponse)) {
            // The readOnly parameter value is cleared before relogin() runs.
            PoseidonRuntime.getRuntime()
                    .getParameters()
                    .storeParamValues("readOnly", null);
            mySession.relogin();
        }
    }

    private void sendWriteAccessReservedRequestToCL(String[] actionNames, String headline, String message) {
        ConfirmationRequestInfo confirmationRequestInfo = new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.INFO, headline, message);
        // Typed relogin and answered through WriteAccessReserveredConfirmationListener. Connect is
        // the automatic default, and its int mnemonic is sent as text.
        confirmationRequestInfo.setType("relogin");

        for (String action : actionNames) {
            ConfirmationAction connectAction = new ConfirmationAction(action);
            connectAction.setText(action);
            if (myRB.getString("WriteAccessReserved_Connect").equals(action)) {
                connectAction.setMnemonic(Integer.toString(myRB.getMnemonic("WriteAccessReserved_Connect_Mnemonic")));
                connectAction.setAsAutomaticDefault();
            }
            confirmationRequestInfo.addConfirmationAction(connectAction);
        }
        CLAdapter clAdapter = PoseidonRuntime.getRuntime().getService(CLAdapter.class);
        clAdapter.sendConfirmationRequest(new WriteAccessReserveredConfirmationListener(), confirmationRequestInfo);
    }

    private JPanel createReloginMessagePanel(String textString) {
        // A single label in a MigLayout panel, with the wrap constraint ending the row after it.
        JPanel panel = new JPanel(new MigLayout());
        PLabel textLabel = new PLabel(textString);
        panel.add(textLabel, "wrap");
        return panel;
    }

    /*
     * Login Failed Notification
     */
    public void loginFailed()
    {
        // TODO: Check this code for snapshot mode


        if (mySession.isInterrupted()){
            // For an interrupted session the status returns to 1, so connect() can start again.
            // The message reaches the CL only while the GUI is not ready.
            myLogger.debug("ConnectionHandler: loginFailed, try kick start the BTS connection.");
            myConnectionStatus = 1;
        }

        String message = myRB.getString("NotSecureConnectionRejectedMessage_Text");
        String headline = myRB.getString("NotSecureConnectionRejectedMessage_Headline");

        loginFailedDeniedActionInCL("error", headline, message);

    }


    /**
     * Handles the superUserActionSucceeded event.
     */
    public void superUserActionSucceeded()
    {
        myLogger.debug("ConnectionHandler: superUserActionSucceeded");
    }

    /**
     * Handles the superUserActionFailed event.
     * @param intFailReason int
     */
    public void superUserActionFailed(int intFailReason)
    {
        myLogger.debug("ConnectionHandler: superUserActionFailed");
    }



    /**
     * This is called when there is existing login to the BTS
     *
     * @param address   IP address of BTS
     * @param userName  The name of the user of the existing login
     */
    public void loginActiveConnectionExist(String address, String userName)
    {
        myLogger.debug("ConnectionHandler: loginActiveConnectionExist()");

        // Treated exactly like a refused connection; see btsConnectionReservedAction().
        btsConnectionReservedAction(address);
    }

    /**
     * Returns boolean value with users decision concerning the unsecure connection.
     */
    public boolean btsRequestUnsecureConnection() {

        //if interrupted state, then it is allowed, just return true.
        if (mySession.isInterrupted()) {
            // An interrupted session reconnects without asking the user.
            return true;
        }

        // The reject id is handed to the request as its fourth argument, next to the header and
        // message.
        ConfirmationRequestInfo requestInfo = new ConfirmationRequestInfo(
                ConfirmationRequestInfo.ICON.WARNING,
                myRB.getString("NotSecureConnetionMessage.Header_Text"),
                myRB.getString("NotSecureConnetionMessage.Message_Text"), myUnsecureConnectionRejectActionId);


        ConfirmationAction acceptAction = new ConfirmationAction(myUnsecureConnectionAcceptActionId);
        acceptAction.setText(myRB.getString("NotSecureConnetionMessage.AcceptButton_Text"));
        acceptAction.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.AcceptButton_Mnemonic")));
        // Only Accept is the automatic default; Reject gets text and a mnemonic only.
        acceptAction.setAsAutomaticDefault();

        ConfirmationAction rejectAction = new ConfirmationAction(myUnsecureConnectionRejectActionId);
        rejectAction.setText(myRB.getString("NotSecureConnetionMessage.RejectButton_Text"));
        rejectAction.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.RejectButton_Mnemonic")));


        requestInfo.addConfirmationAction(acceptAction);
        requestInfo.addConfirmationAction(rejectAction);
        // A new listener is created for each prompt, and its monitor is shared by this method, the
        // timer action and the answer callback.
        myMyConfirmationListener = new MyConfirmationListener() ;

        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        ConnectState confirmState = new ConnectState(PState.Status.PENDING_STARTED);
        // The prompt is published as a PENDING_STARTED ConnectState event carrying the request and
        // the listener. That listener receives the answer via confirmationResponseReceived().
        SEMStateEvent confirmEvent = new SEMStateEvent(this, confirmState, mySession, "nonsecureconfirm", requestInfo, myMyConfirmationListener);
        stateManager.notifyStateChanged(confirmEvent);
        // The flags are checked under the listener's monitor, the same monitor the answer callback
        // holds while setting myIsResponded. An answer that arrives before this point is therefore
        // seen, and the thread does not wait.
        synchronized(myMyConfirmationListener)
        {
            try
            {
                if (!myMyConfirmationListener.myIsResponded && !myNonsecureConnectionTimeout)
                {
                    // Blocks the calling thread until the answer callback or the timer action
                    // calls notify().
                    myMyConfirmationListener.wait();
                }
            } catch (InterruptedException e)
            {
                // An interruption is only logged. The method then goes on with the current flags,
                // so without an answer it returns false.
                myLogger.error("ConnectionHandler.btsRequestUnsecureConnection()",e) ;
            }
        }
        // A timeout returns false without a PENDING_FINISHED event, since the timer already
        // published an ERROR state. This also covers a timer that fired before the prompt: the
        // wait is skipped and false is returned at once.
        if (myNonsecureConnectionTimeout)//reject on timeout
        {
            return false ;
        }
        else if (! myMyConfirmationListener.isAcceptedState()) //send pending finished if state is not accepted
        {
            // A rejection closes the pending state with a nonsecurereject event; an acceptance
            // sends nothing further here.
            ConnectState rejectState = new ConnectState(PState.Status.PENDING_FINISHED);
            SEMStateEvent cancelEvent = new SEMStateEvent(this, rejectState, mySession, "nonsecurereject", null, null);
            stateManager.notifyStateChanged(cancelEvent);
        }
        return myMyConfirmationListener.isAcceptedState();
    }

    /**
     * Starts the timer for the nonsecure connection confirmation.
     * If timer is expired, a timeout error state is sent and the thread
     * waiting for the confirmation is woken up.
     *
     */
    private void startStartOperationTimer()
    {

        // javax.swing.Timer runs its action on the Swing event thread once the delay has passed.
        myStartOperationTimer = new Timer(NONSECURE_CONFIRMATION_TIMEOUT,
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        myNonsecureConnectionTimeout = true ;
                        // The error state and the wake-up happen only once a prompt exists. If the
                        // timer ends before btsRequestUnsecureConnection() runs, only the flag is
                        // set, and that later call returns false.
                        if (myMyConfirmationListener != null)

                        {
                            // The ERROR state carries a CL-formatted headline and text, with an
                            // empty third value in the error info.
                            ConnectState timeoutState = new ConnectState(PState.Status.ERROR);

                            SEMErrorInfo errorInfo = new SEMErrorInfo("error",
                                    CoreUtils.formatCLMessage(myRB.getString("NotSecureConnectionRejectedMessage_Headline"),
                                                              myRB.getString("NotSecureConnectionRejectedMessage_Text")),
                                    "");

                            timeoutState.setErrorInfo(errorInfo);

                            SEMStateEvent timeoutEvent = new SEMStateEvent(ConnectionHandler.this, timeoutState, mySession, "nonsecuretimeout", null, null);
                            PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
                            stateManager.notifyStateChanged(timeoutEvent);
                            notifyMyConfirmationListener();
                        }

                    }
                }
        );
        // These resets happen before start(), so the action always sees the values of the current
        // attempt.
        myMyConfirmationListener = null;
        myNonsecureConnectionTimeout = false ;
        // Fires once only, four minutes after connect().
        myStartOperationTimer.setRepeats(false);
        myStartOperationTimer.start();
    }
    private void notifyMyConfirmationListener ()
    {
        // The caller checks that the listener is not null, because synchronizing on a null
        // reference throws NullPointerException.
        synchronized(myMyConfirmationListener)
        {
            myMyConfirmationListener.notify();
        }
    }

    /**
     * Listener class
     *
     */
    private class MyConfirmationListener implements ConfirmationListener
    {
        /**
         The accepted (proceeded further) state flag.
         */
        private boolean myIsAccepted ;

        /**
         The response received flag.
         */
        private boolean myIsResponded ;

        /**
         * The implementation of ConfirmationListener interface
         * The new value is set to response property.
         * @param confirmationActionName action name which will be used as confirmation response
         */
        public void confirmationResponseReceived(String confirmationActionName)
        {
            //timer has to be stopped
            myStartOperationTimer.stop();
            // The timer is stopped before the answer is recorded, so no timeout event follows an
            // answer. The flags are then set and notify() called under this listener's monitor,
            // the one the waiting thread uses.
            synchronized(this)
            {
                // Only the exact Accept id counts as accepted; any other action name, Reject
                // included, is a rejection.
                myIsAccepted = confirmationActionName.equals(myUnsecureConnectionAcceptActionId);
                myIsResponded = true;
                notify();
            }
        }
        /** Return true if accepted state happens*/
        public boolean isAcceptedState()
        {
            // Stays false until an answer arrives, so a timeout or an interruption reads as a
            // rejection.
            return myIsAccepted ;
        }



    }

    /**
     * Created in the constructor, subscribed in connect(), and unsubscribed in btsDisconnected()
     * after a user-initiated disconnect.
     */
    private final WriteSessionAvailableNotifListener myWriteSessionAvailNotifListener;

    /**
     * Handles answers to the CL relogin request: Cancel sends a cancel-operation notice through
     * the CL adapter, Connect starts relogin, and any other label is ignored. The comparisons use
     * the localized labels, which the request used as action names.
     */
    private class WriteAccessReserveredConfirmationListener implements ConfirmationListener {
        public void confirmationResponseReceived(String confirmationActionName) {
            if (myRB.getString("BTSLog.CancelButton_Text").equals(confirmationActionName)) {
                CLAdapter clAdapter = PoseidonRuntime.getRuntime().getService(CLAdapter.class);
                clAdapter.sendCancelOperationAfterConfirmation();
            } else if (myRB.getString("WriteAccessReserved_Connect").equals(confirmationActionName)) {
                mySession.relogin();
            }
        }
    }

    /**
     * Mutable result holder for processPasswordExpire(); the constructor overwrites the field
     * initializers.
     */
    private class ResponseMessageBean {
        String messageType = "info";
        String message = "";
        String troubleShooting = "";

        public ResponseMessageBean(String messageType, String message, String troubleShooting) {
            this.messageType = messageType;
            this.message = message;
            this.troubleShooting = troubleShooting;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTroubleShooting() {
            return troubleShooting;
        }

        public void setTroubleShooting(String troubleShooting) {
            this.troubleShooting = troubleShooting;
        }
    }

    /**
     * Pairs a pattern with a base number. The version property is read once, when the checker is
     * constructed.
     */
    private abstract class ReleaseVersionChecker {
        private Pattern myPattern;

        private float myBaseVersionNumber;

        private String myReleaseVersion;

        protected ReleaseVersionChecker(String regEx, float baseVersionNumber) {
            myPattern = Pattern.compile(regEx);
            myBaseVersionNumber = baseVersionNumber;
            myReleaseVersion = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        }

        public boolean isRandomizationOfSeqNumberSupported() {
            if (myReleaseVersion != null) {
                Matcher matcher = myPattern.matcher(myReleaseVersion);
                // find() accepts a match anywhere in the text, and group 1 is the number after the
                // prefix. For example, text containing LN7.1 gives 7.1, which is at least 6.0, so
                // the result is true.
                if (matcher.find()) {
                    return isVersionNumberBiggerThanOrEqualBaseVersionNumber(matcher.group(1), myBaseVersionNumber);
                }
            }
            return false;
        }

        private boolean isVersionNumberBiggerThanOrEqualBaseVersionNumber(String releaseVersionNumber, float baseVersionNumber) {
            try {
                // Compared as Float, so 10.0 counts as above 6.0, which a text comparison would
                // not give. Text that Float cannot parse is logged and yields false.
                int retVal = Float.valueOf(releaseVersionNumber).compareTo(Float.valueOf(baseVersionNumber));
                return retVal >= 0;
            } catch (NumberFormatException ex) {
                myLogger.error("Cannot parse BTS Release version: ", ex);
                return false;
            }
        }
    }

    private class LNTReleaseVersionChecker extends ReleaseVersionChecker {
        public LNTReleaseVersionChecker() {
            // Needs LNT directly followed by a number, with 3.0 as the base.
            super("LNT(\\d+.\\d+)", 3.0f);
        }
    }

    private class LNReleaseVersionChecker extends ReleaseVersionChecker {
        public LNReleaseVersionChecker() {
            // Needs LN directly followed by a digit, so text with LNT does not match here, because
            // T is not a digit; the base is 6.0.
            super("LN(\\d+.\\d+)", 6.0f);
        }
    }
}

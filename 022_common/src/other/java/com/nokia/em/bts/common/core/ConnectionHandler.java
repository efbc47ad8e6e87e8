/*
 * Drives one session's connection to a BTS. connect() registers listeners and notification
 * subscribers on a BTSConnection and opens it. The connection then calls back into btsConnected,
 * btsDisconnected and btsConnectionRefused, and the AuthenticationListener methods report the
 * login result. On connect the handler checks the typed credentials and asks the
 * AuthenticationManager to log in; loginGranted, loginDenied and loginFailed turn the outcome into
 * session calls, notifications or confirmation requests. The integer myConnectionStatus is shared
 * state that decides whether connect, closeRequest and btsDisconnected act. An unsecure connection
 * needs user confirmation: btsRequestUnsecureConnection blocks its caller until an answer arrives
 * or the four-minute timer started by connect() fires.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.common.view.AbstractViewFactory;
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
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAValidator;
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
 * Serves both as the connection-info listener, added in connect and removed on a user disconnect,
 * and as the authentication listener passed to logIn, so connection events and login results both
 * come back to this object.
 */
public class ConnectionHandler extends ConnectionInfoAdapter implements AuthenticationListener{

    /**
     * Holds the address, port, user name and passwords read by connect, reconnect and login;
     * setConnectionData can replace it, and later reads see the new object.
     */
    private ConnectionData myConnectionData = null;

    /**
     * Session that receives the progress, failure, authentication, dialog and relogin calls made
     * by this handler.
     */
    private AbstractSession mySession = null;
    
    /**
     * Bundle loaded for this class in the constructor; the headlines, messages and button labels
     * shown to the user are read from it.
     */
    private ResourceBundle myRB = null;

    // 1 = not connected, 2 = connecting, 3 = reserved, 4 = connected
    private int myConnectionStatus = 1;

    /**
     * Milliseconds passed to deleteTempFiles just before each disconnect call.
     */
    private static final int TEMP_FILE_DELETE_TIMEOUT = 2500;
    
    /**
     * Set by disconnect, cancelConnection and closeRequest; btsDisconnected reads it to choose
     * between unsubscribing (user disconnect) and publishing an InterruptState (lost connection).
     */
    private boolean myUserInitiatedDisconnect = false;
    
    /**
     * 4 * 60 * 1000 = 240000 ms, the time the user has to answer the unsecure-connection question
     * before the timer gives up.
     */
    private static final int NONSECURE_CONFIRMATION_TIMEOUT = 4 * 60 * 1000;
    
    /**
     * Set to true only by the timer when time runs out; btsRequestUnsecureConnection then returns
     * false without asking the listener.
     */
    private boolean myNonsecureConnectionTimeout;
    
    /**
     * Static, so it is shared by every handler in the JVM: the first btsDisconnected call in the
     * process only clears it, and only later calls publish the clock event and switch back to the
     * PC time zone.
     */
    private static boolean myInitialDisconnect = true;

    private final Logger myLogger;
    
    /**
     * Only an answer equal to this id counts as acceptance in MyConfirmationListener; any other
     * answer counts as rejection.
     */
    private static final String myUnsecureConnectionAcceptActionId = "Accept";
    /**
     * Also passed as the fourth argument when the unsecure confirmation request is built, besides
     * being the id of the reject button.
     */
    private static final String myUnsecureConnectionRejectActionId = "Reject";

    /**
     * Created once in the constructor and reused by every connect, reconnect and disconnect of
     * this handler.
     */
    private final BTSConnection myBTSConnection;

    /**
     * Lets btsDisconnected ignore the first disconnect that arrives while connecting or reserved
     * (status 2 or 3); a later disconnect in those states is handled in full.
     */
    private boolean myIsFirstDisconnect = true;

    /**
     * One-shot Swing timer, created again by each connect(), that bounds the wait for the
     * unsecure-connection answer.
     */
    private Timer myStartOperationTimer;

    /**
     * Listener of the pending unsecure confirmation. startStartOperationTimer resets it to null,
     * so the timer publishes a timeout only when a request was actually raised after connect.
     */
    private MyConfirmationListener myMyConfirmationListener;
    
    /**
     * Kept as a single instance so the object subscribed in connect is the same one unsubscribed
     * in btsDisconnected.
     */
    private final WriteSessionAvailableNotifListener myWriteSessionAvailNotifListener;
    
    /**
     * Label of the button pressed in the write-access dialog; the dialog's actions write it and
     * createWriteAccessReservedRequestDialog reads it.
     */
    private String myWriteAccessReservedConfirmationResponse;
    
    /**
     * Loads resources and opens the BTS connection object at once, passing the time manager as
     * time zone listener and whether sequence-number randomization applies to the running release.
     */
    public ConnectionHandler(final AbstractSession session, final ConnectionData connectionData){
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        mySession = session;
        myConnectionData = connectionData;
        myWriteSessionAvailNotifListener = new WriteSessionAvailableNotifListener();
        myBTSConnection = CoreAsset.startBTSConnection(
                (TimeZoneChangeListener) ManagerBundle.getTimeManager(),
                isRandomizationOfSeqNumberSupported());
    }

    /**
     * Returns true as soon as one checker accepts the runtime version; the LNT checker runs first.
     * Example: a version containing "LN7.0" fails the LNT check and passes the LN check because
     * 7.0 >= 6.0.
     */
    private boolean isRandomizationOfSeqNumberSupported() {
      ReleaseVersionChecker[] checkers = 
        {new LNTReleaseVersionChecker(),new LNReleaseVersionChecker()};
      for (ReleaseVersionChecker checker :checkers){
          if (checker.isRandomizationOfSeqNumberSupported()){
              return true;
          }
        
      }
      return false;
    }

    public boolean isSecureConnection(){
        return myBTSConnection.isSecureConnection();
    }

    /**
     * Rejects only exactly empty values: a user name equal to "" or a zero-length password.
     * Whitespace passes, and a null user name or null password also passes, because neither equals
     * an empty value.
     */
    private boolean checkIfUserNameAndPasswordIsValid() {
        if("".equals(myConnectionData.getUsername())){
            myLogger.debug("ConnectionHandler:  user name is blank");
            return false;
        } else if(Arrays.equals(myConnectionData.getPassword(), new char[0])){
            myLogger.debug("ConnectionHandler:  password is blank");
            return false;
        }
        return true;
    }

    /**
     * Hands the connection to the session once login is granted, or when authentication is not in
     * use.
     */
    private void loginGrantedAction(){
        myLogger.debug("ConnectionHandler: loginGrantedAction");
        mySession.authenticated(myBTSConnection);
    }
    
    private void loginFailedDeniedAction(final String msgType, final String headline, final String message){
        loginFailedDeniedAction(msgType, headline, message, "");
    }
  
    /**
     * Completes the session's progress before reporting the failure; the three-argument overload
     * passes an empty troubleShooting string.
     */
    private void loginFailedDeniedAction(final String msgType, final String headline, final String message,
            final String troubleShooting){
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction");
        mySession.completeProgress();
        mySession.connectFailed(msgType, headline, message, troubleShooting);
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction Message sent to CL");
    }
    
    /**
     * Reports to CL only while the session GUI is not ready; once the GUI is ready this call only
     * logs.
     */
    private void loginFailedDeniedActionInCL(final String msgType, final String headline, final String message) {
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction");
        if (mySession.isGuiReady() == false){
            mySession.sendConnectFailedToCL(msgType, headline, message, "");
            myLogger.debug("ConnectionHandler: loginFailedDeniedAction Message sent to CL");
        }
    }

    private void btsConnectionReservedAction(final String address){
        myConnectionStatus = 3;
        StaticInfo.addEvent(myRB.getString("BTSConnectionRejected_Event"), null, true);
        mySession.completeProgress();
        myBTSConnection.disconnect();
        if ("0.0.0.0".equals(address)){
            final String headline = myRB.getString("MaxNumUsers_Headline");
            final String message = myRB.getString("MaxNumUsers_Message");
            myLogger.debug("ConnectionHandler: cannot exceed max number of connections allowed");
            mySession.connectFailed("error", headline, message);
        }
    }
 
    public boolean isCurrentlyConnected(){
        return myBTSConnection.isBTSConnected();
    }

    /**
     * Acts only in status 1, so a second call while connecting, reserved or connected is ignored.
     * The timer starts first so a confirmation raised during the handshake already has a deadline.
     * The handshake listener and the BTS time adjustment are set up before connect is issued; the
     * info listener and the three notification subscribers are added right after it.
     */
    public void connect(){
        if (myConnectionStatus != 1) {
            return;
        }
        startStartOperationTimer();
        myConnectionStatus = 2;
        myBTSConnection.addHandShakeListener(new HandShakeListenerImpl());
        ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
        myBTSConnection.connect(myConnectionData.getAddress(),
            myConnectionData.getPort());
        myBTSConnection.addConnectionInfoListener(this);
        final ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) 
                PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
        myBTSConnection.subscribeNotification(ccnReceiver);
        
        myBTSConnection.subscribeNotification(myWriteSessionAvailNotifListener);
        myBTSConnection.subscribeNotification(SWUpdateController.getInstance());
    }

    /**
     * Reopens the connection to the same address and port without changing status, the timer,
     * listeners or subscriptions, which stay as connect left them.
     */
    public void reconnect(){
        myLogger.debug("Reconnection initiated to address " + myConnectionData.getAddress());
        myBTSConnection.connect(myConnectionData.getAddress(),
            myConnectionData.getPort());
    }

    /**
     * Sets the user-initiated flag first so any later disconnect handling takes the unsubscribe
     * path. This listener is removed before disconnecting, so the handler stops getting connection
     * callbacks.
     */
    public void disconnect(){
        myUserInitiatedDisconnect = true;
        myBTSConnection.removeConnectionInfoListener(this);
        myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        myBTSConnection.disconnect();
        myConnectionStatus = 1;
    }
    /**
     * Same steps as disconnect except the info listener stays registered, so btsDisconnected can
     * still run and, with the flag set, unsubscribes the notification receivers.
     */
    public void cancelConnection(){
        myUserInitiatedDisconnect = true;
        myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        myBTSConnection.disconnect();
        myLogger.info("Connection cancelled");
        myConnectionStatus = 1;
    }
    /**
     * btsConnected calls this first so that the managers used during login work on this
     * connection.
     */
    void updateManagers(){
        ManagerBundle.updateConnection(myBTSConnection);
    }

    /**
     * Package-level setter that skips the status checks done in connect and closeRequest.
     */
    void setConnectionStatus(final int status){
        myConnectionStatus = status;
    }

    /**
     * Status 2 cancels the pending connect. Status 4 deletes temp files, disconnects and then
     * marks the disconnect as user-initiated. Statuses 1 and 3 do nothing.
     */
    public void closeRequest(){
        if (myConnectionStatus == 2) {
            cancelConnection();
        } else if (myConnectionStatus == 4) {
            myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
            myBTSConnection.disconnect();
            myUserInitiatedDisconnect = true;
            myConnectionStatus = 1;
        }
    }


    
    /**
     * The first disconnect in the process only clears the static flag; later ones log the clock
     * event, restore the PC's default time zone and update time zones. After that, unless this is
     * the first disconnect while connecting or reserved, it either announces an interruption or
     * unsubscribes, removes default alarms outside snapshot mode, and sends a block event.
     */
    public void btsDisconnected() {
        if(myInitialDisconnect == false){
            String emptyString = null;
            StaticInfo.addEvent("ClockAdjustedToPC_Event", emptyString);
            TimeInfo.setToPCTimeZone(TimeZone.getDefault());
            CoreUtils.updateTimezones(false);
        }else{
            myInitialDisconnect = false;
        }
        
        // Example: status 2 with myIsFirstDisconnect true skips this block and only clears the
        // flag; a second disconnect in status 2 enters it. Status 4 enters it every time.
        if((myConnectionStatus != 2 && myConnectionStatus != 3) || 
                myIsFirstDisconnect == false){
            
            final PStateManager stateManager = (PStateManager)PoseidonRuntime.getRuntime().
                getService(PStateManager.class);
            if ( myUserInitiatedDisconnect == false) {
                // A lost connection is published as an InterruptState with the application's
                // current mode, and the session is attached to the event.
                final PState state = new InterruptState(PState.Status.CURRENT);
                state.setMode(StaticInfo.getBTSApplication().getMode());
                PStateEvent event = new PStateEvent(this, state, mySession);
                stateManager.notifyStateChanged(event);
            }else{
                // A user disconnect undoes the registrations made in connect: the info listener
                // and the three notification subscribers.
                myBTSConnection.removeConnectionInfoListener(this);
                final ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) 
                        PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
                myBTSConnection.unsubscribeNotification(ccnReceiver);  
                
                myBTSConnection.unsubscribeNotification(myWriteSessionAvailNotifListener);
                myBTSConnection.unsubscribeNotification(SWUpdateController.getInstance());
            }
            
            // Default alarms are kept in snapshot mode.
            if ( StaticInfo.isSaveSnapshotMode() == false ) {
                AbstractViewFactory.getAlarmMediator().removeDefaultAlarms();
            }
            
            // The block flag is true here and false in btsConnected.
            final PBlockEvent event = new PBlockEvent(this, true);
            try {
                stateManager.block(event);
            } catch (PStateException exception) {
                myLogger.error("Error when unblocking for commissioning: " + exception);
            }
        }else{
            myIsFirstDisconnect = false;
        }
    }
    
    /**
     * Order matters: managers are updated, the reconnect dialog is closed and the reconnect timer
     * is stopped before authentication starts. The final block(false) runs after logIn is
     * requested or login is granted directly, but not after the early returns for a bad new
     * password or empty credentials.
     */
    public void btsConnected() {
        
        updateManagers();
        mySession.disposeReconnectTimeoutDialog();
        if(mySession.isInterrupted()) {
            mySession.stopReconnectionTimeoutTimer();
        }
        mySession.authenticating();

        if(StaticInfo.isAuthenticationInUse()){
            final String username = myConnectionData.getUsername();
            final char[] passwd = myConnectionData.getPassword();
            final char[] newPasswd = myConnectionData.getNewPassword();
            // A non-empty new password is checked locally before any login request; a failure
            // reports it with the changePassword hint.
            if (newPasswd.length > 0){
                String newPassword = new String(newPasswd);
                SitemgrUAValidator validator = new SitemgrUAValidator();
                if (validator.checkPassword(newPassword) == false){
                    final String headline = myRB.getString("SitemgrMessageFactory.UA_Incorrect_Password_Headline");
                    final String message = myRB.getString("SitemgrMessageFactory.UA_Incorrect_Password_Text");
                    loginFailedDeniedAction("info", headline, message, "changePassword");
                    return;
                }
            }
            if (checkIfUserNameAndPasswordIsValid() == false) {
                String message = myRB.getString("MissingRights_Text");
                String headline = myRB.getString("MissingRights_Headline");
                // A reconnect (interrupted session) keeps MissingRights_Text; a fresh connect uses
                // the CL variant of the message.
                if (mySession.isInterrupted() == false) {
                    message = myRB.getString("CLMsgMissingRights_Text");
                }
                myLogger.debug("ConnectionHandler: btsConnected, User Name Password InValid");
                loginFailedDeniedAction("info", headline, message);
                return;
            }
            myLogger.debug("ConnectionHandler: btsConnected, User Name Password Valid");
            AuthenticationManager authManager = ManagerBundle.getAuthenticationManager();
            boolean readOnlyAccess = false;
            // Read-only login is asked for only when supported, requested by the session, and the
            // mode is not INCOMPATIBLE. setSessionId runs before getSessionId below, so the log
            // shows any command-line value.
            if (CLAdapterUtils.isReadOnlySupported()) {
                myLogger.debug("Read only supported, set session id and read only flag for LoginRequest.");
                setSessionId();
                readOnlyAccess = mySession.readOnlyRequested() && 
                        StaticInfo.getBTSApplication().getMode() != Mode.INCOMPATIBLE;
            }
            String readOnlyInfo = readOnlyAccess ? " with readOnly flag true" : "";
            int sessionId = myBTSConnection.getSessionId();
            // Only positive session ids are added to the log line.
            String sessionIdInfo = sessionId > 0 ? " with sessionId value " + sessionId : "";
            myLogger.debug("ConnectionHandler: login" + readOnlyInfo + sessionIdInfo + ".");
            authManager.logIn(this, username, passwd, newPasswd, readOnlyAccess);
        }
        else{
            myLogger.debug("ConnectionHandler: btsConnected, Auth Not In Use ");
            loginGrantedAction();
        }
        
        final PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().
        getService(PStateManager.class);
        final PBlockEvent event = new PBlockEvent(this, false);
        try {
            stateManager.block(event);
        } catch (PStateException exception) {
            myLogger.error("Error when unblocking for commissioning: " + exception);
        }
    }

    /**
     * Copies a numeric "sessionId" command-line parameter into the connection. The parameter is
     * removed whether or not it parsed, so it is used for one login only. Example: sessionId=abc
     * fails to parse, is logged and is removed.
     */
    private void setSessionId() {
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters(); 
        if (params != null && params.isDefined("sessionId")) {
            try {
                int lastSessionId = Integer.parseInt(params.getFirstValue("sessionId"));
                myBTSConnection.setSessionId(lastSessionId);
            } catch (Exception e) {
                myLogger.debug("Unexpected sessionid defined.");
            }
            params.removeParameter("sessionId");          
        }      
    }

    /**
     * Shows the certificate error dialog only for an interrupted session, on the AWT thread;
     * otherwise it only logs.
     */
    public void btsCertificateRejected() {
        if (mySession.isInterrupted()) {        
            // must be called from awt thread since we launch a dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {   
                    mySession.showBTSCertificateValidationError();
                }
            });
        }
        myLogger.debug("btsCertificateRejected");
    }

    public void setConnectionData(final ConnectionData connectionData){
        myConnectionData = connectionData;
    }

    public void disconnectingFailed(){
        myLogger.debug("disconnectingFailed");
    }

    public void disconnectingSucceeded(){
        myLogger.debug("disconnectingSucceeded");
    }

    /**
     * Handled the same way as an existing active connection: both go through
     * btsConnectionReservedAction with the given address.
     */
    public void btsConnectionRefused(final String address)
    {
        myLogger.debug("ConnectionHandler: btsConnectionRefused");
        btsConnectionReservedAction(address);
    }

    /**
     * Stores a read-only-aware user profile and the login history in the authorization service,
     * then shows at most one password warning, and only after that hands the connection to the
     * session.
     */
    public void loginGranted(){
        final boolean readOnly = ManagerBundle.getReadOnlyAccess();
        final UserProf profile = new UserProf(readOnly);
        
        ((AuthorizationServiceImpl) PoseidonRuntime.getRuntime().
                getService(AuthorizationServiceImpl.class)).setUserProfile(profile);
        sendLoginWarningMessage();
        
        LoginHistory loginHistory = ManagerBundle.getLoginHistory();
        ((AuthorizationServiceImpl) PoseidonRuntime.getRuntime().
            getService(AuthorizationServiceImpl.class)).setLoginHistory(
                    generateLoginHistoryInfo(loginHistory));
        
        myLogger.debug("ConnectionHandler: loginGranted");
        loginGrantedAction();
    }
    
    /**
     * A null history gives an empty info object with no counts and no current user.
     */
    private LoginHistoryInfo generateLoginHistoryInfo(LoginHistory loginHistory) {
    	LoginHistoryInfo loginHisInfo = new LoginHistoryInfo();
    	if (loginHistory != null) {
    	    loginHisInfo.setFailedCountOnBTS(loginHistory.getFailedCountOnBTS());
    	    loginHisInfo.setLastSuccLoginTimeOnBTS(loginHistory.getLastSuccLoginTimeOnBTS());
    	    loginHisInfo.setFailedCountOnNet(loginHistory.getFailedCountOnNet());
    	    loginHisInfo.setLastSuccLoginTimeOnNet(loginHistory.getLastSuccLoginTimeOnNet());
    	    loginHisInfo.setCurrentUser(myConnectionData.getUsername());
    	}
    	return loginHisInfo;
    }
    
    /**
     * Shows at most one warning: a days-to-expiry value wins, and grace logins are shown only when
     * no expiry value is present.
     */
    protected void sendLoginWarningMessage(){
        final LoginUserProfile userProfile = ManagerBundle.getLoginUserProfile();
        String daysToPasswordExpiry = userProfile.getDaysToPasswordExpiry();
        if(!TextUtils.isNullOrEmpty(daysToPasswordExpiry)){
            sendDaysToPasswordExpiryMessage(userProfile, daysToPasswordExpiry);
            return;
        }
        
        String graceLoginsLeft = userProfile.getGraceLoginsLeft();
        if(!TextUtils.isNullOrEmpty(graceLoginsLeft)){
            showGraceLoginsLeftMessage(userProfile, graceLoginsLeft);
            return;
        }
    }
    
    
    /**
     * The headline shows days minus one. Example: "5" gives a headline formatted with 4, while "1"
     * switches to the expires-today headline. A non-numeric value throws NumberFormatException
     * from parseInt.
     */
    private void sendDaysToPasswordExpiryMessage(final LoginUserProfile userProfile, final String daysToPasswordExpiry){
        int daysOfPwdExpiry = Integer.parseInt(daysToPasswordExpiry);
        String headline = TextUtils.format(myRB.getString("PasswordExpiredWarning_Headline"), (daysOfPwdExpiry - 1));
        //Bts will send 1 when password will be expiring today.
        if(daysOfPwdExpiry == 1){
            headline = myRB.getString("PasswordExpiredTodayWarning_Headline");
        }
        String message;
        if(userProfile.isLocalAccountNonSSO()){
            message = myRB.getString("PasswordExpiredLocalAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        }else if(userProfile.isCentralizedAccount()){
            message = myRB.getString("PasswordExpiredCentralizedAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        }else if(userProfile.isLocalAccountSSO()){
        	message = myRB.getString("PasswordExpiredCentralizedAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        }else{
            myLogger.debug("UserProfile values is wrong.");
        }
    }
    
    /**
     * Only centralized accounts get the grace-login notification; others are only logged.
     */
    private void showGraceLoginsLeftMessage(final LoginUserProfile userProfile, final String graceLoginsLeft){
        String headline;
        if(userProfile.isCentralizedAccount()){
            headline = TextUtils.format(myRB.getString("GraceLoginsLeftWarning_Headline"), graceLoginsLeft);
            String message = myRB.getString("GraceLoginsLeftCentralizedAccountWarning_Message");
            StaticDialogs.sendNotificationOnRightBottom(headline, message);
        }else {
            myLogger.debug("UserProfile values is wrong.");
        }
    }
    
    /**
     * Maps the reason code to headline, message and type, then reports through
     * loginFailedDeniedAction. Codes not listed fall to the default branch, whose message depends
     * on whether the session is interrupted.
     */
    public void loginDenied(final int intReason){
        myLogger.debug("ConnectionHandler: loginDenied, CoreAsset Reason :" + intReason);
        String headline = myRB.getString("MissingRightsFailure_Headline");
        String messageType = "info" ;
        String message = "";
        String troubleShooting = "";
        
        // For an interrupted session, reason 30 also resets the status to 1 so connect can run
        // again.
        if ( intReason == 30 ) {
            if(mySession.isInterrupted()){
                myLogger.debug("ConnectionHandler: loginFailed, try "
                    + "kick start the BTS connection.");
                myConnectionStatus = 1;
            }
            
            message = "LoginExtecutionError_Text";
            headline = myRB.getString("LoginExtecutionError_Headline");
            messageType = "error";
            
        }else if(intReason == 118){
            
            headline = myRB.getString("LoginDelayActive_Headline");
            message = "LoginDelayActive_Message";
            messageType = "error";
    
        } else if ( intReason == 141 ) {
            headline = myRB.getString("RestrictedLoginPeriod_Headline");
            message = "RestrictedLoginPeriod_Message";
            messageType = "info";
        } else if ( intReason == 142 ) {
            headline = myRB.getString("Blocked_By_CNUM_Headline");
            message = "Blocked_By_CNUM_Message";
            messageType = "error";
        } else if ( intReason == 116 ) {
            // Outside snapshot mode, reason 116 raises a relogin confirmation and returns, so no
            // failure is reported here.
            if (StaticInfo.isSaveSnapshotMode() == false) {
                sendWriteAccessReservedConfirmationRequest();
                return;
            }else {
                message = "WriteAccessReserved_Headline";
                messageType = "error";
            }
            
        } else if ( intReason == 140 ) {
            final LoginUserProfile userProfile = ManagerBundle.getLoginUserProfile();
            
            headline = myRB.getString("PasswordExpiredError_Headline");

            // Account types are tested in this order. If none matches and snapshot mode is off,
            // the message stays empty with type info and no troubleShooting hint.
            if(userProfile.isLocalAccountNonSSO()){
                message = "BTSPasswordExpiredErrorChangePassword_Message";
                messageType = "info";
                troubleShooting = "changePassword";
            }else if (userProfile.isLocalAccountSSO()){
                message = "UserPasswordExpiredErrorChangePassword_Message";
                messageType = "info";
                troubleShooting = "passwordExpired";
            }else if(userProfile.isCentralizedAccount()){
                message = "UserPasswordExpiredErrorChangePassword_Message";
                messageType = "info";
                troubleShooting = "passwordExpired";
            }else if (StaticInfo.isSaveSnapshotMode()){
                message = "BTSPasswordExpiredErrorChangePassword_Message";
            }
        } else if (intReason == 76) {
            headline = myRB.getString("PasswordExpiredError_Headline");
            
            message = "UserPasswordInvalidFormat_Message";
            messageType = "info";
            troubleShooting = getInvalidFormatTroubleShooting();
        } else {
            if(mySession.isInterrupted()){
                message = "MissingRightsReconnection_Text";
            } else {
                message = "CLMsgMissingRightsFailure_Text";
            }
        }
        loginFailedDeniedAction(messageType, headline, message, troubleShooting);
    }

    /**
     * The changePassword hint is given only when the user typed a new password.
     */
    private String getInvalidFormatTroubleShooting() {
        String troubleShooting = "";
        char[] newPwd = myConnectionData.getNewPassword();
        if(newPwd.length > 0){
            troubleShooting = "changePassword";
        }
        return troubleShooting;
    }

    /**
     * The interrupted state is read before disconnectForRelogin is called, so the choice between a
     * dialog and a CL request uses the state from before the disconnect. The message names the
     * user and IP address of the connection that holds write access.
     */
    private void sendWriteAccessReservedConfirmationRequest() {
        final String[] actionNames = 
            new String[]{myRB.getString("WriteAccessReserved_Connect"),myRB.getString("BTSLog.CancelButton_Text")}; 
        String headline = myRB.getString("WriteAccessReserved_Headline");
        ActiveConnection activeConnection = ManagerBundle.getAuthenticationManager().getActiveConnection();
        String message = TextUtils.format(myRB.getString("WriteAccessReserved_MultiSession_Message"), 
                activeConnection.getUserName(), activeConnection.getIpAddress());
        boolean interrupted = mySession.isInterrupted();
        mySession.disconnectForRelogin();
        if(interrupted){
            createWriteAccessReservedRequestDialog(actionNames, headline, message);
        }else{
            sendWriteAccessReservedRequestToCL(actionNames, headline, message);
        }
    }
    
    /**
     * Each action records its own label when pressed. Connect is the default button and has a
     * mnemonic. After sendMessage returns, the recorded label decides: Cancel calls
     * cancelConnect(null), Connect clears the readOnly parameter and relogs in, and any other
     * value, including null, does nothing here.
     */
    private void  createWriteAccessReservedRequestDialog(
            final String[] actionNames, String headline, String message){
        final PAppMessage pMessage = new PAppMessage(headline,
                createReloginMessagePanel(message), PAppMessage.MessageLevel.INFO);
        int actionSize = actionNames.length;
        Action [] actions = new Action[actionSize];
        for(int i = 0; i < actionSize; i++){
            final String actionName = actionNames[i];
            Action action = new AbstractAction(){
                @Override
                public void actionPerformed(final ActionEvent e) {
                    myWriteAccessReservedConfirmationResponse = actionName;
                }
            };
            action.putValue(Action.NAME, actionName);
            if(myRB.getString("WriteAccessReserved_Connect").equals(actionName)){
                action.putValue(Action.DEFAULT, true);
                action.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("WriteAccessReserved_Connect_Mnemonic"));
            }
            actions[i] = action;
        }
        pMessage.setActions(actions);
        
        final NotificationService notifService = (NotificationService) PoseidonRuntime.getRuntime().getService(
                NotificationService.class);
        notifService.sendMessage(pMessage);
        if(myRB.getString("BTSLog.CancelButton_Text").equals(myWriteAccessReservedConfirmationResponse)){
            mySession.cancelConnect(null);
        }else if(myRB.getString("WriteAccessReserved_Connect").equals(myWriteAccessReservedConfirmationResponse)){
            PoseidonRuntime.getRuntime().getParameters().storeParamValues("readOnly", null);
            mySession.relogin();
        }
    }
    
    /**
     * CL path: the answer arrives later in WriteAccessReserveredConfirmationListener. Each
     * action's id and text are the localized label, which is why that listener compares answers
     * with bundle strings.
     */
    private void sendWriteAccessReservedRequestToCL(final String[] actionNames,
            String headline, String message) {
        ConfirmationRequestInfo confirmationRequestInfo = new ConfirmationRequestInfo(
                ConfirmationRequestInfo.ICON.INFO, headline, message);
        confirmationRequestInfo.setType("relogin");
        for(String action : actionNames){
            ConfirmationAction connectAction = new ConfirmationAction(action);
            connectAction.setText(action);
            if(myRB.getString("WriteAccessReserved_Connect").equals(action)){
                connectAction.setMnemonic(Integer.toString(myRB
                        .getMnemonic("WriteAccessReserved_Connect_Mnemonic")));
                connectAction.setAsAutomaticDefault();
            }
            confirmationRequestInfo.addConfirmationAction(connectAction);
        }
        CLAdapter clAdapter = (CLAdapter) PoseidonRuntime.getRuntime().getService(CLAdapter.class);
        clAdapter.sendConfirmationRequest(new WriteAccessReserveredConfirmationListener(),confirmationRequestInfo);
    }
    
    /**
     * Panel with a single label; "wrap" ends the MigLayout row after it.
     */
    private JPanel createReloginMessagePanel(final String textString) {
        final JPanel panel = new JPanel(new MigLayout());
        final PLabel textLabel = new PLabel(textString);
        panel.add(textLabel, "wrap");
        return panel;    
    }
    
    /**
     * Resets the status to 1 for an interrupted session so connect can run again, then reports the
     * non-secure rejection to CL, which happens only while the GUI is not ready.
     */
    public void loginFailed(){
        if(mySession.isInterrupted() == true){
            myLogger.debug("ConnectionHandler: loginFailed, try "
                    + "kick start the BTS connection.");
            myConnectionStatus = 1;
        }
        final String message = myRB.getString("NotSecureConnectionRejectedMessage_Text");
        final String headline = myRB.getString("NotSecureConnectionRejectedMessage_Headline");
        loginFailedDeniedActionInCL("error", headline, message);
    }
    
    public void superUserActionSucceeded(){
        myLogger.debug("ConnectionHandler: superUserActionSucceeded");
    }
    
    public void superUserActionFailed(final int intFailReason){
        myLogger.debug("ConnectionHandler: superUserActionFailed");
    }
    
    /**
     * Takes the same path as a refused connection; the user name is only passed in, not used.
     */
    public void loginActiveConnectionExist(final String address, final String userName) {
        myLogger.debug("ConnectionHandler: loginActiveConnectionExist()");
        btsConnectionReservedAction(address);
    }
    
    /**
     * Asks the user via CL to confirm an unsecure connection and waits for the answer.
     * No confirmation is requested when the session is in interrupt state.
     */
    public boolean btsRequestUnsecureConnection() {
        // An interrupted session accepts without asking, so a reconnect is not held up by a
        // dialog.
        if (mySession.isInterrupted()) {
            return true;
        }
        final ConfirmationRequestInfo requestInfo = new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.WARNING,
                myRB.getString("NotSecureConnetionMessage.Header_Text"), myRB.getString("NotSecureConnetionMessage.Message_Text"),
                myUnsecureConnectionRejectActionId);

        final ConfirmationAction acceptAction = new ConfirmationAction(myUnsecureConnectionAcceptActionId);
        acceptAction.setText(myRB.getString("NotSecureConnetionMessage.AcceptButton_Text"));
        acceptAction.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.AcceptButton_Mnemonic")));
        acceptAction.setAsAutomaticDefault();

        final ConfirmationAction rejectAction = new ConfirmationAction(myUnsecureConnectionRejectActionId);
        rejectAction.setText(myRB.getString("NotSecureConnetionMessage.RejectButton_Text"));
        rejectAction.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.RejectButton_Mnemonic")));

        requestInfo.addConfirmationAction(acceptAction);
        requestInfo.addConfirmationAction(rejectAction);

        // A new listener for each request; the timer tests this field to see whether a request is
        // pending.
        myMyConfirmationListener = new MyConfirmationListener();

        final PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        final ConnectState confirmState = new ConnectState(PState.Status.PENDING_STARTED);
        final SEMStateEvent confirmEvent = new SEMStateEvent(this, confirmState, mySession, "nonsecureconfirm",
                requestInfo, myMyConfirmationListener);
        stateManager.notifyStateChanged(confirmEvent);

        // Both flags are checked under the listener's lock before waiting, so an answer given
        // earlier does not leave the thread waiting.
        synchronized (myMyConfirmationListener) {
            try {
                if (!myMyConfirmationListener.myIsResponded && !myNonsecureConnectionTimeout) {
                    myMyConfirmationListener.wait();
                }
            } catch (InterruptedException e) {
                myLogger.error("ConnectionHandler.btsRequestUnsecureConnection()", e);
            }
        }
        // A timeout returns false without a reject event, because the timer has already published
        // an ERROR state.
        if (myNonsecureConnectionTimeout) {
            return false;
        }
        // The reject state is published only for an explicit rejection.
        if (!myMyConfirmationListener.isAcceptedState()) {
            final ConnectState rejectState = new ConnectState(PState.Status.PENDING_FINISHED);
            final SEMStateEvent cancelEvent = new SEMStateEvent(this, rejectState, mySession, "nonsecurereject", null, null);
            stateManager.notifyStateChanged(cancelEvent);
        }
        return myMyConfirmationListener.isAcceptedState();
    }

    /**
     * Creates a new one-shot timer for each connect. The listener and the timeout flag are reset
     * before the timer starts. When it fires, which a Swing timer does on the event dispatch
     * thread, it sets the timeout flag and, only if a request is pending, publishes an ERROR
     * ConnectState with the rejection message and wakes the waiting thread.
     */
    private void startStartOperationTimer() {
        myStartOperationTimer = new Timer(NONSECURE_CONFIRMATION_TIMEOUT,
            new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    myNonsecureConnectionTimeout = true;
                    if (myMyConfirmationListener != null) {
                        final ConnectState timeoutState = new ConnectState(PState.Status.ERROR);
                        final SEMErrorInfo errorInfo = new SEMErrorInfo("error",
                                CoreUtils.formatCLMessage(myRB.getString("NotSecureConnectionRejectedMessage_Headline"),
                                        myRB.getString("NotSecureConnectionRejectedMessage_Text")), "");
                        timeoutState.setErrorInfo(errorInfo);
                        final SEMStateEvent timeoutEvent = new SEMStateEvent(ConnectionHandler.this, timeoutState,
                                mySession, "nonsecuretimeout", null, null);
                        final PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(
                                PStateManager.class);
                        stateManager.notifyStateChanged(timeoutEvent);
                        notifyMyConfirmationListener();
                    }
                }

            });
        myMyConfirmationListener = null;
        myNonsecureConnectionTimeout = false;
        myStartOperationTimer.setRepeats(false);
        myStartOperationTimer.start();
    }
    
    /**
     * Requires a non-null listener; its one caller, the timer, checks for null first.
     */
    private void notifyMyConfirmationListener() {
        synchronized (myMyConfirmationListener) {
            myMyConfirmationListener.notify();
        }
    }

    /**
     * The answer comes from CL. The timer is stopped before the flags are set, so the timeout does
     * not fire after a response.
     */
    private class MyConfirmationListener implements ConfirmationListener {

        private boolean myIsAccepted;

        private boolean myIsResponded;

        public void confirmationResponseReceived(final String confirmationActionName) {
            myStartOperationTimer.stop();
            synchronized (this) {
                // Any action name other than the accept id counts as rejection.
                myIsAccepted = confirmationActionName.equals(myUnsecureConnectionAcceptActionId);
                myIsResponded = true;
                notify();
            }
        }

        public boolean isAcceptedState() {
            return myIsAccepted;
        }
    }

    /**
     * Cancel tells CL to cancel the operation, Connect relogs the session in, and any other label
     * is ignored.
     */
    private class WriteAccessReserveredConfirmationListener implements ConfirmationListener{

        public void confirmationResponseReceived(final String confirmationActionName) {
            if(myRB.getString("BTSLog.CancelButton_Text").equals(confirmationActionName)){
                CLAdapter clAdapter = (CLAdapter) PoseidonRuntime.getRuntime().getService(CLAdapter.class);
                clAdapter.sendCancelOperationAfterConfirmation();
            }else if(myRB.getString("WriteAccessReserved_Connect").equals(confirmationActionName)){
                mySession.relogin();
            }
        }
        
    }
    
    /**
     * Finds a prefix followed by a version number in the runtime "version" property, which is read
     * once at construction, and compares that number as a float with a base version.
     */
    private abstract class ReleaseVersionChecker {
        private Pattern myPattern;
        private float myBaseVersionNumber;
        private String myReleaseVersion;
        
        protected ReleaseVersionChecker(String regEx, float baseVersionNumber){
            myPattern = Pattern.compile(regEx);
            myBaseVersionNumber = baseVersionNumber;
            myReleaseVersion = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        }
        
        public boolean isRandomizationOfSeqNumberSupported() {
            if (myReleaseVersion != null) {
                Matcher m = myPattern.matcher(myReleaseVersion);
                // find() takes the first match anywhere in the string, and group(1) is the numeric
                // part after the prefix.
                if (m.find()) {
                    return isVersionNumberBiggerThanOrEqualBaseVersionNumber(m.group(1), myBaseVersionNumber);
                }
            }
            return false;
        }
        
        /**
         * Compares the two values as floats. Example: "6.0" against 6.0f gives 0 and returns true,
         * while "5.9" returns false. Text that does not parse as a float is logged and returns
         * false.
         */
        private boolean isVersionNumberBiggerThanOrEqualBaseVersionNumber( String releaseVersionNumber, float baseVersionNumber) {
            try{
                int retVal = Float.valueOf(releaseVersionNumber).compareTo(Float.valueOf(baseVersionNumber));
                return retVal >= 0;
            }catch(NumberFormatException ex){
                myLogger.error("Cannot parse BTS Release version: ", ex);
                return false;
            }
        }
    }
    
    /**
     * Accepts "LNT" releases whose number is 3.0 or more.
     */
    private class LNTReleaseVersionChecker extends ReleaseVersionChecker {
        public LNTReleaseVersionChecker() {
            super("LNT(\\d+.\\d+)", 3.0f);
        }
    }
    
    /**
     * Accepts "LN" releases whose number is 6.0 or more. Because a digit must follow "LN", a
     * string such as "LNT3.1" does not match this pattern.
     */
    private class LNReleaseVersionChecker extends ReleaseVersionChecker {
        public LNReleaseVersionChecker() {
            super("LN(\\d+.\\d+)", 6.0f);
        }
    }
    
}

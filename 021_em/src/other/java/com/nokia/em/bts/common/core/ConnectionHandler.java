package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.security.AuthenticationListener;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Drives one BTS connection for a session, reacting to connection and login events from the core
 * asset and moving myConnectionStatus between 1 idle, 2 connecting, 3 failed and 4 connected.
 */
public class ConnectionHandler extends ConnectionInfoAdapter implements AuthenticationListener {

	/** Holds the connect operation's connection data */
	private ConnectionData myConnectionData = null;
	/** Holds a reference to the session  */
	private Session mySession = null;
	/** Any resources used by the connection handler are gotten via I18n framework. */
	private ResourceBundle myRB = null;
	
	/**
	 * Status of the connection handler. The status is changed by the following method calls:
	 * <ul>
	 * <li>connect()
	 * <li>cancelConnection()
	 * <li>btsConnectionRefused(String)
	 * <li>loginActiveConnectionExist(String, String)
	 * <li>loginFailed()
	 * <li>closeRequest()
	 * <li>disconnect()
	 * <li>setConnectionStatus(int)
	 * </ul>
	 * Possible value are:
	 * <ul>
	 * <li>1 (idle)</li>
	 * <li>2 (connecting)</li>
	 * <li>3 (failed)</li>
	 * <li>4 (connected)</li>
	 * </ul>
	 */
	private int myConnectionStatus = 1;
	
	
	/**
	 * Milliseconds handed to deleteTempFiles on every disconnect path, so 2500 means two and a
	 * half seconds.
	 */
	private static final int TEMP_FILE_DELETE_TIMEOUT = 2500;
	
	/** Flag to track user initiated disconnections. */
	private boolean myUserInitiatedDisconnect = false;
	/** Timeout time for unsecure (non-ssl) connections until it is rejected */
	private static final int NONSECURE_CONFIRMATION_TIMEOUT = 240000; //240s
	/** Did we timeout for nonsecure connection request */
	private boolean myNonsecureConnectionTimeout;
	
	/** Flag to handle initial false disconnected state */
    private static boolean myInitialDisconnect = true;
    
	private final Logger myLogger;
	
	private final String myUnsecureConnectionAcceptActionId = "Accept";
	private final String myUnsecureConnectionRejectActionId = "Reject";
	/**
	 * Started once when the handler is built; connect, reconnect and disconnect all reuse this
	 * same connection object.
	 */
	private final BTSConnection myBTSConnection = CoreAsset.startBTSConnection((TimeZoneChangeListener) ManagerBundle.getTimeManager());
	
	/** Flag for ignoring the first "disconnect" event received while connecting or after a failed attempt */
	private boolean myIsFirstDisconnect = true;
	/** Timer for stopping initial ConfirmationListener after timeout, if no action by operator */
	private Timer myStartOperationTimer;
	/** ConfirmationListener for accepting/rejecting non-secure connection */
	private MyConfirmationListener myMyConfirmationListener;
	
    /**
     * Constructor
     * @param session     The CL session (never <B>null</B>) to which this connection 
     *        handler belongs.
     * @param connectionData The connection data (never <B>null</B>) specifying which
     *        BTS to connect
     */
    public ConnectionHandler(final Session session, final ConnectionData connectionData) {
        super();
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        mySession = session;
        myConnectionData = connectionData;
    }
    
    
    public boolean isSecureConnection(){
        return myBTSConnection.isSecureConnection();
    }
	

    /**
     * Returns whether both user name and password are set by the user.
     * 
     * @return true if both user name and password are set by the user. Otherwise false.
     */
    private boolean checkIfUserNameAndPasswordIsValid() {
       
    	boolean rV = true;
        
        // Both checks go through getUsername and getPassword without a null guard, so null values
        // throw instead of counting as blank.
        if (myConnectionData.getUsername().equals("")) {
            myLogger.debug("ConnectionHandler:  user name is blank");
            rV = false;
        } else if(Arrays.equals(myConnectionData.getPassword(), new char[0])){        	
        	myLogger.debug("ConnectionHandler:  password is blank");
            rV = false;
        }
        return rV;
    }
	

	/**
     * Handles the succesful grant of a login attempt.
     */
    private void loginGrantedAction() {
    	myLogger.debug("ConnectionHandler: loginGrantedAction");
        mySession.authenticated(myBTSConnection);
    }

    /**
     * Handles a failed login attempt.
     * 
     * @param type the failure diagnose string
     * @param headline the main subject
     * @param message the explanation text
     */
    private void loginFailedDeniedAction(final String type, final String headline, 
                                         final String message) {
    	myLogger.debug("ConnectionHandler: loginFailedDeniedAction");
        mySession.completeProgress();
        myBTSConnection.disconnect();
        mySession.connectFailed(type, headline, message);
        myLogger.debug("ConnectionHandler: loginFailedDeniedAction Message sent to CL");
    }
    
    /**
     * Handles a failed connection attempt, because of another connection from some other 
     *        user already reserved the BTS site for commissioning.
     * 
     * @param address the address of the existing connection
     */
    private void btsConnectionReservedAction(final String address) {

        // Status 3 lets btsDisconnected ignore the first disconnect that follows this refusal.
        myConnectionStatus = 3;
        

        String message;
        String headline;

        StaticInfo.addEvent(myRB.getString("BTSConnectionRejected_Event"), null, true);

        mySession.completeProgress();
        myBTSConnection.disconnect();
        
        // The message depends on whether the blocking connection comes from this PC's own local
        // address or from another host.
        if (address.equals(myBTSConnection.getLocalIPAddress())) {
        	message = TextUtils.format("SameComputerAlreadyConnected_Text", address);
            headline = myRB.getString("SameComputerAlreadyConnected_Headline");

            // When the session is not interrupted, the CL message variant replaces the text chosen
            // above; the headline stays the same.
            if(!mySession.isInterrupted())
            	message = TextUtils.format("CLMsgSameComputerAlreadyConnected_Text", address);  
            
            myLogger.debug("ConnectionHandler: Same computer already connected");
            mySession.connectFailed("error", headline, message);
            
        } else {
            message = TextUtils.format("AlreadyConnected_Text", address);
            headline = myRB.getString("AlreadyConnected_Headline");
            
            if(!mySession.isInterrupted())
            	message = TextUtils.format("CLMsgAlreadyConnected_Text", address);
            
            myLogger.debug("ConnectionHandler: connection blocked by an existing connection from address: " + address);
            mySession.connectFailed("error", headline, message);
            
            
        }
    }       

    /**
     * Returns whether the connection handler is connected to the BTS.
     * 
     * @return true if connection handler is connected to the BTS. Otherwise false.
     */
    public boolean isCurrentlyConnected() {
        return myBTSConnection.isBTSConnected();
    }
    
    /**
     * Establish the BTS connection.
     * If the connection handler is connecting to or connected to a BTS already, 
     * the method does nothing.
     */
    public void connect() {
    	
    	 // Only an idle handler may start, so a second call while connecting or connected does
    	 // nothing.
    	 if (myConnectionStatus != 1) {
             return;
         }
        
        // Start the timeout for the non-secure connection confirmation
    	startStartOperationTimer();
        
        // The status is set before the listeners are added and connect is called, so any event
        // arriving during connect already sees state 2.
        myConnectionStatus = 2;
        myUserInitiatedDisconnect = false;

        
        //Add one handshake listener with core asset
        myBTSConnection.addHandShakeListener(new HandShakeListenerImpl());
        
        // adjust to the BTS time
      	ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
        
        myBTSConnection.addConnectionInfoListener(this);
        
        // The handler registers itself before connecting so it receives the refusal, login and
        // disconnect callbacks for this attempt.
        myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());
    }
    
    /**
     * Re-establish the BTS connection to the address of the current connection data,
     * regardless of the connection handler status.
     */
    public void reconnect() {
    	myLogger.debug("Reconnection initiated to address " + myConnectionData.getAddress());
    	// The status is not checked or changed here, and the listeners added in connect are not
    	// registered again.
    	myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());
    }
    
    /**
     * Disconnects BTS.
     */
    public void disconnect() {

    	// Setting the flag first makes any later btsDisconnected skip the interrupt state and only
    	// unregister the listener.
    	myUserInitiatedDisconnect = true;
    	
        // Removing manually connection info listeners since we are about to
        // disconnect and do not want the disconnection event.
        myBTSConnection.removeConnectionInfoListener(this);
    	
    	// Temp files are deleted before the connection is dropped, waiting up to
    	// TEMP_FILE_DELETE_TIMEOUT.
    	myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
    	
    	myBTSConnection.disconnect();
    	
    	/** Connection handler status is set manually here since we
    	 *  removed connection info listeners prior to disconnecting,
    	 *  thus we don't get the disconnection event */
    	myConnectionStatus = 1;
    }
    
    /**
     * Cancels Connection
     */
    public void cancelConnection() {

    	// Unlike disconnect, this keeps the connection info listener registered, so the disconnect
    	// event still arrives and is handled as user initiated.
    	myUserInitiatedDisconnect = true;
    	
    	myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
    	
    	myBTSConnection.disconnect();
        
        myLogger.info("Connection cancelled");
        
        myConnectionStatus = 1;
    }

    String getLocalIpAddress() {
    	
    	return myBTSConnection.getLocalIPAddress();
    	
    }
    
    void updateManagers() {
    	
    	ManagerBundle.updateConnection(myBTSConnection);
    	
    }
    
    void setConnectionStatus(int status){
    	myConnectionStatus = status;
    }
    
    int getConnectionStatus()
    {
    	return myConnectionStatus;
    }
    
    public ConnectionData getConnectionData() {
       return myConnectionData;
    }

    /**
     * Closing only acts while connecting (2) or connected (4); in idle or failed state it does
     * nothing.
     */
    public void closeRequest() {
        
        if (myConnectionStatus == 2) {
            cancelConnection();
        } else if (myConnectionStatus == 4) {
           
        	myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
        	
        	myBTSConnection.disconnect();
        	
        	// The flag is set only after disconnect, so a disconnect event delivered synchronously
        	// inside disconnect would still count as an interruption.
        	myUserInitiatedDisconnect = true;
           	
           	/** Connection handler status is set manually here since
           	 *  the user closed a connection prior to controlled closing */
           	myConnectionStatus = 1;
        }
    }

    /**
     * Indicates that the BTS-CL connection is disconnected.
     */
    public void btsDisconnected() {

        // myInitialDisconnect is static and shared by all handlers, so only the first disconnect
        // in the whole process skips resetting the clock to the PC time zone.
        if (!myInitialDisconnect) {
            StaticInfo.addEvent("ClockAdjustedToPC_Event", (String)null);
            TimeInfo.setBTSTimeZone(TimeZone.getDefault());
            CoreUtils.updateTimezones(false);
        } else {
            myInitialDisconnect = false;
        }

    	// During connecting or after a failure, exactly one disconnect is swallowed per handler,
    	// because myIsFirstDisconnect is never reset.
    	if((myConnectionStatus == 2 || myConnectionStatus == 3) && myIsFirstDisconnect){
    		//The first disconnect while connecting or after a failed attempt is ignored
    		
    		myIsFirstDisconnect = false;
    		
    	}else{

        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        
        // A disconnect the user did not ask for puts the session into the interrupt state, in the
        // current BTS application mode.
        if (!myUserInitiatedDisconnect) {
            PState interruptState = new InterruptState(PState.Status.CURRENT);
            interruptState.setMode(StaticInfo.getBTSApplication().getMode());
            stateManager.notifyStateChanged(new PStateEvent(this, interruptState, mySession));
        } else {
        	myBTSConnection.removeConnectionInfoListener(this);
        }
        AbstractViewFactory.getAlarmMediator().removeDefaultAlarms();
        
        // true blocks CL commissioning; btsConnected sends false to lift it again.
        PBlockEvent be = new PBlockEvent(this, true);
        try {
            stateManager.block(be);
        } catch (PStateException e) {
           myLogger.error("Error when unblocking for commissioning: "+e);
        }
        
    	}
    }
    
    /** 
     * Indicates that the BTS-CL connection is established.
     */
    public void btsConnected() {
    	
        //As we are connected, we need the managers connection until deleted.
        updateManagers();
        
        // A pending BTS time waiting task is cancelled, with interruption, once the connection is
        // up.
        if (mySession.getBTSTimeWaitingThread() != null) {
            mySession.getBTSTimeWaitingThread().cancel(true);
        }
        
        mySession.disposeReconnectTimeoutDialog();
        if (mySession.isInterrupted()) {
            mySession.stopReconnectionTimeoutTimer();
        }
        
        // Operation started
        mySession.authenticating();

        // Without authentication the login is granted at once; with it, missing credentials fail
        // immediately without contacting the authentication manager.
        if (StaticInfo.isAuthenticationInUse()) {
            //log in only if both user name and password are given
            if (checkIfUserNameAndPasswordIsValid()) {
            	myLogger.debug("ConnectionHandler: btsConnected, User Name Password Valid");
                ManagerBundle.getAuthenticationManager().logIn(
                        this, myConnectionData.getUsername(), myConnectionData.getPassword());
            } else {
            	String message = myRB.getString("MissingRights_Text");
                String headline = myRB.getString("MissingRights_Headline");
                
                if(!mySession.isInterrupted())
                	message = myRB.getString("CLMsgMissingRights_Text");
                
                myLogger.debug("ConnectionHandler: btsConnected, User Name Password InValid");
                loginFailedDeniedAction("info", headline, message);
            }
        } else {
           myLogger.debug("ConnectionHandler: btsConnected, Auth Not In Use ");
           loginGrantedAction(); 
        }
        //Unblock CL for commissioning
        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The unblock is sent even when the login failed just above.
        PBlockEvent be = new PBlockEvent(this, false);
        try {
            stateManager.block(be);
        } catch (PStateException e) {
            myLogger.error("Error when unblocking for commissioning: "+e);
        }
        
    }
    
	@Override
	public void btsCertificateRejected() {
        if (mySession.isInterrupted()) {
            // The error dialog is queued on the Swing thread and shown only while reconnecting
            // after an interruption; otherwise the rejection is only logged.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    mySession.showBTSCertificateValidationError();
                }
            });
        }
		myLogger.debug("btsCertificateRejected");
	}
	
	

	/**
     * Handles the connect operations's ConnectionData objects (username and password).
     * 
     * @param connectionData the object holding the connect parameters (never <B>null</B>)
     */
    public void setConnectionData(final ConnectionData connectionData) {
        this.myConnectionData = connectionData;
    }
    
    //*********************************************************************************//
    // CONNECTION EVENT METHODS
    //*********************************************************************************//

	@Override
	public void disconnectingFailed() {
		myLogger.debug("disconnectingFailed");
		
	}

	@Override
	public void disconnectingSucceeded() {
		myLogger.debug("disconnectingSucceeded");
	}

	@Override
	public void btsConnectionRefused(String address) {
		myLogger.debug("ConnectionHandler: btsConnectionRefused");
		btsConnectionReservedAction(address);
	}

	@Override
	public void loginGranted() {
		myLogger.debug("ConnectionHandler: loginGranted");
        loginGrantedAction();
	}

	@Override
	public void loginDenied(int reason) {
        myLogger.debug("ConnectionHandler: loginDenied, CoreAsset Reason :" + reason);
		String headline = myRB.getString("MissingRightsFailure_Headline");
		String message;
		//handle reason 30 as a failed login instead of a denied user
        if(reason == 30){
            loginFailed();
        }else{
            if(mySession.isInterrupted())
            	message = myRB.getString("MissingRightsReconnection_Text");
            else
            	message = myRB.getString("CLMsgMissingRightsFailure_Text");
            loginFailedDeniedAction("info", headline, message);
        }
	}

	@Override
	public void loginFailed() {

	    // On a reconnect the status returns to idle so that a later connect call is allowed to
	    // start again.
	    if(mySession.isInterrupted()) {
	    	myLogger.debug("ConnectionHandler: loginFailed, try kick start the BTS connection.");
	    	myConnectionStatus = 1;
	    }
		String message = myRB.getString("LoginExtecutionError_Text");
	    loginFailedDeniedAction("error", myRB.getString("LoginExtecutionError_Headline"), message);
	}

	@Override
	public void superUserActionSucceeded() {
	    myLogger.debug("ConnectionHandler: superUserActionSucceeded");
	}

	@Override
	public void superUserActionFailed(int reason) {
	    myLogger.debug("ConnectionHandler: superUserActionFailed");
	}

	@Override
	public void loginActiveConnectionExist(String address, String user) {
	    myLogger.debug("ConnectionHandler: loginActiveConnectionExist()");
	    btsConnectionReservedAction(address);
	}
	/**
	 * Show CL a non-secure connection confirmation request message and wait operator's
	 * answer. If the confirmation timer started on connect elapses, the request is rejected.
	 * @return true in case of accepting, false otherwise
	 */
	public boolean btsRequestUnsecureConnection(){
		
		//Don't ask anything, connect if currently recovering 
		//from failure mode!
		if(mySession.isInterrupted()){
	        // While recovering from an interruption, a non-secure connection is accepted without
	        // asking.
	        return true;	 
	    }
		
		ConfirmationRequestInfo aCRI = new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.WARNING, 
				myRB.getString("NotSecureConnetionMessage.Header_Text"),
                myRB.getString("NotSecureConnetionMessage.Message_Text"),
                myUnsecureConnectionRejectActionId);
        final ConfirmationAction aCA = new ConfirmationAction(myUnsecureConnectionAcceptActionId);
        aCA.setText(myRB.getString("NotSecureConnetionMessage.AcceptButton_Text"));
        aCA.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.AcceptButton_Mnemonic")));
        // Accept is the automatic default action; Reject is registered as the request's own
        // default action id.
        aCA.setAsAutomaticDefault();
        final ConfirmationAction aCADese = new ConfirmationAction(myUnsecureConnectionRejectActionId);
        aCADese.setText(myRB.getString("NotSecureConnetionMessage.RejectButton_Text"));
        aCADese.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.RejectButton_Mnemonic")));

        aCRI.addConfirmationAction(aCA);
        aCRI.addConfirmationAction(aCADese);

        myMyConfirmationListener = new MyConfirmationListener();
        PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        ConnectState connectionState = new ConnectState(PState.Status.PENDING_STARTED);
        stateManager.notifyStateChanged(new SEMStateEvent(this, connectionState, mySession, "nonsecureconfirm", aCRI, myMyConfirmationListener));
        
        //Wait for the operator's answer or the timeout
        synchronized (myMyConfirmationListener) {
            try {
                // A single wait with no loop, so a spurious wakeup falls through and reads the
                // current accept flag. An answer or timeout that came first skips the wait.
                if (!myMyConfirmationListener.myIsResponded && !myNonsecureConnectionTimeout) {
                    myMyConfirmationListener.wait();
                }
            } catch (InterruptedException e) {
                myLogger.error("ConnectionHandler.btsRequestUnsecureConnection()", e);
            }
        }
        
        // A timeout always means rejection; the timer has already sent the error state, so no
        // reject event is sent here.
        if (myNonsecureConnectionTimeout) {
            return false;    
        }
        
        boolean result = myMyConfirmationListener.isAcceptedState();
        
        if(!result){
        	connectionState = new ConnectState(PState.Status.PENDING_FINISHED);
            stateManager.notifyStateChanged(new SEMStateEvent(this, connectionState, mySession, "nonsecurereject", null, null));
        }
		return result;
	}
	
	
    /**
     * One-shot timer: after 240000 ms (240 s) it marks a timeout and, if a confirmation is
     * pending, sends the error state and wakes the waiting thread.
     */
    private void startStartOperationTimer() {
        if (myStartOperationTimer != null) {
            myStartOperationTimer.stop();
        }
        // Create timer for operation
        myStartOperationTimer = new Timer(NONSECURE_CONFIRMATION_TIMEOUT, new ActionListener() {

           
            @Override
            public void actionPerformed(ActionEvent e) {
            	myNonsecureConnectionTimeout = true;
                // If no confirmation was requested yet, the timeout only sets the flag, and any
                // later request returns false straight after the operator answers.
                if (myMyConfirmationListener != null) {
                    String severity = "error";

                    PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
                    ConnectState failedState = new ConnectState(PState.Status.ERROR);
                    failedState.setErrorInfo(new SEMErrorInfo(severity, (CoreUtils.formatCLMessage(myRB.getString("NotSecureConnectionRejectedMessage_Headline"),myRB.getString("NotSecureConnectionRejectedMessage_Text"))), ""));

                    stateManager.notifyStateChanged(new SEMStateEvent(ConnectionHandler.this, failedState, mySession, "nonsecuretimeout", null, null));
                    notifyMyConfirmationListener();
                }
            }
        });

        // Cleared on each connect so a listener from an earlier attempt is not woken by this
        // timer.
        myMyConfirmationListener = null;
        myNonsecureConnectionTimeout = false;
        myStartOperationTimer.setRepeats(false);
        myStartOperationTimer.start();
    }

    private void notifyMyConfirmationListener() {
        synchronized (myMyConfirmationListener) {
            myMyConfirmationListener.notify();
        }
    }

    
	private class MyConfirmationListener implements ConfirmationListener{
	    
	    private boolean myIsAccepted;
	    private boolean myIsResponded;

		public void confirmationResponseReceived(String action){
		    // The timer is stopped before the result is stored and the waiting thread is woken, so
		    // no timeout is reported after an answer.
		    myStartOperationTimer.stop();
		    synchronized (this) {
		        // Only the exact Accept action id counts as acceptance; any other action, the
		        // Reject id included, rejects.
		        myIsAccepted = action.equals(myUnsecureConnectionAcceptActionId);
		        myIsResponded = true;
		        
		        this.notify();    
            }
			
		}
		
		public boolean isAcceptedState(){
			return myIsAccepted;
		}
	}
}

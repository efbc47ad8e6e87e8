/*
 * Drives one GUI-to-BTS connection. connect() starts the attempt and registers this object for
 * connection-info callbacks, plus handshake and BTS-time callbacks. The callbacks (btsConnected,
 * btsDisconnected, refusals and login results) become Session calls such as authenticated,
 * connectFailed and connected. myConnectionStatus, using ConnectionData mode values, decides which
 * of these steps run. myIsFirstDisconnect and the static myInitialDisconnect separate the first
 * connection from later ones. btsRequestUnsecureConnection blocks its caller until the user
 * answers a confirmation request or the one-shot timer started by connect() fires.
 */
package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.security.AuthenticationListener;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.AbstractViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;
import com.nokia.em.sitemgr.services.state.SEMStateEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Besides receiving connection info after connect(), this object is handed to the authentication
 * manager as the listener for its login result.
 */
public class ConnectionHandler extends ConnectionInfoAdapter implements AuthenticationListener
{
	/**
	 * The data for the connection between the Poseidon GUI and the BTS.
	 */
	private ConnectionData myConnectionData = null;

	/**
	 * The GUI session
	 */
	private Session mySession = null;

	/**
	 * ResourceBundle for localized texts
	 */

	private ResourceBundle myRB = null;

	/**
	 * 
	 * This holds the connection status of the connetion
	 */
	private int myConnectionStatus = ConnectionData.MODE_DISCONNECTED;

	/**
	 * This use to store flag indicating, that a <code>disconnect()</code> request has been processed
	 */
	private boolean myUserInitiatedDisconnect = false;

	/**
	 * Named after the runtime class, and created in the constructor.
	 */
	private final Logger myLogger;
	
	/**
	 * Shared by loginGranted and by btsConnected when authentication is off; either way the
	 * session takes the connection as authenticated.
	 */
	private void loginGrantedAction()
	{
		myLogger.debug("ConnectionHandler: loginGrantedAction");
		mySession.authenticated(myBTSConnection);
	}

	/**
	 * THis methods processes the activities to be done when the loginDenied() and loginFailed()
	 * are called by the coreasset
	 * 
	 * @param type - type of the message to show
	 * @param headLine - headLine of the message to show
	 * @param message - message to be shown in the dialog
	 */
	private void loginFailedDeniedAction(final String type, final String headLine, final String message)
	{
		myLogger.debug("ConnectionHandler: loginFailedDeniedAction");
		// Progress is closed and the connection dropped before the failure is reported, so the
		// session gets the error after the link is gone.
		mySession.completeProgress();		
		myBTSConnection.disconnect();
		mySession.connectFailed(type, headLine, message);
		myLogger.debug("ConnectionHandler: loginFailedDeniedAction Message sent to CL");		
	}

	/**
	 * THis method processes the activities to be done when the
	 * btSConnectionReserved() the coreasset is called
	 */
	private void btsConnectionReservedAction(final String address)
	{
		// Set before disconnecting so that btsDisconnected, on the first disconnect in this state,
		// ignores the drop instead of raising an interrupt.
		myConnectionStatus = ConnectionData.MODE_DISCONNECTED_CONNECTION_BLOCKED;
		StaticInfo.addEvent(myRB.getString("BTSConnectionRejected_Event"), null, true);
		mySession.completeProgress();
		myBTSConnection.disconnect();
		String text = "";
		String headLine = "";
		// A blocking address equal to this machine's local IP gets the "same computer" texts. Any
		// other address gets the "already connected" texts.
		if (address.equals(myBTSConnection.getLocalIPAddress()))
		{			
			text = TextUtils.format("SameComputerAlreadyConnected_Text", address);
			headLine = myRB.getString("SameComputerAlreadyConnected_Headline");
			//If the Session is not Interrupted, the CLMsg text is used
			if (!mySession.isInterrupted())
			{
				text = TextUtils.format("CLMsgSameComputerAlreadyConnected_Text", address);
			}
			myLogger.debug("ConnectionHandler: Same computer already connected");
			mySession.connectFailed("error", headLine, text);
		}
		else
		{			
			text = TextUtils.format("AlreadyConnected_Text", address);
			headLine = myRB.getString("AlreadyConnected_Headline");
			//If the Session is not Interrupted, the CLMsg text is used
			if (!mySession.isInterrupted())
			{
				text = TextUtils.format("CLMsgAlreadyConnected_Text", address);
			}
			myLogger.debug("ConnectionHandler: connection blocked by an existing connection from address: " + address);
			mySession.connectFailed("error", headLine, text);
		}		
	}

	/**
	 * The Handler to call support methods from the API of the BTSConnection
	 */
	private final BTSConnection myBTSConnection = CoreAsset.startBTSConnection((TimeZoneChangeListener) ManagerBundle.getTimeManager());

	/**
	 * Asks the connection layer directly; this can differ from myConnectionStatus.
	 */
	public boolean isCurrentlyConnected()
	{
		return myBTSConnection.isBTSConnected();
	}

	public ConnectionHandler(final Session session, final ConnectionData connectionData)
	{
		// The bundle is looked up by runtime class. myBTSConnection has already been created by
		// its field initializer before this body runs.
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
		mySession = session;
		myConnectionData = connectionData;
	}

	/**
	 * Connect to the BTS device using the specified ConnectionData
	 */
	public void connect()
	{
		// Cannot connect if we are already connected or are attemping to
		// reconnect
		if (myConnectionStatus != ConnectionData.MODE_DISCONNECTED)
		{
			// Any status other than MODE_DISCONNECTED, including attempting, blocked or connected,
			// makes a second connect a no-op.
			return;
		}
		// The timer is started before the attempt, so the confirmation timeout counts from the
		// start of the connection rather than from the prompt.
		startStartOperationTimer();
		myConnectionStatus = ConnectionData.MODE_DISCONNECTED_ATTEMPTING_TO_CONNECT;
		myBTSConnection.addHandShakeListener(new HandShakeListenerImpl());
		ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
		myBTSConnection.addConnectionInfoListener(this);
		// Uses the address and port held in the current ConnectionData; setConnectionData can
		// replace these beforehand.
		myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());
	}

	/**
	 * Passed to deleteTempFiles before every disconnect path in this class.
	 */
	private static final int TEMP_FILE_DELETE_TIMEOUT = 2500;

	/**
	 * Stays true until the first time sync finishes or one early disconnect has been ignored. It
	 * selects the branches in btsDisconnected and timeSyncFinished.
	 */
	private boolean myIsFirstDisconnect = true;

	private void startStartOperationTimer()
	{
		// javax.swing.Timer takes milliseconds, so 240000 gives 240 s, or 4 minutes, and the
		// action runs on the Swing event thread.
		myStartOperationTimer = new Timer(NONSECURE_CONFIRMATION_TIMEOUT, new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				myNonsecureConnectionTimeout = true;
				// With no confirmation pending, the timeout only sets the flag. With one pending,
				// an ERROR ConnectState is published and the waiting thread is woken.
				if (myMyConfirmationListener != null)
				{
					ConnectState connectState = new ConnectState(PState.Status.ERROR);
					connectState.setErrorInfo(new SEMErrorInfo("error", 
							CoreUtils.formatCLMessage(myRB.getString("NotSecureConnectionRejectedMessage_Headline"), 
							myRB.getString("NotSecureConnectionRejectedMessage_Text")), ""));
					PStateEvent nse = new SEMStateEvent(ConnectionHandler.this, connectState, mySession, "nonsecuretimeout", null, null);
					PStateManager mgr = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
					mgr.notifyStateChanged(nse);
					notifyMyConfirmationListener();
				}
			}
		});
		// Cleared on each start so that a listener or a timeout from an earlier attempt does not
		// affect this one.
		myMyConfirmationListener = null;
		myNonsecureConnectionTimeout = false;
		// One-shot; it is stopped early when a confirmation response arrives.
		myStartOperationTimer.setRepeats(false);
		myStartOperationTimer.start();
	}

	public void reconnect()
	{
		// Unlike connect(), this does no status check, restarts no timer and registers no
		// listeners.
		myBTSConnection.connect(myConnectionData.getAddress(), myConnectionData.getPort());
	}
	
	/**
	 * Disconnect from the connected BTS
	 */
	public void disconnect()
	{
		// The flag is set before the connection closes, so a later btsDisconnected treats the drop
		// as intended rather than as an interrupt.
		myUserInitiatedDisconnect = true;
		myBTSConnection.removeConnectionInfoListener(this);
		myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
		myBTSConnection.disconnect();
		myConnectionStatus = ConnectionData.MODE_DISCONNECTED;
	}

	public void cancelConnection()
	{
		// Unlike disconnect(), the connection-info listener stays registered, so btsDisconnected
		// still runs and removes it there.
		myUserInitiatedDisconnect = true;
		myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
		myBTSConnection.disconnect();
		myLogger.info("Connection cancelled");
		myConnectionStatus = ConnectionData.MODE_DISCONNECTED;
	}	

	String getLocalIpAddress()
	{
		return myBTSConnection.getLocalIPAddress();
	}
	
	void updateManagers()
	{
		ManagerBundle.updateConnection(myBTSConnection);
	}

	
	/**
	 * Use this to explicitly overwrite the connection status, for example during
	 * a failed connection retry.
	 * @param status to set
	 */
	void setConnectionStatus(final int status)
	{
		myConnectionStatus = status;
	}

	/**
	 * @return status of connection to BTS
	 */
	int getConnectionStatus()
	{
		return myConnectionStatus;
	}

	/**
	 * @return ConnectionData corresponding to this object
	 */
	public ConnectionData getConnectionData()
	{
		return myConnectionData;
	}

	/**
	 * Only an attempting or connected status triggers action; in any other state the request does
	 * nothing.
	 */
	public void closeRequest()
	{
		if (myConnectionStatus == ConnectionData.MODE_DISCONNECTED_ATTEMPTING_TO_CONNECT)
		{
			this.cancelConnection();
		}
		else if (myConnectionStatus == ConnectionData.MODE_CONNECTED)
		{
			// delete temp files, then disconnect
			myBTSConnection.deleteTempFiles(TEMP_FILE_DELETE_TIMEOUT);
			// The listener stays registered here too, so the user-initiated branch of
			// btsDisconnected unregisters it.
			myBTSConnection.disconnect();
			myUserInitiatedDisconnect = true;
			myConnectionStatus = ConnectionData.MODE_DISCONNECTED;
		}
	}

	public void btsDisconnected()
	{
		
		myLogger.info("BTS disconnected");
		// myInitialDisconnect is static and shared by every handler. The first disconnect in the
		// process only clears it; later ones switch the BTS time zone back to the PC default.
		if(!myInitialDisconnect) {			
			StaticInfo.addEvent("ClockAdjustedToPC_Event", (String)null);
			TimeInfo.setBTSTimeZone(TimeZone.getDefault());
			CoreUtils.updateTimezones(false);
		} else{
			myInitialDisconnect=false;
			myLogger.info("BTS initial disconnected");
		}
		
		// A single disconnect during a connect attempt, or after a blocked connection, is ignored;
		// from the second one on, the else branch runs.
		if ((myConnectionStatus == ConnectionData.MODE_DISCONNECTED_ATTEMPTING_TO_CONNECT
				|| myConnectionStatus == ConnectionData.MODE_DISCONNECTED_CONNECTION_BLOCKED)
				&& myIsFirstDisconnect)
		{
			myIsFirstDisconnect = false;
			myLogger.info("BTS disconnected for the first time and was trying to reconnect, ignore and do nothing");
		}
		else
		{
			final PStateManager psm = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
			// A drop the user did not ask for publishes an InterruptState with the application's
			// current mode. A user-initiated one just unregisters this listener.
			if (!myUserInitiatedDisconnect)
			{
				PState state = new InterruptState(PState.Status.CURRENT);
				state.setMode(StaticInfo.getBTSApplication().getMode());
				PStateEvent event = new PStateEvent(this, state, mySession);
				psm.notifyStateChanged(event);
			}
			else
			{
				myBTSConnection.removeConnectionInfoListener(this);
			}
			// Default alarms are cleared on both paths.
			AbstractViewFactory.getAlarmMediator().removeDefaultAlarms();
		}
	}

	public void btsConnected()
	{
		// The managers are pointed at this connection before any authentication, since login goes
		// through the authentication manager.
		updateManagers();
		if (mySession.getBTSTimeWaitingThread() != null)
		{
			mySession.getBTSTimeWaitingThread().cancel(true);
		}
		mySession.disposeReconnectTimeoutDialog();
		// The reconnection timer runs only for an interrupted session.
		if (mySession.isInterrupted())
			mySession.stopReconnectionTimeoutTimer();
		mySession.authenticating();
		if (StaticInfo.isAuthenticationInUse())
		{
			if (checkIfUserNameAndPasswordIsValid())
			{
				myLogger.debug("ConnectionHandler: btsConnected, User Name Password Valid");
				ManagerBundle.getAuthenticationManager().logIn(this, myConnectionData.getUsername(),
						myConnectionData.getPassword());
			}
			else
			{
				String headline = myRB.getString("MissingRights_Headline");
				String text = myRB.getString("MissingRights_Text");
				
				// The missing-rights text has a CL message variant for a first connection.
				if (!mySession.isInterrupted())
					text = myRB.getString("CLMsgMissingRights_Text");				
				myLogger.debug("ConnectionHandler: btsConnected, User Name Password InValid");
				loginFailedDeniedAction("info", headline, text);
			}
		}
		else
		{
			myLogger.debug("ConnectionHandler: btsConnected, Auth Not In Use ");
			loginGrantedAction();
		}

	}

	/**
	 * Rejects an empty username or a zero-length password; for example, a password of new char[0]
	 * returns false, while any non-empty array passes.
	 */
	private boolean checkIfUserNameAndPasswordIsValid()
	{
		if (myConnectionData.getUsername().equals(""))
		{
			myLogger.debug("ConnectionHandler:  user name is blank");
			return false;
		}
		else if (Arrays.equals(myConnectionData.getPassword(), new char[0]))
		{
			myLogger.debug("ConnectionHandler:  password is blank");
			return false;
		}
		else
		{
			return true;
		}
	}

	private class HandShakeListenerImpl implements HandShakeListener
	{

		public void doHandShake()
		{
			// Handshaking is left entirely to the session.
			mySession.doHandShaking();
		}
	}

	public void setConnectionData(final ConnectionData connectionData)
	{
		myConnectionData = connectionData;
	}

	public void disconnectingFailed()
	{
		myLogger.debug("disconnectingFailed");
	}

	public void disconnectingSucceeded()
	{
		myLogger.debug("disconnectingSucceeded");
	}

	public void btsConnectionRefused(final String address)
	{
		myLogger.debug("ConnectionHandler: btsConnectionRefused");
		// A refusal is handled the same way as a reserved connection, using the refusing address.
		btsConnectionReservedAction(address);
	}

	public void loginGranted()
	{
		myLogger.debug("ConnectionHandler: loginGranted");
		loginGrantedAction();
	}

	public void loginDenied(final int reason)
	{
		myLogger.debug("ConnectionHandler: loginDenied, CoreAsset Reason :" + reason);
		String title = myRB.getString("MissingRightsFailure_Headline");
		// Reason 30 is routed to loginFailed. Any other reason gives an info message whose text
		// depends on interruption; here headLine holds that text, passed as the message.
		if (reason == 30)
		{
			loginFailed();
		}
		else
		{
			String headLine = null;
			if(mySession.isInterrupted()) {
				headLine = myRB.getString("MissingRightsReconnection_Text");
			} else {
				headLine = myRB.getString("CLMsgMissingRightsFailure_Text");
			}
			loginFailedDeniedAction("info", title, headLine);
		}
	}

	public void loginFailed()
	{
		// For an interrupted session this only resets the status to MODE_DISCONNECTED, so a later
		// connect() is no longer refused. There is no message and no disconnect.
		if (mySession.isInterrupted())
		{
			myLogger.debug("ConnectionHandler: loginFailed, try kick start the BTS connection.");
			myConnectionStatus = ConnectionData.MODE_DISCONNECTED;
		}
		else
		{
			String headLine = myRB.getString("LoginExtecutionError_Headline");
			String text = myRB.getString("CLMsgLoginExtecutionError_Text");
			loginFailedDeniedAction("error", headLine, text);
		}
	}

	public void superUserActionSucceeded()
	{
		myLogger.debug("ConnectionHandler: superUserActionSucceeded");
	}

	public void superUserActionFailed(final int reason)
	{
		// Only logs; the reason value is not used.
		myLogger.debug("ConnectionHandler: superUserActionFailed");
	}

	public void loginActiveConnectionExist(final String ipcout, final String ipcinConnectionData)
	{
		myLogger.debug("ConnectionHandler: loginActiveConnectionExist()");
		// The first address is the one reported as blocking.
		btsConnectionReservedAction(ipcout);
	}	
	
	/**
	 * Replaced by each confirmation request and cleared each time the start timer begins; the
	 * timer reads it to decide whether to publish a timeout.
	 */
	private MyConfirmationListener myMyConfirmationListener;
	/**
	 * Set only by the timer. It makes btsRequestUnsecureConnection return false whatever the user
	 * answers later.
	 */
	private boolean myNonsecureConnectionTimeout;
	private String myUnsecureConnectionAcceptActionId = "Accept";
	private String myUnsecureConnectionRejectActionId = "Reject";
	/**
	 * Static, so after any handler has seen its first disconnect, time-zone updates run for every
	 * handler.
	 */
	private static boolean myInitialDisconnect=true;
	
	private Timer myStartOperationTimer;
	
	private static final int NONSECURE_CONFIRMATION_TIMEOUT = 240000;	
	
	/**
	 * Its monitor is the lock shared by the waiting requester, the response callback and the
	 * timer.
	 */
	private class MyConfirmationListener implements ConfirmationListener
	{
		private boolean myIsAccepted;
		private boolean myIsResponded;

		public void confirmationResponseReceived(String cid)
		{
			// Stopping the timer first keeps it from declaring a timeout after the user has
			// answered.
			myStartOperationTimer.stop();
			synchronized(this)
			{
				// Only the Accept id counts as acceptance; for example, a "Reject" response leaves
				// myIsAccepted false.
				myIsAccepted = cid.equals(myUnsecureConnectionAcceptActionId);
				myIsResponded = true;
				notify();
			}
		}

		public boolean isAcceptedState()
		{
			return myIsAccepted;
		}
	}
	
	private void notifyMyConfirmationListener()
	{
		// Called only from the timer action, after it has set the timeout flag.
		synchronized(myMyConfirmationListener)
		{
			myMyConfirmationListener.notify();
		}
	}	

	public boolean btsRequestUnsecureConnection()
	{
		// A reconnecting session accepts a non-secure connection without asking again.
		if (mySession.isInterrupted())
		{
			return true;
		}
		// Reject is the request's own action id, while Accept is marked as the automatic default.
		ConfirmationRequestInfo requestInfo = new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.WARNING,
				myRB.getString("NotSecureConnetionMessage.Header_Text"),
				myRB.getString("NotSecureConnetionMessage.Message_Text"), myUnsecureConnectionRejectActionId);
		ConfirmationAction acceptAction = new ConfirmationAction(myUnsecureConnectionAcceptActionId);
		acceptAction.setText(myRB.getString("NotSecureConnetionMessage.AcceptButton_Text"));
		acceptAction.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.AcceptButton_Mnemonic")));
		acceptAction.setAsAutomaticDefault();
		ConfirmationAction rejectAction = new ConfirmationAction(myUnsecureConnectionRejectActionId);
		rejectAction.setText(myRB.getString("NotSecureConnetionMessage.RejectButton_Text"));
		rejectAction.setMnemonic(String.valueOf(myRB.getMnemonic("NotSecureConnetionMessage.RejectButton_Mnemonic")));
		requestInfo.addConfirmationAction(acceptAction);
		requestInfo.addConfirmationAction(rejectAction);
		myMyConfirmationListener = new MyConfirmationListener();
		PStateManager mgr = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
		// The listener is created before the request is published, so a fast response always has
		// an object to record into.
		mgr.notifyStateChanged(new SEMStateEvent(this, new ConnectState(PState.Status.PENDING_STARTED), mySession, "nonsecureconfirm", requestInfo, myMyConfirmationListener));
		synchronized(myMyConfirmationListener)
		{
			try
			{
				// Both flags are checked inside the monitor, so an answer or timeout that came
				// before the wait stops the thread from blocking.
				if (!myMyConfirmationListener.myIsResponded && !myNonsecureConnectionTimeout)
				{
					myMyConfirmationListener.wait();
				}
			}
			catch (InterruptedException e)
			{
				myLogger.error("ConnectionHandler.btsRequestUnsecureConnection()", e);
			}
		}
		// On timeout the timer has already published the error state, so no reject event is sent.
		if (myNonsecureConnectionTimeout)
		{
			return false;
		}
		if (!myMyConfirmationListener.isAcceptedState())
		{
			// An explicit rejection ends the pending ConnectState with a nonsecurereject event.
			mgr.notifyStateChanged(new SEMStateEvent(this, new ConnectState(PState.Status.PENDING_FINISHED), mySession, "nonsecurereject", null, null));
		}
		return myMyConfirmationListener.isAcceptedState();
	}	
	/**
	 * listener for the result of the BTS time synchronization
	 */

	private class BTSTimeListenerImpl implements BTSTimeListener
	{
		public void timeSyncFinished(LocalDateTime localTime, LocalDateTime btsTime) {
			// After the process's first disconnect, each sync switches the GUI to the BTS time
			// zone.
			if(!myInitialDisconnect) {
				StaticInfo.addEvent("ClockAdjustedToBTS_Event", (String)null);
				TimeInfo.setBTSTimeZone(TimeZone.getTimeZone(myBTSConnection.getTimeZone()));
				CoreUtils.updateTimezones(true);
			}
			// Once the first connection is past, a completed sync marks the handler connected and
			// tells the session.
			if (!myIsFirstDisconnect)
			{
				myConnectionStatus = ConnectionData.MODE_CONNECTED;
				mySession.connected();
			}
			else {
				String timeZoneOffsetProperty = System.getProperty("com.nokia.em.bts.synctimezone");
				// The property only has to be present. The BTS zone "hh:mm" is parsed into minutes
				// and installed as the JVM default; for example, "02:30" gives 2*60+30 = 150
				// minutes, so a raw offset of 150*60*1000 = 9000000 ms.
				if (timeZoneOffsetProperty != null) {
					String tz = new BTSDateTime(myBTSConnection.getTimeZone()).getTimeZoneOffset();
					myLogger.debug("TimeZone from BTS     => " + tz);
					
					StringTokenizer timeZoneOffset = new StringTokenizer(myBTSConnection.getTimeZone(), ":");
					int timeZoneDiff = Integer.parseInt(timeZoneOffset.nextToken())*60;
					timeZoneDiff += Integer.parseInt(timeZoneOffset.nextToken());
					TimeZone currentTimeZone = TimeZone.getTimeZone("GMT");
					currentTimeZone.setRawOffset(timeZoneDiff*60*1000);
					myLogger.debug("currentTimeZone=" + currentTimeZone.getDisplayName());
					TimeZone.setDefault(currentTimeZone);			
				}
			
				// Cleared before the BTS information is read, so the next sync takes the connected
				// branch.
				myIsFirstDisconnect=false;
				mySession.changeProgressStatusDetail(myRB.getString("RequestingBTSInformation_Text"));
				mySession.readBTSInfo();
			}
		}
	}	
}

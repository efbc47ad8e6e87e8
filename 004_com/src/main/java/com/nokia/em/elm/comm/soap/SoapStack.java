package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.ConnectionLostException;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.bts.trs.comm.CommunicationStack;
import com.nokia.em.bts.trs.comm.ConnectionInfo;
import com.nokia.em.bts.trs.comm.NotificationListener;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * @description communmication stack implementation for Soap stack
 */
public class SoapStack implements CommunicationStack {

	static Logger logger = Logger.getLogger(SoapStack.class);

	protected static final String COMPONENT_NAME = "SOAPCOMM";

	/**
	 * Keep-alive period in ms. Remote connections double it to 20000 ms, but only for the first
	 * poll.
	 */
	private static final int KEEPALIVE_TIMER_INTERVAL_MS = 10000;

	private SoapConnectionInfo myConnectionInfo;

	private Throwable myError;

	private Map<String, String> myReplaceMap;
	private Timer keepAliveTimer = null;

	/**
	 * True while send() runs a command; the keep-alive poll skips its tick then.
	 */
	private boolean myIAmSending;

	/**
	 * Set once per connection by handleConnectionLostException; connect() and destroy() clear it.
	 * Polling stops while it is set.
	 */
	private boolean myIsConnectionLost = false;

	private NotificationListener myNotificationListener;

	/**
	 * @description Constructor
	 * @throws PException
	 */
	public SoapStack() throws PException {
		myConnectionInfo = null;
		myError = null;
		myReplaceMap = new Hashtable<String, String>();
		myIAmSending = false;
	}

	/**
	 * @description get the replace map of the stack.
	 * @return the replace map
	 */
	public Map<String, String> getReplaceMap() {
		return myReplaceMap;
	}

	/**
	 * 
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#destroy()
	 * @description destroy method is used to release allocated system
	 *              resources. After calling this method the Communication stack
	 *              object should not be used.
	 */
	public void destroy() {
		logDebug("Releasing allocated system resources.", "");
		myError = null;
		myConnectionInfo = null;
		myIsConnectionLost = false;
		myIAmSending = false;
	}

	/**
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#forceDisconnect()
	 * @description This method terminates active connection to the NE object
	 *              immediately. After this method call, this object can be used
	 *              to create a new connection by using the connect(Object
	 *              info).
	 * 
	 */
	public Object forceDisconnect() {
		SoapConnectionInfo terminalConnectionInfo = null;
		logDebug("Disconnectiong from the NE.", "");
		Logger.getLogger(getClass()).debug("STOPPING CONNECTION KEEP-ALIVE THREAD");
		// The timer is stopped first so no poll starts against a connection being dropped. No
		// stop-session command is sent here.
		stopConnectionKeepAliveThread();
		myError = null;
		if (true == isConnected()) {
			logDebug("Forced disconnecting", myConnectionInfo.toString());
			terminalConnectionInfo = myConnectionInfo;
			myConnectionInfo = null;
			logDebug("Terminated the connection with the NE.", "");
		} else {
			logDebug("No connection exists with the NE.", "");
		}

		return terminalConnectionInfo;

	}

	/**
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#disconnect()
	 * @description This method terminates active connection to the NE object.
	 *              After this method call, this object can be used to create a
	 *              new connection by using the connect(Object info).
	 * 
	 */

	public Object disconnect() {
		Object retVal = null;
		logDebug("Disconnectiong from the NE.", "");
		myError = null;

		// Stop connection keepalive thread
		Logger.getLogger(getClass()).debug("STOPPING CONNECTION KEEP-ALIVE THREAD");
		stopConnectionKeepAliveThread();

		if (true == isConnected()) {
			// Errors from the stop-session command go into myError, but the connection info below
			// is cleared whatever the outcome.
			SoapCommand cmd = SoapCommandFactory.getStopSessionCommand(myConnectionInfo);
			if (cmd != null) {
				logDebug("Disconnecting", myConnectionInfo.toString());
				cmd.setTarget(myConnectionInfo.getTarget());
				cmd.send();
				if (cmd.myError != null) {
					myError = cmd.myError;
					if (myError instanceof PException) {
						((PException) myError).setSourceComponent(COMPONENT_NAME);
						((PException) cmd.myError).setSourceComponent(COMPONENT_NAME);
					}
				}
			}
		} else {
			logDebug("No connection exists with the NE.", "");
		}
		// Returns the previous connection info, or null if there was none.
		retVal = myConnectionInfo;
		myConnectionInfo = null;
		logDebug("Terminated the connection with the NE.", "");
		return retVal;
	}

	/**
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#connect(java.lang.Object)
	 * @description This method tries to create a connection to the NE object
	 *              according to the given connection information. This method
	 *              can only be invoked when there is no existing connection
	 *              created, otherwise connect() will return null and
	 *              IllegalStateException is recorded into the error stack.
	 */
	public Object connect(ConnectionInfo info) {
		Object response = null;

		// The existing connection is kept; the caller gets null and the IllegalStateException via
		// getError().
		if (true == isConnected()) {
			myError = new IllegalStateException("Connection to the NE already exists. " + myConnectionInfo.toString());
		} else if ((null != info) && (info instanceof SoapConnectionInfo)) {
			myError = null;
			logDebug("Connecting", info.toString());
			// Work on a copy so the caller's object does not receive the generated session id and
			// key.
			myConnectionInfo = ((SoapConnectionInfo) info).getCopy();
			myConnectionInfo.setSessionId(SoapConnectionInfo.generateSessionId());
			myConnectionInfo.setSessionKey(SoapConnectionInfo.generateSessionKey());
			if (null != myConnectionInfo.getHost()) {
				// The command gets its own copy because it rewrites host and port. Those changes
				// reach this stack only through the returned info.
				SoapCommand cmd = SoapCommandFactory.getStartSessionCommand(myConnectionInfo.getCopy());
				cmd.setSoapStack(this);
				try {
					response = (SoapConnectionInfo) cmd.send();
				} catch (Exception e) {
					logDebug("Connection failed", "");
					myError = e;
				}
				// A thrown exception takes precedence over an error recorded on the command.
				if (myError == null) {
					myError = cmd.myError;
				}
				if (myError != null) {
					if (myError instanceof PException) {
						((PException) myError).setSourceComponent(COMPONENT_NAME);
						if (cmd.myError instanceof PException) {
							((PException) cmd.myError).setSourceComponent(COMPONENT_NAME);
						}
					}
					response = null;
					myConnectionInfo = null; // not connected: a later connect may try again
				} else {
					// The returned info replaces the local copy, keeping the host and port the
					// start command settled on.
					myConnectionInfo = (SoapConnectionInfo) response;
					// Cleared so an earlier loss does not suppress the new connection's keep-alive
					// polls.
					myIsConnectionLost = false;

					logDebug("Starting keep alive thread", "");
					// start polling if the connection is still up (keepalive)
					int interval = KEEPALIVE_TIMER_INTERVAL_MS;
					// for remote connections the interval should be longer
					if (!myConnectionInfo.getIsLocalConnection()) {
						interval *= 2;
					}
					startConnectionKeepAliveThread(interval);

				}
			} else {
				myError = new IllegalArgumentException("Connection information should be available for connection.");
				myConnectionInfo = null;
			}
		} else {
			myError = new IllegalArgumentException("Unknown connection information");
		}

		return response;
	}

	public void updateConnectionInfo(Map<SoapConnectionInfo.ConnectionParameter, Object> updatedParams) {
		// Ignored when not connected.
		if (myConnectionInfo != null) {
			myConnectionInfo.update(updatedParams);
		}
	}
	
	// Keep Alive implementation - Start 

	/**
	 * Starts keep alive timer thread
	 */
	private void startConnectionKeepAliveThread(int interval) {

		// The timer is created once and reused for later connections.
		if (keepAliveTimer == null) {
			createConnectionKeepAliveTimer();
		}
		// Only the first delay changes. The timer keeps KEEPALIVE_TIMER_INTERVAL_MS as its repeat
		// delay, so a remote connection polls after 20000 ms and then every 10000 ms.
		keepAliveTimer.setInitialDelay(interval);
		keepAliveTimer.start();
	}

	/**
	 * stops keep alive timer thread
	 */
	private synchronized void stopConnectionKeepAliveThread() {
		if (keepAliveTimer != null) {
			keepAliveTimer.stop();
		}
	}

	/**
	 * Creates connection keep alive timer
	 */
	private void createConnectionKeepAliveTimer() {
		// Swing Timer actions run on the event dispatch thread. Locking the stack and rechecking
		// isRunning drops a tick queued before stop().
		keepAliveTimer = new Timer(KEEPALIVE_TIMER_INTERVAL_MS, new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Sync connection thread
				synchronized (SoapStack.this) {
					// Sync for timer
					if (keepAliveTimer.isRunning()) {
						doConnectionKeepAlivePoll();
					}
				}
			}
		});
	}

	/**
	 * Does the polling for Keep alive
	 */
	private void doConnectionKeepAlivePoll() {
		logDebug("Keep alive polling event", "");

		// Exit if we are disconnected or connection is lost
		if ((isConnected() == true) && (isConnectionLost() == false)) {
			// If we are not sending at the moment we can fire the
			// keepalive message
			if (myIAmSending == false) {
				// No poll is sent while a command is being sent, after disconnect, or once the
				// connection is marked lost.
				SoapCommand cmd = SoapCommandFactory.getKeepAliveCommand(myConnectionInfo.getCopy());
				if (cmd != null) {
					cmd.setSoapStack(this);
					cmd.setTarget(myConnectionInfo.getTarget());
					try {
						cmd.send();
						if (cmd.myError != null) {
							logDebug("Polling event failed, sending notification", "");
							// A recorded error and a thrown exception both count as a lost
							// connection.
							handleConnectionLostException();
							return;
						}
					} catch (Exception e) {
						// if there was an error lets send notification
						logDebug("Polling event failed, sending notification", "");
						handleConnectionLostException();
						return;
					}
				}
			}
		}
	}

	/**
	 * Return if the connection to the host is lost
	 * 
	 * @return true if the connection is lost
	 */
	public synchronized boolean isConnectionLost() {
		return myIsConnectionLost;
	}

	// Keep Alive implementation - End

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.comm.CommunicationStack#send(java.lang.Object)
	 */
	public Object send(Object info) {
		Object response = null;
		// Cleared first so getError() reports only this call.
		myError = null;
		if (false == isConnected()) {
			myError = new Error("Connection to the NE does not exists.");
		} else {
			if ((null != info) && (info instanceof SoapCommand)) {
				SoapCommand cmd = (SoapCommand) info;
				cmd.setSoapStack(this);
				cmd.setConnectionInfo(myConnectionInfo);
				if (null != myConnectionInfo.getHost()) {
					cmd.setTarget(myConnectionInfo.getTarget());
					// The finally block resets the flag even if send() throws; such an exception
					// is not caught here and reaches the caller.
					myIAmSending = true;
					try {
						// The command must return an XCCommandResponse or null, otherwise the cast
						// throws ClassCastException.
						response = (XCCommandResponse) cmd.send();
					} finally {
						myIAmSending = false;
					}
					if (cmd.myError != null) {
						myError = cmd.myError;
						if (myError instanceof PException) {
							((PException) myError).setSourceComponent(COMPONENT_NAME);
							((PException) cmd.myError).setSourceComponent(COMPONENT_NAME);
						}
					}
				} else {
					myError = new Error("Connection information should be available for connection.");
				}
			} else {
				myError = new UnsupportedOperationException("Command not supported by Soap stack.");
			}
		}
		return response;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#cancel()
	 */
	public boolean cancel() {
		// Cancelling is not supported; always false.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#isConnected()
	 */
	public boolean isConnected() {
		// Connected means connection info is held; a lost connection still counts as connected
		// until disconnect.
		boolean isConnected = false;
		if (null != myConnectionInfo) {
			isConnected = true;
		}
		return isConnected;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.comm.CommunicationStack#setNotificationListener(
	 * com.nokia.em.poseidon.comm.NotificationListener)
	 */
	public void setNotificationListener(NotificationListener listener) {
		myNotificationListener = listener;
	}

	/**
	 * @description forwards a received notification to the registered listener
	 */
	public void notifyEvent(Object data) {
		// Null data or no listener drops the event. Listener failures are logged, not rethrown.
		if ((null != data) && (null != myNotificationListener)) {
			logDebug("Notification received", data.toString());
			try {
				myNotificationListener.notificationReceived(data);
			} catch (Throwable e) {
				logError("Could not forward notification.", "Listener failed.\n" + e);
			}
		}
	}

	/**
	 * @description handle the connection lost
	 */
	private synchronized void handleConnectionLostException() {

		// This is our private sync flag.
		if (isConnectionLost() == false) {
			// Runs at most once per connection: the flag stops repeated poll failures from
			// notifying the listener again until connect() clears it.
			myIsConnectionLost = true;

			// Notify the listener about the lost connection
			if (null != myNotificationListener) {
				myNotificationListener.notificationReceived(new ConnectionLostException("Q1StackEx.ConnectionLost_Text", 2, COMPONENT_NAME));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.comm.CommunicationStack#setStackProgressListener(
	 * com.nokia.em.poseidon.comm.StackProgressListener)
	 */
	public void setStackProgressListener(StackProgressListener listener) {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.comm.CommunicationStack#setConfiguration(java.lang
	 * .Object)
	 */
	public Object setConfiguration(Object config) {
		// config is not used.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.poseidon.comm.CommunicationStack#getConfiguration(java.lang
	 * .Object)
	 */
	public Object getConfiguration(Object parameters) {
		return null;
	}

	/**
	 * @see com.nokia.em.poseidon.comm.CommunicationStack#getError()
	 */
	public Throwable getError() {
		return myError;
	}

	public static void main(String[] args) {

	}

	void logDebug(String summary, String detail) {
		// Summary and detail are joined without a separator.
		logger.debug(summary + detail);
	}

	void logError(String summary, String detail) {
		logger.error(summary + detail);
	}

}

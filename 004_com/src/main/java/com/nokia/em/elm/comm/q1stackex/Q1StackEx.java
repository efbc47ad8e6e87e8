package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.ConnectionLostException;
import com.nokia.em.elm.comm.q1.Q1GetNodeTypeCmd;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.comm.q1xc.Q1XCRequest;
import com.nokia.em.bts.trs.comm.CommunicationStack;
import com.nokia.em.bts.trs.comm.ConnectionInfo;
import com.nokia.em.bts.trs.comm.NotificationListener;
import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.poseidon.comm.q1.Q1BrowserResponse;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1ConnectionInfo;
import com.nokia.em.poseidon.comm.q1.Q1Exception;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Class is used as a communications engine imlementation over Q1 stack.
 */
public class Q1StackEx implements CommunicationStack {

	/**
	 * Component name constant used as source component in error messages.
	 */
	private static final String COMPONENT_NAME = "Q1COMMEX";

	/**
	 * The timer interval that the connection keep-alive timer uses.
	 */
	private static final int KEEPALIVE_TIMER_INTERVAL_MS = 10000;

	/**
	 * Target used in polling to check if the connection is still alive.
	 */
	private static final String KEEPALIVE_COMMAND_TARGET = "WP=FE,ID=0";

	/**
	 * Command that is literally sent and is used to check if the connection is alive by receiving this command's response.
	 */
	private static final String KEEPALIVE_COMMAND_MENU = "k:4,1";
	
	/**
	 * Logger for this class.
	 */
	static Logger logger = Logger.getLogger(Q1StackEx.class);

	/**
	 * Connection info of the current connection. Null when not connected.
	 */
	protected Q1ConnectionInfoEx myConnectionInfo;

	/**
	 * Error object.
	 */
	private Throwable myError;

	/**
	 * Q1 wrapper for sending the data. Instantiated only once at construction. Cleared only during destroy.
	 */
	private final Q1Wrapper myWrapper;

	/**
	 * The command that is currently being processed by this stack.
	 */
	private Q1CommandEx myCurrentCommand;

	/**
	 * Lookup table from SDN to frontend number.
	 */
	private final Map<String, Integer> feLookUp;

	/**
	 * Lookup table from frontend number to SDN.
	 */
	private final Map<Integer, String> sdnLookUp;

	/**
	 * Cache for ELM data.
	 */
	private final Map<String, String> myCache;

	/**
	 * The channel number that is used for software downloads.
	 */
	private int swDownloadChannelNumber = 9;
	
	/**
	 * Timer to send keep alive messages.
	 */
	private Timer keepAliveTimer = null;

	/**
	 * True while a command is being sent.
	 */
	private boolean myIAmSending;
	
	/**
	 * Indicates whether or not an attempt to send a message to the remote end
	 * has failed meaning that it's no longer possible to communicate with the remote node.
	 */
	private boolean myIsConnectionLost = false;

	/**
	 * Notification listener interested with the stack notifications
	 */
	private NotificationListener myNotificationListener;
	
    /**
     * Whether or not session handling has been established.
     */
	private boolean useSessionHandling = false;

	/**
	 * Creates new Q1Stack instance and configures wrapper.
	 *
	 * @throws PException
	 *             If the wrapper could not be created
	 */
	public Q1StackEx() throws PException {
		feLookUp = new HashMap<String, Integer>();
		sdnLookUp = new HashMap<Integer, String>();
		myCache = new HashMap<String, String>();
		// The wrapper is created once here and never replaced, so destroy and reconnect always
		// work on this same instance.
		myWrapper = new Q1WrapperFix();
		myIAmSending = false;
	}

	/**
	 * This method releases all allocated system resources.
	 */
	public void destroy() {
		logDebug("Releasing allocated system resources.", "");
		if (null == myWrapper) {
			myError = new IllegalStateException("Q1Wrapper not yet created");
			return;
		}
		
		// The keep-alive timer is stopped before the wrapper is destroyed so that a poll cannot
		// send through a destroyed wrapper.
		stopConnectionKeepAliveThread();

		feLookUp.clear();
		sdnLookUp.clear();
		myCache.clear();
		myError = null;
		myWrapper.destroy();
		myConnectionInfo = null;
		myIsConnectionLost = false;
		myIAmSending = false;
	}

	/**
	 * Disconnect from the already connected NE.
	 *
	 * @return Null
	 */
	public Object disconnect() {
		logDebug("Disconnecting from the NE.", "");
		if (null == myWrapper) {
			handleExceptions(new IllegalStateException("Q1Wrapper not yet created"));
			return null;
		}

		Logger.getLogger(Q1StackEx.this.getClass()).debug("STOPPING CONNECTION KEEP-ALIVE THREAD");
		
		stopConnectionKeepAliveThread();

		myError = null;
		if (isConnected()) {
		    // Session STOP is sent only while still connected and only for nodes that began a
		    // session in connect.
		    if (useSessionHandling) {
	            // Send Session STOP and ignore its response.
	            Q1XCRequest request = Q1XCMessageFactory.getInstance().createStopSessionRequest(false);
	            myWrapper.send(request.getQ1Command());
		    }
            
			myWrapper.disconnect();
			if (myWrapper.getError() != null) {
				handleExceptions(myWrapper.getError());
			} else {
				// The SDN tables are cleared only after a clean disconnect; on error they are kept
				// along with the error.
				feLookUp.clear();
				sdnLookUp.clear();
			}
			myConnectionInfo = null;
			logDebug("Terminated the connection with the NE.", "");
		} else {
			logDebug("No connection exists with the NE.", "");
		}

		return null;
	}

	/**
	 * Connect to NE.
	 *
	 * @param info
	 *            Connection information class
	 * @return The connection information, or null on failure
	 *
	 */
	public Object connect(final ConnectionInfo info) {
		Q1ConnectionInfoEx q1ConnectionInfo;

		if (isConnected()) {
			// A second connect is rejected while myConnectionInfo is set; disconnect must run
			// first.
			handleExceptions(new IllegalStateException("Connection to the NE already exists. " + myConnectionInfo.toString()));
			return null;
		}

		feLookUp.clear();
		myCache.clear();

		if (!(info instanceof Q1ConnectionInfo)) {
			handleExceptions(new IllegalArgumentException("Unknown connection information"));
			return null;
		}

		myError = null;

		logDebug("Connecting", info.toString());
		// This cast throws ClassCastException for a plain Q1ConnectionInfo, because the instanceof
		// check above only tests the base type.
		myConnectionInfo = (Q1ConnectionInfoEx) info;

		Q1BrowserResponse response;

		if (null == myWrapper) {
			handleExceptions(new IllegalStateException("Q1Wrapper not yet created"));
			return null;
		}

		if (myConnectionInfo.getIsLocalConnection()) {
			if (null == myConnectionInfo.getHost()) {
				handleExceptions(new IllegalArgumentException("Connection information should be available for local connection."));
				myConnectionInfo = null;
				return null;
			}
			logDebug("Connecting in Local mode.", myConnectionInfo.toString());

			// connect locally
			myWrapper.connectToNode(myConnectionInfo.getHost());
			if (myWrapper.getError() != null) {
				handleExceptions(myWrapper.getError());
				// Clearing the info on failure keeps isConnected() false, since connection state
				// depends only on this field.
				myConnectionInfo = null;
				return null;
			}
			logDebug("Target details obtained from passed in connection information.", myConnectionInfo.getHost());
		} else {
			if (null != myConnectionInfo.getHost()) {
				logDebug("Connecting in Remote mode. ", myConnectionInfo.toString());
				myWrapper.connectToNode(myConnectionInfo.getHost());
				if (myWrapper.getError() != null) {
					handleExceptions(myWrapper.getError());
					myConnectionInfo = null;
					return null;
				}
			} else {
				if (null != myConnectionInfo.getSobriquet()) {
					logDebug("Sobriquet to target is known.", myConnectionInfo.toString());
					response = myWrapper.sobriquetToTarget(myConnectionInfo.getSobriquet());
				} else {
					logDebug("Launching the Nokia Connection Tool.", "");
					// invoke the GCS browser
					response = myWrapper.browse();
				}

				if (null == response) {
					handleExceptions(new IllegalArgumentException("No target information available for connection."));
					myConnectionInfo = null;
					return null;
				}
				if (null == response.getTarget()) {
					handleExceptions(new IllegalStateException("No target information available for connection."));
					myConnectionInfo = null;
					return null;
				}
				logDebug("Connecting to node...", "Target: " + response.getTarget());

				// Some selections from GCS might point to a far end channel, so cut the far end part off the target.
				String targetStr = removeFeFromTarget(response.getTarget());

				// Use this hashtable to pass extra info to the connect command
				Hashtable<String, String> t = new Hashtable<String, String>();
				// RETRY and TIME only replace existing "RETRY=" and "TIME=" elements in the
				// target; they are never added when missing.
				t.put("RETRY", "0");
				t.put("TIME", "30000");
				targetStr = handleConnectionChanges(targetStr, t);

				myWrapper.connectToNode(targetStr);

				if (myWrapper.getError() != null) {
					handleExceptions(myWrapper.getError());
					myConnectionInfo = null;
					return null;
				}

				myConnectionInfo.setHost(targetStr);
				myConnectionInfo.setSobriquet(response.getDisplayName());
				logDebug("Target details obtained from GCS's database.", response.toString());
			}
		}

		q1ConnectionInfo = myConnectionInfo;

		// basic setup done, can add values after this point
		int nodeType = readNodeType();
		// If reading the node type fails, the wire connection is closed and myConnectionInfo
		// is cleared before null is returned.
		if (myError != null) {
			myWrapper.disconnect();
			myConnectionInfo = null;
			return null;
		}
		myConnectionInfo.setNodeType(nodeType);

		if (q1ConnectionInfo.getNodeType() == 1) {
		    useSessionHandling = true;
		    // Start session for this node type.
		    try {
		        startSession();
		    }
		    catch (PException e) {
		        // A failed session start is only recorded in myError; the connection is still
		        // returned as successful.
		        handleExceptions(e);
		    }
		} else {
		    useSessionHandling = false;
		}
		
                // start keep alive timer
                myIsConnectionLost = false;
                logDebug("Starting keep alive thread", "");

                int initialDelay = KEEPALIVE_TIMER_INTERVAL_MS;
                if (!q1ConnectionInfo.getIsLocalConnection()) {
                    // Remote links wait 20 s before the first poll instead of 10 s.
                    initialDelay = 2 * KEEPALIVE_TIMER_INTERVAL_MS;
                }
                startConnectionKeepAliveThread(initialDelay);

		return q1ConnectionInfo;
	}
	
	public String getConnectionTarget() {
	    String target = myConnectionInfo.getHost();
	    // Throws NullPointerException when not connected or when the host is null.
	    if (target.equalsIgnoreCase("")) {
	        logError("Target information is missing", "The target to the node is missing, but the connection target was requested in getConnectionTarget().");
	    }
	    return target;
	}

	/**
	 * Starts a session with the connected node.
	 * @throws PException if sending the start session request fails
	 */
	private void startSession() throws PException {
	    Q1XCRequest request = Q1XCMessageFactory.getInstance().createStartSessionRequest(myConnectionInfo.getUser(), 
	            myConnectionInfo.getPassword(), generateSessionId(), generateSessionKey(), 60);
	    Q1XCCommand startSession = new Q1XCCommand(request);
	    startSession.sendCommand(myWrapper);
	}

	/**
	 * Read node type from the newly established connection. This method uses internal fields only.
	 *
	 * @return Node type of the connected NE
	 */
	private int readNodeType() {
		// A one-element array lets the command pass the node type back to this method.
		int[] nodeTypeHolder = new int[1];
		Q1CommandEx cmd = new Q1GetNodeTypeCmd(nodeTypeHolder);
		try {
			// sendCommand is called directly, without the timeout and cancel handling of
			// Q1CommandEx.send.
			cmd.sendCommand(myWrapper);
		} catch (PException e) {
			handleExceptions(e);
			// -1 is returned on failure, and myError is set so that connect stops.
			return -1;
		}
		return nodeTypeHolder[0];
	}

	/**
	 * Starts the timer that makes the keep-alive poll periodically.
	 */
	private void startConnectionKeepAliveThread(int initialDelay) {
		if (keepAliveTimer == null) {
			createConnectionKeepAliveTimer();
		}
		// The timer is reused across connections, so the initial delay is set again on every
		// start.
		keepAliveTimer.setInitialDelay(initialDelay);
		keepAliveTimer.start();
	}

	/**
	 * Stops the timer that makes the keep-alive poll periodically.
	 */
	private synchronized void stopConnectionKeepAliveThread() {
		if (keepAliveTimer != null) {
			keepAliveTimer.stop();
		}
	}

	/**
	 * Creates the Swing timer that invokes the periodic poll to see if the connection is still alive. When the timer goes off, it executes the poll in the event dispatch thread.
	 */
	private void createConnectionKeepAliveTimer() {
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				synchronized (Q1StackEx.this) {
					// Skips a timer event that was already queued when the timer was stopped.
					if (keepAliveTimer.isRunning()) {
						doConnectionKeepAlivePoll();
					}
				}
			}

		};
		keepAliveTimer = new Timer(KEEPALIVE_TIMER_INTERVAL_MS, taskPerformer);
	}

	/**
	 * Sends a simple command to the NE and receives the response to see if the connection is still alive.
	 */
	private void doConnectionKeepAlivePoll() {
		logDebug("Keep alive polling event", "");
        if (isConnected() && !isConnectionLost()) {
            Q1CommandResponse result = null;
            // No poll is sent while a command is in progress, so the poll never interleaves with
            // it on the wrapper.
            if (!myIAmSending) {
		    	result = myWrapper.send(new Q1Command(KEEPALIVE_COMMAND_TARGET, Q1Utils.getQ1Bytes(KEEPALIVE_COMMAND_MENU)));   
		    	// Only a null response counts as lost; an error reply still means the link is
		    	// alive.
		    	if (result == null) {
		    		logDebug("Polling event failed, sending notification", "");
		    		handleConnectionLostException();
		    	}
			}
		}
	}

    /**
     * Removes the far-end channel part, starting from ",WP=FE", from the target.
     * @param target Target from which to remove FE part.
     */
	private String removeFeFromTarget(String target) {
    	String realTarget = target;
    	
    	int feIndex = target.indexOf(",WP=FE");
    	// valid FE channel should be past the NE, MF, SC, CON 
    	if (feIndex > 0) { realTarget = target.substring(0, feIndex); }

    	return realTarget;	    
	}

	/**
	 * Disconnect and then connect again using the parameter list passed in. Requires full set of changes so that when reconnect is made, the valid channel will be established.
	 *
	 * @param changes
	 *            Changes to be made to the target string
	 * @param retry
	 *            Number of reconnect retries
	 * @param delay
	 *            Delay between reconnection retries
	 */
	public void reconnect(Map<String, String> changes, int retry, long delay) {
		myError = null;
		logDebug("Reconnecting", String.valueOf(myConnectionInfo));
		if (null == myWrapper) {
			handleExceptions(new IllegalStateException("Q1Wrapper not yet created"));
			return;
		}

		if (!isConnected()) {
			handleExceptions(new IllegalStateException("Connected state required for reconnect!"));
			return;
		}

		// setup target based on current connection and changes to be made
		String target = myConnectionInfo.getHost();
		if (changes != null) {
			target = handleConnectionChanges(target, changes);
		}

		// disconnect and the connect again, with retry capability
		int retryCnt = 0;
		// Always tries at least once; a retry of 0 behaves like 1.
		do {
			myWrapper.disconnect();
			try {
				// An interrupt only cuts the delay short; the retry loop keeps going.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			myWrapper.connectToNode(target);
			retryCnt++;
		} while ((myWrapper.getError() != null) && (retryCnt < retry));

		if (myWrapper.getError() != null) {
			handleExceptions(myWrapper.getError());
		} else {
			myConnectionInfo.setHost(target);
		}
	}

	/**
	 * Indicates whether or not a connection has been lost
	 * @return true if the connection has been lost.
	 */
	public synchronized boolean isConnectionLost() {
		return myIsConnectionLost;
	}
	
	/**
	 * Uses target string and change info to produce a final new target string.
	 *
	 * @param inTarget
	 *            Original target string
	 * @param changes
	 *            Changes to be made to the target string
	 * @return String Return a new changed target string
	 */
	protected String handleConnectionChanges(String inTarget, Map<String, String> changes) {
		// Per key, the elements after the first one starting with startSectionStr, up to before
		// the next "WP=", are searched. Example: with Q1ADDR=5 on "WP=NEQ1,ADDR=3,WP=FE", ADDR=3
		// becomes ADDR=5.
		String rtn, key, value, startSectionStr = "", endSectionStr = "WP=", searchSectionStr = "Q1ADDRxxx";
		int k, changeIndex, changeEndIndex;
		Collection col;

		rtn = "";

		col = changes.keySet();

		// get target as array
		String[] tgts = inTarget.split(",");

		// find the change section in the target
		for (Iterator<String> itr = col.iterator(); itr.hasNext();) {
			key = itr.next();
			value = changes.get(key);

			if (value != null) {
				if (key.equalsIgnoreCase("Q1ADDR") && !myConnectionInfo.getIsLocalConnection()) {
					startSectionStr = "WP=NEQ1";
					searchSectionStr = "ADDR=";
				} else if (key.equalsIgnoreCase("IPADDR") && !myConnectionInfo.getIsLocalConnection()) {
					startSectionStr = "WP=SOCKET";
					searchSectionStr = "HOST=";
				} else if (key.equalsIgnoreCase("USERNAME")) {
					startSectionStr = "WP=MF2";
					searchSectionStr = "USER=";
				} else if (key.equalsIgnoreCase("PASSWORD")) {
					startSectionStr = "WP=MF2";
					searchSectionStr = "PSW=";
				} else if (key.equalsIgnoreCase("TIME")) {
					startSectionStr = "";
					// An end marker that never matches lets TIME and RETRY be searched through to
					// the end of the target.
					endSectionStr = "XXXXXXX";
					searchSectionStr = "TIME=";
				} else if (key.equalsIgnoreCase("RETRY")) {
					startSectionStr = "";
					endSectionStr = "XXXXXXX";
					searchSectionStr = "RETRY=";
				} else {
					// An unknown key stops processing of all remaining keys, and map order is not
					// defined.
					break;
				}

				// search the section index
				changeIndex = -1;
				changeEndIndex = -1;

				// The last element is never taken as a start section, because the change begins at
				// the element after it.
				for (k = 0; k < (tgts.length - 1); k++) {
					if (tgts[k].startsWith(startSectionStr)) {
						changeIndex = k + 1;
						break;
					}
				}

				// if section not found then stop
				if (changeIndex == -1) {
					// A missing section also stops the remaining keys, not just this one.
					break;
				}

				// find the end section
				for (k = changeIndex; k < (tgts.length - 1); k++) {
					if (tgts[k].startsWith(endSectionStr)) {
						changeEndIndex = k - 1;
						break;
					}
				}

				if (changeEndIndex == -1) {
					changeEndIndex = tgts.length - 1;
				}

				// loop to correct section
				for (k = changeIndex; k <= changeEndIndex; k++) {
					if (tgts[k].startsWith(searchSectionStr)) {
						tgts[k] = searchSectionStr + value;
					}
				}
			}
		}

		rtn = StringUtils.join(tgts, ",");

		return rtn;
	}

	/**
	 * Sends the data using the {@link Q1CommandEx}
	 *
	 * @param command The command that should be sent. Must be a {@link Q1CommandEx}.
	 * @return The response object
	 */
	public Object send(Object command) {
		myCurrentCommand = null;
		Object rtn = null;
		myError = null;

		if (null == myWrapper) {
			handleExceptions(new IllegalStateException("Q1Wrapper not yet created"));
			return null;
		}

		if (!isConnected()) {
			handleExceptions(new IllegalStateException("Connection to the NE does not exists."));
			return null;
		}

		// The keep-alive poll checks this flag to avoid sending while a command is in progress.
		myIAmSending= true;
		if (command instanceof Q1CommandEx) {
			myCurrentCommand = (Q1CommandEx) command;
			myCurrentCommand.setQ1StackEx(this);
			rtn = myCurrentCommand.send(myWrapper);
			if (myCurrentCommand.myError != null) {
				// The command's error is copied as it is, and tagged with this component only when
				// it is a PException.
				setError(myCurrentCommand.myError);
				if (myError instanceof PException) {
					((PException) myError).setSourceComponent(COMPONENT_NAME);
				}
			}
		} else {
			myIAmSending= false;
			logError("Unsupported operation", "Unsupported operation: " + command);
			handleExceptions(new UnsupportedOperationException("Command not supported by Q1 stack."));
		}
		myIAmSending= false;
		return rtn;
	}

	/**
	 * Cancels the current ongoing command through the {@link Q1CommandEx}
	 *
	 * @return boolean value to check that the cancel happened
	 */
	public boolean cancel() {
		Q1CommandEx local;
		synchronized (this) {
			if (null == myCurrentCommand) {
				return false;
			}
			local = myCurrentCommand;
		}
		logDebug("Cancelling", local.toString());
		final Q1CommandEx currentCmd = local;
		// Cancelling runs on its own thread, because sending the cancel command can block for up
		// to its timeout.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				currentCmd.cancel();
			}
		}, "cancel");
		thread.start();
		return true;
	}

	/**
	 * Returns whether or not connection to an NE has been
	 * established successfully.
	 *
	 * @return true if connected. false otherwise.
	 */
	public boolean isConnected() {
		boolean rtn = false;
		// Connection state depends only on myConnectionInfo being set; a lost link is reported
		// separately by isConnectionLost.
		if (null != myConnectionInfo) { rtn = true; }
		return rtn;
	}

	/**
	 * Set the notification listener, which will get the notifications emitted by the NE.
	 *
	 * @param listener The notification listener that wishes to get notified about the NE originated events.
	 * @see #notifyEvent(Object)
	 */
	public void setNotificationListener(NotificationListener listener) {
		this.myNotificationListener = listener;
	}

	/**
	 * Invoked by the libraries internal implementation when a new notification is received. This method should get called only during event delivery to the registered listeners. At this stage the
	 * communication engine knows what the object is passed as parameter to this method. It is the responsibility of the communication engine to deliver the event to the registered listeners.
	 *
	 * @param event
	 *            The notification received from the NE.
	 * @see #setNotificationListener(NotificationListener listener) for a case when event should be delivered to the registered listeners.
	 */
	public void notifyEvent(Object event) {
		if ((null != event) && (null != myNotificationListener)) {
			logDebug("Notification received", event.toString());
			try {
				myNotificationListener.notificationReceived(event);
			} catch (Throwable e) {
				logError("Could not forward notification.", "Listener failed.\n" + e);
			}
		}
	}

	/**
	 * Set the progress listener implementation. Not needed, as Q1 stack do not support progress notifications.
	 *
	 * @param listener
	 *            The listener interested with the progress messages
	 */
	public void setStackProgressListener(StackProgressListener listener) {
	}

	/**
	 * Configure the communication stack with a specified configuration data. Not needed, as Q1 stack have no runtime configuration to be done.
	 *
	 * @param obj
	 *            Type and meaning depends on the communication engine.
	 * @return Object Type and meaning depends on the communication engine.
	 */
	public Object setConfiguration(Object obj) {
		return null;
	}

	/**
	 * Get communication stack configuration data as an object. Not needed, as Q1 stack have no runtime configuration to be done.
	 *
	 * @param obj Type and meaning depends on the communication engine.
	 * @return Object Type and meaning depends on the communication engine.
	 */
	public Object getConfiguration(Object obj) {
		return null;
	}

	/**
	 * Gets the error that occurred during last operation. Can be used to gain more information about what went wrong.
	 *
	 * @return The error, null if none
	 */
	public Throwable getError() {
		return myError;
	}

	/**
	 * Adds a frontend number and a corresponding destination node number to this stack.
	 *
	 * @param fe
	 *            The number of the frontend
	 * @param sdn
	 *            The destination node number
	 */
	public void addFeAndSDN(int fe, String sdn) {
		// Every SDN maps to its FE number, but the reverse table holds only near-end SDNs, so a
		// far-end SDN cannot be looked up by FE.
		feLookUp.put(sdn, new Integer(fe));
		// Don't insert far end sdn's to lookup, it only contains near end sdns.
		if (!CommonSdns.isFarEndSdn(sdn)) {
			sdnLookUp.put(new Integer(fe), sdn);
		}
	}

	/**
	 * Queries the frontend number based on the destination node number.
	 *
	 * @param address Destination node number
	 * @return Frontend number or -1 if not found
	 */
	public int getFeBySDN(String address) {
		int rtn = -1;
		Integer integer = feLookUp.get(address);

		if (integer != null) {
			rtn = integer.intValue();
		}

		return rtn;
	}

	/**
	 * Queries the destination node number based on the frontend number.
	 *
	 * @param fe
	 *            Frontend number
	 * @return Destination node number or null if not found
	 */
	public String getSdnByFe(int fe) {
		return sdnLookUp.get(new Integer(fe));
	}

	/**
	 * Clears the destination node number table.
	 */
	public void clearSDNLookup() {
		feLookUp.clear();
		sdnLookUp.clear();
	}

	/**
	 * Adds an item to the cache.
	 *
	 * @param key
	 *            Item identifier
	 * @param item
	 *            Object itself
	 */
	public void addCacheItem(String key, String item) {
		myCache.put(key, item);
	}

	/**
	 * Queries the item in the cache.
	 *
	 * @param key
	 *            Item identifier
	 * @return Cached object
	 */
	public String getCacheItem(String key) {
		return myCache.get(key);
	}

	/**
	 * Removes an item from the cache.
	 *
	 * @param key
	 *            Item identifier
	 * @return Cached object
	 */
	public String removeCacheItem(String key) {
		return myCache.remove(key);
	}

	/**
	 * Logs a debug message.
	 *
	 * @param message
	 *            What was done
	 * @param details
	 *            Additional details
	 */
	void logDebug(String message, String details) {
		logger.debug(message + details);
	}

	/**
	 * Logs an error message.
	 *
	 * @param message
	 *            Short description of the error
	 * @param details
	 *            Detailed description of the error
	 */
	void logError(String message, String details) {
		logger.error(message + details);
	}

	/**
	 * The channel number which is used for data transfer during NE software download.
	 *
	 * @return Logical channel number
	 */
	public final int getSwDownloadChannelNumber() {
		return swDownloadChannelNumber;
	}

	/**
	 * Sets the logical channel number used for data transfer during NE software download. The default value is 9.
	 *
	 * @param swDownloadChannelNumber
	 *            Logical channel number to be used for software download.
	 */
	public final void setSwDownloadChannelNumber(int swDownloadChannelNumber) {
		this.swDownloadChannelNumber = swDownloadChannelNumber;
	}

	/**
	 * Handle a ConnectionLostException - notify listeners
	 */
	private synchronized void handleConnectionLostException() {
		// The connection-lost notification is sent only once, until connect or destroy resets the
		// flag.
		if (!isConnectionLost()) {
			myIsConnectionLost = true;
			if (null != myNotificationListener) {
				// notify about the connection being lost
				myNotificationListener.notificationReceived(new ConnectionLostException("Q1StackEx.ConnectionLost_Text", 2, COMPONENT_NAME));
			}
		}
	}

	/**
	 * Handles the exceptions.
	 *
	 * @param exception
	 *            Exception to be handled
	 */
	private synchronized void handleExceptions(Throwable exception) {
		List<String> replacements = new ArrayList<String>();

		// check error type
		if (exception instanceof Q1Exception) {
			// use failure info from the Q1Exception for more accurate problem description
			replacements.add(((Q1Exception) exception).getFailureInfo());
			// The original stack trace is copied onto the wrapping PException so the origin stays
			// visible in logs.
			setError(new PException("Q1StackEx.GCSError_Text", 2, replacements, COMPONENT_NAME));
			myError.setStackTrace(exception.getStackTrace());
		} else {
			replacements.add(exception.getLocalizedMessage());
			setError(new PException("Q1StackEx.StackError_Text", 2, replacements, COMPONENT_NAME));
			myError.setStackTrace(exception.getStackTrace());
		}
	}

	/**
	 * Sets the stack error.
	 *
	 * @param err
	 *            Throwable exception.
	 */
	synchronized void setError(Throwable err) {
		myError = err;
	}

	// random eight character key for the session
	private static String generateSessionKey() {
	    final String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
	    SecureRandom random = new SecureRandom();
	    StringBuilder key = new StringBuilder(8);
	    for (int n = 0; n < 8; n++) {
	        // 36 symbols over 8 positions give 36^8 possible keys.
	        key.append(chars.charAt(random.nextInt(chars.length())));
	    }
	    return key.toString();
	}
	
	// session id taken from the current time
	private static long generateSessionId() {
	    return System.currentTimeMillis();
	}
}

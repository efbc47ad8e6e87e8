/*
 * Implements the BTS connection and plugin service for a snapshot, where no live BTS traffic
 * happens. Send and receive methods only log and return fixed values, scenario and notification
 * methods do nothing, and status queries return constants. start() must run first, because it
 * creates the logger and both listener vectors and loads saved time state from a file under the
 * base URL. connect() spawns a ConnectTask that flags the connection up and waits until the flag
 * is cleared; the task and this class share btsConnected. Connection listeners are copied under
 * the object lock before they are notified.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BTSConnection,Service {

	public SnapshotBTSConnectionImpl(){}
	public SnapshotBTSConnectionImpl(TimeZoneListener changeListenerObject)
	{
		this();
		timeZoneListener = changeListenerObject;
	}

	@Override
	public int getBTSId(){
		return btsId;
	}

	/**
	 * Package-visible so ConnectTask can set and clear it; isBTSConnected() reads it.
	 */
	boolean btsConnected = false;
	private int btsId = -1;
	private int sessionId = -1;
	private Vector connectionInfoListeners = new Vector();
	/**
	 * Reset to 0 each time listeners are told the connection is up.
	 */
	private long timeOffset;
	private long timeDiff1900Century;
	/**
	 * Starts true, is set false by notifyListenersConnected(), and is overwritten by the second
	 * line of the saved state file.
	 */
	boolean timeOffsetSet = true;
	TimeZoneListener timeZoneListener;
	Logger logger;
	TimeZone timeZone;




	/**
	 * Loads the state of the connection into memory. It mainly
	 * restores the timediff1900century.<br />
	 */
	private void loadState() {
		// The path is the base URL's file part, a separator, strings[7], a separator, then
		// strings[6] and strings[8]. The file holds three lines read in order: a long, a boolean
		// and a time zone ID.
		String filePath = MasterContext.getBaseUrl().getFile() + MasterContext.fileSeparator + strings[7]
				+ MasterContext.fileSeparator + strings[6] + strings[8];
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));
			// A bad or missing first line throws NumberFormatException before any field is
			// assigned. Boolean.valueOf gives false for anything but "true" in any case, and an
			// unknown zone ID yields GMT.
			timeDiff1900Century = Long.parseLong(reader.readLine());
			timeOffsetSet = Boolean.valueOf(reader.readLine()).booleanValue();
			timeZone = TimeZone.getTimeZone(reader.readLine());
		} catch (java.io.FileNotFoundException e) {
			logger.debug(strings[9]);
			// No saved file means no saved state, so the century difference restarts at 0 while
			// timeOffsetSet and timeZone keep their values.
			timeDiff1900Century = 0;
		} catch (NumberFormatException nfe) {
			logger.error(strings[5], nfe);
		} catch (Exception e) {
			logger.error(strings[4], e);
		} finally {
			if (reader != null) {
				// Close errors are ignored because the fields have already been read by this
				// point.
				try {
					reader.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/** Starts the listenerTask. */
	final void startListenerTask() {
		SnapshotBTSConnectionImpl$ListenerTask listenerTask = new SnapshotBTSConnectionImpl$ListenerTask(this);
		listenerTask.start();
	}

	/**
	 * Notifies all the connectionInfoListeners that the connection is down and no more data can be
	 * sent on it.
	 */
	final void notifyListenersDisconnected() {
		Vector tempVector;
		int i=0;
		int numberOfLoops;
		// Listeners are called on a copy taken under the lock, so a callback that adds or removes
		// listeners does not shift the loop's indices.
		synchronized (this) {
			tempVector = (Vector)connectionInfoListeners.clone();
		}
		numberOfLoops = tempVector.size();
		if(numberOfLoops == 0){
			return;
		}
		for (i=0;i<numberOfLoops;i=i+1){
			((ConnectionInfoListener) tempVector.elementAt(i)).btsDisconnected();
		}
	}

	/**
	 * Notifies all the connectionInfoListeners that the connection is now up and that it's possible no
	 * send and receive messages on it.
	 */
	final void notifyListenersConnected() {
		Vector tempVector;
		int i;
		int numberOfLoops;
		// Reset before notifying, so a listener that reads the offset during btsConnected() sees 0
		// and not-set.
		timeOffsetSet = false;
		timeOffset = 0;
		synchronized (this) {
			tempVector = (Vector)connectionInfoListeners.clone();
		}
		for (i=0,numberOfLoops=tempVector.size();i<numberOfLoops;i=i+1){
			((ConnectionInfoListener) tempVector.elementAt(i)).btsConnected();
		}
	}
	/** Listeners notified of the result of the handshake. */
	    private Vector handShakeListeners;

	    /**
	     * Checks the NE versions received from the BTS (server) in the HandShake and notifies
	     * the handshake listeners of the result.
	     *
	     * @param versionInfo
	     *            The descriptor of the NE [SERVER] information.
	     */
	    final void applyParameters(ConnectionDescriptor versionInfo) {
	        int serverMajor = -1;
	        int clientMajor = -1;
	        int serverMinor = -1;
	        int clientMinor = -1;
	        boolean parseFailed = false;
	        try {
	            // Any NumberFormatException sets parseFailed and leaves the values not yet parsed
	            // at -1.
	            serverMajor = Integer.parseInt(versionInfo.getMajorVersion());
	            clientMajor = Integer.parseInt("");
	            serverMinor = Integer.parseInt(versionInfo.getMinorVersion());
	            clientMinor = Integer.parseInt("");
	        } catch (NumberFormatException nfe) {
	            parseFailed = true;
	        }

	/* Notify to the listeners. */
	        for (int i = 0; i < handShakeListeners.size(); i++) {
	            HandShakeListener listener = (HandShakeListener)handShakeListeners.elementAt(i);
	            if(!versionInfo.isComplete()){

	                listener.handShakeFailed(2);
	            }else{

	                if (parseFailed) {
	                    // Client failed to parse the version numbers received
	                    listener.handShakeFailed(1);
	                } else if (serverMajor != clientMajor) {
	                    listener.majorVersionMismatch(serverMajor, clientMajor);
	                } else if (serverMinor != clientMinor) {
	                    listener.minorVersionMismatch(serverMinor, clientMinor);
	                }
	            }

	    listener.handShakeCompleted(versionInfo.isValid());


	        }

	    }

	@Override
	public void destroy() {

	}

    /**
     * Sets the ID of this BTS.
     *
     * @param value
     *            the BTS id
     */
    @Override
    public void setBTSId(int value) {
	btsId = value;

    }
    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.connection.BTSConnection#setSessionId(int)
     */
    @Override
    public void setSessionId(int sessionId) {
	this.sessionId = sessionId;

    }

    /**
     * Gets the <tt>sessionId</tt> of this connection.
     *
     * @return -1 if no session id has been set, the session id otherwise.
     */
    @Override
    public int getSessionId() {
	return sessionId;
    }

    /**
     * Adds a <tt>HandShakeListener</tt> to this connection.
     *
     * @param listener
     *            The listener to add
     */
    @Override
    public final void addHandShakeListener(HandShakeListener listener) {
        // Null and duplicates are skipped. The vector exists only after start() has run.
        if (!handShakeListeners.contains(listener) && listener != null) {
            /* Add the listener to the collection of handshake listeners. */
            handShakeListeners.addElement(listener);

        }
    }

    /**
     * Removes a <tt>HandShakeListener</tt> from this connection.
     *
     * @param listener
     *            The listener to remove
     */
    @Override
    public final void removeHandShakeListener(HandShakeListener listener) {
        if (handShakeListeners.contains(listener) && listener != null) {
            handShakeListeners.removeElement(listener);
        }
    }



	@Override
	public final long getTimeOffset(){
		return timeOffset;
	}


	@Override
	public final long getTimeDiff1900Century(){
		return timeDiff1900Century;
	}


	@Override
	public final boolean isTimeOffsetSet(){
		return timeOffsetSet;
	}


	@Override
	public boolean sendToBTS(BaseMessage aMsg){
		// Nothing is sent; the call only logs the message's class and reports success.
		logger.error(strings[1]+aMsg.getClass());
		return true;
	}

	@Override
	public BaseMessage receiveFromBTS(int i){
		// Always logs and returns null, whatever the argument.
		logger.error(strings[2]);
		return null;
	}

	@Override
	public BaseMessage receiveFromBTS(int i ,long waitTime){
		logger.error(strings[3]);
		return null;
	}

	@Override
	public 	void addMessageFactory(MessageFactory msgFactory){
	}

	@Override
	public 	int createScenario(){
		return 0;
	}
	@Override
	public 	void createScenario(int scenarioID){
	}

	@Override
	public 	int createScenario(boolean flag){
		return 0;
	}
	@Override
	public 	void createScenario(int scenarioID, boolean flag){
	}
	@Override
	public 	void deleteScenario(int scenarioID){
	}

	@Override
	public void disconnect (){
		// Clears the flag and wakes one thread waiting on this connection's monitor.
		synchronized (this){
			btsConnected = false;
			this.notify();
		}
	}
/*
 * hint to make the connection implementation delete the temporary files (eg. file transfers).
 */
	@Override
	public	void deleteTempFiles(long timeout){
		// Timeouts below 1, including 0 and negatives, become 4000 before the call is passed to
		// the file-transfer manager singleton.
		if(timeout<1){
			FileTransferManager.getInstance().deleteTempFiles(4000);
		}else{
			FileTransferManager.getInstance().deleteTempFiles(timeout);
		}
	}

	/*
	 * Does nothing for a snapshot connection.
	 */
	public void setAuthEnableBlockOn() {
	}

	/*
	 * Does nothing for a snapshot connection.
	 */
	public void setAuthEnableBlockOff() {
	}


	@Override
	public void reEstablishConnection() {
		// Only re-announces the connection to listeners; it neither starts a task nor sets
		// btsConnected.
		notifyListenersConnected();
	}

	@Override
	public void subscribeNotification(Notification notification) {

	}

	@Override
	public void unsubscribeNotification(Notification notification){

	}

	@Override
	public final boolean isBTSConnected(){
		return btsConnected;
	}

	@Override
	public String getLocalIPAddress() {
		return strings[0];
	}

	@Override
	public void interruptScenario(int id) {
	}

	@Override
	public Scenario getScenario(int id) {
		// Each call returns a new Scenario built from 0 and false, ignoring the id.
		return new Scenario(0,false);
	}

	@Override
	public void connect(String connectionName, int destinationBTSId){
		// Both arguments are ignored, and each call starts a new ConnectTask thread.
		SnapshotBTSConnectionImpl$ConnectTask connectTask = new SnapshotBTSConnectionImpl$ConnectTask(this);
		connectTask.start();
	}

	@Override
	public void addConnectionInfoListener(ConnectionInfoListener listener){
		// A new listener is told the current state at once instead of waiting for the next change;
		// null and duplicates are skipped.
		if (!connectionInfoListeners.contains(listener ) && listener != null) {
			connectionInfoListeners.addElement(listener );
			if(isBTSConnected()){
				listener.btsConnected();
			}else{
				listener.btsDisconnected();
			}
		}
	}

	@Override
	public void removeConnectionInfoListener(ConnectionInfoListener listener){
		// Null or unknown listeners are ignored.
		if (listener != null) {
			if (connectionInfoListeners.contains(listener )) {
				connectionInfoListeners.removeElement(listener );
			}
		}
	}

	public void endSession() {
	}
	@Override
	public void addTimeZoneChangeListener(TimeZoneListener changeListenerObject)
	{
		// Replaces any listener set earlier, including the one given to the constructor.
		timeZoneListener = changeListenerObject;
	}

	public void start() {
		// The logger must exist before loadState(), which logs through it. Replacing the vectors
		// drops any listeners added before start().
		logger = Logger.getLogger(this.getClass());
		connectionInfoListeners = new Vector();
		handShakeListeners = new Vector();
		loadState();
	}

	public void stop() {
	}

	@Override
	public FileTransferFactory getFileTransferFactory() {
		// No file transfer factory is offered, so callers get null.
		return null;
	}

	@Override
	public boolean isNtpTimeExpected() {
		return true;
	}

	@Override
	public boolean isSecureConnection() {
		return true;
	}

	@Override
	public void setWriteAccess(boolean writeAccess) {
	}

	@Override
	public boolean hasWriteAccess() {
		return true;
	}

	@Override
	public void clearPreviousResponse(int id) {
	}

	private static final String[] strings;
	/* Decodes the string table of this class. */
	static {
        // Same XOR scheme as ConnectTask's table but with five different keys. strings[0] is
        // returned as the local IP address, and the other indices feed log messages and the state
        // file path.
        String[] ss = new String[10];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] cs = encoded[index].toCharArray();
            int length = cs.length;
            int position = 0;
            do {
                char c = cs[position];
                char key;
                switch (position % 5) {
                case 0:
                    key = '\022';
                    break;
                case 1:
                    key = '@';
                    break;
                case 2:
                    key = '\"';
                    break;
                case 3:
                    key = 'I';
                    break;
                default:
                    key = '\020';
                    break;
                }
                cs[position] = (char) (c ^ key);
                position++;
            } while (position < length);
            ss[index] = new String(cs).intern();
        }
        strings = ss;
    }





}

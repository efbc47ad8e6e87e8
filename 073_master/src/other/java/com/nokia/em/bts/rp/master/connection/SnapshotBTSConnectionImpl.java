/*
 * Implements BtsConnection and Service without a live link. connect() only starts a ConnectThread,
 * and the send and receive calls log an error and return fixed values. start() must run before
 * use, because it creates the logger and both listener vectors and loads a saved time state
 * (century difference, offset flag and time zone) from a file under the base location. Background
 * tasks in this package share btsConnected, timeOffsetSet, timeZone and timeZoneChangeListener.
 * Connection notifications copy the listener vector under this object's lock and call the
 * listeners without holding it.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.TempFileManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BtsConnection, Service {
	
	private int btsId;
	private int sessionId;
	
	@Override
	public int getBTSId() {
		return btsId;
	}
	
	/**
	 * Package-visible flag written by ConnectThread and disconnect(); isBTSConnected() and
	 * ConnectThread's wait loop read it.
	 */
	boolean btsConnected = false;
		
	/**
	 * -1 marks btsId and sessionId as unset until their setters run.
	 */
	public SnapshotBTSConnectionImpl() {
		btsId = -1;
		sessionId = -1;
	}

	public SnapshotBTSConnectionImpl(TimeZoneChangeListener timeZoneChangeListener) {
		this();
		this.timeZoneChangeListener = timeZoneChangeListener;
	}

	@Override
	public void destroy() {
	}

	@Override
	public void setBTSId(int id) {
		btsId = id;
	}

	@Override
	public void setSessionId(int id) {
		sessionId = id;
	}

	@Override
	public int getSessionId() {
		return sessionId;
	}

	@Override
	public int createScenario() {
		return 0;
	}

	@Override
	public int createScenario(boolean bSyncronizedClock) {
		return 0;
	}

	@Override
	public void createScenario(int id) {
		
	}

	@Override
	public void createScenario(int id, boolean bSyncronizedClock) {
		
	}

	@Override
	public void clearPreviousResponse(int id){
		
	}

	@Override
	public PendingRequest getScenario(int id) {
		// A fresh PendingRequest comes back on every call whatever the id, since no scenarios are
		// stored.
		PendingRequest request;
		request = new PendingRequest(0, false);
		return request;
	}

	@Override
	public void disconnect() {
		// ConnectThread waits on this object's monitor. Setting the flag before notify() lets its
		// loop exit, and notify() wakes a single waiter.
		synchronized (this) 
		{
			btsConnected = false;
			this.notify();
		}
	}

	@Override
	public boolean sendToBTS(Message request) {
		logger.error(lookupStrings[1] + request.getClass());
		return true;
	}

	/**
	 * Created only in start(), so start() must run before listeners are added or removed.
	 */
	private Vector<HandShakeListener> handShakeListeners;
	
	@Override
	public final void addHandShakeListener(HandShakeListener listener) {
		// Null and duplicate listeners are ignored, so each listener appears at most once and is
		// called once per handshake.
		if (handShakeListeners.contains(listener) || listener == null) {
			return;
		}
		handShakeListeners.addElement(listener);
	}
	
	@Override
	public final void removeHandShakeListener(HandShakeListener listener) {
		if (!handShakeListeners.contains(listener) || listener == null) {
			return;
		}
		handShakeListeners.removeElement(listener);
	}

	@Override
	public Message receiveFromBTS(int id) {
		logger.error(lookupStrings[2]);
		return null;
	}

	@Override
	public Message receiveFromBTS(int id, long timeoutInMiliseconds) {
		logger.error(lookupStrings[3]);
		return null;
	}

	@Override
	public void interruptScenario(int id) {
		// Do nothing
	}

	@Override
	public long getTimeDiff1900Century() {
		return timeDiff1900Century;
	}
	
	/** 
	 * Returns the stored time offset; it is reset to zero when the BTS connects.
	 */
	@Override
	public final long getTimeOffset()
	{
		return timeOffset;
	}
		
	/** 
	 * @return True if time offset has been established, otherwise false. 
	 */
	@Override
	public final boolean isTimeOffsetSet() {
		return timeOffsetSet;
	}

	/**
	 * start() replaces this vector with a new one, so listeners added before start() are dropped.
	 */
	private Vector connectionInfoListeners = new Vector();

	private long timeOffset;
	private long timeDiff1900Century;
	/**
	 * loadState() can overwrite this from the saved file, and notifyBtsConnected() clears it.
	 * TimeSyncThread reads it to choose between timeChanged(0) and timeOffsetNotSet().
	 */
	boolean timeOffsetSet = true;
	TimeZoneChangeListener timeZoneChangeListener;
	Logger logger;
	TimeZone timeZone;
	
	@Override
	public FileTransferFactory getFileTransferFactory() {
		return null;
	}

	@Override
	public void subscribeNotification(NotificationListener listener) 
	{
		// This functionality is not implemented in snapshot connection
	}

	
	@Override
	public void unsubscribeNotification(NotificationListener listener) 
	{
		// This functionality is not implemented in snapshot connection
	}

	@Override
	public final boolean isBTSConnected() 
	{
		return btsConnected;
	}

	@Override
	public String getLocalIPAddress() {
		return lookupStrings[0];
	}

	/*
	 * Start connect thread
	 */
	@Override
	public void connect(String resFilePath, int timeout) {
		new ConnectThread(this).start();
	}

	/**
	 * Delete temp files generated during file transfer successfully
	 * after wait time specified. A wait time below one falls back to 4000.
	 */
	@Override
	public void deleteTempFiles(long deletionWaitTime) {
		// Zero and negative waits fall back to 4000. For example, deleteTempFiles(0) uses 4000 and
		// deleteTempFiles(2500) uses 2500.
		if (deletionWaitTime < 1L) {
			TempFileManager.getInstance().deleteTempFiles(4000L);
		} else {
			TempFileManager.getInstance().deleteTempFiles(deletionWaitTime);
		}
	}

	@Override
	public void addConnectionInfoListener(ConnectionEventSink connInfoListener) 
	{
		// Null and duplicate listeners are ignored. A newly added listener is told the current
		// state at once: btsConnected() while the flag is true, otherwise connectionLost().
		if(!connectionInfoListeners.contains(connInfoListener) 
				&& connInfoListener != null) 
		{
			connectionInfoListeners.addElement(connInfoListener);

			if(isBTSConnected()) 
			{
				connInfoListener.btsConnected();
			}
			else 
			{
				connInfoListener.connectionLost();
			}
		}
	}
	@Override
	public void removeConnectionInfoListener(ConnectionEventSink connInfoListener) {
		if(connInfoListener != null) 
		{
			if(connectionInfoListeners.contains(connInfoListener)) 
			{
				connectionInfoListeners.removeElement(connInfoListener);
			}
		}
	}
	
	public void setAuthEnableBlockOn() {
		
	}

	public void setAuthEnableBlockOff() {
		
	}

	public void endSession(ConnectionEventSink BTSMWConnection) {
	}
	
	/**
	 * Called by HandShakeThread before the handshake and connected notifications; TimeSyncThread
	 * reports the time state after its own delay.
	 */
	void startTimeSyncThread() {
		(new TimeSyncThread(this)).start();
	}	

	@Override
	public void setWriteAccess(boolean flag) {
		
	}
	
	@Override
	public boolean hasWriteAccess() {
		return true;
	}
	
	@Override
	public void reEstablishConnection() 
	{
		// Only notifies listeners again. It also resets timeOffsetSet and timeOffset through
		// notifyBtsConnected(), but it leaves btsConnected unchanged.
		notifyBtsConnected();
	}

	@Override
	public boolean isNtpTimeExpected() 
	{
		return true;
	}

	@Override
	public void addMessageFactory(MessageHandler messageFactory) {

	}

	@Override
	public boolean isSecureConnection() {
		return true;
	}

	@Override
	public void addTimeZoneChangeListener(TimeZoneChangeListener timeZoneChangeListener) {
		this.timeZoneChangeListener = timeZoneChangeListener; 
	}

	private void loadState() 
	{
		// The path is the base location, a separator, entry 9, a separator, then entries 8 and 5
		// joined together.
		String filePath = MasterContext.getBaseLocation().getFile() + MasterContext.SEPARATOR + lookupStrings[9]
				+ MasterContext.SEPARATOR + lookupStrings[8] + lookupStrings[5];

		BufferedReader br = null;
		try 
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					new File(filePath))));
			// Three lines are read in order: a long for timeDiff1900Century, a boolean for
			// timeOffsetSet (any text other than "true", ignoring case, gives false), and a time
			// zone ID. A missing first line makes Long.parseLong throw NumberFormatException.
			timeDiff1900Century = Long.parseLong(br.readLine());
			timeOffsetSet = Boolean.valueOf(br.readLine()).booleanValue();
			timeZone = TimeZone.getTimeZone(br.readLine());
		} catch (FileNotFoundException e) {
			// A missing file resets only the century difference to 0; timeOffsetSet and timeZone
			// keep their current values.
			logger.debug(lookupStrings[6]);
			timeDiff1900Century = 0L;
		} catch (NumberFormatException e) {
			// A bad number stops reading before the later lines, so timeOffsetSet and timeZone
			// keep their current values.
			logger.error(lookupStrings[7],e);
		} catch (Exception e) {
			logger.error(lookupStrings[4],e);
		} finally {
			if (br != null) {

				try {
					br.close();
				} catch (IOException ex) {
					// Ignore
				}
			}
		}
	}

	
	public void start() 
	{
		// The logger must exist before loadState() runs, because loadState() logs its failures.
		logger = Logger.getLogger(this.getClass());
		
		// Fresh vectors discard any listeners registered before start().
		connectionInfoListeners = new Vector();
		handShakeListeners = new Vector();
		
		loadState();
	}
	
	public void stop() 
	{
		
	}
	
	void notifyConnectionLost() 
	{
		Vector listenerList;
		synchronized(this) 
		{
			// The loop works on a copy taken under the lock, so listeners added or removed during
			// a callback take effect at the next notification.
			listenerList = (Vector)connectionInfoListeners.clone();
		}
		
		int size = listenerList.size();

		if (size == 0) 
		{
			return;
		}

		for (int i=0; i<size; i++) 
		{
			ConnectionEventSink el = (ConnectionEventSink)listenerList.elementAt(i); 
			el.connectionLost();
		}
			
	}

	void notifyBtsConnected() 
	{
		
		// Resetting these on each connect makes isTimeOffsetSet() false and getTimeOffset() 0. A
		// TimeSyncThread that reads the flag afterwards therefore reports timeOffsetNotSet(),
		// unless loadState() runs again in between.
		timeOffsetSet = false; 
		timeOffset = 0;
		
		Vector listenerList;
		
		synchronized(this) 
		{
			listenerList = (Vector)connectionInfoListeners.clone();
		}
		int size = listenerList.size();

		for (int i=0; i<size; i++) 
		{
			ConnectionEventSink el = (ConnectionEventSink)listenerList.elementAt(i); 
			el.btsConnected();
		}
	}

	void notifyHandShake(ConnectionInfo info) 
	{
		// The -1 defaults remain for any value that is not parsed. A parse failure sets
		// nodeTypeFound, which then leads to handShakeFailed(1).
		int nodeType = -1;
		int currentNodeType = -1;
		int btsState = -1;
		int currentBTSState = -1;
		boolean nodeTypeFound = false;

		try {
			nodeType = Integer.parseInt(info.getLabel());
			currentNodeType = Integer.parseInt("");
			btsState = Integer.parseInt(info.getDescription());
			currentBTSState = Integer.parseInt("");
		} 
		catch (NumberFormatException e) 
		{
			nodeTypeFound = true;
			//use default values
		}

		// Unlike the other notify methods, this iterates the live vector rather than a copy. Each
		// listener gets at most one outcome, checked in this order: incomplete info gives
		// handShakeFailed(2), a parse failure gives handShakeFailed(1), and a changed state calls
		// nodeTypeChanged if the node type also differs, otherwise btsStateChanged. If only the
		// node type differs, nodeTypeChanged is called. For example, node type 3 against 5 with
		// state 1 against 2 calls only nodeTypeChanged(3,5). activeStateReceived is called in
		// every case, even after a failure.
		for (int i = 0; i < handShakeListeners.size(); i++) 
		{
			HandShakeListener listener = (HandShakeListener) handShakeListeners.elementAt(i);

			if (!info.isComplete()) 
			{
				// 2: handshake information is incomplete
				listener.handShakeFailed(2);
			}
			else if (nodeTypeFound)
			{
				// 1: values could not be parsed
				listener.handShakeFailed(1);
			}
			else if (btsState != currentBTSState)
			{
				if (nodeType != currentNodeType)
				{	
					listener.nodeTypeChanged(nodeType,currentNodeType);
				}
				else
				{
					listener.btsStateChanged(btsState,currentBTSState);
				}
			}
			else if(nodeType != currentNodeType)
			{
				listener.nodeTypeChanged(nodeType,currentNodeType);
			}
			
			listener.activeStateReceived(info.isActive());
		}

	}
	
	
	@Override
	public void deleteScenario(int id) 
	{
		// Do nothing
	}

	/**
	 * Holds the log messages and path parts at indices 0 to 9; the static block below fills it
	 * once.
	 */
	private static final String[] lookupStrings;
	// Decodes the string table; each character is XORed with a key cycling over five values
	static {
		// State -1 fills slot 0, each later state fills the next slot, and state 8 fills slot 9
		// and publishes the array.
		String[] strings = new String[10];
		String[] decryptedStrings = strings;
		int slot = 0;
		String encryptedString = "";
		int state = -1;
		decode:
		while (true) 
		{
			int current = state;
			char[] chars = encryptedString.toCharArray();
			int len = chars.length;
			int index = 0;
			boolean checkEnd = len > 1;
			while (true) 
			{
				if (!checkEnd) 
				{
					char ch = chars[index];
					int xorMask;
					switch (index % 5) {
					case 0:
						xorMask = 8;
						break;
					case 1:
						xorMask = 18;
						break;
					case 2:
						xorMask = 72;
						break;
					case 3:
						xorMask = 57;
						break;
					default:
						xorMask = 100;
						break;
					}
					chars[index] = (char) (ch ^ xorMask);
					index++;
					checkEnd = true;
					continue;
				}
				if (len <= index) 
				{
					String decryptedString = new String(chars).intern();
					switch (current) {
					case 0:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 2;
						encryptedString = "";
						state = 1;
						continue decode;
					case 1:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 3;
						encryptedString = "";
						state = 2;
						continue decode;
					case 2:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 4;
						encryptedString = "";
						state = 3;
						continue decode;
					case 3:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 5;
						encryptedString = "";
						state = 4;
						continue decode;
					case 4:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 6;
						encryptedString = "";
						state = 5;
						continue decode;
					case 5:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 7;
						encryptedString = "";
						state = 6;
						continue decode;
					case 6:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 8;
						encryptedString = "";
						state = 7;
						continue decode;
					case 7:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 9;
						encryptedString = "";
						state = 8;
						continue decode;
					case 8:
						decryptedStrings[slot] = decryptedString;
						lookupStrings = strings;
						break decode;
					default:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 1;
						encryptedString = "";
						state = 0;
						continue decode;
					}
				}
				checkEnd = false;
			}
		}
	}

}

/*
 * Provides a connection that keeps session, time and listener state locally instead of exchanging
 * messages: the send and receive methods only log and return fixed results, and most scenario and
 * access methods are empty. start() must run first, because it creates the logger and listener
 * lists and loads time settings from a file. connect() launches a ConnectTask that drives the
 * connected flag. The notify methods pass state changes and handshake results to the registered
 * listeners, iterating over cloned Vectors for connection events.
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BTSConnection, Service {


	/**
	 * Builds the path from the base URL's file part and decoded name parts, then reads three lines
	 * in order: a long for timeDiff1900Century, a boolean for timeOffsetSet and a time zone ID. A
	 * missing file sets the difference to 0. A parse failure is only logged, so fields read before
	 * it keep their new values and later ones keep their old values.
	 */
	private void loadSnapshot() {
		String configFileName = new StringBuilder(
				String.valueOf(MasterContext.getBaseUrl().getFile())).append(MasterContext.fileSeparator).append(_cfg[8]).
			append(MasterContext.fileSeparator).append(_cfg[7]).append(_cfg[6]).toString();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(configFileName))));
			timeDiff1900Century = Long.parseLong(bufferedReader.readLine());
			timeOffsetSet = Boolean.valueOf(bufferedReader.readLine()).booleanValue();
			timeZone = TimeZone.getTimeZone(bufferedReader.readLine());
		} catch (FileNotFoundException fnfe) {
			logger.debug(_cfg[5]);
			timeDiff1900Century = 0;
		} catch (NumberFormatException nfe) {
			logger.error(_cfg[3], nfe);
		} catch (Exception e) {
			logger.error(_cfg[4], e);
		} finally {
			// Errors from close are ignored, so they don't replace the outcome of the read.
			try {
				if(bufferedReader!=null){
					bufferedReader.close();
				}
			} catch (IOException ioe) {
			}
		}
	}

	final void startWorker() {
		new StartupTask(this).start();
	}

	final void notifyListenersDisconnected() {
		// Iterates over a clone, so a listener that adds or removes listeners during its callback
		// doesn't shift the loop's indexes.
		@SuppressWarnings("unchecked")
		final Vector<ConnectionInfoListener> connectionListeners =
			(Vector<ConnectionInfoListener>) connectionInfoListeners.clone();
		final int count = connectionListeners.size();
		if (count == 0)
			return;

		for (int i = 0; i < count; i++) {
			connectionListeners.elementAt(i).btsDisconnected();
		}
	}

	final void notifyListenersConnected() {
		// The offset is reset before listeners run, so they see isTimeOffsetSet() false until it
		// is set again.
		timeOffset = 0;
		timeOffsetSet = false;
		@SuppressWarnings("unchecked")
		final Vector<ConnectionInfoListener> connectionListeners =
				(Vector<ConnectionInfoListener>) connectionInfoListeners.clone();
		final int count = connectionListeners.size();
		for (int i = 0; i < count; i++) {
			connectionListeners.elementAt(i).btsConnected();
		}
	}

	final void notifyHandShake(final ConnectRequest connectRequest) {
		// The slots hold the request's version, the expected version, the request's build and the
		// expected build. Once a parse throws, the slots not yet reached keep -1.
		final int btsConnDir[] = new int[] {-1, -1, -1, -1};
		boolean isInvalidSetup = false;
		try {
			btsConnDir[0] = Integer.parseInt(connectRequest.getVersion());
			btsConnDir[1] = Integer.parseInt("");
			btsConnDir[2] = Integer.parseInt(connectRequest.getBuild());
			btsConnDir[3] = Integer.parseInt("");
		} catch (final NumberFormatException nfe) {
			isInvalidSetup = true;
		}

		// Branches are tried in order: a rejection reports code 2 and a parse failure code 1. With
		// equal builds only a version difference is reported; with different builds a version
		// difference wins over the build one. For example, versions 5 and 5 with builds 10 and 12
		// give buildMismatch(10, 12). Every listener then gets handShakeCompleted.
		for (int i = 0; i < handShakeListeners.size(); i++) {
			final HandShakeListener listener = (HandShakeListener) handShakeListeners.elementAt(i);
			if (!connectRequest.isAccepted()) {
				listener.handShakeFailed(2);
			} else if (isInvalidSetup) {
				listener.handShakeFailed(1);
			} else if (btsConnDir[2] == btsConnDir[3]) {
				if (btsConnDir[0] != btsConnDir[1])
					listener.versionMismatch(btsConnDir[0], btsConnDir[1]);
			} else if (btsConnDir[0] != btsConnDir[1]) {
				listener.versionMismatch(btsConnDir[0], btsConnDir[1]);
			} else {
				listener.buildMismatch(btsConnDir[2], btsConnDir[3]);
			}
			listener.handShakeCompleted(connectRequest.getResult());
		}
	}

	public void destroy() {
	}

	public SnapshotBTSConnectionImpl() {
	}

	public void setBTSId(int btsId) {
		this.btsId = btsId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getSessionId() {
		return sessionId;
	}

	public int getBTSId() {
		return btsId;
	}

	/**
	 * handShakeListeners is created in start(), so this needs start() to have run; duplicates and
	 * null are skipped.
	 */
	public final void addHandShakeListener(final HandShakeListener listener) {
		if (!handShakeListeners.contains(listener) && listener != null)
			handShakeListeners.addElement(listener);
	}


	public final void removeHandShakeListener(final HandShakeListener listener) {
		if (handShakeListeners.contains(listener) && listener != null)
			handShakeListeners.removeElement(listener);
	}

	public final long getTimeOffset() {
		return timeOffset;
	}

	public final long getTimeDiff1900Century() {
		return timeDiff1900Century;
	}


	public final boolean isTimeOffsetSet() {
		return this.timeOffsetSet;
	}


	boolean connected = false;
	private int btsId = -1;
	private int sessionId = -1;
	private Vector connectionInfoListeners = new Vector();
	private long timeOffset;
	private long timeDiff1900Century;
	/**
	 * Starts true, is read from the snapshot file by loadSnapshot, and is reset to false whenever
	 * listeners are told of a connection.
	 */
	boolean timeOffsetSet = true;
	TimeZoneListener timeZoneChangeListener;
	Logger logger;
	TimeZone timeZone;

	private Vector handShakeListeners;


	public SnapshotBTSConnectionImpl(TimeZoneListener timeZoneListener) {
		this();
		this.timeZoneChangeListener = timeZoneListener;
	}

	public boolean sendToBTS(final BaseMessage msg) {
		// Logs the message class and reports success; nothing is sent.
		logger.error(_cfg[2] + msg.getClass());
		return true;
	}

	public BaseMessage receiveFromBTS(final int session) {
		logger.error(_cfg[9]);
		return null;
	}

	public BaseMessage receiveFromBTS(final int session,
			final long timeoutMillis) {
		logger.error(_cfg[1]);
		return null;
	}

	public void addMessageFactory(final MessageDecoder factory) {
		return ;
	}

	public int createScenario() {
		return 0;
	}

	public void createScenario(final int session) {
	}

	public int createScenario(final boolean disableVersionCheck) {
		return 0;
	}

	public void createScenario(final int session,
			final boolean disableVersionCheck) {
	}

	public void deleteScenario(final int session) {
	}

	/**
	 * Clears the flag and wakes one thread waiting on this object's monitor.
	 */
	public void disconnect() {
		synchronized (this) {
			connected = false;
			notify();
		}
	}

	public void deleteTempFiles(final long threshold) {
		// A threshold of 0 or less falls back to 4000, so -5 becomes 4000 while 1 is passed
		// through.
		if (threshold < 1)
			FileTransferManager.getInstance().deleteTempFiles(4000);
		else
			FileTransferManager.getInstance().deleteTempFiles(threshold);
	}

	public void setAuthEnableBlockOn() {
	}

	public void setAuthEnableBlockOff() {
	}

	public void reEstablishConnection() {
		notifyListenersConnected();
	}

	public void subscribeNotification(final NotificationListener listener) {
	}

	public void unsubscribeNotification(final NotificationListener listener) {
	}

	public final boolean isBTSConnected() {
		return connected;
	}

	public String getLocalIPAddress() {
		return _cfg[0];
	}

	public void interruptScenario(int session) {
	}

	public Scenario getScenario(final int session) {
		return new Scenario(0, false);
	}

	public void connect(final String serverName, final int serverPort) {
		// The server name and port are not used; each call starts a new ConnectTask.
		new ConnectTask(this).start();
	}

	public void addConnectionInfoListener(final ConnectionInfoListener listener) {
		if (connectionInfoListeners.contains(listener) || listener == null)
			return;

		connectionInfoListeners.addElement(listener);
		// The new listener is told the current state at once rather than waiting for the next
		// change.
		if (isBTSConnected())
			listener.btsConnected();
		else
			listener.btsDisconnected();
	}

	public void removeConnectionInfoListener(
			final ConnectionInfoListener connectionListener) {
		if (connectionListener == null)
			return;
		if (connectionInfoListeners.contains(connectionListener))
			connectionInfoListeners.removeElement(connectionListener);
	}

	public void endSession() {
	}

	public void addTimeZoneChangeListener(final TimeZoneListener listener) {
		timeZoneChangeListener = listener;
	}

	public void start() {
		logger = Logger.getLogger(this.getClass());
		// Replaces the lists, so listeners registered before start() are dropped.
		connectionInfoListeners = new Vector();
		handShakeListeners = new Vector();
		loadSnapshot();    //Load the snapshot
	}

	public void stop() {
	}

	public FileTransferFactory getFileTransferFactory() {
		return null;
	}

	public boolean isNtpTimeExpected() {
		return true;
	}

	public boolean isSecureConnection() {	return true;      }

	public void setWriteAccess(boolean isAccess) {
	}

	public boolean hasWriteAccess() {
		return true;
	}

	public void clearPreviousResponse(int msgType) {
	}

	private static final String _cfg[];

	static {
		String encoded[] = { "", "", "", "", "", "", "", "", "", "" };
		_cfg = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			_cfg[n] = decode(encoded[n]);
		}
	}

	// Strings are stored XOR-encoded with a five-value rolling key.
	private static String decode(String s) {
		char chars[] = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

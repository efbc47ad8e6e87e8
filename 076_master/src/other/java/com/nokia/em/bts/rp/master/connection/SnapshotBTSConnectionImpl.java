/*
 * Stands in for a live BTS link with a snapshot that never exchanges messages: sends and receives
 * only log, and scenario calls return fixed values. start() must run before the listener methods,
 * because it creates the logger and both listener vectors and loads the time settings from a file.
 * connect() marks the link connected and, on a second background task, starts time sync, reports
 * the handshake and tells connection listeners, while its own worker waits as long as connected
 * stays true. The connected flag, timeOffsetValid and timeZone are shared by these tasks and the
 * public getters.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTypes;
import com.nokia.em.bts.rp.master.message.AbstractMessage;
import com.nokia.em.bts.rp.master.time.TimeListener;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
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

	/**
	 * Leaves handShakeListeners and log unset and starts with timeOffsetValid true, so a missing
	 * settings file keeps the offset treated as valid until notifyBtsConnected clears it.
	 */
	public SnapshotBTSConnectionImpl() {
		connected = false;
		btsId = -1;
		sessionId = -1;
		connectionInfoListeners = new Vector();
		timeOffsetValid = true;
	}

	public SnapshotBTSConnectionImpl(final TimeListener _timeListener) {
		this();
		timeListener = _timeListener;
	}

	@Override
	public int getBTSId() {
		return btsId;
	}

	public void setAuthEnableBlockOn() {

	}

	public void setAuthEnableBlockOff() {

	}

	private void loadSettings() {
		String filepath = null;

		// The settings path is the config file location joined with lookup entries by the platform
		// separator.
		filepath = MasterContext.getConfig().getFile()
				+ MasterContext.fileSeparator
				+ lookupStrings[3]
				+ MasterContext.fileSeparator
				+ lookupStrings[3]
				+ lookupStrings[5];
		// load settings from file
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(filepath))));

			// Lines are read in a fixed order: time difference, offset-valid flag, time zone ID; a
			// NumberFormatException on the first line leaves the other two unread.
			timeDiff1900Century = Long.parseLong(reader.readLine());
			// Boolean.valueOf yields false for anything but "true" in any case, including a
			// missing line.
			timeOffsetValid = Boolean.valueOf(reader.readLine()).booleanValue();
			// An unknown zone ID gives GMT rather than failing.
			timeZone = TimeZone.getTimeZone(reader.readLine());

		} catch (final FileNotFoundException _e) {
			log.debug(lookupStrings[6]);
			// With no file only the time difference is reset; timeOffsetValid and timeZone keep
			// their earlier values.
			timeDiff1900Century = 0;
		} catch (final NumberFormatException _e) {
			log.error(lookupStrings[4], _e);
		} catch (final Exception _e) {
			log.error(lookupStrings[2], _e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException _e) {
				}
			}
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public final void addHandShakeListener(final HandShakeListener _l) {
		// Null and duplicate listeners are ignored; this throws if start() has not created the
		// vector.
		if (!handShakeListeners.contains(_l) && _l != null) {
			handShakeListeners.addElement(_l);
		}
	}

	@Override
	public final void removeHandShakeListener(final HandShakeListener _l) {
		if (handShakeListeners.contains(_l) && _l != null) {
			handShakeListeners.removeElement(_l);
		}
	}

	@Override
	public final long getTimeDiff1900Century() {
		return timeDiff1900Century;
	}

	@Override
	public void setBTSId(final int _btsId) {
		btsId = _btsId;
	}

	@Override
	public void setSessionId(final int _id) {
		sessionId = _id;
	}

	@Override
	public int getSessionId() {
		return sessionId;
	}

	@Override
	public final boolean isBTSConnected() {
		return connected;
	}

	@Override
	public FileTypes getFileTransferFactory() {
		return null;
	}

	/**
	 * Each listener gets at most one version callback and then onValidChanged; unlike the notify
	 * methods this walks the live vector, not a copy.
	 */
	final void handleHandShake(final BtsConnectionInfo connectionInfo) {

		boolean isVersionParsingError = false;
		int versionReported = -1;
		int versionExpected = -1;
		int swVersionReported = -1;
		int swVersionExpected = -1;

		// Any value that does not parse as an int sends every listener status 1 instead of a
		// version comparison.
		try {
			versionReported = Integer.parseInt(connectionInfo
					.getFirmwareVersion());
			versionExpected = Integer.parseInt("");
			swVersionReported = Integer.parseInt(connectionInfo
					.getSoftwareVersion());
			swVersionExpected = Integer.parseInt("");
		} catch (final NumberFormatException e) {
			isVersionParsingError = true;
		}

		for (int loop = 0; loop < handShakeListeners.size(); loop++) {
			final HandShakeListener handShakeListener = (HandShakeListener) handShakeListeners
					.elementAt(loop);
			// A missing version outranks a parse error: status 2 is sent whatever the parse
			// result.
			if (!connectionInfo.hasBothVersions()) {
				handShakeListener.onHandShakeStatus(2);
			} else {
				if (isVersionParsingError) {
					handShakeListener.onHandShakeStatus(1);
				} else {
					// a firmware change is reported in preference to a software change
					if (swVersionReported != swVersionExpected
							&& versionReported == versionExpected) {
						handShakeListener.onSoftwareVersionChanged(
								swVersionReported, swVersionExpected);
					} else if (versionReported != versionExpected) {
						handShakeListener.onFirmwareVersionChanged(
								versionReported, versionExpected);
					}
				}
			}
			handShakeListener.onValidChanged(connectionInfo.isValid());
		}
	}

	final void notifyDisconnected() {
		final Vector tempVector;
		synchronized (this) {
			// Iterating a copy lets listeners add or remove themselves during the callbacks
			// without disturbing the loop.
			tempVector = (Vector) connectionInfoListeners.clone();
		}
		final int vectorSize = tempVector.size();
		if (vectorSize == 0) {
			return;
		}
		for (int loop = 0; loop < vectorSize; loop++) {
			final ConnectionListener connectionListener = (ConnectionListener) tempVector
					.elementAt(loop);
			connectionListener.onDisconnected();
		}
	}

	final void startTimeSyncThread() {
		new AsyncTask() {
			@Override
			protected Object doInBackground() {
				// sleep for few sec's before time mngment starts
				try {
					// An interrupt of this delay is only logged, and the sync still runs.
					Thread.sleep(5000);
				} catch (final Exception _e) {
					log.warn(_e);
				}

				try {
					if (timeListener != null) {
						// either reset the time offset or refresh the values
						if (timeOffsetValid) {
							// set time offset to 0
							timeListener.setTimeOffset(0L);
						} else {
							timeListener.resync();
						}
						// A time zone is pushed only if the settings file supplied one.
						if (timeZone != null) {
							timeListener.setTimeZone(timeZone);
						}
					}
				} catch (final Exception _e) {
					throw _e;
				}
				return true;
			}
		}.start();
	}

	@Override
	public void disconnect() {
		synchronized (this) {
			connected = false;
			notify();
		}
	}

	public void start() {
		// Must run before connect or any listener registration, since the constructor creates
		// neither the logger nor handShakeListeners.
		log = Logger.getLogger(getClass());
		connectionInfoListeners = new Vector();
		handShakeListeners = new Vector();
		loadSettings();
	}

	@Override
	public boolean sendToBTS(final AbstractMessage _message) {
		// Nothing is sent; the message class is logged and success is still reported.
		log.error(lookupStrings[1] + _message.getClass());
		return true;
	}

	@Override
	public AbstractMessage receiveFromBTS(final int _timeout) {
		log.error(lookupStrings[0]);
		return null;
	}

	@Override
	public AbstractMessage receiveFromBTS(final int _timeout, final long _id) {
		log.error(lookupStrings[0]);
		return null;
	}

	@Override
	public void addMessageFactory(final MessageFactory _messageFactory) {
	}

	@Override
	public void connect(final String _ip, final int _port) {

		final AsyncTask connectTask = new AsyncTask() {
			@Override
			protected Object doInBackground() {

				try {
					// handshake data of the snapshot carries no versions
					final BtsConnectionInfo connectionInfo = new BtsConnectionInfo();
					connectionInfo.setValid(false);

					connectionInfo.setFirmwareVersion("");
					connectionInfo.setSoftwareVersion("");

					// Set before the inner task starts, so listeners told btsConnected see
					// isBTSConnected() as true.
					connected = true;
					log.debug(connectionStrings[3]);
					new AsyncTask() {
						@Override
						protected Object doInBackground() {
							// Runs time sync start, handshake report and connect notification in
							// order on a separate task, so the outer worker can go on to its wait
							// loop.
							startTimeSyncThread();
							handleHandShake(connectionInfo);
							notifyBtsConnected();
							return null;
						}
					}.start();
					synchronized (this) {
						try {
							while (true) {
								if (!connected) {
									break;
								}
								wait();
							}
						} catch (final Exception e) {
							log.debug(connectionStrings[4], e);
						}
					}
					log.debug(connectionStrings[2]);
				} catch (final Exception e) {
					// On failure the flag is cleared before listeners are told again through
					// reEstablishConnection.
					connected = false;
					log.error(connectionStrings[5], e);
					reEstablishConnection();
				}
				return true;
			}

			@Override
			protected void onPostExecute() {
				// Cleanup runs only if the link is still marked connected; listeners get
				// onDisconnected before the flag is cleared.
				if (isBTSConnected()) {
					deleteTempFiles(4000L);
					log.debug(connectionStrings[0]);
					log.debug(connectionStrings[1]);
					MasterContext.refresh();

					notifyDisconnected();
					connected = false;
				}
			}

		};
		connectTask.start();
	}

	@Override
	public void addConnectionInfoListener(final ConnectionListener _listener) {
		// Null or repeated listeners are dropped; a new one is told the current state at once.
		if (connectionInfoListeners.contains(_listener) || _listener == null) {
			return;
		}
		connectionInfoListeners.addElement(_listener);
		if (isBTSConnected()) {
			_listener.btsConnected();
		} else {
			_listener.onDisconnected();
		}
	}

	@Override
	public void removeConnectionInfoListener(final ConnectionListener _listener) {
		if (_listener == null) {
			return;
		}
		if (connectionInfoListeners.contains(_listener)) {
			connectionInfoListeners.removeElement(_listener);
		}
	}

	public void stop() {
	}

	@Override
	public PendingRequest getScenario(final int _scenarioId) {
		return new PendingRequest(0, false);
	}

	@Override
	public void subscribeNotification(final BtsNotificationListener _listener) {
	}

	@Override
	public void unsubscribeNotification(final BtsNotificationListener _listener) {
	}

	@Override
	public int createScenario() {
		return 0;
	}

	@Override
	public void createScenario(final int _scenarioId) {
	}

	@Override
	public int createScenario(final boolean _confparam) {
		return 0;
	}

	@Override
	public void createScenario(final int _scenarioId, final boolean _confparam) {
	}

	@Override
	public void deleteScenario(final int _scenarioId) {
	}

	@Override
	public void interruptScenario(final int _scenarioId) {
	}

	@Override
	public void deleteTempFiles(final long _timestamp) {
		// A timestamp below 1, such as 0 or -5, is replaced with 4000.
		if (_timestamp < 1) {
			FileTransferManager.getInstance().deleteTempFiles(4000L);
		} else {
			FileTransferManager.getInstance().deleteTempFiles(_timestamp);
		}
	}

	@Override
	public void reEstablishConnection() {
		notifyBtsConnected();
	}

	@Override
	public final boolean isTimeOffsetSet() {
		return timeOffsetValid;
	}

	@Override
	public void addTimeZoneChangeListener(final TimeListener _l) {
		timeListener = _l;
	}

	@Override
	public final long getTimeOffset() {
		return timeOffset;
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
	public void setWriteAccess(final boolean _authOn) {
	}

	@Override
	public boolean hasWriteAccess() {
		return true;
	}

	final void notifyBtsConnected() {
		// Each connect notification marks the offset as not set and zeroes it, so isTimeOffsetSet
		// returns false afterwards.
		timeOffsetValid = false;
		timeOffset = 0;
		Vector tempVector;
		synchronized (this) {
			tempVector = (Vector) connectionInfoListeners.clone();
		}
		for (int loop = tempVector.size(), loop1 = 0; loop1 < loop; loop1++) {
			final ConnectionListener connectionListener = (ConnectionListener) tempVector
					.elementAt(loop1);
			connectionListener.btsConnected();
		}
	}

	@Override
	public String getLocalIPAddress() {
		// Returns a fixed lookup entry rather than a queried address.
		return lookupStrings[7];
	}

	public void endSession(final ConnectionListener _listenerInfo) {
	}

	// strings are stored XOR-encoded and decoded when the class is loaded
	private static String[] decodeAll(final String[] _encoded, final int _key0,
			final int _key1, final int _key2, final int _key3, final int _key4) {
		// Each character is XORed with one of five keys picked by its position modulo 5; index 7
		// uses _key2. Results are interned.
		final String[] decoded = new String[_encoded.length];
		for (int loop = 0; loop < _encoded.length; loop++) {
			final char[] chars = _encoded[loop].toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 5) {
				case 0:
					key = _key0;
					break;
				case 1:
					key = _key1;
					break;
				case 2:
					key = _key2;
					break;
				case 3:
					key = _key3;
					break;
				default:
					key = _key4;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[loop] = new String(chars).intern();
		}
		return decoded;
	}

	private Vector handShakeListeners;

	boolean connected;

	private int btsId;

	private int sessionId;

	private Vector connectionInfoListeners;

	/**
	 * Only ever assigned 0, so getTimeOffset always returns 0.
	 */
	private long timeOffset;

	private long timeDiff1900Century;

	boolean timeOffsetValid;

	TimeListener timeListener;

	Logger log;

	TimeZone timeZone;

	/**
	 * Built during class initialization, before any instance can call loadSettings or the logging
	 * methods.
	 */
	private static final String[] lookupStrings = decodeAll(new String[] {
			"", "", "", "", "", "", "", "" }, 40, 29, 101, 39, 114);

	private static final String[] connectionStrings = decodeAll(new String[] {
			"", "", "", "", "", "" }, 19, 19, 54, 101, 94);
}

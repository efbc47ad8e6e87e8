/*
 * A BTS connection backed by saved snapshot data rather than a live link. start() creates the
 * logger and listener lists and reads time data from a snapshot file. connect() starts a
 * ConnectTask, which holds the connected flag until disconnect() clears it and notifies this
 * object's monitor. handleRequest() checks the client's interface versions against the server's
 * and reports the result to each handshake listener. Messaging, scenario and notification methods
 * log, return fixed values or do nothing.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.TempFileStore;
import com.nokia.em.bts.rp.master.message.BTSMessage;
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

public class SnapshotBTSConnectionImpl implements BTSConnection, Service
{
	/**
	 * Package-visible and written by ConnectTask and disconnect(); the wait in ConnectTask and the
	 * notify in disconnect() both use this object's monitor.
	 */
	boolean connected = false;

	private int btsId = -1;
	private long timeOffset;
	private long timeDiff1900Century;

	/*
	flag to know whether the time offset between the MasterTools client and server
	has been calculated
	*/
	boolean timeOffsetSet = true;

	public int getBTSId()
	{
		return btsId;
	}

	TimeZoneChangeListener timeZoneListener;

	Logger log;
	TimeZone timeZone;

	// log and path texts, stored XOR-encoded
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Same XOR scheme as ConnectTask, with a different key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int n = 0; n < chars.length; n++)
		{
			chars[n] = (char) (chars[n] ^ keyAt(n));
		}

		return new String(chars).intern();
	}

	/**
	 * Five-value key repeating by index modulo 5.
	 */
	private static int keyAt(int index)
	{
		switch (index % 5)
		{
			case 0:
				return 16;
			case 1:
				return 38;
			case 2:
				return 119;
			case 3:
				return 19;
			default:
				return 34;
		}
	}

	final void startWorker()
	{
		WorkerTask task = new WorkerTask(this);

		task.start();
	}

	/**
	 * Replaced with a new Vector in start(), which drops any listener added before start.
	 */
	private Vector connectionInfoListeners = new Vector();

	/**
	 * Created only in start(), so start() must run before handshake listeners are added or removed
	 * and before handleRequest().
	 */
	private Vector handShakeListeners;

	final void notifyDisconnected()
	{
		//copy vector
		Vector copyOfConnectionInfoListers;

		// The loop runs over a copy, so a listener that adds or removes listeners during its
		// callback does not shift the loop's indices.
		synchronized (this)
		{
			copyOfConnectionInfoListers = (Vector)(connectionInfoListeners.clone());
		}

		int siz = copyOfConnectionInfoListers.size();

		ConnectionInfoListener l;

		for (int i = 0; i < siz; i++)
		{
			l = (ConnectionInfoListener)copyOfConnectionInfoListers.elementAt(i);
			l.btsDisconnected();
		}
	}

	final void notifyConnected()
	{
		//starting new session (init time stamp data)
		timeOffset = 0L;
		// Each new session begins with the offset at zero and marked as not yet calculated.
		timeOffsetSet = false;

		Vector copyOfConnectionInfoListers;

		synchronized (this)
		{
			copyOfConnectionInfoListers =
				(Vector)(connectionInfoListeners.clone());
		}

		int siz = copyOfConnectionInfoListers.size();

		ConnectionInfoListener l;

		for (int i = 0; i < siz; i++)
		{
			l = (ConnectionInfoListener)copyOfConnectionInfoListers.elementAt(i);
			l.btsConnected();
		}
	}


	final void handleRequest(HandShakeInformation request)
	{
		int clientSPVersion = -1;
		int clientLPVersion = -1;
		int serverSPVersion = -1;
		int serverLPVersion = -1;
		boolean invalidCdmaVersionFormat = false;

		try
		{
			clientLPVersion = Integer.parseInt(request.getInterfaceMajorVersion());
			serverLPVersion = Integer.parseInt("");

			clientSPVersion = Integer.parseInt(request.getInterfaceMinorVersion());
			serverSPVersion = Integer.parseInt("");
		}
		catch (NumberFormatException ignore)
		{
			// A parse failure on either side sets this flag; any versions not yet parsed stay at
			// -1.
			invalidCdmaVersionFormat = true;
		}

		// tell each handshake listener the outcome of the version check
		for (int i = 0; i < handShakeListeners.size(); i++)
		{
			HandShakeListener l = (HandShakeListener) handShakeListeners.
					elementAt(i);

			// Only the first matching case is reported: unknown interface (2), bad version format
			// (1), major mismatch, then minor mismatch. For example, majors 3 and 3 with minors 1
			// and 2 give interfaceMinorVersionMismatch(1, 2).
			if (!request.isInterfaceKnown())
			{
				l.interfaceUnknown(2);
			}
			else
			{
				//check the cdma snapshot version
				if (invalidCdmaVersionFormat)
				{
					l.interfaceUnknown(1);
				}
				else if (clientLPVersion != serverLPVersion)
				{
					l.interfaceMajorVersionMismatch(clientLPVersion, serverLPVersion);
				}
				else if (clientSPVersion != serverSPVersion)
				{
					l.interfaceMinorVersionMismatch(clientSPVersion, serverSPVersion);
				}
			}

			// run other handshakes regardless of these outcomes
			l.authorisationRequired(request.isAuthorisationRequired());
		}
	}


	public SnapshotBTSConnectionImpl()
	{}

	public void destroy()
	{}

	public void setBTSId(int btsId)
	{
		this.btsId = btsId;
	}

	private int sessionId = -1;

	public void setSessionId(int sessionId)
	{
		this.sessionId = sessionId;
	}

	public int getSessionId()
	{
		return sessionId;
	}


	public SnapshotBTSConnectionImpl(TimeZoneChangeListener timeZoneListener)
	{
		this();
		this.timeZoneListener = timeZoneListener;
	}

	public final void addHandShakeListener(HandShakeListener l)
	{
		// Null and duplicate listeners are ignored.
		if (!handShakeListeners.contains(l) && l != null)
		{
			handShakeListeners.addElement(l);
		}
	}

	public final void removeHandShakeListener(HandShakeListener l)
	{
		if (handShakeListeners.contains(l) && l != null)
		{
			handShakeListeners.removeElement(l);
		}
	}

	public final long getTimeOffset()
	{
		return timeOffset;
	}

	public final long getTimeDiff1900Century()
	{
		return timeDiff1900Century;
	}

	public final boolean isTimeOffsetSet()
	{
		return timeOffsetSet;
	}

	public boolean sendToBTS(BTSMessage msg)
	{
		// Logs the message's class and reports success without sending anything.
		log.error(MESSAGES[0] + msg.getClass());

		return true;
	}

	public BTSMessage receiveFromBTS(int msgId)
	{
		log.error(MESSAGES[8]);

		return null;
	}

	public BTSMessage receiveFromBTS(int msgId, long timeout)
	{
		log.error(MESSAGES[9]);

		return null;
	}

	public void addMessageFactory(MessageFactory md)
	{}

	public int createScenario()
	{
		return 0;
	}

	public void createScenario(int scenarioId)
	{
	}

	public int createScenario(boolean clearOnDisconnect)
	{
		return 0;
	}

	public void createScenario(int scenarioId, boolean clearOnDisconnect)
	{
	}

	public void deleteScenario(int scenarioId)
	{
	}

	public void disconnect()
	{
		synchronized (this)
		{
			connected = false;
			// Wakes one thread waiting on this object, such as a ConnectTask blocked in
			// construct().
			this.notify();
		}
	}

	public BTSScenario getScenario(int scenarioId)
	{
		return new BTSScenario(0, false);
	}

	public void interruptScenario(int scenarioId)
	{
	}

	public void interruptScenarioWithoutDelete(int scenarioId)
	{
	}

	public final boolean isBTSConnected()
	{
		return connected;
	}

	public void connect(String btsname, int connType)
	{
		// Each call starts a new ConnectTask on this connection.
		ConnectTask task = new ConnectTask(this);

		task.start();

	}


	public void addConnectionInfoListener(ConnectionInfoListener l)
	{
		if (!connectionInfoListeners.contains(l) && l != null)
		{
			connectionInfoListeners.addElement(l);

			//initial notification to caller
			//caller can call this method before connection has established
			if (isBTSConnected())
			{
				l.btsConnected();
			}
			else
			{
				l.btsDisconnected();
			}

		}
	}


	public void removeConnectionInfoListener(ConnectionInfoListener l)
	{
		if (l == null)
		{
			return;
		}

		if (connectionInfoListeners.contains(l))
		{
			connectionInfoListeners.removeElement(l);
		}

	}

	private void loadSnapshot()
	{
		// The file is expected to hold three lines: a long time difference, a boolean offset flag
		// and a time zone ID. A missing file sets the difference to 0. A missing line makes
		// readLine() return null, and Long.parseLong(null) throws NumberFormatException, which is
		// logged; fields not yet read keep their earlier values.
		String cdmaSnapshotFile =
				RPMaster.getSnapshotOpenLocation().getFile() + RPMaster.FILE_SEPARATOR
				+ MESSAGES[4] + RPMaster.FILE_SEPARATOR + MESSAGES[3]
				+ MESSAGES[6];

		// first try to read timeDiff1900Century
		BufferedReader br = null;

		try
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					new File(cdmaSnapshotFile))));

			timeDiff1900Century = Long.parseLong(br.readLine());
			timeOffsetSet = Boolean.valueOf(br.readLine()).booleanValue();
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
			timeZone = TimeZone.getTimeZone(br.readLine());
		}
		catch (FileNotFoundException e)
		{
			log.debug(MESSAGES[1]);
			timeDiff1900Century = 0L;
		}
		catch (NumberFormatException e)
		{
			log.error(MESSAGES[5], e);
		}
		catch (Exception e)
		{
			log.error(MESSAGES[2], e);
		}
		finally
		{
			try
			{
				// Errors while closing are ignored once the values have been read.
				if (br != null)
				{
					br.close();
				}
			}
			catch (IOException e)
			{}
		}
	}


	public void endSession()
	{
	}

	public void addTimeZoneChangeListener(TimeZoneChangeListener
										  timeZoneListener)
	{
		this.timeZoneListener = timeZoneListener;
	}

	public void start()
	{
		// The logger must exist before loadSnapshot(), which logs its failures.
		log = Logger.getLogger(getClass());

		connectionInfoListeners = new Vector();
		handShakeListeners = new Vector();

		loadSnapshot();
	}

	public void stop()
	{
	}

	public FileTransferFactory getFileTransferFactory()
	{
		return null;
	}

	public boolean isNtpTimeExpected()
	{
		return true;
	}

	public boolean isSecureConnection()
	{
		return true;
	}

	public void setWriteAccess(boolean writeAccess)
	{
	}

	public boolean hasWriteAccess()
	{
		return true;
	}

	public void deleteTempFiles(long minSafeTime)
	{
		// Values below 1 are replaced by 4000, so 0 becomes 4000 while 2500 is passed through
		// unchanged.
		if (minSafeTime < 1)
		{
			TempFileStore.getInstance().deleteTempFiles(4000L);
		}
		else
		{
			TempFileStore.getInstance().deleteTempFiles(minSafeTime);
		}
	}

	public void clearPreviousResponse(int responseId)
	{
	}

	public void setAuthEnableBlockOn()
	{
	}

	public void setAuthEnableBlockOff()
	{
	}

	@Override
	public void reEstablishConnection()
	{
		// Only resets the session time data and tells listeners the BTS is connected; the
		// connected flag is left as it was.
		notifyConnected();
	}

	@Override
	public boolean reEstablishConnectionForWBTSAfterLoginException()
	{
		reEstablishConnection();
		return true;
	}

	@Override
	public void subscribeNotification(BTSNotificationListener listener)
	{
	}

	@Override
	public void unsubscribeNotification(BTSNotificationListener listener)
	{
	}

	@Override
	public String getLocalIPAddress()
	{
		// Returns one of the fixed stored texts.
		return MESSAGES[7];
	}

}

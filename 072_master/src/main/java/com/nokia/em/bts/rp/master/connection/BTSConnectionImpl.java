package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.TempFileStore;
import com.nokia.em.bts.rp.master.filter.BTSMessageFilter;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Disconnect;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolRequest;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolResponse;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.RPMessageFactory;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BTSConnectionImpl is a class that implements the
 * BTSConnection interface
 *
 */
public class BTSConnectionImpl
implements
        BTSConnection,
        SnapshotSaver,
        Service
{
    /**
     * Property containing new line string
     */
    private static final String LINE_SEPARATOR = "line.separator";

    private Vector<HandShakeListener> myHandShakeListeners;

	public BTSConnectionImpl()
	{
        // Sequence numbers are not random with this constructor.
        this(false);
	}
    public BTSConnectionImpl(TimeZoneChangeListener timeChangeListener)
    {
        this(false);
        myTimeListener = timeChangeListener;
    }

    public BTSConnectionImpl(boolean pURLFlag)
    {
        myFileTransferFactory = new FileTransferFactory();
        myRandomSeqnum = pURLFlag;
        messageFactorys = new ArrayList<MessageFactory>();
        addMessageFactory(new RPMessageFactory());
        myFilters = new ArrayList<BTSMessageFilter>();
        initFilters();
    }

    public BTSConnectionImpl(TimeZoneChangeListener timeChangeListener, boolean pURLFlag)
    {
        this(pURLFlag);
        myTimeListener = timeChangeListener;
    }

	/**
	 * Return current BTSId
	 * @return current BTSId
	 */
	@Override
    public int getBTSId() {return myBTSId; }

	/**
	 * Return current session id
	 * @return current sessionId
	 */
	@Override
    public int getSessionId() {return mySessionId; }



    private BTSNotification myBtsNotification = null;
	private BTSURLConnection myBtsURLConnection = null;
	private BTSScenarioManagerImpl myBtsScenarioManagerImpl = null;
	private BTSReceiver myBtsReceiver = null;
	private String myServerName = null;
	private int myServerPort = 0;
	private boolean myConnected = false;
	private int myBTSId = -1;
	private int mySessionId = -1;
    private final Vector<ConnectionInfoListener> myConnectionInfoListeners = new Vector<ConnectionInfoListener>();
    private static final int RECONNECTION_INTERVAL = 5000; // in milliseconds
    /** Wait time in msec when waiting HTTP-response. */
    public static final int PROTOCOL_TIMEOUT = 30000;
    private BTSMessageCreator myBTSMessageCreator;

	//Time issues
	private long myTimeOffset;
	private long myTimeDiff1900Century;
	private boolean myTimeOffsetSet;
	private TimeZoneChangeListener myTimeListener;

    protected static final String SNAPSHOT_TASK = "Time";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Time";
    private static final int SNAPSHOT_TIMEOUT = 10000;

    private TimeReceiver btsOffsetlistener = new TimeReceiver();

    private Logger myLogger = Logger.getLogger(getClass());

	private boolean myAuthEnableBlocked = false;

    private FileTransferFactory myFileTransferFactory;

    private boolean reConnect = true;
    private boolean ntpTimeExpected = true;
    private List<MessageFactory> messageFactorys;
    private boolean myWriteAccess = true;
    private boolean myRandomSeqnum;


    /**
     * Holds every outgoing message except a LoginRequest while the auth-enable block is on. It
     * polls once a second until setAuthEnableBlockOff or the 15 s timer in setAuthEnableBlockOn
     * clears the flag, so a send can stall for up to about 15 s. An interrupt is logged and the
     * wait carries on.
     */
    private void checkAuthEnableBlock(BTSMessage message)
    {
    	if (!myAuthEnableBlocked)
    	{
    		return;
    	}

    	if (message instanceof LoginRequest)
    	{
    		return;
    	}
    	Logger.getLogger(getClass()).debug(myServerName + " Message send in hold, seq: "
                + message.getSeqNbr());
    	// The flag is a plain field written by other threads and is not volatile, so this loop
    	// depends on the sleep call to observe the change.
    	while(myAuthEnableBlocked)
    	{
    		try
			{
    			Thread.sleep(1000);
			}
    		catch (InterruptedException e)
			{
    			Logger.getLogger(getClass()).debug(myServerName + " Sleep interrupted.");
			}
    	}
    	Logger.getLogger(getClass()).debug(myServerName + " Message send hold released, seq: " +
                message.getSeqNbr());
    }

    private List<BTSMessageFilter> myFilters;

    private void initFilters()
    {
        for (BTSMessageFilter filter : PoseidonRuntime.getRuntime().getObjects(BTSMessageFilter.class))
        {
             myFilters.add(filter);
        }
    }

    /**
     * Check if date is in the year 2005 or later
     *
     * @return whether date is in 2005 or later
     */
    private boolean isAfter2005(Date dateTime)
    {

        Calendar theDate = Calendar.getInstance();
        theDate.setTime(dateTime);

        if (theDate.get(Calendar.YEAR) >= 2005) {
            return true;
        }

        return false;
    }


    /**
     * Get time offset from HTTP
     *
     */
    private void setBTSTimeOffset() {
        // The offset is the Date value last stored by the TimeReceiver minus the local clock read
        // just before it. For example, a BTS time of 1000500 against a local 1000000 gives an
        // offset of +500 ms.
        long sendTime;
        long receivedTime;

        boolean success = false;
        long lTimeDiff = 0; // lTimeDiff <- receivedTime - sendTime

        try {
            sendTime = System.currentTimeMillis();
            receivedTime = btsOffsetlistener.getTime();
            lTimeDiff = receivedTime - sendTime;
            success = true;
        } catch (Exception e) {
        	myLogger.debug(myServerName + " Failed to set time offset", e);
        } // catch - try

        // On failure any previous offset is kept, and only the listener is told.
        if (! success) {
            if (myTimeListener != null) {
                myTimeListener.timeOffsetResolveFailed();
            }
            return;
        }

        myTimeOffsetSet = true;
        myTimeOffset = lTimeDiff;

        if (myTimeListener != null) {
            myTimeListener.timeOffsetResolved(myTimeOffset);
        }

    }


    /**
     * Method that notifies BTS disconnection
     *
     */
    private void sendBTSDisconnected() {
        // myConnected is cleared before listeners are told, so a listener that calls
        // isBTSConnected sees false.
        myConnected = false;
        Vector<ConnectionInfoListener> vecListeners;
        // The copy is taken under the connection's monitor and the callbacks run outside it. A
        // listener can then add or remove listeners during the callback without affecting this
        // loop.
        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }

        myLogger.debug(myServerName + " BTSDisconnected, sending notify to " +
                vecListeners.size() + " listeners");

        int intListenerCount = vecListeners.size();
        for(int i = 0; i < intListenerCount; i++) {
            ConnectionInfoListener connectionListener = vecListeners.elementAt(i);
            connectionListener.btsDisconnected();
        }
    }

	/**
	 * Method that notifies BTS connection refused
	 * @param strActiveHost
	 */
    private void sendBTSConnectionRefused(String strActiveHost) {

        Vector<ConnectionInfoListener> vecListeners;
        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }
        int intListenerCount = vecListeners.size();
        for (int i = 0; i < intListenerCount; i++) {
            ConnectionInfoListener connectionListener = vecListeners.elementAt(i);
            connectionListener.btsConnectionRefused(strActiveHost);
        }
    }

    private void btsSertificateRejected() {

        Vector<ConnectionInfoListener> vecListeners;
        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }
        int listenerCount = vecListeners.size();
        for (int i = 0; i < listenerCount; i++) {
            ConnectionInfoListener connectionListener = vecListeners.elementAt(i);
            connectionListener.btsCertificateRejected();
        }
    }


    /**
     * Method that notifies BTS connection
     *
     */
    private void sendBTSConnected() {
        Vector<ConnectionInfoListener> vecListeners;
        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }

        int intListenerCount = vecListeners.size();
        for (int i = 0; i < intListenerCount; i++) {
            ConnectionInfoListener connectionListener =
                vecListeners.elementAt(i);
            connectionListener.btsConnected();
        }
    }


    /**
     * Method to resolve first handshake contents
     *
     * @param information Handshake information
     */
    private void sendHandShakeInformation(HandShakeInformation information) {
        // The local interface version is fixed at 1.0. A value of -1 stays in place only when
        // parsing fails, and in that case intReason becomes 1.
        int intOMMajorVersion = -1;
        int intEMMajorVersion = -1;
        int intOMMinorVersion = -1;
        int intEMMinorVersion = -1;
        int intReason = -1;
        try {
            intOMMajorVersion = Integer.parseInt(information.getInterfaceMajorVersion());
            intEMMajorVersion = Integer.parseInt("1");
            intOMMinorVersion = Integer.parseInt(information.getInterfaceMinorVersion());
            intEMMinorVersion = Integer.parseInt("0");
        } catch (NumberFormatException nfe) {
            intReason = 1;

        }

        for (int i = 0; i < myHandShakeListeners.size(); i++) {
            HandShakeListener someListener = myHandShakeListeners.elementAt(i);

            // The listener codes passed on are 2 when the interface is unknown and 1 when the BTS
            // version strings are not numeric. A major mismatch is reported in preference to a
            // minor one. For example, BTS 2.3 against 1.0 reports a major mismatch, and 1.3
            // reports a minor one.
            if (information.isInterfaceKnown() == false) {
                someListener.interfaceUnknown(2);
            } else if (intReason == 1) {
                someListener.interfaceUnknown(1);
            } else {
                if (intOMMinorVersion != intEMMinorVersion) {
                    if (intOMMajorVersion != intEMMajorVersion) {
                        someListener.interfaceMajorVersionMismatch(intOMMajorVersion,
                                                                   intEMMajorVersion);
                    } else {
                        someListener.interfaceMinorVersionMismatch(intOMMinorVersion,
                                                                   intEMMinorVersion);
                    }
                } else {
                    if (intOMMajorVersion != intEMMajorVersion) {
                        someListener.interfaceMajorVersionMismatch(intOMMajorVersion,
                                                                   intEMMajorVersion);
                    }
                }
            }
            // Notify FileTransferFactory about available file transfer protocols, but only if
            // needed
            if (!information.isAuthorisationRequired() && RPMaster.getNeedsQueryFileTransferProtocol()) {
                int seqNbr = createScenario();
                FileTransferProtocolRequest message = new FileTransferProtocolRequest(seqNbr);
                sendToBTS(message);
                BTSMessage response = receiveFromBTS(seqNbr, PROTOCOL_TIMEOUT);
                if ( response instanceof FileTransferProtocolResponse )
                    myFileTransferFactory.setUsedProtocol(
                            ((FileTransferProtocolResponse)response).getUsedFileTransferProtocol());
            }
            // Each listener is told about authorisation only after the protocol query for that
            // pass has finished or timed out.
            someListener.authorisationRequired(information.isAuthorisationRequired());
        }

    }

    /**
     * Set current BTSId
     * @param intBTSId new BTSId
     */
    @Override
    public void setBTSId(int intBTSId) {
        this.myBTSId = intBTSId;
    }

    /**
     * Set current sessionId
     * @param sessionId new sessionId
     */
    @Override
    public void setSessionId(int sessionId) {
        this.mySessionId = sessionId;
    }

    /**
     * Add a new handshake listener
     * @param listener Handshake listener
     */
    @Override
    public final void addHandShakeListener(HandShakeListener listener) {

        if (listener == null) {
            return;
        }

        if (myHandShakeListeners.contains(listener) == false) {
            myHandShakeListeners.addElement(listener);
        }
    }

    /**
     * Add message factory
     * @param e MessageFactory
     */
    @Override
    public final void addMessageFactory(MessageFactory e) {
        messageFactorys.add(e);
    }


    /**
     * Remove handshake listener
     * @param listener Listener to be removed
     */
    @Override
    public final void removeHandShakeListener(HandShakeListener listener) {
        myHandShakeListeners.removeElement(listener);
    }

    /**
     * Get time offset information
     * @return time offset as milliseconds
     */
    @Override
    public final long getTimeOffset() {
        return myTimeOffset;
    }

    /**
     * Get time difference (only in special cases).
     * @return time difference in milliseconds between 1900 and system time
     */
    @Override
    public final long getTimeDiff1900Century() {
        return myTimeDiff1900Century;
    }

    /**
     * Return information about time offset being set.
     * @return true if offset is set
     */
    @Override
    public final boolean isTimeOffsetSet() {
        return myTimeOffsetSet;
    }

    /**
     * Return whether or not NTP time is expected.
     * @return true if NTP time is expected
     */
    @Override
    public final boolean isNtpTimeExpected() {
        return ntpTimeExpected;
    }


    /**
     * Send message to BTS trough http connection
     *
     * @param btsMessage BTSMessage needing to be sent
     *
     * @return true if message was sent successfully, false otherwise
     */
    @Override
    public boolean sendToBTS(BTSMessage btsMessage) {

        boolean blnStatus = false;

        // Fails fast with false when there is no connection object or it is not connected. The
        // message is not built in that case.
        if (myBtsURLConnection == null || (!myBtsURLConnection.isConnected())) {
            myLogger.error(myServerName + " Cannot send " + btsMessage.getClass() + ". Not connected.");
            return blnStatus;
        }

        try {
            // Ids are stamped and the message is constructed before the auth-block wait. A held
            // message therefore carries the session id from the moment it was queued, not from
            // when it is released.
            btsMessage.setBtsId(getBTSId());
            btsMessage.setSessionId(getSessionId());
            btsMessage.construct();

        	checkAuthEnableBlock(btsMessage);

            myBtsURLConnection.sendHTTP(btsMessage, true);
            blnStatus = true;
        } catch (IOException e) {
            myLogger.error(myServerName + " sendToBTS: ", e);
        }

        return blnStatus;
    }


    /**
     * Receive message from BTS trough http connection
     *
     * @param intSeqNbr Sequence Number
     * @return BTSMessage from BTS, null if unsuccesfull
     */
    @Override
    public BTSMessage receiveFromBTS(int intSeqNbr) {

        return receiveFromBTS(intSeqNbr, -1);
    }


    /**
     * Receive message from BTS trough http connection
     *
     * @param intSeqNbr Sequence Number
     * @param timeout Timeout in msec
     * @return BTSMessage BTSMessage from BTS, null if Exception or Timeout otherwise
     */
    @Override
    public BTSMessage receiveFromBTS(int intSeqNbr, long timeout) {
        BTSMessage message1 = null;
        BTSScenario btsScenario = null;
        if (myBtsScenarioManagerImpl != null) {
            btsScenario = myBtsScenarioManagerImpl.getScenario(intSeqNbr);

            // BTS scenario with specified sequence number has not been created
            if (btsScenario == null) {
                myLogger.error(myServerName + " Cannot receive, scenario with sequence number "
                        + intSeqNbr + " not found.");
                return null;
            }
        }
        else
        {
            myLogger.error(myServerName + " Cannot receive, not connected");
            return null;
        }

        try {
            // Optionally nonblocking wait
            synchronized (btsScenario) {
                if (btsScenario.hasMessage())
                {
                    message1 = btsScenario.getMessage();
                }
                else if (timeout > 0)
                {
                    long startvalue = System.currentTimeMillis();
                    btsScenario.wait(timeout);
                    long endvalue = System.currentTimeMillis();
                    // Object.wait(timeout) gives no sign of whether it was notified or timed out,
                    // so elapsed time decides. With 50 ms of slack and timeout 30000, a wake after
                    // 29951 ms or more counts as a timeout and returns a Timeout message, even if
                    // a response arrived just then.
                    if (((endvalue - startvalue) + 50) > timeout)
                        return new Timeout();

                    message1 = btsScenario.getMessage();
                }
                else
                {
                    // A timeout of zero or less waits with no limit, until a response or
                    // interruptScenario adds a message and notifies.
                    btsScenario.wait();
                    message1 = btsScenario.getMessage();
                }
                // The session id is only taken over when it is positive, so a response carrying
                // zero or a negative value leaves the current session unchanged.
                if (message1 != null && message1.getSessionId() > 0)
                {
                    setSessionId(message1.getSessionId());
                }

                // Filters run even when message1 is null (an interrupted scenario), so each filter
                // has to accept a null argument.
                for (BTSMessageFilter filter : myFilters)
                {
                    filter.filterMessage(message1);
                }
			}
        } catch (Exception e) {
            myLogger.error(myServerName + " Error in receiving ", e);
            message1 = null;
        }

        return message1;
    }


    /**
     * Create a new scenario in BTSScenario manager
     *
     * @return unique scenario sequence number
     */
    @Override
    public int createScenario() {
        // These scenario methods rely on start() having created the scenario manager. Called
        // before start(), they throw a NullPointerException.
        return myBtsScenarioManagerImpl.createScenario(false);
    }

    /**
     * Create a new scenario in BTSScenario manager
     *
     * @param intSeqNbr unique sequence number
     */
    @Override
    public void createScenario(int intSeqNbr) {
        myBtsScenarioManagerImpl.createScenario(intSeqNbr, false);
    }

    /**
     * Create a new scenario in BTSScenario manager
     *
     * @param blnKeepAlive identifies, if this message needs to be terminated explicitly
     * @return unique scenario sequence number
     */
    @Override
    public int createScenario(boolean blnKeepAlive) {
        return myBtsScenarioManagerImpl.createScenario(blnKeepAlive);
    }

    /**
     * Create a new scenario in BTSScenario manager
     *
     * @param intSeqNbr unique sequence number
     * @param blnKeepAlive identifies, if this message needs to be terminated explicitly
     */
    @Override
    public void createScenario(int intSeqNbr, boolean blnKeepAlive) {
        myBtsScenarioManagerImpl.createScenario(intSeqNbr, blnKeepAlive);
    }

    /**
     * Close the current active scenario in BTSScenario manager
     *
     * @param intSeqNbr scenario sequence number which needs to be terminated
     */
    @Override
    public void deleteScenario(int intSeqNbr) {
        myBtsScenarioManagerImpl.removeScenario(intSeqNbr);
    }


    /**
     * Clear connection in case when the connection is no longer needed
     * Can be called by everyone, user of this class, by offline tests, etc.
     *
     */
    @Override
    public void disconnect() {
        // Clearing reConnect first stops the connect loop from retrying once the receiver is
        // terminated.
        reConnect = false;

        // The Disconnect is sent after myConnected is cleared, but sendToBTS checks only the URL
        // connection, so the message still goes out.
        if (myConnected) {
            myConnected = false;
            //Cleanly disconnect
            int intSeqNumber = createScenario();
            Disconnect disconnect = new Disconnect(intSeqNumber);
            sendToBTS(disconnect);
            // Wake possible http activity
            synchronized (btsOffsetlistener) {
                btsOffsetlistener.notify();
            }
        } else {
            myLogger.debug("Not connected.");
        }
        // The session id is reset even when the connection was not up.
        setSessionId(-1);

        if (myBtsReceiver != null) {
            myBtsReceiver.terminate();
        }
    }


    /**
     * Delete those temp files that have been marked.
     *
     */
    @Override
    public void deleteTempFiles(long maximumWaitingTime) {
        // call deleteTempFiles with default value if maximumWaitingTime < 1
        if(maximumWaitingTime < 1){
            TempFileStore.getInstance().deleteTempFiles(MAXIMUM_WAITING_FOR_DELETE_TEMP_FILES);
        }
        else {
            TempFileStore.getInstance().deleteTempFiles(maximumWaitingTime);
        }
    }

	public void setAuthEnableBlockOn()
	{
		myLogger.debug(myServerName + " Setting block on.");
		// A second call while the block is on leaves things as they are and does not start another
		// timer.
		if (myAuthEnableBlocked)
		{
			myLogger.debug(myServerName + " Was already on, cannot set.");
			return;
		}
		myAuthEnableBlocked = true;

		// Safety timer that clears the block after 15000 ms, so a missing setAuthEnableBlockOff
		// cannot hold sends forever. It also fires when the block has already been cleared and set
		// again in between, ending the newer block early.
		TimerService.getInstance().startTimer(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                myLogger.debug(myServerName + " Making sure that block is off.");
                myAuthEnableBlocked = false;
            }
        }, 15000, 1);
	}

	public void setAuthEnableBlockOff()
	{
		myLogger.debug(myServerName + " Setting block off.");
		myAuthEnableBlocked = false;
	}

	/**
	 *
	 * @see com.nokia.em.bts.rp.master.connection.BTSConnection#reEstablishConnection()
	 */
	@Override
    public void reEstablishConnection() {
        // Allowed only after an earlier connect has set host and port, and only when the loop has
        // stopped (reConnect false). Otherwise this throws IllegalStateException.
        if (myServerName != null && myServerPort != 0 && !reConnect)
        {
            connect(myServerName, myServerPort);
        }
        else
        {
            myLogger.error(
                "Called reestablish() before connect(), or called reconnect when connection is already on");
            throw new IllegalStateException(
                "Called reestablish() before connect(), or called reconnect when connection is already on");
        }
    }

    /**
     * Register BTSNotificationListener
     *
     * @param btsNotificationListener BTSNotificationListener
     */
    @Override
    public void subscribeNotification(BTSNotificationListener btsNotificationListener) {
        myBtsNotification.addBTSNotificationListener(btsNotificationListener);
    }

    /**
     * Unregister BTSNotificationListener
     *
     * @param btsNotificationListener BTSNotificationListener
     */
    @Override
    public void unsubscribeNotification(BTSNotificationListener btsNotificationListener) {
        myBtsNotification.removeBTSNotificationListener(btsNotificationListener);
    }

    /**
     * Check if BTS was connected
     * @return true , if it's connected
     */
    @Override
    public final boolean isBTSConnected() {
        return myConnected;
    }


    /**
     * Get the local IP-address of client
     * @return null, if no connection
     */
    @Override
    public String getLocalIPAddress() {
        if (myBtsURLConnection != null) {
			if (myBtsURLConnection.getHttpImpl() != null) {
				return myBtsURLConnection.getHttpImpl().getLocalIPAddress();
			}
			return null;
        }

        return null;
    }

	/**
	 * @see BTSConnection#interruptScenarioWithoutDelete(int)
	 */
	@Override
	public void interruptScenarioWithoutDelete(int seqNbr)
	{
		BTSScenario btsScenario = myBtsScenarioManagerImpl.getScenario(seqNbr);
		if (btsScenario != null)
		{
			synchronized (btsScenario) {
				btsScenario.addMessage(null);
				btsScenario.notify();
			}
		}
	}

	/**
	 * @see BTSConnection#reEstablishConnectionForWBTSAfterLoginException()
	 */
	@Override
	public boolean reEstablishConnectionForWBTSAfterLoginException()
	{
		try
		{
			disconnect();
			reEstablishConnection();
		}
		catch (IllegalStateException e)
		{
			myLogger.error(myServerName + " Cannot re-establish connection.", e);
			return false;
		}
		return isBTSConnected();
	}

	/**
	 * @see BTSConnection#interruptScenario(int)
	 *
	 * @param seqNbr
	 */
	@Override
    public void interruptScenario(int seqNbr)
	{
		BTSScenario btsScenario = myBtsScenarioManagerImpl.getScenario(seqNbr);

		// BTS scenario with specified sequence number has not been created

		if (btsScenario != null)
		{
			// Keep-alive scenarios must be ended explicitly, so they are never interrupted here.
			if (!btsScenario.isKeepAliveSet())
			{
				synchronized (btsScenario) {
					// The receiveFromBTS method handles nulls as "interrupted"
					btsScenario.addMessage(null);
					btsScenario.notify();
				}
				// The scenario is removed after waking the waiter, so a later receiveFromBTS with
				// this number logs "not found" and returns null.
				myBtsScenarioManagerImpl.removeScenario(btsScenario.getSeqNbr());
			}
			else
			{
				myLogger.debug(myServerName + " Unable to interrupt, scenario with sequence number "
                        + seqNbr + " Keepalive flag is on.");
			}
		}
		else
		{
			myLogger.debug(myServerName + " Unable to interrupt, scenario with sequence number " +
                    seqNbr + " does not exist.");
		}
	}

	/**
     * Get scenario
     *
     * @return Scenario
     */
    @Override
    public BTSScenario getScenario(int seqNbr)
    {
        return myBtsScenarioManagerImpl.getScenario(seqNbr);
    }

    /**
     * Creates a connection to BTS. A new thread trying to connect (and
     * reconnect) to BTS is created and started
     *
     * @param strIPAddress ip address of BTS
     * @param  intPort     port number
     */
    @Override
    public void connect(final String strIPAddress, final int intPort) {
        myLogger.debug(myServerName + " connecting to BTS");

        if(myConnected)
        {
            myLogger.error("Trying to connect while connection already exist.");
            return;
        }

        // A URL connection made by start() is reused. A new one is made only if none exists, for
        // example after destroy().
        if (myBtsURLConnection == null) {
            myBtsURLConnection = new BTSURLConnection(this);
        }

        myServerPort = intPort;
        myServerName = strIPAddress;

        reConnect = true;
        // Background loop that connects and reconnects. Each pass clears the time offset state,
        // then either gives up (refused, certificate rejected), blocks until the receiver loses
        // the connection, or sleeps RECONNECTION_INTERVAL (5000 ms) after an invalid handshake or
        // an IOException. disconnect() sets reConnect to false, which ends the loop after the
        // current pass.
        CoreAssetThread receiverWorker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                while (reConnect)
                {
                    myLogger.info(myServerName + "trying to connect/reconnect...");
                    myTimeOffsetSet = false;
                    myTimeOffset = 0;
                    myTimeDiff1900Century = 0;
                    ntpTimeExpected = true;
                    try {
                        HandShakeInformation handShakeInformation = myBtsURLConnection.connect(
                            strIPAddress,intPort, myConnectionInfoListeners);

                        // A non-null active host means the BTS refused the connection because its
                        // connection limit was reached. Retrying is stopped and `continue` then
                        // leaves the loop.
                        if (handShakeInformation.getActiveHost() != null)
                        {
                            sendBTSConnectionRefused(handShakeInformation.getActiveHost());
                            myLogger.error("Maximum connections reached, connection refused.");
                            reConnect = false;
                            continue;
                        }

                        // Check that handShakeInformation is valid
                        if (handShakeInformation.isConnected())
                        {
                            myLogger.info(myServerName + "connected, start to receive messages from BTS...");
                            // myConnected and the receiver must be set up before the handshake is
                            // processed. sendHandShakeInformation may itself send a
                            // FileTransferProtocolRequest and wait for its response, which needs a
                            // running receiver.
                            myConnected = true;
                            myBtsReceiver = new BTSReceiver(myBtsURLConnection);
                            myBtsReceiver.addHttpListener(myBTSMessageCreator);
                            myBtsReceiver.addHttpListener(btsOffsetlistener);
                            myBtsReceiver.start();

                            sendHandShakeInformation(handShakeInformation);
                            sendBTSConnected();
                            // Wait until the receiver signals that the connection is lost
                            Object lock = myBtsReceiver.getLock();
                            // isReceiverRunning is checked under the same lock the receiver
                            // signals on. If the receiver has already stopped before this point,
                            // the thread does not wait forever.
                            synchronized (lock)
                            {
                                if (myBtsReceiver.isReceiverRunning())
                                {
                                    myLogger.debug("use object lock wait connection lost");
                                    lock.wait();
                                    myLogger.debug("object lock connection lost");
                                }
                            }
                            // After a lost connection the loop ends, so nothing reconnects
                            // automatically. reEstablishConnection restarts the loop only when
                            // reConnect is false.
                            reConnect = false;
                            sendBTSDisconnected();
                        }
                        else
                        {
                            myLogger.debug("Handshake information is invalid.");
                            // Handshake invalid, wait before retrying
                            if(reConnect)
                            {
                                // Inside this anonymous class, `this` is the worker thread and not
                                // the connection. The sleep holds no lock that other connection
                                // code uses.
                                synchronized (this)
                                {
                                    try
                                    {
                                        sleep(RECONNECTION_INTERVAL);
                                    }
                                    catch (InterruptedException ie)
                                    {
                                        myLogger.error(myServerName + " Exeption while waiting reconnect", ie);
                                    }
                                }
                            }
                        }
                    } catch (InterruptedException ie) {
                        myLogger.error(
                            "InterruptedException when myBtsURLConnection.wait(), should never happen",
                            ie);
                    } catch (SecurityException se) {
                        myLogger.error("oops... SecurityException when connecting", se);
                        btsSertificateRejected();
                        reConnect = false;
                    } catch (IOException e) {
                        myLogger.error(myServerName + " Exception in connect, can't connect, reconnecting", e);
                        if (reConnect) {
                            synchronized (this) {
                                try {
                                    sleep(RECONNECTION_INTERVAL);
                                } catch (InterruptedException ie) {
                                    myLogger.error(myServerName + " Exeption while waiting reconnect", ie);
                                }
                            }

                        }
                    }
                }

                // Delete those temp files that have been marked to be deleted during last session.
                deleteTempFiles(MAXIMUM_WAITING_FOR_DELETE_TEMP_FILES);

                myLogger.debug(myServerName + " (in finished) connection terminated.");

                return this;
            }

        };
        receiverWorker.start();
    }


    /**
     * Add the given listener to the list of connection info listeners
     * @param listener  The listener to be added
     */
    @Override
    public void addConnectionInfoListener(ConnectionInfoListener listener)
    {
        // Duplicates and null are ignored. A new listener gets the current state at once, so it
        // does not have to wait for the next change.
        if ((listener != null) && (!myConnectionInfoListeners.contains(listener)))
        {
            myConnectionInfoListeners.addElement(listener);


            if (isBTSConnected())
            {
                listener.btsConnected();
            } else
            {
                listener.btsDisconnected();
            }
        }
    }

    /**
     * Remove the given listener from the list of connection info listeners
     * @param listener  The listener to be removed
     */
    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener listener)
    {
        myConnectionInfoListeners.removeElement(listener);
    }



    /**
     * Return the tasks performed when saving <code>level</code> as a collection of Strings.
     * Each String represent a task. BTS connection has only one task
     *
     * @param level Level of save
     * @return The task names for the saving <code>level</code> as a collection of Strings.
     */
    @Override
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List<String> l = new ArrayList<String>();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * Return whether or not this snapshotsaver provides localisation for
     * the returned tasks
     *
     * @return whether or not this snapshotsaver provides localisation for
     * the returned tasks
     */
    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Perform save.
     */
    @Override
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp)
    {
        CoreAssetThread worker = new CoreAssetThread()
        {
            @Override
            protected Object construct()
            {
                runSave(url, sp);
                return null;
            }
        };
        worker.start();
    }

    private void runSave(String url, SaverProgressListener sp)
    {
        OutputStreamWriter out = null;
        try
        {
            // Begin task "Time" for MC progress bar (Snapshot saver).
            // Size of task, i.e. number of steps (returned values in taskUpdated methods are between 0 and TASK_SIZE)
            // is the sum of done steps. File open, data collection, writing to file, file close, etc
            sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

            // Create Time dir if needed
            File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK);
            // mkdir also returns false when the directory already exists, so the warning is
            // harmless in that case. A real failure shows up when the file is opened.
            if (!dir.mkdir())
            {
                myLogger.warn(myServerName + " Failed to create timediff snapshot directory.");
            }

            File f = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK +
                    RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + ".txt");
            out = new OutputStreamWriter(new FileOutputStream(f, false));

            // Write data
            out.write(getSaveData());

            // Task completed for MC progress bar (Snapshot saver).
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
            myLogger.debug(myServerName + " Timediff snapshot file successfully created");
        }
        catch (Exception e)
        {
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error(myServerName + " Failed to save timediff snapshot information", e);
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (Exception e)
            {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                myLogger.error(myServerName + " Failed to close timediff snapshot file", e);
            }
        }

        // Notify MC Snapshot handler that saving of this service is done
        sp.saveCompleted(this);
    }

	private String getSaveData()
    {
        // The file has three lines: the 1900 difference in ms, whether the offset is set, and the
        // BTS time zone id. The last line has no separator after it.
        String newLine = System.getProperty(LINE_SEPARATOR);
        String data =
            Long.toString(myTimeDiff1900Century) + newLine +
            String.valueOf(myTimeOffsetSet) + newLine +
            RPMaster.getTimeManager().getBTSCalendar().getTimeZone().getID();
        return data;
    }

    /**
     * Cancel the use of the given process. This may be in the middle of a call to
     * one of the other methods in this interface. Users should use the
     * <code>SaverProgressListener</code> to check this and handle accordingly.
     *
     */
    @Override
    public void cancel(SaverProgressListener sp) {
        sp.saveCancelled(this);
    }

    /**
     * Gets the saving priority relative to the saving priority of other
     * services.
     *
     * @return integer between 1 and 9 where 1 means high priority and 9 low priority
     */
    @Override
    public int getSavingPriority() {
        return 2;
    }
    /**
     * Stop the process denoted by the task name given. <br>
     * Users should use the <code>SaverProgressListener</code> to determine
     * what are the possible process IDs given by this Service.
     */
    @Override
    public void stopProcess(int process)
    {
    }


    /**
     * Destroy this object.
     *
     */
    @Override
    public void destroy()
    {
        removeConnectionInfoListener(myBTSMessageCreator);
        // The receiver exists only after a connect; start() has created the message creator.
        if (myBtsReceiver != null)
        {
            myBtsReceiver.removeHttpListener(myBTSMessageCreator);
            myBtsReceiver.removeHttpListener(btsOffsetlistener);
        }

        RPMaster.removeSnapshotSaver(this);
        messageFactorys.clear();
        myBTSMessageCreator.destroy();
        myBtsURLConnection = null;
        myTimeListener = null;
    }


    /**
     * Start this object.
     *
     */
    public void start()
    {
        // Must run before connect and before the scenario methods. It builds the scenario manager,
        // the message creator, the notification hub and the handshake listener list, which the
        // rest of the class uses without null checks.
        BTSURLConnection connection = new BTSURLConnection(this);
        myBtsNotification = new BTSNotification();
        myBtsURLConnection = connection;
        myBtsScenarioManagerImpl = new BTSScenarioManagerImpl(myRandomSeqnum);
        myBTSMessageCreator = new BTSMessageCreator(myBtsScenarioManagerImpl, myBtsNotification, messageFactorys);
        // Registering here calls the creator at once with btsDisconnected, because nothing is
        // connected yet.
        addConnectionInfoListener(myBTSMessageCreator);
        myTimeOffsetSet = false;
        myTimeOffset = 0;
        myHandShakeListeners = new Vector<HandShakeListener>();
        RPMaster.addSnapshotSaver(this);
    }

    /**
     * Add time zone change listener
     * @param listener the listener to be added
     */
    @Override
    public void addTimeZoneChangeListener(TimeZoneChangeListener listener)
    {
        myTimeListener = listener;
    }

    /**
     * Stop this object.
     *
     */
    public void stop()
    {
        // nothing to do
    }

    @Override
    public FileTransferFactory getFileTransferFactory()
    {
        return this.myFileTransferFactory;
    }

    @Override
    public boolean isSecureConnection()
    {
        return myBtsURLConnection != null ? myBtsURLConnection.isSecureConnection() : false;
    }

    @Override
    public void setWriteAccess(boolean writeAccess)
    {
        myWriteAccess = writeAccess;
    }

    @Override
    public boolean hasWriteAccess()
    {
        return myWriteAccess;
    }

    @Override
    public void clearPreviousResponse(int seqNbr)
    {
        BTSScenario scenario = myBtsScenarioManagerImpl.getScenario(seqNbr);
        if (scenario != null)
        {
            synchronized (scenario)
            {
                // Drains every queued response for this sequence number, so the next
                // receiveFromBTS waits for a fresh one.
                while(scenario.hasMessage())
                {
                    scenario.getMessage();
                }
            }
        }
    }

    /**
     * Time receiver, listens for Date headers in responses to get the time offset
     * between RP master and BTS
     */
    private class TimeReceiver implements HttpListener {
        private long time = 0;

        /**
         * @see HttpListener#httpReceived(HttpContent)
         */
        @Override
        public void httpReceived(HttpContent content) {
            // The time is stored before the header is parsed, because setBTSTimeOffset, called
            // below, reads it through getTime.
            time = content.getDate();
            try {
                String strDate = myBtsURLConnection.getLatestDate();

                if (strDate != null) {
                    // SimpleDateFormat is not thread-safe, so a new formatter is made on every
                    // response. The UK locale keeps English day and month names whatever the
                    // default locale is. An unparseable string yields null, which fails in
                    // isAfter2005 and is caught below.
                    SimpleDateFormat formatter =
                        new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
                    Date dateBtsTime = formatter.parse(strDate, new ParsePosition(0));

                    // A BTS date before 2005 is treated as an unsynchronised clock. Instead of an
                    // offset, the difference from local time is recorded, and only the first time
                    // after each reconnect clears it.
                    if (isAfter2005(dateBtsTime) == true) {
                        setBTSTimeOffset();
                        ntpTimeExpected = true;
                    } else {
                        ntpTimeExpected = false;
                        // Set myTimeDiff1900Century only if time difference between current
                        // system time and time from BTS is not set.
                        if (myTimeDiff1900Century == 0) {
                            myTimeDiff1900Century =
                                    System.currentTimeMillis() - dateBtsTime.getTime();
                        }
                    }
                }
            } catch (Exception e) {
                myLogger.error(myServerName + " checking time:", e);
            }
        }

        public long getTime() {
            return time;
        }

    }

}

package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferFactory;
import com.nokia.em.bts.coreasset.filetransfer.TempFileStore;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.Disconnect;
import com.nokia.em.bts.coreasset.message.FileTransferProtocolRequest;
import com.nokia.em.bts.coreasset.message.FileTransferProtocolResponse;
import com.nokia.em.bts.coreasset.message.LoginRequest;
import com.nokia.em.bts.coreasset.message.ModifyUserRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.security.AuthenticationManagerImpl;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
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

public class BTSConnectionImpl implements BTSConnection, SnapshotSaver, Service {

    /**
     * Listeners informed about the result of the handshake with the BTS.
     */
    private Vector<HandShakeListener> myHandShakeListeners;

    /**
     * A reference to an instance of BTSNotification.
     * This variable is used whenever we want to send a notification to an
     * object that has register to this object.
     * 
     */
    private BTSNotification myBtsNotification = null;
    
    /** A reference to an instance of BTSURLConnection. */
    private BTSURLConnection myBtsURLConnection = null;
    
    /** A reference to an instance of BTSScenarioManagerImpl. */
    private BTSScenarioManagerImpl myBtsScenarioManagerImpl = null;
    
    /**
     * A reference to an instance of BTSReceiver.
     * The receiver is used to listen the server during the connection to it.
     */
    private BTSReceiver myBtsReceiver = null;

    /** A string that represents server name. */
    private String myServerName = null;
    
    /** Port number of the server. */
    private int myServerPort = 0;    
    
    /** Information about our connection status. */
    private boolean myConnected = false;
    
    /** Flag to inform if connection shutdown is in progress. */
    private boolean connectionShutdownOnProgress = false;
    
    /** 
     * Int value to identify the applied BTS. 
     * value set to -1, just saying that this value must be changed
     * at application initialization.
     */
    private static int myBTSId = -1; 
    
    /**
     * Vector containing the connection info listeners.
     * It is registered by CoreAsset and user extensions.
     */
    private final Vector<ConnectionInfoListener> myConnectionInfoListeners =
        new Vector<ConnectionInfoListener>();
    
    /**
     * Interval to restablish connection, if connection fails due to any other
     * reasons than time out when waiting for handshake info from BTS.
     */
    private static final int RECONNECTION_INTERVAL = 5000;
    
    /**
     * Interval to consider connection broken, if no handshake response
     * from BTS.
     */
    private static final int CONNECTION_TIMEOUT_INTERVAL = 30000;
    
    /** Protocol timeout in milliseconds. */
    public static final int PROTOCOL_TIMEOUT = 30000;
    /**
     * Name of the probe used for measuring waiting for BTS messages.
     */    
    private static final String PROBE_NAME = "CoreAsset-waitMessage";
           
    /** Number of keep-alive rounds used for resolving the time offset. */
    private static final int OFFSET_CYCLES = 5;
    
    /** A reference to an instance of BTSMessageCreator. */
    private BTSMessageCreator myBTSMessageCreator;
    
    private final int myCheckGap = 6000;

    /** Thread that polls for the time difference. */
    private TimePollerThread myThread = null;
    
    /** The time offset between GSS and BTS clock. */
    private long myTimeOffset;

    /** 
     * Time difference between 1900 century clock and GSS internal clock.
     * The information is used for storing this value on the disk for
     * creating an accurate offset if user reopens CoreAsset and wants
     * to be able to create a GSS status snapshot.
     */
    private long myTimeDiff1900Century;
    
    /** Information about time validity and changes. */
    private boolean myTimeOffsetSet;
    
    /** Listener that will get notified when GSS-BTS offset changes. */
    private TimeZoneChangeListener myTimeListener;
    
    /** Literal to mark that this  snapshot part is handled by Time offset plugin. */
    protected static final String SNAPSHOT_TASK = "Time";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
    private static final int SNAPSHOT_TIMEOUT = 10000;
    
    /**
     * Time to wait for BTS from disconnect to let BTS
     * terminate socket after receiving disconnect message to
     * internal login request.
     */
    private static final int WAIT_DISCONNECT_WHEN_LOGIN = 250;

    private TimeReceiver btsOffsetlistener = new TimeReceiver();
    
    private Logger myLogger;

    /**
     * A reference to an instance of ActionListener used with timer. It is used to
     * try to do reconnection to BTS, in case BTS does not respond to our
     * handshake query in relatively short time. This may mean that current
     * connection is broken and if we do not break it, problems in new
     * connection establishing may occur.
     */    
    private ActionListener myReConnectionTimerListener = null;
    
    /**
     * Flag that holds back sending of messages other than login requests
     * and auth enable messages.
     */
    private boolean myAuthEnableBlocked = false;
    
    private FileTransferFactory myFileTransferFactory;
    
    /** Whether the BTS time is expected to be set by NTP. */
    public boolean ntpTimeExpected = true;
    
    public BTSConnectionImpl() {
        myFileTransferFactory = new FileTransferFactory();
        myReConnectionTimerListener = new ActionListener() {            
            /** {@inheritDoc} */
            public void actionPerformed(final ActionEvent e) {
                myLogger.debug("reConnecting");
                TimerService.getInstance().stopTimer(
                        myReConnectionTimerListener);
                // The timer is stopped first so the reconnection is attempted only once per
                // scheduling, and not at all after a shutdown has begun.
                if (!connectionShutdownOnProgress) {
                    reConnect();
                }
            }            
        };        
    }
    
    /**
     * Constructor.
     * 
     * @param aListener
     *            listener.
     */
    public BTSConnectionImpl(TimeZoneChangeListener aListener) {        
        this();
        myTimeListener = aListener;
    }    

    /**
     * A method for getting the identification number for the BTS 
     * The id is used when evaluating the commands. No use for the 
     * plugins but needed for now
     * @return ID of the BTS type selected by the user.
     */
    public static int getBTSId() {
        return myBTSId;
    }
    
    /**
     * Holds the message back while the auth enable block is on, unless it
     * is a login request or an auth enable message.
     * 
     * @param aMessage
     *            message.
     */
    private void checkAuthEnableBlock(final BTSMessage aMessage) {
        // Login requests and auth enable messages must always pass, otherwise the exchange that
        // releases the block could never be sent.
        if (!myAuthEnableBlocked) {
            return;
        }
        if (aMessage instanceof LoginRequest) {
            return;
        }
        if (aMessage instanceof ModifyUserRequest) {
            if (((ModifyUserRequest) aMessage).isAuthEnableMessage()) {
                return;
            }
        }
        myLogger.debug("Message send in hold, seq: "
                + aMessage.getSeqNbr());
        // Blocks the sending thread in one-second steps until the block is released, either by
        // setAuthEnableBlockOff or by the 15-second timer started in setAuthEnableBlockOn.
        while (myAuthEnableBlocked) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                myLogger.debug("Sleep interrupted.");
            }
        }
        myLogger.debug("Message send hold released, seq: "
                + aMessage.getSeqNbr());
    }
    
    /**
     * Method to check whether given date is in 2005 or later.
     * @param date
     *            Date for which year we want to compare.
     * @return 
     *          True if the year of the date is 2005 or later, otherwise false.
     * */
    private boolean isAfter2005(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (calendar.get(Calendar.YEAR) < 2005) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the offset between GSS and BTS clock by sending keep-alive
     * requests and comparing the BTS time of the responses with the local
     * send and receive times.
     */
    private void setBTSTimeOffset() {
        // Normal polling is paused while the offset is measured so that only this method's
        // keep-alive requests produce responses for the time listener; every return path must
        // restart polling and remove the listener.
        myBtsReceiver.addHttpListener(btsOffsetlistener);
        myBtsURLConnection.stopPolling();
        long pok = 0;
        long[] times = new long[(OFFSET_CYCLES+1)];
        boolean timeZero = false;
        int failures = 0;
        // The loop also stops as soon as a shutdown starts; disconnect notifies the time listener
        // so a pending wait ends early.
        for (int i=0;i<OFFSET_CYCLES && !connectionShutdownOnProgress;i++) {
            try {
                long sendTime = System.currentTimeMillis();
                myLogger.debug("setBTSTimeOffset keepalive send");
                myBtsURLConnection.sendAliveRequest();
                synchronized (btsOffsetlistener) {
                    // The wait is bounded at 15 seconds; if no keep-alive response arrives,
                    // getTime returns the previous round's value and the round is still counted as
                    // a success.
                    btsOffsetlistener.wait(15000);
                    myLogger.debug("Offsetlistener break");
                }
                long btsTime = btsOffsetlistener.getTime();
                long receiveTime = System.currentTimeMillis();
                // Check the time in BTS for first time, if it's invalid the
                // synchronization is stopped
                if (!timeZero) {
                    Date date = new Date(btsTime);
                    if (isAfter2005(date)) {
                        timeZero = true;
                    } else {
                        myLogger.debug("setTimeOffsetToBTS: BTS seems to have invalid time:" + date + " not synchronizing.");
                        // Polling has to be restored before the early return, otherwise the
                        // connection would stay without keep-alives after an invalid BTS time.
                        myBtsURLConnection.startPolling();
                        myBtsURLConnection.startKeepaliveReceiver();
                        myBtsReceiver.removeHttpListener(btsOffsetlistener);
                        return;
                    }
                }
                // Offset estimate assumes the BTS stamped its time halfway through the round trip,
                // e.g. send 1000, receive 1200, BTS 5100 gives 5100 - 1100 = 4000.
                pok = (long) (btsTime - 0.5 * (receiveTime + sendTime));
                // Failed rounds are skipped in the index, so successful offsets stay packed at the
                // start of the array, e.g. with one failure in round 1, round 2 is stored at index
                // 1.
                times[i-failures] = pok;
            } catch (Exception e) {
                failures++;
            }
        }
        myBtsURLConnection.startPolling();
        myBtsURLConnection.startKeepaliveReceiver();
        myBtsReceiver.removeHttpListener(btsOffsetlistener);
        if (failures > 0) {
            myLogger.debug("setTimeOffsetToBTS failed "+failures+" out of "+OFFSET_CYCLES+" tries");    
        }
        // With no successful round the listener is not told about a failure, unlike the case where
        // the rounds disagree.
        if (failures >= OFFSET_CYCLES) {
            // unable to get any times... abort everything and return
            myLogger.debug("setTimeOffsetToBTS failed all tries, aborting.");
            return;
        }
        
        boolean timeok = false;
        long accept = Long.MIN_VALUE;
        
        // Accept an offset that is within a second of at least two later ones.
        for (int i=0;i<(OFFSET_CYCLES-failures)-1 && !timeok;i++) {
            long pokt = times[i];
            long dif;
            int accepted = 0;
            int mypos = Integer.MIN_VALUE;
            for (int j=i+1; j<(OFFSET_CYCLES-failures); j++) {
                dif = pokt - times[j];
                if (dif < 0) {
                    dif = 0-dif;
                }
                if (dif < 1000) {
                    accepted++;
                    mypos = i;
                }
            }
            if (accepted >= 2) {
                // mypos is only set when a match was counted, so it always equals i here and is
                // never left at Integer.MIN_VALUE when used as an index.
                accept = times[mypos];
                timeok = true;
            }
        }        
        if (!timeok) {
            if (myTimeListener != null) {
                myTimeListener.timeOffsetResolveFailed();
            }
            return;
        }
        
        // The offset is only replaced once at least three measurements agree within a second;
        // sendBTSConnected resets it to zero and unset on every new connection.
        myTimeOffsetSet = true;
        myTimeOffset = accept;
        if (myTimeListener != null) {
            myTimeListener.timeOffsetResolved(myTimeOffset);
        }
    }
    
    /**
     * Send information to listeners that BTS has been disconnected.
     */
    private void sendBTSDisconnected() {
        Vector<ConnectionInfoListener> list;
        synchronized (this) {
            // The list is copied under the lock so listeners can add or remove themselves during
            // notification.
            list = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }
        myLogger.debug("listeners: " + list.size());
        int numberOfListeners = list.size();
        if (numberOfListeners == 0) {
            return;
        }
        for (int i = 0; i < numberOfListeners; i++) {
            list.elementAt(i).btsDisconnected();
        }
    }
    
    private void sendBTSConnectionRefused(final String anotherUser) {
        Vector<ConnectionInfoListener> list;
        synchronized (this) {
            list = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }
        int numberOfListeners = list.size();
        for (int i = 0; i < numberOfListeners; i++) {
            list.elementAt(i).btsConnectionRefused(anotherUser);
        }
    }
    
    /**
     * Send information to listeners that BTS has rejected the certificate.
     */
    private void btsSertificateRejected() {
        Vector<ConnectionInfoListener> list;
        synchronized (this) {
            list = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }
        int numberOfListeners = list.size();
        for (int i = 0; i < numberOfListeners; i++) {
            list.elementAt(i).btsCertificateRejected();
        }
    }

    /** Send information to listeners that connection has been established. */
    private void sendBTSConnected() {
        // A new connection invalidates any previous offset until setBTSTimeOffset resolves it
        // again.
        myTimeOffsetSet = false;
        myTimeOffset = 0;
        
        Vector<ConnectionInfoListener> list;
        synchronized (this) {
            list = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }
        int numberOfListeners = list.size();
        for (int i = 0; i < numberOfListeners; i++) {
            list.elementAt(i).btsConnected();
        }
    }
    
    /** Tries to restablish connection to the BTS. */
    private boolean reConnect() {
        connect(myServerName, myServerPort);
        return isBTSConnected();
    }

    /**
     * When we send the first http request to BTS and receive first response,
     * we check if the software versions do match.
     * 
     * @param info
     *            Handshake information received from BTS.
     */
    private void sendHandShakeInformation(final HandShakeInformation info) {
        int majorVersion = -1;
        int btsMajorVersion = -1;
        int minorVersion = -1;
        int btsMinorVersion = -1;
        
        // Major and minor should always be integer.
        boolean failed = false;
        try {
            majorVersion = Integer
                .parseInt(info.getInterfaceMajorVersion());
            btsMajorVersion = Integer
                .parseInt("1");
            minorVersion = Integer.parseInt(info.getInterfaceMinorVersion());
            btsMinorVersion = Integer
                .parseInt("0");
        } catch (NumberFormatException e) {
            failed = true;
        }
        
        for (int i = 0; i < myHandShakeListeners.size(); i++) {
            HandShakeListener l = myHandShakeListeners.elementAt(i);
            // An unknown interface is reported with code 2 and a non-numeric version with code 1,
            // and version comparison is skipped in both cases.
            if (!info.isInterfaceKnown()) {
                l.interfaceUnknown(2);
            } else if (failed == true) {
                l.interfaceUnknown(1);
            } else {
                // A differing major version is reported as a major mismatch whether or not the
                // minor versions match; a minor mismatch is reported only when the major versions
                // agree.
                if (minorVersion != btsMinorVersion) {
                    if (majorVersion != btsMajorVersion) {
                        l.interfaceMajorVersionMismatch(majorVersion, btsMajorVersion);
                    } else {
                        l.interfaceMinorVersionMismatch(minorVersion, btsMinorVersion);
                    }
                } else {
                    if (majorVersion != btsMajorVersion) {
                        l.interfaceMajorVersionMismatch(majorVersion, btsMajorVersion);
                    }
                }
            }
            // The protocol query runs once for each listener and blocks for up to
            // PROTOCOL_TIMEOUT; a reply other than FileTransferProtocolResponse leaves the
            // protocol unchanged.
            if (!info.isAuthorisationRequired()
                    && CoreAsset.getNeedsQueryFileTransferProtocol()) {
                
                int seq = createScenario();
                this.sendToBTS(new FileTransferProtocolRequest(seq));
                BTSMessage message = receiveFromBTS(seq, PROTOCOL_TIMEOUT);
                if (message instanceof FileTransferProtocolResponse) {
                    FileTransferProtocolResponse response = (FileTransferProtocolResponse) message;
                    myFileTransferFactory.setUsedProtocol(response.getUsedFileTransferProtocol());
                }
            }
            l.authorisationRequired(info.isAuthorisationRequired());
        }
    }    
        
    /**
     * Sets the int value of the BTS ID
     * @param ID
     *  An int that identifies the type of BTS the user
     *  has selected.
     */
    public void setBTSId(int ID) {
        myBTSId = ID;
    }

    /** {@inheritDoc} */
    public final void addHandShakeListener(final HandShakeListener l) {
         if (!myHandShakeListeners.contains(l) && l != null) {
             myHandShakeListeners.addElement(l);
         }
    }
    
    /** {@inheritDoc} */
    public final void removeHandShakeListener(final HandShakeListener l) {
        if (myHandShakeListeners.contains(l) && l != null) {
            myHandShakeListeners.removeElement(l);
        }
    }
    
    /** {@inheritDoc} */
    public final long getTimeOffset() {
        return myTimeOffset;        
    }
    
    /** {@inheritDoc} */
    public final long getTimeDiff1900Century() {
        return myTimeDiff1900Century;        
    }    
    
    /** {@inheritDoc} */
    public final boolean isTimeOffsetSet() {
        return myTimeOffsetSet;
    }
    
    /** {@inheritDoc} */
    public final boolean isNtpTimeExpected() {
        return ntpTimeExpected;
    }

    /** {@inheritDoc} */
    public boolean sendToBTS(final BTSMessage message) {
        boolean result = false;
        if (myBtsURLConnection == null) {
            myLogger.error("Cannot send " + message.getClass()
                    + ". Not connected.");
        } else {
            try {
                checkAuthEnableBlock(message);
                myBtsURLConnection.sendHTTP(message, true);
                result = true;
            } catch (IOException e) {
                myLogger.error("sendToBTS: ", e);
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    public BTSMessage receiveFromBTS(final int seqNbr) {
        return receiveFromBTS(seqNbr, -1);
    }
    
    /** {@inheritDoc} */
    public BTSMessage receiveFromBTS(final int seqNbr, final long timeoutMsecs) {
        BTSMessage msg = null;
        BTSScenario scenario = null;
        if (myBtsScenarioManagerImpl != null) {
            if ((scenario = myBtsScenarioManagerImpl.getScenario(seqNbr)) != null) {
                
                // Start the probe and initialize tick counter.
                ProbeManager.startProbe(PROBE_NAME, String.valueOf(seqNbr));
                try {
                    synchronized (scenario) {
                        if (scenario.hasMessage()) {
                            msg = scenario.getMessage();
                            // tick probe and return message
                            ProbeManager.stopProbe(PROBE_NAME,
                                    String.valueOf(seqNbr),
                                    msg.getClass().toString());
                            return msg;
                        }
                        // A timeout of zero or less waits without limit, which is what
                        // receiveFromBTS(seqNbr) relies on by passing -1.
                        if (timeoutMsecs > 0) {
                            long start = System.currentTimeMillis();
                            scenario.wait(timeoutMsecs);
                            // A wake-up within 50 ms of the timeout is treated as a timeout, e.g.
                            // with a 30000 ms timeout, a wake after 29960 ms returns Timeout
                            // instead of reading the scenario.
                            if (((System.currentTimeMillis() - start) + 50) > timeoutMsecs) {
                                return new Timeout();
                            }
                        } else {
                            scenario.wait();
                        }
                        // The message can be null when interruptScenario woke the waiter by adding
                        // a null message.
                        msg = scenario.getMessage();
                        // Tick the probe and report result.
                        if (msg != null) {
                            ProbeManager.stopProbe(PROBE_NAME,
                                    String.valueOf(seqNbr),
                                    msg.getClass().toString());
                        } else {
                            ProbeManager.stopProbe(PROBE_NAME,
                                    String.valueOf(seqNbr),
                                    "Null message.");
                        }
                    }
                } catch (Exception e) {
                    myLogger.error("Error in receiving ", e);
                    ProbeManager.stopProbe(PROBE_NAME,
                            String.valueOf(seqNbr),
                            "Null message.");
                    // Any failure while waiting ends the probe and returns null instead of
                    // rethrowing.
                    return null;
                }
            } else {
                myLogger.error("Cannot receive, scenario with sequence number "
                                + seqNbr + " not found.");
            }
        } else {
            myLogger.error("Cannot receive, not connected");
        }
        return msg;
    }

    /**
     * Create BTSScenario.
     * 
     * @return The BTSScenario sequence number.
     */
    public int createScenario() {
        return myBtsScenarioManagerImpl.createScenario(false);
    }

    /** {@inheritDoc} */
    public void createScenario(final int seqNbr) {
        myBtsScenarioManagerImpl.createScenario(seqNbr, false);
    }

    /** {@inheritDoc} */
    public int createScenario(final boolean keepAlive) {
        return myBtsScenarioManagerImpl.createScenario(keepAlive);
    }

    /** {@inheritDoc} */
    public void createScenario(final int seqNbr, final boolean keepAlive) {
        myBtsScenarioManagerImpl.createScenario(seqNbr, keepAlive);
    }
    
    /** {@inheritDoc} */
    public void deleteScenario(final int seqNbr) {
        myBtsScenarioManagerImpl.removeScenario(seqNbr);
    }
    
    /** {@inheritDoc} */
    public void disconnect() {
        // Setting the flag first stops the offset loop and pending reconnections from starting new
        // work.
        connectionShutdownOnProgress = true;
        if (myConnected) {
            int seqNbr = createScenario();
            sendToBTS(new Disconnect(seqNbr));
            // Also notify because of this we can stop a getTime operation.
            synchronized (btsOffsetlistener) {
                btsOffsetlistener.notify();
            }
        }
        if (myBtsReceiver != null) {
            myBtsReceiver.terminate();
        }
        if (myReConnectionTimerListener != null) {
            TimerService.getInstance().stopTimer(myReConnectionTimerListener);
        }
    }
    
    /** {@inheritDoc} */   
    public void deleteTempFiles(final long olderThanMsecs) {
        // Zero or negative ages fall back to deleting files older than 4000 ms.
        if (olderThanMsecs < 1) {
            TempFileStore.getInstance().deleteTempFiles(4000);
        } else {
            TempFileStore.getInstance().deleteTempFiles(olderThanMsecs);
        }
    }
    
    /** {@inheritDoc} */
    public void setAuthEnableBlockOn() {
        myLogger.debug("Setting block on.");
        // A second call while the block is on is ignored and does not start another timer.
        if (myAuthEnableBlocked) {
            myLogger.debug("Was already on, cannot set.");
            return;
        }
        myAuthEnableBlocked = true;
        // The one-shot timer guarantees the block is lifted after 15 seconds even if
        // setAuthEnableBlockOff is never called, so held senders cannot wait forever.
        TimerService.getInstance().startTimer(new ActionListener() {
            /**
             * {@inheritDoc}
             */
            public void actionPerformed(ActionEvent e) {
                myLogger.debug("Making sure that block is off.");
                myAuthEnableBlocked = false;
            }
        }, 15000, 1);
    }

    /** {@inheritDoc} */
    public void setAuthEnableBlockOff() {
        myLogger.debug("Setting block off.");
        myAuthEnableBlocked = false;
    }
    
    public void reEstablishConnection() {
        // Reconnecting needs the server name and port saved by connect.
        if (myServerName == null) {
            myLogger.error("Called reestablish() before connect(), no server name set!");
            throw new IllegalStateException("Cannot reestablish connection that has not been connected in the first place.");
        }
        
        // Clearing the shutdown flag first lets the timer callback actually reconnect after
        // RECONNECTION_INTERVAL.
        connectionShutdownOnProgress = false;
        if (myReConnectionTimerListener != null) {
            TimerService.getInstance().startTimer(myReConnectionTimerListener, 
                    RECONNECTION_INTERVAL);
        }
    }
    
    /**
     * Subscribes to receive notifications.
     * 
     * @param aListener
     *            The object listening to notifications.
     */
    public void subscribeNotification(final BTSNotificationListener aListener) {
        myBtsNotification.addBTSNotificationListener(aListener);
    }

    /**
     * Unsubscribes from notifications.
     * 
     * @param aListener
     *            The object listening to notifications.
     */
    public void unsubscribeNotification(final BTSNotificationListener aListener) {
        myBtsNotification.removeBTSNotificationListener(aListener);
    }

    /** {@inheritDoc} */
    public final boolean isBTSConnected() {
        return myConnected;
    }

    /**
     * Gets the IP address to use when connecting to BTS
     * @return
     *  Return the IP address on which the HTTP-ClientConnection is bound too,
     *  if http has not been specified, null is returned.
     */
    public String getLocalIPAddress() {
        if (myBtsURLConnection != null) {
            if (myBtsURLConnection.getHttpImpl() != null) {
                return myBtsURLConnection.getHttpImpl().getLocalIPAddress();
            }
        }
        return null;
    }
    
    /**
     * Interrupt the incremental event being executed.
     * 
     * @param seqNbr
     *            The BTSScenario sequence number.
     */
    public void interruptScenario(final int seqNbr) {
        BTSScenario scenario = myBtsScenarioManagerImpl.getScenario(seqNbr);
        if (scenario != null) {
            if (!scenario.isKeepAliveSet()) {
                synchronized (scenario) {
                    // A null message wakes a thread blocked in receiveFromBTS so it returns null;
                    // keep-alive scenarios are never interrupted this way.
                    scenario.addMessage(null);
                    scenario.notify();
                }
                myBtsScenarioManagerImpl.removeScenario(scenario
                        .getSeqNbr());
            } else {
                myLogger.debug("Unable to interrupt, scenario with " 
                        + "sequence number " + seqNbr 
                        + " Keepalive flag is on.");
            }
        } else {
            myLogger.debug("Unable to interrupt, scenario with " 
                    + "sequence number " 
                    + seqNbr + " does not exist.");
        }
    }
    
    /**
     * Get the BTSScenario whose sequence number is as specified.
     * 
     * @param seqNbr
     *            The BTSScenario sequence number.
     * @return BTSScenario
     *            The BTSScenario which is searched for.
     */
    public BTSScenario getScenario(final int seqNbr) {
        return myBtsScenarioManagerImpl.getScenario(seqNbr);
    }

    /** {@inheritDoc} */
    public void connect(final String strIPAddress, final int intPort) {
        myTimeDiff1900Century = 0;
        myServerPort = intPort;
        myServerName = strIPAddress;
        connectionShutdownOnProgress = false;
        // Create and execute connection related in own thread.
        // Create thread that waits for keepalives. The thread starts after
        // handshake has been passed.
        new CoreAssetThread() {
            protected Object construct() {
                final HandShakeInformation handShakeInformation = 
                    new HandShakeInformation();
                try {
                    // Create a separate thread for calling connect (with
                    // handshake) in the connection layer so that we can
                    // later use synchronization to enforce a timeout if
                    // BTS is
                    // malfunctioning or not reachable.
                    final CoreAssetThread threadCallingConnect = 
                        new CoreAssetThread() {
                        HandShakeInformation 
                            newHandShakeInformation;
                        public Object construct() 
                        throws Exception {
                            // Clone the vector, so that disonnection will
                            // not iterate through a vector that is being
                            // removed listeners from.
                            Vector<ConnectionInfoListener> list = 
                                (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
                            try {
                                newHandShakeInformation = 
                                    myBtsURLConnection
                                        .connect(
                                            strIPAddress, 
                                            intPort, 
                                            list);
                            } catch (SecurityException e) {
                                // Inform UI about certificate rejection,
                                
                                btsSertificateRejected();
                                
                                // Then rethrow the certificate exception
                                // wrapped in an IOException.
                                throw new IOException(e);
                            }                                                        
                            return new Boolean(true);
                        }
                        public void finished() {
                            synchronized (handShakeInformation) {
                                try {
                                    // get() throws the exception from
                                    // construct if there was any.
                                    get();
                                    // We got here, so no problem found...
                                    handShakeInformation.update(newHandShakeInformation);
                                } catch (Exception e) {
                                    // The cause could be an Exception or
                                    // another throwable; other throwables
                                    // are reported as an unknown reason.
                                    if (e.getCause() instanceof Exception) {
                                        handShakeInformation.setException((Exception) (e.getCause()));
                                    } else {
                                        myLogger.warn("Unknown throwable "
                                                +"in handshake connection "
                                                +"procedure, ", e.getCause());
                                        handShakeInformation.setException(new IOException("Unknown reason."));
                                    }
                                }
                                handShakeInformation.notify();
                            }
                        }
                    };
                    // Wait for response from the connection initiating
                    // thread.
                    synchronized (handShakeInformation) {
                    	// The thread is started while holding the lock, so its notify cannot
                    	// happen before this thread starts waiting.
                    	threadCallingConnect.start();
                        try {
                            // The handshake runs on a separate thread so this wait can enforce a
                            // 30-second timeout; finished() on that thread sets the result and
                            // notifies under the same lock.
                            handShakeInformation.wait(CONNECTION_TIMEOUT_INTERVAL);
                            
                            // Still waiting...
                            if (myBtsURLConnection.isSocketUnderCreation() 
                                || myBtsURLConnection.isSSLCertificateValidating()) {
                                // Wait longer while the socket or the
                                // certificate check is in progress.
                                handShakeInformation.wait(480000L);
                            }
                        } catch (InterruptedException e) {
                            myLogger.debug("Connection wait was interrupted. ", e);
                        }
                    }                    
                    Exception ex = handShakeInformation.getException();
                    if (ex != null) {
                        // If certificate error, ignore it and just cause
                        // handshake not to continue. 
                        if (!(ex instanceof SecurityException)) {
                            // Certificate rejections only stop the handshake quietly, since
                            // listeners were already told through btsSertificateRejected; other
                            // errors go to the outer catch and schedule a reconnect.
                            throw ex;
                        }                        
                        return null;
                    }                                        
                    // Not updated and no exception means neither wait was ended by the handshake
                    // thread, so the attempt counts as a timeout.
                    if (!handShakeInformation.isUpdated()) {
                        // Timeout happened before we received information
                        // on version handshake from the server.                        
                        myLogger.debug("Handshake timeouted.");
                        // Interrupt and destroy the thread calling the
                        // connection setup.
                        try {
                            myBtsURLConnection.disconnect();
                        } catch (Exception e) {
                            myLogger.debug(e);
                        }                        
                        // Try to reconnect later.
                        reEstablishConnection();
                        return new Boolean(false);
                    }
                    if (handShakeInformation.getActiveHost() != null) {
                        // Another host already holding the connection refuses this one, and no
                        // reconnect is scheduled in that case.
                        sendBTSConnectionRefused(handShakeInformation.getActiveHost());
                        myLogger.debug("connection refused, active connection from " 
                                        + handShakeInformation.getActiveHost() + " found.");
                        return new Boolean(false);
                    }
                    // Creating thread that waits for keepalives
                    // Now connection should be established
                    myConnected = true;
                    myBtsReceiver = new BTSReceiver(myBtsURLConnection);
                    myBtsReceiver.addHttpListener(myBTSMessageCreator);
                    myLogger.debug("connection created.");
                    // Create and start a thread that starts time polling
                    // once the receiver is running.
                    new CoreAssetThread() {
                        protected Object construct() {
                            // Wait until receiver thread starts.
                            while (!myBtsReceiver.isReceiverRunning()) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e1) {
                                    myLogger.debug("interrupted");
                                }
                            }
                            // Stop time poller thread if it's running.
                            if (myThread != null) {
                                myThread.stopPolling();
                            }
                            // Start the thread for polling time from BTS.
                            myThread = 
                                new TimePollerThread();
                            myThread.start();
                            sendHandShakeInformation(handShakeInformation);
                            sendBTSConnected();
                            return null;
                        }
                    }.start();
                    // Blocks until the receiver ends; only then does finished() run and report the
                    // disconnect.
                    myBtsReceiver.run();                    
                } catch (Exception e) {
                    myConnected = false;
                    myLogger.error("connection not created", e);
                    // Try to reconnect later.
                    reEstablishConnection();
                }
                return new Boolean(true);
            }
            // Runs when the connection thread ends; disconnect listeners are only told if the
            // connection had been established.
            protected void finished() {
                // Want to feedback a notification when terminate ends.
                if (isBTSConnected()) {
                    deleteTempFiles(4000);
                    myLogger.debug("(in finished) connection terminated.");
                    // Just wait a moment to let BTS terminate socket once
                    // it knows it should.
                    if (AuthenticationManagerImpl.isLoginOngoing()) {
                        try {
                            Thread.sleep(WAIT_DISCONNECT_WHEN_LOGIN);
                        } catch (Exception e) {
                            myLogger.debug("Wait interrupted. ", e);
                        }
                    }
                    sendBTSDisconnected();
                    myConnected = false;
                }
            }
        }.start();
    }

    /** {@inheritDoc} */
    public void addConnectionInfoListener(final ConnectionInfoListener listener) {
        if (!myConnectionInfoListeners.contains(listener) && listener != null) {
            myConnectionInfoListeners.addElement(listener);
            // A new listener immediately receives the current connection state, so it does not
            // wait for the next change.
            if (isBTSConnected()) {
                listener.btsConnected();
            } else {
                listener.btsDisconnected();
            }
        }
    }

    /** {@inheritDoc} */
    public void removeConnectionInfoListener(final ConnectionInfoListener listener) {
        if (listener == null) return;
        if (myConnectionInfoListeners.contains(listener)) {
            myConnectionInfoListeners.removeElement(listener);
        }
    }

    /** {@inheritDoc} */
    public void endSession(final ConnectionInfoListener listener) {
        new CoreAssetThread() {
            protected Object construct() {
                int tmpScenario = createScenario();
                Disconnect disconnect = new Disconnect(tmpScenario);
                sendToBTS(disconnect);
                BTSMessage message = receiveFromBTS(tmpScenario);
                // Only a positive Ack leads to disconnecting; any other reply ends the session
                // attempt without notifying the listener.
                if (message instanceof Ack) {
                    if (!((Ack) message).getAck()) {
                        deleteScenario(tmpScenario);
                        listener.disconnectingFailed();
                        return new Boolean(false);
                    } else {
                        deleteScenario(tmpScenario);
                        return new Boolean(true);
                    }
                } else {
                    deleteScenario(tmpScenario);
                    return new Boolean(false);
                }
            }
            protected void finished() {
                try {
                    // disconnect runs on this thread after construct has confirmed the BTS
                    // accepted the Disconnect.
                    if (((Boolean) get()).booleanValue()) {
                        disconnect();
                        listener.disconnectingSucceeded();
                    }
                } catch (Exception e) {
                    myLogger.error("End session failed : ", e);
                    listener.disconnectingFailed();
                }
            }
        }.start();
    }
    
    /** {@inheritDoc} */
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {        
        List<String> list = new ArrayList<String>();
        list.add(SNAPSHOT_TASK_NAME);
        return list;
    }
    
    /** {@inheritDoc} */
    public boolean isLocalisationRequired() {
        return true;
    }
    
    /** {@inheritDoc} */
    public void save(final String snapshotPath, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {
        // We fire up a thread that performs the operation.
        // We are not allowed of using the Event Dispatch Thread.
        new CoreAssetThread() {
            protected Object construct() {
                try {
                    sp.taskStarted(SNAPSHOT_TASK_NAME, 
                                    7, 
                                    SNAPSHOT_TIMEOUT, 
                                    isLocalisationRequired());    
                    // The task is reported as failed if the Time directory cannot be created,
                    // including when it already exists.
                    if ((new File(snapshotPath + CoreAsset.FILE_SEPARATOR 
                            + SNAPSHOT_TASK)).mkdir()) {
                        OutputStreamWriter osw = null;
                        File mFile = new File(snapshotPath + CoreAsset.FILE_SEPARATOR 
                                + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR 
                                + SNAPSHOT_TASK + ".txt");                            
                        try {
                            osw = new OutputStreamWriter(new FileOutputStream(mFile, false));

                            // File layout is one value per line: the 1900 difference, whether the
                            // offset is set, then the BTS time zone ID.
                            osw.write(Long.toString(myTimeDiff1900Century));
                            osw.write(System.getProperty("line.separator"));
                            osw.write(String.valueOf(myTimeOffsetSet));                
                            osw.write(System.getProperty("line.separator"));
                            String timezone = 
                                CoreAsset.getTimeManager().getBTSCalendar().getTimeZone().getID();
                            osw.write(timezone);
                            // Finally, we close the file.
                            try {                                                                    
                                osw.close();
                                sp.taskUpdated(SNAPSHOT_TASK_NAME, 
                                        3, 
                                        isLocalisationRequired());
                                myLogger.debug("Timediff snapshot file successfully created");
                            } catch (Exception e1) {
                                sp.taskUpdated(SNAPSHOT_TASK_NAME, 
                                        4, 
                                        isLocalisationRequired());
                                myLogger.error("Failed to close timediff snapshot file", e1);
                            }                                
                        } catch (Exception e) {
                            sp.taskUpdated(SNAPSHOT_TASK_NAME, 
                                    4, 
                                    isLocalisationRequired());
                            myLogger.error("Failed to save timediff snapshot information", e);
                        }
                    } else {
                        sp.taskUpdated(SNAPSHOT_TASK_NAME, 
                                4, 
                                isLocalisationRequired());
                    }
                } catch (Exception e) {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 
                            4, 
                            isLocalisationRequired());
                    myLogger.error("Failed to save timediff snapshot information", e);
                }
                // Finally, the operation is considered to be completed.
                sp.saveCompleted(BTSConnectionImpl.this);
                
                return null;
        }
    }.start();
    }

    /**
     * {@inheritDoc}
     */
    public void cancel(SaverProgressListener sp) {
        // Immediately cancel the saving, normally we would not like to do this.
        sp.saveCancelled(this);
    }
    
    /**
     * {@inheritDoc}
     */
    public int getSavingPriority() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public void stopProcess(int intType) {
        // This is not yet supported.  
    }
    
    /**
     * Starts the service: creates the connection, notification and scenario
     * handling and registers the snapshot saver and the wait probe.
     */
    public void start() {
        // Everything the other methods use is created here, so connect or sendToBTS before start
        // fail on null fields.
        BTSURLConnection connection = new BTSURLConnection(this);
        myLogger = Logger.getLogger(this.getClass());
        myBtsNotification = new BTSNotification();
        myBtsURLConnection = connection;
        myBtsScenarioManagerImpl = new BTSScenarioManagerImpl();
        myBTSMessageCreator = new BTSMessageCreator(myBtsScenarioManagerImpl, myBtsNotification);
        addConnectionInfoListener(myBTSMessageCreator);
        myTimeOffsetSet = false;
        myTimeOffset = 0;
        // Handshake listeners are only accepted after start, since the vector is created here.
        myHandShakeListeners = new Vector<HandShakeListener>();
        CoreAsset.addSnapshotSaver(this);
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, PROBE_NAME, "Wait time of BTS messages.");
    }
    
    /** {@inheritDoc} */
    public void addTimeZoneChangeListener(final TimeZoneChangeListener aListener) {
        myTimeListener = aListener;
    }
    
    public void stop() {
    }
    
    /** {@inheritDoc} */
    public FileTransferFactory getFileTransferFactory() {
        return myFileTransferFactory;
    }
    
    /** {@inheritDoc} */
    public boolean isSecureConnection() {
        return myBtsURLConnection != null ? myBtsURLConnection.isSecureConnection() : false;
    }
    
    /**
     * A thread that poll for time difference between BTS and GSS.
     * It's started after connection has been established.
     */
    private class TimePollerThread extends CachedThread {

        private boolean myShouldRun = true;
        
        /**
         * Constructor.
         */
        TimePollerThread() {            
            myLogger = Logger.getLogger(this.getClass());
        }
        
        /**
        * Polls the latest BTS date until a valid time is found and the
        * time offset can be resolved.
        */
        public void run() {
           myLogger.debug("run start.");
           int count = 0;
           while (myShouldRun) {
               try {
                   String dateString = myBtsURLConnection.getLatestDate();
                   if (dateString != null) {
                       SimpleDateFormat format = 
                           new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
                       // A date that cannot be parsed yields null, and the resulting exception is
                       // logged before the next round.
                       Date date = format.parse(dateString, new ParsePosition(0));
                       // When we have set time in root sequence, we start the
                       // actual polling
                       if (isAfter2005(date)) {
                           setBTSTimeOffset();
                           ntpTimeExpected = true;
                           break;
                       } else if (myTimeDiff1900Century == 0) {
                           // When we have not set time in BTS yet, we just
                           // set the time difference. User may then use it
                           // if he/she wants to store a snapshot.
                           myTimeDiff1900Century = 
                               System.currentTimeMillis() - date.getTime();                           
                       }                       
                   }
                   Thread.sleep(myCheckGap);
                   // When the BTS time has not been set after three checks,
                   // the poller is started anyway.
                   if (count < 3) {    
                       myLogger.debug("Checking to start poller when time not set in BTS, count "
                               + count);
                       // Two serves as a threshold to start the poller still.
                       if (count == 2) {
                           if (myConnected) {
                               ntpTimeExpected = false;
                               myLogger.debug("Starting poller, time not set but we "
                                       + "need start to poll anyway.");
                               myBtsURLConnection.startPolling();
                               myBtsURLConnection.startKeepaliveReceiver();
                               myBtsURLConnection.sendAliveRequest();
                           }
                       }
                       count++;
                   }   
               } catch (Exception e) {
                   myLogger.error("checking time:", e);
                   try {
                       Thread.sleep(myCheckGap);
                   } catch (InterruptedException e1) {
                       myLogger.debug("interrupted");
                   }
               }
           }
           myLogger.debug("run end.");
        }
        
        /** Stops polling. */
        public void stopPolling() {
            myShouldRun = false;
        }
    }
    
    /**
     * Listener receiving the BTS system time from keep-alive responses.
     */
    private class TimeReceiver implements HttpListener {
    
        /** The date received from BTS. */
        private long time = 0;
        
        /** {@inheritDoc} */
         public void httpReceived(final HttpContent message) {
            // Only empty responses, which are keep-alive replies, carry the BTS time used for the
            // offset.
            if (!message.hasContent()) {
                time = message.getDate();
                // The time is written before notify so the waiting setBTSTimeOffset reads the new
                // value.
                synchronized (this) {
                    notify();
                }
            }
        } 
        /**
         * Get the time when BTS received keep-alive message from the 
         * coreasset.
         * 
         * @return Time in milliseconds when keep-alive was received by BTS.
         */
        public long getTime() {
            return time;
        }
    }
}

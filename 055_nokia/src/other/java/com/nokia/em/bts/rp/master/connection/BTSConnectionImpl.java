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

public class BTSConnectionImpl implements BTSConnection, SnapshotSaver, Service {

    private static final String LINE_SEPARATOR = "line.separator";

    private Vector<HandShakeListener> myHandShakeListeners;

    public BTSConnectionImpl() {
        this(false);
    }

    public BTSConnectionImpl(TimeZoneChangeListener listener) {
        this(false);
        myTimeListener = listener;
    }

    public BTSConnectionImpl(boolean randomSeqnum) {
        myFileTransferFactory = new FileTransferFactory();
        myRandomSeqnum = randomSeqnum;

        messageFactorys = new ArrayList<MessageFactory>();
        addMessageFactory(new RPMessageFactory());
        myFilters = new ArrayList<BTSMessageFilter>();
        initFilters();
    }

    public BTSConnectionImpl(TimeZoneChangeListener listener, boolean randomSeqnum) {
        this(randomSeqnum);
        myTimeListener = listener;
    }

    /**
     * @return BTSId
     */
    public int getBTSId() {
        return myBTSId;
    }

    /**
     * @return SessionID, -1 if not set
     */
    public int getSessionId() {
        return mySessionId;
    }

    /** BTSNotification OBJECT
     */
    private BTSNotification myBtsNotification = null;

    /** BTSURLConnection OBJECT
     */
    private BTSURLConnection myBtsURLConnection = null;

    /** BTSScenarioManagerImpl OBJECT
     */
    private BTSScenarioManagerImpl myBtsScenarioManagerImpl = null;

    /** BTSReceiver OBJECT
     */
    private BTSReceiver myBtsReceiver = null;

    /** Server host name
     */
    private String myServerName = null;

    /** Server port needed for auto reconnection
     */
    private int myServerPort = 0;

    /** Connection state
     */
    private boolean myConnected = false;

    /** BTSID
     */
    private int myBTSId = -1;

    /** sessionId
     */
    private int mySessionId = -1;

    /** Collection of BTSConnectionListeners connection info to the BTS
     */
    private final Vector<ConnectionInfoListener> myConnectionInfoListeners = new Vector<ConnectionInfoListener>();

    /** 5 seconds between server connection attempts
     */
    private static final int RECONNECTION_INTERVAL = 5000;

    /** Timeout value for protocol messages and message scenarios
     */
    public static final int PROTOCOL_TIMEOUT = 30000;

    /** Creates BTSMessages from received messages
     */
    private BTSMessageCreator myBTSMessageCreator;

    /** Time offset between master and BTS
     */
    private long myTimeOffset;

    /** Time diff between 1900 century time and master time
     */
    private long myTimeDiff1900Century;

    /** Time offset set failed/succeeded
     */
    private boolean myTimeOffsetSet;

    /** Time change listener
     */
    private TimeZoneChangeListener myTimeListener;

    // snapshot constants
    protected final static String     SNAPSHOT_TASK               = "Time";
    private final static String       SNAPSHOT_TASK_NAME          = "CoreAsset_Snapshot_Time";
    private final static int          SNAPSHOT_TIMEOUT            = 10000;

    /**
     * Listener for getting bts information about time diff
     */
    private TimeReceiver btsOffsetlistener = new TimeReceiver();

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Blocking flag is set when BTS is enabling authentication.  Some messages
     * are on hold based on this flag, see sendToBTS for details.
     */
    private boolean myAuthEnableBlocked = false;

    private FileTransferFactory myFileTransferFactory;

    private boolean reConnect = true;

    /** Set when the BTS reports a date from 2005 or later
     */
    private boolean ntpTimeExpected = true;

    private List<MessageFactory> messageFactorys;

    private boolean myWriteAccess = true;

    private boolean myRandomSeqnum;

    private List<BTSMessageFilter> myFilters;

    /**
     * Holds sending of the given message while the authentication enable
     * block is on.  Login requests are never held.
     *
     * The block is released by setAuthEnableBlockOff() or by the safety
     * timer started in setAuthEnableBlockOn().
     *
     * @param message message to be sent
     */
    private void checkAuthEnableBlock(BTSMessage message) {
        if (!myAuthEnableBlocked) {
            return;
        }

        //no taking Login request in hold..
        if (message instanceof LoginRequest) {
            // Login requests pass through so that the login which ends the authentication change
            // is never held behind the block.
            return;
        }

        myLogger.debug(myServerName + " Message send in hold, seq: "
                + message.getSeqNbr());

        //keep sending in hold until the block is removed
        while (myAuthEnableBlocked) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                myLogger.debug(myServerName + " Sleep interrupted.");
            }
        }

        myLogger.debug(myServerName + " Message send hold released, seq: "
                + message.getSeqNbr());
    }

    private void initFilters() {
        for (BTSMessageFilter filter : PoseidonRuntime.getRuntime()
                .getObjects(BTSMessageFilter.class)) {
            myFilters.add(filter);
        }
    }

    private boolean isAfter2005(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (calendar.get(Calendar.YEAR) >= 2005) {
            return true;
        } else {
            return false;
        }
    }

    private void setBTSTimeOffset() {
        boolean success = false;
        long lTimeDiff = 0;

        try {
            long sendTime = System.currentTimeMillis();
            long btsTime = btsOffsetlistener.getTime();
            // Positive means the BTS clock is ahead of the master. The value is measured against
            // the time the BTS date was read, not a round-trip midpoint.
            lTimeDiff = btsTime - sendTime;
            success = true;
        } catch (Exception e) {
            myLogger.debug(myServerName + " Failed to set time offset", e);
        }

        // Notify immediately about success or failure.
        if (success == false) {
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
     * This method sends notification about lost BTS connection.
     */
    private void sendBTSDisconnected() {
        // Listeners are copied under the lock and called outside it, so a listener may add or
        // remove listeners during the callback without a ConcurrentModificationException or a
        // deadlock.
        Vector<ConnectionInfoListener> vecListeners = null;
        // The flag is cleared before listeners run, so isBTSConnected() already returns false
        // inside btsDisconnected().
        myConnected = false;

        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }

        myLogger
                .debug(myServerName + " BTSDisconnected, sending notify to "
                        + vecListeners.size() + " listeners");

        ConnectionInfoListener connectionListener = null;

        // Notify listeners outside of the critical region.
        int size = vecListeners.size();
        for (int i = 0; i < size; i++) {
            connectionListener = (ConnectionInfoListener) vecListeners
                    .elementAt(i);
            connectionListener.btsDisconnected();

        } // endfor
    } // end method sendBTSDisconnected()

    private void sendBTSConnectionRefused(String strActiveHost) {
        Vector<ConnectionInfoListener> vecListeners = null;

        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }

        ConnectionInfoListener connectionListener = null;

        int size = vecListeners.size();
        for (int i = 0; i < size; i++) {
            connectionListener = vecListeners.elementAt(i);
            connectionListener.btsConnectionRefused(strActiveHost);
        }
    }

    private void btsSertificateRejected() {
        Vector<ConnectionInfoListener> vecListeners = null;

        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }

        ConnectionInfoListener connectionListener = null;

        int size = vecListeners.size();
        for (int i = 0; i < size; i++) {
            connectionListener = vecListeners.elementAt(i);
            connectionListener.btsCertificateRejected();
        }
    }

    /** This method sends notification about successful BTS connection.*
     */
    private void sendBTSConnected() {
        Vector<ConnectionInfoListener> vecListeners = null;

        synchronized (this) {
            vecListeners = (Vector<ConnectionInfoListener>) myConnectionInfoListeners.clone();
        }

        ConnectionInfoListener connectionListener = null;

        // Notify listeners outside of the critical region.
        for (int i = 0, size = vecListeners.size(); i < size; i++) {
            connectionListener = vecListeners.elementAt(i);
            connectionListener.btsConnected();
        } // endfor
    } // end method sendBTSConnected()

    /** This method notify listeners about incoming interface information
     *
     *  @param  information HandShakeInformation object.
     */
    private void sendHandShakeInformation(HandShakeInformation information) {
        HandShakeListener someListener = null;
        int intOMMajorVersion = -1;
        int intEMMajorVersion = -1;
        int intOMMinorVersion = -1;
        int intEMMinorVersion = -1;
        int intReason = -1;

        try {
            intOMMajorVersion = Integer
                    .parseInt(information.getInterfaceMajorVersion());
            // The versions accepted on this side are fixed at 1.0.
            intEMMajorVersion = Integer.parseInt("1");
            intOMMinorVersion = Integer.parseInt(information
                    .getInterfaceMinorVersion());
            intEMMinorVersion = Integer.parseInt("0");
        } catch (NumberFormatException nfe) {
            // parsing error
            intReason = 1;
        } // endtry

        // Each listener gets exactly one verdict, checked in order: unknown interface (2),
        // unparsable version (1), then version mismatch. A major mismatch is reported ahead of a
        // minor one.
        for (int i = 0; i < myHandShakeListeners.size(); i++) {
            someListener = (HandShakeListener) myHandShakeListeners.elementAt(i);
            // First, is some direction unknown.
            if (!information.isInterfaceKnown()) {
                someListener.interfaceUnknown(2);
                /*Second, is the version string parseable to int*/
            } else if (intReason == 1) {
                someListener.interfaceUnknown(1);
                // Third, different minor version.
            } else if (intOMMinorVersion != intEMMinorVersion) {
                if (intOMMajorVersion != intEMMajorVersion) {
                    someListener.interfaceMajorVersionMismatch(
                            intOMMajorVersion, intEMMajorVersion);
                } else {
                    someListener.interfaceMinorVersionMismatch(
                            intOMMinorVersion,
                            intEMMinorVersion);
                }
                // Fourth, different major version.
            } else if (intOMMajorVersion != intEMMajorVersion) {
                someListener.interfaceMajorVersionMismatch(intOMMajorVersion,
                        intEMMajorVersion);
            }

            //query the file transfer protocol when no login is required
            if (!information.isAuthorisationRequired() &&
                    RPMaster.getNeedsQueryFileTransferProtocol()) {
                int seqNbr = createScenario();
                FileTransferProtocolRequest message = new FileTransferProtocolRequest(
                        seqNbr);
                sendToBTS(message);
                BTSMessage response = receiveFromBTS(seqNbr,
                        BTSConnectionImpl.PROTOCOL_TIMEOUT);
                if (response instanceof FileTransferProtocolResponse) {
                    myFileTransferFactory
                            .setUsedProtocol(((FileTransferProtocolResponse)
                                    response)
                                    .getUsedFileTransferProtocol());
                }
            }

            someListener.authorisationRequired(information
                    .isAuthorisationRequired());
        } // endfor
    } // end method sendHandShakeInformation

    /**
     * @param intBTSId
     */
    public void setBTSId(int intBTSId) {
        myBTSId = intBTSId;
    }

    /**
     * @param sessionId the session id
     */
    public void setSessionId(int sessionId) {
        mySessionId = sessionId;
    }

    /** This method will add provided HandShakeListener object to the collection
     *  of the HandShakeListeners.
     *
     *  @param  listener    HandShakeListener object.
     */
    public final void addHandShakeListener(HandShakeListener listener) {
        if ( (listener != null) && !myHandShakeListeners.contains(listener)) {
            myHandShakeListeners.addElement(listener);
        } // endif
    } // end addHandShakeListener

    public final void addMessageFactory(MessageFactory e) {
        messageFactorys.add(e);
    }

    /** This method will remove contained HandShakeListener from the collection
     *  of the HandShakeListeners.
     *
     *  @param  listener    HandShakeListener object.
     */
    public final void removeHandShakeListener(HandShakeListener listener) {
        myHandShakeListeners.removeElement(listener);
    } // end removeHandShakeListener

    /** This method will get BTS and Master time offset
     *
     * @return time offset
     */
    public final long getTimeOffset() {
        return myTimeOffset;
    }

    /** This method will get BTS 1900 century time and Master time diff
     *
     * @return time diff
     */
    public final long getTimeDiff1900Century() {
        return myTimeDiff1900Century;
    }

    /** Returns true if time was successfully resolved.
     *
     * @return true if time was successfully resolved.
     */
    public final boolean isTimeOffsetSet() {
        return myTimeOffsetSet;
    }

    final public boolean isNtpTimeExpected() {
        return ntpTimeExpected;
    }

    /**
     * Sends message to BTS.
     * @param btsMessage message to be send to BTS
     * @return true if send was successful, false otherwise
     */
    public boolean sendToBTS(BTSMessage btsMessage) {
        boolean blnStatus = false;
        if ( (myBtsURLConnection != null) && myBtsURLConnection.isConnected()) {
            try {
                btsMessage.setBtsId(getBTSId());
                btsMessage.setSessionId(getSessionId());

                btsMessage.construct();
                //this may cause delay if authentication activation blocked
                checkAuthEnableBlock(btsMessage);
                myBtsURLConnection.sendHTTP(btsMessage, true);
                blnStatus = true;
            } catch (IOException e) {
                myLogger.error(myServerName + " sendToBTS: ", e);
            }
            return blnStatus;
        } else {
            myLogger.error(myServerName + " Cannot send " + btsMessage.getClass() +
                           ". Not connected.");
            return blnStatus;
        }
    }

    /**
     * This method will get contained message from scenario with given sequence number.
     * This method will block until message is available or scenario is interrupted
     * If keepAlive is set this method will not remove scenario from scenariomanager
     *
     * @param  intSeqNbr    Integer
     * @return the message, BTSMessage object
     */
    public BTSMessage receiveFromBTS(int intSeqNbr) {
        return receiveFromBTS(intSeqNbr, -1);
    }

    /**
     * This method will get contained message from scenario with given sequence number.
     * This method will block until message is available or scenario is interrupted
     * If keepAlive is set this method will not remove scenario from scenariomanager
     *
     * @param  intSeqNbr    Integer
     * @param timeout timeout after long
     * @return the message, BTSMessage object
     */
    public BTSMessage receiveFromBTS(int intSeqNbr, long timeout) {
        BTSScenario btsScenario = null;
        if (myBtsScenarioManagerImpl != null) {
            // Get the scenario.
            btsScenario = myBtsScenarioManagerImpl.getScenario(intSeqNbr);

            if (btsScenario != null) {
                // Synchronise on BTSScenario; this assures that BTSMessageCreator
                // can only notify if we are actually blocked in btsScenario.wait().
                try {
                    // Checking hasMessage() and calling wait() under the same lock as the notifier
                    // means a reply queued between the check and the wait cannot be lost; without
                    // this lock the wait could block for the full timeout.
                    synchronized (btsScenario) {

                        BTSMessage message = null;

                        if (btsScenario.hasMessage()) {
                            message = btsScenario.getMessage();
                        } else if (timeout > 0) {
                            long startvalue = System.currentTimeMillis();
                            //wait for reply
                            btsScenario.wait(timeout);
                            // check timeout
                            long endvalue = System.currentTimeMillis();
                            // The 50 ms slack treats a wake-up within 50 ms of the deadline as a
                            // timeout, so a wait that ran its full length returns a Timeout even
                            // if a message arrived just at the end. A shorter elapsed time means
                            // notify() woke the wait, and the queued message is taken instead.
                            if ( (endvalue - startvalue + 50) > timeout) {
                                return new Timeout();
                            } else {
                                message = btsScenario.getMessage();
                            }
                        } else {
                            //wait for reply
                            btsScenario.wait();
                            message = btsScenario.getMessage();
                        }

                        // Only a positive session id from the BTS replaces the stored one, so
                        // replies that carry zero or -1 leave the current session untouched.
                        if ((message != null) && (message.getSessionId() > 0)) {
                            setSessionId(message.getSessionId());
                        }
                        // Every filter sees the message before the caller does, including a null
                        // message left by interruptScenario().
                        for (BTSMessageFilter filter : myFilters) {
                            filter.filterMessage(message);
                        }

                        return message;
                    }
                } catch (Exception e) {
                    myLogger.error(myServerName + " Error in receiving ", e);
                    return null;
                }
            } else { // Scenario not found.
                myLogger.error(myServerName + " Cannot receive, scenario with sequence number " +
                               intSeqNbr + " not found.");
                return null;
            }
        } else {
            myLogger.error(myServerName + " Cannot receive, not connected");
            return null;
        }
    }

    /**
     * Create new scenario, the scenario will not be set to keep-alive scenario
     * @return Integer represents scenario sequence number
     */
    public int createScenario() {
        //return new seq nbr
        return myBtsScenarioManagerImpl.createScenario(false);
    }

    /**
     * Create new scenario with given sequence number, if sequence number already in use,function
     * does not do anything
     * @param intSeqNbr integer represents scenario sequence number
     */
    public void createScenario(int intSeqNbr) {
        myBtsScenarioManagerImpl.createScenario(intSeqNbr, false);
    }

    /**
     * Create new scenario, if boolean set to true, the scenario will be set to Keep-alive scenario else not
     * @param blnKeepAlive boolean value
     * @return Integer represents scenario sequence number
     */
    public int createScenario(boolean blnKeepAlive) {
        //return new seq nbr
        return myBtsScenarioManagerImpl.createScenario(blnKeepAlive);
    }

    /**
     * Create new scenario with given sequence number, if sequence number already in use,function
     * does not do anything, if boolean set to true, the scenario will be set to Keep-alive scenario else not
     * @param intSeqNbr integer represents scenario sequence number
     * @param blnKeepAlive boolean value
     */
    public void createScenario(int intSeqNbr, boolean blnKeepAlive) {
        myBtsScenarioManagerImpl.createScenario(intSeqNbr, blnKeepAlive);
    }

    /**
     * Removes scenario from scenario manager
     * @param intSeqNbr int, represents scenario sequence number
     */
    public void deleteScenario(int intSeqNbr) {
        myBtsScenarioManagerImpl.removeScenario(intSeqNbr);
    }

    /**
     * Disconnects from BTS to which it is connected
     */
    public void disconnect() {
        // Clearing reConnect first stops the connect loop from starting another attempt once the
        // current receiver ends.
        reConnect = false;

        if (myConnected) {
            myConnected = false;

            // Send disconnect message to server.
            int intSeqNumber = createScenario();
            Disconnect disconnect = new Disconnect(intSeqNumber);
            sendToBTS(disconnect);

            // Wakes any thread blocked on the time listener's monitor so it does not outlive the
            // connection.
            synchronized (btsOffsetlistener) {
                btsOffsetlistener.notify();
            }

        } else { // Wasn't connected to the BTS, nothing to do.
            myLogger.debug("Not connected.");
        }

        // The session id goes back to -1, the "not set" value reported by getSessionId(), whether
        // or not a connection existed.
        setSessionId( -1);
        if (myBtsReceiver != null) {
            myBtsReceiver.terminate();
        }
    } // end disconnect() method

    public void deleteTempFiles(long  maximumWaitingTime) {

        // Zero or a negative wait falls back to the default of 4000 ms.
        if (maximumWaitingTime < 1) {
            TempFileStore.getInstance().deleteTempFiles(4000L);
        } else {
            TempFileStore.getInstance().deleteTempFiles(maximumWaitingTime);
        }
    }

    /**
     * Called when authorisationEnable is received.  This action triggers safety
     * mechanism to turn block off.  If no modules do anything
     * after receiving authorisation, we don't want to keep the block.
     * After 15 seconds, the timer release the block.
     * If any module requires certain login parameters, it will release
     * the block by calling setAuthEnableBlockOff().
     */
    public void setAuthEnableBlockOn() {
        myLogger.debug(myServerName + " Setting block on.");

        // Returning here keeps exactly one safety timer per block period.
        if (myAuthEnableBlocked == true) {
            myLogger.debug(myServerName + " Was already on, cannot set.");
            return;
        }

        myAuthEnableBlocked = true;

        // Safety release: after 15000 ms the block is cleared even if no module calls
        // setAuthEnableBlockOff(), so held senders cannot wait forever. A second
        // setAuthEnableBlockOn() while the block is on returns early and starts no extra timer.
        TimerService.getInstance().startTimer(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                myLogger.debug(myServerName +
                               " Making sure that block is off.");
                myAuthEnableBlocked = false;
            }
        }, 15000, 1);
    }

    /**
     * Authentication parameter changes done, modules call this function
     * for releasing block on sending messages to BTS.
     */
    public void setAuthEnableBlockOff() {
        myLogger.debug(myServerName + " Setting block off.");

        myAuthEnableBlocked = false;
    } // end method setAuthEnableBlockOff()

    /**
     * Connects again to the previously used server and port.
     * Only allowed after connect() has been called and when no
     * connection attempt is running.
     */
    public void reEstablishConnection() {
        // Reconnection needs a host and port stored by a previous connect(), and reConnect must be
        // false, meaning the connect loop has finished. Calling while the loop is still running
        // throws.
        if ( (myServerName == null) || (myServerPort == 0) || reConnect) {
            myLogger.error("Called reestablish() before connect(), or called reconnect when connection is already on");
            throw new IllegalStateException("Called reestablish() before connect(), or called reconnect when connection is already on");
        } else {
            connect(myServerName, myServerPort);
        }
    }

    /** This method will add provided BTSNotificationListener to subscription queue.
     *
     *  @param  btsNotificationListener BTSNotificationListener
     */
    public void subscribeNotification(BTSNotificationListener btsNotificationListener) {
        myBtsNotification.addBTSNotificationListener(btsNotificationListener);
    }

    /** This method will remove provided BTSNotification from subscription queue.
     *
     * @param btsNotificationListener BTSNotification
     */
    public void unsubscribeNotification(BTSNotificationListener
                                        btsNotificationListener) {
        myBtsNotification.removeBTSNotificationListener(
                btsNotificationListener);
    }

    /** This method will give help to check connection state.
     *
     *  @return boolean True if connection is establish and False
     *          if connection is not establish.
     */
    public final boolean isBTSConnected() {
        return myConnected;
    } // end isBTSConnected method

    public String getLocalIPAddress() {
        if (myBtsURLConnection != null) {
            if (myBtsURLConnection.getHttpImpl() != null) {
                return myBtsURLConnection.getHttpImpl().getLocalIPAddress();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Interrupts the scenario with given sequence number. If the scenario is NOT keep-alive scenario
     * then the scenario is interrupted (i.e, scenario is notified and null is added in the scenario messagequeue)
     * and removed from the ScenarioManager.
     * If the scenario is Keep-alive, then it is not interrupted.
     * @param seqNbr scenario sequence number
     */
    public void interruptScenario(int seqNbr) {
        BTSScenario btsScenario = myBtsScenarioManagerImpl.getScenario(seqNbr);
        if (btsScenario != null) {
            if (btsScenario.isKeepAliveSet() != true) {
                synchronized (btsScenario) {
                    // A null entry is queued before notify() so that a receiver blocked in
                    // receiveFromBTS() wakes up with something to take and returns null rather
                    // than waiting again.
                    btsScenario.addMessage(null);
                    btsScenario.notify();
                }
                // Removal happens after the notify, outside the scenario lock; a keep-alive
                // scenario is never removed here.
                myBtsScenarioManagerImpl.removeScenario(btsScenario.getSeqNbr()); // Scenario is removed from ScenarioManager.
            } else {
                myLogger.debug(myServerName +
                               " Unable to interrupt, scenario with sequence number " +
                               seqNbr + " Keepalive flag is on.");
            }
        } else {
            myLogger.debug(myServerName +
                           " Unable to interrupt, scenario with sequence number " +
                           seqNbr + " does not exist.");
        }
    }

    /**
     * Returns the scenario with given sequence number
     * @param seqNbr scenario sequence number
     */
    public BTSScenario getScenario(int seqNbr) {
        return myBtsScenarioManagerImpl.getScenario(seqNbr);
    }

    /**
     * Connect to BTS with given ip address and port. If successfully connected, a
     * succesful BTS connection message is send to connection listeners
     *
     * @param strIPAddress String , represents BTS ip address
     * @param intPort int, represents BTS port
     */
    public void connect(final String strIPAddress, final int intPort) {
        myLogger.debug(myServerName + " connecting to BTS");

        // A second connect() while connected is ignored; only the log shows it.
        if (myConnected) {
            myLogger.error("Trying to connect while connection already exist.");
            return;
        } // endif

        // If the connection doesn't exist, then create new connection
        if (myBtsURLConnection == null) {
            myBtsURLConnection = new BTSURLConnection(this);
        }
        myServerPort = intPort;
        myServerName = strIPAddress;

        reConnect = true;

        CoreAssetThread receiverWorker = new CoreAssetThread() {
            protected Object construct() {
                HandShakeInformation handShakeInformation = null;

                // Each pass of this loop is one connect attempt. The time state is reset every
                // pass so that values from an earlier session are never reported for a new one.
                while (reConnect) {
                    myLogger.info(myServerName + "trying to connect/reconnect...");
                    myTimeOffsetSet = false;
                    myTimeOffset = 0;
                    myTimeDiff1900Century = 0;
                    ntpTimeExpected = true;
                    try {
                        handShakeInformation = myBtsURLConnection.connect(
                                strIPAddress, intPort, myConnectionInfoListeners);

                        // another host holds the connection, give up
                        if (handShakeInformation.getActiveHost() != null) {
                            sendBTSConnectionRefused(handShakeInformation.
                                    getActiveHost());
                            myLogger.error(
                                    "Maximum connections reached, connection refused.");
                            reConnect = false;
                            continue;
                        }

                        if (handShakeInformation.isConnected()) {
                            myLogger.info(myServerName + "connected, start to receive messages from BTS...");
                            myConnected = true;
                            //create a BTSReceiver for receive messages from BTS
                            myBtsReceiver = new BTSReceiver(myBtsURLConnection);
                            myBtsReceiver.addHttpListener(myBTSMessageCreator);
                            myBtsReceiver.addHttpListener(btsOffsetlistener);
                            //receive messages
                            myBtsReceiver.start();
                            // Send handShakeInformation to the listeners.
                            sendHandShakeInformation(handShakeInformation);
                            //notify listeners about the connection
                            sendBTSConnected();
                            // The thread parks here until the receiver signals that it has
                            // stopped. The isReceiverRunning() check under the lock keeps the
                            // thread from waiting forever when the receiver has already quit.
                            Object lock = myBtsReceiver.getLock();
                            synchronized (lock) {
                                //wait receiver thread to quit
                                if (myBtsReceiver.isReceiverRunning() == true) {
                                    myLogger.debug("use object lock wait connection lost");
                                    lock.wait();
                                    myLogger.debug("object lock connection lost");
                                }
                            }

                            // no automatic reconnect after a lost connection
                            reConnect = false;

                            sendBTSDisconnected();
                            continue;
                        } else {
                            myLogger.debug("Handshake information is invalid.");

                            if (reConnect) {
                                synchronized (this) {
                                    try {
                                        // Invalid handshake: waits RECONNECTION_INTERVAL (5000 ms)
                                        // before the next attempt, and only while reconnecting is
                                        // still wanted.
                                        sleep(RECONNECTION_INTERVAL);
                                    } catch (InterruptedException ie) {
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
                        // A certificate rejection is final; no retry follows.
                        btsSertificateRejected();
                        reConnect = false;
                    } catch (IOException e) {
                        // I/O failures keep the loop going with a 5000 ms pause, until
                        // disconnect() clears reConnect.
                        myLogger.error(myServerName + " Exception in connect, can't connect, reconnecting", e);

                        if (reConnect) {
                            synchronized (this) {
                                try {
                                    sleep(RECONNECTION_INTERVAL);
                                } catch (InterruptedException ie) {
                                    myLogger.error(myServerName + " Exeption while waiting reconnect", ie);
                                }
                            } //end synch
                        }
                    }
                }

                // delete remained temp files while thread finished
                deleteTempFiles(4000L);
                myLogger.debug(myServerName +
                               " (in finished) connection terminated.");
                return this;
            }
        };

        // The connect loop runs on its own thread, so connect() returns before the outcome is
        // known; results arrive through the listeners.
        receiverWorker.start();
    } // end connect() method

    /** This method will add provided ConnectionInfoListener object to the
     *  collection of the connection info listeners.
     *
     *   @param  listener    ConnectionInfoListener object.
     */
    public void addConnectionInfoListener(ConnectionInfoListener listener) {
        if ( (listener != null) &&
            !myConnectionInfoListeners.contains(listener)) {
            myConnectionInfoListeners.addElement(listener);
            // A new listener is told the current state at once, so it does not need to wait for
            // the next change.
            if (isBTSConnected()) {
                listener.btsConnected();
            } else {
                listener.btsDisconnected();
            } // endif
        } // endif
    } // end addConnectionInfoListener() method

    /** This method will remove contained ConnectionInfoListener object from
     *  the collection of the connection info listeners.
     *
     *  @param  listener    ConnectionInfoListener object.
     */
    public void removeConnectionInfoListener(ConnectionInfoListener listener) {
        myConnectionInfoListeners.removeElement(listener);
    } // end removeConnectionInfoListener() method

    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List<String> l = new ArrayList<String>();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public void save(final String url,
                     final PSnapshotConst.SNAPSHOT_LEVEL level,
                     final SaverProgressListener sp) {
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                runSave(url, sp);
                return null;
            }
        };
        worker.start();
    }

    private void runSave(String url,
                         SaverProgressListener sp) {
        OutputStreamWriter out = null;
        try {
            sp.taskStarted(SNAPSHOT_TASK_NAME,
                           7,
                           SNAPSHOT_TIMEOUT,
                           isLocalisationRequired());
            File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK);
            // mkdir() also fails when the directory already exists, so only a warning is logged
            // and the file is still written.
            if (!dir.mkdir()) {
                myLogger.warn(myServerName + " Failed to create timediff snapshot directory.");
            }
            File f = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK +
                              RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK +
                              ".txt");
            out = new OutputStreamWriter(new FileOutputStream(f, false));

            // Output the messages
            out.write(getSaveData());
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
            myLogger.debug(myServerName + " Timediff snapshot file successfully created");
        } catch (Exception e) {
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error(myServerName + " Failed to save timediff snapshot information",
                           e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                myLogger.error(myServerName + " Failed to close timediff snapshot file",
                               e);
            }
        }
        // Completion is reported in every case, after the task has been marked finished (8) or
        // failed (4).
        sp.saveCompleted(this);
    }

    private String getSaveData() {
        /* String buffer for file contents */
        String newLine = System.getProperty(LINE_SEPARATOR);
        String data;
        // The file holds three lines: the pre-2005 clock difference, whether the offset was
        // resolved, and the BTS time zone id.
        data =
                Long.toString(myTimeDiff1900Century) +
                newLine +
                myTimeOffsetSet +
                newLine +
                RPMaster.getTimeManager().getBTSCalendar().getTimeZone().getID();

        return data;
    }

    public void cancel(SaverProgressListener sp) {
        sp.saveCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int x) {
    }

    public void destroy() {
        // Remove created objects from listeners
        removeConnectionInfoListener(myBTSMessageCreator);
        if (myBtsReceiver != null) {
            myBtsReceiver.removeHttpListener(myBTSMessageCreator);
            myBtsReceiver.removeHttpListener(btsOffsetlistener);
        }
        RPMaster.removeSnapshotSaver(this);
        messageFactorys.clear();
        // These will let garbage collector to clean up
        myBTSMessageCreator.destroy();
        myBtsURLConnection = null;
        myTimeListener = null;
    }

    /**
     * Builds the objects that connect() and the scenario calls use; those calls depend on start()
     * having run first.
     */
    public void start() {
        BTSURLConnection connection = new BTSURLConnection(this);
        myBtsNotification = new BTSNotification();
        myBtsURLConnection = connection;
        myBtsScenarioManagerImpl = new BTSScenarioManagerImpl(myRandomSeqnum);
        //Creates BTSMessages based on received messages
        myBTSMessageCreator = new BTSMessageCreator(myBtsScenarioManagerImpl,
                myBtsNotification,
                messageFactorys);
        addConnectionInfoListener(myBTSMessageCreator);
        myTimeOffsetSet = false;
        myTimeOffset = 0;
       /**Vector used to register all interface listeners of this class*/
        myHandShakeListeners = new Vector();
        RPMaster.addSnapshotSaver(this);
    }

    public void addTimeZoneChangeListener(TimeZoneChangeListener listener){
        myTimeListener = listener;
    }

    public void stop() {
    }

    /**
     * Inner class for getting time information.
     *
     */
    private class TimeReceiver implements HttpListener {
        /**
         * Time received from HTTP message
         */
        private long time = 0;

        public void httpReceived(HttpContent content) {
            // The stored time is the HTTP Date of the latest message and is read later by
            // setBTSTimeOffset().
            time = content.getDate();
            try {
                String strDate = myBtsURLConnection.
                        getLatestDate();
                if (strDate != null) {
                    // The UK locale makes English day and month names parse whatever the default
                    // locale is. A string that does not parse gives null, and the exception from
                    // using it is logged.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
                    Date dateBtsTime = formatter.parse(strDate,
                            new ParsePosition(0));
                    // A BTS date in 2005 or later is taken as real time, and the offset is
                    // measured against it. An earlier date is treated as a clock counting from an
                    // unset base, and only the first such difference is kept. For example, a
                    // master at 1.7e12 ms and a BTS date of 1.0e9 ms give a difference of about
                    // 1.699e12 ms.
                    if (isAfter2005(dateBtsTime)) {
                        setBTSTimeOffset();
                        ntpTimeExpected = true;
                    } else {
                        ntpTimeExpected = false;
                        if (myTimeDiff1900Century == 0) {
                            myTimeDiff1900Century = System.currentTimeMillis() -
                                                    dateBtsTime.getTime();
                        }
                    }
                }
            } catch (Exception e) {
                myLogger.error(myServerName + " checking time:", e);
            }
        }

        /**
         * Get time from HTTP message
         * @return time
         */
        public long getTime() {
            return time;
        }

    }

    public FileTransferFactory getFileTransferFactory() {
        return myFileTransferFactory;
    }

    public boolean isSecureConnection() {
        return myBtsURLConnection != null ? myBtsURLConnection.isSecureConnection() : false;
    }

    /**
     * Set write access
     *
     * @param writeAccess
     */
    public void setWriteAccess(boolean writeAccess) {
        myWriteAccess = writeAccess;
    }

    /**
     * Get write access
     *
     * @return write access
     */
    public boolean hasWriteAccess() {
        return myWriteAccess;
    }

    public void clearPreviousResponse(int seqNbr) {
        BTSScenario btsScenario = myBtsScenarioManagerImpl.getScenario(seqNbr);
        if (btsScenario != null) {
            synchronized (btsScenario) {
                // Drains every queued reply, so a later receiveFromBTS() on this sequence number
                // waits for a fresh one.
                while (btsScenario.hasMessage()) {
                    btsScenario.getMessage();
                }
            }
        }
    }
}

/*
 * Keeps one HTTP link to a BTS and gives callers a request/reply API over it. connect starts a
 * worker thread that opens the link through BTSURLConnection, starts a BTSReceiver feeding
 * BTSMessageCreator and the inner TimeReceiver, reports the handshake to handshake listeners, and
 * then blocks until the link object is notified; while reconnecting is still wanted, each
 * IOException leads to another attempt after 5 seconds. sendToBTS may be held by the auth-enable
 * block, and replies are matched by sequence number through scenarios owned by
 * BTSScenarioManagerImpl, on whose monitors receiveFromBTS waits. BTS clock data from HTTP Date
 * headers is turned into offsets, which the snapshot save writes to a file. start must run before
 * the other calls, since it creates the logger, scenario manager, notification hub and handshake
 * listener list.
 */
package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferFactory;
import com.nokia.em.bts.coreasset.filetransfer.TempFileStore;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.Disconnect;
import com.nokia.em.bts.coreasset.message.FileTransferProtocolRequest;
import com.nokia.em.bts.coreasset.message.FileTransferProtocolResponse;
import com.nokia.em.bts.coreasset.message.LoginRequest;
import com.nokia.em.bts.coreasset.message.ModifyUserRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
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
 * Serves three roles: the BTS connection API, a snapshot saver for the time state, and a service
 * with start and stop hooks.
 */
public class BTSConnectionImpl implements BTSConnection, SnapshotSaver,Service{
    
    /**
     * Created only in start, so handshake listener registration and notification need start to
     * have run first.
     */
    private Vector<HandShakeListener> myHandShakeListeners;

    private BTSNotification myBtsNotification = null;
    private BTSURLConnection myBtsURLConnection = null;
    private BTSScenarioManagerImpl myBtsScenarioManagerImpl = null;
    /**
     * Replaced by a new receiver on each successful connect; disconnect terminates only the latest
     * one.
     */
    private BTSReceiver myBtsReceiver = null;

    /**
     * Server name and port are recorded by connect and reused by reEstablishConnection; a port of
     * 0 means connect has not recorded one yet.
     */
    private String myServerName = null;

    private int myServerPort = 0;

    /**
     * Set true by the connect worker just before the handshake is processed, and cleared by
     * disconnect and sendBTSDisconnected.
     */
    private boolean myConnected = false;

    /**
     * Static, so every instance shares one id; it stays -1 until setBTSId is called.
     */
    private static int myBTSId = -1;
    
    public static int getBTSId() {
		return myBTSId;
	}

	/**
	 * Notifiers iterate over a clone, so listeners added or removed during a callback do not
	 * change the round in progress; the same vector is also handed to BTSURLConnection.connect.
	 */
	private final Vector<ConnectionInfoListener> myConnectionInfoListeners = new Vector<ConnectionInfoListener>();

    /**
     * Pause in milliseconds between failed connection attempts in the connect worker.
     */
    private static final int RECONNECTION_INTERVAL = 5000;
    /**
     * Wait in milliseconds for the file transfer protocol reply during the handshake.
     */
    public static final int PROTOCOL_TIMEOUT = 30000;

    private BTSMessageCreator myBTSMessageCreator;

    /**
     * Offset is BTS time minus local time in milliseconds; the 1900 century diff is local time
     * minus BTS time, recorded only when the BTS clock reads earlier than 2005; all three are
     * reset on every connection attempt.
     */
    private long myTimeOffset;
    private long myTimeDiff1900Century;
    private boolean myTimeOffsetSet;
    private TimeZoneChangeListener myTimeListener;

    /**
     * SNAPSHOT_TASK names both the snapshot directory and its text file, while SNAPSHOT_TASK_NAME
     * is the label reported to the progress listener.
     */
    protected static final String SNAPSHOT_TASK = "Time";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Time";
    private static final int SNAPSHOT_TIMEOUT = 10000;
    /**
     * Registered as an HTTP listener on every new receiver, and also used as a monitor that
     * disconnect notifies.
     */
    private TimeReceiver btsOffsetlistener = new TimeReceiver(); 
    
    private Logger myLogger;
    /**
     * While true, checkAuthEnableBlock holds every sender of messages other than login and
     * auth-enable messages.
     */
    private boolean myAuthEnableBlocked = false;
    
    /**
     * Created in the constructor; the protocol it uses is set from the BTS reply during the
     * handshake.
     */
    private FileTransferFactory myFileTransferFactory;
    
    // this boolean is used to figure out if the user wants to keep the
    // connection or not. if the connection is broken, we should reconnect
    // if the user still wants to have one.
    private boolean reConnect = true;
    
    /**
     * Only the file transfer factory is built here; start must still be called to create the rest
     * of the state.
     */
    public BTSConnectionImpl(){
        super();
        myFileTransferFactory = new FileTransferFactory();
    }
    
    /**
     * @param timeListener listener for time offset change
     */
    public BTSConnectionImpl(TimeZoneChangeListener timeListener){
        this();
        myTimeListener = timeListener;
    }
    
    /**
     * Returns at once when no block is active, for LoginRequest, and for a ModifyUserRequest
     * flagged as an auth-enable message; any other message polls once per second until the flag is
     * cleared by setAuthEnableBlockOff or the 15-second timer. An interrupt is only logged, and
     * the wait goes on.
     */
    private void checkAuthEnableBlock(BTSMessage message){
        if(!myAuthEnableBlocked ){
            return;
        }
        if(message instanceof LoginRequest){
            return;
        }
        if(message instanceof ModifyUserRequest){
        	ModifyUserRequest modifyUser = (ModifyUserRequest)message;
            if(modifyUser.isAuthEnableMessage()) {
                return;
            }
        }
        myLogger.debug(myServerName+" Message send in hold, seq: "+message.getSeqNbr());
        while(myAuthEnableBlocked){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                myLogger.debug(myServerName+" Sleep interrupted.");
            }
        }
        myLogger.debug(myServerName+" Message send hold released, seq: "+message.getSeqNbr());
    }

    /**
     * Uses the default calendar's year; a BTS date in 1980 gives false and one in 2005 gives true.
     */
    private boolean isAfter2005(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if(calendar.get(Calendar.YEAR) >= 2005){
            return true;
        }
        return false;
    }

    /**
     * The offset is the BTS time stored by the TimeReceiver minus the local time now. For example,
     * a BTS time of 1,000,000,005,000 against a local 1,000,000,000,000 gives 5000, so the BTS
     * runs 5 seconds ahead. If this throws, the listener is told of the failure and the stored
     * offset and flag are left unchanged.
     */
    private void setBTSTimeOffset(){
        long currentTime = 0;
        long btsTime = 0;
        long timeDiff = 0;
        boolean timeOffsetResolved = false;
        try {
            // get current time
            currentTime = System.currentTimeMillis();
            // get bts time from http reply header
            btsTime = btsOffsetlistener.getTime();
            // calculate time difference
            timeDiff = btsTime - currentTime;
            timeOffsetResolved = true;
        } catch (Exception e) {
            myLogger.debug(myServerName+" Failed to set time offset",e);
        }
        if(!timeOffsetResolved){
            if(myTimeListener != null){
                myTimeListener.timeOffsetResolveFailed();
            }
            return;
        }

        myTimeOffsetSet = true;
        myTimeOffset = timeDiff;
        // The listener is told only after both the flag and the offset hold the new value.
        if(myTimeListener != null){
            myTimeListener.timeOffsetResolved(myTimeOffset);
        }
    }

    private void sendBTSDisconnected() {

        // Cleared before listeners run, so any that query isBTSConnected in btsDisconnected see
        // false.
        myConnected = false;
        Vector<ConnectionInfoListener> cloned;
        // The clone is taken under this object's lock and the callbacks run outside it, so a slow
        // listener does not block other notifiers; the three notifiers below work the same way.
        synchronized (this) {
            cloned = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }
        myLogger.debug(myServerName + "sendBTSDisconnected notify to  listeners: "+ cloned.size());
        int len = cloned.size();
        for (int i = 0; i < len; i++) {
            ((ConnectionInfoListener) cloned.elementAt(i)).btsDisconnected();
        }
    }
    
    /**
     * Passes the host that already holds the BTS link to each listener.
     */
    private void sendBTSConnectionRefused(String activeHost) {
    	Vector<ConnectionInfoListener> cloned;
        synchronized (this) {
            cloned = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }
        int len = cloned.size();
        for (int i = 0; i < len; i++) {
            ((ConnectionInfoListener) cloned.elementAt(i)).btsConnectionRefused(activeHost);
        }
    }
    
    /**
     * Called when connecting fails with a SecurityException.
     */
    private void btsSertificateRejected(){
        Vector<ConnectionInfoListener> cloned;
        synchronized (this) {
            cloned = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }
        int len = cloned.size();
        for (int i = 0; i < len; i++) {
            ((ConnectionInfoListener) cloned.elementAt(i)).btsCertificateRejected();
        }
    }

    /**
     * Run by the connect worker only after the handshake has been processed.
     */
    private void sendBTSConnected() {
        Vector<ConnectionInfoListener> cloned;
        synchronized (this) {
            cloned = (Vector<ConnectionInfoListener>) myConnectionInfoListeners
                    .clone();
        }
        int len = cloned.size();
        for (int i = 0; i < len; i++) {
            ((ConnectionInfoListener) cloned.elementAt(i)).btsConnected();
        }
    }

    /**
     * Method called when a connection to the BTS has been established.
     *
     * @param handShakeInformation
     *            handshake-information received from the BTS.
     */
    private void sendHandShakeInformation(final HandShakeInformation handShakeInformation) {
        // The BTS interface version is compared with a fixed expected version of major 1 and minor
        // 0; -1 stays in place for any value not parsed.
        int majorVersionBTS = -1;
        int majorVersionCoreAsset = -1;
        int minorVersionBTS = -1;
        int minorVersionCoreAsset = -1;
        boolean versionNumberHandlingException = false;

        // If either BTS version string is not a valid integer, the flag below makes every listener
        // get interfaceUnknown(1) instead of a version comparison.
        try {
            // parse version number
            majorVersionBTS = Integer.parseInt(handShakeInformation.getInterfaceMajorVersion());
            majorVersionCoreAsset = Integer.parseInt("1");

            minorVersionBTS = Integer.parseInt(handShakeInformation.getInterfaceMinorVersion());
            minorVersionCoreAsset = Integer.parseInt("0");

        } catch (NumberFormatException exception) {
            // error parsing number
            versionNumberHandlingException = true;
        }

        // For each listener: an unknown interface gives interfaceUnknown(2), a parse error gives
        // interfaceUnknown(1), a differing major version gives a major mismatch, and a matching
        // major with a differing minor gives only a minor mismatch. For example, BTS 1.3 yields
        // interfaceMinorVersionMismatch(3, 0), and BTS 2.0 yields interfaceMajorVersionMismatch(2,
        // 1).
        for (int i = 0; i < myHandShakeListeners.size(); i++) {
            HandShakeListener listener = myHandShakeListeners.elementAt(i);

            if (!handShakeInformation.isInterfaceKnown()) {
                listener.interfaceUnknown(2);
            } else {
                if (versionNumberHandlingException) {
                    // interface version parsing error occured
                    listener.interfaceUnknown(1);
                } else {
                    // check if a different version was received than the one
                    // which
                    // was expected
                    if (majorVersionCoreAsset == majorVersionBTS) {
                        // minor mismatches do not have to be compared (only
                        // warning)
                        if (minorVersionCoreAsset != minorVersionBTS) {
                            listener.interfaceMinorVersionMismatch(minorVersionBTS, minorVersionCoreAsset);
                        }
                    } else {
                        // a major version mismatch occured
                        listener.interfaceMajorVersionMismatch(majorVersionBTS, majorVersionCoreAsset);
                    }
                }
            }
            // The query is inside the listener loop, so it runs once for each listener whenever
            // authorisation is not required and CoreAsset asks for it. Each run blocks the connect
            // worker for up to 30 seconds, and a reply of any other type, such as Timeout, leaves
            // the factory protocol unchanged.
            if(!handShakeInformation.isAuthorisationRequired() && CoreAsset.getNeedsQueryFileTransferProtocol()){
                // Let's request Filetransfer transfer protocol
                int seqNbr = createScenario();
                sendToBTS(new FileTransferProtocolRequest(seqNbr));
                BTSMessage btsMessage = receiveFromBTS(seqNbr,PROTOCOL_TIMEOUT);
            	if(btsMessage instanceof FileTransferProtocolResponse){
            		FileTransferProtocolResponse response = (FileTransferProtocolResponse)btsMessage;
                    myFileTransferFactory.setUsedProtocol(response.getUsedFileTransferProtocol());
            	} 
            }
            // Each listener gets this call last, after any version callback and the protocol
            // query.
            listener.authorisationRequired(handShakeInformation.isAuthorisationRequired());
        }
    }

    @Override
    public void setBTSId(int btsId) {
		// Writes the static field, so the id changes for every instance.
		BTSConnectionImpl.myBTSId = btsId;
	}

    /**
	 * Adds a listener to receive handshake information.
	 *
	 * @param aHandShakeListener
	 *            HandShakeListener to add.
	 */
	@Override
	public final void addHandShakeListener(
			final HandShakeListener aHandShakeListener) {
		// do nothing if we're given a null
		if (myHandShakeListeners.contains(aHandShakeListener)
				|| aHandShakeListener == null) {
			return;
		}
		// Reached only for a non-null listener not yet registered; registration order is the order
		// of notification.
		myHandShakeListeners.addElement(aHandShakeListener);
	}

	/**
	 * Removes given listener.
	 *
	 * @param aHandShakeListener
	 *            HandShakeListener to remove.
	 */
	@Override
	public final void removeHandShakeListener(
			final HandShakeListener aHandShakeListener) {
		// Removing a listener that was never added has no effect.
		myHandShakeListeners.removeElement(aHandShakeListener);
	}
	
    @Override
    public final long getTimeOffset(){
        // Stays 0 until an offset is resolved, so use isTimeOffsetSet to tell a real zero offset
        // from a missing one.
        return myTimeOffset;
    }
    
    @Override
    public final long getTimeDiff1900Century(){
        return myTimeDiff1900Century;
    }

    @Override
    public final boolean isTimeOffsetSet(){
        return myTimeOffsetSet;
    }   

    /**
     * True by default and at each connection attempt; the TimeReceiver sets it false when the BTS
     * date is earlier than 2005 and true again when it is not.
     */
    public boolean ntpTimeExpected = true;
    
    @Override
    public final boolean isNtpTimeExpected(){
        return ntpTimeExpected;
    }
    
    @Override
    public boolean sendToBTS(BTSMessage message) {
        // Returns false when no URL connection exists or sending throws IOException; before
        // sending, the caller may block in checkAuthEnableBlock.
        boolean succ = false;
        if (myBtsURLConnection == null) {
            myLogger.error(myServerName+" Cannot send " + message.getClass() + ". Not connected.");
            return succ;
        }
        try {
        	myLogger.debug("auth enabled block");
            checkAuthEnableBlock(message);
            myLogger.debug("auth enabled block out");
            myBtsURLConnection.sendHTTP(message, true);
            succ = true;
        } catch (IOException ioe) {
            myLogger.error(myServerName +" sendToBTS: ",ioe);
        }
        return succ;
    }

    @Override
    public BTSMessage receiveFromBTS(int seqNbr) {
        // A timeout of -1 falls into the branch that waits with no time limit.
        return receiveFromBTS(seqNbr, -1);
    }

    @Override
    public BTSMessage receiveFromBTS(int seqNbr, long timeOut) {
        // A queued message is returned at once; otherwise the caller waits on the scenario's
        // monitor. Returns null if there is no scenario manager or no scenario with this number,
        // and any exception is logged and yields null.
        BTSScenario scenario;
        BTSMessage message = null;
        if (myBtsScenarioManagerImpl != null){
            scenario = myBtsScenarioManagerImpl.getScenario(seqNbr);
            if(scenario == null){
            	myLogger.error(myServerName+" Cannot receive, scenario with sequence number "+seqNbr+" not found.");
                return null;
            }

            try {
                synchronized(scenario){
                    if (scenario.hasMessage()){
                        message = scenario.getMessage();
                        return message;
                    }
                    // Elapsed time plus a 50 ms margin beyond the timeout is reported as a Timeout
                    // message. With a 30000 ms timeout, waking after 29960 ms gives 30010 > 30000,
                    // so Timeout is returned; waking after 1000 ms returns the scenario's message,
                    // which may be null when interruptScenario woke the wait.
                    if(timeOut > 0){
                        long currentTimeMillis = System.currentTimeMillis();
                        scenario.wait(timeOut);
                        if(System.currentTimeMillis()-currentTimeMillis+50>timeOut){
                            message = new Timeout();
                            return message;
                        }
                    }else{
                        scenario.wait();
                    }
                    message = scenario.getMessage();
                }
            } catch(Exception ex){
            	myLogger.error(myServerName +" Error in receiving ",ex);
            } 
        } else {
        	myLogger.error(myServerName+" Cannot receive, not connected");
            return null;
        }
        return message;
    }

    @Override
    public int createScenario()  {
        // Non-keep-alive scenario; the returned sequence number ties the request to its reply in
        // receiveFromBTS.
        return myBtsScenarioManagerImpl.createScenario(false);
    }
    
    @Override
    public void createScenario(int sequence)  {
        myBtsScenarioManagerImpl.createScenario(sequence,false);
    }

    @Override
    public int createScenario(boolean keepAlive) {
        return myBtsScenarioManagerImpl.createScenario(keepAlive);
    }

    @Override
    public void createScenario(int sequence,boolean keepAlive) {
        myBtsScenarioManagerImpl.createScenario(sequence, keepAlive);
    }

    @Override
    public void deleteScenario(int currentScenario) {
        // Discards the scenario, so later receives on that sequence number return null.
        myBtsScenarioManagerImpl.removeScenario(currentScenario);
    }

    /**
     * Closes the connection between the CoreAsset and the BTS
     */
    @Override
    public void disconnect() {

    	// reConnect is cleared first, so the connect worker stops retrying even when no link is
    	// up.
    	this.reConnect = false;
        // send Disconnect message
    	if (myConnected){
    		myConnected = false;
    		int seq = createScenario();
    		sendToBTS(new Disconnect(seq));
    	    // wake up time thread
    	    synchronized (btsOffsetlistener) {
                btsOffsetlistener.notify();
                }
    	}
    	
        // The receiver is terminated even when no link was marked connected.
        if (myBtsReceiver != null){
        	myBtsReceiver.terminate();
        }
    }

    @Override
    public void deleteTempFiles(long keepAliveTime){
        
        // A keep-alive time below 1, such as 0 or -5, is replaced by 4000 before being passed to
        // the temp file store.
        if(keepAliveTime<1){
            TempFileStore.getInstance().deleteTempFiles(4000);
        }else{
            TempFileStore.getInstance().deleteTempFiles(keepAliveTime);
        }
    }
    
    /**
     * Holds outgoing messages, other than login and auth enable messages,
     * until the block is turned off or 15 seconds have passed.
     */
    public void setAuthEnableBlockOn(){
        myLogger.debug(myServerName+" Setting block on.");
        // A second call while the block is on starts no new timer, so the first timer's deadline
        // still holds.
        if(myAuthEnableBlocked){
            myLogger.debug(myServerName+" Was already on, cannot set.");
            return;
        }
        myAuthEnableBlocked = true;
        // This timer clears the flag 15000 ms later whether or not setAuthEnableBlockOff is
        // called, so held senders are released by then at the latest.
        TimerService.getInstance().startTimer(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent arg0) {
                myLogger.debug(myServerName+" Making sure that block is off.");
                myAuthEnableBlocked = false;
            }
        }, 15*1000, 1);
    }
    
    /**
     * Held senders notice within one second, the polling interval of checkAuthEnableBlock.
     */
    public void setAuthEnableBlockOff(){
        myLogger.debug(myServerName+" Setting block off.");
        myAuthEnableBlocked = false;
    }
    
    @Override
    public void reEstablishConnection() {
        // Allowed only after connect has recorded a server and a port and after reConnect has been
        // cleared by disconnect, a refused connection, a certificate rejection or the worker
        // waking; calling it while the worker is still retrying throws IllegalStateException.
        if ((myServerName == null) || (myServerPort == 0) ||
                (reConnect == true)){
        	myLogger.error("Called reestablish() before connect(), or called reconnect when connection is already on");
        	throw new IllegalStateException(
			"Called reestablish() before connect(), or called reconnect when connection is already on");
        }

        // set reconnect state to true
        connect(myServerName, myServerPort);
    }

    
    @Override
    public void subscribeNotification(BTSNotificationListener aNotificationlistener) {
        // The notification hub is created in start, so subscribing needs start to have run.
        myBtsNotification.addBTSNotificationListener(aNotificationlistener);
    }

    @Override
    public void unsubscribeNotification(BTSNotificationListener aNotificationlistener) {
        myBtsNotification.removeBTSNotificationListener(aNotificationlistener);
    }
    
    @Override
    public final boolean isBTSConnected() {
        return myConnected;
    }

    @Override
    public String getLocalIPAddress(){
        // Returns null when there is no URL connection or it has no HTTP implementation yet.
        if(myBtsURLConnection == null){
            return null;
        }
        if(myBtsURLConnection.getHttpImpl() == null){
            return null;
        }
        return myBtsURLConnection.getHttpImpl().getLocalIPAddress();
    }
    
    @Override
    public void interruptScenario(int currentScenario) {
        // For a scenario without keep-alive, a null message is queued and the waiter is notified,
        // so a blocked receiveFromBTS returns at once; the scenario is then removed. Keep-alive
        // scenarios are left untouched.
        BTSScenario myScenario = myBtsScenarioManagerImpl.getScenario(currentScenario);
        if(myScenario!= null){
            if(!myScenario.isKeepAliveSet()){
                synchronized(myScenario){
                    myScenario.addMessage(null);
                    myScenario.notify();
                }
                myBtsScenarioManagerImpl.removeScenario(myScenario.getSeqNbr());
            }else{
                myLogger.debug(myServerName+" Unable to interrupt, scenario with sequence number "+currentScenario+" Keepalive flag is on.");
            }
        } else {
            myLogger.debug(myServerName+" Unable to interrupt, scenario with sequence number "+currentScenario+" does not exist.");
        }

    }
    
    @Override
    public BTSScenario getScenario(int seq) {
        return myBtsScenarioManagerImpl.getScenario(seq);
    }

    @Override
    public void connect(final String ipAddr, final int port) {
        myLogger.debug(myServerName+" connecting to BTS");
        // A second connect while connected is only logged, and the running worker keeps the old
        // address.
        if(myConnected){
            myLogger.error("Trying to connect while connection already exist.");
            return;
        }
        // The URL connection is normally created by start and reused here; one is created only if
        // none exists.
        if (myBtsURLConnection == null) {
            myBtsURLConnection = new BTSURLConnection(this);
        }

        // Stored so that reEstablishConnection can repeat the call.
        myServerPort = port;
        myServerName = ipAddr;

        // set reconnect boolean to true. This is used to determine
        // do we want to try to reconnect in case connection gets lost
        reConnect = true;

        // create new worker thread
        Thread someThread = new CoreAssetThread() {
            @Override
            protected Object construct() {
                // The loop runs until reConnect is cleared, whether by disconnect, refusal,
                // certificate rejection or the end of a connected session.
                while (reConnect) {
                    myLogger.info(myServerName+"trying to connect/reconnect...");
                    // Time state is reset on every attempt, so nothing from a previous link is
                    // reported for the new one.
                    myTimeOffsetSet = false;
                    myTimeOffset = 0;
                    myTimeDiff1900Century = 0;
                    ntpTimeExpected = true;
                    try {
                        HandShakeInformation handShakeInformation = null;
                        handShakeInformation = myBtsURLConnection.connect(ipAddr, port, myConnectionInfoListeners);
                        // A non-null active host means another host already holds the BTS;
                        // listeners are told, and clearing reConnect makes the continue end the
                        // loop.
                        if(handShakeInformation.getActiveHost()!=null){
                        	sendBTSConnectionRefused(handShakeInformation.getActiveHost());
                        	myLogger.error(myServerName+" connection refused, active connection from "+handShakeInformation.getActiveHost()+" found.");
                        	reConnect = false;
                        	continue;
                        }
                        myLogger.info(myServerName+"connected, start to receive messages from BTS...");

                        // The receiver is started before the handshake is processed, because the
                        // file transfer protocol query inside it waits for a reply that only the
                        // receiver can deliver.
                        myConnected = true;
                        myBtsReceiver = new BTSReceiver(myBtsURLConnection);
                        myBtsReceiver.addHttpListener(myBTSMessageCreator);
                        myBtsReceiver.addHttpListener(btsOffsetlistener);
                        myBtsReceiver.start();
                        sendHandShakeInformation(handShakeInformation);
                        sendBTSConnected();
						// Blocks until another thread notifies the URL connection object; that
						// wake-up marks the end of this session.
						synchronized (myBtsURLConnection) {
                             // wait this object forever
                             myBtsURLConnection.wait();
                        }
                        // if the thread wakes up, the connection should be terminated
                        reConnect = false;
                        // reConnect has just been cleared, so the link is not rebuilt
                        // automatically; reEstablishConnection or connect has to be called again.
                        sendBTSDisconnected();
                        myLogger.info(myServerName+": address:" + ipAddr + " Port:"
						+ port + " disconnected");
                    } catch (InterruptedException ie) {
                        myLogger.error("InterruptedException when myBtsURLConnection.wait(), should never happen",ie);
                    } catch (SecurityException e) {
                        myLogger.error("oops... SecurityException when connecting",e);
                        btsSertificateRejected();
                        reConnect = false;
                    } catch (IOException ioe) {
                        myLogger.error( myServerName+ " Exception in connect, can't connect, reconnecting",ioe);
                        if(reConnect){
                            synchronized (this) {
                                try {
                                    Thread.sleep(RECONNECTION_INTERVAL);
                                } catch (InterruptedException intE) {
                                    myLogger.error(myServerName + " Exeption while waiting reconnect",intE);
                                }
                            }
                        }
                    }
                }
                // Runs once, when the worker leaves the loop, passing 4000 to the temp file store.
                deleteTempFiles(4000);
                myLogger.debug(myServerName +  " (in finished) connection terminated.");
               
                return this;
            }
        };
        someThread.start();
    }

    @Override
    public void addConnectionInfoListener(ConnectionInfoListener connectionInfoListener) {
        // do nothing if we're given a null
        if (myConnectionInfoListeners.contains(connectionInfoListener)
                || connectionInfoListener == null) {
            return;
        }
        // A newly added listener at once receives the current connected or disconnected state, so
        // it does not wait for the next change.
        myConnectionInfoListeners.addElement(connectionInfoListener);
        if(isBTSConnected()){
            connectionInfoListener.btsConnected();
        } else {
            connectionInfoListener.btsDisconnected();
        }
    }

    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener connectionInfoListener) {
            // Removing an unknown listener has no effect.
            myConnectionInfoListeners.removeElement(connectionInfoListener);
    }
    
    /**
     * For implementing SnapshotSaver interface
     */
    @Override
    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // One task is reported whatever the snapshot level.
        List<String> tasks = new ArrayList<String>();
        tasks.add(SNAPSHOT_TASK_NAME);
        return tasks;
    }

    @Override
    public boolean isLocalisationRequired() {
        // Passed along with every progress call in save.
        return true;
    }

    @Override
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level,
            final SaverProgressListener progressListener) {

        // Runs on its own thread and creates url/Time/Time.txt; for url "/snap" with a "/"
        // separator that is "/snap/Time/Time.txt". If mkdir returns false, for example because the
        // directory already exists, nothing is written and status 4 is reported.
        Thread thread = new CoreAssetThread() {
            @Override
            protected Object construct() {
                try {
                    progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

                    String dirpath = url + CoreAsset.FILE_SEPARATOR+ SNAPSHOT_TASK;
                    boolean success = (new File(dirpath)).mkdir();
                    if (success) {
                        File savefile = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK +".txt");
                        OutputStreamWriter of = null;
                        try {
                        	// false opens the file for overwriting. It gets three lines: the 1900
                        	// century diff, the offset-set flag, and the BTS calendar's time zone
                        	// id.
                        	of = new OutputStreamWriter(new FileOutputStream(savefile, false));
                        	of.write(Long.toString(myTimeDiff1900Century));
                        	of.write(System
									.getProperty("line.separator"));
                        	of.write(String.valueOf(myTimeOffsetSet));
                        	of.write(System
									.getProperty("line.separator"));
                        	of.write(CoreAsset.getTimeManager().getBTSCalendar().getTimeZone().getID());
                        	try {
                                of.close();
                                // Status 3 is reported only after a successful close; every
                                // failure path reports 4.
                                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                                myLogger.debug(myServerName+" Timediff snapshot file successfully created");
                            } catch (Exception e) {
                                progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                                myLogger.error(myServerName+" Failed to close timediff snapshot file", e);
                            }
	                    } catch (Exception ex) {
	                        progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
	                        myLogger.error(myServerName+" Failed to save timediff snapshot information", ex);
	                    }
                    } else {
                        progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    }
                } catch (Exception ex) {
                    progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error(myServerName+" Failed to save timediff snapshot information", ex);
                }

                // Called after every attempt, whether it succeeded or failed, so the snapshot
                // process always learns that this saver has finished.
                progressListener.saveCompleted(BTSConnectionImpl.this);
                return null;
            }
        };
        thread.start();
    }

    @Override
    public void cancel(SaverProgressListener progressListener) {
        // Reports the cancellation at once; a save already started keeps running on its own
        // thread.
        progressListener.saveCancelled(BTSConnectionImpl.this);
    }

    @Override
    public int getSavingPriority() {
     // low priority
        return 2;
    }

    @Override
    public void stopProcess(int arg0) {
    }

    /**
     * On each HTTP reply it stores the reply's date for setBTSTimeOffset, then parses the
     * connection's latest Date string in UK locale. A year of 2005 or later resolves the offset;
     * an earlier year marks NTP time as not expected and records the century diff once. A string
     * that does not parse gives a null date, and the exception that follows is caught and logged.
     */
    private class TimeReceiver implements HttpListener {
        /**
         * 0 until the first reply arrives.
         */
        private long time = 0;

        @Override
        public void httpReceived(HttpContent httpContent) {
            //check if bts time is greater than 2005
            time = httpContent.getDate();
            try {
                java.util.Date date = null;
                String strDate = myBtsURLConnection.getLatestDate();
                if(strDate != null){
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
                date = formatter.parse(strDate, new ParsePosition(0));
                if(isAfter2005(date)){
                    setBTSTimeOffset();
                    ntpTimeExpected = true;
                }else{
                    ntpTimeExpected = false;
                    // The century diff is set only while it is still 0, which each connection
                    // attempt restores. For example, a local time in 2020 against a BTS date in
                    // 1980 stores about forty years in milliseconds.
                    if(myTimeDiff1900Century == 0){
                    myTimeDiff1900Century = System.currentTimeMillis() - date.getTime();                    
                    return;
                    }
                }
                }
            } catch (Exception e) {
                myLogger.error(myServerName+" checking time:", e);
            } 
        }
        
        /**
         * Read by setBTSTimeOffset on the thread that delivers the reply.
         */
        public long getTime(){
            return time;
        }
    }
    /**
     * Must run before connect and before any scenario, notification or handshake call; it also
     * replaces any URL connection created earlier.
     */
    public void start() {
        BTSURLConnection btsURLConnection = new BTSURLConnection(this);
        myLogger = Logger.getLogger(getClass());
        myBtsNotification = new BTSNotification();
        myBtsURLConnection = btsURLConnection;
        myBtsScenarioManagerImpl = new BTSScenarioManagerImpl();
        // create BTSMessageCreator instance to Publisher and subscribe it.
        myBTSMessageCreator = new BTSMessageCreator(myBtsScenarioManagerImpl,
                myBtsNotification);
        // The link is not up yet, so the message creator is told btsDisconnected as soon as it is
        // added.
        this.addConnectionInfoListener(myBTSMessageCreator);
        myTimeOffsetSet = false;
        myTimeOffset = 0;
        myHandShakeListeners = new Vector<HandShakeListener>();
        // Registers this object so that snapshots include the time task.
        CoreAsset.addSnapshotSaver(this);
    
        
    }

    @Override
    public void addTimeZoneChangeListener(TimeZoneChangeListener timelistener) {
        // Only one time listener is kept; a new one replaces the listener given to the
        // constructor.
        myTimeListener = timelistener;
    }

    /**
     * Empty; no state is torn down.
     */
    public void stop() {
        // nothing implemented yet
    }

	@Override
    public FileTransferFactory getFileTransferFactory(){
        return myFileTransferFactory;
    }

	@Override
	public boolean isSecureConnection() {
		// Reports false when no URL connection exists yet.
		return myBtsURLConnection != null ? myBtsURLConnection.isSecureConnection() : false;
	}
}

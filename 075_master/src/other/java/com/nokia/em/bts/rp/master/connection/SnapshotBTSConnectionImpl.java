/*
 * Acts as a BTS link with no device behind it: message sends and receives only log an error, and
 * scenario calls return fixed values or do nothing. start must run first, because it creates the
 * logger and both listener lists and loads the time settings from a file. connect starts a
 * ConnectThread, which sets the shared connected flag and waits until that flag is cleared;
 * disconnect clears it under this object's lock. Connection-state and handshake listeners are kept
 * in Vectors and called back from the notify methods, which ConnectThread and
 * reEstablishConnection drive.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.Master;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeSource;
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

/**
* BTS connection that does not exchange messages with a device. The time settings are read from a file
* when the service is started.
*/
public class SnapshotBTSConnectionImpl implements BTSConnection, Service {
    
/**
 * Created only in start; addHandShakeListener, removeHandShakeListener and
 * notifyHandShakeListeners use it without a null check, so they need start to have run.
 */
private Vector handShakeListeners;


    @Override
    public int getBTSId() {
        return btsId;
    }

    /**
     * Status of the connection.
     */
    boolean connected = false;
    
    private int btsId = -1;
    
    private int sessionId = -1;

    /**
     * Replaced by a fresh Vector in start, so listeners registered before start are dropped.
     */
    private Vector connectionInfoListeners = new Vector();


    private long timeOffset;
    private long timeDiff1900Century;
    /**
     * Starts as true, is overwritten from the time file by loadTimeInfo, and is reset to false
     * whenever connected listeners are notified.
     */
    boolean timeOffsetSet = true;


    public SnapshotBTSConnectionImpl() {
    }






    public SnapshotBTSConnectionImpl(TimeSource _TimeSource) {
        this();
        timeSource = _TimeSource;
    }



    Logger logger;

    // XOR-decoded string table
    private static final String[] texts;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        char[] key = { 111, 64, 35, 19, 39 };
        texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= key[j % 5];
            }
            texts[i] = new String(chars).intern();
        }
    }

    private void loadTimeInfo() {
        // The path joins the file part of the master base URL with three table entries, with a
        // separator after the base and after texts[4].
        String fileName = Master.getBaseUrl().getFile() + Master.separator + texts[4] + Master.separator + texts[7] + texts[6];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
            // The file holds three lines in order: a long for timeDiff1900Century, a boolean for
            // timeOffsetSet and a time zone ID. Boolean.valueOf yields true only for "true" in any
            // letter case, so a missing or different second line gives false.
            this.timeDiff1900Century = Long.parseLong(reader.readLine());
            this.timeOffsetSet = Boolean.valueOf(reader.readLine()).booleanValue();
            this.timeZone = TimeZone.getTimeZone(reader.readLine());
        } catch(FileNotFoundException fex) {
            logger.debug(texts[3]);
            this.timeDiff1900Century = 0;
        } catch(NumberFormatException nfex) {
            logger.error(texts[8], nfex);

        } catch (Exception ex) {
            logger.error(texts[5], ex);
        } finally {
            if(reader!=null) {
                try {
                    reader.close();
                } catch(IOException ex) {
                    //do nothing
                }
            }
        }
    }


    final void startConnectThread() {
        // Starts a ReconnectThread, not the ConnectThread that connect starts.
        new ReconnectThread(this).start();
    }

    final void notifyConnectionInfoLost() {

        Vector listeners = null;
        synchronized (this) {
            // The list is copied under this object's lock so listeners can add or remove
            // themselves during the callback without disturbing the loop.
            listeners = (Vector) connectionInfoListeners.clone();
        }
        int size = listeners.size();
        if (size == 0) {
            return; //nobody listening
        }
        for (int i = 0; i < size; i++) {
            ((ConnectionStateListener) listeners.elementAt(i)).btsDisconnected();
        }
    }

    final void notifyConnectionInfoConnected() {

        //Reset the offset and flag
        timeOffsetSet = false;
        timeOffset = 0;

        Vector listeners = null;
        synchronized (this) {
            listeners = (Vector) connectionInfoListeners.clone();
        }
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((ConnectionStateListener) listeners.elementAt(i)).btsConnected();
        }
    }

    final void notifyHandShakeListeners(BtsInfo btsInfo) {

        boolean nameInvalid = false;

        int currentPlatformName = -1;
        int currentNeName = -1;
        int currentPlatformModel = -1;
        int currentNeModel = -1;

        // The first value that fails to parse sets nameInvalid and leaves itself and all later
        // values at -1.
        try {
            currentPlatformName = Integer.parseInt(btsInfo.getName());
            currentNeName = Integer.parseInt("");
            currentPlatformModel = Integer.parseInt(btsInfo.getModel());
            currentNeModel = Integer.parseInt("");
        } catch (NumberFormatException nfe) {
            nameInvalid = true;
        }


        //invoke HandShakeListener
        for (int i = 0; i < handShakeListeners.size(); i++) {
            HandShakeListener hsl = (HandShakeListener) handShakeListeners.elementAt(i);
            // The checks are ordered: an incomplete BtsInfo fails with code 2, a parse failure
            // fails with code 1, and only then are mismatches reported. When both the model and
            // the name differ, only nameMismatch is called. For example, models 3 and 5 with names
            // 7 and 7 give modelMismatch(3, 5).
            if (!btsInfo.isComplete()) {
                hsl.handShakeFailed(2);
            } else if (nameInvalid) {
                hsl.handShakeFailed(1);
            } else if (currentPlatformModel != currentNeModel) { //model mismatch
                if (currentPlatformName != currentNeName) { //name mismatch is reported instead
                    hsl.nameMismatch(currentPlatformName, currentNeName);
                } else {
                    hsl.modelMismatch(currentPlatformModel, currentNeModel);
                }
            } else if (currentPlatformName != currentNeName) { //name mismatch only
                hsl.nameMismatch(currentPlatformName, currentNeName);
            }
            // handShakeCompleted is called for every listener after whichever branch ran,
            // including after handShakeFailed.
            hsl.handShakeCompleted(btsInfo.isEnabled());
        }
    }


    @Override
    public void destroy() {
    }







    @Override
    public void addMessageFactory(MessageDecoder factory) {

    }





    @Override
    public void setBTSId(int btsId) {
        this.btsId = btsId;
    }

    @Override
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
        
        
        
        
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
    public void createScenario(int scenarioId) {
    }

    @Override
    public int createScenario(boolean wait) {
        return 0;
    }

    @Override
    public void createScenario(int scenarioId, boolean wait) {
    }

    @Override
    public void deleteScenario(int scenarioId) {
    }

    @Override
    public void disconnect() {
        // The flag is cleared and notify is called on this object's monitor under the same lock,
        // as notify requires.
        synchronized (this) {
            connected = false;
            notify();
        }
    }

    @Override
    public boolean sendToBTS(Message message) {
        // No message leaves this class; the send is logged with the message class and still
        // reports success.
        logger.error(texts[0] + message.getClass());
        return true;
    }

    @Override
    public Message receiveFromBTS(int scenarioId) {
        logger.error(texts[1]);
        return null;
    }

    @Override
    public Message receiveFromBTS(int scenarioId, long timeout) {
        logger.error(texts[2]);
        return null;
    }

    @Override
    public void deleteTempFiles(long timeout) {
        // Timeouts below 1 are replaced by 4000, so 0 and -5 both become 4000, while 1 passes
        // through unchanged.
        if (timeout < 1) {
            FileTransferManager.getInstance().deleteTempFiles(4000L);
        } else {
            FileTransferManager.getInstance().deleteTempFiles(timeout);
        }
    }







    public void setAuthEnableBlockOn() {
    }

    public void setAuthEnableBlockOff() {
    }

    @Override
    public void reEstablishConnection() {
        // No link is rebuilt here; this only reruns the connected notification, which also resets
        // the time offset.
        notifyConnectionInfoConnected();
    }

    @Override
    public void subscribeNotification(NotificationListener notificationListener) {




    }

    @Override
    public void unsubscribeNotification(NotificationListener notificationListener) {
    	
    	
    	
    }

    @Override
    public final void addHandShakeListener(HandShakeListener listener) {
        // Null and duplicate listeners are ignored, so each listener appears at most once.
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
    public final boolean isBTSConnected() {
        return connected;
    }


    @Override
    public final long getTimeOffset() {
        return timeOffset;
    }

    @Override
    public final long getTimeDiff1900Century() {
        return timeDiff1900Century;
    }

    @Override
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }

    @Override
    public String getLocalIPAddress() {
        return texts[9];
    }

    @Override
    public void interruptScenario(int scenarioId) {
    }

    @Override
    public Transaction getScenario(int btsId) {
        // Returns a fresh Transaction built from 0 and false, whatever btsId is passed.
        return new Transaction(0, false);
    }

    @Override
    public void connect(String ipAddress, int btsId) {
        // ipAddress and btsId are not used, and each call starts a new ConnectThread.
        new ConnectThread(this).start();
    }

    @Override
    public void addConnectionInfoListener(ConnectionStateListener l) {
        if (connectionInfoListeners.contains(l) || l == null) {
            return;
        }
        connectionInfoListeners.addElement(l);
        // A new listener is told the current state at once rather than waiting for the next
        // change.
        if (isBTSConnected()) {
            l.btsConnected();
        } else {
            l.btsDisconnected();
        }
    }

    @Override
    public void removeConnectionInfoListener(ConnectionStateListener l) {
        if (l == null) {
            return;
        }
        if (connectionInfoListeners.contains(l)) {
            connectionInfoListeners.removeElement(l);
        }
    }




    public void endSession() {

        //do nothing

    }




    @Override
    public void addTimeZoneChangeListener(TimeSource timeSource) {
        // Only one TimeSource is kept; each call replaces the one set by the constructor or by an
        // earlier call.
        this.timeSource = timeSource;
    }

    TimeSource timeSource;
    TimeZone timeZone;

    public void start() {
        logger = Logger.getLogger(this.getClass());
        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();
        loadTimeInfo();
    }

    /**
     * Does nothing at moment.
     */
    public void stop() {
    }

    @Override
    public FileTransferFactory getFileTransferFactory() {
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
    public void setWriteAccess(boolean mayWrite) {
        // do nothing
    }

    @Override
    public boolean hasWriteAccess() {
        // Reports write access whatever setWriteAccess was given, because setWriteAccess stores
        // nothing.
        return true;
    }

    @Override
    public void clearPreviousResponse(int scenarioId) {
        //do nothing
    }
    
}

/*
 * Implements the BTS connection and service interfaces without a real link. Message send and
 * receive only log errors, scenario calls do nothing, and most queries return fixed values. It
 * does keep the connection lifecycle: connect() starts a ConnectTask that sets the connected flag
 * and waits on this object's monitor, and disconnect() clears the flag and notifies it. It holds
 * connection-info and handshake listener lists, notified on connect, disconnect and handshake. It
 * also holds time settings, read from a file in start() and later passed on by TimeSyncTask.
 * start() must run before other use, because it creates the logger and the handshake list.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterApp;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeListener;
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
 * Snapshot implementation of the BTS connection that does not talk to a real
 * BTS.
 */
public class SnapshotBTSConnectionImpl implements BtsConnection, Service {

    /**
     * Assigned only in start(); any method that logs throws NullPointerException if it is called
     * before that.
     */
    Logger logger;

    private int btsId = -1;
    private long timeOffset;
    private long timeDiff1900Century;
    private int sessionId = -1;
    /**
     * Starts true. The settings file can overwrite it, and notifyConnectionInfoConnected resets it
     * to false. TimeSyncTask reads it to choose between timeOffsetChanged(0) and
     * timeOffsetNotSet().
     */
    boolean timeOffsetSet = true;
    /**
     * Created only in start(); adding, removing and dispatching to handshake listeners need it to
     * be non-null.
     */
    private Vector handShakeListeners;

    /** Encoded message texts, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 29;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 81;
                break;
            default:
                key = 61;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public int getBTSId() {
        return btsId;
    }

    boolean connected = false;
    /**
     * Created here and again in start(), so any listeners added before start() are dropped.
     */
    private Vector connectionInfoListeners = new Vector();
    /**
     * Holds a single listener; addTimeZoneChangeListener replaces it rather than adding to it.
     */
    TimeListener timeZoneListener;
    TimeZone timeZone;

    /**
     * Reads three lines in order: timeDiff1900Century as a long, timeOffsetSet as a boolean
     * (anything but "true", ignoring case, gives false), then a time-zone id. A missing file
     * zeroes timeDiff1900Century. A failure part way leaves the later fields unchanged, because
     * reading stops at the throw.
     */
    private void loadTimeSettings() {
        String filename = MasterApp.getBaseUrl().getFile() + MasterApp.separator
                + STRINGS[0] + MasterApp.separator + STRINGS[2] + STRINGS[5];
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(
                    new File(filename))));
            // If the file is empty, readLine() returns null, which parseLong rejects with
            // NumberFormatException.
            timeDiff1900Century = Long.parseLong(in.readLine());
            timeOffsetSet = Boolean.valueOf(in.readLine());
            // If the third line is missing, null is passed to getTimeZone, which throws. The
            // generic catch logs it, and timeZone keeps its previous value.
            timeZone = TimeZone.getTimeZone(in.readLine());
        } catch (FileNotFoundException fnf) {
            logger.debug(STRINGS[1]);
            timeDiff1900Century = 0;
        } catch (NumberFormatException nfe) {
            logger.error(STRINGS[4], nfe);
        } catch (Exception e) {
            logger.error(STRINGS[3], e);
        } finally {
            // The reader stays null if opening failed. Close errors are ignored once the values
            // are read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
        }

    }

    public SnapshotBTSConnectionImpl() {
    }

    public SnapshotBTSConnectionImpl(TimeListener timeListener) {
        this();
        this.timeZoneListener = timeListener;
    }

    /**
     * Not implemented; only logs an error.
     * 
     * @return always true
     */
    @Override
    public boolean sendToBTS(Message msg) {
        logger.error(STRINGS[9]
                + msg.getClass());
        return true;
    }

    /**
     * Not implemented; only logs an error.
     * 
     * @param scenarioId
     * @return always null
     */
    @Override
    public Message receiveFromBTS(int scenarioId) {
        logger.error(STRINGS[7]);
        return null;
    }

    /**
     * Not implemented; only logs an error.
     * 
     * @param scenarioId
     * @param timeoutInMilliSecs
     * @return always null
     */
    @Override
    public Message receiveFromBTS(int scenarioId, long timeoutInMilliSecs) {
        logger.error(STRINGS[6]);
        return null;
    }

    /**
     * @return always scenario identifier 0
     */
    @Override
    public int createScenario() {
        return 0;
    }

    @Override
    public void createScenario(int scenarioId) {
    }

    @Override
    public int createScenario(boolean ignoreDuplicateResponses) {
        return 0;
    }

    @Override
    public void createScenario(int scenarioId,
            boolean ignoreDuplicateResponses) {
    }

    @Override
    public void deleteScenario(int scenarioId) {
    }

    /**
     * Notifies a disconnection with the BTS.
     */
    @Override
    public void disconnect() {
        // Locking this object matches ConnectTask's synchronized (connection) block. Clearing the
        // flag before notify() is what ends that task's while loop. notify() wakes only one
        // waiter, so with two ConnectTasks waiting only one is released.
        synchronized (this) {
            connected = false;
            notify();
        }
    }

    /**
     * Deletes temporary files through the file transfer manager. A timeout
     * below 1 is replaced by 4 seconds.
     */
    @Override
    public void deleteTempFiles(long timeoutInMilliSecs) {
        // Zero or negative values use the 4000 ms default instead. Outside test mode that is the
        // only deletion; in test mode the given value is passed on as well.
        if (timeoutInMilliSecs < 1) {
            FileTransferManager.getInstance().deleteTempFiles(4 * 1000L);
            if (!ConnectionInfoAdapter.testMode) {
                return;
            }
        }
        FileTransferManager.getInstance().deleteTempFiles(timeoutInMilliSecs);
    }

    public void setAuthEnableBlockOn() {
    }

    public void setAuthEnableBlockOff() {
    }

    @Override
    public void reEstablishConnection() {
        // There is no real link to rebuild: this only resets the time-offset state and reports
        // btsConnected to listeners again.
        notifyConnectionInfoConnected();
    }

    @Override
    public void destroy() {
    }

    @Override
    public final boolean isBTSConnected() {
        return connected;
    }

    @Override
    public String getLocalIPAddress() {
        return STRINGS[8];
    }

    @Override
    public void addMessageFactory(MessageFactory factory) {
    }

    @Override
    public void subscribeNotification(NotificationListener listener) {
    }

    @Override
    public void unsubscribeNotification(NotificationListener listener) {
    }

    @Override
    public void interruptScenario(int scenarioId) {
    }

    @Override
    public PendingResponse getScenario(int scenarioId) {
        // Each call returns a fresh pending response; the scenario id is ignored.
        return new PendingResponse(0, false);
    }

    @Override
    public void connect(String ip, int eid) {
        // The address and id are ignored. Each call starts a new ConnectTask, so a second
        // connect() without a disconnect() leaves two tasks waiting on this object.
        ConnectTask task = new ConnectTask(this);
        task.start();
    }

    @Override
    public void addConnectionInfoListener(ConnectionInfoListener connListener) {
        // Null and duplicate listeners are ignored. A new listener at once gets the current state:
        // btsConnected if the flag is set, otherwise btsDisconnected. In test mode a listener
        // added while connected gets both.
        if (!connectionInfoListeners.contains(connListener)
                && connListener != null) {
            connectionInfoListeners.addElement(connListener);
            // BTS is already connected. Send event btsConnected()
            if (isBTSConnected()) {
                connListener.btsConnected();
                if (!ConnectionInfoAdapter.testMode) {
                    return;
                }
            }
            // BTS disconnected. Send event btsDisconnected()
            connListener.btsDisconnected();
        }
    }

    @Override
    public void removeConnectionInfoListener(
            ConnectionInfoListener connListener) {
        if (connListener == null) {
            return;
        }
        if (connectionInfoListeners.contains(connListener)) {
            connectionInfoListeners.removeElement(connListener);
        }
    }

    /**
     * Notify the disconnected message to all ConnectionInfoListeners.
     */
    void call() {
        // The listener list is copied under this object's lock, so listeners can add or remove
        // themselves during btsDisconnected without changing the loop.
        Vector tmp;
        synchronized (this) {
            tmp = (Vector) connectionInfoListeners.clone();
        }
        int size = tmp.size();

        // Notify all ConnectionInfoListeners if any
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                ((ConnectionInfoListener) tmp.elementAt(i)).btsDisconnected();
                // In test mode only the first listener is notified.
                if (ConnectionInfoAdapter.testMode) {
                    break;
                }
            }
        }
    }

    final void notifyConnectionInfoConnected() {

        // Reset before listeners run, so a listener that queries isTimeOffsetSet or getTimeOffset
        // during btsConnected sees false and 0. HandShakeTask starts TimeSyncTask before this
        // call, but its 5000 ms sleep normally lets this reset happen first.
        timeOffsetSet = false;
        timeOffset = 0;

        Vector tmp;
        synchronized (this) {
            tmp = (Vector) connectionInfoListeners.clone();
        }
        int size = tmp.size();
        // Notify all ConnectionInfoListeners
        for (int i = 0; i < size; i++) {
            ((ConnectionInfoListener) tmp.elementAt(i)).btsConnected();
            if (ConnectionInfoAdapter.testMode) {
                break;
            }
        }
    }

    /**
     * Dispatch handshake details to all handshake listeners
     * 
     * @param handShakeInformation
     */
    void dispatchHandShake(ConnectionDetails handShakeInformation) {

        // -1 marks an unparsed value. When a parse throws, the values after it keep -1 and invalid
        // is set.
        int localLabel = -1;
        int btsLabel = -1;
        int localDescription = -1;
        int btsDescription = -1;

        boolean invalid = false;
        try {

            localLabel = Integer.parseInt(handShakeInformation.getLabel());
            btsLabel = Integer.parseInt("");
            localDescription = Integer.parseInt(handShakeInformation
                    .getDescription());
            btsDescription = Integer.parseInt("");

        } catch (NumberFormatException nfe) {
            invalid = true;
        }
        // Each listener gets at most one outcome outside test mode, chosen in this order:
        // incomplete details (handShakeFailed 2), unparsable values (handShakeFailed 1), a
        // description mismatch (preceded by labelMismatch when the labels also differ), then a
        // lone label mismatch. break dispatch skips the rest, but never the enabled-state call
        // after the block.
        for (int i = 0; i < handShakeListeners.size(); i++) {
            HandShakeListener listener = (HandShakeListener) handShakeListeners
                    .elementAt(i);

            dispatch: {
                if (!handShakeInformation.isComplete()) {
                    listener.handShakeFailed(2);
                    if (!ConnectionInfoAdapter.testMode) {
                        break dispatch;
                    }
                }

                if (invalid == true) {
                    listener.handShakeFailed(1);
                    if (!ConnectionInfoAdapter.testMode) {
                        break dispatch;
                    }
                }

                // Example: labels 3 and 5 with descriptions 7 and 7 skip this block and reach
                // labelMismatch(3, 5) below. Descriptions 7 and 8 with equal labels give only
                // descriptionMismatch(7, 8).
                if (localDescription != btsDescription) {
                    if (localLabel != btsLabel) {
                        listener.labelMismatch(localLabel, btsLabel);
                        if (!ConnectionInfoAdapter.testMode) {
                            break dispatch;
                        }
                    }
                    listener.descriptionMismatch(localDescription, btsDescription);
                    if (!ConnectionInfoAdapter.testMode) {
                        break dispatch;
                    }
                }

                if (localLabel != btsLabel) {
                    listener.labelMismatch(localLabel, btsLabel);
                }
            }

            // Sits outside the labelled block, so every listener gets the enabled flag even after
            // a failed handshake.
            listener.enabledStateReceived(handShakeInformation.isEnabled());
            // In test mode only the first listener is handled.
            if (ConnectionInfoAdapter.testMode) {
                break;
            }
        }
    }

    public void endSession() {
    }

    @Override
    public boolean isSecureConnection() {
        return true;
    }

    /**
     * Starts the time synchronization process.
     */
    final void startTimeSync() {
        (new TimeSyncTask(this)).start();
    }

    /**
     * Adds a time zone listener.
     * 
     * @param timeZoneListener
     *            a time zone listener to be added
     */
    @Override
    public void addTimeZoneChangeListener(TimeListener timeZoneListener) {
        // Overwrites any listener set earlier, including the one passed to the constructor.
        this.timeZoneListener = timeZoneListener;
    };

    /**
     * @return time offset
     */
    @Override
    public final long getTimeOffset() {
        return timeOffset;
    }

    /**
     * Adds a handshake listener.
     * 
     * @param handShakeListener
     *            a handshake listener to be added.
     */
    @Override
    public final void addHandShakeListener(HandShakeListener handShakeListener) {
        // Null and duplicate listeners are ignored; calling this before start() throws, because
        // the list does not exist yet.
        if (!handShakeListeners.contains(handShakeListener)
                && handShakeListener != null) {
            handShakeListeners.addElement(handShakeListener);
        }
    };

    /**
     * Removes a handshake listener.
     * 
     * @param handShakeListener
     *            a handshake listener to be removed.
     */
    @Override
    public final void removeHandShakeListener(
            HandShakeListener handShakeListener) {

        if (handShakeListeners.contains(handShakeListener)
                && handShakeListener != null) {
            handShakeListeners.removeElement(handShakeListener);
        }
    };

    /**
     * @return the time difference loaded from the stored time settings
     */
    @Override
    public final long getTimeDiff1900Century() {
        return timeDiff1900Century;
    }

    /**
     * @return true if the time offset is set
     */
    @Override
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }

    /**
     * Sets the BTS id.
     * 
     * @param btsId
     *            The BTS id to set.
     */
    @Override
    public void setBTSId(int btsId) {
        this.btsId = btsId;
    }

    /**
     * Sets the BTSConnections session id.
     * 
     * @param sessionId
     * 
     */
    @Override
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the session id.
     */
    @Override
    public int getSessionId() {

        return sessionId;
    }

    @Override
    public FileTransferFactory getFileTransferFactory() {
        return null;
    }

    @Override
    public boolean isNtpTimeExpected() {
        return true;
    }

    /**
     * Creates the listener lists and loads the stored time settings.
     */
    public void start() {
        // The logger is keyed to the runtime class, so a subclass logs under its own name.
        logger = Logger.getLogger(this.getClass());

        // Replacing the list discards any connection-info listeners added before start().
        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();

        // Runs after the logger is created, because its error paths log.
        loadTimeSettings();
    }

    public void stop() {

    }

    /**
     * Request for write access to the BTS.
     * 
     * @param writeAccess
     *            - write access to the BTS
     */
    @Override
    public void setWriteAccess(final boolean writeAccess) {
    }

    /**
     * Request whether the BTS has write access.
     * 
     * @return True - if the BTS has write access
     */
    @Override
    public boolean hasWriteAccess() {
        return true;
    }

    @Override
    public void clearPreviousResponse(final int scenarioId) {
    }
}

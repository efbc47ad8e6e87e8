/*
 * Changes the DAC word over a BTSConnection and reports the outcome to a DACWordListener. execute
 * claims the scenario under a lock and runs runScenario on a CoreAssetThread; runScenario can also
 * be called directly to run synchronously. runScenario creates a connection scenario, sends one
 * ChangeDACWordRequest and waits for one reply. On a positive Ack it stores the word in
 * DacWordSnapshotSaver for the unit name. abort sets a flag and interrupts the connection
 * scenario.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeDACWordScenario implements Scenario {

    private boolean myRunning = false;
    private Logger myLogger;

    private BTSConnection myConnection;
    private DACWordListener myDACWordListener;
    private int myDACWord;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    /**
     * Only execute synchronizes on this lock, so the check and set of myRunning are atomic between
     * concurrent execute calls. runScenario clears myRunning without taking the lock.
     */
    private Object myLock = new Object();
    /**
     * -1 means no unit. runScenario uses this to choose between the request constructor with a
     * unit id and the one without.
     */
    private int myUnitId = -1;
    /**
     * Key passed to DacWordSnapshotSaver.getInstance. It stays null when one of the constructors
     * without a unit name is used.
     */
    private String myUnitName;
    /**
     * Set by abort and cleared at the start of each execute. runScenario reads it once, after
     * sending and before waiting for the reply.
     */
    private boolean myAborted;
    /**
     * Stays -1 until createScenario returns, so the finally block skips deleteScenario when
     * creation never happened.
     */
    private int mySeqNumber = -1;

    /**
     * Constructor.
     * @param connection connection
     * @param dacWordListener event listener
     * @param dacWord new dac word 
     */
    public ChangeDACWordScenario(BTSConnection connection,
            DACWordListener dacWordListener,
            int dacWord) {
        myLogger = Logger.getLogger(this.getClass());
        this.myConnection = connection;
        this.myDACWordListener = dacWordListener;
        this.myDACWord = dacWord;
    }

    /**
     * Constructor for Core asset BTS operation.
     * @param connection connection
     * @param dacWordListener event listener
     * @param dacWord new dac word
     * @param type message type
     */
    public ChangeDACWordScenario(BTSConnection connection,
            DACWordListener dacWordListener,
            int dacWord,
            BTSMessage.Type type) {
        this(connection, dacWordListener, dacWord);
        myType = type;
    }

    /**
     * Constructor for RU BTS operation.
     * @param connection connection
     * @param dacWordListener event listener
     * @param dacWord new dac word
     * @param type message type
     * @param unitId RU unit id
     * @param unitName RU unit name
     */
    public ChangeDACWordScenario(BTSConnection connection,
            DACWordListener dacWordListener,
            int dacWord,
            BTSMessage.Type type,
            int unitId,
            String unitName) {
        this(connection, dacWordListener, dacWord, type);
        myUnitId = unitId;
        myUnitName = unitName;
    }

    @Override
    public void execute() {
        synchronized (myLock) {
            if (myRunning) {
                throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
            }
            myRunning = true;
            // Clearing the flag here stops an abort from an earlier run from cancelling the new
            // one.
            myAborted = false;
        }
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                // The Boolean result is not read back here because no finished override exists.
                // The listener calls inside runScenario are the only report of the outcome.
                return runScenario();
            }
        };
        worker.start();
    }

    @Override
    public boolean abort() {
        myAborted = true;
        // Uses whatever sequence number the current or last run stored. Before any run this is -1.
        myConnection.interruptScenario(mySeqNumber);
        return true;
    }

    /**
     * Runs the ChangeDACWordRequest operation synchronously.
     * @return true if the change succeeded or a snapshot is being opened, otherwise false
     */
    public boolean runScenario() {

        // This branch reports NO_SNAPSHOT yet returns true, and it returns before the try block,
        // so no connection scenario is created.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myDACWordListener.changeDACWordRequestFailed(DACWordListener.NO_SNAPSHOT);
            return true;
        }

        try {
            mySeqNumber = myConnection.createScenario();

            ChangeDACWordRequest changeDACWordRequest;
            if (myUnitId == -1) {
                changeDACWordRequest = new ChangeDACWordRequest(mySeqNumber, myDACWord, myType);
            } else {
                changeDACWordRequest = new ChangeDACWordRequest(mySeqNumber, myDACWord, myType, myUnitId);
            }
            myConnection.sendToBTS(changeDACWordRequest);

            // The request has already gone out, but an aborted run does not wait for the reply and
            // makes no listener call.
            if (myAborted) {
                return false;
            }

            // The reply should be an Ack for this sequence number. A Timeout or any other message
            // is treated as a failure below.
            BTSMessage msg = myConnection.receiveFromBTS(mySeqNumber); 
            if (msg instanceof Ack) {                
                Ack ackResponse = (Ack) msg;
                if (ackResponse.getAck()) {
                    myLogger.debug("Change succeeded.");
                    // The word is recorded only after the BTS confirms with a positive Ack, and
                    // before the listener is told of success.
                    DacWordSnapshotSaver.getInstance(myUnitName).setDacWord(myDACWord);
                    myDACWordListener.changeDACWordRequestSucceeded();
                    return true;
                } else {
                    myLogger.debug("Change failed.");
                    myDACWordListener.changeDACWordRequestFailed(ackResponse.getNackReason());
                    return false;
                }
            } else if (msg instanceof Timeout) {
                myLogger.debug("Change failed. Connection timeout.");
                // A timeout is reported with the fixed code 68 rather than a listener constant.
                myDACWordListener.changeDACWordRequestFailed(68);
                return false;
            } else {
                myLogger.debug("Change failed, invalid message or connection lost.");
                myDACWordListener.changeDACWordRequestFailed(DACWordListener.INVALID_MESSAGE);
                return false;
            }

        } finally {
            // This finally block runs on every return inside the try block and on any exception,
            // so the connection scenario is deleted and the scenario can be executed again.
            if (mySeqNumber != -1) {
                myConnection.deleteScenario(mySeqNumber);
            }
            myRunning = false;
        }

    }
}

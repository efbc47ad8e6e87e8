package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeGPSTakeOverModeRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario to activate or deactivate Master/Slave Take-Over mode.
 */
public class ChangeGPSTakeOverModeScenario
    implements Scenario { 

    // Logger.
    private Logger myLogger;

    // Connection with the BTS.
    private BTSConnection myBTSConnection;

    // Listener.
    private GPSTakeOverModeListener myGPSTakeOverModeListener;

    // Running state.
    private boolean myRunning;

    // Sequence number.
    private int mySeqNbr;

    // Requested state after changing.
    private boolean myEnableState;

    // Response timeout in ms.
    private static final int TIMEOUT_ACK = 60000;

    // Release scenario requested.
    private boolean myAborted;

    // ID of GPS unit.
    private int myUnitId;

    /**
     * Class constructor.
     *
     * @param btsConnection Connection with the BTS.
     * @param gpsTakeOverModeListener Listener.
     * @param unitId GPS unit identifier (GPS module number).
     * @param activated Mode state after changing.
     */
    public ChangeGPSTakeOverModeScenario(BTSConnection btsConnection,
            GPSTakeOverModeListener gpsTakeOverModeListener, int unitId, boolean activated) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = btsConnection;
        myGPSTakeOverModeListener = gpsTakeOverModeListener;
        myUnitId = unitId;
        myEnableState = activated;
        myRunning = false;
    }

    /**
     * Class constructor with unit type.
     *
     * @param btsConnection Connection with the BTS.
     * @param gpsTakeOverModeListener Listener.
     * @param unitId GPS unit identifier (GPS module number).
     * @param activated Mode state after changing.
     * @param type type of the unit.
     */    
    public ChangeGPSTakeOverModeScenario(BTSConnection btsConnection,
            GPSTakeOverModeListener gpsTakeOverModeListener, int unitId, boolean activated, 
            BTSMessage.Type type) {
        this(btsConnection, gpsTakeOverModeListener, unitId, activated);
        myType = type;
    }

    // default type
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    /** @{inheritDoc} */
    public void execute() {
        // The flag is only cleared in finished(), so a second execute() throws until the worker
        // has completed.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // The flag is reset on each run so that an abort of an earlier run does not hide a lost
        // connection in this run.
        myAborted = false;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                // In snapshot mode no scenario is created, so this deletes whatever mySeqNbr held
                // before, 0 before the first run.
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Run scenario.
     *
     * @return Usual return value of getting messages from BTS.
     */
    protected Object runScenario() {
        // Snapshot mode is refused with code 85, and no scenario is created or sent.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myGPSTakeOverModeListener.modeChangeFailed(85);
            return null;
        }

        // The field must be set before the request is sent, so that abort() interrupts this
        // scenario and not an older one.
        mySeqNbr = myBTSConnection.createScenario();
        ChangeGPSTakeOverModeRequest request =
            new ChangeGPSTakeOverModeRequest(mySeqNbr, myUnitId, myEnableState, myType);
        myBTSConnection.sendToBTS(request);

        // The wait for the reply is capped at TIMEOUT_ACK, i.e. 60 seconds.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, TIMEOUT_ACK);

        if (response instanceof Ack) {
            Ack ack = (Ack) response;
            if (ack.getAck()) {
                myLogger.debug("Mode change successful.");
                myGPSTakeOverModeListener.modeChanged();
            } else {
                int reason = ack.getNackReason();
                myLogger.debug("Mode change failed, " + reason);
                myGPSTakeOverModeListener.modeChangeFailed(reason);
            }
        } else if (response instanceof Timeout) {
            myLogger.debug("Mode change request failed for timeouted ");
            myGPSTakeOverModeListener.modeChangeFailed(68);
        } else if (response == null) {
            if (myAborted) {
                myLogger.debug("Aborted by user.");
            } else {
                myLogger.debug("Null message, connection lost.");
                // A null reply without an abort counts as a lost connection, code 87; any other
                // unexpected reply is code 28.
                myGPSTakeOverModeListener.modeChangeFailed(87);
            }
        } else {
            myLogger.error("Invalid message from BTS.");
            myGPSTakeOverModeListener.modeChangeFailed(28);
        }
        return null;
    }

    /** @{inheritDoc} */
    public boolean abort() {
        // Nothing is done when idle, yet true is returned either way.
        if (myRunning) {
            // The flag is set before the interrupt, so the worker sees it when receiveFromBTS
            // returns null.
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        return true;
    }

}

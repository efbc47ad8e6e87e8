package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetModuleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario to reset a given GPS module.
 */
public class ResetModuleScenario
    implements Scenario {

    // Logger.
    private Logger myLogger = Logger.getLogger(this.getClass());

    // BTS Connection.
    private BTSConnection myBTSConnection;

    // Scenario listener.
    private ResetModuleListener myResetListener;

    // Running scenario.
    private boolean myRunning;

    // Sequence number of scenario.
    private int mySeqNbr;

    // True when the operation is aborted.
    private boolean myAborted;

    // The Id of GPS module to be reseted.
    private int myUnitId;

    /**
     * Class constructor.
     *
     * @param btsConnection BTSConnection.
     * @param resetListener Listener to generate the callbacks for scenario state changes.
     * @param unitId The Id of GPS module to reset.
     */
    public ResetModuleScenario(BTSConnection btsConnection, ResetModuleListener resetListener, int unitId) {
        myBTSConnection = btsConnection;
        myResetListener = resetListener;
        myUnitId = unitId;
        myRunning = false;
    }

    /** @{inheritDoc} */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // The flag is reset on each run, so an earlier abort cannot silence a lost connection in
        // this run.
        myAborted = false;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                // In snapshot mode no scenario is created, so this deletes the previous mySeqNbr,
                // 0 before the first run.
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Runs the scenario.
     *
     * @return null
     */
    protected Object runScenario()  {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myResetListener.resetFailed(85);
            return null;
        }

        // The field is set before sending, so abort() interrupts the scenario that is now waiting.
        mySeqNbr = myBTSConnection.createScenario();

        // Send the request to BTS.
        ResetModuleRequest request = new ResetModuleRequest(mySeqNbr, myUnitId);
        myBTSConnection.sendToBTS(request);

        // The wait for the reply is capped at 60000 ms. A Timeout reply is not handled separately
        // and falls through as code 28.
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);

        if (response instanceof Ack) {
            Ack ack = (Ack) response;
            if (ack.getAck()) {
                myLogger.debug("Module reset successful.");
                myResetListener.moduleReseted();
            } else {
                int reason = ack.getNackReason();
                myLogger.debug("Module reset failed, " + reason);
                myResetListener.resetFailed(reason);
            }
        } else if (response == null) {
            // A null reply after abort() is expected from the interrupt and is not reported;
            // otherwise it counts as a lost connection, code 87.
            if (myAborted) {
                myLogger.debug("Aborted by user.");
            } else {
                myLogger.debug("Null message, connection lost.");
                myResetListener.resetFailed(87);
            }
        } else {
            myLogger.error("Invalid message from BTS.");
            myResetListener.resetFailed(28);
        }
        return null;
    }
    /** @{inheritDoc} */
    public boolean abort() {
        if (myRunning) {
            // The flag is set before the interrupt so the worker treats the resulting null reply
            // as a user abort.
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        return true;
    }
}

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
 * ResetModuleScenario for resetting a GPS module of a BTS.
 */
public class ResetModuleScenario implements Scenario
{
    /**
     * Constructor.
     * 
     * @param connection
     * @param resetModuleListener
     * @param unitId
     */
    public ResetModuleScenario(BTSConnection connection,
            ResetModuleListener resetModuleListener, int unitId)
    {
        myBTSConnection = connection;
        myResetListener = resetModuleListener;
        myUnitId = unitId;
        myRunning = false;
    }

    /**
     * Connection to BTS.
     */
    private BTSConnection myBTSConnection;

    /**
     * Listener for Reset Module operations.
     */
    private ResetModuleListener myResetListener;

    /**
     * Is this scenario currently running.
     */
    private boolean myRunning;

    /**
     * Sequence number of the request.
     */
    private int mySeqNbr;

    /**
     * Logger.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Has this scenario been aborted.
     */
    private boolean myAborted;

    /**
     * GPS unit unique id.
     */
    private int myUnitId;

    /**
     * Executes the scenario. Sends the reset request message and waits for
     * the response Ack message. A positive Ack results in a successful reset,
     * otherwise the reset fails.
     */
    public void execute()
    {
        // Check that we are not already running
        if (myRunning)
        {
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // The abort flag is cleared on each run so that a null reply is not blamed on an earlier
        // abort.
        myAborted = false;

        // Initialize worker thread
        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                // If snapshot opening mode true reset not possible from
                // snapshot
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Snapshot open not supported.");
                    myResetListener.resetFailed(ResetModuleListener.NO_SNAPSHOT);
                    // The snapshot path skips createScenario, so finished() deletes the old value
                    // of mySeqNbr, which is 0 before the first real run.
                    return null;
                }
                // Create scenario to connection.
                mySeqNbr = myBTSConnection.createScenario();

                // Generate request message.
                ResetModuleRequest request = new ResetModuleRequest(mySeqNbr,
                        myUnitId);

                // Send the request via connection
                myBTSConnection.sendToBTS(request);

                // Read the response.
                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr,
                        60000L);

                // An unauthorised reply is rejected before the Ack test, so a positive but
                // unauthorised Ack never counts as a reset.
                if (response != null && response.isUnauthorized())
                {
                    myResetListener
                            .resetFailed(117);
                    myLogger.error("GPS module reset unauthorized.");
                    return false;
                }

                if (response instanceof Ack)
                {
                    Ack ack = ((Ack) response);
                    if (ack.getAck())
                    {
                        myLogger.debug("GPS module reset successful.");
                        myResetListener.moduleReseted();
                    }
                    else
                    {
                        int reason = ack.getNackReason();
                        myLogger.debug("GPS module reset failed, " + reason);
                        myResetListener.resetFailed(reason);
                    }
                }
                else if (response == null)
                {
                    // Without abort(), a null reply means the connection was lost; after abort(),
                    // the listener is not called at all.
                    if (myAborted)
                    {
                        myLogger.debug("Aborted by user.");
                    }
                    else
                    {
                        myLogger.debug("Null message, connection lost.");
                        myResetListener.resetFailed(ResetModuleListener.CONNECTION_LOST);
                    }
                }
                else
                {
                    // invalid message from BTS
                    myLogger.error("Invalid message from BTS.");
                    myResetListener.resetFailed(ResetModuleListener.INVALID_MESSAGE);
                }
                return null;
            }

            protected void finished()
            {
                myBTSConnection.deleteScenario(mySeqNbr);
                // The flag is cleared after deleteScenario so that a restart cannot overlap the
                // old sequence number.
                myRunning = false;
            }
        };

        // Start worker thread
        worker.start();
    }

    /**
     * Abort the scenario execution
     */
    public boolean abort()
    {
        if (myRunning)
        {
            myAborted = true;
            // myAborted is set first so that the worker, when interrupted, sees the abort when it
            // gets the null reply.
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        return true;
    }
}

/*
 * Resets the GPS module of one unit at the BTS and reports the result to a ResetModuleListener.
 * execute clears the abort flag and starts a CoreAssetThread. Its construct registers a scenario,
 * sends a ResetModuleRequest with the unit id, waits for the response with that sequence number
 * and maps it to moduleReseted or resetFailed. finished deletes the scenario and clears myRunning.
 * abort shares mySeqNbr and myAborted with the worker so it can cancel the wait.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ResetModuleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ResetModuleScenario implements Scenario
{
    private Logger myLogger = Logger.getLogger(getClass());

    private BTSConnection myBTSConnection;
    private ResetModuleListener myResetListener;


    /**
     * Blocks a second execute while a run is in progress and limits abort to that time.
     */
    private boolean myRunning;

    /**
     * Written by construct and read by finished and abort, so all three act on the same scenario
     * on the connection.
     */
    private int mySeqNbr;
    private int myUnitId;
    /**
     * Cleared at the start of every execute so an abort from an earlier run cannot hide a
     * connection loss in this one.
     */
    private boolean myAborted;


    public ResetModuleScenario(BTSConnection btsConnection, ResetModuleListener resetListener, int unitId)
    {
        myBTSConnection = btsConnection;
        myResetListener = resetListener;
        myUnitId = unitId;

        myRunning = false;
    }


    public void execute()
    {
        if (myRunning)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        
        // Must be reset before the worker starts, because construct reads it once the wait
        // returns.
        myAborted = false;

        CoreAssetThread w = new CoreAssetThread()
        {
            protected void finished()
            {             
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }

            protected Object construct()
            {
                // In snapshot mode no reset is sent; the listener gets reason 85 right away.
                if(CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myResetListener.resetFailed(85);
                    return null;
                }

                mySeqNbr = myBTSConnection.createScenario();

                ResetModuleRequest request = new ResetModuleRequest(mySeqNbr, myUnitId);

                myBTSConnection.sendToBTS(request);

                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr);

                // A positive Ack means the reset was accepted; a negative one passes the BTS's
                // nack reason straight to the listener.
                if (response instanceof Ack)
                {
                    Ack ack = (Ack) response;
                    if (ack.getAck())
                    {
                        myLogger.debug("GPS module reset successful.");
                        myResetListener.moduleReseted();
                    }
                    else
                    {
                        int reason = ack.getNackReason();
                        myLogger.debug("GPS module reset failed, "+reason);
                        myResetListener.resetFailed(reason);
                    }
                }
                else if (response == null)
                {
                    if (myAborted)
                    {
                        myLogger.debug("Aborted by user.");
                    }
                    else
                    {
                        myLogger.debug("Null message, connection lost.");
                        myResetListener.resetFailed(87);
                    }
                }
                else
                {
                    // Any other message type is logged as an error and reported with code 28.
                    myLogger.error("Invalid message from BTS.");
                    myResetListener.resetFailed(28);
                }

                return null;
            }
        };

        w.start();
    }


    /**
     * Tries to abort the currently running Scenario by interrupting it.
     *
     * @return always true
     */
    public boolean abort()
    {
        if (myRunning)
        {
                // Setting the flag first lets construct tell this interrupt apart from a dropped
                // connection.
                myAborted = true;
                myBTSConnection.interruptScenario(mySeqNbr);
        }

        return true;
    }
}

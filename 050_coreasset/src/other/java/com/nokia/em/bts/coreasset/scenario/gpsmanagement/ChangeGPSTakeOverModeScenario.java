/*
 * Sends a request to change the GPS takeover mode of one unit to the BTS, using a background
 * worker, and reports the result to the listener. execute sets the running flag and starts the
 * worker. The worker's construct gets a sequence number from the connection, sends the request and
 * waits up to TIMEOUT_ACK ms for the reply with that number. finished then deletes that connection
 * scenario and clears the running flag. abort shares mySeqNbr and myAborted with the worker, so an
 * interrupted wait can be told apart from a lost connection.
 */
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
 * ChangeGPSTakeOverModeScenario Change the working mode of GPS unit.
 */
public class ChangeGPSTakeOverModeScenario implements Scenario
{

    /**
     * Constructor
     * 
     * @param btsConnection
     * @param gpsTakeOverModeListener
     * @param unitId
     * @param activated
     */
    public ChangeGPSTakeOverModeScenario(BTSConnection btsConnection,
            GPSTakeOverModeListener gpsTakeOverModeListener, int unitId,
            boolean activated)
    {
        myBTSConnection = btsConnection;
        myGPSTakeOverModeListener = gpsTakeOverModeListener;
        myUnitId = unitId;
        // The mode value passed to the constructor is sent unchanged in every request from this
        // instance.
        myEnableState = activated;
        myRunning = false;
    }

    /**
     * Connection.
     */
    private BTSConnection myBTSConnection;

    /**
     * Listener for GPS related messages.
     */
    private GPSTakeOverModeListener myGPSTakeOverModeListener;

    /**
     * Indicates this scenario is running.
     */
    private boolean myRunning;

    /**
     * Sequence number.
     */
    private int mySeqNbr;

    /**
     * Logger.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Requested GPS takeover mode state.
     */
    private boolean myEnableState;

    /**
     * GPS takeover mode change is aborted by user.
     */
    private boolean myAborted;

    /**
     * GPS unit unique id.
     */
    private int myUnitId;

    /**
     * Time out for ack msg
     */
    private final static int TIMEOUT_ACK = 60000;

    /**
     * Execute the scenario.
     */
    public void execute()
    {
        // Scenario already in process, exception is thrown to
        // indicate this.
        if (myRunning)
        {
            // Each instance runs one request at a time, because a second run would overwrite
            // mySeqNbr and the running flag that the first worker's finished and abort depend on.
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // Cleared on every run so that an abort from an earlier run cannot make a null reply in
        // this run look like a user abort.
        myAborted = false;
        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                // If snapshot opening mode true mode change not possible from
                // snapshot
                if (CoreAsset.isSnapshotOpening())
                {
                    // In snapshot opening mode nothing is sent to the BTS and the listener gets
                    // NO_SNAPSHOT.
                    myLogger.debug("Snapshot open not supported.");
                    myGPSTakeOverModeListener
                            .modeChangeFailed(GPSTakeOverModeListener.NO_SNAPSHOT);
                    return null;
                }
                // Create scenario to connection.
                mySeqNbr = myBTSConnection.createScenario();

                // Generate request message.
                ChangeGPSTakeOverModeRequest request = new ChangeGPSTakeOverModeRequest(
                        mySeqNbr, myUnitId, myEnableState);

                // Send the request via connection
                myBTSConnection.sendToBTS(request);

                // Read the response.
                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr,
                        TIMEOUT_ACK);

                // The authorization check comes before the type checks, so an unauthorized reply
                // reports 117 even when it is an Ack.
                if (response != null && response.isUnauthorized())
                {
                    myGPSTakeOverModeListener
                            .modeChangeFailed(117);
                    myLogger.error("GPS mode change unauthorized.");
                    return false;
                }

                if (response instanceof Ack)
                {
                    Ack ack = ((Ack) response);
                    // A positive Ack means success. For a negative Ack, the BTS nack reason goes
                    // to the listener unchanged.
                    if (ack.getAck())
                    {
                        myLogger.debug("Mode change successful.");
                        myGPSTakeOverModeListener.modeChanged();
                    }
                    else
                    {
                        int reason = ack.getNackReason();
                        myLogger.debug("Mode change failed, " + reason);
                        myGPSTakeOverModeListener.modeChangeFailed(reason);
                    }
                }
                // Timeout
                else if (response instanceof Timeout)
                {
                    myLogger
                            .debug("Mode change request failed for timeouted ");
                    myGPSTakeOverModeListener
                            .modeChangeFailed(68);
                }
                else if (response == null)
                {
                    // abort interrupts the pending receive, which can return null. myAborted is
                    // the only way to tell this from a lost connection, and after a user abort the
                    // listener is not called.
                    if (myAborted)
                    {
                        myLogger.debug("Aborted by user.");
                    }
                    else
                    {
                        myLogger.debug("Null message, connection lost.");
                        myGPSTakeOverModeListener
                                .modeChangeFailed(GPSTakeOverModeListener.CONNECTION_LOST);
                    }
                }
                else
                {
                    // invalid message from BTS
                    myLogger.error("Invalid message from BTS.");
                    myGPSTakeOverModeListener
                            .modeChangeFailed(GPSTakeOverModeListener.INVALID_MESSAGE);
                }
                return null;
            }

            // Releases the connection scenario under the sequence number from construct and clears
            // myRunning, so execute can be called again.
            protected void finished()
            {
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Abort the scenario execution
     */
    public boolean abort()
    {
        // When the scenario is not running there is nothing to interrupt. Either way the method
        // returns true.
        if (myRunning)
        {
            // The flag is set before the interrupt, so the worker already sees it when its receive
            // returns null.
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        return true;
    }
}

/*
 * Switches the GPS take-over mode of one unit on or off at the BTS and reports the result to a
 * GPSTakeOverModeListener. execute resets the abort flag and starts a CoreAssetThread whose
 * construct registers a scenario, sends a ChangeGPSTakeOverModeRequest with the unit id and the
 * wanted state, and waits for the response under the same sequence number. abort works with that
 * wait: it marks the run as aborted and interrupts the sequence number, so a null response is then
 * treated as a user abort and not as a lost connection. finished deletes the scenario and clears
 * myRunning.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeGPSTakeOverModeRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeGPSTakeOverModeScenario implements Scenario
{
    private Logger myLogger = Logger.getLogger(getClass());

    private BTSConnection myBTSConnection;
    private GPSTakeOverModeListener myGPSTakeOverModeListener;

    /**
     * True from execute until finished. A second execute in that time throws, and abort only acts
     * while it is true.
     */
    private boolean myRunning;

    /**
     * Kept as a field, not a local, because construct sets it and both finished and abort need it
     * to delete or interrupt the scenario.
     */
    private int mySeqNbr;
    private int myUnitId;
    private boolean myEnableState;
    /**
     * Reset on each execute and set by abort; construct reads it to decide whether a null response
     * needs a listener callback.
     */
    private boolean myAborted;



    public ChangeGPSTakeOverModeScenario(BTSConnection btsConnection, GPSTakeOverModeListener gpsTakeOverModeListener,
                                         int unitId, boolean activated)
    {
        myBTSConnection = btsConnection;
        myGPSTakeOverModeListener = gpsTakeOverModeListener;
        myUnitId = unitId;
        // true asks for the mode on, false for off. The value is fixed when the object is built
        // and reused on every execute.
        myEnableState = activated;

        myRunning = false;
    }


    public void execute()
    {
        if (myRunning)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        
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
                // Snapshot mode sends nothing: the listener receives reason 85 and no new scenario
                // number is created.
                if(CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myGPSTakeOverModeListener.modeChangeFailed(85);
                    return null;
                }

                mySeqNbr = myBTSConnection.createScenario();

                ChangeGPSTakeOverModeRequest request = new ChangeGPSTakeOverModeRequest(mySeqNbr, myUnitId,
                                                                                        myEnableState);

                myBTSConnection.sendToBTS(request);

                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr);

                // Three outcomes are told apart: an Ack (positive, or negative with the BTS's
                // reason), null, or some other message type.
                if (response instanceof Ack)
                {
                    Ack ack = (Ack) response;
                    if (ack.getAck())
                    {
                        myLogger.debug("Mode change successful.");
                        myGPSTakeOverModeListener.modeChanged();
                    }
                    else
                    {
                        int reason = ack.getNackReason();
                        myLogger.debug("Mode change failed, "+reason);
                        myGPSTakeOverModeListener.modeChangeFailed(reason);
                    }
                }
                else if (response == null)
                {
                    // A null after abort is expected, so it is only logged and the listener gets
                    // no callback; without an abort the same null is reported as 87.
                    if (myAborted)
                    {
                        myLogger.debug("Aborted by user.");
                    }
                    else
                    {
                        myLogger.debug("Null message, connection lost.");
                        myGPSTakeOverModeListener.modeChangeFailed(87);
                    }
                }
                else
                {
                    // An unexpected message type is logged at error level, not debug, and reported
                    // with code 28.
                    myLogger.error("Invalid message from BTS.");
                    myGPSTakeOverModeListener.modeChangeFailed(28);
                }

                // The result value carries nothing; every outcome reaches the caller only through
                // the listener.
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
                // The flag must be set before the interrupt, so that construct already sees it
                // when the interrupted wait returns.
                myAborted = true;
                myBTSConnection.interruptScenario(mySeqNbr);
        }

        return true;
    }
}

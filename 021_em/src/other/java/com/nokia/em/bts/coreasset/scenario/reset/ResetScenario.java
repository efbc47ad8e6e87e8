/*
 * Asks the BTS for a reset on a background CoreAssetThread and reports the outcome to a
 * ResetListener. execute refuses a second concurrent run through myRunning. construct then gets a
 * sequence number from the connection, sends a ResetRequest carrying myResetFull, and waits for
 * the reply under that number. Each outcome leads to one listener call: resetStarted for a
 * positive Ack, resetFailed with a code otherwise. finished releases the number, logs anything
 * construct threw, and clears myRunning so execute can run again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
* This class provides method to execute Reset scenario.
*/
public class ResetScenario implements Scenario
{

    /** The callback object. */
    private ResetListener myResetListener;
    /**
     * Passed unchanged into each ResetRequest this scenario sends.
     */
    private Boolean myResetFull;

    private BTSConnection myBTSConnection;
    /**
     * Set in execute and cleared at the very end of finished.
     */
    private boolean myRunning;

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
    * The constructor.
    *
    * @param aBTSConnection An instance of BTSConnection class.
    * @param aResetListener An instance of ResetListener class.
    * @param aResetFull boolean variable, value is to be used in reset message
    */
    public ResetScenario(BTSConnection aBTSConnection, ResetListener aResetListener, Boolean aResetFull)
    {
        myResetListener = aResetListener;
        myResetFull = aResetFull;
        myBTSConnection = aBTSConnection;
        myRunning = false;
    }

    /**
    * Starts executing the scenario.
    *
    */
    @Override
    public void execute()
    {
        // Calling execute again before the previous run reaches finished throws instead of sending
        // a second request.
        if(myRunning)
        {
            throw new IllegalStateException("Scenario already executing.");
        }
        myRunning = true;
        CoreAssetThread resetScenarioThread = new CoreAssetThread()
        {

            // Kept on the thread object so finished releases the same number construct obtained;
            // after the early snapshot return it is still the int default 0.
            int seqNumber;

            @Override
            protected Object construct()
            {
                // No request is sent while a snapshot is opening; the listener gets code 85.
                if (CoreAsset.isSnapshotOpening())
                {
                    // Reset not allowed during snapshot
                    myLogger.debug("Not supported while opening snapshot.");
                    myResetListener.resetFailed(85);
                    return Boolean.TRUE;
                }                

                // receiveFromBTS waits for a message with this number, which ties the reply to
                // this request.
                seqNumber = myBTSConnection.createScenario();

                ResetRequest resetRequestMessage = new ResetRequest(seqNumber, myResetFull);
                myBTSConnection.sendToBTS(resetRequestMessage);
                // The wait is bounded by the second argument; the result may be an Ack, a Timeout,
                // another message or null, each handled below.
                BTSMessage msg = myBTSConnection.receiveFromBTS(seqNumber, 480000L);

                if (msg != null)
                {
                    if(msg instanceof Ack)
                    {
                        Ack ack = (Ack)msg;
                        if (ack.getAck() == false)
                        {
                            // A negative Ack forwards the BTS's nack reason code unchanged.
                            myResetListener.resetFailed(ack.getNackReason());
                        }
                        else
                        {
                            // Only a positive Ack reports resetStarted; the reset itself is not
                            // awaited here.
                            myResetListener.resetStarted();
                        }
                    }
                    else if(msg instanceof Timeout)
                    {
                        // A Timeout message maps to code 68.
                        myResetListener.resetFailed(68);
                    }
                    else
                    {
                        myLogger.debug("Received message " + msg.getClass() + " instead of Ack");
                        // Any other message type gets code 28, the same as a null reply.
                        myResetListener.resetFailed(28);
                    }
                }
                else
                {
                    myLogger.debug("Null message received instead of Ack, maybe lost connection.");
                    myResetListener.resetFailed(28);
                }

                return Boolean.TRUE;
            }

            @Override
            protected void finished()
            {
                // Also runs after the early snapshot return, passing 0.
                myBTSConnection.deleteScenario(seqNumber);

                try
                {
                    // This will raise an exception, if construct
                    // terminated due to an uncaught exception.
                    get();
                }
                catch (Exception e)
                {
                    // If construct threw before calling the listener, that run gives the listener
                    // no callback at all; the error is only logged.
                    myLogger.error("Unknown error.", e);
                }
                // Cleared last, so a new execute cannot start before deleteScenario has run.
                myRunning = false;
            }
        };

        resetScenarioThread.start();
    }

    /**
    * Aborts reset scenario. Scenario does not support abort,
    * always returns <code>false</code>
    * @return <code>false</code>, it is not possible to abort this scenario
    */
    @Override
    public boolean abort()
    {
        // Only logs; a request in progress goes on.
        myLogger.debug("This scenario cannot be aborted.");
        return false;
    }
}

package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SaveDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * SaveDACWordScenario. Saves DAC word.
 */
public class SaveDACWordScenario implements Scenario
{

    /**
     * Constructor.
     * 
     * @param connection
     *            Connection.
     * @param dacWordListener
     *            Data listener.
     */
    public SaveDACWordScenario(final BTSConnection connection,
            final DACWordListener dacWordListener)
    {
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Scenario running state
     */
    private boolean myRunning = false;

    /**
     * Connection to BTS
     */
    private BTSConnection myConnection;

    /**
     * Data listener.
     */
    private DACWordListener myDACWordListener;

    /**
     * Logger
     */
    private Logger myLogger;

    /**
     * Implementation of execute
     */
    public void execute()
    {
        // Scenario already in process, exception is thrown to
        // indicate this.
        if (myRunning)
        {
            // This is not synchronized, so two threads calling execute at the same moment could
            // both pass the check.
            throw new IllegalStateException(
                    "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread()
        {
            /**
             * Sequence number of requests and messages.
             */
            int seqNumber = -1;

            @Override
            protected Object construct()
            {
                // If snapshot opening mode true save dac word not possible from
                // snapshot
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Snapshot open not supported.");
                    myDACWordListener
                            .saveDACWordRequestFailed(85);
                    // This returns true even though the failure code 85 was reported; the listener
                    // callback is the outcome that counts.
                    return true;
                }

                // Create scenario to connection.
                int seqnum = myConnection.createScenario();
                // The number is also stored in the field so finished() can delete the connection
                // scenario; on the snapshot path it stays -1.
                seqNumber = seqnum;

                // Create data save request message and send it to BTS.
                SaveDACWordRequest saveDACWordRequest = new SaveDACWordRequest(
                        seqnum);
                myConnection.sendToBTS(saveDACWordRequest);

                // Try to receive a response from the connection
                BTSMessage response = myConnection.receiveFromBTS(seqnum);

                // Check if unauthorized.
                if (response != null && response.isUnauthorized())
                {
                    // The authorisation check comes first, so an unauthorised Ack is never
                    // reported as a save success.
                    myDACWordListener
                            .saveDACWordRequestFailed(117);
                    myLogger.error("DAC word save unauthorized.");
                    return false;
                }

                // If response was ack, go trough the success criteria, which
                // is that ack was
                // positive. Pass the message into data listener as
                // success/failure.
                // If the message was not Ack, pass failure into listener.
                if (response instanceof Ack)
                {
                    Ack ackResponse = (Ack) response;
                    if (ackResponse.getAck())
                    {
                        myLogger.debug("Save succeeded.");
                        myDACWordListener.saveDACWordRequestSucceeded();
                        return true;
                    }
                    else
                    {
                        myLogger.debug("Save failed.");
                        // On a negative Ack, the BTS's own nack reason goes to the listener
                        // without change.
                        myDACWordListener
                                .saveDACWordRequestFailed(ackResponse
                                        .getNackReason());
                        return false;
                    }
                }
                else
                {
                    myLogger
                            .debug("Save failed, invalid message or connection lost.");
                    // A null reply, a Timeout and any non-Ack message all become failure code 28
                    // here.
                    myDACWordListener
                            .saveDACWordRequestFailed(28);
                    return false;
                }
            }

            @Override
            protected void finished()
            {
                myConnection.deleteScenario(seqNumber);
                // Clearing the flag last lets execute run again only after the sequence number has
                // been released.
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Currently the scenario cannot be aborted.
     */
    public boolean abort()
    {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }
}

/*
 * Asks the BTS to save its DAC word and reports success, or a numeric failure reason, to a
 * DACWordListener. execute starts a CoreAssetThread whose construct registers a scenario, sends a
 * SaveDACWordRequest that carries only the sequence number and waits for the matching response.
 * finished deletes that scenario and clears myRunning so execute can be called again. Saving is
 * refused while a snapshot is being opened.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.SaveDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SaveDACWordScenario implements Scenario {


    public SaveDACWordScenario(BTSConnection connection, DACWordListener dacWordListener){
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(getClass());
    }

    private BTSConnection myConnection;
    private DACWordListener myDACWordListener;

    /**
     * Guards against overlapping runs: execute throws while it is true, and only finished sets it
     * back to false.
     */
    private boolean myRunning=false;
    private Logger myLogger;

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning=true;

        CoreAssetThread w = new CoreAssetThread(){

            boolean sentStarted = false;
            int seqNumber = -1;

            protected Object construct() {
                // No request is sent in snapshot mode. The listener gets reason code 85, although
                // construct still returns true.
                if(CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myDACWordListener.saveDACWordRequestFailed(85);
                    return new Boolean(true);
                }

                seqNumber = myConnection.createScenario();
                SaveDACWordRequest saveDACWordRequest = new SaveDACWordRequest(seqNumber);
                myConnection.sendToBTS(saveDACWordRequest);


                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                // An Ack answers both ways: getAck true means the save was done, and false carries
                // the BTS's own reason from getNackReason.
                if (response instanceof Ack) {

                    Ack ackResponse = (Ack)response;

                    if (ackResponse.getAck()) {
                        myLogger.debug("Save succeeded.");
                        myDACWordListener.saveDACWordRequestSucceeded();
                        return new Boolean(true);
                    } else {
                        myLogger.debug("Save failed.");
                        myDACWordListener.saveDACWordRequestFailed(ackResponse.getNackReason());
                        return new Boolean(false);
                    }


                } else {
                    // Any other message type, and also null because instanceof is false for it, is
                    // reported with the fixed code 28.
                    myLogger.debug("Save failed, invalid message or connection lost.");
                    myDACWordListener.saveDACWordRequestFailed(28);
                    return new Boolean(false);
                }
            }

            // On the snapshot path seqNumber is still -1 here, since construct never created a
            // scenario.
            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning=false;
            }
        };

        w.start();

    }


    /**
     * Only logs; the running request is not interrupted.
     */
    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }
}

/*
 * Sends a new DAC word to the BTS. execute opens a scenario, sends a ChangeDACWordRequest, waits
 * for an Ack on that scenario and notifies the DACWordListener. Only an accepted word is stored in
 * the DacWordSnapshotSaver instance, and it is stored before the listener hears of success.
 * myRunning blocks overlapping executes until finished deletes the scenario and clears the flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeDACWordScenario implements Scenario {

    /*** Fields ***/

    private BTSConnection myConnection;
    private DACWordListener myDACWordListener;
    /**
     * The value sent to the BTS; it is copied to DacWordSnapshotSaver only after a positive Ack.
     */
    private int myDACWord;
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());


    /*** Construction ***/

    public ChangeDACWordScenario(BTSConnection connection, DACWordListener listener, int dacword) {
        myConnection = connection;
        myDACWordListener = listener;
        myDACWord = dacword;
    }



    /*** Scenario Interface ***/

    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        new CoreAssetThread() {
            // Starts at -1 and is replaced by createScenario; finished passes whatever value it
            // holds to deleteScenario.
            int seqNumber = -1;
            
            protected Object construct() {

                // While a snapshot is being opened, nothing is sent and the listener gets cause
                // 85.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myDACWordListener.changeDACWordRequestFailed(85);
                    return new Boolean(true);
                }

                // make a new scenario to send the request to
                seqNumber = myConnection.createScenario();

                // send change DAC word request to bts
                ChangeDACWordRequest request = new ChangeDACWordRequest(seqNumber, myDACWord);
                myConnection.sendToBTS(request);

                // wait for ACK/NACK
                BTSMessage msg = myConnection.receiveFromBTS(seqNumber);

                if (msg instanceof Ack) {
                    Ack ack = (Ack)msg;
                    if (ack.getAck()) {
                        myLogger.debug("Change succeeded.");
                        // The saver is updated before the listener callback, so it already holds
                        // the new word when that callback runs.
                        DacWordSnapshotSaver.getInstance().setDacWord(myDACWord);
                        myDACWordListener.changeDACWordRequestSucceeded();
                        return new Boolean(true);
                    }
                    else {
                        myLogger.debug("Change failed.");
                        myDACWordListener.changeDACWordRequestFailed(ack.getNackReason());
                        return new Boolean(false);
                    }
                }
                else {
                    // Any reply other than an Ack, or null, is reported as cause 28.
                    myLogger.debug("Change failed, invalid message or connection lost.");
                    myDACWordListener.changeDACWordRequestFailed(28);
                    return new Boolean(false);
                }
            }

            // Shared cleanup for all outcomes of construct; clearing myRunning lets the instance
            // execute again.
            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        }.start();
    }
}

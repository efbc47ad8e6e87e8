/*
 * Reads a DAC word and reports the result to a DACWordListener. The value comes from the BTS, or
 * from a text file while a snapshot is being opened. execute starts a CoreAssetThread whose
 * construct either calls openSnapshot or registers a scenario on the connection, sends a
 * ReadDACWordRequest and waits for the reply with the same sequence number. A value read from the
 * BTS is also handed to DacWordSnapshotSaver. finished deletes the scenario and clears myRunning,
 * which lets execute run again.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ReadDACWordReply;
import com.nokia.em.bts.coreasset.message.ReadDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

public class ReadDACWordScenario implements Scenario {

    private BTSConnection myConnection;
    private DACWordListener myDACWordListener;

    public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener){
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(getClass());
    }
    /**
     * Set by execute and cleared only in the worker's finished, so calling execute again before
     * then throws IllegalStateException.
     */
    private boolean myRunning=false;
    private Logger myLogger;

    /**
     * Looks for <snapshot open location>/Dacword/Dacword.txt and gives the listener exactly one
     * callback: failed if the file is absent or unreadable, otherwise succeeded with the parsed
     * value.
     */
    private void openSnapshot () {
        // open snapshot
        File file = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + "Dacword" +
                CoreAsset.FILE_SEPARATOR + "Dacword" + ".txt");
        if(!file.exists()) {
            myLogger.debug("No snapshot file found.");
            myDACWordListener.readDACWordRequestFailed();
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            // Only the first line is used, and it must be a plain decimal integer. "1234" gives
            // 1234, while " 1234", "12.5" or an empty file (readLine returns null) throw
            // NumberFormatException and end in the failure branch below.
            int dacWord = Integer.parseInt(in.readLine());
            myDACWordListener.readDACWordRequestSucceeded(dacWord);
        } catch (Exception e) {
            myLogger.debug("Cannot open snapshot file.");
            myDACWordListener.readDACWordRequestFailed();
        }
    }

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning=true;

        CoreAssetThread w = new CoreAssetThread(){

            // Stays -1 on the snapshot path, because no scenario is created there, and that is the
            // value finished passes to deleteScenario.
            int seqNumber = -1;

            protected Object construct() {
                // Snapshot mode bypasses the connection entirely. The true returned here does not
                // depend on whether the file read worked; only the listener carries that result.
                if(CoreAsset.isSnapshotOpening()) {
                    openSnapshot();
                    return new Boolean(true);
                }

                // The sequence number ties the request to its reply, since receiveFromBTS is asked
                // for the message with this number.
                seqNumber = myConnection.createScenario();

                ReadDACWordRequest dacWordRequest = new ReadDACWordRequest(seqNumber);
                myConnection.sendToBTS(dacWordRequest);
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                if (response instanceof ReadDACWordReply) {
                    ReadDACWordReply reply = (ReadDACWordReply)response;
                    // A reply can arrive without a value, and that is reported as a failure
                    // instead of passing on a DAC word.
                    if(!reply.isDACWordSet()){
                        myLogger.debug("No dacword in BTS.");
                        myDACWordListener.readDACWordRequestFailed();
                        return new Boolean(false);
                    }
                    myLogger.debug("Dacword read successful.");
                    int dacWord = reply.getDACWord();
                    // Only a value read from the BTS goes to DacWordSnapshotSaver; a value read
                    // from the snapshot file does not.
                    DacWordSnapshotSaver.getInstance().setDacWord(dacWord);
                    myDACWordListener.readDACWordRequestSucceeded(dacWord);
                    return new Boolean(true);
                }
                else {
                    // Covers any message that is not a ReadDACWordReply, including null, since
                    // instanceof is false for null.
                    myLogger.debug("Dacword read failed, invalid message or connection lost.");
                    myDACWordListener.readDACWordRequestFailed();
                }
                return new Boolean(false);

            }

            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning=false;
            }
        };

        w.start();
    }


    /**
     * Nothing is interrupted: the request keeps running and the listener is still notified, yet
     * true is returned.
     */
    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }
}

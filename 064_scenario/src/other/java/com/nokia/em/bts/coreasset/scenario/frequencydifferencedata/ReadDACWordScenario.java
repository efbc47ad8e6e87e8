/*
 * Reads the BTS DAC word and hands it to a DACWordListener. The value comes either from the BTS
 * or, when a snapshot is being opened, from a snapshot text file. execute runs the work on a
 * CoreAssetThread: construct opens a connection scenario and passes its sequence number to
 * runScenario, and finished deletes that scenario and clears the running flag. runScenario sends a
 * ReadDACWordRequest, waits for the reply and reports success or failure to the listener. A
 * successful value is also stored in DacWordSnapshotSaver.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ReadDACWordReply;
import com.nokia.em.bts.coreasset.message.ReadDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

public class ReadDACWordScenario implements Scenario {

    private BTSConnection myConnection;
    private DACWordListener myDACWordListener;

    public ReadDACWordScenario(BTSConnection connection,
            DACWordListener dacWordListener) {
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(getClass());
    }

    public ReadDACWordScenario(BTSConnection connection,
            DACWordListener dacWordListener, BTSMessage.Type type) {
        this(connection, dacWordListener);
        myType = type;
    }

    /**
     * Set by execute and cleared in the worker's finished; while it is true a second execute
     * throws IllegalStateException.
     */
    private boolean myRunning = false;
    private Logger myLogger;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Reads <snapshot location>/Dacword/Dacword.txt and parses its first line as an int. A missing
     * file, an empty file or a non-integer line (the NumberFormatException is caught) is reported
     * as a failure without a code.
     */
    private void openSnapshot() {
        File file = new File(CoreAsset.getSnapshotOpenLocation().getFile() +
        		CoreAsset.FILE_SEPARATOR + "Dacword" +
        		CoreAsset.FILE_SEPARATOR + "Dacword" + ".txt");

        if (!file.exists()) {
            myLogger.debug("No snapshot file found.");
            myDACWordListener.readDACWordRequestFailed();
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String s = in.readLine();

            // Closed before parsing, so a bad number does not leave the reader open.
            in.close();
            if (s != null) {
                myDACWordListener.readDACWordRequestSucceeded(
                		Integer.parseInt(s));
            } else {
                myDACWordListener.readDACWordRequestFailed();
            }
        } catch (Exception e) {
            myLogger.debug("Cannot open snapshot file.");
            myDACWordListener.readDACWordRequestFailed();
        }
    }

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException(
            "Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            // Kept in the worker so that finished deletes the same scenario that construct
            // created; it stays -1 until construct assigns it.
            int seqNumber = -1;
            protected Object construct() {
                seqNumber = myConnection.createScenario();
                return runScenario(seqNumber);
            }

            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Returns true on success or on the snapshot path and false otherwise. Reply and timeout are
     * matched by seqNumber, so the caller must already have created that scenario.
     */
    public Object runScenario(int seqNumber) {
        // if opening snapshot, read the value from the snapshot file
        if (CoreAsset.isSnapshotOpening()) {
            openSnapshot();
            // Returns true even when openSnapshot reported a failure to the listener.
            return true;
        }

        ReadDACWordRequest dacWordRequest = new ReadDACWordRequest(
                seqNumber, myType);

        myConnection.sendToBTS(dacWordRequest);
        // Waits at most 60000 ms for the reply with this sequence number.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);

        // check if request has been unauthorized
        if (response != null && response.isUnauthorized()) {
            myDACWordListener.readDACWordRequestFailed(117);
            myLogger.error("DAC word read unauthorized.");
            return false;
        }

        if (response instanceof ReadDACWordReply) {
            ReadDACWordReply reply = (ReadDACWordReply) response;

            // A reply that carries no DAC word is a failure without a code.
            if (!reply.isDACWordSet()) {
                myLogger.debug("No dacword in BTS.");
                myDACWordListener.readDACWordRequestFailed();
                return false;
            } else {
                myLogger.debug("Dacword read successful.");
                int dacWord = reply.getDACWord();
                // Stored before the listener is notified, so the saver already holds the value
                // during the callback.
                DacWordSnapshotSaver.getInstance().setDacWord(dacWord);
                myDACWordListener.readDACWordRequestSucceeded(dacWord);
                return true;
            }
        } else if (response instanceof Timeout) {
            myLogger.debug("Dacword read failed, connection lost.");
            myDACWordListener.readDACWordRequestFailed(68);
            return false;
        } else {
            myLogger.debug("Dacword read failed, invalid message"
                    + " or connection lost.");
            myDACWordListener.readDACWordRequestFailed();
            return false;
        }
    }

    /**
     * Only logs; an outstanding request is not interrupted, yet true is returned.
     */
    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }

    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        myType = type;
    }
}

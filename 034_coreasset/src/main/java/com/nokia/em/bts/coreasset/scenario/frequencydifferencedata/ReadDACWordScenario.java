/*
 * Reads a DAC word from the BTS, or from a snapshot file while a snapshot is being opened, and
 * reports the outcome to a DACWordListener. execute starts a worker thread. Its construct step
 * takes a sequence number from the connection and calls runScenario. Its finished step deletes
 * that scenario and clears the running flag. abort sets a flag and interrupts the wait, so a reply
 * arriving afterwards gets no callback.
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

/**
 *DAC word read scenario.
 */
public class ReadDACWordScenario implements Scenario {
    /**
     * BTS connection
     */
    private BTSConnection myConnection;

    /**
     * DACWordListener
     */
    private DACWordListener myDACWordListener;

    /**
     * Constructor.
     * @param connection
     * @param dacWordListener
     */
    public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener) {
        myConnection = connection;
        myDACWordListener = dacWordListener;
        // The logger is created only here, so the other constructors must chain to this one.
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Constructor.
     * @param type
     * @param connection
     * @param dacWordListener
     */
    public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener, BTSMessage.Type type) {
        this(connection, dacWordListener);
        myType = type;
    }

    /**
     * Constructor.
     * @param type
     * @param connection
     * @param dacWordListener
     * @param unitId
     */
    public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener, BTSMessage.Type type, int unitId, String unitName) {
        this(connection, dacWordListener, type);
        myUnitId = unitId;
        // A unit id other than -1 makes runScenario send the unit-specific request. The unit name
        // picks both the snapshot file and the DacWordSnapshotSaver entry.
        myUnitName = unitName;
    }

    /**
     * Is running flag.
     */
    private boolean myRunning = false;

    /**
     * log4j instance.
     */
    private Logger myLogger;

    /**
     * BTS message type - BTS or EXT.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * External unit ID.
     */
    private int myUnitId = -1;

    /**
     * Empty means no unit name, and the snapshot file is then plain Dacword.txt.
     */
    private String myUnitName = "";

    /**
     * Is aborted flag.
     */
    private boolean myAborted;

    /**
     * Sequence number.
     */
    private int mySeqNumber = -1;

    /**
     * Parses the first line of the snapshot file as a decimal integer and reports it. A missing
     * file, an empty file, an unreadable file or a non-numeric line each end in
     * readDACWordRequestFailed with no argument.
     */
    private void openSnapshot() {
        // Spaces become underscores, so unit name "Unit 1" gives the path snapshot
        // location/Dacword/Dacword_Unit_1.txt.
        String fileName = myUnitName.isEmpty() ? "Dacword" : "Dacword_" + myUnitName.replace(" ", "_");
        File dacWordFile = new File(CoreAsset.getSnapshotOpenLocation().getFile() +
            CoreAsset.FILE_SEPARATOR + "Dacword" +
            CoreAsset.FILE_SEPARATOR + fileName + ".txt");

        if (!dacWordFile.exists()) {
            myLogger.debug("No snapshot file found.");
            myDACWordListener.readDACWordRequestFailed();
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(dacWordFile));

            String dacWordFileContent = in.readLine();
            in.close();
            if (dacWordFileContent != null) {
                // Integer.parseInt throws on text such as "12a", and the catch below turns that
                // into a failure report.
                myDACWordListener.readDACWordRequestSucceeded(Integer.parseInt(dacWordFileContent));
            } else {
                myDACWordListener.readDACWordRequestFailed();
            }
        }
        catch (Exception e) {
            myLogger.debug("Cannot open snapshot file.");
            myDACWordListener.readDACWordRequestFailed();
        }
    }

    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // Clearing the abort flag lets an instance that was aborted earlier run again.
        myAborted = false;

        CoreAssetThread worker = new CoreAssetThread() {
            int seqNumber = -1;

            protected Object construct() {
                seqNumber = myConnection.createScenario();
                return runScenario(seqNumber);
            }

            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                // Until this runs, a further execute call throws IllegalStateException.
                myRunning = false;
            }
        };
        worker.start();
    }

    public Object runScenario(int seqNumber) {
        mySeqNumber = seqNumber;

        // In snapshot mode no message is sent, and true is returned even when the snapshot read
        // failed.
        if (CoreAsset.isSnapshotOpening()) {
            openSnapshot();
            return true;
        }

        // -1 is the marker for no external unit, and the two shorter constructors leave it at that
        // value.
        ReadDACWordRequest dacWordRequest = (myUnitId == -1) ?
                new ReadDACWordRequest(mySeqNumber, myType) :
                new ReadDACWordRequest(mySeqNumber, myType, myUnitId);

        myConnection.sendToBTS(dacWordRequest);

        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000);

        // After abort the received message is ignored and the listener is not called.
        if (myAborted) {
            return false;
        }

        if (response instanceof ReadDACWordReply) {
            ReadDACWordReply reply = (ReadDACWordReply) response;

            if (!reply.isDACWordSet()) {
                myLogger.debug("No dacword in BTS.");
                myDACWordListener.readDACWordRequestFailed();
                return false;
            }

            myLogger.debug("Dacword read successful.");
            int dacWord = reply.getDACWord();
            // The word is stored before the listener is notified, so the saved value is already
            // current when the listener runs.
            DacWordSnapshotSaver.getInstance(myUnitName).setDacWord(dacWord);
            myDACWordListener.readDACWordRequestSucceeded(dacWord);
            return true;
        } else if (response instanceof Timeout) {
            myLogger.debug("Dacword read failed, connection lost.");
            // A timeout is the only failure that passes a code, 68, to the listener.
            myDACWordListener.readDACWordRequestFailed(68);
        } else {
            myLogger.debug("Dacword read failed, invalid message or connection lost.");
            myDACWordListener.readDACWordRequestFailed();
        }
        return false;
    }

    public boolean abort() {
        myAborted = true;
        myConnection.interruptScenario(mySeqNumber);
        return true;
    }

    public BTSMessage.Type getType() {
        return myType;
    }

    public void setType(BTSMessage.Type type) {
        myType = type;
    }
}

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
 * Scenario to read dac-word.
 */
public class ReadDACWordScenario
    implements Scenario  {

    /**
     * Class constructor.
     *
     * @param connection connection to bts.
     * @param dacWordListener listener for scenario.
     */
    public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener)  {
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(getClass());
    }
    

    /**
     * Class constructor with unit type.
     *
     * @param connection connection to bts.
     * @param dacWordListener listener for scenario.
     * @param unitid type of unit to be read.
     */    
    public ReadDACWordScenario(BTSConnection connection, DACWordListener dacWordListener,
            BTSMessage.Type unitid) {
        this(connection, dacWordListener);
        myType = unitid;
    }

    // Connection to the BTS.
    private BTSConnection myConnection;

    // Listener, which will receive the information of scenario progression or completion.
    private DACWordListener myDACWordListener;

    // Running scenario, only one at a time is allowed.
    private boolean myRunning = false;

    // Logger.
    private Logger myLogger;
    
    // default type
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Open snapshot file containing the dacword that was read when snapshot was created.
     */
    private void openSnapshot() {
        // The snapshot value lives at <snapshot location>/Dacword/Dacword.txt, and only its first
        // line is read.
        File file = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
                + "Dacword" + CoreAsset.FILE_SEPARATOR + "Dacword" + ".txt");

        // A missing file is reported as a plain failure, the same as an empty file or a parse
        // error.
        if (!file.exists())  {
            myLogger.debug("No snapshot file found.");
            myDACWordListener.readDACWordRequestFailed();
            return;
        }

        BufferedReader in;
        try {
            in = new BufferedReader(new FileReader(file));

            // The reader is closed right after the single line is read, so it is not closed if
            // readLine throws.
            String line = in.readLine();
            in.close();
            if (line != null) {
                // A line that is not a decimal int makes parseInt throw, and the catch below turns
                // that into a failure callback.
                myDACWordListener.readDACWordRequestSucceeded(Integer.parseInt(line));
            } else {
                myDACWordListener.readDACWordRequestFailed();
            }
        } catch (Exception e)  {
            myLogger.debug("Cannot open snapshot file.");
            myDACWordListener.readDACWordRequestFailed();
        }
    }

    /** @{inheritDoc} */
    public void execute() {
        // The flag is only cleared in finished(), so a second execute() throws until the worker
        // thread has completed.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            // It stays -1 until construct() runs, so finished() passes -1 to deleteScenario if
            // createScenario throws first.
            int seqNumber = -1;

            protected Object construct() {
                // The scenario is created even in snapshot mode, where no request is sent, so
                // finished() always has a number to delete.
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
     * Run scenario.
     *
     * @param seqNumber sequence number to be used for this scenario.
     *
     * @return success of scenario.
     */
    public Object runScenario(int seqNumber) {
        // In snapshot mode nothing goes to the BTS, and true is returned whatever openSnapshot
        // reported to the listener.
        if (CoreAsset.isSnapshotOpening()) {
            openSnapshot();
            return true;
        }
        ReadDACWordRequest dacWordRequest = new ReadDACWordRequest(seqNumber,
                                                                   myType);
        myConnection.sendToBTS(dacWordRequest);
        // The wait for the reply is capped at 60000 ms, i.e. 60 seconds.
        BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);

        if (response instanceof ReadDACWordReply) {
            ReadDACWordReply reply  = (ReadDACWordReply) response;
            if (!reply.isDACWordSet()) {
                myLogger.debug("No dacword in BTS.");
                myDACWordListener.readDACWordRequestFailed();
                return false;
            } else {
                myLogger.debug("Dacword read successful.");
                int dacWord = reply.getDACWord();
                // A successfully read word is also stored in the saver singleton, so it can be
                // written out when a snapshot is made.
                DacWordSnapshotSaver.getInstance().setDacWord(dacWord);
                myDACWordListener.readDACWordRequestSucceeded(dacWord);
                return true;
            }
        } else if (response instanceof Timeout) {
            myLogger.debug("Dacword read failed, connection lost.");
            myDACWordListener.readDACWordRequestFailed(68);
            return false;
        }
        myLogger.debug("Dacword read failed, invalid message or connection lost.");
        myDACWordListener.readDACWordRequestFailed();
        return false;
    }

    /** @{inheritDoc} */
    public boolean abort()  {
        myLogger.debug("This scenario cannot be aborted.");
        // It returns true although nothing is stopped; the running request still completes and
        // calls the listener.
        return true;
    }

    /**
     * Returns the type of the unit asked to read DAC.
     * 
     * @return type of unit asked to read DAC.
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * Sets the type of the unit asked to read DAC.
     * 
     * @param type type of unit asked to read DAC.
     */
    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }
}

package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Change DAC word scenario.
 */
public class ChangeDACWordScenario implements Scenario {

    /**
     * The connection with the BTS used for communication.
     */
    private BTSConnection myConnection;

    /**
     * The listener used to notify about the result of the execution.
     */
    private DACWordListener     myDACWordListener;

    /**
     * The DAC word to be set.
     */
    private int                 myDACWord;

    /**
     * Indicator if the scenario is running.
     */
    private boolean             myRunning   = false;

    /**
     * Logger.
     */
    private Logger              myLogger;

    /**
     * Constructor.
     * 
     * @param aConnection
     *            the connection with the BTS that will be used for communication.
     * @param aDACWordListener
     *            the listener that will be notified about the result of the execution.
     * @param aDACWord
     *            The DAC word to be set.
     */
    public ChangeDACWordScenario(final BTSConnection aConnection,
                          final DACWordListener aDACWordListener,
                          final int aDACWord) {
        this.myLogger = Logger.getLogger(this.getClass());
        this.myConnection = aConnection;
        this.myDACWordListener = aDACWordListener;
        this.myDACWord = aDACWord;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // Guards against a second run while one is active; the flag is cleared only in finished().
        if (this.myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        this.myRunning = true;

        CoreAssetThread thread = new CoreAssetThread() {
            
            @Override
            protected Object construct() {
            
               if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myDACWordListener.changeDACWordRequestFailed(DACWordListener.NO_SNAPSHOT);
                    // Returns true even though the listener got a failure; finished() then deletes
                    // seqNumber while it is still -1.
                    return true;
                }
                seqNumber = myConnection.createScenario();
                ChangeDACWordRequest m = new ChangeDACWordRequest(seqNumber, myDACWord);
                myConnection.sendToBTS(m);
                // Uses the connection's default wait, unlike the clock scenario's explicit 60 s.
                BTSMessage reply = myConnection.receiveFromBTS(seqNumber);
                if (reply instanceof Ack) {
                    Ack a = (Ack) reply;
                    if (a.getAck()) {
                        myLogger.debug("Change succeeded.");

                        // The new value is recorded for snapshots only after the BTS acknowledged
                        // it, so a snapshot never holds an unapplied word.
                        DacWordSnapshotSaver.getInstance().setDacWord(myDACWord);

                        myDACWordListener.changeDACWordRequestSucceeded();
                        return true;
                    } else {
                        myLogger.debug("Change failed.");
                        myDACWordListener.changeDACWordRequestFailed(a.getNackReason());
                        return false;
                    }
                } else {
                    // Covers any non-Ack reply, including a timeout, reported as INVALID_MESSAGE.
                    myLogger.debug("Change failed, invalid message or connection lost.");
                    myDACWordListener.changeDACWordRequestFailed(DACWordListener.INVALID_MESSAGE);
                    return false;
                }

            }
        
            int seqNumber = -1;
            
            
            protected void finished() {
                // delete scenario
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }

        };
        thread.start();
    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        myLogger.debug("This scenario cannot be aborted.");
        return true;
    }

}

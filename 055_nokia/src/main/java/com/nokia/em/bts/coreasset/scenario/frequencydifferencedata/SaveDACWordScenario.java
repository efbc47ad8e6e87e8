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
 * Scenario to save dac-word.
 */
public class SaveDACWordScenario
    implements Scenario  {

    /**
     * Class constructor.
     *
     * @param connection connection to bts.
     * @param dacWordListener listener for scenario.
     */    
    public SaveDACWordScenario(BTSConnection connection, DACWordListener dacWordListener)  {
        myConnection = connection;
        myDACWordListener = dacWordListener;
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Class constructor with unit type.
     *
     * @param connection connection to bts.
     * @param dacWordListener listener for scenario.
     * @param unitid type of unit to be saved.
     */    
    public SaveDACWordScenario(BTSConnection connection, DACWordListener dacWordListener,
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

    // Sequence number of the scenario created by the last run.
    private int mySeqNbr = -1;

    /** @{inheritDoc} */
    public void execute() {
        // The flag is only cleared in finished(), so overlapping runs are refused until the worker
        // has completed.
        if (myRunning)  {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                // mySeqNbr keeps its last value, -1 before any run, so in snapshot mode this
                // deletes -1 or the number from an earlier run.
                myConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
        };
        worker.start();
    }
    
    /** @{inheritDoc} */
    public boolean abort()  {
        myLogger.debug("This scenario cannot be aborted.");
        // It returns true although nothing is stopped; the save goes on to its normal callback.
        return true;
    }
    
    /**
     * Returns the type of the unit asked to save DAC.
     * 
     * @return type of unit asked to save DAC.
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * Sets the type of the unit asked to save DAC.
     * 
     * @param type type of unit asked to save DAC.
     */
    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }

    /**
     * Scenario's runner thread.
     *
     * @return value of running scenario. Is not used.
     */
    protected Object runScenario()  {
        // Saving is refused in snapshot mode with code 85, but true is still returned, and that
        // value is not used.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myDACWordListener.saveDACWordRequestFailed(DACWordListener.NO_SNAPSHOT);
            return true;
        }

        int seqnum = myConnection.createScenario();
        // The number is stored in the field so finished(), running after this method, can delete
        // the scenario.
        mySeqNbr = seqnum;
        SaveDACWordRequest saveDACWordRequest = new SaveDACWordRequest(seqnum, myType);
        myConnection.sendToBTS(saveDACWordRequest);
        // Unlike the read scenario, no timeout is passed here, so the wait uses whatever the
        // connection's default is.
        BTSMessage response = myConnection.receiveFromBTS(seqnum);

        if (response instanceof Ack) {
            Ack ackResponse = (Ack) response;
            if (ackResponse.getAck()) {
                myLogger.debug("Save succeeded.");
                myDACWordListener.saveDACWordRequestSucceeded();
                return true;
            }

            // A negative Ack passes the BTS's own nack reason through to the listener unchanged.
            int reason = ackResponse.getNackReason();
            myLogger.debug("Save failed.");
            
            myDACWordListener.saveDACWordRequestFailed(reason);
            return false;
        } 
        
        // Any reply other than an Ack, including null or a Timeout, is reported as code 28.
        myLogger.debug("Save failed, invalid message or connection lost.");
        myDACWordListener.saveDACWordRequestFailed(DACWordListener.INVALID_MESSAGE);
        return false;
        
    }
}

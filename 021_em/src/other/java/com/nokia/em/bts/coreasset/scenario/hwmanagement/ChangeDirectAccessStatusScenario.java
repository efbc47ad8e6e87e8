package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeDirectAccessStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This scenario sends a change direct access status request to the BTS. Response messages from BTS will be
 * received and processed.
 */
public class ChangeDirectAccessStatusScenario implements Scenario {
    /**
     * Shared with the worker thread and with abort(), which may run on another thread; no
     * synchronisation is applied.
     */
    private BTSConnection myBTSConnection;
    private DirectAccessStatusListener myDirectAccessStatusListener;

    private Logger myLogger = Logger.getLogger(this.getClass());

    private boolean myEnableState;
    private int mySeqNbr;
    /**
     * Set by abort() before interrupting, so a null response can be told apart from a lost
     * connection.
     */
    private boolean myAborted;
    /**
     * Guards against a second execute() until finished() clears it; abort() only interrupts while
     * this is set.
     */
    private boolean myRunning;

    /**
     * Constructs the scenario for changing the direct access status.
     * @param btsConnection Connection to the BTS.
     * @param directAccessStatusListener Status informer. Informer will be informed about
     *                                   the progress of the operation with interface methods.
     * @param enableState Value of the status parameter.
     */
    public ChangeDirectAccessStatusScenario(BTSConnection btsConnection,
    		                                DirectAccessStatusListener directAccessStatusListener,
    		                                boolean enableState){
        myBTSConnection = btsConnection;
        myDirectAccessStatusListener = directAccessStatusListener;
        myEnableState = enableState;
        myRunning = false;
    }

    /**
     * Executes the scenario.
     */
    public void execute() {
    	// Only one run at a time; a repeated call throws instead of starting a second worker.
    	if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario " +
            							"already in process.");
    	}

    	myRunning = true;
    	// Reset on every run so an abort from a previous run does not hide a later connection
    	// loss.
    	myAborted = false;
    	CoreAssetThread worker = new CoreAssetThread(){
            protected Object construct() {
            	
                // Opening a snapshot has no live BTS to talk to, so the request fails at once with
                // code 85.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myDirectAccessStatusListener.statusChangeFailed(85);
                    return null;
                }

                // The sequence number ties request and response together and must be released
                // again in finished().
                mySeqNbr = myBTSConnection.createScenario();
                ChangeDirectAccessStatusRequest request = new ChangeDirectAccessStatusRequest(mySeqNbr, myEnableState);
                myBTSConnection.sendToBTS(request);
                // Blocks until a reply arrives or the scenario is interrupted; null means
                // interrupted or connection closed.
                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr);
                if (response instanceof Ack) {
                    Ack ack = (Ack)response;
                    if (ack.getAck()) {
                        myLogger.debug("Change successful.");
                        myDirectAccessStatusListener.statusChanged();
                    } else {
                        int reason = ack.getNackReason();
                        myLogger.debug("Change failed, " + reason);
                        myDirectAccessStatusListener.statusChangeFailed(reason);
                    }
                } else if (response == null) {
                    // NullMessage
                    if (myAborted) {
                        // Scenario about to abort
                        myLogger.debug("Aborted by user.");
                    } else {
                        // Connection closed
                        myLogger.debug("Null message, connection lost.");
                        // The listener is told of failure only when the null was not caused by our
                        // own abort.
                        myDirectAccessStatusListener.statusChangeFailed(87);
                    }
                } else {
                    // Not Ack or NullMessage
                    myLogger.error("Invalid message from BTS.");
                    myDirectAccessStatusListener.statusChangeFailed(28);
                }


                return null;
            }
            
            
            protected void finished() {
                // Runs after construct(), also on the snapshot path, where mySeqNbr still holds
                // its previous value.
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }            
        };
        worker.start();
    }

    /**
     * Aborts the operation. Called from another thread.
     * @return Always true.
     */
    public boolean abort() {
    	// Calling abort before or after a run does nothing; mySeqNbr may be from the previous run
    	// if execute just started.
    	if (myRunning) {
    		myAborted = true;
    		myBTSConnection.interruptScenario(mySeqNbr);
    	}
		return true;
    }

}

package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeModeRequest;
import com.nokia.em.bts.coreasset.message.ChangeModeResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for changing mode.
 */
public class ChangeModeScenario implements Scenario {

    /** Reference to the BTS connection */
    private BTSConnection myBTSConnection;

    /** Listener for the mode change. */
    private ChangeModeListener myChangeModeListener;

    /** Logger instance. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /** Flag for checking if the Scenario is running */
    private boolean myRunning;

    /** Sequence number. */
    private int mySeqNbr;

    /**
     * Constructor.
     *
     * @param btsConnection The BTS connection.
     * @param changeModeListener Listener of the mode change.
     */
    public ChangeModeScenario(BTSConnection btsConnection,
                              ChangeModeListener changeModeListener) {

        myBTSConnection = btsConnection;
        myChangeModeListener = changeModeListener;
        myRunning = false;
    }

    /**
     *  {@inheritDoc}
     *
     * <BR><BR>Note: the sequence of messages are:<BR><BR>
     *
     *   Core Asset                                        CM Asset
     *        |                                               |
     *        | ChangeModeRequest                             |
     *        | ----------------------------------------->    |
     *        |                                               |
     *        |  ChangeModeResponse                           |
     *        |    <------------------------------------------|
     *
     * <BR>
     */
    @Override
    public void execute() {

        // Each instance runs one exchange at a time; a second execute() before finished() has
        // reset the flag is rejected.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        // Set before the worker starts so that a call racing in right after this one is refused.
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {

                // While a snapshot is being opened no request is sent, and the listener gets
                // failure code 85.
                if(CoreAsset.isSnapshotOpening()){
                    myLogger.debug("Snapshot open not supported.");
                    myChangeModeListener.changeFailed(85);
                    // Returning here skips createScenario, so finished() deletes whatever sequence
                    // number a previous run left in the field.
                    return true;
                }
                
                // create a sequence number
                mySeqNbr = myBTSConnection.createScenario();

                // Create the Change Mode Request
                ChangeModeRequest request = new ChangeModeRequest(mySeqNbr);

                // Send the request
                myBTSConnection.sendToBTS(request);

                // Wait for the reply
                BTSMessage response = (BTSMessage)myBTSConnection.receiveFromBTS(mySeqNbr);

                // Handle the reply
                if(response != null && response.isUnauthorized()){
                	// An unauthorized reply is reported as code 117 and nothing else is checked
                	// for it.
                	myChangeModeListener.changeFailed(117);
                	myLogger.error("Mode change unauthorized.");
                	return false;
                }
                
                if (response instanceof ChangeModeResponse) {

                    ChangeModeResponse changeModeResponse = (ChangeModeResponse)response;

                    // Check the result
                    int result = changeModeResponse.getResult();
                    // Only result 36 counts as success; any other value goes to the listener
                    // unchanged as the failure reason.
                    if (result == 36) {
                        // Process successful
                        myLogger.debug("Change successful.");
                        myChangeModeListener.changeSuccessful();

                    } else {

                        // Failed to process the mode change request.
                        myLogger.debug("Change failed.");
                        myChangeModeListener.changeFailed(result);
                    }
                } else if (response == null) {
                    // null message is received when interruptScenario when mode change is in progressing.
                    myLogger.error("Null message, aborted or connection lost.");
                    // A null reply, which is what an abort() interrupt produces, is reported as
                    // code 62.
                    myChangeModeListener.changeFailed(62);

                } else {
                    // The response is an invalid message
                    myLogger.error("Invalid message from BTS.");
                    // Any other message type on this sequence number is reported as code 28.
                    myChangeModeListener.changeFailed(28);
                }

                return true;
            }

            // Runs after construct() returns on every path, so the scenario is always deleted and
            // the running flag cleared here.
            @Override
            protected void finished() {

                // Delete the scenario
                myBTSConnection.deleteScenario(mySeqNbr);

                myRunning = false;
            }
        };

        // Start processing
        worker.start();
    }

    /**
     *  Abort the scenario.
     *
     *  @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    @Override
    public boolean abort() {
    	// mySeqNbr is whatever the last createScenario gave; before the first run it is still 0.
    	myBTSConnection.interruptScenario(mySeqNbr);
        return true;
    }
}

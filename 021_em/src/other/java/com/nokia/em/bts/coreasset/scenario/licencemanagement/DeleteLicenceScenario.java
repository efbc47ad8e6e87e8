/*
 * Asks the BTS to delete one licence file on a background CoreAssetThread and turns the reply into
 * a deleteSuccessful or deleteFailed call on the listener. construct sends the request under a
 * fresh scenario sequence number and waits for the reply. finished releases that number and clears
 * myExecution, which execute checks so that a second run is refused while one is in progress.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicenceFileDeleteReply;
import com.nokia.em.bts.coreasset.message.LicenceFileDeleteRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * 
 * Scenario to delete a licence file from BTS.
 *
 */
public class DeleteLicenceScenario implements Scenario {

    private BTSConnection myConnection;
    private LicenceListener myLicenceListener;
    /**
     * Set by execute and cleared only in finished; calling execute again while it is true throws
     * IllegalStateException.
     */
    private boolean myExecution = false;
    private Logger myLogger = Logger.getLogger(getClass());
    private String myFileId;

    public DeleteLicenceScenario(BTSConnection pConnection,
        LicenceListener pLicenceListener,
        String pFileId) {
        myConnection = pConnection;
        myLicenceListener = pLicenceListener;
        myFileId = pFileId;
    }

    public void execute() {
        if (myExecution) {
            throw new IllegalStateException(
                "Cannot execute Scenario. Scenario already in process.");
        } else {
            myExecution = true;
        }
        new CoreAssetThread() {
            
            // Stays -1 when the snapshot branch returns before createScenario, so finished then
            // passes -1 to deleteScenario.
            int seqNumber = -1;
            
            protected Object construct() {
                // Deleting is not possible while a snapshot is being opened: the listener gets
                // reason 10 and no message is sent.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myLicenceListener.deleteFailed(myFileId, 10);

                    return Boolean.TRUE;
                }

                // start the scenario
                seqNumber = myConnection.createScenario();

                // send the message
                LicenceFileDeleteRequest request = new LicenceFileDeleteRequest(
                    seqNumber, myFileId);
                myConnection.sendToBTS(request);
                BTSMessage message = myConnection.receiveFromBTS(seqNumber);

                // handle the reply
                if (message instanceof LicenceFileDeleteReply) {
                    int operResult = ((LicenceFileDeleteReply) message).getOperationResult();
                    // Result 36 means success; 82 is passed on as reason 7, 77 as reason 1, and
                    // any other value as reason 5, so a result of 40 gives deleteFailed(fileId,
                    // 5).
                    if (operResult == 36) {
                        myLogger.debug("Delete successful.");
                        myLicenceListener.deleteSuccessful(myFileId);

                        return Boolean.TRUE;
                    } else if (operResult == 82) {
                        myLogger.debug("Delete failed, operation failed.");
                        myLicenceListener.deleteFailed(myFileId, 7);

                        return Boolean.FALSE;
                    } else if (operResult == 77) {
                        myLogger.debug("Delete failed, missing licence.");
                        myLicenceListener.deleteFailed(myFileId, 1);

                        return Boolean.FALSE;
                    } else {
                        myLogger.error("Invalid message value from BTS.");
                        myLicenceListener.deleteFailed(myFileId, 5);

                        return Boolean.FALSE;
                    }
                } else {
                    myLogger.error("Invalid message from BTS or connection lost.");
                    myLicenceListener.deleteFailed(myFileId, 5);

                    return Boolean.FALSE;
                }
            }

            protected void finished() {
                myConnection.deleteScenario(seqNumber);
                myExecution = false;
            }

        }.start();

    }

    /**
     * Abort this scenario. Nothing is interrupted here.
     * @return always true.
     */
    public boolean abort() {
        // The background thread keeps running and still calls the listener after this returns.
        return true;
    }

}

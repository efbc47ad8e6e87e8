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
 * A scenario for deleting a licence file from a BTS.
 *
 */
public class DeleteLicenceScenario
implements Scenario
{
	// BTSConnection to use to communicate with the BTS
	private BTSConnection myConnection;
	// The listener to inform on scenario events
	private LicenceListener myLicenceListener;
	// The id of the file to delete
	private String myFileId;
	// Indicates if scenario is being executed 
	private boolean myExecution = false;
	// The logger used in this class
	private Logger myLogger = Logger.getLogger(getClass());
	
	
	/**
	 * The file id is stored as given and is used both in the request and in every listener
	 * callback.
	 */
	public DeleteLicenceScenario(BTSConnection btsConnection, 
			LicenceListener licenceListener,
			String fileId)
	{
		myConnection = btsConnection;
		myLicenceListener = licenceListener;
		myFileId = fileId;
	}
	/**
	 * Execute the scenario. Returns immediately.
	 * The scenario is executed asynchronously in a background thread.
	 */
	public void execute()
	{
		// A second execute before finished() runs throws, so seqNumber of the running thread is
		// never shared.
		if (myExecution) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myExecution = true;

		// Initialize scenario runner
        CoreAssetThread scenarioRunner = new CoreAssetThread(){
        	
        	// Sequence number
        	int seqNumber = -1;
        	// The method that is executed in the background thread
        	protected Object construct(){
        		
                /*
                 * Licence deletion is not allowed while a snapshot is open.
                 */
                if (CoreAsset.isSnapshotOpening()) {
        			myLogger.debug("Snapshot open not supported.");
                	myLicenceListener.deleteFailed(myFileId, 10);
        			// Returns before a sequence number is allocated, so finished() then calls
        			// deleteScenario with seqNumber still -1.
        			return new Boolean(true);
        		}
                
                // First create sequence number
        		seqNumber = myConnection.createScenario();
        		// Send delete request to BTS
        		LicenceFileDeleteRequest request = new LicenceFileDeleteRequest(seqNumber, myFileId);
        		myConnection.sendToBTS(request);
        		// Wait for the reply
        		BTSMessage response = myConnection.receiveFromBTS(seqNumber);
        		// Any other message type, or null, ends with code 5, the same code used for an
        		// unknown result value.
        		if (response instanceof LicenceFileDeleteReply) {
        			LicenceFileDeleteReply reply = (LicenceFileDeleteReply)response;
        			int replyCode = reply.getOperationResult();
        			if (replyCode == 0x24) {
        				// 0x24 = Successful, inform listener of the success
            			myLogger.debug("Delete successful.");
        				myLicenceListener.deleteSuccessful(myFileId);
        	    	    return new Boolean(true);
        			} else if (replyCode == 0x52) {
        				// 0x52 = Operation Failed
            			myLogger.debug("Delete failed, operation failed.");
        				myLicenceListener.deleteFailed(myFileId, 7);
        			} else if (replyCode == 0x4d) {
        				// 0x4d = Missing
        				myLogger.debug("Delete failed, missing licence.");
        				myLicenceListener.deleteFailed(myFileId, 1);
        			} else {
            			myLogger.error("Invalid message value from BTS.");
        				// Other value, return invalid message from BTS as error.
        				myLicenceListener.deleteFailed(myFileId, 5);
        			}
        		} else {
        			// Invalid or null reply => error
        			myLogger.error("Invalid message from BTS or connection lost.");
        			myLicenceListener.deleteFailed(myFileId, 5);
        		}
        		// Boolean true is returned only on success or the snapshot refusal; every BTS
        		// failure returns false. finished() does not read this value.
        		return new Boolean(false);
        	}
        	// The method that is called when this scenario is finished
        	protected void finished(){
        	    // Delete scenario from the scenario pool in BTSConnection
        	    myConnection.deleteScenario(seqNumber);
        		myExecution = false;
        	}
        };
        
		scenarioRunner.start();
	
	}
	/**
	 * An in-flight delete is never interrupted. It runs to completion and still reports to the
	 * listener.
	 */
	public boolean abort()
	{
		// Always return true for this scenario, because there is nothing
		// to interrupt in this scenario
		return true;
	}
}

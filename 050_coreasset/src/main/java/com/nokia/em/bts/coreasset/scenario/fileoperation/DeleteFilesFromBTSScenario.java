/*
 * Asks the BTS to delete a list of files and reports the outcome to a DeleteFilesFromBTSListener
 * from a background CoreAssetThread. execute refuses to start while myRunning is set. The worker's
 * runScenario sends a FileDeleteRequest under a new sequence number and waits up to 60 seconds for
 * the reply. The reply-handling overload then maps a positive Ack, a Nack, a Timeout and any other
 * message to listener calls, and the worker's finished hook releases the sequence number and
 * clears myRunning.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileDeleteRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.List;

import org.apache.log4j.Logger;

public class DeleteFilesFromBTSScenario implements Scenario {

	private final Logger myLogger;

	private final BTSConnection myConnection;

	private DeleteFilesFromBTSListener myListener;

	private int myFileType;

	protected List<String> myFileIds;
	
    /**
     * Set inside runScenario, not in execute, and cleared by the worker's finished hook.
     */
    private boolean myRunning  = false;
    
    /**
     * Sequence number of the current request; finished reads it to delete the scenario.
     */
    private int mySeqnum;
    
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    /**
     * Constructor
     * @param connection RP-BTS connection
     * @param listener DeleteFilesFromBTSListener
     * @param fileType BtsFileType
     * @param fileIds file identifiers
     */
    public DeleteFilesFromBTSScenario(BTSConnection connection, DeleteFilesFromBTSListener listener, int fileType, List<String> fileIds) {
        myListener = listener;
        myFileType = fileType;
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myFileIds = fileIds;
    }
    
    public DeleteFilesFromBTSScenario(BTSConnection connection, DeleteFilesFromBTSListener listener, int fileType, List<String> fileIds, BTSMessage.Type type) {
        this(connection, listener, fileType, fileIds);
        myType = type;
    }

    public void execute() {
        myLogger.trace("Executing.");
        
        // A second execute while the worker holds myRunning throws instead of sending another
        // request.
        if (myRunning) {
            myLogger.debug("Illegal state, scenario already in process.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        
		CoreAssetThread fileDeleteWorker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
            
            @Override
            protected void finished() {
                myLogger.debug("Worker finished.");
                myConnection.deleteScenario(mySeqnum);
                myRunning = false;
            }
        };
		fileDeleteWorker.start();
	}
	
	protected Object runScenario() {

        // The snapshot check comes before myRunning and the sequence number are set, and it fails
        // with code 85.
        if (CoreAsset.isSnapshotOpening()) {
        	myLogger.debug("No support for snapshot opening.");
            myListener.fileDeleteFailed(85);
            return false;
        } 

        myRunning = true;
        mySeqnum = myConnection.createScenario();
        		
        // Send FileDeleteRequest to RP-BTS
		FileDeleteRequest fileDeleteRequest = new FileDeleteRequest(mySeqnum, myFileType, myFileIds, myType);
		myConnection.sendToBTS(fileDeleteRequest);

		// Wait reply from RP-BTS
		BTSMessage response = myConnection.receiveFromBTS(mySeqnum, 60000L);
		
		return runScenario(response);
	}	
    
    private Object runScenario(BTSMessage response) {
        
        // Unauthorized replies are checked before the type checks and end with code 117.
        if (response != null && response.isUnauthorized()) {
			myListener.fileDeleteFailed(117);
			myLogger.error("File delete unauthorized.");
			return false;
		}
        
        if (response instanceof Ack) {
            Ack ack = (Ack) response;                
            if (ack.getAck()) {
                myLogger.debug("File delete succeeded.");
                myListener.fileDeleteSucceeded(); 
            }
            else {
                myLogger.error("File delete failed.");
                myListener.fileDeleteFailed(ack.getNackReason());
            }
            
            // The result mirrors the ack flag: true only for a positive Ack.
            return ack.getAck();
        }
        else if (response instanceof Timeout) {
            myLogger.debug("Setting logging categories timeouted.");
            myListener.fileDeleteFailed(68);
            return false;
        }
        else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.fileDeleteFailed(28);
            return false;
        }
	}

	public boolean abort() {
	    // Scenario cannot be aborted
        myLogger.debug("Cannot be aborted.");
        // Nothing is stopped; the worker keeps running.
        return false;
	}
	public BTSMessage.Type getType() {
	    return myType;
	}
	
	/**
	 * The type is read when runScenario builds the request, so a change affects only requests
	 * built after this call.
	 */
	public void setType(BTSMessage.Type type) {
	    myType = type;
	}
}

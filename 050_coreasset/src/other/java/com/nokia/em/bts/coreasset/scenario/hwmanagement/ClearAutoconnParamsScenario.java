/*
 * Asks the BTS to clear the autoconnection parameters on a background worker and reports failures
 * to the listener as a numeric reason. execute marks the scenario running and starts a
 * CoreAssetThread that calls runScenario. That method takes a sequence number from the connection,
 * sends the clear request with it and waits up to 60 seconds for the matching reply. It maps the
 * reply to a listener call and then deletes the sequence number. A positive Ack ends the run with
 * no listener call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ClearAutoconnParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ClearAutoconnParamsScenario implements Scenario {
	
    private Logger myLogger = Logger.getLogger(this.getClass());	
	private BTSConnection myBTSConnection;
    private ClearAutoconnParamsListener myListener;
    private int mySeqNbr;
    private boolean myRunning;
	
	/**
	 * Constructor
	 * 
	 * @param connection
	 * @param listener
	 */
	public ClearAutoconnParamsScenario(BTSConnection connection, ClearAutoconnParamsListener listener) {
		myBTSConnection = connection;
		myListener = listener;
	}

    /* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {
        // myRunning is set just below and cleared by the worker, so calling execute again before
        // the worker ends throws rather than sending a second clear request.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
            	return runScenario();
            }
            @Override
            protected void finished() {
                myRunning = false;
            }
        };

        // Start processing
        worker.start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
	 */
	@Override
	public boolean abort() {
		return true;
	}

	protected Object runScenario(){
        // During snapshot opening nothing is sent and the listener is not called; finished still
        // resets myRunning.
        if(CoreAsset.isSnapshotOpening()){
            myLogger.debug("Snapshot open not supported.");
            return true;
        }

		// create a sequence number
		mySeqNbr = myBTSConnection.createScenario();

        // create the clear autoconnection parameters request
		ClearAutoconnParamsRequest requesst = new ClearAutoconnParamsRequest(mySeqNbr);

		// Send the request
		myBTSConnection.sendToBTS(requesst);
		
		// Wait for the reply
		BTSMessage response = (BTSMessage)myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
        // Handle the reply
        if(response != null && response.isUnauthorized()){
        	// The unauthorized check comes first, so reason 117 wins over any message type the
        	// reply has.
        	myListener.autoconnParamsClearFailed(117);
        	myLogger.error("clear autoconnection params unauthorized.");
        }
		else if (response instanceof Ack) {
			Ack ack = (Ack)response;
			// Only a negative Ack is reported, and the nack reason from the BTS is passed through
			// unchanged.
			if (!ack.getAck()){
				myListener.autoconnParamsClearFailed(ack.getNackReason());
			}
		}
		else if (response instanceof Timeout) {
			myListener.autoconnParamsClearFailed(68);
		}
		else {
			// Both branches report 28, the value named INVALID_MESSAGE in other listeners here;
			// they differ only in the logged text, so a null reply can be told apart in the log.
			if (response != null) {
				//Not the proper message. Ack is expected. 
				myLogger.error("Wrong reply received from BTS. Ack expected.");
				myListener.autoconnParamsClearFailed(28);
			} else {
				// response is null or thread terminated
				myLogger.error("Wrong reply received from BTS. Ack expected. response is null or thread terminated");
				myListener.autoconnParamsClearFailed(28);
			}

		}
		myRunning = false;
		// Releases the sequence number after every reply outcome; the snapshot path returned
		// before one was created.
		myBTSConnection.deleteScenario(mySeqNbr);  		
		return true;
	}
}

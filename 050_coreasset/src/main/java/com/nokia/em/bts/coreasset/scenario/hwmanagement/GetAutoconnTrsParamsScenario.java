/*
 * Fetches the autoconnection transport parameters from the BTS on a background worker and hands
 * either the parameters or a numeric failure reason to the listener. execute starts a
 * CoreAssetThread whose construct calls runScenario. runScenario takes a sequence number from the
 * connection, sends one request under that number and waits up to 60 seconds for the reply tagged
 * with it. It then reports the outcome and releases the number. myRunning blocks a second execute
 * while a run is active, and it is cleared both at the end of runScenario and in the worker's
 * finished callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.GetAutoconnTrsParamsRequest;
import com.nokia.em.bts.coreasset.message.GetAutoconnTrsParamsResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 *  Sends a GetAutoconnTrsParams request to the BTS.
 *  The response is GetAutoconnTrsParamsResponse or Timeout.
 *     
 */
public class GetAutoconnTrsParamsScenario implements Scenario {
	
    private Logger myLogger = Logger.getLogger(this.getClass());	
	private BTSConnection myBTSConnection;
    private GetAutoconnTrsParamsListener myListener;
    private int mySeqNbr;
    private boolean myRunning;
    
    public static final int GET_PARAM_TIMEOUT = 10000;
	
	/**
	 * Constructor
	 * 
	 * @param connection
	 * @param listener
	 */
	public GetAutoconnTrsParamsScenario(BTSConnection connection, GetAutoconnTrsParamsListener listener) {
		myBTSConnection = connection;
		myListener = listener;
	}

    /* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {
        // The flag is set here and cleared only on the worker side, so a second call before the
        // worker completes throws instead of sending a second request.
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
        // While a snapshot is opening, no request is sent and no listener method is called;
        // finished still clears myRunning afterwards.
        if(CoreAsset.isSnapshotOpening()){
            myLogger.debug("Snapshot open not supported.");
            return true;
        }

		// create a sequence number
		mySeqNbr = myBTSConnection.createScenario();

        // create the get autoconnection parameters request
		GetAutoconnTrsParamsRequest requesst = new GetAutoconnTrsParamsRequest(mySeqNbr);

		// Send the request
		myBTSConnection.sendToBTS(requesst);
		
		// Wait for the reply
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
        // Handle the reply
        if(response != null && response.isUnauthorized()){
        	// Unauthorized replies are checked before the type tests, so they are reported as
        	// reason 117 whatever message class they arrive in.
        	myListener.autoconnTrsParamsGetFailed(117);
        	myLogger.error("get autoconnection trs params unauthorized.");
        }
		else if (response instanceof GetAutoconnTrsParamsResponse) {
			GetAutoconnTrsParamsResponse paramsResponse = (GetAutoconnTrsParamsResponse)response;
			myListener.autoconnTrsParamsGetSuccess(paramsResponse.getParams());
		}
		else if (response instanceof Timeout) {
			// 68 is the value that other listeners in this package name TIMEOUT.
			myListener.autoconnTrsParamsGetFailed(68);
		}
		else {
			//Not the proper message.
			myLogger.error("Wrong reply received from BTS. Ack expected.");
			// Any other outcome, including a null reply, is reported as 28, the value named
			// INVALID_MESSAGE elsewhere in this package.
			myListener.autoconnTrsParamsGetFailed(28);
		}
		myRunning = false;
		// Releases the sequence number so the connection stops routing replies for it; this runs
		// on every path once the request has been sent.
		myBTSConnection.deleteScenario(mySeqNbr); 
		return true;
	}
}

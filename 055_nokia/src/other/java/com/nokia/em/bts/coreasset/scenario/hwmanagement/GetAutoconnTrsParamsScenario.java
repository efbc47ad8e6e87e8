/*
 * Fetches the auto connection transport parameters from the BTS once, on a worker thread, and
 * hands either the parameters or a failure code to a listener. execute sets myRunning and starts
 * the worker. runScenario creates a scenario id, sends the request and waits up to 60 seconds for
 * a GetAutoconnTrsParamsResponse. It then maps that response, a Timeout, or anything else to
 * listener calls before deleting the id.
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

public class GetAutoconnTrsParamsScenario implements Scenario {
	private Logger myLogger = Logger.getLogger(getClass());
	
	private BTSConnection myBTSConnection;
	private GetAutoconnTrsParamsListener myListener;
	private int mySeqNbr;
	private boolean myRunning;

    public static final int GET_PARAM_TIMEOUT = 10000;
    
    public GetAutoconnTrsParamsScenario(BTSConnection connection, GetAutoconnTrsParamsListener listener) {
    	myBTSConnection = connection;
    	myListener = listener;
    }

	@Override
	public void execute() {
    	if (myRunning) {
    		throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
    	}

    	myRunning = true;
    	
        // Run the BTS related communication in a separate thread
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
            	return runScenario();
            }
            // Clears the flag again once the worker finishes, which also covers the snapshot early
            // return, where runScenario leaves it set.
            protected void finished() {
                myRunning = false;
            }
        };
        worker.start();  // start the thread
	}

	@Override
	public boolean abort() {
		return true;
	}
	
	
    protected Object runScenario() {
        // During snapshot opening nothing is sent, and, unlike the failure paths below, the
        // listener is not called at all.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            return true;
        }
    	
    	// Create a scenario id
        mySeqNbr = myBTSConnection.createScenario();
        
        GetAutoconnTrsParamsRequest requesst = new GetAutoconnTrsParamsRequest(mySeqNbr);
        myBTSConnection.sendToBTS(requesst);

        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
        if (response instanceof GetAutoconnTrsParamsResponse) {
        	GetAutoconnTrsParamsResponse paramsResponse = (GetAutoconnTrsParamsResponse)response;
        	myListener.autoconnTrsParamsGetSuccess(paramsResponse.getParams());
        } else if (response instanceof Timeout) {
    		myListener.autoconnTrsParamsGetFailed(68);
        } else {
        	myLogger.error("Wrong reply received from BTS. GetAutoconnTrsParamsResponse expected.");
        	myListener.autoconnTrsParamsGetFailed(28);
        }

        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNbr);
        
        // Returns true whatever the outcome; results travel only through the listener.
        return true;
    }

}

package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.RadParamsGetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * RadParamsGetScenario is provided for getting RaD parameters
 * for given unit name.
 * 
 */
public class RadParamsGetScenario implements Scenario {

	private BTSConnection myConnection;
	private String myBtsSwSC;
	private boolean myRunning = false;
	private Logger myLogger = Logger.getLogger(this.getClass());
	private RadParamsListener myListener;

	/**
	 * Static, so the value is shared by every instance.
	 */
	private static String myData = "";
	
	// snapshotTask & snapshotTaskName & snapshotTimeout SNAPSHOT related.
    private static final String SNAPSHOT_TASK = "RaDParams";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_RaDParams";
    private static final int SNAPSHOT_TIMEOUT = 5000;

	/**
	 * @param connection BTS connection
	 * @param listener the listener where the responses are sent
	 * @param btsSwSC Identifiers the unit for which parameters should be returned. 
	 */
	public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener, String btsSwSC) {
		myConnection = connection;
		myListener = listener;
		myBtsSwSC = btsSwSC;
	}

	/**
	 * Executes Scenario. Notifies: 
	 * - listeners when parameters are received.
	 * - listeners when process is finished.
	 */
	public void execute() {
		myLogger.trace("Executing.");
		// Only one run at a time; finished() clears the flag and allows execute() to be called
		// again.
		if (myRunning) {
			myLogger.debug("Illegal state.");
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;

		new CoreAssetThread() {
			// Kept on the worker so finished() can delete the scenario registered in construct().
			// It is still 0 if the snapshot branch returned early.
			int seqNumber;
			@Override
			protected Object construct() {
				myLogger.debug("Worker construct.");
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No snapshot.");
					// No request is sent while a snapshot is opening; the listener gets code 85.
					myListener.paramsGetFailed(85);
					return new Boolean(true);
				}

				//getting a sequence number
				seqNumber = myConnection.createScenario();
				RadParamsGetRequest request = new RadParamsGetRequest(seqNumber, myBtsSwSC);
				myConnection.sendToBTS(request);
				BTSMessage reply = (BTSMessage) myConnection.receiveFromBTS(seqNumber);
				if (reply instanceof RadParamsGetResponse) {
					RadParamsGetResponse realReply = (RadParamsGetResponse) reply;
					myLogger.debug("Params get successful.");
					myListener.paramsGetSuccessful(realReply.getRadParams());
				} else {
					// timeouts handled here
					myLogger.debug("Got invalid message or broken connection.");
					// Code 28 covers a wrong message type, a missing reply and a broken
					// connection.
					myListener.paramsGetFailed(28);
				}
				myLogger.debug("Worker construct end.");
				return new Boolean(true);
			}

			@Override
			protected void finished() {
				myLogger.debug("Worker finished.");
				// Runs after construct() ends on every path, so the sequence number is released
				// even when the request failed.
				myConnection.deleteScenario(seqNumber);
				myRunning = false;
			}

		}.start();
	}

	@Override
	public boolean abort() {
		// Returns true although nothing is stopped; the request keeps running.
		myLogger.debug("GUI tried to abort, not supported in this scenario.");
		return true;
	}
	
}

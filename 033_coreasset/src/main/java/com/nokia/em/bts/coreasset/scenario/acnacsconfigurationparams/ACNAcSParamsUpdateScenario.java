/*
 * Sends the bean's parameters to the BTS as an update and reports the result to the listener.
 * execute sets the running flag and starts a CoreAssetThread. Its construct calls runScenario, and
 * its finished step releases the sequence number and clears the flag. runScenario registers a
 * sequence number, sends one ACNAcSParamsUpdateRequest built from myBean, waits up to 60000 ms and
 * passes the reply to handleResponse. Unlike the fetch scenario, it does not retry, so a timeout
 * is reported at once.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This class is responsible for running the Activation Control Node (ACN) Activation Server (AcS) Parameters update BTSScenario.
 */
public class ACNAcSParamsUpdateScenario implements Scenario {

	private ACNAcSParamsScenarioListener myListener;

	private BTSConnection myBTSConnection;

	/**
	 * Sent as the request body, and on a positive Ack handed back to the listener as the updated
	 * values, since the Ack carries no parameters.
	 */
	private ACNAcSParamsBean myBean;

	private Logger myLogger;

	private boolean myRunning = false;

	private int mySeqNumber;

	public ACNAcSParamsUpdateScenario(BTSConnection btsConnection,
			ACNAcSParamsScenarioListener listener, ACNAcSParamsBean bean) {
		myBTSConnection = btsConnection;
		myListener = listener;
		myBean = bean;
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * Executes this Scenario.
	 */
	@Override
	public void execute() {
		// Rejects an overlapping run; only the worker's finished step clears the flag.
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;
		CoreAssetThread worker = createScenarioWorker();

		worker.start();
	}

	/**
	 * Creates the worker thread of this Scenario.
	 * 
	 * @return The worker thread of this Scenario.
	 */
	private CoreAssetThread createScenarioWorker() {

		return new CoreAssetThread() {

			@Override
			protected Object construct() {
				runScenario();
				return true;
			}

			@Override
			protected void finished() {
				// Frees the sequence number registered in runScenario and lets execute be called
				// again.
				myBTSConnection.deleteScenario(mySeqNumber);
				myRunning = false;
			}
		};
	}

	/**
	 * Performs the Scenario and calls the corresponding method of the
	 * ACNAcSParamsScenarioListener in case of success or failure.
	 */
	protected void runScenario() {
		// In snapshot mode nothing is sent and the listener receives code 85.
		if (CoreAsset.isSnapshotOpening()) {
			myListener
					.acNAcSParamsUpdateFailed(85);
			myLogger.error("Updating server configuration Parameters is not "
					+ "allowed in snapshot mode.");
			return;
		}

		// The number ties the request to its reply; receiveFromBTS waits on this same number.
		mySeqNumber = myBTSConnection.createScenario();

		ACNAcSParamsUpdateRequest updateRequest = new ACNAcSParamsUpdateRequest(
				mySeqNumber, myBean);

		// One send and one wait only, so a single timeout ends the scenario with code 68.
		myBTSConnection.sendToBTS(updateRequest);
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber,
				60000);
		handleResponse(response);
	}

	
	private void handleResponse(BTSMessage response) {

		if (response instanceof Timeout) {
			myListener
					.acNAcSParamsUpdateFailed(68);
			myLogger.error("Updating server configuration Parameters timed out");
		} else if (response instanceof Ack) {
			Ack ack = (Ack) response;

			// A negative Ack passes the BTS's own reason code to the listener instead of a fixed
			// code, and logs its text form.
			if (ack.getAck() == true) {
				myListener.acNAcSParamsUpdateSuccessful(myBean);
			} else {
				myListener.acNAcSParamsUpdateFailed(ack.getNackReason());
				myLogger.error("Updating server configuration Parameters failed. "
						+ "Reason: " + ack.getNackReasonString());
			}
		} else {
			// Any other message type gets code 28, and a null reply also fails both instanceof
			// tests and lands here.
			myListener
					.acNAcSParamsUpdateFailed(28);
			myLogger.error("Invalid response received");
		}
	}

	@Override
	public boolean abort() {
		return true;
	}

}

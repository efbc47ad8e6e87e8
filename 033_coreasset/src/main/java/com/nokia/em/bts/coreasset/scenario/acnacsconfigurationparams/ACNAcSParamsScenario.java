/*
 * Fetches the activation server parameters from the BTS on a background worker and reports the
 * outcome to the listener. execute sets the running flag and starts a CoreAssetThread. Its
 * construct calls runScenario, and its finished step frees the sequence number and clears the
 * flag, so a second execute is rejected until then. runScenario registers a sequence number, sends
 * GetACNAcSParamsRequest and waits up to 60000 ms, repeating on timeout when retry is on.
 * handleResponse then turns the last reply into a bean or a failure code.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This class is responsible for running the Activation Control Node (ACN) Activation Server (AcS) Parameters BTSScenario.
 */
public class ACNAcSParamsScenario implements Scenario {

	/**
	 * Counts retries after the first send: with retry on and every reply a timeout, shouldRetry
	 * returns true at myAttempts 0, 1 and 2 and false at 3, so the request is sent four times.
	 */
	private static final int DEFAULT_REQUEST_ATTEMPTS = 3;

	/**
	 * Pause in milliseconds after each timed-out reply when retry is on; setRetryInterval replaces
	 * it.
	 */
	private long myRequestInterval = 10000L;

	private ACNAcSParamsScenarioListener myListener;

	private boolean myRunning = false;

	private BTSConnection myBTSConnection;

	private int mySeqNumber;

	private Logger myLogger;

	private boolean myRetryAvailable;

	private int myAttempts;

	public ACNAcSParamsScenario(BTSConnection btsConnection,
			ACNAcSParamsScenarioListener listener, boolean retry) {
		myBTSConnection = btsConnection;
		myListener = listener;
		myLogger = Logger.getLogger(getClass());
		myRetryAvailable = retry;
	}

	/**
	 * Start the request strongly associated with this Scenario.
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
	 * Creates a worker thread for this Scenario.
	 * 
	 * @return A worker thread for this Scenario.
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
		// In snapshot mode nothing is sent, the listener gets code 85, and no sequence number is
		// created.
		if (CoreAsset.isSnapshotOpening()) {
			
			myListener
					.acNAcSParamsGetFailed(85);
			myLogger.error("Fetching activation server configuration Parameters is not allowed "
					+ "in snapshot mode.");
			return;
		}

		mySeqNumber = myBTSConnection.createScenario();

		GetACNAcSParamsRequest startTestRequest = new GetACNAcSParamsRequest(
				mySeqNumber);

		BTSMessage response = null;

		// Reset on every run because shouldRetry increments it after each check.
		myAttempts = 0;
		do {
			try {
				myBTSConnection.sendToBTS(startTestRequest);
				response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000);
				// The sleep also follows the last timed-out attempt, so when all four sends time
				// out the worker waits four intervals before it reports failure.
				if (myRetryAvailable && isTimeout(response)) {
					Thread.sleep(myRequestInterval);
				}
			} catch (InterruptedException e) {
				// The interrupt is only logged, and the loop still tests the last response; if
				// none was ever assigned, null reaches handleResponse and is reported as invalid.
				myLogger.error("Exception occuured when request for activation server configuration parameters", e);
			}
		} while (shouldRetry(response));
		handleResponse(response);
	}

	
	/**
	 * Increments on every check, not only on retries, and treats any reply that is not a Timeout,
	 * including null, as final.
	 */
	private boolean shouldRetry(BTSMessage response) {
		boolean shouldRetry = myRetryAvailable && isTimeout(response)
				&& (myAttempts < DEFAULT_REQUEST_ATTEMPTS);
		myAttempts++;
		return shouldRetry;
	}

	private boolean isTimeout(BTSMessage response) {
		return response instanceof Timeout;
	}

	
	private void handleResponse(BTSMessage response) {

		// A Timeout gives code 68, a GetACNAcSParamsResponse is parsed into a bean from its XML
		// node, and anything else, including null, gives code 28.
		if (response instanceof Timeout) {
			myListener
					.acNAcSParamsGetFailed(68);
			myLogger.error("Fetching activation server configuration Parameters timed out");
		} else if (response instanceof GetACNAcSParamsResponse) {
			GetACNAcSParamsResponse getNAcSParamsResponse = (GetACNAcSParamsResponse) response;

			ACNAcSParamsBean bean = new ACNAcSParamsBean(getNAcSParamsResponse.getData());

			myListener.acNAcSParamsGetSuccessful(bean);
		} else {
			myListener
					.acNAcSParamsGetFailed(28);
			myLogger.error("Invalid response received");
		}
	}

	@Override
	public boolean abort() {
		return true;
	}

	
	/**
	 * Read at each sleep, so a change during a run affects the next pause.
	 */
	protected void setRetryInterval(long interval) {
		myRequestInterval = interval;
	}

}

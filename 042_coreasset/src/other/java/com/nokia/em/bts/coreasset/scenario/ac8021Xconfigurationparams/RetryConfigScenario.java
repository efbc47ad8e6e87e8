/*
 * Reads 802.1X configuration parameters from a BTS in a background task, optionally resending the
 * request while the BTS answers with a failure message. start2 marks the scenario started and
 * launches RetryScenarioTask, which calls execute and then deletes the scenario and resets
 * started. execute creates a scenario and sends a CreateScenarioRequest, waiting up to 60 seconds
 * for each reply. It hands the last reply to handleResponse, which gives the ErrorReporter either
 * an error code or the ConfigParams parsed from the reply.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class RetryConfigScenario implements Scenario {

	private ErrorReporter status;
	BtsConnection connection;

	private Logger logger;
	boolean started = false;
	private long retryDelayMs = 10000L; // Default - 10 seconds
	int scenarioId;
	

	private boolean retryEnabled;
	/**
	 * Counts calls to shouldRetry; reset to 0 at the start of each execute run.
	 */
	private int attempts;
	/**
	 * Counts resends after the first attempt, so a persistent failure produces at most 4 sends.
	 */
	private static final int MAX_RETRIES = 3;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Decodes a string stored XOR-masked with a five-value key
	 * @param encoded masked string
	 * @return decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 74;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public RetryConfigScenario(BtsConnection connection, ErrorReporter status,
			boolean retryEnabled) {
		this.connection = connection;
		this.status = status;
		this.logger = Logger.getLogger(getClass());
		this.retryEnabled = retryEnabled;
		boolean driving=ConfigParamKey.flag;
		
		// When ConfigParamKey.flag is set, each construction inverts the shared
		// CoreAssetState.toggled value.
		if(driving==true) {
			driving = !CoreAssetState.toggled;
			CoreAssetState.toggled = driving;
		}
	}

	/**
	 * @{inheritDoc}
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Starts the scenario in a background task. The scenario may not be
	 * started again until the task has finished.
	 */
	@Override
	public void start2() {
		
			if (started) {
				throw new IllegalStateException(MESSAGES[0]);
			}
		
		started = true;
		createTask().start();
	}

	private BackgroundTask createTask() {
		return new RetryScenarioTask(this);
	}

	/**
	 * The scenario body, run by the background task.
	 */
	protected void execute() {
		
			// Reports code 85 and returns before any scenario is created or any request is sent.
			if (CoreAssetState.isRunning()) {
				status.reportReadResult(85);
				logger.error(MESSAGES[3]);
				return;
			}
		
		/*
		 * Create scenario
		 */
		scenarioId = connection.createScenario();

		/*
		 * Get CFG802_1X params from BTS
		 */
		CreateScenarioRequest request = new CreateScenarioRequest(scenarioId);
		BtsMessage response = null;
		attempts = 0;
		
		do {
			try {
				connection.sendToBTS(request);

				response = connection.receiveFromBTS(scenarioId,
				60000L);

				// The pause also happens after the final failing attempt, before shouldRetry
				// decides to stop.
				if (retryEnabled && isTimeoutResponse(response)) {
					Thread.sleep(retryDelayMs);
				}
			} catch (InterruptedException e) {
				logger.error(MESSAGES[4], e);
			}
			
		} while (shouldRetry(response));
		
		handleResponse(response);
	}
	
	private boolean shouldRetry(BtsMessage response) {
		
			
			// attempts is checked before it is incremented: if every reply is a FailureMessage2,
			// the checks see 0, 1 and 2 (retry) and then 3 (stop). That gives 4 sends and, at the
			// default delay, 40 seconds of sleeping.
			boolean res = retryEnabled && isTimeoutResponse(response) && attempts < MAX_RETRIES;
			attempts++;
			return res;
		
	}
	
	private boolean isTimeoutResponse(BtsMessage response) {
		// Any FailureMessage2 counts as a timeout here, whatever its cause.
		return response instanceof FailureMessage2;
	}

	private void handleResponse(BtsMessage response) {
		boolean driving=ConfigParamKey.flag;
			// When ConfigParamKey.flag is false, each matched branch returns right after its
			// report. A reply that is neither a failure nor a ConfigResponseMessage, including
			// null, ends with code 28.
			if (response instanceof FailureMessage2) {
				status.reportReadResult(68);
				logger.error(MESSAGES[1]);
				if (!driving) {
					return;
				}
			}

			if (response instanceof ConfigResponseMessage) {
				ConfigResponseMessage r = (ConfigResponseMessage) response;

				ConfigParams params = new ConfigParams(r.getContent());
				
					this.status.reportReadResult(params);
					if (!driving) {
						return;
					}
				
			}
				this.status.reportReadResult(28);
				logger.error(MESSAGES[2]);
		
		
	}
	
	/**
	 * Sets retry delay.
	 * Default is 10000 (10 seconds).
	 * @param retryDelay delay in milliseconds
	 */
	protected void setRetryDelay(long retryDelay) {
		this.retryDelayMs = retryDelay;
	}
	
	
	

}

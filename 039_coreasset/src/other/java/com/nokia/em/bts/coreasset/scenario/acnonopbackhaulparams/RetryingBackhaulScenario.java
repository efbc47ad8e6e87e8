package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

/**
 * Backhaul parameters BTS scenario that retrieves the backhaul parameters from
 * the BTS and reports the response. If retrying is enabled, the status request
 * is sent again while the BTS answers with an {@link ErrorMessage2}.
 * <p>
 * After the backhaul params are retrieved, the result is reported using the
 * <code>BackhaulReporter</code>, either as the received params or as an error
 * code.
 * </p>
 */
public class RetryingBackhaulScenario implements Scenario {
	private static final int MAX_RETRY_COUNT = 3;

	/** Encoded string constants. */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode("") };
	
	/** The BTS connection, also used by the scenario task. */
	BtsConnection connection;

	/** Reporter for the backhaul scenario events. */
	private BackhaulReporter reporter;

	/** Logger. */
	private Logger logger;

	/** Determines if the scenario is currently running. */
	boolean running = false;

	/** The BTS scenario identifier. Set when the scenario is executed. */
	int scenarioId;
	
	/** The amount to wait before next retry. */
	private long retryDelay = 10000;
	
	/** The number of attempts done. */
	private int attemptCount;
	
	/** Whether the status request is retried on an error response. */
	private boolean retryEnabled;

	/**
	 * Creates a new RetryingBackhaulScenario
	 * 
	 * @param connection the connection to the BTS to be used when
	 *            communicating
	 * @param reporter the reporter component that will report the results
	 * @param retrySettings whether the status request is retried
	 */
	public RetryingBackhaulScenario(BtsConnection connection,
			BackhaulReporter reporter,
			boolean retrySettings) {
		this.connection = connection;
		this.reporter = reporter;
		this.logger = Logger.getLogger(getClass());
		this.retryEnabled = retrySettings;
	}

	/**
	 * Decodes a string constant.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(STRINGS[2]);
		}
		running = true;
		createTask().start();
	}

	/**
	 * Creates the scenario task.
	 * 
	 * @return the scenario task
	 */
	private RetryScenarioTask createTask() {
		return new RetryScenarioTask(this);
	}

	/**
	 * Executes the scenario: sends the status request to the BTS, retries it
	 * if needed and handles the last response.
	 */
	protected void execute() {
		if (CoreAssetFactory.isSnapshotActive()) {
			reporter.reportRetrieveResult(85);
			logger.error(STRINGS[0]);
			return;
		}

		scenarioId = connection.createScenario();

		BackhaulStatusRequest request = new BackhaulStatusRequest(scenarioId);
		
		BtsMessage response = null;
		attemptCount = 0;
		do {
			try {
				connection.sendToBTS(request);
				response = connection.receiveFromBTS(scenarioId, 60000);
				if (retryEnabled && isErrorResponse(response)) {
					Thread.sleep(retryDelay);
				}
			} catch (InterruptedException e) {
				logger.error(STRINGS[1],e);
			}
		} while (shouldRetry(response));

		handleResponse(response);

	}

	protected void setRetryDelay(long retryDelay) {
		this.retryDelay = retryDelay;
	}
	
	private boolean shouldRetry(BtsMessage response) {
		boolean retry = false;
		if(retryEnabled && isErrorResponse(response) && attemptCount < MAX_RETRY_COUNT) {
			retry = true;
		}
		attemptCount++;
		return retry;
	}

	private boolean isErrorResponse(BtsMessage response) {
		return response instanceof ErrorMessage2;
	}

	private void handleResponse(BtsMessage response) {
		if (isErrorResponse(response)) {
			reporter.reportRetrieveResult(68);
			logger.error(STRINGS[4]);
		} else if (response instanceof ScenarioResponse) {
			ScenarioResponse scenarioResponse = (ScenarioResponse) response;
			BackhaulParams params = new BackhaulParams(scenarioResponse.getData());
			reporter.reportRetrieveResult(params);
		} else {
			reporter.reportRetrieveResult(28);
			logger.error(STRINGS[3]);
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}

package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

/**
 * Backhaul parameters BTS scenario that sends the backhaul parameters to the
 * BTS and reports the response.
 */
public class BackhaulScenario implements Scenario {

	/** Encoded string constants. */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode("") };

	/** The BTS connection, also used by the scenario task. */
	BtsConnection connection;

	/** Reporter for the backhaul scenario events. */
	private BackhaulReporter reporter;

	/** The backhaul parameters. */
	private BackhaulParams params;

	/** Logger. */
	private Logger logger;

	/** Determines if the scenario is currently running. */
	boolean running = false;

	/** The BTS scenario identifier. Set when the scenario is executed. */
	int scenarioId;

	/**
	 * Creates a new BackhaulScenario
	 * 
	 * @param connection the connection to the BTS to be used when
	 *            communicating
	 * @param reporter the reporter component that will report the results
	 * @param params the backhaul parameters
	 */
	public BackhaulScenario(BtsConnection connection,
			BackhaulReporter reporter, BackhaulParams params) {
		this.connection = connection;
		this.reporter = reporter;
		this.params = params;
		logger = Logger.getLogger(getClass());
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
				key = 47;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(STRINGS[0]);
		}
		running = true;
		createTask().start();
	}

	/**
	 * Creates the scenario task.
	 * 
	 * @return the scenario task
	 */
	private ScenarioTask createTask() {
		return new ScenarioTask(this);
	}

	/**
	 * Executes the scenario: sends the request to the BTS and handles the
	 * response.
	 */
	protected void execute() {
		if (CoreAssetFactory.isSnapshotActive()) {
			reporter.reportSendResult(85);
			logger.error(STRINGS[4]);
			return;
		}

		scenarioId = connection.createScenario();

		BackhaulRequest request = new BackhaulRequest(scenarioId, params);
		connection.sendToBTS(request);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);

		handleResponse(response);

	}

	private void handleResponse(BtsMessage response) {
		if (response instanceof ErrorMessage2) {
			reporter.reportSendResult(68);
			logger.error(STRINGS[3]);
		} else if (response instanceof ErrorMessage) {
			ErrorMessage errorMsg = (ErrorMessage) response;
			if (errorMsg.isSuccess()) {
				reporter.reportSendResult(params);
			} else {
				reporter.reportSendResult(errorMsg.getErrorCode());
				logger.error(STRINGS[2] + errorMsg.getErrorDescription());
			}
		} else {
			reporter.reportSendResult(28);
			logger.error(STRINGS[1]);
		}
	}


}

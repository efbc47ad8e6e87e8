/*
 * Reads the current 802.1X configuration from a BTS on a background task and reports it through
 * the reporter's set methods, optionally retrying when the BTS answers with an error. The start,
 * running and RetryTask lifecycle matches OneShotScenario: the task runs execute and its delete
 * step removes the scenario and clears running. execute sends a ConfigDataMessage and loops
 * through shouldRetry, which counts attempts. handleResponse then parses a ConfigNodeMessage into
 * a new ConfigSource, or maps the reply to a status code.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class RetryScenario implements Scenario {

	/**
	 * Counts retries after the first send, so an endless run of errors leads to four sends in all.
	 */
	private static final int MAX_RETRIES = 3;;

	BtsConnection connection;
	int scenarioId;
	private ScenarioReporter reporter;
	private Logger logger;
	private boolean retryEnabled;
	private int attempts;
	/**
	 * Milliseconds, because it is passed straight to Thread.sleep; setRetryDelay replaces it.
	 */
	private long retryDelay = 10000; // 10s
	/**
	 * Shared across all instances and read by ConfigSource.toXmlStringFiltered to decide whether
	 * the security client status is serialized.
	 */
	public static boolean DEBUG_FLAG;
	private static final String[] STRS;

	// decodes the string table
	static {
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int checkEnd;
			if (length <= 1) {
				checkEnd = 0;
			} else {
				checkEnd = 1;
			}
			while (true) {
				if (checkEnd == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 69;
							break;
						case 1:
							key = 125;
							break;
						case 2:
							key = 96;
							break;
						case 3:
							key = 98;
							break;
						default:
							key = 22;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					checkEnd = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (currentState) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						state = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						state = 3;
						continue outer;
					case 3:
						target[index] = value;
						STRS = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				checkEnd = 0;
			}
		}
	}

	public RetryScenario(BtsConnection connection, ScenarioReporter reporter,
			boolean retryEnabled) {
		this.connection = connection;
		this.reporter = reporter;
		this.logger = Logger.getLogger(this.getClass());
		this.retryEnabled = retryEnabled;
		if (DEBUG_FLAG) {
			CoreAssetFactory.activeCount++;
		}
	}

	boolean running = false;;

	@Override
	public void start() {
		if (this.running) {
			throw new IllegalStateException(STRS[0]);
		}
		this.running = true;
		createTask().start();
	}

	private BackgroundTask createTask() {
		return new RetryTask(this);
	}

	protected void execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			this.reporter.setStatus(85);
			this.logger.error(STRS[1]);
		} else {
			// create Scenario
			this.scenarioId = this.connection.createScenario();
			ConfigDataMessage msg = new ConfigDataMessage(this.scenarioId);

			// retry procedure - 1st time without delay
			BtsMessage response = null;
			// Reset on each run so that a reused instance gets its full retry budget again.
			this.attempts = 0;
			do {
				try {
					this.connection.sendToBTS(msg);
					response = this.connection.receiveFromBTS(this.scenarioId,
							60000);
					// The sleep comes before shouldRetry is checked, so the last failing attempt
					// also waits once before giving up.
					if (this.retryEnabled && isErrorResponse(response)) {
						Thread.sleep(this.retryDelay);
					}
				} catch (InterruptedException e) {
					logger.error(STRS[2], e);
				}
			} while (shouldRetry(response));

			this.handleResponse(response);
		}
	}

	/**
	 * The check runs before the increment. With retries enabled and only errors, attempts 0, 1 and
	 * 2 return true and 3 returns false. With retries disabled it returns false at once, giving a
	 * single send.
	 */
	private boolean shouldRetry(BtsMessage response) {
		boolean retry = this.retryEnabled 
				&& isErrorResponse(response)
				&& this.attempts < MAX_RETRIES;
		
		this.attempts++;
		return retry;
	}

	private boolean isErrorResponse(BtsMessage response) {
		return response instanceof ErrorMessage;
	}

	/**
	 * An ErrorMessage reports status 68. A ConfigNodeMessage is parsed into a new ConfigSource and
	 * reported. Anything else, including null, reports status 28.
	 */
	private void handleResponse(BtsMessage response) {
		if (response instanceof ErrorMessage) {
			this.reporter.setStatus(68);
			this.logger.error(STRS[4]);
		} else if (response instanceof ConfigNodeMessage) {
			ConfigNodeMessage r = (ConfigNodeMessage) response;
			ConfigSource config = new ConfigSource(r.getNode());
			this.reporter.setConfig(config);
		} else {
			this.reporter.setStatus(28);
			this.logger.error(STRS[3]);
		}

	}

	@Override
	public boolean isReusable() {
		return true;
	}

	protected void setRetryDelay(long retryDelay) {
		this.retryDelay = retryDelay;
	}
}

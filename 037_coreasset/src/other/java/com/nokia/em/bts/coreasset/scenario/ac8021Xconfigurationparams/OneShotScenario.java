/*
 * Sends the parameters held by a ConfigSource to a BTS once, on a background task, and reports the
 * outcome through the reporter's apply methods. start refuses a second run while one is active and
 * hands the work to OneShotTask, which calls execute on its worker. The task's delete step removes
 * the BTS scenario and clears running, so the same instance can be started again. In snapshot
 * mode, execute reports status 85 without contacting the BTS. Otherwise it creates a scenario id,
 * sends one IomsAddressMessage and passes the single reply to handleResponse.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class OneShotScenario implements Scenario {

	/**
	 * Package-private so that OneShotTask can delete the scenario on this connection.
	 */
	BtsConnection connection;

	private ScenarioReporter reporter;
	private ConfigSource params;
	private Logger logger;
	/**
	 * Set in execute and read later by OneShotTask.runDelete. It stays 0 if execute returned early
	 * in snapshot mode.
	 */
	int scenarioId;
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
							key = 9;
							break;
						case 1:
							key = 37;
							break;
						case 2:
							key = 88;
							break;
						case 3:
							key = 59;
							break;
						default:
							key = 50;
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

	public OneShotScenario(final BtsConnection connection, final ScenarioReporter reporter, final ConfigSource params) {
		this.connection = connection;
		this.reporter = reporter;
		this.params = params;
		this.logger = Logger.getLogger(this.getClass());
		if (CoreAssetFactory.activeCount != 0) {
			RetryScenario.DEBUG_FLAG = !RetryScenario.DEBUG_FLAG;
		}
	}

	/**
	 * Set by start and reset only by OneShotTask.runDelete.
	 */
	boolean running = false;

	@Override
	public void start() {
		// A second start before the task's delete step has run throws instead of sending a second
		// request.
		if (this.running) {
			throw new IllegalStateException(STRS[0]);
		}
		this.running = true;
		createTask().start();

	}

	private BackgroundTask createTask() {
		return new OneShotTask(this);
	}

	/**
	 * Runs on the background task's worker, not on the caller of start.
	 */
	protected void execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			this.reporter.applyStatus(85);
			this.logger.error(STRS[1]);
		} else {
			this.scenarioId = this.connection.createScenario();
			IomsAddressMessage msg = new IomsAddressMessage(this.scenarioId,
					this.params);
			this.connection.sendToBTS(msg);
			// Waits for exactly one reply tagged with this scenario id, passing 60000 as the
			// limit; this path does not retry.
			BtsMessage response = this.connection.receiveFromBTS(
					this.scenarioId, 60000);
			this.handleResponse(response);
		}
	}

	/**
	 * ErrorMessage maps to status 68, and a failed ResultMessage passes on the BTS's own error
	 * code with its text logged. A successful result reports the same params that were sent. Any
	 * other reply type, including null, maps to status 28.
	 */
	private void handleResponse(BtsMessage response) {
		if (response instanceof ErrorMessage) {
			reporter.applyStatus(68);
			this.logger.error(STRS[4]);
		} else if (response instanceof ResultMessage) {
			ResultMessage r = (ResultMessage) response;
			if (r.isSuccessful()) {
				this.reporter.applyConfig(this.params);
			} else {
				this.reporter.applyStatus(r.getErrorCode());
				this.logger.error(STRS[3] + r.getErrorText());
			}
		} else {
			this.reporter.applyStatus(28);
			this.logger.error(STRS[2]);
		}

	}

	

	@Override
	public boolean isReusable() {
		return true;
	}
}

/*
 * Drives a software-management request to the BTS and turns the replies into calls on a
 * ScenarioReporter. start marks the run as active and hands this object to a
 * SoftwareManagementThread, and cancel interrupts the scenario by the id that execute assigned.
 * execute sends a ScenarioRequest and waits up to one minute for a first reply. If the reply is an
 * accepted ResultMessage, it waits up to four more minutes for the final answer. The running,
 * cancelled and scenarioId fields carry state between start, cancel and execute.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario {

	private ScenarioReporter reporter;

	private Logger logger;

	/**
	 * start checks it to refuse a second launch, and cancel checks it so it acts only on a started
	 * run.
	 */
	boolean running;

	/**
	 * Assigned in execute and read by cancel to interrupt the matching BTS scenario.
	 */
	int scenarioId;

	BtsConnection connection;

	/**
	 * Cleared by start and set by cancel. When it is set, a null reply counts as a cancellation
	 * rather than a timeout.
	 */
	private boolean cancelled;

	/**
	 * 240000 ms is four minutes. It is the wait for the final answer after acceptance, while the
	 * first reply gets 60000 ms.
	 */
	private static final int RESPONSE_TIMEOUT_MS = 240000;

	public static final String LABEL;

	private MessageTarget mode = MessageTarget.BTS;

	private static final String[] strings;

	public SoftwareManagementScenario(BtsConnection btsConnection, ScenarioReporter resultHandler) {
		this.logger = Logger.getLogger(getClass());
		this.connection = btsConnection;
		this.reporter = resultHandler;
		this.running = false;
	}

	public SoftwareManagementScenario(BtsConnection btsConnection, ScenarioReporter resultHandler,
			MessageTarget mode) {
		this(btsConnection, resultHandler);
		this.mode = mode;
	}

	protected Object execute() {
		// When it is false, each branch returns after its report. When it is true, the returns are
		// skipped and control runs on into the later checks, so one run can emit several reports.
		boolean flag = SoftwareManagementFlags.active;
		if (CoreAssetFactory.isSnapshotMode()) {

			logger.debug(strings[6]);
			reporter.reportStatus(85);
			return null;
		}

		scenarioId = connection.createScenario();

		ScenarioRequest activatePossibleRequest = new ScenarioRequest(scenarioId, this.mode);

		connection.sendToBTS(activatePossibleRequest);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		if (response instanceof ResultMessage) {
			ResultMessage activateResponse = (ResultMessage) response;

			if (activateResponse.isAccepted()) {
				// the request was accepted, wait for the final answer
				response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);

				if (response instanceof ValueMessage) {

					ValueMessage rval = (ValueMessage) response;

					int result = rval.getValue();

					// Code 36 counts as success. Any other value is reported as a status when the
					// reply has no text, or as an error with the text when it has some.
					if (result == 36) {

						logger.debug(strings[8]);

						reporter.reportSuccess();
						if (!flag) {
							return null;
						}
					}

					logger.debug(strings[2]);
					String error = rval.getText();

					if (error == null) {
						reporter.reportStatus(result);
						if (!flag) {
							return null;
						}
					}

					reporter.reportError(result, error);
					if (!flag) {
						return null;
					}
				}

				if (response instanceof ErrorMessage) {
					logger.error(strings[12]);
					reporter.reportError(68, strings[5]);
					if (!flag) {
						return null;
					}
				}

				// A null here means no final answer arrived. It is silent when cancelled and
				// reported as status 87 otherwise.
				if (response == null) {
					if (cancelled) {
						logger.debug(strings[0]);
						if (!flag) {
							return null;
						}
					}

					logger.debug(strings[4]);
					reporter.reportStatus(87);
					if (!flag) {
						return null;
					}
				}

				logger.error(strings[10]);
				reporter.reportStatus(28);
				if (!flag) {
					return null;
				}
			}

			// A rejected request reports the ResultMessage's own code through reportResult.
			int result = activateResponse.getResultCode();

			logger.debug(new StringBuilder(strings[9]).append(result).toString());

			reporter.reportResult(result);
			if (!flag) {
				return null;
			}
		}

		if (response instanceof ErrorMessage) {
			logger.error(strings[3]);
			reporter.reportStatus(68);
			if (!flag) {
				return null;
			}
		}

		// A null first reply is silent after a cancel and reported as status 87 otherwise.
		if (response == null) {
			if (cancelled) {
				logger.debug(strings[1]);
				if (!flag) {
					return null;
				}
			}

			logger.debug(strings[7]);
			reporter.reportStatus(87);
			if (!flag) {
				return null;
			}
		}

		// Any other message type, or a fall-through under the flag, ends with status 28.
		logger.error(strings[11]);
		reporter.reportStatus(28);
		return null;
	}

	@Override
	public boolean cancel() {
		if (running) {
			cancelled = true;

			connection.interruptScenario(scenarioId);
		}

		return true;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(strings[13]);
		}

		// Both flags are set before the thread starts, so a cancel issued right after start finds
		// the run active.
		running = true;
		cancelled = false;
		new SoftwareManagementThread(this).start();
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 52;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		return new String(chars).intern();
	}

	static {
		LABEL = decode("");
		String[] ss = new String[14];
		ss[0] = decode("");
		ss[1] = decode("");
		ss[2] = decode("");
		ss[3] = decode("");
		ss[4] = decode("");
		ss[5] = decode("");
		ss[6] = decode("");
		ss[7] = decode("");
		ss[8] = decode("");
		ss[9] = decode("");
		ss[10] = decode("");
		ss[11] = decode("");
		ss[12] = decode("");
		ss[13] = decode("");
		strings = ss;
	}
}

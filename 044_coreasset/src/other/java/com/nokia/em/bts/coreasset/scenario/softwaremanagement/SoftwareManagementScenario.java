/*
 * Runs one software-management request against the BTS on its own thread and reports the outcome
 * through a ScenarioCallback. start() marks the scenario running and passes it to a new
 * SoftwareManagementThread. runScenario() sends a SoftwareRequestMessage, waits for an acceptance
 * reply, and if accepted waits again for a final state message. Each outcome becomes one callback
 * call. stop() interrupts that wait using the scenarioId stored by runScenario(), and sets the
 * cancelled flag that lets runScenario() tell a cancellation from a timeout.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetStateMessage;
import com.nokia.em.bts.coreasset.message.SoftwareRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario {

	/**
	 * Initialised before the messages array below, since static fields are set in textual order.
	 */
	public static final String tag = decode("");

	/**
	 * Limit for the final state after acceptance: 240000 ms (four minutes), against one minute for
	 * the acceptance itself.
	 */
	private static final int TIMEOUT_MS = 240000;
	BtsConnection connection;
	private Logger logger;
	private ScenarioCallback callback;
	boolean running;
	/**
	 * Written by runScenario() and read by stop() to interrupt the right wait.
	 */
	int scenarioId;
	private boolean cancelled;
	/**
	 * Defaults to BTS; only the three-argument constructor changes it.
	 */
	private MessageTarget target = MessageTarget.BTS;

	public SoftwareManagementScenario(BtsConnection connection,
			ScenarioCallback callback) {
		super();
		logger = Logger.getLogger((Class<?>) this.getClass());
		this.connection = connection;
		this.callback = callback;
		running = false;
	}

	public SoftwareManagementScenario(BtsConnection connection,
			ScenarioCallback callback, MessageTarget messageType) {
		this(connection, callback);
		this.target = messageType;
	}

	@Override
	public void start() {
		if (!running) {
			running = true;
			// Cleared on each start, so a stop from an earlier run cannot turn a later timeout
			// into a cancellation.
			cancelled = false;
			new SoftwareManagementThread(this).start();
		} else {
			throw new IllegalStateException(messages[0]);
		}

	}

	@Override
	public boolean stop() {
		if (running) {
			// Set before interrupting, so that if the wait then returns null, runScenario() logs a
			// cancellation instead of reporting 87.
			cancelled = true;
			connection.interruptScenario(scenarioId);
		}
		// Returns true whether or not a run was in progress.
		return true;
	}

	protected Object runScenario() {
		// With zero, every branch returns right after its callback. With non-zero, control also
		// falls through into the later checks.
		final int reportLogFileSeparatly = ScenarioTracker.REPORT_LOG_FILE_SEPARATELY;
		if (BTSCoreFactory.isSnapshotMode()) {
			logger.debug(messages[7]);
			callback.reportCode(85);
			return null;
		}
		scenarioId = connection.createScenario();
		SoftwareRequestMessage softwareRequestMessage = new SoftwareRequestMessage(
				scenarioId, target);
		connection.sendToBTS(softwareRequestMessage);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60 * 1000);

		if (response instanceof ResponseMessage) {
			final ResponseMessage responseMessage = (ResponseMessage) response;
			if (responseMessage.isAccepted()) {
				// Acceptance only opens the operation; the outcome arrives as a second message
				// with the same scenario id.
				response = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);

				if (response instanceof CoreAssetStateMessage) {
					final CoreAssetStateMessage coreAssetStateMessage = (CoreAssetStateMessage) response;
					final int code = coreAssetStateMessage.getCode();
					// Code 0x24 (36) means success and calls completed(). Other codes go on below:
					// code 5 with label "x" gives reportStatus(5, "x"), and code 5 with no label
					// gives reportCode(5).
					if (code == 0x24) {
						logger.debug(messages[6]);
						callback.completed();
						if (reportLogFileSeparatly == 0) {
							return null;
						}
					}

					logger.debug(messages[12]);
					final String label = coreAssetStateMessage.getLabel();
					if (label == null) {
						callback.reportCode(code);
						if (reportLogFileSeparatly == 0) {
							return null;
						}
					}
					callback.reportStatus(code, label);
					if (reportLogFileSeparatly == 0) {
						return null;
					}
				}

				if (response instanceof ErrorMessage) {
					logger.error(messages[9]);
					callback.reportStatus(68, messages[8]);
					if (reportLogFileSeparatly == 0) {
						return null;
					}
				}

				// No second message: a cancelled run only logs it, otherwise the four-minute wait
				// ran out and code 87 is reported.
				if (response == null) {
					if (cancelled) {
						logger.debug(messages[2]);
						if (reportLogFileSeparatly == 0) {
							return null;
						}
					}
					logger.debug(messages[13]);
					callback.reportCode(87);
					if (reportLogFileSeparatly == 0) {
						return null;
					}
				}
				// Any other kind of second message is reported as code 28.
				logger.error(messages[10]);
				callback.reportCode(28);
				if (reportLogFileSeparatly == 0) {
					return null;
				}
			}
			// A ResponseMessage that was not accepted arrives here and passes its error code to
			// rejected().
			final int errorCode = responseMessage.getErrorCode();
			logger.debug(new StringBuilder(messages[5]).append(errorCode)
					.toString());
			callback.rejected(errorCode);
			if (reportLogFileSeparatly == 0) {
				return null;
			}
		}

		// Checks on the first reply when it is not a ResponseMessage. An error gives 68, no reply
		// gives 87 unless cancelled, and anything else gives 28.
		if (response instanceof ErrorMessage) {
			logger.error(messages[4]);
			callback.reportCode(68);
			if (reportLogFileSeparatly == 0) {
				return null;
			}
		}

		if (response == null) {
			if (cancelled) {
				logger.debug(messages[11]);
				if (reportLogFileSeparatly == 0) {
					return null;
				}
			}
			logger.debug(messages[1]);
			callback.reportCode(87);
			if (reportLogFileSeparatly == 0) {
				return null;
			}
		}
		logger.error(messages[3]);
		callback.reportCode(28);
		return null;
	}

	// strings are stored XOR-encoded and decoded when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same position-cycled XOR as SetRndScenario's decode, but with its own five keys.
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] messages = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

}

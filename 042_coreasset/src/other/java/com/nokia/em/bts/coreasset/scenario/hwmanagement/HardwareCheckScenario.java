/*
 * Runs a hardware check over the BTS connection and reports each stage to an HwDevice handler.
 * start guards against double runs and starts a HardwareCheckTask, whose execute calls
 * runScenario. That method opens a scenario id, sends a CreateScenarioMessage, signals
 * checkStarted and waits up to 60 seconds for a StatusMessage. Acceptance leads to handleResponse,
 * which reports progress and then treats a ScenarioAckMessage as completion. A rejection calls
 * checkRejected, failures map to TIMEOUT or UNKNOWN, and stop interrupts by the shared scenario
 * id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Implementation of a procedure for hardware device checking.
 * 
 */

public class HardwareCheckScenario implements Scenario {
	/**
	 * Constructor
	 * 
	 * @param connection connection used to communicate to BTS
	 * @param handler handler for hardware device
	 */
	public HardwareCheckScenario(final BtsConnection connection, final HwDevice handler) {
		this.connection = connection;
		this.handler = handler;
	}

	/**
	 * Start the hardware check scenario.
	 */
	@Override
	public void start() {
		// A second start while a run is active logs first, then throws IllegalStateException.
		if (isRunning()) {
			logger.debug(strings[1]);
			throw new IllegalStateException(strings[0]);
		}

		setRunning(true);
		new HardwareCheckTask(this).start();
	}

	/**
	 * Stop the hardware check scenario.
	 */
	@Override
	public boolean stop() {
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	final boolean runScenario() {
		scenarioId = connection.createScenario();
		CreateScenarioMessage message = new CreateScenarioMessage(scenarioId);
		connection.sendToBTS(message);
		// The handler hears checkStarted once the request is sent, before any answer, so it sees a
		// start even if the BTS then rejects it.
		handler.checkStarted();
		// wait up to 60 seconds for the BTS to answer
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		if (response instanceof StatusMessage) {
			StatusMessage status = (StatusMessage) response;
			if (!status.isAccepted()) {
				handler.checkRejected();
			} else {
				handleResponse();
			}
		} else if (response instanceof FailureMessage) {
			// A FailureMessage maps to TIMEOUT here and in handleResponse; any other non-null type
			// maps to UNKNOWN.
			handler.checkFailed(HwDevice.Result.TIMEOUT);
		} else {
			// A null response is only logged, leaving the handler without a final result.
			if (response == null) {
				logger.error(strings[5]);
			} else {
				logger.error(strings[4]);
				handler.checkFailed(HwDevice.Result.UNKNOWN);
			}
		}

		// Reached after every branch above, freeing the run flag and scenario id so a new start is
		// allowed.
		setRunning(false);
		connection.deleteScenario(scenarioId);
		// Always false; HardwareCheckTask returns it as the task result.
		return false;
	}

	private void handleResponse() {
		handler.checkInProgress();
		// No timeout is passed here, unlike the first wait in runScenario.
		BtsMessage response = connection.receiveFromBTS(scenarioId);

		if (response instanceof ScenarioAckMessage) {
			// Any ScenarioAckMessage counts as completion; no result code is checked.
			handler.checkCompleted();
		} else if (response instanceof FailureMessage) {
			handler.checkFailed(HwDevice.Result.TIMEOUT);
		} else {
			if (response == null) {
				logger.error(strings[2]);
			} else {
				logger.error(strings[3]);
				handler.checkFailed(HwDevice.Result.UNKNOWN);
			}
		}
	}

	private void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Protected so subclasses can read the flag; writes go only through setRunning.
	 */
	protected boolean isRunning() {
		return running;
	}

	private BtsConnection connection;
	private HwDevice handler;
	private int scenarioId;
	private boolean running;
	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Texts for logging and the start exception, indexes 0 to 5, built once when the class loads.
	 */
	private static final String[] strings;
	static {
		String[] strs = new String[6];
		String value = "";
		int index = 0;
		int step = -1;
		decode: while (true) {
			char[] chars = value.toCharArray();
			int max = chars.length;
			int j = 0;
			int inc = 0;
			char ch;
			do {
				ch = chars[j];
				switch (j % 5) {
				case 0:
					inc = 82;
					break;
				case 1:
					inc = 32;
					break;
				case 2:
					inc = 70;
					break;
				case 3:
					inc = 57;
					break;
				case 4:
					inc = 112;
				}
				chars[j++] = (char) (ch ^ inc);
			} while (!(max <= j));
			value = new String(chars);
			strs[index] = value.intern();
			switch (step) {
			case 0:
				index = 2;
				value = "";
				step = 1;
				break;
			case 1:
				index = 3;
				value = "";
				step = 2;
				break;
			case 2:
				index = 4;
				value = "";
				step = 3;
				break;
			case 3:
				index = 5;
				value = "";
				step = 4;
				break;
			case 4:
				break decode;
			default:
				index = 1;
				value = "";
				step = 0;
			}
		}
		strings = strs;
	}
}

/*
 * Runs one request and reply exchange with the base station on a background task and reports the
 * outcome through a ScenarioCallback. start marks the scenario running and hands a RaeTask the
 * work; the task calls back into execute, which creates a scenario id on the connection, sends a
 * create message carrying the option and waits for replies. RaeTask reads scenarioId and clears
 * running in its cleanup. stop sets interrupted, so that execute can tell a stopped run from a
 * timed-out one when no reply arrives.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.RaeParameterMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class RaeScenario2
implements Scenario {
	private ScenarioCallback callback;
	/**
	 * Package-private because RaeTask deletes the scenario with this id in cleanup; it is set only
	 * once execute reaches createScenario.
	 */
	int scenarioId;
	BtsConnection connection;
	/**
	 * Set by start and cleared only by RaeTask cleanup, so a new run can begin only after the
	 * previous task has finished.
	 */
	boolean running;
	private int option;
	/**
	 * Set by stop and read by execute when the reply is null, to decide between a quiet log entry
	 * and the timeout status 87.
	 */
	private boolean interrupted;
	private Logger logger = Logger.getLogger(getClass());

	public RaeScenario2(BtsConnection connection,
			ScenarioCallback callback, int option) {
		this.connection = connection;
		this.callback = callback;
		this.option = option;
		this.running = false;
	}

	@Override
	public void start() {
		if (this.running) {
			throw new IllegalStateException(this.strings[0]);
		}
		this.running = true;
		// Reset on every start so that a stop from an earlier run does not turn this run's timeout
		// into a silent interruption.
		this.interrupted = false;

		RaeTask task = new RaeTask(this);
		task.start();
	}

	/**
	 * Returns null when a snapshot blocks the run or the first reply is missing or unexpected. It
	 * returns false on every failure and whenever a target is reported. It returns true only when
	 * the parameter message has no valid target and complete is called.
	 */
	protected Object execute() {
		if (CoreAssetFactory.isSnapshotActive()) {
			this.logger.debug(this.strings[5]);
			this.callback.status(85);
			return null;
		}
		this.scenarioId = this.connection.createScenario();
		CreateScenarioMessage msg = new CreateScenarioMessage(this.scenarioId, this.option);
		this.connection.sendToBTS(msg);
		// The first reply waits at most 60000 ms, one minute. The second receive uses the overload
		// that takes no timeout.
		BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
		// A successful ErrorMessage acts as the acknowledgement, after which a second message
		// carrying the parameters is read. A failed one ends the run through fail with its error
		// code.
		if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage)response;
			if (!error.isSuccess()) {
				int errorCode = error.getErrorCode();
				this.logger.debug(this.strings[6] + errorCode);
				this.callback.fail(errorCode);
				return Boolean.valueOf(false);
			}
			response = this.connection.receiveFromBTS(this.scenarioId);
			if (response instanceof RaeParameterMessage) {
				RaeParameterMessage paramMsg = (RaeParameterMessage)response;
				// A valid target is passed to report as kind and value, and false is returned.
				// Without one the scenario counts as complete and true is returned.
				if (paramMsg.hasValidTarget()) {
					this.callback.report(paramMsg.getKind(), paramMsg.getValue());
					return Boolean.valueOf(false);
				}
				this.callback.complete();
				return Boolean.valueOf(true);
			}
			// Any other second reply gives status 28, the same code as an unexpected first reply.
			this.callback.status(28);
			return Boolean.valueOf(false);
		}
		if ((response instanceof ErrorMessage2)) {
			this.logger.error(this.strings[2]);
			this.callback.status(68);
			return Boolean.valueOf(false);
		}
		// A null reply after stop is only logged; otherwise the one-minute wait ran out and status
		// 87 is reported. No other callback is made in either case.
		if (response == null) {
			if (this.interrupted) {
				this.logger.debug(this.strings[4]);
			}
			else {
				this.logger.debug(this.strings[3]);
				this.callback.status(87);
			}
		}
		else {
			this.logger.error(this.strings[1]);
			this.callback.status(28);
		}
		return null;
	}

	@Override
	public boolean stop() {
		if (this.running) {
			this.interrupted = true;
			this.connection.interruptScenario(this.scenarioId);
		}
		return true;
	}
	private static final String[] strings;
	// Decodes the XOR-obfuscated message strings.
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				char key;
				switch (pos % 5) {
				case 0:
					key = 'G';
					break;
				case 1:
					key = '~';
					break;
				case 2:
					key = '\027';
					break;
				case 3:
					key = 'W';
					break;
				default:
					key = '\034';
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}

/*
 * Sends a hardware configuration for one entity to the BTS and reports the outcome to a
 * ConfigHandler. start sets the running flag and starts a ConfigurationTask, whose execute calls
 * runScenario. runScenario opens a scenario id on the BtsConnection, sends a ConfigurationMessage
 * and waits up to 60 seconds for a StatusMessage. An accepted status leads to handleResponse,
 * which waits for the final result; a rejection, failure or unexpected message becomes
 * configurationFailed with a code. stop uses the shared running flag and scenarioId to interrupt
 * an active run.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ConfigurationMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Implementation of a procedure for sending a configuration to the BTS.
 * 
 *
 */

public class ConfigurationScenario implements Scenario {
	/**
	 * Messages go to the default destination BTS, set on the sourceType field, unless the second
	 * constructor replaces it.
	 */
	public ConfigurationScenario(final BtsConnection connection, final ConfigHandler configHandler, final int entityId,
			final String entity, final HwConfiguration config) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.configHandler = configHandler;
		this.entityId = entityId;
		this.name = entity;
		this.config = config;
	}

	/**
	 * Constructor
	 * 
	 * @param sourceType
	 *            Defines where configuration messages should be sent
	 */
	public ConfigurationScenario(final BtsConnection connection, final ConfigHandler configHandler, final int entityId,
			final String entity, final HwConfiguration config, final BtsMessage.Destination sourceType) {
		// Delegating keeps the logger and other fields set the same way; only the destination is
		// then overridden.
		this(connection, configHandler, entityId, entity, config);
		this.sourceType = sourceType;
	}

	/**
	 * Start the configuration scenario.
	 */
	@Override
	public void start() {
		// Only one run at a time: a second start before runScenario clears the flag throws
		// IllegalStateException.
		if (!running) {
			running = true;
			new ConfigurationTask(this).start();
		} else {
			throw new IllegalStateException(strings[4]);
		}
	}

	/**
	 * Stop the configuration scenario.
	 */
	@Override
	public boolean stop() {
		if (running) {
			// Asks the connection to interrupt by the id runScenario obtained; stop reports true
			// whether or not a run was active.
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Called from ConfigurationTask.execute and always returns false, which becomes the task's
	 * result.
	 */
	final Object runScenario() {
		// The new id tags both the outgoing message and the receives below, so only replies for
		// this run are read.
		scenarioId = connection.createScenario();
		ConfigurationMessage message = new ConfigurationMessage(scenarioId, entityId, name, config, sourceType);
		connection.sendToBTS(message);
		// wait up to 60 seconds for the BTS to answer
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		if (response instanceof StatusMessage) {
			StatusMessage status = (StatusMessage) response;
			// A rejected status carries its own error code, which is passed on unchanged.
			if (!status.isAccepted()) {
				configHandler.configurationFailed(entityId, name, status.getErrorCode());
			} else {
				handleResponse();
			}
		} else if (response instanceof FailureMessage) {
			// 68: code reported when the BTS did not answer in time
			configHandler.configurationFailed(entityId, name, 68);
		} else {
			// A null response is only logged; the handler is not told anything in that case.
			if (response == null) {
				logger.error(strings[2]);
			} else {
				logger.error(strings[3]);
				// 28: code reported for an unexpected response
				configHandler.configurationFailed(entityId, name, 28);
			}
		}

		// Reached after every branch above, so the id is freed and start may be called again.
		running = false;
		connection.deleteScenario(scenarioId);
		return false;
	}

	/**
	 * Second phase after acceptance: reports progress, then waits for the final result without
	 * passing a timeout.
	 */
	private void handleResponse() {
		configHandler.configurationInProgress(entityId, name);
		BtsMessage response = connection.receiveFromBTS(scenarioId);

		if (response instanceof ScenarioResultMessage) {
			// Only 36 counts as success; any other code is forwarded, so a result of 12 reaches
			// configurationFailed with 12.
			int code = ((ScenarioResultMessage) response).getResultCode();

			// 36: result code of a successful configuration
			if (code == 36) {
				configHandler.configurationSucceeded(entityId, name);
			} else {
				configHandler.configurationFailed(entityId, name, code);
			}
		} else if (response instanceof FailureMessage) {
			configHandler.configurationFailed(entityId, name, 68);
		} else {
			if (response == null) {
				logger.error(strings[0]);
			} else {
				logger.error(strings[1]);
				configHandler.configurationFailed(entityId, name, 28);
			}
		}
	}

	private BtsConnection connection;
	private ConfigHandler configHandler;
	private int scenarioId;
	private boolean running;
	private int entityId;
	private String name;
	private HwConfiguration config;
	private Logger logger;
	private BtsMessage.Destination sourceType = BtsMessage.Destination.BTS;
	
	/**
	 * Message texts for the logger (indexes 0 to 3) and for the exception in start (index 4),
	 * built once when the class loads.
	 */
	private static final String[] strings;
	static {
		String[] strs = new String[5];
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
					inc = 9 + 22;
					break;
				case 1:
					inc = 1 + 5;
					break;
				case 2:
					inc = 3 + 30;
					break;
				case 3:
					inc = 7 + 41;
					break;
				case 4:
					inc = 7 + 6;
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

/*
 * Runs one BtsScenario request on a worker thread. execute has the scenario build its request,
 * sends it over the scenario's connection, waits up to 60 seconds for a single reply and turns the
 * reply type into one controller notification. onFinish then deletes the scenario id from the
 * connection and clears the running flag. In snapshot mode no request is sent and only event 85 is
 * reported. All state is shared through the scenario's package-visible fields.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Internal helper class.
 */
class BtsScenarioThread extends ScenarioThread {
	/**
	 * Fields of this scenario, such as connection, controller, scenarioId, interrupted and
	 * running, are read and written directly.
	 */
	final BtsScenario scenario;

	/** Encoded string constant. */
	private static final String TEXT;

	static {
		TEXT = decode("");
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 89;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	BtsScenarioThread(final BtsScenario scenario) {
		super();
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		if (CoreAssetFactory.isSnapshotMode()) {
			scenario.logger.debug(TEXT);
			scenario.controller.notifyEvent(85);
			return null; // normal completion

		}
		// Send message
		final BtsMessage request = scenario.buildRequest();
		// buildRequest must run before the receive, since it assigns scenario.scenarioId, which
		// the receive and onFinish use.
		scenario.connection.sendToBTS(request);
		// Wait for response
		final BtsMessage message = scenario.connection.receiveFromBTS(
				scenario.scenarioId, 60000L);
		// Process first status part
		if (message instanceof CoreAssetStatusMessage) {
			// dispatch maps code -1 to event 28 and code 34 to notifyCompleted; it passes any
			// other code on unchanged.
			scenario.dispatch(((CoreAssetStatusMessage) message).getCode());
			return null; // normal completion
		}
		// Extract code from response and dispatch event
		if (message instanceof CoreAssetCodeMessage) {
			scenario.dispatch(((CoreAssetCodeMessage) message).getCode());
			return null; // normal completion
		}
		// Receive error message
		if (message instanceof ErrorMessage) {
			scenario.controller
					.notifyEvent(68);
			return null; // normal completion
		}
		// Check interruption
		if (scenario.interrupted) {
			// The interrupted check comes after the typed replies, so a reply that did arrive is
			// still reported after stop. Only a missing or unknown reply after stop yields 62
			// instead of 28.
			scenario.controller
					.notifyEvent(62);
			return null; // normal completion
		}
		// Something wrong happened
		scenario.controller
				.notifyEvent(28);
		return null; // normal completion
	}

	@Override
	protected void onFinish() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Clearing running lets start be called again without its IllegalStateException.
		scenario.running = false;
	}
}

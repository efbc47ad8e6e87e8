/*
 * Runs the antenna request of an AntennaManagementScenario as a background task. execute opens a
 * scenario handle on the scenario's connection, sends an IntBoolMessage built from the antenna
 * index, force flag and target, waits for the reply and reports the outcome to the scenario's
 * listener. onFinish then deletes the handle and resets the scenario's started flag. The task
 * reads the scenario's package-visible fields directly.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.IntBoolMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A background task executing the antenna management operation.
 */
class CreateAntennaTask extends BackgroundTask {

	/**
	 * Set from createScenario only on the non-simulated path of execute, then used for the reply
	 * wait and for deleteScenario in onFinish.
	 */
	int     scenarioHandle;
	final AntennaManagementScenario    scenario;

	CreateAntennaTask(AntennaManagementScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object execute() {

		boolean verbose = RuntimeFlags.verbose;
				
		// In simulated mode nothing is sent and failure code 85 goes to the listener at once.
		if (CoreAsset.isSimulated()) {
			scenario.logger.debug(texts[2]);
			
			scenario.listener.onFailure(85, scenario.antennaId);
			return true;
		}
		
		scenarioHandle = scenario.connection.createScenario();

		IntBoolMessage message = new IntBoolMessage(
				scenarioHandle,
				scenario.antennaId,
				scenario.forceFlag,
				scenario.target);

		scenario.connection.sendToBTS(message);

		BtsMessage response = scenario.connection.receiveFromBTS(scenarioHandle);

		// Only an ErrorMessage counts as an answer; any other type, and null as well, falls to the
		// else branch and is reported as code 28.
		if (response instanceof ErrorMessage) {
			ErrorMessage errm = (ErrorMessage)response;
			// A non-OK ErrorMessage passes its own error code to onFailure, while an OK one is
			// reported through onSuccess.
			if (!errm.isOk()) {
				scenario.logger.debug(texts[3]);
				scenario.listener.onFailure(errm.getErrorCode(), scenario.antennaId);

				if (verbose) {
					scenario.logger.debug(texts[4]);
					scenario.listener.onSuccess(scenario.antennaId);
				}
			} else {
				scenario.logger.debug(texts[4]);
				scenario.listener.onSuccess(scenario.antennaId);
			}

			if (verbose) {
				scenario.logger.debug(texts[1]);
				scenario.listener.onFailure(28, scenario.antennaId);
			}
		} else {
			scenario.logger.debug(texts[1]);
			scenario.listener.onFailure(28, scenario.antennaId);
		}

		return true;
	}
	
	@Override
	protected void onFinish() {
		scenario.connection.deleteScenario(scenarioHandle);
		try {
			super.cleanup();
		} catch (Exception e) {
			scenario.logger.error(texts[0], e);
		}
		// Reset after the handle is deleted and cleanup has run, so start can be called again on
		// the same scenario.
		scenario.started = false;
	}

	/**
	 * Encrypted texts of this class 
	 */
	private final static String[] texts = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")};

	/**
	 * Decodes an encrypted text of this class.
	 */
	private static String decode(String encoded) {
		// XORs each character with a key picked by its position modulo 5, so index 7 uses the
		// third key, then interns the result so equal texts share one instance.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 13;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}

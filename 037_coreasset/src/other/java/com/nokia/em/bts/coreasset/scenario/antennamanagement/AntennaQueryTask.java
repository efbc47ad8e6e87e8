/*
 * Runs one antenna query on a background thread for an AntennaQueryScenario. It opens a scenario
 * on the connection, sends an AntennaQueryMessage with the scenario's antenna id and mode, then
 * waits for the reply under the same scenario id. The reply is mapped to one callback on the
 * controller. onFinish then deletes the scenario id, fires the finish event and clears the
 * scenario's started flag, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaQueryMessage;
import com.nokia.em.bts.coreasset.message.AntennaStatusMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaQueryTask extends BackgroundTask {
	final AntennaQueryScenario scenario;
	int scenarioId;

	// Message texts are stored XOR-encoded and decoded when the class is loaded
	private static final String[] STRINGS = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Uses the same index-modulo-5 XOR scheme as the scenario class, with its own set of five
	 * keys.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 50;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	AntennaQueryTask(AntennaQueryScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		// SnapshotMode enabled then do not send the antenna query message i.e. return with success
		if (CoreAssetFactory.isSnapshotMode()) {
			return true;
		}
		
		scenarioId = scenario.connection.createScenario();
		AntennaQueryMessage request = new AntennaQueryMessage(scenarioId, scenario.antennaId,scenario.mode);

		scenario.connection.sendToBTS(request);
		BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);

		//Notify the flag
		if (response instanceof CoreAssetFlagMessage) {
			scenario.logger.debug(STRINGS[0]);
			scenario.controller.antennaQueryFailed(40,scenario.antennaId);
			return true;
		}
		
		// ResultMessage
		if (response instanceof ResultMessage) {
			ResultMessage m = (ResultMessage) response;
			scenario.logger.debug(STRINGS[2] + !m.isSuccess() + STRINGS[1] + m.getResultCode());
			scenario.controller.antennaQueryFailed(31,scenario.antennaId);
			return true;
		} 

		//Status mesage
		if (response instanceof AntennaStatusMessage) {
			scenario.logger.debug(STRINGS[4]);
			AntennaStatusMessage m = (AntennaStatusMessage) response;
			scenario.controller.antennaStatusReceived(m.getTilt(), m.getAzimuth(),scenario.antennaId);
		}
		else{
			scenario.logger.debug(STRINGS[3]);
			scenario.controller.antennaQueryFailed(28,scenario.antennaId);
		}
		
		return true;
	}

	@Override
	protected void onFinish() {
		scenario.connection.deleteScenario(scenarioId);
		try {
			fireFinished();
		} catch (Exception ex) {
			scenario.logger.error(STRINGS[5], ex);
		}
		scenario.started = false;
	}
}

/*
 * Runs the licence request for a LicenceScenario on an AsyncTask and converts the reply into one
 * handler call. It allocates its own connection scenario id, sends a LicenceRequestMessage and
 * waits for a reply. StatusCodeMessage codes are then mapped to finish or to a handler status. It
 * returns true in snapshot mode or on code 36, and false otherwise. cleanup deletes the id and
 * clears the scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.StatusCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class LicenceTask extends AsyncTask {

	/**
	 * Stays -1 in snapshot mode, so cleanup then passes -1 to deleteScenario.
	 */
	int scenarioId = -1;

	final LicenceScenario scenario;

	LicenceTask(LicenceScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {

		// Snapshot mode sets status 10 and returns true without creating a connection scenario.
		if (BTSFactory.isSnapshotEnabled()) {
			this.scenario.log.debug(messageTexts[3]);
			this.scenario.handler.setStatus(this.scenario.licenceId, 10);

			return true;
		}

		// The id lives in the task rather than the scenario, and only this task's cleanup deletes
		// it.
		scenarioId = scenario.connection.createScenario();

		// build request message
		LicenceRequestMessage req = new LicenceRequestMessage(scenarioId,
				scenario.licenceId, scenario.targetType);

		// send message
		scenario.connection.sendToBTS(req);

		// receive message
		BtsMessage message = scenario.connection.receiveFromBTS(scenarioId);

		// check for error
		if ((message != null) && (message.isError())) {
			// An error reply becomes status 117 with false, before any type check.
			scenario.handler.setStatus(scenario.licenceId, 117);
			scenario.log.error(messageTexts[1]);
			return (Boolean) false;
		}

		// analyse result
		if (message instanceof StatusCodeMessage) {
			StatusCodeMessage ack = (StatusCodeMessage) message;
			{
				int alarmCode = ack.getCode();
				// Code 36 is the only success path, and it calls finish instead of setStatus.
				if (alarmCode == 36) {
					scenario.log.debug(messageTexts[4]);
					scenario.handler.finish(scenario.licenceId);
					return true;
				}
				// 82 becomes status 7 and 77 becomes status 1; any other code, for example 40,
				// becomes status 5 and is logged as an error.
				if (alarmCode == 82) {
					scenario.log.debug(messageTexts[5]);
					scenario.handler.setStatus(scenario.licenceId, 7);
				} else if (alarmCode == 77) {
					scenario.log.debug(messageTexts[2]);
					scenario.handler.setStatus(scenario.licenceId, 1);
				} else {
					scenario.log.error(messageTexts[0]);
					scenario.handler.setStatus(scenario.licenceId, 5);
				}
				return (Boolean) false;
			}
		}

		// A null or non-StatusCodeMessage reply gets status 5, the same as an unknown code.
		scenario.log.error(messageTexts[6]);
		scenario.handler.setStatus(scenario.licenceId, 5);
		return (Boolean) false;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
		scenario.running = false;
	}

	static private final String[] messageTexts;

	static {
		// Indexes: 0 unknown code, 1 error reply, 2 code 77, 3 snapshot, 4 code 36, 5 code 82, 6
		// unexpected reply.
		String[] messages = new String[7];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		messages[4] = decode("");
		messages[5] = decode("");
		messages[6] = decode("");

		messageTexts = messages;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 81;
				break;
			}
			// Same XOR scheme as the other classes, with this class's own five keys.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

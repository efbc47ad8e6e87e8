/*
 * Performs the antenna status query: it sends an IntMessage carrying the antenna id and origin
 * under a new scenario id, waits for the matching reply and turns it into controller callbacks. A
 * FlagMessage reports failure 40, an ErrorMessage failure 31 and a ResultMessage2
 * antennaStatusReceived; any other reply, including null, reports failure 28. The task keeps its
 * own scenarioId, which finished deletes before clearing the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.message.IntMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaStatusTask extends BackgroundTask {

	/**
	 * A new task is created for each execute, so this is 0 when the disabled path returned before
	 * createScenario.
	 */
	int scenarioId;

	final AntennaStatusScenario scenario;

    private static final String[] messages = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
    };

	/**
	 * Reverses the XOR encoding of the embedded string constants.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	AntennaStatusTask(AntennaStatusScenario scenario) {
        this.scenario = scenario;
    }

	protected Object runScenario()
	{
		// With this flag true, the flag and error branches do not return, and because such a reply
		// is not a ResultMessage2 the else branch also reports 28; for example, an ErrorMessage
		// gives failure 31 followed by failure 28.
		boolean processblocked = XmlMessageParser.continueOnMatch;
        // Returns without any controller callback.
        if (CoreAsset.isScenarioDisabled()) {
        	return true;
        }

		scenarioId = scenario.connection.createScenario();
		IntMessage m = new IntMessage(scenarioId, scenario.antennaId, scenario.sourceType);

		scenario.connection.sendToBTS(m);
		BtsMessage reply = scenario.connection.receiveFromBTS(scenarioId);

		if (reply instanceof FlagMessage) {
			scenario.log.debug(messages[2]);
			scenario.controller.antennaStatusFailed(40, scenario.antennaId);
			if (!processblocked)
			{
				return true;
			}
		}

		if (reply instanceof ErrorMessage) {
			// Everything went wrong
			ErrorMessage error = (ErrorMessage) reply;
			// Logs the negated isAccepted value and the details, and failure 31 is reported
			// whether or not the reply was accepted.
			scenario.log.debug(messages[3] + !error.isAccepted() + messages[0] + error.getDetails());
			scenario.controller.antennaStatusFailed(31, scenario.antennaId);
			if (!processblocked)
			{
				return true;
			}
		}

		if (reply instanceof ResultMessage2)
		{
			scenario.log.debug(messages[1]);
			ResultMessage2 m2 = (ResultMessage2) reply;
			scenario.controller.antennaStatusReceived(m2.getStatus(), m2.getDetail(), scenario.antennaId);

			// When the flag is true, a received status is still followed by failure 28.
			if (processblocked)
			{
				scenario.log.debug(messages[4]);
				scenario.controller.antennaStatusFailed(28, scenario.antennaId);
			}
		} else {
			scenario.log.debug(messages[4]);
			scenario.controller.antennaStatusFailed(28, scenario.antennaId);
		}

		return true;
	}

	@Override
	protected void finished() {
		// Uses the task's scenarioId rather than any id stored on the scenario.
		scenario.connection.deleteScenario(scenarioId);
		try {
			getResult();
		} catch (Exception ex) {
			scenario.log.error(messages[5], ex);
		}
		scenario.started = false;
	}


}

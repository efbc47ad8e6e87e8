/*
 * Performs the blocking exchange for a HwManagementScenario2 on an AsyncTask and turns the reply
 * into exactly one handler report. In snapshot mode it reports 85 without using the connection.
 * Otherwise it builds and sends the request and waits up to 60 seconds for a reply. It then checks
 * the error flag, the reply type and the interrupted flag, in that order. cleanup releases the
 * connection scenario and clears running so the scenario can start again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.AlternateValueCodeMessage;
import com.nokia.em.bts.coreasset.message.ValueCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class HwManagementTask extends AsyncTask {

	final HwManagementScenario2 scenario;

	HwManagementTask(HwManagementScenario2 scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {

		if (BTSFactory.isSnapshotEnabled()) {
			scenario.log.debug(messageTexts[1]);
			scenario.hwHandler.report(85);

			return null;
		}

		// send request
		BtsMessage response;
		{
			// buildMessage must run before the receive call because it sets scenario.scenarioId,
			// which both that call and cleanup use.
			BtsMessage initMessage = scenario.buildMessage();
			scenario.connection.sendToBTS(initMessage);
		}

		// receive response
		response = scenario.connection.receiveFromBTS(scenario.scenarioId, 60000L);
		// A null reply skips this check and ends at the interrupted or fallback report below.
		if ((response != null) && (response.isError())) {
			scenario.hwHandler.report(117);
			scenario.log.error(messageTexts[0]);

			return Boolean.valueOf(false);
		}

		// analyze response
		if (response instanceof AlternateValueCodeMessage) {
			AlternateValueCodeMessage ack = (AlternateValueCodeMessage) response;
			{
				scenario.handleResult(ack.getCode());

				return null;
			}
		}

		if (response instanceof ValueCodeMessage) {
			ValueCodeMessage ack = (ValueCodeMessage) response;
			{
				scenario.handleResult(ack.getCode());
				return null;
			}
		}

		// Reached only by an ErrorMessage whose isError was false, because error replies already
		// returned above.
		if (response instanceof ErrorMessage) {
			scenario.hwHandler.report(68);

			return null;
		}

		// Checked only after no recognised reply arrived, so a cancel that races with a valid
		// reply still reports that reply.
		if (scenario.interrupted) {
			scenario.hwHandler.report(62);

			return null;
		}

		// Null while not interrupted, or any unrecognised reply, is reported as 28, the same code
		// handleResult uses for -1.
		scenario.hwHandler.report(28);

		return null;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}

	static private final String[] messageTexts;

	static {
		// Index 0 is logged for an error reply, and index 1 in snapshot mode.
		String[] messages = new String[2];
		messages[0] = decode("");
		messages[1] = decode("");

		messageTexts = messages;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

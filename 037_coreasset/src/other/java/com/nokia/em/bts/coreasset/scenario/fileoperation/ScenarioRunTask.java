/*
 * Runs one create-scenario request as a background task for a FileOperationHandler. It opens a
 * connection scenario, sends a CreateScenarioRequest and waits for the reply while a
 * ScenarioTimeoutListener is armed on the shared TimerService. Each KeepAliveMessage re-arms that
 * timer; the first other reply ends the wait, cancels the timer and decides the outcome reported
 * to the handler's resultHandler.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioRequest;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class ScenarioRunTask extends BackgroundTask {

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	final FileOperationHandler handler;

	ScenarioRunTask(final FileOperationHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected Object runScenario() {

		// Snapshot mode reports failure 0x55 without any traffic yet returns true.
		if (CoreAssetFactory.isSnapshotMode()) {
			handler.log.debug(MESSAGES[4]);
			handler.resultHandler.reportFailure(0x55, -1, "");
			return true;
		}

		int scenarioId = handler.connection.createScenario();
		final CreateScenarioRequest request = new CreateScenarioRequest(scenarioId, handler.btsId, handler.source);
		handler.connection.sendToBTS(request);
		final ActionListener listener = new ScenarioTimeoutListener(this, scenarioId);

		scheduleListener(listener);

		BtsMessage responseMsg = null;
		// Only a KeepAliveMessage continues the loop; any other reply, null included, ends it.
		do {
			responseMsg = handler.connection.receiveFromBTS(scenarioId);
			if (responseMsg instanceof KeepAliveMessage) {
				scheduleListener(listener);
			} else {
				break;
			}
		} while (true);

		TimerService.getInstance().cancel(listener);

		// Type code 0x24 means success; any other core-asset type is passed to reportFailure as
		// the failure code together with its subtype and text.
		if (responseMsg instanceof CoreAssetMessage) {
			handler.connection.deleteScenario(scenarioId);
			final CoreAssetMessage responseMessage = (CoreAssetMessage) responseMsg;
			int resultType = responseMessage.getTypeCode();
			if (resultType == 0x24) {
				handler.log.debug(MESSAGES[0]);
				handler.resultHandler.reportSuccess(responseMessage.getSubtypeCode(), responseMessage.getText());
				return true;
			}

			handler.log.debug(MESSAGES[2] + resultType);
			handler.resultHandler.reportFailure(resultType, responseMessage.getSubtypeCode(), responseMessage.getText());
			return false;
		} else if (responseMsg == null || responseMsg instanceof ErrorMessage) {
			handler.connection.deleteScenario(scenarioId);
			handler.log.debug(MESSAGES[3]);
			handler.resultHandler.reportFailure(0x44, 0x5e, "");
			return false;
		}

		handler.connection.deleteScenario(scenarioId);
		handler.log.error(MESSAGES[1]);
		handler.resultHandler.reportFailure(0x1c, -1, "");

		return null;
	}

	/**
	 * Cancelling before scheduling restarts the countdown from the full handler.timeout on each
	 * keep-alive.
	 */
	private void scheduleListener(ActionListener listener) {
		TimerService.getInstance().cancel(listener);
		TimerService.getInstance().schedule(listener, handler.timeout);
	}

	// Reverses the XOR encoding of the message texts.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ keyAt(index));
		}
		return new String(chars).intern();
	}

	/**
	 * Five-value key cycle, e.g. index 6 gives 6 % 5 = 1 and the value 48.
	 */
	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 98;
			case 1:
				return 48;
			case 2:
				return 15;
			case 3:
				return 120;
			default:
				return 95;
		}
	}
}

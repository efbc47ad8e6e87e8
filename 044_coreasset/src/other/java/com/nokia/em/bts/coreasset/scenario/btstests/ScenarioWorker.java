/*
 * Carries out a scenario's communication on a worker thread. doWork reports error 85 and returns
 * true when BTSCoreFactory reports blocked. Otherwise it creates the scenario id, sends the create
 * request and reads the first reply. A file response with status 34 registers the scenario,
 * reports the start and schedules the run timeout if still running, then receives and dispatches
 * until finished. An asset status reply is dispatched and followed by the same loop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileResponseMessage;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioWorker extends WorkerThread {
	final BtsTestScenario2 outer;

	ScenarioWorker(BtsTestScenario2 outer) {
		this.outer = outer;
	}

	protected Object doWork() {
		if (BTSCoreFactory.isBlocked()) {
			outer.log.debug(BLOCKED_LOG_MESSAGE);
			outer.btsControl.reportError(85);

			return true;
		}

		outer.scenarioId = outer.connection.createScenario();

		CreateScenarioMessage cMsg = new CreateScenarioMessage(outer.scenarioId, outer.testName, outer.params, outer.type);
		outer.connection.sendToBTS(cMsg);

		BtsMessage m = outer.connection.receiveFromBTS(outer.scenarioId);

		if ((m instanceof FileResponseMessage)) {
			FileResponseMessage fMsg = (FileResponseMessage) m;

			// Status 27 reports error 4, 42 reports 6 and any other -1, each returning false
			// without entering the loop.
			switch (fMsg.getStatus()) {
			case 34:
				ScenarioRequest request = new ScenarioRequest(outer.testName, outer.scenarioId, true);

				outer.scenarioRegistry.register(request);
				outer.btsControl.reportStarted();

				if (outer.running) {
					TimerService.getInstance().scheduleTimeout(outer.timeoutListener, outer.timeoutMs);

					boolean initialized = false;

					// The loop exits only through outer.finished, which outer.finish sets.
					while (!initialized) {
						if (outer.finished) {
							break;
						}

						m = outer.connection.receiveFromBTS(outer.scenarioId);
						outer.dispatch(m);
					}
				}
				break;
			case 27:
				outer.btsControl.reportError(4);
				break;
			case 42:
				outer.btsControl.reportError(6);
				break;
			default:
				outer.btsControl.reportError(-1);
			}

			return false;
		}

		if ((m instanceof AssetStatusMessage2)) {
			outer.dispatch(m);

			boolean initialized = false;

			while (!initialized) {
				if (outer.finished) {
					break;
				}

				m = outer.connection.receiveFromBTS(outer.scenarioId);
				outer.dispatch(m);
			}
		}

		// A first reply of any other type is neither dispatched nor reported.
		return false;
	}

	@Override
	protected void finish() {
		super.finish();

		// Ending the thread also ends the scenario, so a waiter in await is released.
		outer.finish();
	}

	private static final String BLOCKED_LOG_MESSAGE;

	static {
		// the message is stored XOR-encoded with a repeating five-value key
		char[] chars = "".toCharArray();
		// Same per-position XOR as in BtsTestScenario2 but with a different key set.
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 49;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		BLOCKED_LOG_MESSAGE = new String(chars).intern();
	}
}

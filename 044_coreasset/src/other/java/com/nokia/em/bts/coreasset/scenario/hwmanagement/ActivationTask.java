/*
 * Worker body for ActivationScenario. It sends the message the scenario builds, waits up to 60
 * seconds for the reply on the scenario's id and turns that reply into one queue entry. On finish
 * it releases the id and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetQueryMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ActivationTask extends WorkerThread {
	final ActivationScenario scenario;
	// String is stored XOR-encoded and decoded on class load.
	private static final String TEXT = decode("");

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ActivationTask(ActivationScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Every path returns null, so the outcome is reported only through the scenario's queue. In
	 * simulation mode nothing is sent and 85 is enqueued.
	 */
	protected Object doWork() {
		if (BTSCoreFactory.isSimulationMode()) {
			scenario.logger.debug(TEXT);
			scenario.queue.enqueue(85);
			return null;
		}

		BtsMessage message = scenario.createMessage();
		scenario.connection.sendToBTS(message);

		BtsMessage response = scenario.connection.receiveFromBTS(
				scenario.scenarioId, 60000L);
		// Query and status replies both go through handleResultFor, so -1 and 34 are remapped
		// there.
		if ((response instanceof CoreAssetQueryMessage)) {
			scenario.handleResultFor(((CoreAssetQueryMessage) response)
					.getStatusCode());
			return null;
		}
		if ((response instanceof CoreAssetStatusMessage)) {
			scenario.handleResultFor(((CoreAssetStatusMessage) response)
					.getStatusCode());
			return null;
		}
		if ((response instanceof ErrorMessage)) {
			scenario.queue.enqueue(68);
			return null;
		}
		// Reached for any other reply, including null: 62 is enqueued if stop set interrupted,
		// otherwise 28.
		if (scenario.interrupted) {
			scenario.queue.enqueue(62);
			return null;
		}
		scenario.queue.enqueue(28);
		return null;
	}

	@Override
	protected void onFinish() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Lets ActivationScenario.start accept a new run.
		scenario.started = false;
	}
}

/*
 * Runs one reset scenario on a worker thread: it opens a scenario on the runner's connection,
 * sends a reset start request, then follows the status codes that come back until a terminal one
 * arrives. Results reach the runner's ResultHandler as status updates, completion codes or error
 * codes, and call() returns true or false to match. Status 52 is waited through, status 51
 * triggers a confirmation with retries, and status 53 ends the run. finish() deletes the scenario
 * and clears the runner's started flag and retry counter so that the runner can be executed again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ResetConfirmRequest;
import com.nokia.em.bts.coreasset.message.ResetStartRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioTask extends WorkerThread {

	final ScenarioRunner runner;

	ScenarioTask(ScenarioRunner runner) {
		super();
		this.runner = runner;
	}

	/**
	 * Assigned in call() and read again by finish(), so the scenario that was created is the one
	 * that gets deleted.
	 */
	int scenarioId;

	protected Object call() {
		// In snapshot mode nothing is sent; after a 100 ms pause the handler is completed with
		// code 85.
		if (BTSCoreFactory.isSnapshotMode()) {
			runner.log.debug(strings[0]);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				runner.log.debug(strings[6], e);
			}
			runner.statusListener.complete(85);
			return false;
		}

		scenarioId = runner.connection.createScenario();

		ResetStartRequest start = new ResetStartRequest(scenarioId, runner.messageType);
		this.runner.connection.sendToBTS(start);

		// Waits up to 480000 ms, that is eight minutes, for the first status.
		BtsMessage response = this.runner.connection.receiveFromBTS(scenarioId, 480000);
		if (response instanceof ResetStatusResponse) {
			int status = ((ResetStatusResponse) response).getStatus();

			boolean fetchPlanReceived = false;

			do {
				switch (status) {
				case 51:
					// send the confirmation until it succeeds or the retry limit is exceeded
					while (runner.retryCount <= 2) {
						ResetConfirmRequest confirm = new ResetConfirmRequest(scenarioId, runner.enabled);
						this.runner.connection.sendToBTS(confirm);
						response = this.runner.connection.receiveFromBTS(scenarioId, 480000);
						if (response instanceof ResponseMessage || response == null) {

							// A missing reply within the timeout is handled the same way as a
							// successful one.
							if (response == null || ((ResponseMessage) response).isSuccessful()) {
								runner.statusListener.updateStatus(51);
								runner.statusListener.finished();
								return true;
							}

							runner.retryCount++;
							if (runner.retryCount > 2) {
								ResponseMessage msg = (ResponseMessage) response;
								int detailedErrorId = msg.getErrorId();

								runner.statusListener.setErrorCode(detailedErrorId);
								return true;
							}

							try {
								Thread.sleep(10000);
							} catch (InterruptedException e1) {
								runner.log.debug(strings[8], e1);
							}

						} else if (response instanceof ErrorMessage) {

							runner.log.debug(strings[5]);
							runner.statusListener.complete(68);
							return false;
						} else {
							runner.log.error(strings[2]);
							runner.statusListener.setErrorCode(30);
							return true;
						}
					}
					return true;

				case 52:
					// Status 52 is reported to the handler only once, however many repeated 52
					// statuses arrive.
					if (!fetchPlanReceived) {
						fetchPlanReceived = true;
						runner.statusListener.updateStatus(52);
					}

					response = this.runner.connection.receiveFromBTS(scenarioId, 480000);
					if (response instanceof ResetStatusResponse) {
						status = ((ResetStatusResponse) response).getStatus();
					} else if (response instanceof ErrorMessage) {
						runner.log.debug(strings[9]);
						runner.statusListener.complete(68);
						return false;
					} else {
						// Any other reply, including none, leaves status at 52, so the loop waits
						// again after a 5 s pause.
						runner.log.error(strings[10]);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							runner.log.debug(strings[3], e);
						}

					}
					break;

				case 53:
					runner.statusListener.updateStatus(53);
					return true;

				default:
					runner.log.debug(strings[1] + status);
					runner.statusListener.complete(37);
					return true;

				}
			} while (true);

		} else if (response instanceof ErrorMessage) {
			runner.log.debug(strings[7]);
			runner.statusListener.complete(68);
			return false;
		} else {
			runner.log.error(strings[4]);
			runner.statusListener.complete(28);
			return false;

		}

	}

	@Override
	protected void finish() {
		runner.connection.deleteScenario(scenarioId);
		// Clearing both fields on the shared runner lets the same runner pass the started check in
		// execute() again with a fresh retry budget.
		this.runner.retryCount = 0;
		this.runner.started = false;
	}

	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// every character is XOR-ed with a five element key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 82;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}

/*
 * Runs one scenario as a background task. Unless a snapshot is active, it creates a scenario on
 * the connection, sends a create message to the owner's target and reacts to the cabinet type
 * codes that come back. Outcomes reach the owner's callback as results, statuses, reset completion
 * or error codes, and run returns true or false. cleanup deletes the last created scenario id and
 * clears the owner's retries and started flag, so execute can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CabinetTypeMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Worker that creates a scenario on the system and runs the test flow;
 * cleanup() deletes the scenario.
 */
class ScenarioWorker extends BackgroundTask {
	/** owning scenario */
	final BtsScenario owner;

	/** identifier of the scenario created on the system */
	int scenarioId;

	/** Log and error texts, stored encoded */
	private static final String[] TEXTS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	ScenarioWorker(BtsScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object run() {
		// While a snapshot is active nothing is created: after a short pause, result 85 is
		// reported and run returns false.
		if (CoreAssetFactory.isSnapshotActive()) {
			owner.logger.debug(TEXTS[2]);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				owner.logger.debug(TEXTS[3], e);
			}

			owner.callback.setResult(85);
			return false;
		}

		// create new scenario on the system
		scenarioId = owner.connection.createScenario();
		CreateScenarioMessage3 m = new CreateScenarioMessage3(scenarioId, owner.target);
		owner.connection.sendToBTS(m);

		// Each receive waits up to 480000 ms for a reply on the current scenario id.
		BtsMessage reply = owner.connection.receiveFromBTS(scenarioId, 480000L);
		if (reply instanceof CabinetTypeMessage) {
			int cabinetType = ((CabinetTypeMessage) reply).getTypeCode();
			boolean statusReqSent = false;

			// Only code 0x34 keeps this loop going; every other code returns from inside the
			// switch.
			while (true) {
				// type 0x34 is reported only once
				if ((!statusReqSent) && (cabinetType == 0x34)) {
					statusReqSent = true;
					owner.callback.statusReceived(cabinetType);
				}
				switch (cabinetType) {

				case 0x34:
					// wait for the next type code
					reply = owner.connection.receiveFromBTS(scenarioId, 480000L);
					if (reply instanceof CabinetTypeMessage) {
						cabinetType = ((CabinetTypeMessage) reply).getTypeCode();
						continue;
					}
					if (reply instanceof ErrorMessage2) {
						owner.logger.debug(TEXTS[8]);
						owner.callback.setResult(68);
						return false;
					}
					// Any other reply, including none, is logged, and after five seconds the wait
					// for the next code repeats with the type still 0x34.
					owner.logger.error(TEXTS[1]);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						owner.logger.debug(TEXTS[7], e);
					}
					continue;
				case 0x35:
					owner.callback.statusReceived(cabinetType);
					return true;
				case 0x33:
					// Up to three reset attempts share owner.retries. For example, starting at 0,
					// two failing ErrorMessages bring it to 2, and a third brings it to 3 and
					// reports that message's error code.
					while (owner.retries <= 2) {
						//reset BTS
						scenarioId = owner.connection.createScenario();
						ResetRequest resetReq = new ResetRequest(scenarioId, owner.flag);
						owner.connection.sendToBTS(resetReq);
						reply = owner.connection.receiveFromBTS(scenarioId, 480000L);
						// A missing reply, or an ErrorMessage reporting success, counts as a
						// completed reset.
						if (reply instanceof ErrorMessage || reply == null) {
							if (reply == null || ((ErrorMessage) reply).isSuccess()) {
								owner.callback.statusReceived(cabinetType);
								owner.callback.resetCompleted();
								return true;
							}

							owner.retries++;
							if (owner.retries > 2) {
								ErrorMessage em = (ErrorMessage) reply;
								owner.callback.errorOccurred(em.getErrorCode());
								return true;
							}
							// wait before the next reset attempt
							try {
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								owner.logger.debug(TEXTS[0], e);
							}
						} else if (reply instanceof ErrorMessage2) {
							owner.logger.debug(TEXTS[6]);
							owner.callback.setResult(68);
							return false;
						} else {
							owner.logger.error(TEXTS[10]);
							owner.callback.errorOccurred(30);
							return true;
						}
					}
					// Reached only if retries was already above 2 when this case began.
					return true;
				default:
					// Unknown codes are logged with their value and give result 37.
					owner.logger.debug(TEXTS[9] + cabinetType);
					owner.callback.setResult(37);
					return true;
				}
			}
		} else if (reply instanceof ErrorMessage2) {
			owner.logger.debug(TEXTS[5]);
			owner.callback.setResult(68);
			return false;
		} else {
			owner.logger.error(TEXTS[4]);
			owner.callback.setResult(28);
			return false;
		}
	}

	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(scenarioId);
		owner.retries = 0;
		owner.started = false;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

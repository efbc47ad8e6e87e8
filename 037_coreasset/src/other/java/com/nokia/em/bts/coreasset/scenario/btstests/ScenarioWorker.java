/*
 * Carries out one reset scenario in the background. It opens a scenario on the runner's
 * connection, sends a reset start request and branches on the returned status. When the status is
 * 51 it repeats the full reset, retrying on failure. Every outcome goes to the runner's reporter
 * as a status, result or failure code. cleanup then deletes the scenario and resets the runner's
 * attempts and started fields, so the runner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStartRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask {
	
	ScenarioWorker(final ScenarioRunner runner) {
		this.runner = runner;
	}

	final ScenarioRunner runner;
	
	// Scenario identification
	int scenarioId;

	/** Log texts, stored XOR-encoded and decoded when the class is loaded. */
	private static final String[] MESSAGES;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ keyAt(pos));
			}
			MESSAGES[index] = new String(chars).intern();
		}
	}

	private static int keyAt(int pos) {
		switch (pos % 5) {
		case 0:
			return 117;
		case 1:
			return 47;
		case 2:
			return 65;
		case 3:
			return 44;
		default:
			return 45;
		}
	}

	@Override
	protected Object runScenario() {
		
        // check if this a snapshot mode for UI
        if (CoreAssetFactory.isSnapshotMode()) {
            // Snapshot mode skips all BTS traffic: after a short pause it reports result 85 and
            // returns false without creating a scenario.
            runner.logger.debug(MESSAGES[8]);
            try {
                Thread.sleep(100);
            }
            catch (Exception ex) {
                runner.logger.debug(MESSAGES[1], ex);
            }
            runner.listener.reportResult(85);
            return false;
        }
		
		// Kept in a field so cleanup can delete the scenario; the retry loop overwrites it with
		// each new scenario it opens.
		scenarioId = runner.connection.createScenario();

		// Start the reset process
		ResetStartRequest resetStartReq = new ResetStartRequest(scenarioId, runner.targetType);
		runner.connection.sendToBTS(resetStartReq);

		// Receive response
        BtsMessage msg = runner.connection.receiveFromBTS(scenarioId, 480000 );
		// Any other reply, including null, is handled by the else branch at the end.
		if ( msg instanceof ResetStatusResponse){
			
			int status = ((ResetStatusResponse)msg).getStatus();
			boolean oldCsNotified = false;
			
			while (true){
				// Old CS not cleared: notify once, then wait for the next status
				if (status == 52) {
					if (!oldCsNotified) {
						oldCsNotified = true;
						runner.listener.reportStatus(52);
					}
					// Waits again on the same scenario; a repeated 52 loops back without reporting
					// again, while any other status falls through to the switch.
					msg = runner.connection.receiveFromBTS(scenarioId, 480000 );
					if (msg instanceof ResetStatusResponse) {
						status = ((ResetStatusResponse)msg).getStatus();
						continue;
					}
					if (msg instanceof ErrorMessage) {
						runner.logger.debug(MESSAGES[5]);
						runner.listener.reportResult(68);
						return false;
					}
					// For any other reply, including null, status stays 52, so after the 5 s pause
					// the loop waits again.
					runner.logger.error(MESSAGES[10]);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						runner.logger.debug(MESSAGES[4], e);
					}
					continue;
				}
				switch (status) {
				case 51:
					// at most two failed attempts are retried
					while (runner.attempts <= 2) {
						// Each attempt sends its ResetRequest under a newly created scenario id.
						scenarioId = runner.connection.createScenario();
						ResetRequest resetReq = new ResetRequest(scenarioId, runner.retryEnabled);
						runner.connection.sendToBTS(resetReq);
						// Receive response

				        msg = runner.connection.receiveFromBTS(scenarioId,480000 );
						// A null reply counts as success, because the short-circuit in the next
						// check skips the cast.
						if (msg == null || msg instanceof ResultMessage) {
							if (msg == null || ((ResultMessage)msg).isSuccessful()) {
								// Notify UI about the event.
								runner.listener.reportStatus(51);
								runner.listener.notifyChanged();
								return true;
							}
                            /* If the test fails then retry the test after some
                             * interval. If the test fails more than two
                             * times, abort the operation.
                             */
                            runner.attempts++;
                            // Attempts starts at 0, so the first two failures raise it to 1 and 2,
                            // each followed by a 10 s wait. The third failure raises it to 3,
                            // passes this check and reports the BTS result code. At most three
                            // reset requests are sent.
                            if (runner.attempts > 2) {
                            			// Send failure information to UI
                            			runner.listener.reportFailure((
                                    			(ResultMessage) msg).getResultCode());
                            			return true;
                            }
                            try {
                                Thread.sleep(10000);
                            }
                            catch (InterruptedException e) {
                                runner.logger.debug(MESSAGES[9], e);
                            }
                        }
						else if (msg instanceof ErrorMessage) {
							runner.logger.debug(MESSAGES[0]);
							runner.listener.reportResult(68);
							return false;
						}
						else {
							runner.logger.error(MESSAGES[3]);
							// A reply of any other type ends the retries at once with failure code
							// 30.
							runner.listener.reportFailure(30);
							return true;
						}
					}
					// Reached only when attempts is already above 2 on entry, so no request is
					// sent.
					return true;
				case 53:
					runner.listener.reportStatus(53);
					return true;
				default: 
					// A status other than 51, 52 or 53 is logged with its value and reported as
					// result 37.
					runner.logger.debug(MESSAGES[2]+status);
					runner.listener.reportResult(37);
					return true;
				}
			}
		}
		else {
			// If the first reply is an ErrorMessage, the run reports result 68; any other reply,
			// including null, reports 28. Both cases return false.
			if (msg instanceof ErrorMessage) {
				runner.logger.debug(MESSAGES[7]);
				runner.listener.reportResult(68);
				return false;
			}
			runner.logger.error(MESSAGES[6]);
			runner.listener.reportResult(28);
			return false;
		}
	}

	@Override
	protected void cleanup() {
		runner.connection.deleteScenario(scenarioId);
		// Resetting attempts here gives the next run its full three requests.
		runner.attempts=0; // reset attempts
		runner.started = false;
	}

}

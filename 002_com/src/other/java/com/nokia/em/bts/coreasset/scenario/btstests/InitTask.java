/*
 * Runs the initialization exchange for a BtsInitScenario on a ScenarioThread. It opens a scenario
 * on the owner's connection, sends a start message, and then acts on the result code of each
 * response, reporting progress and failures through the owner's callback. Result code 52 is
 * reported once while further responses are awaited, 53 ends the exchange, and 51 leads to reset
 * messages that are retried while owner.failureCount stays within maxRetries. cleanup deletes the
 * scenario and clears failureCount and running, so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.message.ResponseMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.AbortMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class InitTask extends ScenarioThread {
	

	int scenarioId;
	final BtsInitScenario owner;

	/**
	 * Because the checks test failureCount > maxRetries, a reset is sent up to three times:
	 * failures one and two wait retryDelay and resend, and failure three reports resetFailed.
	 */
	private static final int maxRetries = 2;
	/**
	 * Pause in milliseconds between failed reset attempts, so 10 seconds.
	 */
	private static final int retryDelay = 10000;

	private static final String[] MESSAGES;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			MESSAGES[i] = decode(encoded[i]);
		}
	}

	// every character is XORed with the key for its position
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	InitTask(BtsInitScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object runInitialization() {

		// In simulated mode nothing is sent on the connection, and the callback always gets
		// initializingFailed(85) after a 100 ms pause.
		if (CoreAssetUtil.isSimulated()) { //simulator
			owner.log.debug(MESSAGES[0]);
			try {
				Thread.sleep(100);
			}
			catch (Exception e)
			{
				owner.log.debug(MESSAGES[2], e);
			}
			owner.callback.initializingFailed(85);
			return false;
		}

		// Kept in a field so cleanup can delete it; each reset attempt overwrites it with a newly
		// created scenario id.
		scenarioId = owner.connection.createScenario();
		
		ScenarioStartMessage send1 = new ScenarioStartMessage(scenarioId, owner.btsType);
		owner.connection.sendToBTS(send1);
		// Waits up to 8 * 60 * 1000 = 480000 ms, that is eight minutes, for a reply.
		BtsMessage m1 = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
		
		if (m1 instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage)m1;
			// keep receiving while the result is 52; it is reported only the first time
			int initialCount = 0;
			do {
				if (response.getResultCode() == 52) {
					if (initialCount == 0 && response.getResultCode() == 52) {
						initialCount++;
						owner.callback.initializingCompleted(52);
					}						
					// When any other message type arrives, it is logged and followed by a 5 second
					// pause. response still holds code 52, so the loop waits again.
					m1 = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
					if (m1 instanceof ResponseMessage) {
						response = (ResponseMessage)m1;
					} else if (m1 instanceof AbortMessage) {
						owner.log.debug(MESSAGES[5]);
						owner.callback.initializingFailed(68);
						return false;
					} else {
						owner.log.error(MESSAGES[1]);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							owner.log.debug(MESSAGES[7], e);
						}
					}
					continue;
				} 
				if (response.getResultCode() == 53) {
					owner.callback.initializingCompleted(53);
					break;
				} else if (response.getResultCode() == 51) {
					do {
						if (owner.failureCount > maxRetries) {
							break;
						}
						// Each reset attempt gets its own scenario for the message and its reply.
						scenarioId = owner.connection.createScenario();
						ResetMessage send = new ResetMessage(scenarioId, owner.reset);
						owner.connection.sendToBTS(send);
						
						m1 = owner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
						if ((m1 instanceof ErrorMessage)||(null==m1)) {
							ErrorMessage error = (ErrorMessage)m1;
							if ((null!=m1)&&(!error.isSuccessful())) {
								owner.failureCount++;
								if (owner.failureCount > maxRetries) {
									owner.callback.resetFailed(error.getErrorCode());		
									break;								
								}
								try {
									Thread.sleep(retryDelay);
									continue; 
								} catch (InterruptedException e) {
									owner.log.debug(MESSAGES[6],e);
									continue;
								}
											
							}						
							// Reached when the reply is an error message whose isSuccessful is
							// true.
							owner.callback.initializingCompleted(51);
							owner.callback.resetStarted();
							break;
						} else if (m1 instanceof AbortMessage) {
							owner.log.debug(MESSAGES[8]);
							owner.callback.initializingFailed(68);
							return false;
						} else {
							owner.log.error(MESSAGES[3]);
							owner.callback.resetFailed(30);
							break;
						}			
					} while(true);
					// Leaves the outer loop whatever the reset outcome, so the method returns true
					// here; only an abort returns false.
					break;
				} else {
					owner.log.debug(MESSAGES[10] + response.getResultCode());
					owner.callback.initializingFailed(37);
					break;
				}	
			} while(true);
		} else if (m1 instanceof AbortMessage) {
			owner.log.debug(MESSAGES[4]);
			owner.callback.initializingFailed(68);
			return false;
		} else {
			owner.log.error(MESSAGES[9]);
			owner.callback.initializingFailed(28);
			return false;
		}
		return true;
	}

	@Override
	protected void cleanup() {
		// Only the most recently created scenario id is deleted, because scenarioId holds just the
		// last one.
		owner.connection.deleteScenario(scenarioId);
		owner.failureCount = 0;
		owner.running = false;
	}

}

package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.BtsReadyRequest;
import com.nokia.em.bts.coreasset.message.ProgressResponse;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Performs the boot-time initialization sequence.  This consists of sending a
 * ready request, following the progress responses of the BTS and, if asked
 * to, sending reset requests.  The given InitListener is called as
 * appropriate.
 * 
 * @see InitListener
 * @see BtsInitScenario
 */
class InitTask extends ScenarioThread {
	int scenarioId;
	
	/**
	 * The BtsInitScenario which created this InitTask.
	 */
	final BtsInitScenario scenario;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Creates a new InitTask object.
	 * 
	 * @param scenario  The BtsInitScenario which created this InitTask.
	 */
	InitTask(BtsInitScenario scenario) {
		super();
		this.scenario = scenario;
	}

	/**
	 * The initialization sequence:
	 * <li>Send a ready request and wait for a progress response
	 * <li>While the status is 52, report it once and wait for the next progress response
	 * <li>On status 53, report it
	 * <li>On status 51, send a reset request and wait for the response
	 * <li>On reset success, report the reset start
	 * <li>On reset failure, retry until the retry limit is exceeded, then call reset failure
	 */
	protected Object call() {
		if (CoreAssetState.isInitializationBlocked()) {
			scenario.logger.debug(STRINGS[10]);
			try {
				Thread.sleep(100);
			} catch (Exception exception) {
				scenario.logger.debug(STRINGS[2], exception);
			}
			scenario.listener.initializingFailed(85);
			return Boolean.FALSE;
		}
		scenarioId = scenario.connection.createScenario();
		BtsReadyRequest btsReadyRequest = new BtsReadyRequest(scenarioId, scenario.messageType);
		scenario.connection.sendToBTS(btsReadyRequest);

		Message m = scenario.connection.receiveFromBTS(scenarioId, 480000);

		if (m instanceof ProgressResponse) {

			int status = ((ProgressResponse) m).getStatus();
			int progressStage = 0;
			while (true) {
				if (status == 52) {
					// status 52 is reported only the first time it is received
					if (progressStage == 0) {
						progressStage++;
						scenario.listener.initializingCompleted(52);
					}
					m = scenario.connection.receiveFromBTS(scenarioId, 480000);
					if (m instanceof ProgressResponse) {

						status = ((ProgressResponse) m).getStatus();
					} else if (m instanceof ErrorMessage) {
						scenario.logger.debug(STRINGS[6]);
						scenario.listener.initializingFailed(68);
						return Boolean.FALSE;
					} else {
						scenario.logger.error(STRINGS[5]);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException exception) {
							scenario.logger.debug(STRINGS[8], exception);
						}
					}
					continue;
				}

				switch (status) {
				case 51:
					while (scenario.failureCount <= 2) {
						scenarioId = scenario.connection.createScenario();
						
						ResetRequest resetRequest = new ResetRequest(scenarioId, scenario.flag);
						scenario.connection.sendToBTS(resetRequest);
						Message message = scenario.connection.receiveFromBTS(scenarioId, 480000);
						// Receiving ErrorResponse or no response
						if (message instanceof ErrorResponse || message == null) {
							ErrorResponse response = (ErrorResponse) message;
							if (message == null || response.isSuccessful()) {
								scenario.listener.initializingCompleted(51);
								scenario.listener.resetStarted();
								break;
							}
							scenario.failureCount++;
							if (scenario.failureCount > 2) {
								scenario.listener.resetFailed(response.getErrorCode());
								break;
							}
						}
						// Receiving Error Message
						else if (message instanceof ErrorMessage) {
							scenario.logger.debug(STRINGS[3]);
							scenario.listener.initializingFailed(68);
							return Boolean.FALSE;
						} else {
							scenario.logger.error(STRINGS[4]);
							scenario.listener.resetFailed(30);
							break;
						}
						try {
							// Retry
							Thread.sleep(10000);
						} catch (InterruptedException exception) {
							scenario.logger.debug(STRINGS[7], exception);
						}
					}
					break;
				case 53:
					scenario.listener.initializingCompleted(53);
					break;
				default:
					scenario.logger.debug(STRINGS[0] + status);
					scenario.listener.initializingFailed(37);
					break;
				}
				break;
			}
		} else if (m instanceof ErrorMessage) {
			scenario.logger.debug(STRINGS[9]);
			scenario.listener.initializingFailed(68);
			return Boolean.FALSE;
		} else {
			scenario.logger.error(STRINGS[1]);
			scenario.listener.initializingFailed(28);
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
		scenario.failureCount = 0;
		scenario.started = false;		
	}

	/**
	 * Decodes an XOR-obfuscated string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 79;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}

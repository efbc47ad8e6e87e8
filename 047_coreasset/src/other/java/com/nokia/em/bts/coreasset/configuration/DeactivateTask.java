/*
 * Sends one deactivation request for a configuration and reports the result to a listener,
 * following the same flow as ActivateTask. This request uses operation 13 and an explicit BTS
 * message envelope. construct() checks the global block, maps priority to an action code, sends
 * the request and reads up to two replies on one scenario. On a result of 36 it returns true
 * without waiting for the hardware model. finished() always waits for the model before reading the
 * Boolean result.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetResponse;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class DeactivateTask extends ScenarioThread
{
	final CoreAssetConfiguration configuration;
	final ScenarioThreadListener listener;
	/**
	 * Selects the action code; only 49, 50 and 63 are accepted, with the same mapping as
	 * activation.
	 */
	final int priority; 
    private static final String[] strings;
	
	static {
        String[] array = new String[3];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        strings = array;
	}

	/**
	 * XORs the characters with a repeating five-value key; the first
	 * character is always processed.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	
	DeactivateTask(CoreAssetConfiguration configuration,
			ScenarioThreadListener listener, int priority){
		this.configuration = configuration;
		this.listener = listener;
		this.priority = priority;
	}

	protected Object construct() {
		if (CoreAssetState.isBlocked()) {
			configuration.log.debug(strings[1]);
			listener.onFailure(85);
			return false;
		}

		int actionId;
		int scenarioId = configuration.btsConnection.createScenario();
		
		// 49 gives 69, 50 gives 32, 63 gives 70; any other priority throws with strings[0]
		// followed by the value.
		switch (priority) {
		case 49:
			actionId = 69;
			break;
		case 50:
			actionId = 32;
			break;
		case 63:
			actionId = 70;
			break;
		default: 
			throw new IllegalArgumentException(strings[0] + priority);
			
		}	
		
		CoreAssetRequest rq = new CoreAssetRequest(scenarioId,
				configuration.getId(), 13,
				actionId, Message.MessageEnvelope.BTS);

		configuration.btsConnection.sendToBTS(rq);
		Message ans = configuration.btsConnection
				.receiveFromBTS(scenarioId);
		

		// A first ErrorResponse that is not OK ends as a rejection carrying its error code. An OK
		// one fires onAccepted and a second reply is awaited.
		if (ans instanceof ErrorResponse) {
			ErrorResponse errMess = (ErrorResponse) ans;
			if (!errMess.isOk()) {
				listener.onRejected(errMess.getErrorCode());
				configuration.btsConnection.deleteScenario(scenarioId);
				return false;
			} else {
				listener.onAccepted();
			}
			
			ans = configuration.btsConnection
					.receiveFromBTS(scenarioId);			
			if (ans instanceof CoreAssetResponse) {
				CoreAssetResponse resp = (CoreAssetResponse) ans;
				int ec = resp.getResultCode();
				configuration.btsConnection.deleteScenario(scenarioId);
								
				// Only result code 36 returns true, straight away. Every other code waits for the
				// hardware model and is then reported through onFailure unchanged.
				if (ec == 36) {
					return true;
				} else {
					configuration.waitForHwReady();
					listener.onFailure(ec);
					return false;
				}
			}
		}
		
		// Reached when a reply is not of the expected type. A null reply reports 87 and any other
		// message reports 28, after the scenario is deleted and the model is ready.
		configuration.btsConnection.deleteScenario(scenarioId);
		configuration.waitForHwReady();
		if (ans == null) {
			listener.onFailure(87);
			return false;
		} 
		listener.onFailure(28);
		return false;
	}
	
	@Override
	protected void finished() {
		try {
			configuration.waitForHwReady();
			// Only a true result fires onCompleted; every false return in construct has already
			// notified the listener.
			if ((Boolean) get()) {
				listener.onCompleted();
			}
		} catch (Exception ex) {
			// An exception here, including a failed cast of the result, is logged and reported as
			// failure 30.
			configuration.log.error(strings[2], ex);
			listener.onFailure(30);
		}
	}
}

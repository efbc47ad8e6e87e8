/*
 * Runs one hardware change exchange with the BTS as a background task for its HwChangeScenario
 * owner, reading and writing the owner's fields directly. execute obtains a scenario id, sends a
 * ChangeRequest, waits for one reply and reports the outcome to the owner's handler. cleanup then
 * releases that id and clears the owner's started flag, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeRequest;
import com.nokia.em.bts.coreasset.message.ChangeResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ChangeTask extends BackgroundTask {
	
	ChangeTask(HwChangeScenario o) {
		owner = o;
	}
	
	protected Object execute() {
		
		if(CoreAsset.isRestricted()) {
			
			owner.log.debug(MESSAGES[2]);
			owner.handler.changeFailed(HwChangeCallback.RESTRICTED);
			return true;
		}		
		
		// The id is stored on the owner so that cleanup and the owner's stop act on the same
		// scenario.
		owner.scenarioId = owner.connection.createScenario();
		ChangeRequest req = new ChangeRequest(owner.scenarioId, owner.changeType);
		owner.connection.sendToBTS(req);
		
		BtsMessage msg = owner.connection.receiveFromBTS(owner.scenarioId);
		
		if(msg instanceof ChangeResponse) {
			int code = ((ChangeResponse) msg).getResultCode();
			
			// Only result code 36 counts as success; any other code, for example 5, is passed
			// unchanged as changeFailed(5).
			if (code == 36) {
				
				owner.log.debug(MESSAGES[4]);
				owner.handler.changeSuccessful();
			}
			else {

				owner.log.debug(MESSAGES[3]);
				owner.handler.changeFailed(code);
			}
			return true;
		}
		
		if (msg == null) {
			owner.log.error(MESSAGES[0]);
			owner.handler.changeFailed(62);
		} else {
			owner.log.error(MESSAGES[1]);
			owner.handler.changeFailed(28);
		}
		return true;
	}
	
	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
	}
	
	final HwChangeScenario owner;
	
	private static final String[] MESSAGES = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};
	
	// Strings are stored XOR-masked with a five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

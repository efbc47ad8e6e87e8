/*
 * Performs the BTS exchange for an HwCreateScenario as a background task, sharing the owner's
 * fields. execute sends a CreateScenarioRequest built from the owner's forceMode, info and
 * messageType, and waits up to 120000 ms (two minutes) for one reply. It turns that reply into one
 * controller call, either fail or cancelled, except when the wait ends empty after the owner was
 * stopped. cleanup releases the scenario id and clears running, so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CreateTask extends BackgroundTask {
	
	protected Object execute() {
		
		if(CoreAsset.isRestricted()) {
			owner.log.debug(MESSAGES[3]);
			owner.controller.fail(HwChangeCallback.RESTRICTED);
			return null;
		}
		
		owner.scenarioId = owner.connection.createScenario();
		CreateScenarioRequest req = new CreateScenarioRequest(owner.scenarioId, owner.forceMode, owner.info, owner.messageType);
		owner.connection.sendToBTS(req);
		BtsMessage msg = owner.connection.receiveFromBTS(owner.scenarioId, 120000L);
		
		// An ErrorMessage either reports a cancellation, which goes to cancelled, or carries an
		// error code that is logged and passed to fail unchanged.
		if(msg instanceof ErrorMessage) {
			ErrorMessage err = (ErrorMessage) msg;
			if (err.isCancelled()) {
				owner.log.debug(MESSAGES[2]);
				owner.controller.cancelled();
			} else {
				int code = err.getErrorCode();
				owner.log.debug(MESSAGES[5] + code);
				owner.controller.fail(code);
			}
			return null;
		}
		
		if (msg instanceof FailureMessage) {
			owner.log.error(MESSAGES[1]);
			owner.controller.fail(HwChangeCallback.BTS_FAILURE);
			return null;
		}

		if (msg == null) {
			
			// interrupted is set by the owner's stop before it interrupts the scenario, so an
			// empty reply after a stop is treated as expected and no failure is reported.
			if(owner.interrupted) {
				owner.log.debug(MESSAGES[4]);
				return null;
			}
			
			owner.log.debug(MESSAGES[0]);
			owner.controller.fail(87);
			return null;
		}
		
		owner.log.error(MESSAGES[6]);
		owner.controller.fail(28);
		return null;
	}

	final HwCreateScenario owner;
	
	CreateTask(HwCreateScenario o) {
		owner = o;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#cleanup()
	 */
	@Override
	protected void cleanup() {
		
		owner.connection.deleteScenario(owner.scenarioId);
		owner.running = false;
	}
	
	private static final String[] MESSAGES = {
			decode(""),
			decode(""),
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
					key = 116;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

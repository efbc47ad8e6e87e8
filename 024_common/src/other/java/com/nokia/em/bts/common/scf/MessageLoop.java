/*
 * Drives the owner's message handling on a LoopThread, calling processNextMessage repeatedly until
 * the owner's running flag clears.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.rp.master.tool.LoopThread;

class MessageLoop extends LoopThread {

	final ConfigurationChangeReceiver owner;

	MessageLoop(ConfigurationChangeReceiver r) {
		owner = r;
	}

	@Override
	protected Object execute() throws Exception {
		// Read once before looping, so if it is nonzero, at most one pass runs.
		int interruptFlag = SCFReceiver.interruptFlag;
		while (owner.running) {
			owner.processNextMessage();
			if (interruptFlag != 0)
				break;
		}
		return true;
	}
}

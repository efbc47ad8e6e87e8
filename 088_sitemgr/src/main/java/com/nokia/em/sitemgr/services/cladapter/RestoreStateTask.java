/*
 * Timer task that logs a fixed message and asks its owner adapter to return to the current state;
 * scheduleRestore creates a new one for each run.
 */
package com.nokia.em.sitemgr.services.cladapter;

import java.util.TimerTask;

class RestoreStateTask extends TimerTask {

	final PrevalidationClAdapter owner;
	private static final String MESSAGE;

	static {
		// Reverses the XOR obfuscation of the log message.
		int[] key = { 12, 123, 116, 19, 103 };
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		MESSAGE = new String(chars).intern();
	}

	RestoreStateTask(PrevalidationClAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.logger.debug(MESSAGE);
		// Runs on the owner's timer thread, where cancelling that timer from inside the task is
		// allowed.
		owner.returnToCurrentState();
	}
}

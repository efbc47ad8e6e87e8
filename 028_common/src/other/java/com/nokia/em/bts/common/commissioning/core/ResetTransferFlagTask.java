/*
 * Timer task that onFileReadFailed schedules five seconds after a failed read. When it fires, it
 * clears the controller's transferPending flag so refreshCommissioningState may start another SCF
 * transfer, then writes a debug line.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class ResetTransferFlagTask extends TimerTask {

	final CommissioningController controller;
	/**
	 * Built once when the class loads and shared by every instance.
	 */
	private static final String logMessage;

	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		do {
			final int key;
			switch (pos % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 85;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		logMessage = new String(chars).intern();
	}

	ResetTransferFlagTask(final CommissioningController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.transferPending = false;
		controller.log.debug(logMessage);
	}
}

/*
 * Timer task for a connection watchdog: when the timer fires it logs a fixed error message through
 * the watchdog's logger, then disconnects the watchdog's connection.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.TimerTask;

class ConnectionTimeoutTask extends TimerTask {

	private static final String timeoutMessage;
	
	final ConnectionWatchdog watchdog;

	ConnectionTimeoutTask(ConnectionWatchdog watchdog) {
		this.watchdog = watchdog;
	}

	@Override
	public void run() {
		watchdog.logger.error(ConnectionTimeoutTask.timeoutMessage);
		watchdog.connection.disconnect();
	}

	static {
		char[] lC = "".toCharArray();
		// The message is built once, at class load, by XORing each character with a key that
		// repeats every five positions.
		for (int i = 0; i < lC.length; i++) {
			int r;
			switch (i % 5) {
				case 0:
					r = 94;
					break;
				case 1:
					r = 123;
					break;
				case 2:
					r = 125;
					break;
				case 3:
					r = 95;
					break;
				default:
					r = 123;
					break;
			}
			lC[i] = (char) (lC[i] ^ r);
		}
		timeoutMessage = new String(lC).intern();
	}

}

package com.nokia.em.bts.rp.master.connection;

import java.util.TimerTask;

/**
 * TimerTask that logs an error and disconnects the connection.
 */
class TimeoutTask extends TimerTask {
	final ConnectionManager owner;

	// Text is kept XOR-encoded and decoded when the class loads.
	private static final String MESSAGE = decode("");

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 114; break;
				case 1: mask = 6; break;
				case 2: mask = 107; break;
				case 3: mask = 35; break;
				default: mask = 97; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	TimeoutTask(ConnectionManager owner) {
		super();
		this.owner = owner;
	}
	
	public void run() {
		owner.logger.error(MESSAGE);
		owner.connection.disconnect();
	}
}

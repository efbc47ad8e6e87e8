/*
 * Timer task that logs a debug message built around its owner report's label and then calls the
 * owner's onTimeout. Logging happens first, so the message appears even if the timeout handling
 * fails.
 */
package com.nokia.em.bts.common.autoconnect;

import java.util.TimerTask;

class DebugTimerTask extends TimerTask {

	// Strings are stored XOR-encoded and decoded once when the class is loaded.
	private static final String[] STRINGS = decode(new String[] { "", "" });

	final AutoconfigReport owner;

	DebugTimerTask(AutoconfigReport owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Each character is XORed with a key cycling 55, 47, 125, 61, 105 by position modulo 5, and
	 * the result is interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (chars[position] ^ keyAt(position));
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int position) {
		switch (position % 5) {
			case 0:
				return 55;
			case 1:
				return 47;
			case 2:
				return 125;
			case 3:
				return 61;
			default:
				return 105;
		}
	}

	@Override
	public void run() {
		owner.log.debug(STRINGS[0] + owner.label + STRINGS[1]);
		owner.onTimeout();
	}
}

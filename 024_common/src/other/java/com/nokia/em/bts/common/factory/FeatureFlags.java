/*
 * Static, non-instantiable accessors for three boolean feature options, read from the default
 * message bundle. Each option's key is a string from STRINGS: option A uses index 0, option B
 * index 1 and option C index 2. Boolean.valueOf gives true only for the text "true", ignoring
 * case, and false for any other value or for null. Both STRINGS and the bundle are static and are
 * set up once, when the class loads.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public final class FeatureFlags {

	private static final String[] STRINGS;

	static {
		// XOR-encoded string table, decoded once at class load
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask;
				// For example, the character at position 3 is XORed with 28, and the one at
				// position 5 wraps back to 27.
				switch (pos % 5) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 28;
					break;
				default:
					mask = 30;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			STRINGS[n] = new String(chars).intern();
		}
	}

	/**
     * Poseidon framework related resource handling for i18n.
     */
    private static final MessageBundle messages = MessageBundleFactory.getInstance()
                    .getDefaultBundle();
	
	private FeatureFlags() {
		
	}

	/**
	 * Reads the bundle on every call, so a changed bundle value is picked up without caching.
	 */
	public static boolean isOptionC() {
		return Boolean.valueOf(messages.getString(STRINGS[2]));
	}
	
	public static boolean isOptionB() {
		return Boolean.valueOf(messages.getString(STRINGS[1]));
	}
	
	public static boolean isOptionA() {
		return Boolean.valueOf(messages.getString(STRINGS[0]));
	}
}

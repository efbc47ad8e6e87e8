/*
 * Reads three boolean options from the application's base message bundle, using resource keys that
 * the static initializer builds by decoding stored constants. The key table and the bundle are
 * created once, when the class loads. Each accessor then reads the bundle again on every call, so
 * its result follows whatever value the bundle holds at that time.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Feature flags read from the message resources.
 * 
 */
public final class FeatureFlags {

	private static final ResourceBundle messages;
	private static final String[] strings;

	static {
		// The key table is filled before the bundle is fetched, and each accessor picks one slot
		// of it by a fixed index.
		strings = new String[] { decode(""), decode(""), decode("") };
		messages = I18n.getI18n().getBaseBundle();
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// The mask cycles every five characters, so index 7 gives 7 % 5 = 2 and is XORed with
			// 24.
			switch (index % 5) {
			case 0:
				mask = 68;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 76;
				break;
			default:
				mask = 79;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

  private FeatureFlags() {}

  public static boolean isOptionOne() {
	// Boolean.valueOf yields true only for the text "true" in any letter case, so a null or any
	// other value reads as false.
	return Boolean.valueOf(messages.getString(strings[2]));
  }

  public static boolean isOptionTwo() {
	return Boolean.valueOf(messages.getString(strings[1]));
  }

  public static boolean isOptionThree() {
	return Boolean.valueOf(messages.getString(strings[0]));
  }

}

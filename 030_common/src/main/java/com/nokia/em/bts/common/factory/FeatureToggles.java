/*
 * Exposes three boolean switches whose values come from the runtime's base i18n bundle. When the
 * class loads, a static initializer builds the three lookup keys and fetches the bundle. After
 * that, each accessor looks up its own key and parses the result. The class cannot be
 * instantiated, and each accessor queries the bundle again on every call.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public final class FeatureToggles {
	private static final ResourceBundle BUNDLE;
	private static final String[] KEYS;

	// Decodes the obfuscated property keys
	static {
		// Three passes fill slots 0, 1 and 2 in that order. The initial step -1 takes the default
		// branch and fills slot 0, step 0 then fills slot 1, and step 1 fills slot 2.
		String[] result = new String[3];
		String[] target = result;
		int slot = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] current = buffer;
					int index = pos;
					while (true) {
						char c = current[index];
						int key;
						// The key cycles with period five by character position, so positions 0
						// and 5 use the same key and position 7 uses the third one.
						switch (pos % 5) {
						case 0:
							key = 88;
							break;
						case 1:
							key = 81;
							break;
						case 2:
							key = 121;
							break;
						case 3:
							key = 112;
							break;
						default:
							key = 42;
							break;
						}
						current[index] = (char) (c ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						current = buffer;
						index = end;
					}
					mode = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String decoded = new String(buffer).intern();
					int index = end;
					switch (step) {
					case 0:
						target[slot] = decoded;
						target = result;
						slot = 2;
						encoded = "";
						next = 1;
						continue decode;
					case 1:
						target[slot] = decoded;
						KEYS = result;
						// KEYS and BUNDLE are assigned only in the final step, so each static
						// final field is set exactly once, as Java's definite-assignment rules
						// require.
						BUNDLE = I18n.getI18n().getBaseBundle();
						break decode;
					default:
						target[slot] = decoded;
						target = result;
						slot = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				mode = 0;
			}
		}
	}

	private FeatureToggles() {
	}

	public static boolean isRuntimeMode() {
		// Boolean.valueOf returns true only for the text true in any letter case; any other value,
		// including null, gives false.
		return Boolean.valueOf(BUNDLE.getString(KEYS[0])).booleanValue();
	}

	public static boolean isTestMode() {
		return Boolean.valueOf(BUNDLE.getString(KEYS[1])).booleanValue();
	}

	public static boolean isDemoMode() {
		return Boolean.valueOf(BUNDLE.getString(KEYS[2])).booleanValue();
	}
}

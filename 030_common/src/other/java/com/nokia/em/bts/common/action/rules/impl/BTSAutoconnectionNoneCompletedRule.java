/*
 * Autoconnection state rule that disables its action when the reported state equals one fixed text
 * and enables it for any other value.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule {

	/**
	 * Fixed state text built by the static block and compared case-sensitively in applyValue.
	 */
	private static final String expected;

	// Decodes the autoconnection state value compared against
	static {
		// Single-string form of the position-keyed XOR routine; the five keys cycle with position
		// mod 5.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int mode;
		if (length <= 1) {
			mode = 0;
		} else {
			mode = 1;
		}
		while (true) {
			if (mode == 0) {
				char[] work = buffer;
				int at = pos;
				while (true) {
					char ch = work[at];
					int key;
					switch (pos % 5) {
						case 0:
							key = 14;
							break;
						case 1:
							key = 11;
							break;
						case 2:
							key = 3;
							break;
						case 3:
							key = 12;
							break;
						default:
							key = 89;
							break;
					}
					work[at] = (char) (ch ^ key);
					pos++;
					if ((limit = limit) != 0) {
						break;
					}
					work = buffer;
					at = limit;
				}
				mode = 1;
				continue;
			}
			if ((limit = limit) <= pos) {
				String decoded = new String(buffer).intern();
				int last = limit;
				expected = decoded;
				break;
			}
			mode = 0;
		}
	}

	@Override
	protected void applyValue(String value) {
		// equals accepts a null value, which counts as different and so enables the action.
		setEnabled(!expected.equals(value));
	}
}

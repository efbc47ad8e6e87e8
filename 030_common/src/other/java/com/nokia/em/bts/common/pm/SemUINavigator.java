/*
 * When the current navigation item of the SemUI service has one stored name, logs a debug message
 * and switches to a second stored item; otherwise it does nothing.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import org.apache.log4j.Logger;

public class SemUINavigator {

	protected Logger log = Logger.getLogger(getClass());
	private static final String[] TEXTS;

	static {
		String[] texts = new String[3];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		TEXTS = texts;
	}

	public void ensureNavigationItem() {
		SemUI semUI = (SemUI)PoseidonRuntime.getInstance().getService(SemUI.class);
		
		if(TEXTS[0].equals(semUI.getCurrentNavigationItemName())){
			log.debug(TEXTS[2]);
			semUI.invokeNavigationItem(TEXTS[1]);
		}
	}

	/* Reverses the XOR applied to the string constants */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 114;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

/*
 * Static helpers that compare module names and values against a private string table decoded once
 * at class load, and check whether an alarm belongs to the current session.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.poseidon.frameworks.alarm.PAlarm;

public final class ModuleUtils {

	public static int count = 0;
	
	public static String stripMarkers(String name) {
		// Removes every occurrence of strings[4] first, then of strings[3]; a null name throws
		// NullPointerException.
		return name.replace(ModuleUtils.strings[4], "").replace(ModuleUtils.strings[3], "");
	}

	public static boolean matchesEmpty(String name, String value) {
		return ModuleUtils.strings[0].equals(name) && "".equals(value);
	}

	public static boolean matchesPair(String name, String value) {
		return ModuleUtils.strings[1].equals(name) && ModuleUtils.strings[2].equals(value);
	}

	public static boolean isOwnAlarm(PAlarm alarm) {
		if (alarm != null && alarm.getOrigin() != null) {
			// False for a null alarm or null origin; otherwise true only when the current session
			// id equals the alarm's session id.
			return SessionInfo.getSessionId().equals(alarm.getSessionId());
		}
		return false;
	}


	private ModuleUtils() {
	}
	
	private static final String[] strings;

	// Decodes the XOR-obfuscated string table
	static {

		// Same per-character XOR with a repeating five-entry key; the matchers above use entries 0
		// to 4.
		String strs[] = { "", "", "", "", "" };
		int key[] = { 56, 80, 85, 80, 82 };
		String decoded[] = new String[strs.length];
		for (int part = 0; part < strs.length; part++) {
			char[] chars = strs[part].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % 5];
			}
			decoded[part] = (new String(chars)).intern();
		}
		strings = decoded;
	}

	static final int codes[] = {
			0x85, 0x86
	};
}

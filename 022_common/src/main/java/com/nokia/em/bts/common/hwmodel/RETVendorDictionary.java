/*
 * Constant pattern and band-table triples for the three supported vendors; each pattern's single
 * capture group selects the letters that RETVendor looks up in the matching table.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.HashMap;
import java.util.Map;

public final class RETVendorDictionary {
	// prevent instantialization of final class
	private RETVendorDictionary() {

	}

	public static final String HW_NAME = "HW";
	/**
	 * Band letters are the trailing 1-6 letters; for "MABCDEF1234rb" the group is "rb". Only
	 * lowercase keys exist, so uppercase letters map to nothing.
	 */
	public static final String HW_REGEX = "^M\\w{6}\\d{4,9}([A-Za-z]{1,6})$";
	public static final Map<Character, String> HW_CODE_MAP = new HashMap<Character, String>() {
		{
			put('r', "700 to 1000 MHz");
			put('g', "1001 to 1700 MHz");
			put('b', "1701 to 2300 MHz");
			put('y', "2301 to 4000 MHz");
		}
	};

	public static final String TY_NAME = "TY";
	public static final String TY_REGEX = "^\\w{3}([A-Za-z]{1,3}).+$";
	public static final Map<Character, String> TY_CODE_MAP = new HashMap<Character, String>() {
		{
			put('F', "band F");
			put('A', "band A");
			put('D', "band D");
		}
	};

	public static final String MT_NAME = "MT";
	public static final String MT_REGEX = "^RET([A-Za-z]{1,2}).+$";
	public static final Map<Character, String> MT_CODE_MAP = new HashMap<Character, String>() {
		{
			put('F', "band F");
			put('A', "band A");
			put('D', "band D");
		}
	};
}

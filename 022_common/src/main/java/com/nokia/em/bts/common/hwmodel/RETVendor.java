/*
 * Holds one vendor's serial-number pattern and letter-to-band table and turns a serial number into
 * a comma-separated band list: getBandCode extracts the first capture group, then
 * generateBandString translates each letter of it.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RETVendor {
	private String myVendorName;
	private String myRegexString;
	private Map<Character, String> myCodeMap;

	public RETVendor(String vendorName, String RegexString, Map codeMap) {
		myVendorName = vendorName;
		myRegexString = RegexString;
		myCodeMap = codeMap;
	}

	public String parseBand(String serialNumber) {
		String bandCode = getBandCode(serialNumber);
		return generateBandString(bandCode);
	}

	/**
	 * Returns capture group 1 of the first match, or null when the serial number does not fit the
	 * pattern.
	 */
	protected String getBandCode(String serialNumber) {

		Pattern pattern = Pattern.compile(myRegexString);
		Matcher matcher = pattern.matcher(serialNumber);

		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return null;
		}
	}

	/**
	 * Letters absent from the table are skipped and repeats are kept; with the HW table, code
	 * "rXb" gives "700 to 1000 MHz, 1701 to 2300 MHz", and no known letter gives an empty string.
	 */
	protected String generateBandString(String bandCode) {
		if (bandCode == null) {
			return null;
		}
		StringBuilder bandsb = new StringBuilder();
		char[] bandCodes = bandCode.toCharArray();
		for (int i = 0; i < bandCodes.length; i++) {
			if (myCodeMap.containsKey(bandCodes[i])) {
				if (!bandsb.toString().isEmpty()) {
					bandsb.append(", ");
				}
				bandsb.append(myCodeMap.get(bandCodes[i]));
			}
		}

		return bandsb.toString();
	}

	public String getVendorName() {
		return myVendorName;
	}

}

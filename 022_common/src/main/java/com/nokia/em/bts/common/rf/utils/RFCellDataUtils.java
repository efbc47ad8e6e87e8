/*
 * Converts RF cell text to numbers and back, and builds display labels from band and frequency
 * values. The parse methods strip a "MHz" or "dBm" suffix and convert the rest, while the format
 * methods append "MHz" or fill a localized band template. The int overloads treat -1 as "no value"
 * and the String overloads treat an empty string the same way.
 */
package com.nokia.em.bts.common.rf.utils;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;

public final class RFCellDataUtils
{
	private static final String MHZ = "MHz";
	private static final String DBM = "dBm";
	private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFCellDataUtils.class);
	
	private RFCellDataUtils(){
		
	}
	/**
	 * Returns -1 when there is no "MHz". Example: "B1/2100MHz" keeps "B1/2100" before the unit,
	 * then the part after the slash, giving 2100.
	 */
	public static int parseFrequenceBand(String utraBand)
	{
		if (utraBand.contains(MHZ)) {
			int end = utraBand.indexOf(MHZ);
			String stripped = utraBand.substring(0, end);
			end = utraBand.indexOf("/");
			if (end >= 0) {
				stripped = stripped.substring(end + 1, stripped.length());
			}
			return Integer.parseInt(stripped);
		}
		return -1;
	}

	public static double parseBandwidth(String bandwidthString)
	{
		double bandwidth;
		int index = bandwidthString.indexOf(MHZ);
		if (index != -1) {
			bandwidth = Double.parseDouble(bandwidthString.substring(0, index));
		} else {
			bandwidth = Double.parseDouble(bandwidthString);
		}
		return bandwidth;
	}

	public static double parseFrequency(String frequency)
	{
		// Divides by ten, so "21400" gives 2140.0; null gives -1.
		return frequency != null ? Double.parseDouble(frequency) / 10 : -1;
	}

	public static double parsePower(String carrierPower)
	{
		// Example: "43dBm" gives 43.0; input without "dBm" makes substring throw.
		return Double.valueOf(carrierPower.substring(0, carrierPower.indexOf(DBM)));
	}

	public static String getUtraFreqBandAsString(String eutraBand)
	{
		if (eutraBand.isEmpty()) {
			return "";
		} else {
			return getUtraFreqBand(eutraBand);
		}
	}

	public static String getUtraFreqBandAsString(int utraFreqBand)
	{
		if (utraFreqBand == -1) {
			return "";
		} else {
			return getUtraFreqBand(String.valueOf(utraFreqBand));
		}
	}
	
	public static String getFrequenceAsString(int frequencyBand)
	{
		if (frequencyBand == -1) {
			return "";
		} else {
			return frequencyBand + MHZ;
		}
	}
	public static String getFrequenceAsString(String frequencyBand)
	{
		if (frequencyBand.isEmpty()) {
			return "";
		} else {
			return frequencyBand + MHZ;
		}
	}

	private static String getUtraFreqBand(String eutraBand)
	{
		return MessageFormat.format(myRB.getString("RFPIMDesensitizationTest_EutraBand_text"), eutraBand);
	}

	public static String getFrequencyBandAsString(String eutraBand, String freq)
	{
		// trim drops the joining space when either part is empty, so "2100" with an empty band
		// gives just "2100MHz".
		return (getFrequenceAsString(freq) + " " + getUtraFreqBandAsString(eutraBand)).trim();
	}
	
	public static String getFrequencyBandAsString(int eutraBand, int freq)
	{
		return (getFrequenceAsString(freq) + " " + getUtraFreqBandAsString(eutraBand)).trim();
	}

	/**
	 * Takes the text between the brackets and parses its second space-separated word, e.g.
	 * "2100MHz (Band 1)" gives 1.
	 */
	public static int getUtraFreqBandAsInt(String freqBand)
	{
		String utraBandString = freqBand.substring(freqBand.indexOf("(") + 1, freqBand.indexOf(")"));
		return Integer.parseInt(utraBandString.split(" ")[1]);
	}
}

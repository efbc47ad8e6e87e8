package com.nokia.em.poseidon.util;

import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * Utility class for environment specific checks.
 */
public final class EnvUtils {
	private static String baseDirectory;
	public static final double EPSILON = 1E-5;

	private static final String[] settingKeys;

	
	/**
	 * Private constructor, the class is not instantiated
	 */
	private EnvUtils() {
	}
	
	/**
	 * Test for approximate equality of real numbers using an epsilon constant
	 * @param d1 the first number
	 * @param d2 the second number
	 * @return true if the two numbers are equal within a small margin of error
	 */
	public static boolean approxEquals(final double d1, final double d2) {
		return approxEqualsWithin(d1, d2, EPSILON);
	}
	
	/**
	 * Test for approximate equality of real numbers
	 * @param d1 the first number
	 * @param d2 the second number
	 * @param epsilon the margin of error to use
	 * @return true if the two numbers are equal within a small margin of error
	 */
	public static boolean approxEqualsWithin(final double d1, final double d2, final double epsilon) {
		return Math.abs(d1 - d2) < epsilon;
	}
	
	/**
	 * Tests a string for null and empty
	 * @param str the string to be tested
	 * @return true if the string is empty or null, false otherwise
	 */
	public static boolean isEmpty(final String str) {
		return ((str == null) || (str.length() == 0));
	}

	/**
	 * Compare strings for equality, two null values being equal
	 * @param str1 first string in comparison
	 * @param str2 second string in comparison
	 * @return <code>true</code> if strings are equal, <code>false</code> otherwise
	 */
	public static boolean equalsNullSafe(final String str1, final String str2) {
		return (str1 == null) ? (str2 == null) : str1.equals(str2);
	}
	
	/**
	 * true indicates we are in headless mode; else false
	 * @return boolean
	 */
	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}
	
	/**
	 * Reports whether a system property value starts with a configured prefix.
	 * @return true if the property value starts with the prefix.
	 */
	public static boolean hasPropertyPrefix() {
		return System.getProperty(settingKeys[0]).startsWith(settingKeys[1]);
	}
	
	/**
	 * Sets the base directory name
	 * @param baseDirectory Directory name
	 */
	public static void setBaseDirectory(final String baseDirectory) {
		EnvUtils.baseDirectory = baseDirectory;
	}
	
	/**
	 * Returns the base directory path under the directory named by a system property
	 * @return base directory path
	 */
	public static String getConfigPath() {
		return System.getProperty(settingKeys[2]) + File.separator + baseDirectory;
	}

	/**
	 * Decodes an obfuscated constant by XOR-ing each character with a rotating key.
	 * @param encoded the encoded text
	 * @return the decoded, interned text
	 */
	private static String decodeString(final String encoded) {
		char[] valueArray = encoded.toCharArray();
		for (int i = 0; i < valueArray.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 7;
					break;
			}
			valueArray[i] = (char) (valueArray[i] ^ key);
		}
		return new String(valueArray).intern();
	}

	static {
		String[] unwindedObject = new String[3];
		int index = 0;
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		unwindedObject[index++] = decodeString("");
		settingKeys = unwindedObject;
		baseDirectory = decodeString("");
	}

}

package com.nokia.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Class that provides helper methods for obtaining the UI colors.
 */
public class UiColors {
	
	private static final String errorMessageFormat;

	static {
		// decodes the obfuscated message format
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] ^= new int[]{63, 70, 92, 101, 114}[index % 5];
		}
		errorMessageFormat = new String(chars).intern();
	}
	
	
	/**
	 * Choose a color by name from the components current color scheme, if not found
	 * return the color named by the second parameter instead.
	 * (Similar to
	 * {@link javax.swing.UIManager#getColor(Object)} but falls back to a
	 * second color name.)
	 *
	 * @param colorName - a string containing the name of the color in the current UI
	 * @param defaultColorName - a string containing the name of the color in the
	 *            current UI to use if no color matched the first parameter.
	 * @throws IllegalArgumentException if the defaultColorName parameter does not
	 *             resolve to a color.
	 * @return The Color for the given key in the current color scheme, or the
	 *         color for <code>defaultColorName</code> if there was no color for the given
	 *         key.
	 */
	public static Color getColorWithFallback(String colorName,
	    String defaultColorName) {
		Color color = UIManager.getColor(colorName);

		if (color == null) {
			color = UIManager.getColor(defaultColorName);

			if (color == null) {
				throw new IllegalArgumentException(String.format(errorMessageFormat,
				    defaultColorName));
			}
		}

		return color;
	}
}

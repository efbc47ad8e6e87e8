package com.jalsalor.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A set of convenience methods to access UI colors 
 * with a safety net for properties that may not be defined.
 */
public class UiColors {

	private static final String missingColorFormat = decode("");

	/**
	 * Reverses the XOR masking of an embedded string
	 * @param masked masked characters
	 * @return the unmasked string
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Attempts to load the named color, but if the demanded color is missing, 
	 * attempts to load another color, allowing you to substitute an alternative if 
	 * the first is missing.
	 * <br> If both the named colors are missing, {@link IllegalArgumentException} is thrown
	 * @param preferredProperty desired color property
	 * @param fallbackProperty fallback color property
	 * @return the preferred color, or the fallback color if not present, or 
	 * {@link IllegalArgumentException} if neither property is present
	 */
	public static Color getColor(String preferredProperty, String fallbackProperty) {
		Color preferredColor = UIManager.getColor(preferredProperty);
		if(preferredColor == null) {
		    Color tertiaryColor = UIManager.getColor(fallbackProperty);
		    if(tertiaryColor == null) {
				throw new IllegalArgumentException(String.format(missingColorFormat, fallbackProperty));
		    }
			return tertiaryColor;
		}
		return preferredColor;
	}
}

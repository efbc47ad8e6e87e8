/*
 * Reads Swing look-and-feel colors from UIManager. It tries a primary key, then a fallback key,
 * and throws IllegalArgumentException if neither key yields a color.
 */
package com.nokia.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

public class UiColors {
  /**
   * Format string for the exception message, filled with the fallback key.
   */
  private static final String errorFormat = decode("");
  
  // XOR with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 78;
          break;
        case 1:
          key = 90;
          break;
        case 2:
          key = 41;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 26;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * The fallback is looked up only when the primary gives null. With key missing and fallbackKey
   * defined, the fallback color is returned. The error message names only fallbackKey.
   */
  public static Color getColorOrFallback(String key, String fallbackKey) {
    Color color = UIManager.getColor(key);
    if (color == null) {
      color = UIManager.getColor(fallbackKey);
      if (color == null) {
        throw new IllegalArgumentException(String.format(errorFormat, new Object[] { fallbackKey }));
      }
    } 
    return color;
  }
}

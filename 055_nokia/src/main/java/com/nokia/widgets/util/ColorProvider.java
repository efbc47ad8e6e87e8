/*
 * Looks up a Look-and-Feel color from UIManager by the wanted key, falls back to a second key when
 * that yields null, and throws IllegalArgumentException naming the fallback key when both are
 * missing.
 */
package com.nokia.widgets.util;

import java.awt.Color;

import javax.swing.UIManager;

public class ColorProvider {

    public static Color getColor(String wantedPropertyName, String defaultPropertyName) {
        Color result = UIManager.getColor(wantedPropertyName);
        if (result == null) {
            result = UIManager.getColor(defaultPropertyName);
            if (result == null) {
                throw new IllegalArgumentException(String.format("No such L&F property '%s'", defaultPropertyName));
            }
            return result;
        }
        return result;
    }


}

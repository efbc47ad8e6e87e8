package com.nokia.widgets.util;

import javax.swing.Icon;

/**
 * Loads the widgets' icons and texts from the widget bundles ({@link WidgetResources}).
 */
public final class IconLoader {

    private IconLoader() {
    }

    /** The icon for the key, or null when the icon bundle holds none. */
    public static Icon loadIcon(String key) {
        return WidgetResources.getImageIcon(key);
    }

    /**
     * The same lookup as loadIcon.
     */
    public static Icon getIcon(String key) {
        return WidgetResources.getImageIcon(key);
    }

    /** The text for the key, or the key itself. */
    public static String getString(String key) {
        return WidgetResources.getString(key);
    }

    /** The mnemonic (first letter, upper case) of the text for the key. */
    public static int getMnemonic(String key) {
        return WidgetResources.getMnemonic(key);
    }
}

package com.nokia.widgets.util;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Looks up the widgets' texts and icons in the widget bundles ({@link WidgetResources}).
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /** The text for the key, or the key itself when no bundle holds it. */
    public static String getString(String key) {
        return WidgetResources.getString(key);
    }

    /** The icon for the key, or null when the icon bundle holds none. */
    public static Icon getIcon(String key) {
        return WidgetResources.getImageIcon(key);
    }

    /**
     * The value for a look and feel default: the icon when the icon bundle holds the key, else
     * the UIManager value, else the text.
     */
    public static Object lookup(String key) {
        // The icon is tried first, so an icon bundle entry hides a UIManager default with the same
        // key.
        Object value = WidgetResources.getImageIcon(key);
        if (value == null) {
            value = UIManager.get(key);
        }
        // The text fallback gives the key when no bundle holds it, so the result is not null.
        return value != null ? value : WidgetResources.getString(key);
    }
}

package com.nokia.widgets.util;

/**
 * Localized texts of the widgets ({@link WidgetResources}); a missing key gives the key.
 */
public final class LocalizedText {

    private LocalizedText() {
    }

    /**
     * Same lookup as getText, Messages and ResourceUtil; an unknown key comes back unchanged.
     */
    public static String getString(String key) {
        return WidgetResources.getString(key);
    }

    /**
     * Identical to getString.
     */
    public static String getText(String key) {
        return WidgetResources.getString(key);
    }
}

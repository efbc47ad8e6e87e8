package com.nokia.widgets.util;

import java.util.Properties;

import javax.swing.Icon;

/**
 * The widgets' texts: the built-in bundle of {@link WidgetResources}, which properties applied
 * here override.
 */
public final class Messages {

    private Messages() {
    }

    public static String getString(String key) {
        return WidgetResources.getString(key);
    }

    public static String get(String key) {
        return WidgetResources.getString(key);
    }

    /**
     * Comes from the icon bundle, as ResourceUtil.getIcon does.
     */
    public static Icon getIcon(String key) {
        return WidgetResources.getImageIcon(key);
    }

    /** Texts of these properties take the place of the built-in ones with the same key. */
    public static void applyProperties(Properties properties) {
        // The bundle is set on WidgetResources. LocalizedText and ResourceUtil read it too, so
        // they also see the override.
        WidgetResources.setAdditionalLanguageBundle(properties);
    }

    public static void setProperties(Properties properties) {
        // Same as applyProperties.
        applyProperties(properties);
    }
}

package com.jalsalor.widgets.util;

import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.ImageIcon;

import com.nokia.widgets.util.WidgetResources;

/**
 * Strings, mnemonics and icons of the widgets, looked up by key in the widget resource bundles.
 * A key without a value yields the key itself (icons: null).
 */
public class Messages extends WidgetResources {

    protected Messages() {
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String getText(String key) {
        return getString(key);
    }

    public static String getMessage(String key) {
        return getString(key);
    }

    public static String getMessage(String key, Object[] args) {
        // The looked-up text is used as a MessageFormat pattern: {0}, {1} take the args and single
        // quotes escape, so a literal quote must be written twice in the bundle. The key returned
        // for a missing value is formatted the same way.
        return formatMessage(getString(key), args);
    }

    public static String formatMessage(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    public static int mnemonic(String key) {
        return getMnemonic(key);
    }

    public static ImageIcon getIcon(String key) {
        return getImageIcon(key);
    }

    public static ImageIcon lookup(String key) {
        return getImageIcon(key);
    }

    /**
     * Replaces the strings of the built-in bundle by those the given properties hold.
     */
    public static void setProperties(Properties properties) {
        setAdditionalLanguageBundle(properties);
    }
}

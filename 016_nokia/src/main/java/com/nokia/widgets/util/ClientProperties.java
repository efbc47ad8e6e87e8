package com.nokia.widgets.util;

import javax.swing.JComponent;

/**
 * The names the look and feel and the tables use for reading client properties; each reads them
 * the way {@link ClientPropertyUtil} does (a missing or wrongly typed Boolean is false, a missing
 * Integer is ClientProperties.UNKNOWN_VALUE).
 */
public class ClientProperties extends ClientPropertyUtil {

    /** True when the property is Boolean.TRUE. */
    public static boolean getBoolean(JComponent c, String key) {
        // Only Boolean.TRUE counts; a String "true" reads as false.
        return booleanValue(c, key);
    }

    /** The Boolean property, or the default when it is not set. */
    public static boolean getBoolean(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }

    /**
     * This and the readers below are aliases of booleanValue or integerValue and behave the same.
     */
    public static boolean getBooleanProperty(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }

    public static boolean getFlag(JComponent c, String key) {
        return booleanValue(c, key);
    }

    public static boolean getFlagOrDefault(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }

    public static boolean hasFlag(JComponent c, String key) {
        // Despite the name this tests for Boolean.TRUE, not for presence; containsKey tests
        // presence.
        return booleanValue(c, key);
    }

    public static boolean isTrue(JComponent c, String key) {
        return booleanValue(c, key);
    }

    public static boolean isPropertyTrue(JComponent c, String key) {
        return booleanValue(c, key);
    }

    public static boolean isSet(JComponent c, String key) {
        // This is a Boolean test as well: a key holding Boolean.FALSE counts as not set.
        return booleanValue(c, key);
    }

    public static boolean isEnabled(JComponent c, String key) {
        // This reads a client property, not Component.isEnabled.
        return booleanValue(c, key);
    }

    public static boolean isEnabledOrDefault(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }

    public static int getInt(JComponent c, String key) {
        return intValue(c, key);
    }

    public static Integer getInteger(JComponent c, String key) {
        return integerValue(c, key);
    }

    public static Integer getProperty(JComponent c, String key) {
        return integerValue(c, key);
    }

    public static Integer get(JComponent c, String key) {
        return integerValue(c, key);
    }

    public static Integer getInteger(JComponent c, String key, Integer defaultValue) {
        return integerValue(c, key, defaultValue);
    }

    public static int getInt(JComponent c, String key, Integer defaultValue) {
        // A null default with an unset property yields null here.
        Integer value = integerValue(c, key, defaultValue);
        // That case is mapped to 0.
        return value == null ? 0 : value.intValue();
    }

    public static boolean getBooleanProperty(JComponent c, String key) {
        return booleanValue(c, key);
    }

    public static boolean getFlag(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }

    public static boolean isTrue(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }

    /** True when the component holds a value for the key. */
    public static boolean contains(JComponent c, Object key) {
        // This takes an Object key, so it also covers non-String keys. Any non-null value counts,
        // even Boolean.FALSE.
        return c.getClientProperty(key) != null;
    }

    public static boolean containsKey(JComponent c, String key) {
        return c.getClientProperty(key) != null;
    }

    public static boolean hasPropertyValue(JComponent c, String key) {
        return c.getClientProperty(key) != null;
    }

    public static boolean getClientFlag(JComponent c, String key, boolean defaultValue) {
        return booleanValue(c, key, defaultValue);
    }
}

package com.jalsalor.widgets.util;

import java.awt.Component;

import javax.swing.JComponent;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ClientPropertyUtil;

/**
 * Reads and sets the boolean and integer client properties of the widgets
 * ({@link ClientPropertyUtil} with the forms the widgets call).
 */
public class PropertyUtil extends ClientPropertyUtil {

    /**
     * Protected so the class stays extendable; all members are static.
     */
    protected PropertyUtil() {
    }

    /** True if the property holds Boolean.TRUE; a missing or other value gives the default. */
    public static boolean getBoolean(JComponent comp, Object key, boolean defaultValue) {
        // Any Boolean is taken as stored: Boolean.FALSE gives false even with a default of true.
        // Only a missing or non-Boolean value falls back to the default.
        Object value = comp.getClientProperty(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public static boolean getBoolean(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean getBooleanProperty(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean getBooleanProperty(JComponent comp, Object key, boolean defaultValue) {
        return getBoolean(comp, key, defaultValue);
    }

    public static boolean isSet(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean isSet(JComponent comp, Object key, boolean defaultValue) {
        return getBoolean(comp, key, defaultValue);
    }

    public static boolean isTrue(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean isFlagSet(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean isPropertySet(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean isClientPropertyTrue(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean isClientPropertySet(JComponent comp, Object key, boolean defaultValue) {
        return getBoolean(comp, key, defaultValue);
    }

    public static boolean hasClientProperty(JComponent comp, Object key) {
        return hasProperty(comp, key);
    }

    public static boolean hasMarker(JComponent comp, Object key) {
        return hasProperty(comp, key);
    }

    /**
     * Every boolean reader here sees Boolean.TRUE as set; putting null under the key removes it
     * again.
     */
    public static void setFlag(JComponent comp, Object key) {
        comp.putClientProperty(key, Boolean.TRUE);
    }

    /** The Integer the property holds; a missing or other value gives ClientProperties.UNKNOWN_VALUE. */
    public static Integer getInteger(JComponent comp, String key) {
        return integerValue(comp, key);
    }

    public static Integer getIntegerProperty(JComponent comp, String key) {
        return integerValue(comp, key);
    }

    public static Integer getPanelType(JComponent comp, String key) {
        return integerValue(comp, key);
    }

    public static int getInt(JComponent comp, String key) {
        return intValue(comp, key);
    }

    public static int getIntProperty(JComponent comp, String key) {
        return intValue(comp, key);
    }

    public static boolean getBooleanPropertyOrDefault(JComponent comp, Object key, boolean defaultValue) {
        return getBoolean(comp, key, defaultValue);
    }

    public static boolean isClientPropertySet(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean isPropertySet(JComponent comp, Object key, boolean defaultValue) {
        return getBoolean(comp, key, defaultValue);
    }

    public static boolean isPropertyEnabled(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean hasClientFlag(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static boolean hasFlag(JComponent comp, Object key) {
        return getBoolean(comp, key, false);
    }

    public static int getInt(JComponent comp, String key, Integer defaultValue) {
        return integerValue(comp, key, defaultValue).intValue();
    }

    public static Integer getIntegerProperty(JComponent comp, String key, int defaultValue) {
        return integerValue(comp, key, Integer.valueOf(defaultValue));
    }

    /** Puts the look and feel's default for the key into the component, unless it has a value. */
    public static void initClientProperty(JComponent comp, Object key) {
        installProperty(comp, key);
    }

    /** True for components shown in the alternate visual variant. */
    public static boolean isAlternateMode(Component comp) {
        // Only Boolean.TRUE counts; components that are not JComponents give false.
        return comp instanceof JComponent
                && Boolean.TRUE.equals(((JComponent) comp).getClientProperty(ClientProperties.ALTERNATE));
    }

    /** Moves the focus to the component; false if it cannot take it. */
    public static boolean requestFocus(Component comp) {
        // Short-circuits, so null and non-focusable components are never asked. True means only
        // that the request is likely to succeed; the focus moves later on the event thread.
        return comp != null && comp.isFocusable() && comp.requestFocusInWindow();
    }

    /**
     * Same lookup as Messages, so a key without a value yields the key itself.
     */
    public static String getLocalizedString(String key) {
        return Messages.getString(key);
    }

    public static boolean getFlag(JComponent comp, Object key) {
        return getBoolean(comp, key);
    }

    public static boolean getFlag(JComponent comp, Object key, boolean defaultValue) {
        return getBoolean(comp, key, defaultValue);
    }

    public static Integer getProperty(JComponent comp, String key) {
        return getIntegerProperty(comp, key);
    }
}

package com.nokia.widgets.util;

import com.nokia.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Responsible of offering various tools for client properties that OrangeTouch specific features use to convey
 * their state.
 *
 */
public class ClientPropertyUtil {

    /**
     * Return the boolean value of a client property in a style similar to UIManager.getBoolean<br/>
     * An errors causes the result to be evaluated as false.
     *
     * @param anyComponent the component to examine against client property
     * @param propertyName the property to search for
     * @return The boolean value of the client property. If the client property is not found, the result will
     *         be false
     */
    public static boolean booleanValue(JComponent anyComponent, String propertyName) {
        boolean res = false;
        try {
            // A non-Boolean value makes the cast throw, which the catch turns into false; a null
            // component is handled the same way.
            Boolean property = (Boolean) anyComponent.getClientProperty(propertyName);
            // Null means the property is unset and counts as false rather than unboxing to a
            // NullPointerException.
            res = (property != null) && property;
        } catch (Throwable ex) {
            // do nothing
        }
        return res;
    }


    /**
     * Return the boolean value of a client property in a style similar to UIManager.getBoolean<br/>
     * An errors causes the result to be evaluated as the default value.
     *
     * @param anyComponent the component to examine against client property
     * @param propertyName the property to search for
     * @param defaultValue the value to return if the propertyName is not found
     * @return The boolean value of the client property. If the client property is not found, the defaultValue is
     *         returned.
     */
    public static boolean booleanValue(JComponent anyComponent, String propertyName, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            // A value of another type throws ClassCastException here, so the default is returned
            // instead.
            Boolean property = (Boolean) anyComponent.getClientProperty(propertyName);
            if (property == null) {
                return result;
            } else {
                // The null test is always true at this point; the result is just the stored
                // Boolean unboxed.
                result = (property != null) && property;
            }
        } catch (Throwable ex) {
            // do nothing
        }
        return result;
    }


    /**
     * Only presence is tested: a property explicitly set to Boolean.FALSE or 0 still counts as
     * present.
     */
    public static boolean hasProperty(JComponent comp, Object propertyKey) {
        if (comp.getClientProperty(propertyKey) != null) {
            return true;
        }
        return false;
    }


    /**
     * Copies the look-and-feel default for the same key only when the component has none, so a
     * value set per component is never overwritten. If UIManager has no entry, null is put, which
     * leaves the property absent.
     */
    public static void installProperty(JComponent comp, Object propertyKey) {
        if (!hasProperty(comp, propertyKey)) {
            comp.putClientProperty(propertyKey, UIManager.get(propertyKey));
        }
    }


    /**
     * Return the integer value of a client property in a style similar to UIManager.getInt.<br/>
     * An errors causes the result to be evaluated as ClientProperties.UNKNOWN_VALUE.
     *
     * @param anyComponent the component to examine against client property
     * @param propertyName the property to search for
     * @return The int value of the client property. If the client property is not found, the result will be
     *         ClientProperties.UNKNOWN_VALUE
     */
    public static int intValue(JComponent anyComponent, String propertyName) {
        // Unboxing throws NullPointerException if ClientProperties.UNKNOWN_VALUE is null;
        // otherwise the lookup never returns null.
        return integerValue(anyComponent, propertyName).intValue();
    }


    /**
     * Return the integer value of a client property or the given default value
     * A cast error causes the result to be evaluated as default value.
     *
     * @param anyComponent the component to examine against client property
     * @param propertyName the property to search for
     * @param defaultValue the value to return if the propertyName is not found
     * @return The int value of the client property. If the client property is not found, the result will be
     *         the defaultValue
     */
    public static Integer integerValue(JComponent anyComponent, String propertyName, Integer defaultValue) {
        Integer result;
        try {
            // A property stored as another numeric type such as Long is not converted; the cast
            // fails and the default is used.
            result = (Integer) anyComponent.getClientProperty(propertyName);
            if (result == null) {
                result = defaultValue;
            }
        } catch (Throwable e) {
            result = defaultValue;
        }
        return result;
    }


    /**
     * Return the integer value of a client property in a style similar to UIManager.getInt.<br/>
     * An errors causes the result to be evaluated as ClientProperties.UNKNOWN_VALUE.
     *
     * @param anyComponent the component to examine against client property
     * @param propertyName the property to search for
     * @return The int value of the client property. If the client property is not found, the result will be
     *         ClientProperties.UNKNOWN_VALUE
     */
    public static Integer integerValue(JComponent anyComponent, String propertyName) {
        // Missing and wrongly typed values both map to ClientProperties.UNKNOWN_VALUE, so callers
        // cannot tell them apart.
        return integerValue(anyComponent, propertyName, ClientProperties.UNKNOWN_VALUE);
    }

    /** True when the property is Boolean.TRUE. */
    public static boolean getBooleanProperty(JComponent anyComponent, String propertyName) {
        return booleanValue(anyComponent, propertyName);
    }

    /** The Boolean property, or the default when it is not set. */
    public static boolean getBooleanProperty(JComponent anyComponent, String propertyName, boolean defaultValue) {
        return booleanValue(anyComponent, propertyName, defaultValue);
    }
}

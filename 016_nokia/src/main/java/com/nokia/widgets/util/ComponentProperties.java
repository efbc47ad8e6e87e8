package com.nokia.widgets.util;

import javax.swing.JComponent;
import javax.swing.UIManager;

import com.nokia.widgets.WidgetConstants;

public class ComponentProperties {

	public static boolean getBooleanProperty(JComponent component,
			String property) {
		Boolean value = null;
		try {
			value = Boolean.class.cast(component.getClientProperty(property));
			return (value != null && value);
		} catch (Throwable t) {
			return false;
		}
	}

	public static boolean getBooleanPropertyOrDefault(JComponent component,
			String property, boolean defaultValue) {
		boolean valueToReturn = defaultValue;
		Boolean value = null;
		try {
			value = Boolean.class.cast(component.getClientProperty(property));
			if (value == null) {
				return valueToReturn;
			}
			valueToReturn = (value != null && value);
		} catch (Throwable t) {
		}
		return valueToReturn;
	}

	public static boolean hasClientProperty(JComponent component,
			Object property) {
		return component.getClientProperty(property) != null;
	}

	public static void ensureClientProperty(JComponent component,
			Object property) {
		if (!hasClientProperty(component, property)) {
			Object defaultValue = UIManager.get(property);
			component.putClientProperty(property, defaultValue);
		}
	}

	/**
	 * Get the integer property from the given component. If the component
	 * property cannot be obtained, the default value
	 * {@link WidgetConstants#DEFAULT_INCREASE_DECREASE_BUTTON_LOCATION} will
	 * be returned.
	 * 
	 * @param component
	 *            The component to get the property from.
	 * @param property
	 *            The integer property to get from the component.
	 * 
	 * @return The integer component property, or the default value if it
	 *         cannot be obtained.
	 */
	public static int getIntProperty(JComponent component, String property) {
		return getDefaultIntegerProperty(component, property);
	}

	/**
	 * Get the integer property from the given component. If the property
	 * can not be obtained, the given default value is returned.
	 * 
	 * @param component
	 *            The component to get the property from.
	 * @param integerProperty
	 *            The name of the integer property
	 * @param defaultValue
	 *            The default value that is returned when the property can not
	 *            be obtained.
	 * @return The integer property from the given component, or the default
	 *         value if the property can not be obtained from the given
	 *         component.
	 */
	public static Integer getIntegerProperty(JComponent component,
			String integerProperty, Integer defaultValue) {
		try {
			Integer property = Integer.class.cast(component
					.getClientProperty(integerProperty));
			if (property == null) {
				return defaultValue;
			}
			return property;
		} catch (Throwable t) {
			return defaultValue;
		}
	}

	/**
	 * Get the integer property from the given component. If the property
	 * can not be obtained, the default value of the
	 * {@link WidgetConstants#DEFAULT_INCREASE_DECREASE_BUTTON_LOCATION} is
	 * returned.
	 * 
	 * @param component
	 *            The component to get the property for.
	 * @param integerProperty
	 *            The integer property to get.
	 * @return The integer property that is stored on the component.
	 */
	public static Integer getDefaultIntegerProperty(JComponent component,
			String integerProperty) {
		return getIntegerProperty(component, integerProperty,
				WidgetConstants.DEFAULT_INCREASE_DECREASE_BUTTON_LOCATION);
	}

	/**
	 * The integer property of the component; when it is missing or not an
	 * Integer, the unknown value that {@link ClientPropertyUtil} uses.
	 */
	public static Integer getIntegerProperty(JComponent component,
			String integerProperty) {
		return ClientPropertyUtil.integerValue(component, integerProperty);
	}

}

/*
 * Reads typed client properties from a component, falling back to false or a given default when
 * the property is absent or holds another type, and copies look-and-feel defaults into components
 * that lack a value.
 */
package com.nokia.widgets.util;

import com.nokia.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ClientPropertyUtil {

	public static boolean booleanValue (JComponent anObject, String key) {
		boolean returnValue = false;
		// A value of another type makes the cast throw, which is caught so the method answers
		// false.
		try {
			Boolean isTrue = (Boolean) anObject.getClientProperty (key);

			returnValue = isTrue != null && isTrue.booleanValue();
		} catch (Throwable ignore) {
		}

		return returnValue;
	}
	
    public static boolean booleanValue (JComponent anObject, String key, boolean aDefault) {
		boolean returnValue = aDefault;
		try {
			Boolean isTrue = (Boolean) anObject.getClientProperty (key);

			if (isTrue == null) {

				return aDefault;
			}

			returnValue = isTrue != null && isTrue.booleanValue();
		} catch (Throwable ignore) {
		}

		return returnValue;
	}


	public static boolean hasProperty (JComponent comp, Object aProperty) {
		
		return comp.getClientProperty(aProperty) != null;
	}


	public static void installProperty (JComponent comp, Object aProperty) {
		
	    // Only fills a missing value; a value already set on the component is kept, even when it
	    // differs from the look-and-feel default.
	    if (!hasProperty(comp, aProperty)) {
			
			comp.putClientProperty(aProperty, UIManager.get(aProperty));
		}
	}

	public static int intValue(JComponent anObject, String key) {
        return integerValue(anObject, key).intValue();
    }
    
    public static Integer integerValue(JComponent anObject, String key, Integer defaultValue) {
        Integer returnValue = defaultValue;
        try {
            Integer value = (Integer) anObject.getClientProperty(key);

            if (value == null) {
                return defaultValue;
            }

            returnValue = value;
        } catch (Throwable ignore) {
        }

        return returnValue;
    }

	/**
	 * Falls back to ClientProperties.UNKNOWN_VALUE, so intValue unboxes that constant rather than
	 * null when the key is absent.
	 */
	public static Integer integerValue(JComponent anObject, String key) {
        return integerValue(anObject, key, ClientProperties.UNKNOWN_VALUE);
    }
}

package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.buttons.CustomToggleButton;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Utility class collecting the names of boolean properties with a true value from the given element.
 * Only parameterless methods whose names start with a given prefix are considered.
 * 
 */
public class BeanPropertyCollector {
    
    protected static Logger logger = Logger.getLogger(BeanPropertyCollector.class);
    
    static final Class[] TOGGLE_BUTTON_STOP_CLASSES = { CustomToggleButton.class,
                                                        JToggleButton.class };
    
    static final Class[] OBJECT_STOP_CLASSES = { ScfUpdateState.class };

    static final String NAME_PREFIX = decode("");
    
    /**
     * Method for creating names of toggle button properties.
     * 
     * @param b
     *            a component which properties are collected
     * @return a set of property names
     */
    public static Set<String> collectToggleProperties(JToggleButton b) {
        return collectProperties(b, TOGGLE_BUTTON_STOP_CLASSES);
    }
    
    /**
     * Method for creating names of object properties.
     * 
     * @param b
     *            a component which properties are collected
     * @return a set of property names
     */
    public static Set<String> collectObjectProperties(Object b) {
        return collectProperties(b, OBJECT_STOP_CLASSES);
    }
    
    private static Set<String> collectProperties(Object b, 
        @SuppressWarnings("rawtypes") Class[] stopClasses) {
        if (null == b)
            return new HashSet<String>();
        Set<String> tp = new LinkedHashSet<String>();
        Class objectClass = b.getClass();
        
        while (objectClass != null) {
            if (stopClasses != null && Arrays.asList(stopClasses).contains(objectClass))
                break;
            Set<String> classProperties = collectClassProperties(b, objectClass);
            classProperties.addAll(tp);
            tp = classProperties;
            objectClass = objectClass.getSuperclass();
            
        }
        return tp;
    }

    /**
     * Creates names of prefixed boolean properties which have true-value.
     * 
     * @param b a component containing properties
     * @param objectClass a class of the component which is considered
     * @return a set of property names
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Set<String> collectClassProperties(Object b, Class objectClass) {
        final Set<String> tp = new LinkedHashSet<String>();
        final Method[] methodArray = objectClass.getDeclaredMethods();
        
        for (final Method method : methodArray) {
            try {

                if (method.getName().startsWith(LOOKUP_STRINGS[0])) {
                    if (method.getParameterTypes().length == 0) {
                        
                        if (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class) {
                            method.setAccessible(true);
                            Boolean isToggled = (Boolean) method.invoke(b, (Object[]) null);
                            if (isToggled)
                                tp.add(method.getName().substring(LOOKUP_STRINGS[1].length()));
                        }

                    }
                }
            } catch (final Exception e) {
                logger.debug(LOOKUP_STRINGS[2], e);
            }
        }
        
        return tp;
    }
    
    private static final String[] LOOKUP_STRINGS = {
        decode(""), decode(""), decode("")
    };

    /**
     * Deciphers an obfuscated lookup text.
     * 
     * @param text ciphered text
     * @return deciphered text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 127;
                break;
            case 1:
                key = 78;
                break;
            case 2:
                key = 99;
                break;
            case 3:
                key = 110;
                break;
            default:
                key = 108;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}

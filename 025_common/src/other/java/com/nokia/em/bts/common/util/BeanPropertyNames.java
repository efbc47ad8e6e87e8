/*
 * Collects the names of an object's boolean properties that are currently true. It does this by
 * reflectively invoking matching zero-argument boolean getters declared on each class, from the
 * object's runtime type upward. The two public entry points differ only in where the upward walk
 * stops: toggle buttons stop at BaseToggleButton or JToggleButton, and other objects stop at
 * ScfUpdateState. collectPropertyNames merges the per-class results from
 * collectDeclaredPropertyNames into one insertion-ordered set. When StringUtil.enabled is set,
 * both loops stop after their first iteration.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.buttons.BaseToggleButton;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class BeanPropertyNames {

    protected static Logger LOG;
    /**
     * Stop classes for the hierarchy walk: neither these classes nor their ancestors are scanned.
     */
    static final Class[] BOOLEAN_PROPERTY_TYPES;
    static final Class[] BOOLEAN_WRAPPER_TYPES;
    static final String PREFIX;
    private static final String[] strings;

    public static Set<String> getPropertyNames(final JToggleButton button) {
        return collectPropertyNames(button, BeanPropertyNames.BOOLEAN_PROPERTY_TYPES);
    }

    public static Set<String> getPropertyNames(final Object o) {
        return collectPropertyNames(o, BeanPropertyNames.BOOLEAN_WRAPPER_TYPES);
    }

    private static Set<String> collectPropertyNames(final Object o, final Class[] array) {
        final boolean b = StringUtil.enabled;
        // A null object yields an empty, mutable set rather than null.
        if (null == o) {
            return new HashSet<String>();
        }
        Set<String> hashSet = new LinkedHashSet<String>();
        // Walks up the class hierarchy until one of the given stop classes is reached
        for (Class superclass = o.getClass(); superclass != null && (array == null || !Arrays.asList(array).contains(superclass)); superclass = superclass.getSuperclass()) {
            // Each ancestor's names are placed ahead of those already gathered, so the result
            // lists the topmost scanned class first and the runtime class last. A name found at
            // several levels keeps the ancestor's position, and with a null stop array the walk
            // runs up to Object.
            final Set<String> declared = collectDeclaredPropertyNames(o, superclass);
            declared.addAll(hashSet);
            hashSet = declared;
            if (b) {
                break;
            }
        }
        return hashSet;
    }

    public static Set<String> collectDeclaredPropertyNames(final Object o, final Class clazz) {
        final boolean b = StringUtil.enabled;
        final LinkedHashSet<String> set = new LinkedHashSet<String>();
        // Only methods declared directly on clazz are checked, so inherited getters are picked up
        // when the walk reaches their declaring class; getDeclaredMethods returns them in no
        // particular order.
        for (final Method method : clazz.getDeclaredMethods()) {
            try {
                // A getter qualifies when its name starts with the key at index 2, it takes no
                // arguments and it returns boolean or Boolean. The stored name drops as many
                // leading characters as the key at index 1 has.
                if (method.getName().startsWith(BeanPropertyNames.strings[2]) && method.getParameterTypes().length == 0 && (method.getReturnType() == Boolean.TYPE || method.getReturnType() == Boolean.class)) {
                    // Making the method accessible lets private and protected getters be invoked
                    // as well.
                    method.setAccessible(true);
                    // A Boolean getter that returns null fails on unboxing and lands in the catch
                    // below, so it is skipped like any getter that throws.
                    if ((Boolean)method.invoke(o, (Object[])null)) {
                        set.add(method.getName().substring(BeanPropertyNames.strings[1].length()));
                    }
                }
            }
            catch (Exception obj) {
                // Failures are logged at debug level, and the scan continues with the next method.
                BeanPropertyNames.LOG.debug(BeanPropertyNames.strings[0], obj);
            }
            if (b) {
                break;
            }
        }
        return set;
    }

    /** Restores a string literal stored in XOR-masked form. */
    private static String decode(final String masked) {
        final char[] charArray = masked.toCharArray();
        int n3 = 0;
        // The key is chosen by index % 5: for example, index 3 uses 21, and index 4 and every
        // fifth index after it use 113.
        do {
            int n4;
            switch (n3 % 5) {
                case 0: {
                    n4 = 74;
                    break;
                }
                case 1: {
                    n4 = 97;
                    break;
                }
                case 2: {
                    n4 = 119;
                    break;
                }
                case 3: {
                    n4 = 21;
                    break;
                }
                default: {
                    n4 = 113;
                    break;
                }
            }
            charArray[n3] = (char) (charArray[n3] ^ n4);
            ++n3;
        } while (n3 < charArray.length);
        return new String(charArray).intern();
    }

    static {
        // The message keys must be filled here before any public method runs; the stop-class
        // arrays are also fixed once, at class load.
        PREFIX = decode("");
        strings = new String[] { decode(""), decode(""), decode("") };
        LOG = Logger.getLogger(BeanPropertyNames.class);
        BOOLEAN_PROPERTY_TYPES = new Class[] { BaseToggleButton.class, JToggleButton.class };
        BOOLEAN_WRAPPER_TYPES = new Class[] { ScfUpdateState.class };
    }
}

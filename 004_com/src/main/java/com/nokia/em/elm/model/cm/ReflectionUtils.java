package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Sequence;
import com.nokia.em.elm.model.cm.xc.RAMLMode;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * Creates the classes that configuration templates name: custom Q1 operations, custom RAML modes
 * and key sequences of tables.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Creates an instance of the named class through its public constructor whose parameters accept
     * the given arguments.
     *
     * @throws IllegalStateException when the class is missing, has no such constructor or fails
     */
    private static Object create(String className, Object... arguments) {
        try {
            Class<?> type = Class.forName(className);
            // The first public constructor whose parameter count and types accept the arguments is
            // used. getConstructors has no fixed order, so if two constructors fit, either may be
            // picked.
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length != arguments.length) {
                    continue;
                }
                boolean fits = true;
                for (int i = 0; i < parameters.length && fits; i++) {
                    // Null fits any non-primitive parameter. Primitive parameters are checked
                    // through their wrapper, since the arguments arrive boxed.
                    fits = arguments[i] == null ? !parameters[i].isPrimitive()
                        : wrap(parameters[i]).isInstance(arguments[i]);
                }
                if (fits) {
                    return constructor.newInstance(arguments);
                }
            }
            // IllegalStateException is not a ReflectiveOperationException, so it leaves unlogged.
            throw new IllegalStateException("No suitable constructor in " + className);
        } catch (ClassNotFoundException e) {
            Logger.getLogger(ReflectionUtils.class).error("Class not found: " + className);
            throw new IllegalStateException("Class not found: " + className, e);
        } catch (ReflectiveOperationException e) {
            Logger.getLogger(ReflectionUtils.class).error("Instantiating " + className + " failed.");
            throw new IllegalStateException("Instantiating " + className + " failed.", e);
        }
    }

    /**
     * Only long, int and boolean are mapped; a parameter of any other primitive type never fits a
     * non-null argument.
     */
    private static Class<?> wrap(Class<?> type) {
        if (type == long.class) {
            return Long.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }

    /**
     * @param className class of the operation, a Q1ModelOperationEx
     * @param target the item or table the operation works on, given to its constructor
     * @return the new operation
     */
    public static Q1ModelOperationEx getCustomQ1Operation(String className, Object target) {
        return (Q1ModelOperationEx) create(className, target);
    }

    /**
     * @param className class of the RAML mode
     * @param item the item the mode wraps
     * @return the new mode, wrapping the item
     */
    public static RAMLMode getCustomRAMLMode(String className, CfgItemImpl item) {
        // setCfgItem runs after construction, so the mode holds the item whatever its constructor
        // did with it.
        RAMLMode mode = (RAMLMode) create(className, item);
        mode.setCfgItem(item);
        return mode;
    }

    /**
     * @param className class of the RAML mode
     * @param refresh the template's refresh setting, given to the mode's (item, refresh)
     *            constructor
     * @param item the item the mode wraps
     * @return the new mode, wrapping the item
     */
    public static RAMLMode getCustomRAMLMode(String className, String refresh, CfgItemImpl item) {
        // The item comes before refresh, so the constructor must take them in that order.
        RAMLMode mode = (RAMLMode) create(className, item, refresh);
        mode.setCfgItem(item);
        return mode;
    }

    /**
     * @param className class of the sequence
     * @param table the table whose keys the sequence gives
     * @param firstNumber the first number of the sequence
     * @return the new sequence
     */
    public static Sequence getSequence(String className, CfgTable table, long firstNumber) {
        // Boxed so the argument fits a long or a Long parameter.
        return (Sequence) create(className, table, Long.valueOf(firstNumber));
    }
}

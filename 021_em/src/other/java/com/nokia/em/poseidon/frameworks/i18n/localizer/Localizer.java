/*
 * Applies localization to objects by type. registerObjectLocalizer maps a class to an
 * IObjectLocalizer. localizeObject runs the localizer for the object's exact class and then each
 * one whose class is a supertype or interface of it, passing this Localizer so they can read its
 * resource bundle. localizeObjectHierarchy feeds every object from an iterator through that path.
 * setProperty sets a public field or calls a setter by name via reflection, and clone gives the
 * copy its own localizer map.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Localizer implements Cloneable {
    
    private static final String SET_METHOD_PREFIX = "set";
    private Map<Class, IObjectLocalizer> myObjectLocalizerMap;
    protected ResourceBundle myResourceBundle;

    public Localizer() {
        myObjectLocalizerMap = new HashMap<Class, IObjectLocalizer>();
        myResourceBundle = I18n.getI18n().getBaseBundle();
    }
    
    public Localizer(ResourceBundle resourceBundle) {
        myObjectLocalizerMap = new HashMap<Class, IObjectLocalizer>();
        myResourceBundle = resourceBundle;
    }

    public void registerObjectLocalizer(Class objectClass, IObjectLocalizer localizer) {
        myObjectLocalizerMap.put(objectClass, localizer);
    }

    public void unregisterObjectLocalizer(Class objectClass) {
        myObjectLocalizerMap.remove(objectClass);
    }

    public ResourceBundle getResourceBundle() {
        return myResourceBundle;
    }

    public void setResourceBundle(ResourceBundle resourceBundle) {
        // Do not allow to set a null resource bundle
        if (resourceBundle != null) {
            myResourceBundle = resourceBundle;
        }
    }

    public void setProperty(String name, Object value) {
        // A matching public field wins over a setter. If neither matches, or the access or call
        // throws, nothing changes and no error reaches the caller.
        Field field = findClassField(name);
        if (field != null) {
            try {
                field.set(this, value);
            } catch (IllegalAccessException ex) {
            }
        } else {
            Method method = findSetMethod(name);
            if (method != null) {
                Object[] args = new Object[1];
                args[0] = value;
                try {
                    method.invoke(this, args);
                } catch (IllegalArgumentException ex) {
                } catch (IllegalAccessException ex) {
                } catch (InvocationTargetException ex) {
                }
            }
        }
    }

    public void localizeObjectHierarchy(ObjectHierarchyIterator iter) {
        for (; iter.hasNext(); localizeObject( iter.nextObject()));
    }

    public void localizeObject(Object object) {
        final Class objectClass = object.getClass();
        // The exact-class localizer runs first. Supertype localizers then run in HashMap key
        // order, which is not fixed.
        if (myObjectLocalizerMap.containsKey(objectClass)) {
            IObjectLocalizer objectLocaliser = myObjectLocalizerMap.get(objectClass);
            if (objectLocaliser != null) {
                objectLocaliser.localize(object, this);
            }
        }
        Class currentClass;
        for (Iterator<Class> iter = myObjectLocalizerMap.keySet().iterator(); iter.hasNext();) {
            currentClass = iter.next();
            if ( !currentClass.equals(objectClass) && currentClass.isAssignableFrom(objectClass) ) {
                myObjectLocalizerMap.get(currentClass).localize(object, this);
            }
        }
    }

    public Object clone() {
        Localizer clone = null;

        try {
            clone = (Localizer) super.clone();
            // The map is copied so registrations on the clone do not affect the original. The
            // bundle is reset to the base bundle rather than shared.
            clone.myObjectLocalizerMap = new HashMap<Class, IObjectLocalizer>(myObjectLocalizerMap);
            clone.myResourceBundle = I18n.getI18n().getBaseBundle();
        } catch (CloneNotSupportedException e) {
        }

        return clone;
    }

    /*
     * Utility methods
     */
    private Field findClassField(String fieldName) {
        Field field = null;

        // getFields sees only public fields, including inherited ones, and the match ignores case,
        // so the name "Color" finds a field "color".
        Field[] allFields = getClass().getFields();
        for (Field currentField : allFields) {
            if (currentField.getName().equalsIgnoreCase(fieldName)) {
                field = currentField;
                break;
            }
        }

        return field;
    }

    private Method findSetMethod(String methodPostfix) {
        Method method = null;
        // E.g. "font" looks for "setfont" ignoring case, so "setFont" matches. The parameter count
        // is not checked, and the first match in getMethods order is used.
        String methodName = SET_METHOD_PREFIX + methodPostfix;

        Method[] allMethods = getClass().getMethods();
        for (Method currentMethod : allMethods) {
            if (currentMethod.getName().equalsIgnoreCase(methodName)) {
                method = currentMethod;
                break;
            }
        }

        return method;
    }
}

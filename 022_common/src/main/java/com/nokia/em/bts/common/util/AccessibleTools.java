/*
 * Lists the boolean states of an object that are currently true. It calls, through reflection,
 * each no-argument boolean method whose name starts with "is" and keeps the name without that
 * prefix. The walk goes from the object's runtime class up through its superclasses and stops
 * before the first class found in a stop list; there is one list for toggle buttons and one for
 * hardware models.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.widgets.buttons.PToggleButton;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class AccessibleTools
{
    protected static Logger myLogger = Logger.getLogger(AccessibleTools.class);

    static final Class[] EqComponentBaseClasses = { PToggleButton.class, JToggleButton.class };
    static final Class[] HWModelBaseClasses = { CcnUpdatedModel.class };
    static final String statefulMethodPrefix = "is";

    /**
     * get Enabled States As Readable Strings In EquipmentSpecific component. If necessary this method can be extended
     * for other type of component.
     */
    public static Set<String> getEnabledStatesAsReadableStringInEqComponent(final JToggleButton obj)
    {
        return getEnabledStatesAsReadableStringRecursivelyTillClass(obj, EqComponentBaseClasses);
    }

    public static Set<String> getEnabledStatesAsReadableStringInModel(Object model)
    {
        return getEnabledStatesAsReadableStringRecursivelyTillClass(model, HWModelBaseClasses);
    }

    private static Set<String> getEnabledStatesAsReadableStringRecursivelyTillClass(Object obj, Class[] clazzes)
    {
        if (null == obj)
        {
            return new HashSet<String>();
        }

        Set<String> statesSet = new LinkedHashSet<String>();
        Class objClass = obj.getClass();

        // A stop class ends the walk only when it appears exactly in the superclass chain; a null
        // list, or a chain with no listed class, walks up to and including Object.
        while (objClass != null && (clazzes == null || !Arrays.asList(clazzes).contains(objClass)))
        {
            Set<String> statesInClass = getEnabledStatesAsReadableStringSetInClass(obj, objClass);
            // Each superclass's states are placed before those found so far, so base-class states
            // come first; a name found in several classes keeps its earliest, most basic position.
            statesInClass.addAll(statesSet);
            statesSet = statesInClass;
            objClass = objClass.getSuperclass();
        }
        return statesSet;
    }

    public static Set<String> getEnabledStatesAsReadableStringSetInClass(Object obj, Class clazz)
    {
        Set<String> readableStates = new LinkedHashSet<String>();
        // getDeclaredMethods covers only this class's own methods, which is why the caller walks
        // the hierarchy; setAccessible lets private ones be called too.
        for (Method method : clazz.getDeclaredMethods())
        {
            try
            {
                if (method.getName().startsWith(statefulMethodPrefix) && method.getParameterTypes().length == 0
                        && (method.getReturnType() == Boolean.TYPE || method.getReturnType() == Boolean.class))
                {
                    method.setAccessible(true);
                    // For example, a method isSelected that returns true adds Selected; any
                    // failure, including a null Boolean, is logged at debug level and that method
                    // is skipped.
                    if ((Boolean) method.invoke(obj, (Object[]) null))
                    {
                        readableStates.add(method.getName().substring(statefulMethodPrefix.length()));
                    }
                }
            }
            catch (Exception e)
            {
                myLogger.debug("Unexpectde problem when resove method.", e);
            }
        }

        return readableStates;
    }
}

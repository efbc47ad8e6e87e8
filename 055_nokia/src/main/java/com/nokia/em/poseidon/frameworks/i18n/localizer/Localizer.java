package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * This Class controls the object hierarchy localization process using  
 * {@link IObjectLocalizer} objects to effectively localize each object  
 * of the hierarchy.  
 */

public class Localizer implements Cloneable
{
    /**
     * Joined with a property name to build a setter name, e.g. "title" gives "settitle", which is
     * matched case-insensitively.
     */
    private static final String SET_METHOD_PREFIX = "set";

    /**
     * Keyed by exact class. Registering the same class again replaces its localizer, since put
     * overwrites.
     */
    private Map<Class, IObjectLocalizer> myObjectLocalizerMap = new HashMap<Class, IObjectLocalizer>();

    /** Base Resource bundle. */
    protected ResourceBundle myResourceBundle;
    
    /**
     *  Public Localizer  
     *  Basic constructor, creates a localizer using the base {@link ResourceBundle}
     *  of the {@link I18n} instance.
     */
    public Localizer()
    {
        myResourceBundle = I18n.getI18n().getBaseBundle();
    }

    /**
     *  Public Instance Constructor  
     * @param an_RB - Resource bundle used as base.
     */
    public Localizer(ResourceBundle an_RB)
    {
        myResourceBundle = an_RB;
    }

    /**
     *  Register a new {@link IObjectLocalizer} to manage class object instances
     * of the class specified in the "an_ObjectClass" parameter.
     *  Note: {@link IObjectLocalizer} inherited classes are set to manage the 
     * object class or inherited classes instances.
     *  So, if there is a {@link IObjectLocalizer} for a parent class, it will
     * manage instances of inherited classes.
     *  Note2: if another localizer is registered to manage a child class, then
     * both are used: first the child class localizer, then the parent class one.
     * 
     * @param an_ObjectClass
     * @param a_Localizer
     */
    public void registerObjectLocalizer(Class an_ObjectClass, IObjectLocalizer a_Localizer)
    {
        myObjectLocalizerMap.put(an_ObjectClass, a_Localizer);
    }

    public void unregisterObjectLocalizer(Class an_ObjectClass)
    {
        myObjectLocalizerMap.remove(an_ObjectClass);
    }

    /** 
     * @return ResourceBundle
     */
    public ResourceBundle getResourceBundle()
    {
        return myResourceBundle;
    }

    /** 
     * Sets the base bundle; a null bundle is ignored.
     * @param an_RB the base bundle
     */
    public void setResourceBundle(ResourceBundle an_RB)
    {
        if (null != an_RB)
        {
            myResourceBundle = an_RB;
        }
    }    
    
    /** 
     * Set the value of the property supplied.
     * @param aprop_Name Property name
     * @param aprop_Value Property value
     */
    public void setProperty(String aprop_Name, Object aprop_Value)
    {
        Field field;
        
        // Public fields are tried before setters. A matching field wins even when a setter of the
        // same name exists.
        if ((field = findClassField(aprop_Name)) != null)
        {
           // Access and type failures are swallowed, so an unknown or mismatched property leaves
           // the object unchanged without notice.
           try
        {
           field.set(this, aprop_Value);
        }
        catch (IllegalAccessException ex)
        {
        }
        }
        else
        {
            Method method;
            
            if ((method = findSetMethod(aprop_Name)) != null)
            {
               Object[] _params = new Object[1];
               
               _params[0] = aprop_Value;
               
               try
               {
               // The first method whose name matches is invoked with one argument, whatever its
               // parameter list. A mismatch ends in one of the silently ignored exceptions.
               method.invoke(this, _params);
            }
            catch (IllegalArgumentException ex)
            {
            }
            catch (IllegalAccessException ex)
            {
            }
            catch (InvocationTargetException e)
            {
            }
            }
        }    
    }
    
    /** 
     * @param a_ObjectHierarchy iterator based on the object hierarchy that
     * needs localization
     */
    public void localizeObjectHierarchy(ObjectHierarchyIterator a_ObjectHierarchy)
    {
        // Each object the iterator yields is localized in order. An empty iterator does nothing.
        while (a_ObjectHierarchy.hasNext())
        {
            Object _object = a_ObjectHierarchy.nextObject();
            
            this.localizeObject(_object);
        }
    }

    /** 
     * Perform object localization.
     * @param an_Object Object to be localized
     */
    public void localizeObject(Object an_Object)
    {
        // A null object fails here with a NullPointerException.
        Class _classType = an_Object.getClass();
        
        // Localize object if a localizer for its specific class has been
        // registered (the last one registered has higher priority).
        if (myObjectLocalizerMap.containsKey(_classType))
        {
            IObjectLocalizer _localizer = myObjectLocalizerMap.get(_classType);
            
            if (_localizer != null)
            {
                _localizer.localize(an_Object, this);
            }
        }
        
        // Search for registered localizers to manage parent's classes or interfaces.
        for (Class parentClassType : myObjectLocalizerMap.keySet())
        {
            // The exact class is skipped here because it was already handled above, so it never
            // runs twice.
            if (!parentClassType.equals(_classType) &&
                parentClassType.isAssignableFrom(_classType))
            {
                IObjectLocalizer _localizer = myObjectLocalizerMap.get(parentClassType);
                
                _localizer.localize(an_Object, this);
            }
        }
    }

    @Override
    public Object clone()
    {
        Localizer localizer = null;

        try
        {
            localizer = (Localizer)super.clone();

            // The clone gets its own copy of the map, so registrations on either copy do not
            // affect the other. The localizer objects themselves are shared.
            localizer.myObjectLocalizerMap = new HashMap<Class, IObjectLocalizer>(myObjectLocalizerMap);
            
            // The clone always starts from the I18n base bundle, not from this instance's current
            // bundle.
            localizer.myResourceBundle = I18n.getI18n().getBaseBundle();
        }
        catch (CloneNotSupportedException ex)
        {
        }

        return localizer;
    }

    private Field findClassField(String aprop_Name)
    {
        Field _field = null;
        
        // Only public fields are searched, including inherited ones. The name comparison ignores
        // case and the first match is used.
        for (Field field : this.getClass().getFields())
        {
            if (field.getName().equalsIgnoreCase(aprop_Name))
            {
                _field = field;

                break;
            }
        }

        return _field;
    }

    private Method findSetMethod(String aprop_Name)
    {
        Method _method = null;
        String _setMethodName = SET_METHOD_PREFIX + aprop_Name;

        // Only public methods are searched, including inherited ones. The first case-insensitive
        // name match is returned.
        for (Method method : this.getClass().getMethods())
        {
            if (method.getName().equalsIgnoreCase(_setMethodName))
            {
                _method = method;

                break;
            }
        }

        return _method;
    }
}

package com.nokia.em.poseidon.plugin.registry;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Utility class for injecting parameters via setter methods of an object.
 * <p>
 * For a parameter of the form name = value-0,value-1,..,value-n every value is passed
 * in turn to a one-argument setter of the form setName(value), the name matched case-insensitively.
 */
public class ParameterInjector
{
  /**
   * Setter prefix used to find the setter. The prefix followed by the parameter name
   * gives the name of the method invoked with each value of the parameter.
   */
  protected static final String SETTER_PREFIX = "set";
  
  /**
   * Injects the parameters into the given object through its setter methods.
   * "setxxx" is the rule for finding a setter, where "xxx" is the parameter name.
   * Each value is converted to the setter's parameter type (int, float, boolean or String).
   * @param anObject, the object whose setters are invoked
   * @param someParams, the parameters to inject
   */
  public static void injectSetParameters(Object anObject, PCmdLineParams someParams)
  {
    // A null object or parameter set makes the call a no-op; nothing is logged.
    if (someParams == null || anObject == null)
    {
      return;
    }
    
    for (String paramName : someParams.getAllNames())
    { // For each parameter we search for the setter and invoke it with each of the values
      String paramMethodName  = SETTER_PREFIX + paramName; 
      // getMethods() returns public methods only, inherited ones included, so a non-public setter
      // is never found.
      for (Method method : anObject.getClass().getMethods())
      {
        Class[] myParams = method.getParameterTypes();
        // Every public one-argument void method whose name matches ignoring case gets called, so
        // overloads such as setX(int) and setX(String) both receive each value.
        if (method.getName().equalsIgnoreCase(paramMethodName) &&
           (myParams.length == 1) && (method.getReturnType() == void.class))
        {
          // found it, lets try invoking it
          for (String aParam : someParams.getValues(paramName))
          {
            // Each value is tried on its own, so one failed conversion or invocation does not stop
            // the remaining values or parameters.
            try
            {
              // Integer.valueOf and Float.valueOf throw NumberFormatException on text like "abc";
              // the catch below logs it and moves on.
              method.invoke(anObject, new Object[]{convertStringToObject(myParams[0], aParam)});
            }
            catch (Exception anError)
            {
              Logger.getLogger(ParameterInjector.class).error("Failed to inject parameter, " + 
                "name: " + paramName + " value: " + aParam + 
                " to " + anObject, anError);
            }
          }
        } // if (found)
      } // for(methods)
    } // for(params)
  }
  
  /**
   * Converts param into an object of the given type
   * 
   * @param aClass the target type
   * @param aParam the value as a string
   * @return the converted value, null if the type is not supported
   */
  private static Object convertStringToObject(Class<?> aClass, String aParam)
  {
    Object myRetVal = null;
    // isAssignableFrom(int.class) holds only for int itself, so an Integer or long setter gets
    // null and the invoke fails or passes null.
    if (aClass.isAssignableFrom(int.class))
    {
      myRetVal = Integer.valueOf(aParam);
    }
    else if (aClass.isAssignableFrom(float.class))
    {
      myRetVal = Float.valueOf(aParam);
    }
    else if (aClass.isAssignableFrom(boolean.class))
    {
      // Boolean.valueOf yields true only for "true" ignoring case; "yes" or "1" become false.
      myRetVal = Boolean.valueOf(aParam);
    }
    else if (aClass.isAssignableFrom(String.class))
    {
      myRetVal = aParam;
    }
    return myRetVal;
  }
}

package com.nokia.em.poseidon.plugin.registry;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;

/** This class takes the cmdline parameters the application has been launched
 * with and injects them to the specified object.
 * Parameters are injected using the "set Parameters" method, which must
 * exist in the class, that it is being injected to.
 * Each value is converted to the setter's parameter type before injection;
 * int, float, boolean and String are supported, other types get null.
 * In case the parameter is not supported by the object, it is ignored.
 * The command line parameter option plug-in (PCmdLineParams) is used to parse
 * and store the command line parameters provided by the user.
 * The following naming convention is needed for "set parameter" -methods:
 * setParameter(Type parameterValue)
 * Where "Parameter" is the name of the parameter (compared ignoring case).
 * The parameter setter method must not return any values.
*/
public class ParameterInjector {

  /** The parameter name prefix*/
  protected static final String SETTER_PREFIX="set";

  /**
   * Does nothing when either argument is null. Every setter whose name matches "set" plus a
   * parameter name (ignoring case), takes one argument and returns void is called once per value
   * of that parameter.
   */
  public static void injectSetParameters(Object object, PCmdLineParams params){
    if( params == null || object == null){
      return;
    }

    //get the parameters passed to object
    List<String> parameters = params.getAllNames();

    for (String parameterName : parameters){
      //find and use only the compatible "setParameter"-methods
      String compatibleName = SETTER_PREFIX + parameterName;

      // getMethods() returns only public methods, inherited ones included, so non-public setters
      // are never found.
      Method[] objectMethods = object.getClass().getMethods();
      for(Method method: objectMethods){
        //get the method parameter types
        Class[] methodParamTypes = method.getParameterTypes();

        // Overloads with the same name all match, so each overload gets every value, and a setter
        // can be invoked more than once.
        if( method.getName().equalsIgnoreCase(compatibleName) &&
            methodParamTypes.length == 1 &&
            method.getReturnType() == void.class){
          List<String> parameterValues = params.getValues(parameterName);
          //inject all the parameter values of the same name
          for(String value : parameterValues){
            //invoke setParameter() -method
            try {
              // An unsupported parameter type passes null, which fails for a primitive parameter;
              // that failure, like a bad number format, is logged and the loop continues.
              method.invoke(object, convertStringToObject(methodParamTypes[0], value));
            }catch( Exception ex){
              Logger.getLogger(ParameterInjector.class).error("Failed to inject parameter, name: " +
                                                              parameterName + " value: " + value +
                                                              " to " + object, ex);
            }
          }
        }
      }
    }
  }

  private static Object convertStringToObject(Class<?> type, String value){
    Object newValue = null;

    // isAssignableFrom on a primitive is only true for the same primitive, so wrapper types such
    // as Integer fall through to null. Integer.valueOf("abc") throws NumberFormatException, while
    // Boolean.valueOf gives false for anything other than "true" in any case.
    if (type.isAssignableFrom(int.class)){
      newValue = Integer.valueOf(value);
    }else if (type.isAssignableFrom(float.class) ){
      newValue = Float.valueOf(value);
    }else if (type.isAssignableFrom(boolean.class) ){
      newValue = Boolean.valueOf(value);
    }else if (type.isAssignableFrom(String.class) ){
      newValue = value;
    }
    return newValue;
  }
}

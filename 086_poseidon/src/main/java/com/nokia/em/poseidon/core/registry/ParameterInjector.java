package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * <p>
 * For each command line parameter x=y, the injector invokes a single-argument
 * void method whose name is a fixed prefix followed by x, if one is found.
 * The value y is converted to the parameter type of that method.
 * Comparison of method names is case-insensitive.
 * 
 */
class ParameterInjector
{
	static private final String methodNamePrefix = fromScrambledChars("".toCharArray());

	public static void injectSetParameters(Object pTarget, PCmdLineParams pCmdLineParams)
	{
		Iterator paramNames = pCmdLineParams.getAllNames().iterator();
		while (paramNames.hasNext()) 
		{
			String paramName = (String) paramNames.next();
			String setterMethodName = methodNamePrefix + paramName;
			Method[] methods = pTarget.getClass().getMethods();
			for (Method method : methods) 
			{
				Class<?>[] parameterTypes = method.getParameterTypes();
				if (method.getName().equalsIgnoreCase(setterMethodName)
						&& parameterTypes.length == 1
						&& method.getReturnType() == void.class)
				{
					try 
					{
						method.invoke(pTarget, convertValue(parameterTypes[0], pCmdLineParams.getFirstValue(paramName)));
					}
					catch (Exception e) 
					{
						// parameters that cannot be applied are skipped
					}
				}
			}
		}
	}

	private static Object convertValue(Class<?> pTargetType, String pValue) 
	{
		if (pTargetType.isAssignableFrom(int.class))
			return Integer.valueOf(pValue);
		else if (pTargetType.isAssignableFrom(float.class))
			return Float.valueOf(pValue);
		else if (pTargetType.isAssignableFrom(boolean.class))
			return Boolean.valueOf(pValue);
		else if (pTargetType.isAssignableFrom(String.class))
			return pValue;
		else
			return null;
	}
  
	

	// decodes a masked string constant
	private static String fromScrambledChars(char[] arr)
	{
	  
		String s = "";
	  
		char[] array = arr;
		int kmax = array.length;
	  
		for (int k = 0; k < kmax; k++)
		{
			char c = array[k];
			char a = 0;
	      
			switch (k % 5)
			{
				case 0:  a =    16; break;
				case 1:  a =    64; break;
				case 2:  a =   106; break;
				case 3:  a =    27; break;
				default: a =    72; break;
			}
	      
			char d = a;
	      
			s = s + (char)(c ^ d);
		}
		return s.intern();
	}
  
  
}

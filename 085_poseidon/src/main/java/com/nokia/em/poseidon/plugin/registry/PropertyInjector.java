package com.nokia.em.poseidon.plugin.registry;

import java.lang.reflect.Method;
import java.util.Iterator;

import com.nokia.em.poseidon.util.OptionParser;

import org.apache.log4j.Logger;

/**
 * Injector used to set properties on an object.
 *
 * @see OptionParser
 */
public class PropertyInjector
{

	/**
	 * Method prefix for property injector.
	 */
	protected final static String methodPrefix;

	/**
	 * Encoded string table, decoded at class load.
	 */
	private static final String[] strings;

	/**
	 * Initialize default method prefix and string table.
	 */
	static
	{
		methodPrefix = decode("");
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	/**
	 * Inject properties on an object.
	 *
	 * Note: any exception occurring while setting a value will be logged but not thrown.
	 *
	 * @param object target of injection
	 * @param parser parser that contains properties to inject
	 */
	public static void injectProperties(final Object object, final OptionParser parser)
	{
		if (parser == null || object == null)
		{
			return;
		}

		for (Iterator<String> iter = parser.getKeys().iterator(); iter.hasNext();)
		{
			String key = iter.next();
			final String setterName = methodPrefix + key;

			Method[] methods = object.getClass().getMethods();
			// Iterate through methods to find the setter
			for (int i = 0; i < methods.length; i++)
			{
				final Method method = methods[i];
				Class<?>[] paramTypes = method.getParameterTypes();
				if (method.getName().equalsIgnoreCase(setterName) && paramTypes.length == 1 && method.getReturnType() == void.class)
				{
					// Setter found, set all properties
					for (Iterator<String> iterator = parser.getValues(key).iterator(); iterator.hasNext();)
					{
						String value = iterator.next();
						try
						{
							method.invoke(object, new Object[] { convertValue(paramTypes[0], value) });
						}
						catch (Exception e)
						{
							// Log and ignore any Exception
							Logger.getLogger(PropertyInjector.class).error(strings[1] + key + strings[0]
									+ parser.getFirstValue(key) + strings[2] + object, e);
						}
					}
				}
			}
		}
	}

	/**
	 * Converts a property value with the expected type.
	 *
	 * @param expectedType the expected type for property value
	 * @param value String representation of a property to convert
	 *
	 * @return Object of the expected type or null if 
	 * the type is not supported
	 */
	private static Object convertValue(Class<?> expectedType, String value)
	{
		Object obj = null;
		if (expectedType.isAssignableFrom(Integer.TYPE))
		{
			obj = Integer.valueOf(value);
		}
		else if (expectedType.isAssignableFrom(Float.TYPE))
		{
			obj = Float.valueOf(value);
		}
		else if (expectedType.isAssignableFrom(Boolean.TYPE))
		{
			obj = Boolean.valueOf(value);
		}
		else if (expectedType.isAssignableFrom(String.class))
		{
			obj = value;
		}
		return obj;
	}

	/**
	 * Decodes an entry of the string table.
	 *
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0: key = 81; break;
			case 1: key = 86; break;
			case 2: key = 96; break;
			case 3: key = 75; break;
			default: key = 66; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

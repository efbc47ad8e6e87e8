package com.nokia.em.poseidon.plugin.registry;

import java.lang.reflect.Method;

import com.nokia.em.poseidon.util.RuntimeContext;

import org.apache.log4j.Logger;

/**
 * Property injection utility. 
 * Injects properties to bean based on passed in runtime context.
 * This is very simple method of injection, in which a public method 
 * with one parameter and void return type is looked up by a name made of 
 * a fixed prefix and the parameter id, compared case insensitively.
 */
public class PropertyInjector {

	protected static final String registryKey = decode("");
	
	/**
	 * Injects runtime context parameters to passed in bean object.
	 * @param bean Bean to add parameters to.
	 * @param runtimeContext Runtime context, which contains the name-value 
	 * properties, that should be injected to the given bean.
	 */
	@SuppressWarnings("unchecked")
	public static void injectProperties(Object bean, RuntimeContext runtimeContext) {
		if(runtimeContext == null || bean == null) {
			return;
		}
		for(String id : runtimeContext.getKeys()) {
			// 1. Build the method name to look for
			String setId = new StringBuilder(strings[1]).append(id).toString();
			for(Method method : bean.getClass().getMethods()) {
				Class[] params = method.getParameterTypes();
				if(method.getName().equalsIgnoreCase(setId) 
						&& params.length == 1 
						&& method.getReturnType() == void.class) {
					// 2. Try to add all parameters one by one to method
					for(String paramValue : runtimeContext.getValues(id)) {
						try {
							// 3. Add one parameterValue to the method
							method.invoke(bean, convertValue(params[0], paramValue));
						} catch (Exception e) {
							Logger
								.getLogger(PropertyInjector.class)
								.error(new StringBuilder(strings[3]).append(id).append(strings[2]).append(runtimeContext.getValue(id)).append(strings[0]).append(bean).toString(), e);
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static Object convertValue(Class<?> clazz, String value){
		Object converted = null;
		if(clazz.isAssignableFrom(int.class)){
			converted = Integer.valueOf(value);
		} else if(clazz.isAssignableFrom(float.class)){
			converted = Float.valueOf(value);
		} else if(clazz.isAssignableFrom(boolean.class)){
			converted = Boolean.valueOf(value);
		} else if(clazz.isAssignableFrom(String.class)){
			converted = value;
		}
		return converted;
	}
	
	private final static String[] strings = new String[] {decode(""), decode(""), decode(""), decode("")};

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 67;
					break;
				default:
					mask = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

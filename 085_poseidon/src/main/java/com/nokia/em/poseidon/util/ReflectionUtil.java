package com.nokia.em.poseidon.util;

import java.lang.reflect.Method;

/**
 * Invokes a declared method by name through reflection.
 */
public class ReflectionUtil {
	
	public static final String methodName;
	
	/**
	 * Decrypts a string encrypted using a fixed 5-byte XOR key.
	 * 
	 * @param input the encoded string input; must not be null
	 * @return the decrypted string
	 */
	private static String decode(String input) {
		char[] chars = input.toCharArray();
		final int[] key = {'J', 'c', ':', '\u0007', '\u0001'};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] ^= key[i % 5];
		}
		return new String(chars).intern();
	}
	
    static {
    	
    	methodName = decode("");
    }

	/**
	 * Calls the declared no-argument method named methodName on the given
	 * object regardless of its accessibility; failures are printed.
	 */
	public static <T> void invokeDeclared(T instanceObject) {
		try {
			Class<?> instanceClass = instanceObject.getClass();
			Method decodeMethod = instanceClass.getDeclaredMethod(methodName);
			boolean isAccess = decodeMethod.isAccessible();
			decodeMethod.setAccessible(true);
			
			decodeMethod.invoke(instanceObject);
			
			decodeMethod.setAccessible(isAccess);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

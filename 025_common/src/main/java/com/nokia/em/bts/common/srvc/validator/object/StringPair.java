/*
 * Holds a key/value pair of strings with no setters, plus one static flag that the FieldBinding
 * and ValidationRange constructors read or toggle.
 */
package com.nokia.em.bts.common.srvc.validator.object;

public class StringPair {
	private String key;
	private String value;
	/**
	 * Static and shared by all instances: ValidationRange reads it and FieldBinding flips it.
	 */
	public static boolean flowFlag;
	
	public StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}

/*
 * Holds one named value tied to an owning AntennaLineDeviceModel; all fields are fixed at
 * construction, and the class reports whether the value has content and prints itself as name,
 * separator, value.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.List;

public class AntennaLineDeviceModel$AdditionalProperty {
	final private Object value;
	private final String name;
	final AntennaLineDeviceModel owner;
	
	public AntennaLineDeviceModel$AdditionalProperty(AntennaLineDeviceModel owner, String name,
			Object value) {
		super();
		this.owner = owner;
		this.name = name;
		this.value = value;
	}

	/** Restores an obfuscated string constant by XOR-ing each character with a rotating mask. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
	
	public boolean hasValue(){
		// False for null, for empty toString text, or for an empty List; the size check matters
		// because a standard empty list prints as [].
		if(value == null || value.toString().isEmpty() || value instanceof List && ((List<?>)value).size() == 0) 
			return false; 
		else 
			return true;		
	}
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
	
	private static final String separator = decode("");
	@Override
	public String toString(){
		// String concatenation prints a null name or value as null instead of throwing.
		return name + separator + value; 
	}
	}

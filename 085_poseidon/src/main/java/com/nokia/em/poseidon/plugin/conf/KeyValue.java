package com.nokia.em.poseidon.plugin.conf;

import java.util.ArrayList;
import java.util.List;

public class KeyValue {

	private String value;
	private String name;
	
	private static final String[] strings;
	
	static {
		strings = new String[] { decode(""), decode("") };
	}
	
	public KeyValue() {}
	
	public KeyValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public List<String> getValueAsList() {
		List<String> list = new ArrayList<String>();
		if (value != null) {
			list.add(value);
		}
		return list;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(strings[0]).append(value).append(strings[1]).append(name).append("").toString();
	}

	/**
	 * Restores an obfuscated literal by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115; break;
			case 1:
				key = 80; break;
			case 2:
				key = 79; break;
			case 3:
				key = 112; break;
			default:
				key = 29; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

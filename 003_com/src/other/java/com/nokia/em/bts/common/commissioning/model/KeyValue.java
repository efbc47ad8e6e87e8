/*
 * Mutable pair of strings that sorts by key alone. It also exposes four shared string constants,
 * which the static initializer fills once.
 */
package com.nokia.em.bts.common.commissioning.model;

public class KeyValue implements Comparable<KeyValue> {

	private String key;
	private String value;

	public KeyValue(final String key, final String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * Compares keys with String.compareTo, so "a" sorts before "b" and values are ignored. A null
	 * key on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(final KeyValue o) {
		return this.key.compareTo(o.getKey());
	}

	public static final String LABEL_A;
	public static final String LABEL_B;
	public static final String LABEL_C;
	public static final String LABEL_D;

	static {
		LABEL_C = decode("");
		LABEL_A = decode("");
		LABEL_B = decode("");
		LABEL_D = decode("");
	}

	// Decodes an encoded string constant by XOR with a repeating five-value key.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}

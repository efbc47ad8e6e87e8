/*
 * Renders one named value as a string: the name and the character value each pass through escape
 * and sit between table fragments. The fragment strings[4] is added only when the escaped flag was
 * set at construction.
 */
package com.nokia.em.bts.rp.master.message;

public class TextElementMessage extends AbstractMessage {
	private static final String[] strings;
	private String name;
	private char[] value;
	private boolean escaped = false;

	public TextElementMessage(int type, String name, char[] value) {
		// Defaults the flag to false.
		this(type, name, value, false);
	}

	public TextElementMessage(int type, String name, char[] value, boolean escaped) {
		super(type);
		this.name = name;
		this.value = value;
		this.escaped = escaped;
	}

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[3]);
		sb.append(escape(this.name.toCharArray()));
		sb.append(strings[1]);
		sb.append(escape(this.value));
		sb.append(strings[0]);
		// The flag does not change escaping; name and value are always escaped, and the flag only
		// appends strings[4].
		if (this.escaped) {
			sb.append(strings[4]);
		}
		sb.append(strings[2]);
		return sb.toString();
	}

	public boolean isEscaped() {
		return escaped;
	}

	/**
	 * Replaces each of < > & " ' with its own table fragment and copies every other character
	 * unchanged. An empty array gives an empty string; a null array throws NullPointerException.
	 */
	private String escape(char[] unescaped) {
		StringBuilder escaped = new StringBuilder();

		for (int i = 0; i < unescaped.length; i++) {
			if (unescaped[i] == '<') {
				escaped.append(strings[7]);
			} else if (unescaped[i] == '>') {
				escaped.append(strings[6]);
			} else if (unescaped[i] == '&') {
				escaped.append(strings[5]);
			} else if (unescaped[i] == '\"') {
				escaped.append(strings[8]);
			} else if (unescaped[i] == '\'') {
				escaped.append(strings[9]);
			} else {
				escaped.append(unescaped[i]);
			}
		}
		return escaped.toString();
	}

	// Strings are stored XOR-encoded and decoded once at class load.
	static{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		int[] key = {19, 76, 115, 117, 111};
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] ^= key[k % key.length];
			}
			encoded[i] = new String(chars).intern();
		}
		strings = encoded;
	}

}

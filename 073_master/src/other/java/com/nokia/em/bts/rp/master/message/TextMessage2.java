/*
 * Wraps a named piece of text as an XML reply. The constructors store the name, the content
 * characters and a flag. toXml then writes fixed fragments from the strings table around the name
 * and the content, passing both through escape, and adds one extra fragment when the flag is set.
 */
package com.nokia.em.bts.rp.master.message;

public class TextMessage2 extends BtsResponse {
	private String name;
	private char[] content;
	/**
	 * Set by the four-argument constructor; the three-argument constructor always passes false.
	 */
	private boolean cdata = false;
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String[] decoded = new String[10];
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int state = length <= 1 ? 0 : 1;
			while (true) {
				if (state == 0) {
					int at = pos;
					while (true) {
						char c = chars[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 17;
								break;
							case 1:
								key = 5;
								break;
							case 2:
								key = 85;
								break;
							case 3:
								key = 47;
								break;
							default:
								key = 107;
								break;
						}
						chars[at] = (char) (c ^ key);
						pos++;
						if (length != 0) {
							break;
						}
						at = length;
					}
					state = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					decoded[index] = value;
					if (currentStep == 8) {
						break outer;
					}
					index = currentStep + 2;
					encoded = "";
					step = currentStep + 1;
					continue outer;
				}
				state = 0;
			}
		}
		strings = decoded;
	}

	public TextMessage2(int transactionId, String name, char[] content) {
		this(transactionId, name, content, false);
	}

	public TextMessage2(int transactionId, String name, char[] content, boolean cdata) {
		super(transactionId);
		this.name = name;
		this.content = content;
		this.cdata = cdata;
	}

	@Override
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		buf.append(strings[8]);
		buf.append(escape(name.toCharArray()));
		buf.append(strings[9]);

		// Content is escaped like the name, so a null content array fails in escape when its
		// length is read, just as a null name fails at toCharArray above.
		buf.append(escape(content));

		buf.append(strings[6]);

		// The optional fragment goes between strings[6] and the closing strings[5], so the closing
		// piece is always last.
		if (cdata) {
			buf.append(strings[7]);
		}

		buf.append(strings[5]);
		return buf.toString();
	}

	public boolean isCdata() {
		return this.cdata;
	}

	/**
	 * Replaces each of the five characters < > & " ' with its own table entry and copies every
	 * other character unchanged; for example a<b becomes a, then strings[3], then b.
	 */
	private String escape(char[] chars) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '<') {
				buf.append(strings[3]);
				continue;
			}

			if (chars[i] == '>') {
				buf.append(strings[1]);
				continue;
			}

			if (chars[i] == '&') {
				buf.append(strings[0]);
				continue;
			}
			if (chars[i] == '"') {
				buf.append(strings[4]);
				continue;
			}

			if (chars[i] == '\'') {
				buf.append(strings[2]);
				continue;
			}
			buf.append(chars[i]);
		}

		return buf.toString();
	}
}

/*
 * Builds the XML reply that lists the file names reported by FileNames.getNames. toXml places one
 * element per name between a fixed opening fragment and a fixed closing fragment from the strings
 * table, so the output shows the names as they are at the moment of the call.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileNames;

public class ListMessage extends BtsResponse {
	/**
	 * Markup fragments used by toXml, set once when the class loads; each index below picks one
	 * fixed piece.
	 */
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String[] decoded = new String[4];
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
								key = 56;
								break;
							case 1:
								key = 107;
								break;
							case 2:
								key = 92;
								break;
							case 3:
								key = 98;
								break;
							default:
								key = 103;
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
					if (currentStep == 2) {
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

	public ListMessage(int transactionId) {
		super(transactionId);
	}

	@Override
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		buf.append(strings[1]);
		String[] ss = FileNames.getNames();
		// With no names the result is just strings[1] then strings[2]; with names a and b it is
		// strings[1], strings[3] a strings[0], strings[3] b strings[0], strings[2].
		for (int i = 0; i < ss.length; i++) {
			buf.append(strings[3]).append(ss[i]).append(strings[0]);
		}
		buf.append(strings[2]);
		return buf.toString();
	}
}

/*
 * Builds a message string that wraps every name returned by FileTypes.getNames() between fragments
 * strings[2] and strings[3], with strings[0] before the list and strings[1] after it. The fragment
 * table is filled once, by the static initializer at class load.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTypes;

public class FileListMessage2 extends AbstractMessage {

	private static final String[] strings;

	public FileListMessage2(int type) {

		super(type);
	}

	@Override
	public String toXml() {

		StringBuilder sb = new StringBuilder();
		sb.append(strings[0]);

		String[] types = FileTypes.getNames();

		// Names are written in the order getNames returns them; an empty array yields just
		// strings[0] followed by strings[1].
		for (int i = 0; i < types.length; i++) {

			sb.append(strings[2]).append(types[i]).append(strings[3]);
		}

		sb.append(strings[1]);

		return sb.toString();
	}

	// Strings are stored XOR-encoded and decoded once at class load.
	static{
		String[] encoded = { "", "", "", "" };
		int[] key = {91, 114, 52, 121, 121};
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

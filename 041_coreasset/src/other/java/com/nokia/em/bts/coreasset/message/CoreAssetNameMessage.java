/*
 * A BtsMessage that carries a name, trimmed when it is constructed. describe renders the name
 * between two fixed text pieces.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreAssetNameMessage extends BtsMessage {
	private String name;
	
	public CoreAssetNameMessage(int type, String name) {
		super(type);
		// trim drops leading and trailing whitespace; a null name throws NullPointerException
		// here.
		this.name = name.trim();
	}
	
	public CoreAssetNameMessage(int type, String name, NodeType nodeType) {
		this(type, name);
		// Sets nodeType, a field this class does not declare, after the name is stored.
		this.nodeType = nodeType;
	}
	
	public String describe() {
		StringBuilder sb = new StringBuilder();
		// The output is strings[0], then the trimmed name, then strings[1].
		sb.append(CoreAssetNameMessage.strings[0]);
		sb.append(name);
		sb.append(CoreAssetNameMessage.strings[1]);
		return sb.toString();
	}
	private static final int[] key1 = {
		34, 123, 18, 103, 19,
	};
	private static final String[] strings;
	static {
	
		String[] sa = new String[2];
		sa[0] = decode("");
		sa[1] = decode("");
		strings = sa;
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String config) {
		char[] ca = config.toCharArray();
		
		for(int x = 0; ca.length > x; x++) {
			ca[x] ^= key1[x%5];
		}
		
		return new String(ca).intern();
	}
}

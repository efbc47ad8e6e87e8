/*
 * Message whose type is a fixed string computed once when the class loads. Both constructors
 * forward to BaseMessage, and one also passes the sender entity.
 */
package com.nokia.em.bts.rp.master.message;

public class NamedMessage extends BaseMessage {

	private final static String typeName;
	static {
		typeName = decode("");
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 6; break;
			case 1: key = 46; break;
			case 2: key = 36; break;
			case 3: key = 93; break;
			default: key = 8; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NamedMessage(int destinationAddress) {
		super(destinationAddress);
	}

	public NamedMessage(int destinationAddress, EntityType sender) {
		super(destinationAddress, sender);
	}

	@Override
	public String getType() {
		return(typeName);
	}

}

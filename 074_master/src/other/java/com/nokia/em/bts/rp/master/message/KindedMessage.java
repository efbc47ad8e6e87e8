/*
 * Gives every instance one fixed kind string, computed once at class load by passing a literal
 * through the XOR routine below. Both constructors only forward to the superclass.
 */
package com.nokia.em.bts.rp.master.message;

public class KindedMessage extends BaseMessage {

	private static final String kindName=decode("");


	
	public KindedMessage(int code) {
		super(code);
	}

	public KindedMessage(int code, Listener listener) {
		super(code, listener);
	}


	@Override
	public String getKind() {

		return kindName;

	}

	// XORs each character with a key that repeats every five positions.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance with other interned copies.
		return new String(chars).intern();
	}

}

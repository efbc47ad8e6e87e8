/*
 * Message type whose name is a fixed string built once when the class loads. Both constructors
 * only pass their arguments on to BaseMessage.
 */
package com.nokia.em.bts.rp.master.message;

public class NamedMessage extends BaseMessage {

	public NamedMessage(int type) {
		super(type);
	}

	public NamedMessage(int type, Context context){
		super(type,context);
	}

	@Override
	public String getName() {
		return name;
	}

	/**** PRIVATE *****/
	private static final String name = decode("");

	/*
	 * Decodes an obfuscated string constant by XOR with a five-value key.
	 */
	private static String decode(String s) {
		char ac[] = s.toCharArray();
		int k = 0;
		do {
			// Each character is XORed with the key at its index modulo 5. The result is interned,
			// so equal names share one instance.
			int l = ac[k];
			int j1;
			switch (k % 5) {
			case 0:
				j1 = 118;
				break;

			case 1:
				j1 = 61;
				break;

			case 2:
				j1 = 97;
				break;

			case 3:
				j1 = 39;
				break;

			default:
				j1 = 12;
				break;
			}
			l ^= j1;
			ac[k] = (char) l;
			k++;
		} while (k < ac.length);
		return (new String(ac)).intern();
	}

}

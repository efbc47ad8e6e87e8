/*
 * Builds a message whose integer code is either given directly or derived from the XML document
 * that owns a given node. The DOM constructor looks up elements by a fixed tag name and maps the
 * result to a code. The shared strictMode flag from DefaultMessage decides whether a match ends
 * construction or falls through to an InstantiationException. String constants are built once, in
 * the static initializer.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CountMessage extends DefaultMessage {

	/**** PRIVATE *****/
	private int code;
	private static final String defaultTag;
	private static final String labels[];

	public CountMessage(int type, Node message) throws InstantiationException {
		super(type);
		boolean strict = strictMode;
		NodeList list = message.getOwnerDocument().getElementsByTagName(
				labels[1]);
		// With no matching element anywhere in the document, code becomes 34, and in non-strict
		// mode construction ends here.
		if (list.getLength() == 0) {
			code = 34;
			if (!strict)
				return;
		}
		// Only the first matching element's trimmed text is compared; equality with the fixed
		// label gives code 37.
		if (list.item(0).getFirstChild().getNodeValue().trim().compareTo(
				labels[2]) == 0) {
			code = 37;
			if (!strict)
				return;
		}
		// In strict mode even a matching text falls through to this throw.
		throw new InstantiationException(labels[0]);
	}

	public CountMessage(int type, int messageCode) {
		super(type);
		code = messageCode;
	}

	public int getCode() {
		return code;
	}

	/*
	 * Decodes an obfuscated string constant by XOR with a five-value key.
	 */
	private static String decode(String s) {
		char ac[] = s.toCharArray();
		int k = 0;
		do {
			// Each character is XORed with a key picked by its index modulo 5, so index 7 uses the
			// index-2 value 112.
			int l = ac[k];
			int j1;
			switch (k % 5) {
			case 0:
				j1 = 27;
				break;

			case 1:
				j1 = 66;
				break;

			case 2:
				j1 = 112;
				break;

			case 3:
				j1 = 94;
				break;

			default:
				j1 = 4;
				break;
			}
			l ^= j1;
			ac[k] = (char) l;
			k++;
		} while (k < ac.length);
		return (new String(ac)).intern();
	}

	static {
		defaultTag = decode("");
		String[] as = new String[3];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		labels = as;
	}
}

/*
 * Derives a numeric status from an XML reply, or takes one directly from the two-int constructor.
 * Parsing finds the first element tagged by stringTable[4] in the node's owner document and
 * matches its trimmed first-child text against four table entries, each mapped to its own code.
 * The result is stored once and exposed through getResultCode, with -1 meaning no entry matched.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage2 extends BaseMessage
{
	
	private static final String[] stringTable;
	private int resultCode;
	private static final String stringConstantF;
	private static final String stringConstantG;
	private static final String stringConstantH;
	private static final String stringConstantI;
	private static final String stringConstantJ;
	
	public CoreAssetStatusMessage2(final int type, final int resultCode) {
		super(type);
		this.resultCode = resultCode;
	}
	
	public CoreAssetStatusMessage2(final int n, final Node node) throws Exception {
		super(n);
		this.resultCode = -1;
		// Only the first element with this tag anywhere in the owner document is read, not just
		// elements under the given node.
		final NodeList elementsByTagName = node.getOwnerDocument().getElementsByTagName(CoreAssetStatusMessage2.stringTable[4]);
		if (elementsByTagName.getLength() == 0) {
			// 34 marks a missing element. Without BuildFlags.debugFlag, every match below returns
			// immediately, so at most one code is assigned after this point.
			this.resultCode = 34;
			if (!BuildFlags.debugFlag) {
				return;
			}
		}
		final String trim = elementsByTagName.item(0).getFirstChild().getNodeValue().trim();
		// stringTable[2] gives 29, [3] gives 30, [1] gives 31 and [0] gives 50; any other text
		// leaves -1, which getResultCode then reports.
		if (trim.compareTo(CoreAssetStatusMessage2.stringTable[2]) == 0) {
			this.resultCode = 29;
			if (!BuildFlags.debugFlag) {
				return;
			}
		}
		if (trim.compareTo(CoreAssetStatusMessage2.stringTable[3]) == 0) {
			this.resultCode = 30;
			if (!BuildFlags.debugFlag) {
				return;
			}
		}
		if (trim.compareTo(CoreAssetStatusMessage2.stringTable[1]) == 0) {
			this.resultCode = 31;
			if (!BuildFlags.debugFlag) {
				return;
			}
		}
		if (trim.compareTo(CoreAssetStatusMessage2.stringTable[0]) == 0) {
			this.resultCode = 50;
		}
	}
	
	public int getResultCode() {
		return this.resultCode;
	}
	
	/** Reverses the XOR encoding applied to the class's string constants. */
	private static String decode(final String s) {
		final char[] array = s.toCharArray();
		int n = 0;
		do {
			final int key;
			// The key index is n modulo 5, so index 5 reuses key 10 and index 6 reuses key 99.
			switch (n % 5) {
			case 0: {
				key = 10;
				break;
			}
			case 1: {
				key = 99;
				break;
			}
			case 2: {
				key = 29;
				break;
			}
			case 3: {
				key = 27;
				break;
			}
			default: {
				key = 102;
				break;
			}
			}
			array[n] = (char)(array[n] ^ key);
			++n;
		} while (n < array.length);
		// Interning makes equal decoded results share one String instance.
		return new String(array).intern();
	}
	
	static {
		stringConstantJ = decode("");
		stringConstantF = decode("");
		stringConstantG = decode("");
		stringConstantH = decode("");
		stringConstantI = decode("");
		final String[] table = new String[5];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		stringTable = table;
	}
}

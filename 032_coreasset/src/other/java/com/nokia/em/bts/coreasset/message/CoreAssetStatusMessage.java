/*
 * Scans the direct children of a node for elements with one tag name and maps their trimmed text
 * to a status value from 27 to 31. Any such element that has content clears the enabled flag. The
 * defaults, enabled and -1, remain when no child qualifies. CoreAssetMessage.returnFlag decides
 * whether one matched check ends the work on the current child, and whether the loop stops after
 * the first child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends BaseMessage {
	private boolean enabled = true;
	private int value = -1;
	
	private static final String[] keys = new String[] {
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()) };
	
	private static final String keyOne = keys[0];
	
	private static final String keyTwo = keys[1];
	
	private static final String keyThree = keys[2];
	
	private static final String keyFour = keys[3];
	
	private static final String keyFive = keys[4];
	
	private static final String keySix = keys[5];
	
	
	// XORs each character with a repeating five-value key
	private static String decode(char[] charArray) {
		char[] cs = charArray;
		int i = 0;
		while (i < cs.length) {
			switch (i % 5) {
			case 0:
				cs[i] ^= 'm';
				break;
			case 1:
				cs[i] ^= 'Q';
				break;
			case 2:
				cs[i] ^= '\005';
				break;
			case 3:
				cs[i] ^= 19;
				break;
			default:
				cs[i] ^= '[';
			}
			i++;
		}
		return new String(cs).intern();
	}

	public CoreAssetStatusMessage(int identifier, Node node) throws Exception {
		super(identifier);
		NodeList childNodes = node.getChildNodes();
		int i = 0;
		// Later matching children overwrite value, so the last recognised child wins. For example,
		// children giving 27 and then 30 leave value at 30.
		while (i < childNodes.getLength()) {
			entry: {
				if (childNodes.item(i).getNodeName().compareTo(keySix) != 0
						|| childNodes.item(i).getFirstChild() == null)
					break entry;
				// This is set before the text is checked, so a named child with unrecognised text
				// disables the status without changing value.
				enabled = false;
				String text = childNodes.item(i).getFirstChild().getNodeValue().trim();
				if (text.compareTo(keyThree) == 0) {
					value = 27;
					if (CoreAssetMessage.returnFlag == 0)
						break entry;
				}
				if (text.compareTo(keyTwo) == 0) {
					value = 28;
					if (CoreAssetMessage.returnFlag == 0)
						break entry;
				}
				if (text.compareTo(keyOne) == 0) {
					value = 29;
					if (CoreAssetMessage.returnFlag == 0)
						break entry;
				}
				if (text.compareTo(keyFive) == 0) {
					value = 30;
					if (CoreAssetMessage.returnFlag == 0)
						break entry;
				}
				if (text.compareTo(keyFour) == 0) {
					value = 31;
				}
			}
			++i;
			if (CoreAssetMessage.returnFlag != 0)
				break;
		}
	}

	public boolean getEnabled() {
		return enabled;
	}

	public int getValue() {
		return value;
	}
}

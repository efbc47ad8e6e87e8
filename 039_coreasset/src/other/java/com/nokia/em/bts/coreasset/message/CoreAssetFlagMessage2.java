/*
 * Holds one on/off flag for a master message, set either directly or by matching the trimmed text
 * of the first element with a fixed tag name anywhere in the owning XML document against two fixed
 * strings; any other text stops construction with an exception.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFlagMessage2 extends MasterMessage {
	public final boolean getEnabled() {
		return enabled;
	}

	public CoreAssetFlagMessage2(int messageId, Node dataRoot) throws Exception {
		super(messageId);
		NodeList nodes = dataRoot.getOwnerDocument().getElementsByTagName(
				decodedStrings[1]);

		// The comparison is an exact, case-sensitive match after trimming, and the text that means
		// false is tested before the text that means true.
		if (nodes.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(decodedStrings[3]) == 0) {
			enabled = false;
		} else {
			if (nodes.item(0).getFirstChild().getNodeValue().trim()
					.compareTo(decodedStrings[0]) == 0) {
				enabled = true;
			} else {
				// Text matching neither string throws rather than leaving the flag at its default
				// of false.
				throw new InstantiationException(decodedStrings[2]);
			}
		}
	}
	
	public CoreAssetFlagMessage2(int messageId, boolean enabled) {
		super(messageId);
		this.enabled = enabled;
	}

	private boolean enabled;

	private static final String[] decodedStrings;
	static {
		// each string is stored XOR-masked with a repeating five-value key
		String[] encoded = { "", "", "", "" };
		String[] strings = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {
			char[] a = encoded[i].toCharArray();

			for (int k = 0; k < a.length; k++) {
				int n;
				switch (k % 5) {
				case 0:
					n = 107;
					break;
				case 1:
					n = 101;
					break;
				case 2:
					n = 100;
					break;
				case 3:
					n = 20;
					break;
				default:
					n = 124;
				}
				// The key value cycles every five characters, so index 7 uses 100, and applying
				// XOR again with the same value restores the character.
				a[k] = (char) (a[k] ^ n);
			}

			strings[i] = new String(a).intern();
		}

		decodedStrings = strings;
	}
}

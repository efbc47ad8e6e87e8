/*
 * Builds a message from the child nodes of one DOM node, keeping a label and a numeric mode. The
 * static block decodes the tag names once per class load. The constructor then walks the children
 * in order and matches each name and trimmed text against those names, so a later matching child
 * overwrites earlier values. getMode and getLabel only read the results.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetHeader extends MasterMessage {

	private String label;
	/**
	 * Stays 28 unless a child named tagNames[0] holds tagNames[2], which gives 36, or tagNames[3],
	 * which gives 37.
	 */
	private int mode = 28;
	private static final String keyBeta;
	private static final String keyGamma;
	private static final String keyAlpha;
	private static final String keyDelta;
	private static final String[] tagNames;
	static {
		// Strings are stored XOR-encoded with a repeating five-value key.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Character i is XORed with the key chosen by i % 5. decoded[0..3] fill the key fields and
		// decoded[4..7] become tagNames.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 62;
						break;
					case 1:
						key = 23;
						break;
					case 2:
						key = 118;
						break;
					case 3:
						key = 19;
						break;
					default:
						key = 19;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}

		keyGamma = decoded[0];
		keyDelta = decoded[1];
		keyAlpha = decoded[2];
		keyBeta = decoded[3];

		String[] names = new String[4];
		System.arraycopy(decoded, 4, names, 0, names.length);
		tagNames = names;
	}

	public CoreAssetHeader(int id, Node parentNode) throws Exception {
		super(id);

		boolean flag = CoreAssetFlags.flag;
		NodeList children = parentNode.getChildNodes();
		int index = 0;
		boolean checkBounds = !flag;

		while (true) {
			if (checkBounds && index >= children.getLength()) {
				return;
			}

			Node child = children.item(index);
			entry:
			if (child.hasChildNodes()) {
				// Skips children whose first child has no node value, as when that first child is
				// an element rather than text.
				if (child.getFirstChild() == null || child.getFirstChild().getNodeValue() == null) {
					break entry;
				}

				if (child.getNodeName().equals(tagNames[0])) {
					String value = child.getFirstChild().getNodeValue().trim();
					if (value.equals(tagNames[2])) {
						this.mode = 36;
						if (!flag) {
							break entry;
						}
					}
					if (!value.equals(tagNames[3])) {
						break entry;
					}
					this.mode = 37;
					if (!flag) {
						break entry;
					}
				}

				if (child.getNodeName().equals(tagNames[1])) {
					this.label = child.getFirstChild().getNodeValue().trim();
				}
			}

			++index;
			checkBounds = true;
		}
	}

	public int getMode() {
		return this.mode;
	}

	public String getLabel() {
		return this.label;
	}

}

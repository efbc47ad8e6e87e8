/*
 * Carries a text, a kind and a mode, which are either given directly or read from the child nodes
 * of one DOM node. The node constructor starts from defaults and then scans the children in order.
 * It matches each name and trimmed text against tag names decoded once in the static block, and a
 * later matching child overwrites earlier values. The getters only read the fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetSettings extends MasterMessage {
	private static final String keyBeta;
	private static final String keyEpsilon;
	private static final String keyEta;
	private static final String keyTheta;
	private static final String keyAlpha;
	private static final String keyGamma;
	private static final String keyZeta;
	private static final String keyDelta;
	private static final String[] tagNames;
	private String text;
	private int kind;
	private int mode;
	static {
		// Strings are stored XOR-encoded with a repeating five-value key.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Uses the same position-keyed XOR pass as CoreAssetHeader but with its own key.
		// decoded[0..7] fill the key fields and decoded[8..16] become tagNames.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 80;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 42;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}

		keyAlpha = decoded[0];
		keyBeta = decoded[1];
		keyGamma = decoded[2];
		keyDelta = decoded[3];
		keyEpsilon = decoded[4];
		keyZeta = decoded[5];
		keyEta = decoded[6];
		keyTheta = decoded[7];

		String[] names = new String[9];
		System.arraycopy(decoded, 8, names, 0, names.length);
		tagNames = names;
	}

	public CoreAssetSettings(int id, String text, int kind, int mode) {
		super(id);
		this.text = text;
		this.kind = kind;
		this.mode = mode;
	}

	public CoreAssetSettings(int id, Node parentNode) throws Exception {
		super(id);
		boolean flag = CoreAssetFlags.flag;
		this.text = tagNames[4];
		// -1 marks kind and mode as not found, and each stays -1 if no child carries a recognised
		// value. Likewise, text keeps tagNames[4] unless a child named tagNames[1] is seen.
		this.kind = -1;
		this.mode = -1;
		NodeList children = parentNode.getChildNodes();
		int index = 0;
		boolean checkBounds = !flag;

		while (true) {
			if (checkBounds && index >= children.getLength()) {
				return;
			}

			entry:
			{
				// compareTo(...) == 0 acts as plain string equality here. The first child's node
				// value must be non-null, because it is trimmed directly.
				if (children.item(index).getNodeName().compareTo(tagNames[1]) == 0
						&& children.item(index).getFirstChild() != null) {
					this.text = children.item(index).getFirstChild().getNodeValue().trim();
					if (!flag) {
						break entry;
					}
				}

				if (children.item(index).getNodeName().compareTo(tagNames[3]) == 0
						&& children.item(index).getFirstChild() != null) {
					// The values tagNames[6], tagNames[2] and tagNames[0] map to kind 72, 73 and
					// 74. Any other value leaves kind as it was, for example still -1 if nothing
					// matched earlier.
					String value = children.item(index).getFirstChild().getNodeValue().trim();
					if (value.compareTo(tagNames[6]) == 0) {
						this.kind = 72;
						if (!flag) {
							break entry;
						}
					}
					if (value.compareTo(tagNames[2]) == 0) {
						this.kind = 73;
						if (!flag) {
							break entry;
						}
					}
					if (value.compareTo(tagNames[0]) != 0) {
						break entry;
					}
					this.kind = 74;
					if (!flag) {
						break entry;
					}
				}

				if (children.item(index).getNodeName().compareTo(tagNames[8]) == 0
						&& children.item(index).getFirstChild() != null) {
					// Mode uses the same codes as CoreAssetHeader: tagNames[5] gives 36 and
					// tagNames[7] gives 37. Any other value leaves mode unchanged.
					String value = children.item(index).getFirstChild().getNodeValue().trim();
					if (value.compareTo(tagNames[5]) == 0) {
						this.mode = 36;
						if (!flag) {
							break entry;
						}
					}
					if (value.compareTo(tagNames[7]) == 0) {
						this.mode = 37;
					}
				}
			}

			++index;
			checkBounds = true;
		}
	}

	public final int getMode() {
		return this.mode;
	}

	public final int getKind() {
		return this.kind;
	}

	public final String getText() {
		return this.text;
	}
}

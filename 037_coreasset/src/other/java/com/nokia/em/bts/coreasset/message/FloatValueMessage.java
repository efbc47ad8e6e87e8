/*
 * Reads one float from an XML node's children: an element whose name matches tagNames[0], ignoring
 * case, has its trimmed text parsed. value stays 0.0 when no element matches or parsing fails. If
 * several elements match, the last successful parse wins.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends BaseMessage {

	private float value;

	private static final String tagV;
	private static final String[] tagNames;
	
	public final float getValue() {
		return this.value;
	}

	private void parseValue(String v) {
		try {
			// For example, "2.5" gives 2.5f, while "abc" throws NumberFormatException, which is
			// logged with tagNames[1] prefixed to the text and leaves value unchanged.
			this.value = Float.parseFloat(v);
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(tagNames[1] + v, e);
		}
	}

	public FloatValueMessage(int id, Node xmlInput) throws Exception {
		super(id);

    Node node;
    NodeList nodes = xmlInput.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      node = nodes.item(i);
      // This check makes getFirstChild non-null below.
      if (node.hasChildNodes()) {
        // Unlike FileTransferMessage, the name match here ignores case.
        if (node.getNodeName().equalsIgnoreCase(this.tagNames[0])) {
          parseValue(node.getFirstChild().getNodeValue().trim());
        }
      }
    }
	}

	static {
		tagV = decode("");

		String[] decodedData = new String[2];
		decodedData[0] = decode("");
		decodedData[1] = decode("");
		tagNames = decodedData;
	}

	// Reverses the XOR obfuscation applied to the string constants.
	private static String decode(String encoded) {
		// Uses the same position-keyed XOR as FileTransferMessage, but with its own five keys.
		char[] data = encoded.toCharArray();
		for (int i = 0; i < data.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 28;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}

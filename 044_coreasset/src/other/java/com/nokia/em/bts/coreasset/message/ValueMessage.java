/*
 * Reads one float from an XML element: each child with content whose name matches tagNames[1],
 * ignoring case, is parsed from its trimmed first-child text. A failed parse is logged with
 * tagNames[0] as the prefix and leaves the value unchanged, so the result is the last value that
 * parsed, or 0.0 when none did.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueMessage extends MasterMessage {

    public ValueMessage(int id, Node node) throws Exception {
        super(id);
        NodeList nodeList = node.getChildNodes();
        for(int i = 0; i < nodeList.getLength(); i++) {
            Node tmp = nodeList.item(i);
            // Without this check, getFirstChild would be null for empty elements.
            if(tmp.hasChildNodes()) {
                if (tmp.getNodeName().equalsIgnoreCase(tagNames[1])) {
                    parseValue(tmp.getFirstChild().getNodeValue().trim());
                }
            }
        }

    }

    public final float getValue() {
        return value;
    }

    private void parseValue(String value) {
        try {
            this.value = Float.parseFloat(value);
        } catch(Exception ex) {
            Logger.getLogger(getClass()).error(tagNames[0] + value, ex);
        }
    }

    /**
     * Field initializers run after super(id) but before the constructor body, so this default is
     * set before parseValue can overwrite it.
     */
    private float value = 0.0F;

    private static final String tagNames[];
    static {
        tagNames = new String[] {
            decode(""),
            decode("")
        };
    }

    // Strings are stored masked with a rotating five-value XOR key
    private static String decode(String masked) {
        // This uses the same position-modulo-5 XOR scheme with its own keys; for example, index 3
        // is XORed with 112.
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

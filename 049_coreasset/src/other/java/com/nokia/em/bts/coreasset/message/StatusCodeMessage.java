/*
 * Derives a status code for a BaseMessage from an XML document. The constructor finds the first
 * element named tagNames[1] anywhere in rootNode's owner document. If that element has children,
 * its first child's trimmed text is compared with entries 0 and 2 to give 36 or 37. A missing or
 * empty element gives 28.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusCodeMessage extends BaseMessage {

    public int getCode() {
        return code;
    }

    /**
     * Has no initializer, so it holds 0 unless the constructor assigns it.
     */
    private int code;

    public StatusCodeMessage(int type, Node rootNode) throws Exception {
        super(type);
        Document doc = rootNode.getOwnerDocument();
        NodeList nodes = doc.getElementsByTagName(tagNames[1]);
        // The hasChildNodes check protects the getFirstChild call below. An element that exists
        // but is empty is treated like a missing one.
        if (nodes.getLength() > 0 && nodes.item(0).hasChildNodes()) {
            Node node = nodes.item(0);
            String str = node.getFirstChild().getNodeValue().trim();
            // Text matching neither entry leaves code at 0. For example, unknown text gives 0
            // while a missing element gives 28.
            if (str.compareTo(tagNames[0]) == 0) {
                code = 36;
            } else if (str.compareTo(tagNames[2]) == 0) {
                code = 37;
            }
        } else {
            code = 28;
        }
    }

    /**
     * Index 1 is the element name, and indexes 0 and 2 are the two compared values.
     */
    private static final String[] tagNames = new String[] {
        decode(""),
        decode(""),
        decode("")};

    // XOR-decodes an obfuscated string; the first character is always decoded
    private static String decode(String s) {
        // Each character is XORed with a key chosen by index modulo 5 from 82, 103, 87, 54 and
        // 110. The result is interned.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 110;
                    break;
            }
            cs[i] ^= key;
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }
}

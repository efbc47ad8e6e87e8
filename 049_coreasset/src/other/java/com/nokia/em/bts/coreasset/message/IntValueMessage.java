/*
 * Holds an integer value in a BaseMessage, set directly or parsed from XML. The parsing
 * constructor finds the first element named tagName in rootNode's owner document. It parses that
 * element's first child's trimmed text as a decimal int.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IntValueMessage extends BaseMessage {

    private int value;

    public final int getValue() {
        return value;
    }

    public IntValueMessage(int type, int value) {
        super(type);
        this.value = value;
    }

    public IntValueMessage(int type, Node rootNode) throws Exception {
        super(type);
        value = -1;
        Document doc = rootNode.getOwnerDocument();
        NodeList nodes = doc.getElementsByTagName(tagName);
        // Only the first element in document order is used, wherever it sits in the document.
        Node node = nodes.item(0);
        String valueText = node.getFirstChild().getNodeValue().trim();
        // Text like " 42 " gives 42 after trim, and a leading sign is accepted. Other non-digit
        // text throws NumberFormatException out of the constructor.
        value = Integer.parseInt(valueText);
    }

    private static final String tagName = decode("");

    // XOR-decodes an obfuscated string; the first character is always decoded
    private static String decode(String s) {
        // Keys cycle by index modulo 5 through 107, 10, 16, 35 and 124. The result is interned so
        // equal strings share one instance.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 124;
                    break;
            }
            cs[i] ^= key;
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }
}

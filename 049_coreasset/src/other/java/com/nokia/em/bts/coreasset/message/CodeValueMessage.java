/*
 * Carries an integer code in a BaseMessage, either given directly or taken from an XML DOM tree.
 * The parsing constructor reads the first element named by tagNames[4] anywhere in rootNode's
 * owner document. It compares that element's first child's trimmed text with three other table
 * entries and sets code to 51, 52 or 53.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeValueMessage extends BaseMessage {

    private int code;

    public int getCode() {
        return code;
    }

    public CodeValueMessage(int type, int code) {
        super(type);
        this.code = code;
    }

    public CodeValueMessage(int type, Node rootNode) throws Exception {
        super(type);
        // Starts at -1, so text matching none of the three entries leaves the code at -1 instead
        // of throwing.
        code = -1;
        Document doc = rootNode.getOwnerDocument();
        // The search covers the whole owner document, not just rootNode's subtree, and only the
        // first match in document order is read.
        NodeList nodes = doc.getElementsByTagName(tagNames[4]);
        if (nodes.getLength() > 0) {

            Node node = nodes.item(0);
            String value = node.getFirstChild().getNodeValue().trim();

            if (value.compareTo(tagNames[3]) == 0)   {
                code = 51;
            } else if (value.compareTo(tagNames[1]) == 0)   {
                code = 52;
            } else if (value.compareTo(tagNames[2]) == 0)   {
                code = 53;
            }

        } else {
            // Only a missing element throws, with tagNames[0] as the exception message;
            // unrecognised text does not.
            throw new Exception(tagNames[0]);
        }
    }

    private static final String[] tagNames = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")};

    // XOR-decodes an obfuscated string; the first character is always decoded
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by index modulo 5, so indexes 0 and
        // 5 both use 65. The result is interned.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 41;
                    break;
            }
            cs[i] ^= key;
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }
}

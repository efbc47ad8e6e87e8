/*
 * Reads a flag code from the direct children of an XML node into a BaseMessage. Each child named
 * tagNames[1] that has a first child clears enabled. That child's trimmed text is compared with
 * the five other entries and mapped to a flag from 27 to 31. Children are scanned in order, so
 * with several matches the last recognised text sets flags.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MultiFlagMessage extends BaseMessage {
    public MultiFlagMessage(int type, Node rootNode) throws Exception {
        super(type);
        // Only rootNode's direct children are examined, not deeper descendants or the rest of the
        // document.
        NodeList nodes = rootNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().compareTo(tagNames[1]) == 0 && nodes.item(i).getFirstChild() != null) {
                // Cleared as soon as a matching child with content is seen, even when its text
                // matches no entry and flags stays -1.
                enabled = false;
                String str = nodes.item(i).getFirstChild().getNodeValue().trim();

                if (str.compareTo(tagNames[0]) == 0) {
                    flags = 27;
                } else if (str.compareTo(tagNames[2]) == 0) {
                    flags = 28;
                } else if (str.compareTo(tagNames[4]) == 0) {
                    flags = 29;
                } else if (str.compareTo(tagNames[5]) == 0) {
                    flags = 30;
                } else if (str.compareTo(tagNames[3]) == 0) {
                    flags = 31;
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * These initializers run before the constructor body, so true and -1 remain when no child
     * matches.
     */
    private boolean enabled = true;
    private int flags = -1;

    private static final String[] tagNames = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")};

    // XOR-decodes an obfuscated string; the first character is always decoded
    private static String decode(String s) {
        // Each character is XORed with one of five keys picked by index modulo 5: 81, 18, 1, 46,
        // then 41. The result is interned.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 14;
                    break;
            }
            cs[i] ^= key;
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }
}

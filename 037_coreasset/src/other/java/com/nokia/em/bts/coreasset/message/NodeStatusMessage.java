/*
 * Builds a status message from a DOM node by scanning its direct children. Any child whose name
 * equals tagNames[3] and that has a first child marks the message invalid. That child's trimmed
 * text is then compared with five other tag names to choose a code from 27 to 31. Callers read
 * both results through getValid and getCode after construction. The tag names are fixed once, in
 * the static block.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeStatusMessage extends BaseMessage {
    /**
     * Stays true unless a matching child with content is found; an unrecognised value still clears
     * it.
     */
    private boolean valid = true;
    /**
     * Stays -1 when no recognised value is seen; if several matching children appear, the last
     * recognised one wins.
     */
    private int code = -1;

    public NodeStatusMessage(int subtype, Node node) throws Exception {
        super(subtype);
        NodeList nodeList = node.getChildNodes();
        int i = 0;
        try {
            while (i < nodeList.getLength()) {
                if (nodeList.item(i).getNodeName().compareTo(tagNames[3]) == 0
                        && nodeList.item(i).getFirstChild() != null) {
                    valid = false;
                    // Only the first child's value is read, so text split over several child nodes
                    // is not joined.
                    String value = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    if (value.compareTo(tagNames[0]) == 0) {
                        code = 27;
                    } else if (value.compareTo(tagNames[4]) == 0) {
                        code = 28;
                    } else if (value.compareTo(tagNames[5]) == 0) {
                        code = 29;
                    } else if (value.compareTo(tagNames[2]) == 0) {
                        code = 30;
                    } else if (value.compareTo(tagNames[1]) == 0) {
                        code = 31;
                    }
                }
                i++;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Method to get the valid flag.
     * 
     * @return boolean
     */
    public boolean getValid() {
        return valid;
    }

    /**
     * Method to get the code.
     * 
     * @return int
     */
    public int getCode() {
        return code;
    }

    private static final String tagNames[];
    private static final String tagName1;
    private static final String tagName2;
    private static final String tagName3;
    private static final String tagName4;
    private static final String tagName5;
    private static final String tagName6;
    static {
        tagName2 = decode("");
        tagName3 = decode("");
        tagName6 = decode("");
        tagName1 = decode("");
        tagName5 = decode("");
        tagName4 = decode("");
        String[] strings = new String[6];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        tagNames = strings;
    }

    // XOR-decodes an obfuscated string literal; the first character is always processed
    private static String decode(String string) {
        char ch[] = string.toCharArray();
        int pos = 0;
        do {
            // The XOR key cycles with position modulo 5 (0→52, 1→89, 2→33, 3→56, 4→29); position 7
            // gives remainder 2, so key 33.
            ch[pos] = (char) (ch[pos] ^ ((long) pos % 5 == 3 ? 56 : (long) pos % 5 == 4 ? 29 : (long) pos % 5 == 0
                    ? 52
                    : (long) pos % 5 == 2 ? 33 : 89));
            pos++;
        } while (pos < ch.length);
        // Interning makes equal decoded strings share one instance.
        return new String(ch).intern();
    }
}

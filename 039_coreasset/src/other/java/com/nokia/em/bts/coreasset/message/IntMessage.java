/*
 * Holds one integer, either given directly or read from an XML element, plus a flag telling
 * whether a value was actually obtained. The XML constructor scans the element's children, parses
 * the text of a child with the expected name only when it matches a pattern, skips text nodes, and
 * aborts with an InstantiationException on any other node.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class IntMessage
    extends MasterMessage
{
    private final static String strings[];
    static {
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each character is XOR-ed with a five-character key, by position
            char[] chars = encoded[n].toCharArray();
            int len = chars.length;
            int i = 0;
            do {
                int ch;
                switch (i % 5) {
                    case 0:
                        ch = chars[i] ^ '?';
                        break;
                    case 1:
                        ch = chars[i] ^ 'k';
                        break;
                    case 2:
                        ch = chars[i] ^ '<';
                        break;
                    case 3:
                        ch = chars[i] ^ 'k';
                        break;
                    default:
                        ch = chars[i] ^ 's';
                        break;
                }
                chars[i] = (char)ch;
                i++;
            } while (i < len);
            strings[n] = new String(chars).intern();
        }
    };

    /**
     * Stays at -1 after XML parsing unless a valid number was read; check isValid before relying
     * on it.
     */
    private int value;
    private boolean valid = false;

    /**
     * A value supplied directly is always treated as valid.
     */
    public IntMessage(int messageId, int value) {
        super(messageId);
        valid = true;
        this.value = value;
    }

    public IntMessage(int messageId, Node rootNode)
        throws Exception
    {
        super(messageId);
        // -1 also serves as a real value, so only valid tells a parsed -1 from a failed parse.
        value = -1;
        NodeList nodes = rootNode.getChildNodes();
        // If several matching children appear, each accepted one overwrites value and the last
        // wins; valid never reverts to false.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().compareTo(strings[0]) == 0) {
                Node n = nodes.item(i).getFirstChild();
                // An empty element has no first child and leaves value and valid unchanged.
                if (nodes.item(i).getFirstChild() != null) {
                    String s = n.getNodeValue().trim();
                    // Text that fails the pattern is skipped, leaving value and valid as they
                    // were.
                    if (s.matches(strings[2])) {
                        value = Integer.parseInt(s);
                        valid = true;
                    }
                }
            } else if (nodes.item(i).getNodeType() != 3)
                throw new InstantiationException(strings[1]);
        }
    }

    public final int getValue() {
        return value;
    }

    public final boolean isValid() {
        return valid;
    }
}

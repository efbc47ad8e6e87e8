/*
 * Holds one int value, either passed in directly or read from the child elements of a DOM node,
 * together with a flag saying whether a value was actually obtained. The parsing constructor walks
 * the node's direct children, reads the first child text of each element with the value name, and
 * accepts it only when it matches the integer pattern; any other node that is not text aborts
 * construction with an InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Message class with an discrete int value
 */
@SuppressWarnings("serial")
public class IntValueMessage extends BaseMessage {

    public IntValueMessage(int mId, int value) {
        super(mId);
        // A value passed in directly always counts as valid, with no range check.
        valid = true;
        this.value = value;
    }

    /**
     * Constructor.
     *
     * @param mId - message identification.
     * @param node - node whose child nodes hold the value.
     */
    public IntValueMessage(int mId, Node node) throws Exception {

        super(mId);
        // If no child yields a matching number, the value stays -1 and valid stays false.
        value = -1;

        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeName().compareTo(Value_NODE) == 0) {
                Node intNode = nodeList.item(i).getFirstChild();
                // A value element with no content is skipped rather than treated as an error.
                if (nodeList.item(i).getFirstChild() == null)
                    continue;
                String intValueStr = intNode.getNodeValue().trim();
                // Text that fails the pattern is ignored; if several value elements match, the
                // last one parsed wins.
                if (intValueStr.matches(INTEGER_PATTERN)) {
                    value = Integer.parseInt(intValueStr);
                    valid = true;
                }
            } else if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {
                throw new InstantiationException(TAG_PARSE_ERROR);
            }
        }
    }

    public final int getValue() {
        return value;
    }

    public final boolean isValid() {
        return valid;
    }

    private int value;

    private boolean valid = false;

    private static final String ROOT_NODE = decode("");

    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
    };

    private static final String INTEGER_PATTERN = strings[0];
    private static final String TAG_PARSE_ERROR = strings[1];
    private static final String Value_NODE = strings[2];

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its index mod 5, so indexes 0 and 5
        // share a key; the result is interned, and an empty input gives an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Holds one integer from a BTS message and a flag telling whether it was set. A value passed in
 * directly is always valid. When built from XML, the constructor scans the direct children of the
 * data node. Only a child with the expected tag name, whose trimmed text matches a pattern, sets
 * the value and the flag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A integer value message for BTS
 *
 */
public class IntValueMessage extends MasterMessage {

    /**
     * On the XML path this stays false unless a child's text passes the pattern check, so callers
     * should test isValid before using getValue.
     */
    private boolean valid = false;
    private int value;

    private static final String valuePattern = decodeString("");

    private static final String[] tagNames = {decodeString(""),
                                              decodeString(""),
                                              decodeString(""), };


    public IntValueMessage(int entryID, int value) {
        super(entryID);
        valid = true;
        this.value = value;
    }

    public IntValueMessage(int entryID, Node dataRoot) throws Exception {
        super(entryID);
        // This is the result when no child yields a number; if several matching children pass, the
        // last one wins.
        value = -1;
        NodeList subDataNodeList = dataRoot.getChildNodes();
        for (int i = 0; i < subDataNodeList.getLength(); ++i) {
            if (subDataNodeList.item(i).getNodeName().compareTo(tagNames[2]) != 0) {
                // Any other child must be a text node
                if (subDataNodeList.item(i).getNodeType() != Node.TEXT_NODE) {
                    // A child with another name that is not text, such as a nested element,
                    // rejects the whole message.
                    throw new InstantiationException(tagNames[1]);
                }
                continue;
            }
            Node ownerDocNode = subDataNodeList.item(i).getFirstChild();
            if (subDataNodeList.item(i).getFirstChild() == null) {
                // An empty matching element is skipped and leaves value and valid as they were.
                continue;
            }
            String strVal = ownerDocNode.getNodeValue().trim();
            try {

                // tagNames[0] serves as a regular expression on the trimmed text; text that fails
                // it is ignored without error.
                if (strVal.matches(tagNames[0])) {
                    value = Integer.parseInt(strVal);
                    valid = true;
                }

            } catch (Exception err) {
                throw err;
            } 
        } 
    } 

    /**
     * get integer value in the message.
     */
    public final int getValue() {
        return value;
    } 

    /**
     * The message is valid or not.
     */
    public final boolean isValid() {
        return valid;
    } 

    // Reverses the XOR masking of the string constants
    private static String decodeString(String encoded) {
        // XORs each character with a key picked by its position modulo 5, so the key repeats every
        // five characters, then interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

/*
 * Turns a BTS status message into a numeric status code. The constructor finds the first element
 * with the status tag anywhere in the data node's owner document. It reads that element's first
 * child, trims the text and maps one of four known names to a code. Anything else leaves -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A status message for BTS
 */
public class StatusCodeMessage extends MasterMessage {
    /**
     * -1 means there was no status element, the element was empty, or its name was not recognised.
     */
    private int statusCode = -1;

    /**
     * Constructor, Parsing XML DOM according to relative node in XML message for BTS.
     * @param e,        The message entry id;
     * @param dataRoot, DOM node of XML message.
     * @throws Exception
     */
    public StatusCodeMessage(int e, Node dataRoot) throws Exception {
        super(e);
        Document subDataDoc = dataRoot.getOwnerDocument();
        // Searches the whole owner document, not just the subtree under dataRoot, so a matching
        // element elsewhere in the document is also found.
        NodeList subDataNodeList = subDataDoc.getElementsByTagName(tagNames[0]);

        try {
            if (subDataNodeList.getLength() <= 0) {
                return;
            }
            // Only the first match in document order is read, and later matches are ignored.
            Node ownerDocNode = subDataNodeList.item(0);
            if (!ownerDocNode.hasChildNodes()) {
                return;
            }
            // The text is trimmed before comparing, so a known name padded with spaces or newlines
            // still maps to its code.
            String messageName = ownerDocNode.getFirstChild().getNodeValue().trim();
            if (messageName.equals(tagNames[1])) {
                statusCode = 0x24;
            } else if (messageName.equals(tagNames[3])) {
                statusCode = 0x56;
            } else if (messageName.equals(tagNames[2])) {
                statusCode = 0x44;
            } else if (messageName.equals(tagNames[4])) {
                statusCode = 0x92;
            }
        } catch (Exception err) {
            throw err;
        }
    }

    /**
     * Get status code of message. 
     */
    public int getStatusCode() {
        return statusCode;
    }

    // Reverses the XOR masking of the string constants
    private static String decodeString(String encoded) {
        // XORs each character with a key chosen by its position modulo 5, cycling every five
        // characters, and interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * These static fields are set when the class is initialised, before any constructor runs, so
     * declaring them after the constructor still leaves tagNames filled when it is read.
     */
    private static final String statusNameA = decodeString("");
    private static final String statusNameB = decodeString("");
    private static final String statusNameC = decodeString("");
    private static final String statusNameD = decodeString("");
    private static final String statusNameE = decodeString("");
    private static final String[] tagNames = {decodeString(""),
                                              decodeString(""),
                                              decodeString(""),
                                              decodeString(""),
                                              decodeString(""), };
}

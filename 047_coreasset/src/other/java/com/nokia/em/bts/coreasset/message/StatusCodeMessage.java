/*
 * Holds a numeric status code for a master message, either passed in directly or worked out from
 * XML. The XML constructor searches the whole owning document for elements named by
 * lookupStrings[3] and compares the trimmed text of the first one against four other lookup
 * strings, mapping each to a fixed code. The static block fills lookupStrings through decode when
 * the class loads, before any constructor reads it.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class StatusCodeMessage extends MasterMessage {

    /**
     * Stores the code exactly as given, with no range check.
     */
    public StatusCodeMessage(final int messageType, final int statusCode) {
        super(messageType);
        this.statusCode = statusCode;
    }

    /**
     * The search uses the owner document, not the subtree under xmlNode, so a matching element
     * anywhere in the document counts, and the first one in document order is used.
     */
    public StatusCodeMessage(final int messageType, final Node xmlNode) throws Exception {
        super(messageType);
        // Stays -1 when the text equals none of the four strings.
        statusCode = -1;

        NodeList statusCodeNodes =
            xmlNode.getOwnerDocument().getElementsByTagName(
                lookupStrings[3]);
        // No status element at all gives 34.
        if (statusCodeNodes.getLength() == 0) {
            statusCode = 34;
            return;
        }

        // Map the status text of the first matching element to its numeric code
        if (statusCodeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
            lookupStrings[1]) == 0) {
            // The checks run against indices 1, 2, 4 and 0 in that order, and compareTo returning
            // 0 means exact equality, so the first equal string decides the code.
            statusCode = 29;
            return;
        }
        if (statusCodeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
            lookupStrings[2]) == 0) {
            statusCode = 30;
            return;
        }
        if (statusCodeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
            lookupStrings[4]) == 0) {
            statusCode = 31;
            return;
        }
        if (statusCodeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
            lookupStrings[0]) == 0) {
            statusCode = 50;
            return;
        }

    }

    public int getStatusCode() {
        return statusCode;
    }

    private int statusCode;

    private static final String firstSpareText;
    private static final String secondSpareText;
    private static final String thirdSpareText;
    private static final String fourthSpareText;
    private static final String fifthSpareText;
    /**
     * Index 3 is the element name searched for, and indices 0, 1, 2 and 4 are the status texts
     * compared against it.
     */
    private static final String[] lookupStrings;
    static {
        fifthSpareText = decode("");
        fourthSpareText = decode("");
        thirdSpareText = decode("");
        firstSpareText = decode("");
        secondSpareText = decode("");
        lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR mask
    private static String decode(final String encoded) {
        // Each character is XORed with a mask picked by its position modulo 5, so index 7 uses 7 %
        // 5 = 2, mask 113, and index 5 reuses the index-0 mask 38; because XOR undoes itself,
        // decoding a decoded string gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}

/*
 * Holds a numeric status code, either supplied directly or derived from the first element with tag
 * tagNames[0] in an XML document. The parsing constructor trims that element's text and maps each
 * recognised value to a fixed code. The static initializer builds the tagNames table before any
 * constructor can run.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends DefaultMessage {
    private int statusCode;

    /**
     * Filled by the static initializer: index 0 is the tag searched for, 1 to 3 are the recognised
     * values, and 4 is the exception message.
     */
    private static final String tagNames[];

    public StatusMessage(int type, int statusCode) {
        super(type);
        this.statusCode = statusCode;
    }

    public StatusMessage(int type, Node element) throws Exception {
        super(type);
        statusCode = -1;
        // The search covers the whole owner document, not just the given node, and only the first
        // match is used.
        NodeList nodes = element.getOwnerDocument().getElementsByTagName(
                tagNames[0]);
        if (nodes.getLength() == 0) {
            statusCode = 34;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        // Values are checked in the order tagNames[2], [1], [3], which give 65, 66 and 67; a
        // missing tag gives 34, and outside strict mode the first match returns.
        if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
                tagNames[2]) == 0) {
            statusCode = 65;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
                tagNames[1]) == 0) {
            statusCode = 66;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(
                tagNames[3]) == 0) {
            statusCode = 67;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        // Reached when no check has returned, with tagNames[4] as the message.
        throw new InstantiationException(tagNames[4]);
    }

    public int getStatusCode() {
        return statusCode;
    }

    static {
        // each entry is xor-encoded with a repeating five-character key
        final String encoded[] = { "", "", "", "", "" };
        // Each character is XORed with the key character at its position mod 5, so index 7 uses
        // position 2, 'R'; each result is interned.
        final String tmp[] = new String[5];
        for (int n = 0; n < encoded.length; n++) {
            char chars[] = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c1;
                switch (i % 5) {
                case 0:
                    c1 = '\r';
                    break;

                case 1:
                    c1 = 'J';
                    break;

                case 2:
                    c1 = 'R';
                    break;

                case 3:
                    c1 = '5';
                    break;

                default:
                    c1 = '\027';
                    break;
                }
                chars[i] = (char) (chars[i] ^ c1);
            }

            tmp[n] = (new String(chars)).intern();
        }

        tagNames = tmp;
    }
}

/*
 * Parses a status reply into a numeric code and, for one status value, an accompanying text. The
 * constructor finds the first element tagged tagNames[2] anywhere in the owner document and
 * compares its trimmed text with table entries, and each match sets a fixed code. Callers then
 * read getStatusCode and getText2. An unmatched value does not throw as in StatusMessage; it ends
 * with code 28.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusTextMessage extends com.nokia.em.bts.rp.master.message.DefaultMessage {
    private int statusCode;
    /**
     * Stays empty unless the tagNames[3] case finds a text element.
     */
    private String text = "";
    
    private static final String tagNames[];

    public StatusTextMessage(int type, Node element) throws Exception {
        super(type);
        Document doc = element.getOwnerDocument();
        NodeList nodes = doc.getElementsByTagName(tagNames[2]);

        // A missing status element gives code 34 and, outside strict mode, ends construction.
        if (nodes.getLength() == 0) {
            statusCode = 34;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        String errorText = null;
        // A status element with no child counts as empty text instead of failing.
        Node node = nodes.item(0).getFirstChild();
        if (node != null) {
            errorText = node.getNodeValue().trim();
        } else {
            errorText = "";
        }

        // Matches map tagNames[1] to 75, tagNames[3] to 138 and tagNames[4] to 76; outside strict
        // mode each match returns at once.
        if (errorText.compareTo(tagNames[1]) == 0) {
            statusCode = 75;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        if (errorText.compareTo(tagNames[3]) == 0) {
            // Copies the trimmed text of the first tagNames[0] element, or an empty string if it
            // has no child; with no such element, text keeps its default.
            NodeList texts = doc.getElementsByTagName(tagNames[0]);
            if (texts.getLength() > 0) {
                node = texts.item(0).getFirstChild();
                String textValue;
                if (node != null) {
                    textValue = node.getNodeValue().trim();
                } else {
                    textValue = "";
                }

                text = textValue;
            }

            statusCode = 138;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        if (errorText.compareTo(tagNames[4]) == 0) {
            statusCode = 76;
            if (!DefaultMessage.strictMode) {
                return;
            }
        }

        // Reached when no check has returned.
        statusCode = 28;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public String getText2() {
        return text;
    }

    static {
        // each entry is xor-encoded with a repeating five-character key
        final String encoded[] = { "", "", "", "", "" };
        final String tmp[] = new String[5];
        // The table is built the same way as in StatusMessage, with its own five-character key.
        for (int n = 0; n < encoded.length; n++) {
            char chars[] = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c1;
                switch (i % 5) {
                case 0:
                    c1 = '\007';
                    break;

                case 1:
                    c1 = '-';
                    break;

                case 2:
                    c1 = 'p';
                    break;

                case 3:
                    c1 = '-';
                    break;

                default:
                    c1 = 'r';
                    break;
                }
                chars[i] = (char) (chars[i] ^ c1);
            }

            tmp[n] = (new String(chars)).intern();
        }

        tagNames = tmp;
    }
}

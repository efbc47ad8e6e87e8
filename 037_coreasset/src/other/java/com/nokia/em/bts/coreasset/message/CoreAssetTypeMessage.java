/*
 * Represents a type code, either taken directly as an integer or parsed from an XML DOM node.
 * Parsing looks for children named literals[1] and maps their trimmed text against seven literals
 * to the codes 0x24, 0x4d, 0x4f, 0x50, 0x52, 0x53 or 0x8b. Any other child that is not a text node
 * aborts with an InstantiationException whose message is literals[2]. Parsing sets -1 when no
 * child matches, and getValue returns whatever code was set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetTypeMessage extends BaseMessage {

    private static final String[] literals;
    private static final String reservedText;
    private static final String reservedLabel;
    private static final String reservedName;
    private static final String reservedKey;
    private static final String reservedTag;
    private static final String reservedCaption;
    private static final String reservedTitle;
    private static final String reservedHint;

    static {
        reservedHint = decode("");
        reservedText = decode("");
        reservedKey = decode("");
        reservedLabel = decode("");
        reservedCaption = decode("");
        reservedTag = decode("");
        reservedTitle = decode("");
        reservedName = decode("");
        literals = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // Stored texts are XOR-masked with a repeating five-value key
    private static String decode(String text) {
        // The key value is chosen by index modulo 5 and cycles every five characters, so index 9
        // uses the default case; the same call both masks and unmasks.
        char[] chars = text.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }

    private int value;

    /**
     * Stores the code as given, with no check that it is one of the codes produced by parsing; -1
     * or any other int is accepted.
     */
    public CoreAssetTypeMessage(int messageId, int value) {
        super(messageId);
        this.value = value;
    }

    public CoreAssetTypeMessage(int messageId, Node msgNode) throws Exception {
        super(messageId);
        // -1 is the result when no child named literals[1] carries recognised text.
        value = -1;

        NodeList nodeList = msgNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeName().compareTo(literals[0x1]) == 0) {
                if (nodeList.item(i).getFirstChild() != null) {
                    String value = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    // Only exact matches count: text equal to literals[0x3] gives 0x50, while
                    // unmatched text keeps the previous code. With several matching children, the
                    // last recognised one wins.
                    if (value.compareTo(literals[0x5]) == 0) {
                        this.value = 0x24;
                    } else if (value.compareTo(literals[0x8]) == 0) {
                        this.value = 0x4d;
                    } else if (value.compareTo(literals[0x4]) == 0) {
                        this.value = 0x4f;
                    } else if (value.compareTo(literals[0x3]) == 0) {
                        this.value = 0x50;
                    } else if (value.compareTo(literals[0x0]) == 0) {
                        this.value = 0x52;
                    } else if (value.compareTo(literals[0x7]) == 0) {
                        this.value = 0x53;
                    } else if (value.compareTo(literals[0x6]) == 0) {
                        this.value = 0x8b;
                    }
                    // Matching children with content skip the node-type check. A matching child
                    // with no content falls to that check and throws unless it is a text node.
                    continue;
                }
            }
            // Any other child must be plain text
            if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {
                // Comment, CDATA and unexpected element children all end up here, because only
                // TEXT_NODE is allowed.
                throw new InstantiationException(literals[0x2]);
            }
        }
    }

    public final int getValue() {
        return value;
    }
}

/*
 * Turns the children of an XML DOM node into one integer status code. A child named literals[4]
 * has its trimmed text compared with three literals and mapped to a fixed code, while every other
 * child must be a text node or construction fails with an InstantiationException. getValue returns
 * the code, or -1 when nothing recognised was found.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends BaseMessage {

    private static final String[] literals;
    private static final String reservedText;
    private static final String reservedLabel;
    private static final String reservedName;
    private static final String reservedKey;

    static {
        reservedName = decode("");
        reservedKey = decode("");
        reservedText = decode("");
        reservedLabel = decode("");
        literals = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // Stored texts are XOR-masked with a repeating five-value key
    private static String decode(String text) {
        // Each character is XORed with the value picked by its index modulo 5, so index 6 takes
        // the case-1 value; running it twice restores the input.
        char[] chars = text.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * -1 marks that no recognised status was seen. Later matching children overwrite earlier ones:
     * texts equal to literals[2] and then literals[3] leave 0x4d.
     */
    private int value = -0x1;

    public CoreAssetStatusMessage(int messageId, Node node) throws Exception {
        super(messageId);

        final NodeList nodeList = node.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeName().compareTo(literals[0x4]) == 0) {
                if (nodeList.item(i).getFirstChild() != null) {
                    // The local variable shadows the field, so the assignments below go through
                    // this.value.
                    String value = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    // Text that matches none of the three literals leaves the current code
                    // unchanged rather than failing.
                    if (value.compareTo(literals[0x2]) == 0) {
                        this.value = 0x24;
                    } else if (value.compareTo(literals[0x3]) == 0) {
                        this.value = 0x4d;
                    } else if (value.compareTo(literals[0x0]) == 0) {
                        this.value = 0x25;
                    }
                    // Skips the text-node check for a matching child that has content. A matching
                    // child with no content falls through to that check and, unless it is itself a
                    // text node, throws.
                    continue;
                }
            }
            // Any other child must be plain text
            if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {
                // Comment and CDATA children also throw here, since their node types differ from
                // TEXT_NODE.
                throw new InstantiationException(literals[0x1]);
            }
        }
    }

    public final int getValue() {
        return value;
    }
}

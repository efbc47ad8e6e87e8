/*
 * Builds a message from an XML DOM node by scanning the node's direct children for one named
 * literals[0]. When that child's trimmed first-child text equals literals[1], the enabled flag is
 * cleared. Callers read the outcome through isEnabled once construction has finished.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFlagMessage extends BaseMessage {

    private static final String[] literals;
    /**
     * Starts true and is only ever set to false, so several matching children can only clear it,
     * never restore it.
     */
    private boolean enabled = true;
    private static final String reservedText;
    private static final String reservedLabel;

    static {
        reservedText = decode("");
        reservedLabel = decode("");
        literals = new String[] {
                decode(""),
                decode("")
        };
    }

    // Stored texts are XOR-masked with a repeating five-value key
    private static String decode(String text) {
        // Each character is XORed with the value chosen by its position modulo 5, so position 7
        // takes the case-2 value; applying the routine twice gives back the input.
        char[] chars = text.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        // Interning returns the JVM's canonical instance, so a decoded text equal to an existing
        // string shares that object.
        return new String(chars).intern();
    }

    public CoreAssetFlagMessage(int messageId, Node node) throws Exception {
        super(messageId);
        NodeList nodeList = node.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            // compareTo returning 0 means the names are equal; children with other names are
            // skipped without any node-type check.
            if (nodeList.item(i).getNodeName().compareTo(literals[0]) == 0) {
                // A matching child with no content is ignored and leaves the flag as it was.
                if (nodeList.item(i).getFirstChild() != null) {
                    if (nodeList.item(i)
                            .getFirstChild()
                            .getNodeValue()
                            .trim()
                            .equals(literals[1]))
                        enabled = false;
                }
            }
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

}

/*
 * Parses a DOM node's direct children into a level code and a label, carried in a BaseMessage
 * built from a message id. The constructor scans each child once and only looks at children whose
 * first child has non-null text. The element named by tagNames[0] picks the level from its trimmed
 * text, and the one named by tagNames[3] supplies the label. The getters return what the
 * constructor found.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigItem extends BaseMessage {

    /**
     * Decoded once at class load; indexes 0 and 3 are element names, while 1 and 2 are the
     * accepted texts of the level element.
     */
    private static final String[] tagNames = { 
            decode(""), decode(""), decode(""), decode("") 
    };
    /**
     * Kept when no level element appears or its text matches neither accepted value; text equal to
     * tagNames[2] gives 36, and text equal to tagNames[1] gives 37.
     */
    private int level = 28;
    /**
     * Stays null unless a tagNames[3] element with text is seen.
     */
    private String label;

    public CoreAssetConfigItem(final int messageId, final Node logging_level) throws Exception {
        super(messageId);

        NodeList foo_nodes = logging_level.getChildNodes();
        for (int z = 0; z < foo_nodes.getLength(); z++) {
            Node foo_node = foo_nodes.item(z);

            // These checks make sure trim has text to work on; a child whose first child is an
            // element has a null node value and is skipped.
            if (foo_node.hasChildNodes()) {
                if ((foo_node.getFirstChild() != null) && (foo_node.getFirstChild().getNodeValue() != null)) {
                    if (foo_node.getNodeName().equals(tagNames[0])) {

                        String s = foo_node.getFirstChild().getNodeValue().trim();

                        // When several level elements match, the last one wins, and likewise for
                        // the label.
                        if (s.equals(tagNames[2]))
                            level = 36;
                        else if (s.equals(tagNames[1]))
                            level = 37;

                    } else if (foo_node.getNodeName().equals(tagNames[3]))
                        this.label = foo_node.getFirstChild().getNodeValue().trim();

                }
            }
        }

    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    // constant strings are stored XOR-ed with a five-value key
    private static String decode(final String encoded) {
        // Each char is XORed with a key picked by its index mod 5, so index 7 uses the case 2 key;
        // interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

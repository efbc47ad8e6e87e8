/*
 * Builds a message from either a DOM node or a bare mode code. The DOM constructor sets a mode
 * code, a type code and a description from the children of the given node, and the getters read
 * them back. Mode and type codes start at -1 and change only when an element's trimmed text
 * matches one of the accepted values. The int constructor sets only the mode code, so typeCode
 * keeps the int default 0 and description stays null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetSettingsParser extends BaseMessage {

    /**
     * Decoded once at class load; indexes 3, 4 and 6 name the mode, type and description elements,
     * indexes 0 and 7 are mode values, and 1, 2, 5 and 8 are type values.
     */
    private static final String[] tagNames = {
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
    private int modeCode;
    private int typeCode;
    private String description;

    public CoreAssetSettingsParser(final int messageId, final Node setting) throws Exception {
        super(messageId);
        // -1 is set before the scan, so a missing or unrecognised element leaves -1 for the caller
        // to test.
        modeCode = -1;
        typeCode = -1;

        NodeList foo_nodes = setting.getChildNodes();
        // Each child is tested against all three element names in turn, not with else-if; a later
        // element of the same name replaces an earlier result.
        for (int z = 0; z < foo_nodes.getLength(); z++) {
            // mode element
            if (foo_nodes.item(z).getNodeName().compareTo(tagNames[3]) == 0) {
                if (foo_nodes.item(z).getFirstChild() != null) {
                    // Only the first child is checked for null; if that first child is an element,
                    // its node value is null, so trim throws a NullPointerException out of the
                    // constructor.
                    String s = foo_nodes.item(z).getFirstChild().getNodeValue().trim();
                    if (s.compareTo(tagNames[0]) == 0)
                        modeCode = 36;
                    else if (s.compareTo(tagNames[7]) == 0)
                        modeCode = 37;
                }
            }

            // type element
            if (foo_nodes.item(z).getNodeName().equalsIgnoreCase(tagNames[4])) {
                if (foo_nodes.item(z).getFirstChild() != null) {
                    String s = foo_nodes.item(z).getFirstChild().getNodeValue().trim();
                    // Text equal, ignoring case, to tagNames[2] gives 2, tagNames[8] gives 1,
                    // tagNames[1] gives 3 and tagNames[5] gives 4; any other text leaves the
                    // earlier value.
                    if (s.equalsIgnoreCase(tagNames[2]))
                        typeCode = 2;
                    else if (s.equalsIgnoreCase(tagNames[8]))
                        typeCode = 1;
                    else if (s.equalsIgnoreCase(tagNames[1]))
                        typeCode = 3;
                    else if (s.equalsIgnoreCase(tagNames[5]))
                        typeCode = 4;
                }
            }

            // description element
            if (foo_nodes.item(z).getNodeName().equalsIgnoreCase(tagNames[6]))
                if (foo_nodes.item(z).getFirstChild() != null)
                    description = foo_nodes.item(z).getFirstChild().getNodeValue().trim();
        }
    }

    /**
     * @param messageId
     * @param logging_level
     *            - the mode code
     */
    public CoreAssetSettingsParser(final int messageId, final int logging_level) {
        // No DOM parsing happens here; the caller chooses the mode code directly.
        super(messageId);
        modeCode = logging_level;
    }

    /**
     * @return the modeCode
     */
    public final int getModeCode() {
        // -1 means the DOM constructor found no matching mode text.
        return modeCode;
    }

    /**
     * @return the typeCode
     */
    public final int getTypeCode() {
        // -1 after DOM parsing means no match; 0 comes from the int constructor.
        return typeCode;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    // constant strings are stored XOR-ed with a five-value key
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

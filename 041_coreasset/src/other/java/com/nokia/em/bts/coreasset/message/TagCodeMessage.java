/*
 * Produces a numeric code for a message, either supplied directly or derived from an XML document.
 * The node-based constructor finds the first element named by a table entry in the node's owner
 * document, trims its first child's text, and compares that text against ten other entries, each
 * mapped to a fixed code such as 34, 105 or 27. The table comes from the static initializer, which
 * XOR-decodes string literals into interned strings before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TagCodeMessage extends BaseMessage {
    /**
     * Uses the given code as is, with no XML lookup.
     */
    public TagCodeMessage(int messageType, final int code) {
        super(messageType);
        this.code = code;
    }
    
    /**
     * Requires the owner document to hold at least one element with that tag name, and that
     * element must have a first child; otherwise the chained item and getFirstChild calls yield
     * null and the lookup throws.
     */
    public TagCodeMessage(int messageType, final Node node) throws Exception {
        super(messageType);
        final int flag = XmlConfigMessage.defaultCode;
        // Starts at -1, so the result keeps that value unless an early return preserves a match.
        code = -1;
        final NodeList elementsByTagName = node.getOwnerDocument().getElementsByTagName(TagCodeMessage.tagNames[10]);
        // with a zero flag the first matching value ends the lookup
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[7]) == 0) {
            code = 34;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[3]) == 0) {
            code = 39;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[0]) == 0) {
            code = 40;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[9]) == 0) {
            code = 58;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[5]) == 0) {
            code = 59;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[4]) == 0) {
            code = 105;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[2]) == 0) {
            code = 106;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[1]) == 0) {
            code = 107;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[6]) == 0) {
            code = 108;
            if (flag == 0) {
                return;
            }
        }
        if (elementsByTagName.item(0).getFirstChild().getNodeValue().trim().compareTo(TagCodeMessage.tagNames[8]) == 0) {
            code = 27;
            if (flag == 0) {
                return;
            }
        }
        // Reached only when no check returned early, which covers both an unmatched value and any
        // non-zero flag; for example, a value matching entry 3 sets 39, but with a non-zero flag
        // the later checks run and this line resets the code to -1.
        this.code = -1;
    }
    
    public final int getCode() {
        return code;
    }
    
    private static final String[] tagNames;
    private int code;
    
    static {
        final String[] tagTexts = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] array = new String[11];
        // each entry is XOR-decoded with a repeating five-value key
        for (int n = 0; n < tagTexts.length; n++) {
            char[] charArray = tagTexts[n].toCharArray();
            int index = 0;
            do {
                int n2;
                switch (index % 5) {
                    case 0: {
                        n2 = 125;
                        break;
                    }
                    case 1: {
                        n2 = 92;
                        break;
                    }
                    case 2: {
                        n2 = 18;
                        break;
                    }
                    case 3: {
                        n2 = 34;
                        break;
                    }
                    default: {
                        n2 = 33;
                        break;
                    }
                }
                charArray[index] = (char)(charArray[index] ^ n2);
                ++index;
            } while (index < charArray.length);
            // Interning gives each decoded entry its pooled canonical instance.
            array[n] = new String(charArray).intern();
        }
        tagNames = array;
    }
}

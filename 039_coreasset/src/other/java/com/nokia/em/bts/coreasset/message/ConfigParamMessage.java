/*
 * Turns the child elements of one DOM element into three values: a numeric type, a numeric code
 * and a text. The constructor compares each child's name, and for type and code its trimmed text,
 * against entries of a lookup table and maps each match to a fixed integer. The table is built
 * once, when the class loads, by running decode over constant strings.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

public class ConfigParamMessage extends MasterMessage {
    /**
     * Table indexes carry meaning: index 0 names the type element, 4 the code element and 10 the
     * text element, and the rest are the values those elements are compared against.
     */
    private static final String[] nodeNames = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    public int getType() {
        return this.type;
    }

    public int getCode() {
        return this.code;
    }

    public String getText() {
        return this.text;
    }

    /**
     * The type, code and text fields are initialised before this body runs, after super returns,
     * so a missing child leaves -1, -1 or "". When a name repeats, the last occurrence wins.
     */
    public ConfigParamMessage(final int successId,
                              final Node element) throws Exception {
        super(successId);

        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            final Node child = list.item(i);
            // Skips children with no text value, such as an element whose first child is itself an
            // element, so getFirstChild().getNodeValue() below cannot be null.
            if (child.hasChildNodes() && (child.getFirstChild() != null) &&
                    (child.getFirstChild().getNodeValue() != null)) {
                if (child.getNodeName().equals(nodeNames[0])) {
                    final String value = child.getFirstChild().getNodeValue().trim();
                    if (value.equals(nodeNames[8])) {
                        this.type = 36;
                    } else if (value.equals(nodeNames[2])) {
                        this.type = 37;
                    } else if (value.equals(nodeNames[9])) {
                        this.type = 66;
                    } else if (value.equals(nodeNames[11])) {
                        this.type = 88;
                    } else if (value.equals(nodeNames[1])) {
                        this.type = 89;
                    } else if (value.equals(nodeNames[13])) {
                        this.type = 27;
                    } else {
                        this.type = 28;
                    }
                } else if (child.getNodeName().equals(nodeNames[4])) {
                    final String codeString = child.getFirstChild().getNodeValue().trim();
                    if (codeString.equals(nodeNames[3])) {
                        this.code = 90;
                    } else if (codeString.equals(nodeNames[6])) {
                        this.code = 91;
                    } else if (codeString.equals(nodeNames[12])) {
                        this.code = 92;
                    } else if (codeString.equals(nodeNames[5])) {
                        this.code = 93;
                    } else if (codeString.equals(nodeNames[7])) {
                        this.code = 94;
                    }
                }
            }
            // This test sits outside the text guard, so the text element is read even when it has
            // no child nodes.
            if (child.getNodeName().equals(nodeNames[10])) {
                this.text = XmlTool.getContent(child);
            }
        }
    }

    private int type = -1;

    private int code = -1;

    private String text = "";

    // Node names and values are stored XOR-encoded with a five-step key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        // The key cycles with the position modulo 5. For example, index 7 gives 7 % 5 = 2 and key
        // 87. XOR with the same key is its own inverse.
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Carries one integer result code alongside the message id inherited from BaseMessage. The code is
 * either given directly or read from a DOM node. When read from a node, the trimmed text of a
 * result element is matched against the class's decoded string table and mapped to one of seven
 * fixed numbers. If nothing matches, the code stays -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class ResultCodeMessage extends BaseMessage
{
    /**
     * Stays -1 when the node constructor finds no recognised value; otherwise it is one of 36, 77,
     * 79, 80, 82, 83 or 139.
     */
    private int code;
    private static final String[] strings;
    
    public ResultCodeMessage(final int id, final int code) {
        super(id);
        this.code = code;
    }
    
    /**
     * Each matching child overwrites the previous code, so the last recognised value wins, and an
     * unrecognised value is skipped without changing the code. A result element with no child
     * falls through to the else branch and, not being a text node, throws.
     */
    public ResultCodeMessage(final int id, final Node node) throws Exception {
        super(id);
        this.code = -1;
        final NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            if (nodes.item(i).getNodeName().compareTo(ResultCodeMessage.strings[8]) == 0 && nodes.item(i).getFirstChild() != null) {
                final String value = nodes.item(i).getFirstChild().getNodeValue().trim();
                if (value.compareTo(ResultCodeMessage.strings[7]) == 0) {
                    this.code = 36;
                }
                else if (value.compareTo(ResultCodeMessage.strings[5]) == 0) {
                    this.code = 77;
                }
                else if (value.compareTo(ResultCodeMessage.strings[2]) == 0) {
                    this.code = 79;
                }
                else if (value.compareTo(ResultCodeMessage.strings[1]) == 0) {
                    this.code = 80;
                }
                else if (value.compareTo(ResultCodeMessage.strings[3]) == 0) {
                    this.code = 82;
                }
                else if (value.compareTo(ResultCodeMessage.strings[4]) == 0) {
                    this.code = 83;
                }
                else {
                    if (value.compareTo(ResultCodeMessage.strings[6]) != 0) {
                        continue;
                    }
                    this.code = 139;
                }
            }
            else {
                // only text nodes may appear besides the result element
                if (nodes.item(i).getNodeType() != 3) {
                    // Node type 3 is the DOM TEXT_NODE; any other node aborts construction, so no
                    // message object is returned.
                    throw new InstantiationException(ResultCodeMessage.strings[0]);
                }
                continue;
            }
        }
    }
    
    public final int getCode() {
        return this.code;
    }
    
    // Each string is XORed with a key that cycles over five values.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 120;
                    break;
                }
                case 1: {
                    key = 47;
                    break;
                }
                case 2: {
                    key = 47;
                    break;
                }
                case 3: {
                    key = 107;
                    break;
                }
                default: {
                    key = 20;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes every decoded copy of the same text share one instance. For example, the
        // character at index 7 falls in slot 7 % 5 = 2 and is XORed with 47.
        return new String(chars).intern();
    }
    
    static {
        // Built once at class load. The constructor relies on these index positions, so reordering
        // the entries changes which text maps to which code.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }
}

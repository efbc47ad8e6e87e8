/*
 * Builds a message carrying an integer code, either given directly or derived from the text of an
 * XML element. The node constructor searches the node's whole owner document for elements with a
 * tag name taken from the decoded string table. It trims the first match's first child value and
 * maps it onto one of three codes, using 34 when no such element exists. The static initializer
 * fills that string table when the class is initialized, before either constructor runs.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueCodeMessage extends BaseMessage
{
    /**
     * Code held by this message; set in a constructor and read through getValue.
     */
    private int value;
    
    private static final String[] strings;
    
    public ValueCodeMessage(final int id, final int value) {
        super(id);
        this.value = value;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public ValueCodeMessage(final int id, final Node node) throws Exception {
        super(id);
        final int checkFlag = BaseMessage.checkFlag;
        // The search covers the entire owner document, not only the subtree under node, so the
        // first matching element anywhere in the document is the one used.
        final NodeList elementsByTagName = node.getOwnerDocument().getElementsByTagName(ValueCodeMessage.strings[0]);
        try {
            // With checkFlag zero, a missing element yields code 34 and the constructor stops
            // here.
            if (elementsByTagName.getLength() == 0) {
                this.value = 34;
                if (checkFlag == 0) {
                    return;
                }
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        // Trimming means surrounding whitespace in the element text does not affect the
        // comparisons below.
        final String text = elementsByTagName.item(0).getFirstChild().getNodeValue().trim();
        try {
            try {
                // Three table entries are compared in turn; a match sets 75, 30 or 76 respectively
                // and, when checkFlag is zero, returns at once.
                if (text.compareTo(ValueCodeMessage.strings[3]) == 0) {
                    this.value = 75;
                    if (checkFlag == 0) {
                        return;
                    }
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                if (text.compareTo(ValueCodeMessage.strings[4]) == 0) {
                    this.value = 30;
                    if (checkFlag == 0) {
                        return;
                    }
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            try {
                try {
                    if (text.compareTo(ValueCodeMessage.strings[2]) == 0) {
                        this.value = 76;
                        if (checkFlag == 0) {
                            return;
                        }
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
                try {
                    // Text matching none of the three entries reaches here, and the constructor
                    // fails with this exception.
                    throw new InstantiationException(ValueCodeMessage.strings[1]);
                }
                catch (Exception ex2) {
                    throw ex2;
                }
            }
            catch (Exception ex3) {
                throw ex3;
            }
        }
        catch (Exception ex4) {
            throw ex4;
        }
    }
    
    static {
        // Decodes the string table: each character is XORed with a key that repeats every five positions.
        final String[] encoded = { "", "", "", "", "" };
        final String[] data = new String[5];
        for (int index = 0; index < data.length; ++index) {
            // Each entry's characters are XORed with a five-character repeating key; position 7,
            // for example, uses the key chosen by 7 % 5 = 2.
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                final char key;
                switch (pos % 5) {
                    case 0: {
                        key = '1';
                        break;
                    }
                    case 1: {
                        key = '#';
                        break;
                    }
                    case 2: {
                        key = 'g';
                        break;
                    }
                    case 3: {
                        key = '\u001a';
                        break;
                    }
                    default: {
                        key = 'I';
                        break;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            // Interning lets each decoded string share one instance with any equal interned
            // string.
            data[index] = new String(chars).intern();
        }
        strings = data;
    }
}

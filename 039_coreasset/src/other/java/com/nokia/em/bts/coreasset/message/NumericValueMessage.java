/*
 * Carries one long value in a master message, either given directly or parsed from the text of a
 * child element of a DOM node. Parsing walks every direct child, skips those without content and
 * parses each one named keys[1], so the last such child sets the value. A parse failure becomes a
 * plain Exception whose message includes the failing text.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NumericValueMessage extends MasterMessage {

    /**
     * No parsing happens here; any long, negatives included, is stored as given.
     */
    public NumericValueMessage(final int facility, final long value) {
        super(facility);
        this.value = value;
    }

    public NumericValueMessage(final int facility, final Node node) throws Exception {
        super(facility);

        // lngstring is declared outside the try so the error message can report the text that
        // failed to parse.
        String lngstring = keys[0];
        // -1 remains when no child matches, so it looks the same as an explicitly parsed -1.
        this.value = -1L;
        final NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); ++i) {
            // Children with no first child, such as empty elements or text nodes, are skipped
            // before the name test, so getFirstChild below cannot return null.
            if (children.item(i).getFirstChild() == null) continue;
            if (children.item(i).getNodeName().equals(keys[1])) {
                try {
                    lngstring = children.item(i).getFirstChild().getNodeValue().trim();
                    // For example, text " 42 " trims to "42" and gives 42, while "4.2" or digits
                    // beyond the long range throw.
                    this.value = Long.parseLong(lngstring);
                } catch (final Exception numberFormatException) {
                    // The message is keys[3], then the text, then keys[2]; the caught exception is
                    // not chained as the cause.
                    throw new Exception((new StringBuilder(keys[3])).append(lngstring).append(keys[2]).toString());
                }
            }
        }
    }

    /**
     * Declared final, so subclasses cannot change what the value reads as.
     */
    public final long getValue() {
        return this.value;
    }

    private long value;

    private static final String[] keys;

    static {
        final String buf[] = { "", "", "", "" };
        // Decode the XOR-encoded lookup strings
        for (int next = 0; next < buf.length; next++) {
            final char[] achar = buf[next].toCharArray();
            for (int k = 0; k < achar.length; k++) {
                final int c1;
                // Character 4 uses 4 % 5 = 4, which takes the default branch and is XORed with 44.
                switch (k % 5) {
                    case 0:
                        c1 = 40;
                        break;
                    case 1:
                        c1 = 45;
                        break;
                    case 2:
                        c1 = 95;
                        break;
                    case 3:
                        c1 = 92;
                        break;
                    default:
                        c1 = 44;
                        break;
                }
                achar[k] = (char) (achar[k] ^ c1);
            }
            buf[next] = new String(achar).intern();
        }
        keys = buf;
    }

}

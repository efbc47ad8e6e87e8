/*
 * Wraps the text content of one DOM element as a master message, together with the compression and
 * encoding that two of its attributes select. The constructor sets defaults, reads the content,
 * then overrides the defaults from the attributes; the getters only return the stored fields.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CompressedPayloadMessage extends MasterMessage {

    public CompressedPayloadMessage(final int facility, final Node node) {
        super(facility);

        // These defaults stand for unrecognised attribute values: no compression and BASE64
        // encoding.
        this.compression = BtsMessage.Compression.NONE;
        this.encoding = BtsMessage.Encoding.BASE64;

        // getTextContent concatenates the text of every descendant into a single string.
        this.content = node.getTextContent();
        // A non-Element node makes the cast throw ClassCastException; matching is exact, with
        // keys[3] mapping to BZIP, keys[1] to GZIP and other values leaving NONE.
        final String s = ((Element) node).getAttribute(keys[4]);
        if (s.equals(keys[3])) {
            this.compression = BtsMessage.Compression.BZIP;
        } else if (s.equals(keys[1]))
            this.compression = BtsMessage.Compression.GZIP;
        // keys[0] names the encoding attribute, and only a value equal to keys[2] assigns BASE64.
        final String s1 = ((Element) node).getAttribute(keys[0]);
        if (s1.equals(keys[2]))
            this.encoding = BtsMessage.Encoding.BASE64;
    }

    public String getContent() {
        return this.content;
    }

    public BtsMessage.Compression getCompression() {
        return this.compression;
    }

    public BtsMessage.Encoding getEncoding() {
        return this.encoding;
    }

    private String content;

    private BtsMessage.Compression compression;

    private BtsMessage.Encoding encoding;

    /**
     * keys[4] and keys[0] are used as attribute names, while keys[1], keys[2] and keys[3] are the
     * attribute values being compared.
     */
    private static final String[] keys;

    static {
        final String buf[] = { "", "", "", "", "" };
        // Decode the XOR-encoded lookup strings
        for (int next = 0; next < buf.length; next++) {
            final char[] achar = buf[next].toCharArray();
            for (int k = 0; k < achar.length; k++) {
                final int c1;
                // Character 8 uses 8 % 5 = 3 and is XORed with 4, while characters 0 and 4 both
                // use 17.
                switch (k % 5) {
                    case 0:
                        c1 = 17;
                        break;
                    case 1:
                        c1 = 73;
                        break;
                    case 2:
                        c1 = 125;
                        break;
                    case 3:
                        c1 = 4;
                        break;
                    default:
                        c1 = 17;
                        break;
                }
                achar[k] = (char) (achar[k] ^ c1);
            }
            buf[next] = new String(achar).intern();
        }
        keys = buf;
    }
}

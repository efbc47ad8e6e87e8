/*
 * Wraps the text content of one DOM element as a master message, together with the compression and
 * encoding named by two of its attributes. The constructor stores the content, then maps the
 * attribute values onto BtsMessage.Compression and BtsMessage.Encoding; the three getters only
 * return what it stored.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CompressedContentMessage extends MasterMessage {

    public CompressedContentMessage(final int facility, final Node node) {
        super(facility);

        // Defaults used when an attribute value is not recognised: no compression and BASE64
        // encoding.
        this.compression = BtsMessage.Compression.NONE;
        this.encoding = BtsMessage.Encoding.BASE64;

        // getTextContent joins the text of all descendants, so nested markup is flattened into one
        // string.
        this.content = node.getTextContent();
        // The node has to be an Element, or the cast throws ClassCastException; the values are
        // matched exactly and case-sensitively, with keys[0] giving BZIP, keys[2] giving GZIP and
        // anything else keeping NONE.
        final String s = ((Element) node).getAttribute(keys[4]);
        if (s.equals(keys[0])) {
            this.compression = BtsMessage.Compression.BZIP;
        } else if (s.equals(keys[2]))
            this.compression = BtsMessage.Compression.GZIP;
        // A value equal to keys[3] sets BASE64; any other value keeps the default.
        final String s1 = ((Element) node).getAttribute(keys[1]);
        if (s1.equals(keys[3]))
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
     * keys[4] and keys[1] are passed to getAttribute; keys[0], keys[2] and keys[3] are the values
     * the attributes are compared with.
     */
    private static final String[] keys;

    static {
        final String buf[] = { "", "", "", "", "" };
        // Decode the XOR-encoded lookup strings
        for (int next = 0; next < buf.length; next++) {
            final char[] achar = buf[next].toCharArray();
            for (int k = 0; k < achar.length; k++) {
                final int c1;
                // Character 6 uses 6 % 5 = 1, so it is XORed with 96.
                switch (k % 5) {
                    case 0:
                        c1 = 37;
                        break;
                    case 1:
                        c1 = 96;
                        break;
                    case 2:
                        c1 = 17;
                        break;
                    case 3:
                        c1 = 49;
                        break;
                    default:
                        c1 = 71;
                        break;
                }
                achar[k] = (char) (achar[k] ^ c1);
            }
            buf[next] = new String(achar).intern();
        }
        keys = buf;
    }
}

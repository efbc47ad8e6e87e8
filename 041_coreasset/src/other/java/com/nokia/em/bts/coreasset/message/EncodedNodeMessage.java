/*
 * Holds a DOM node's value plus the compression and encoding chosen from two of its attributes,
 * which are compared against a string table built once at class load. The constructor casts the
 * node to Element, so any other node kind fails with ClassCastException before the settings are
 * read.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EncodedNodeMessage extends BaseMessage {
    private static final String[] strings;
    private String value;

    /**
     * These defaults stay when no attribute value matches. DOM getAttribute returns an empty
     * string for an absent attribute, so the equals tests in the constructor never receive null.
     */
    private BtsMessage.Compression compression = BtsMessage.Compression.NONE;
    private BtsMessage.Encoding encoding = BtsMessage.Encoding.BASE64;

    public EncodedNodeMessage(int messageType, Node node)
    {
        super(messageType);
        value = node.getNodeValue();

        // read the compression type attribute
        String typeStr = ((Element)node).getAttribute(strings[0]);
        
        // A BZIP match leaves this block at once when XmlConfigMessage.defaultCode is 0. With any
        // other value the GZIP test still runs, and it would replace BZIP if the attribute also
        // equalled strings[3].
        checkType: {
            if (typeStr.equals(strings[4])) {
                compression = BtsMessage.Compression.BZIP;
                if (XmlConfigMessage.defaultCode == 0) {
                    break checkType;
                }
            }
            if (typeStr.equals(strings[3])) {
                compression = BtsMessage.Compression.GZIP;
            }
        }

        // read the encoding attribute
        String encodedStr = ((Element)node).getAttribute(strings[1]);
        
        if (encodedStr.equals(strings[2])) {
            encoding = BtsMessage.Encoding.BASE64;
        }
    }

    public String getValue() {
        return value;
    }

    public BtsMessage.Compression getCompression() { return compression; }
    public BtsMessage.Encoding getEncoding() {
        return encoding;
    }

    static {
        // decode the obfuscated string table
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                // The key cycles with period five through 99, 19, 71, 126, 15, so position 5
                // reuses 99.
                switch (position % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}

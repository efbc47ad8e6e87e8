/*
 * Builds a message that carries file-transfer settings and an active flag, either from given
 * values or by reading the child elements of a DOM node. The XML constructor walks the node's
 * direct children. One matching element sets the flag from its text, and another holds nested
 * elements whose trimmed text fills host, user name, path and password. Element names and flag
 * values come from a static table that is filled once at class load.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMessageVariant04 extends BaseMessage
{
    /**
     * Names and values compared during parsing, indexed by fixed positions that the XML
     * constructor relies on.
     */
    private static final String[] tags;
    private FileTransferInfo transfer;
    private boolean active;
    
    /**
     * Stores the given settings object by reference rather than building a new one.
     */
    public XmlMessageVariant04(final int n, final FileTransferInfo transfer, final boolean active) {
        super(n);
        this.transfer = transfer;
        this.active = active;
    }
    
    /**
     * Starts from an empty FileTransferInfo and an inactive flag, so any absent element leaves its
     * default in place; each matched element must have a first child, or the call on it throws out
     * of the constructor.
     */
    public XmlMessageVariant04(final int n, final Node node) throws Exception {
        super(n);
        this.transfer = new FileTransferInfo();
        this.active = false;
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            if (childNodes.item(i).getNodeName().compareTo(XmlMessageVariant04.tags[7]) == 0) {
                // Text matching neither value leaves the flag unchanged; with repeated flag
                // elements, the last one that matches wins.
                if (childNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(XmlMessageVariant04.tags[5]) == 0) {
                    this.active = true;
                }
                else if (childNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(XmlMessageVariant04.tags[4]) == 0) {
                    this.active = false;
                }
            }
            else if (childNodes.item(i).getNodeName().compareTo(XmlMessageVariant04.tags[2]) == 0) {
                final NodeList childNodes2 = childNodes.item(i).getChildNodes();
                // Only one nested level is read; unrecognised names are skipped and a repeated
                // name overwrites the earlier value.
                for (int j = 0; j < childNodes2.getLength(); ++j) {
                    final Node item = childNodes2.item(j);
                    if (item.getNodeName().compareTo(XmlMessageVariant04.tags[1]) == 0) {
                        this.transfer.setHost(item.getFirstChild().getNodeValue().trim());
                    }
                    else if (item.getNodeName().compareTo(XmlMessageVariant04.tags[6]) == 0) {
                        this.transfer.setUserName(item.getFirstChild().getNodeValue().trim());
                    }
                    else if (item.getNodeName().compareTo(XmlMessageVariant04.tags[0]) == 0) {
                        this.transfer.setPath(item.getFirstChild().getNodeValue().trim());
                    }
                    else if (item.getNodeName().compareTo(XmlMessageVariant04.tags[3]) == 0) {
                        // The password is handed over as a char array of the trimmed text.
                        this.transfer.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
        }
    }
    
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        final String[] tags2 = new String[encoded.length];
        // Each entry is decoded separately, keeping its index so the positions used in parsing
        // stay aligned.
        for (int n = 0; n < encoded.length; ++n) {
            tags2[n] = decode(encoded[n]);
        }
        tags = tags2;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; ++n) {
            final int key;
            // The key cycles with position; for example, position 7 gives 7 % 5 = 2 and so key 90,
            // and because XOR is its own inverse, decoding twice restores the input.
            switch (n % 5) {
                case 0: {
                    key = 124;
                    break;
                }
                case 1: {
                    key = 55;
                    break;
                }
                case 2: {
                    key = 90;
                    break;
                }
                case 3: {
                    key = 37;
                    break;
                }
                default: {
                    key = 71;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        // Interning lets equal decoded names share one instance, though the parser still compares
        // by content with compareTo.
        return new String(chars).intern();
    }
    
    /**
     * Reports the flag as set at construction; it has no setter.
     */
    public final boolean isActive() {
        return this.active;
    }
    
    /**
     * Returns the held settings object itself, so callers that change it change this message's
     * state.
     */
    public final FileTransferInfo getTransfer() {
        return this.transfer;
    }
}

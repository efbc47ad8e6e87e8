/*
 * Builds a file transfer request that carries transfer parameters and an enabled flag, either from
 * arguments passed in directly or by walking the child elements of a DOM node. Before any
 * constructor runs, the static initializer decodes the element-name table that the XML constructor
 * matches child names against. One matched element sets the flag from its trimmed text, and
 * another element's children fill in the server, user name, directory and password. The two
 * getters then expose the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferParameters;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferRequest extends MasterMessage
{
    private FileTransferParameters transfer;
    private boolean enabled;
    /**
     * Lookup table shared by all instances; the XML constructor reads indices 0 to 7, so it must
     * hold at least eight entries.
     */
    private static final String[] strings;

    // Element names are stored XOR-obfuscated and decoded at class load.
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so the keys
     * repeat every five characters; for example, index 7 gives 7 % 5 = 2 and uses key 5. The
     * result is interned.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FileTransferRequest(final int instance, final FileTransferParameters transfer, final boolean enabled)
    {
        super(instance);
        this.transfer = transfer;
        this.enabled = enabled;
    }

    public FileTransferRequest(final int instance, final Node node) throws Exception
    {
        super(instance);
        this.transfer = new FileTransferParameters();
        // These defaults stand when an element is missing, so a node with no flag element, or
        // whose flag text matches neither entry, gives enabled = false. If the flag element
        // appears more than once, the last match wins.
        this.enabled = false;
        final NodeList children = node.getChildNodes();
        int i = 0;
        while (i < children.getLength()) {
            if (children.item(i).getNodeName().compareTo(FileTransferRequest.strings[4]) == 0) {
                // Only the first child's value is read, so each matched element is expected to
                // have a text node as its first child.
                if (children.item(i).getFirstChild().getNodeValue().trim().compareTo(FileTransferRequest.strings[6]) == 0) {
                    this.enabled = true;
                }
                else if (children.item(i).getFirstChild().getNodeValue().trim().compareTo(FileTransferRequest.strings[2]) == 0) {
                    this.enabled = false;
                }
            }
            else if (children.item(i).getNodeName().compareTo(FileTransferRequest.strings[3]) == 0) {
                // The nested loop fills the parameters field by field, and children whose names
                // match no table entry are skipped.
                final NodeList children2 = children.item(i).getChildNodes();
                int n = 0;
                while (n < children2.getLength()) {
                    final Node item = children2.item(n);
                    if (item.getNodeName().compareTo(FileTransferRequest.strings[7]) == 0) {
                        this.transfer.setServer(item.getFirstChild().getNodeValue().trim());
                    }
                    else if (item.getNodeName().compareTo(FileTransferRequest.strings[5]) == 0) {
                        this.transfer.setUserName(item.getFirstChild().getNodeValue().trim());
                    }
                    else if (item.getNodeName().compareTo(FileTransferRequest.strings[0]) == 0) {
                        this.transfer.setDirectory(item.getFirstChild().getNodeValue().trim());
                    }
                    else if (item.getNodeName().compareTo(FileTransferRequest.strings[1]) == 0) {
                        // The password is kept as a char array rather than a String.
                        this.transfer.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                    ++n;
                }
            }
            ++i;
        }
    }
    
    public final boolean getEnabled() {
        return this.enabled;
    }
    
    public final FileTransferParameters getTransfer() {
        return this.transfer;
    }
}

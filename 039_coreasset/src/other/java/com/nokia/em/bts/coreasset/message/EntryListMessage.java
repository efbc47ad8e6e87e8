/*
 * Builds a list of file transfer requests from the children of an XML element. Each child whose
 * name equals the expected entry name becomes one request, with its address, user name, path and
 * password taken from its own named children. Text nodes between entries are skipped, and any
 * other unmatched child aborts construction with an InstantiationException. All parsing happens in
 * the constructor, and getEntries exposes the finished list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class EntryListMessage
    extends MasterMessage
{
    private final static String strings[];
    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each character is XOR-ed with a five-character key, by position
            char[] chars = encoded[n].toCharArray();
            int len = chars.length;
            int i = 0;
            do {
                int ch;
                switch (i % 5) {
                    case 0:
                        ch = chars[i] ^ '\\';
                        break;
                    case 1:
                        ch = chars[i] ^ '\u001f';
                        break;
                    case 2:
                        ch = chars[i] ^ '~';
                        break;
                    case 3:
                        ch = chars[i] ^ 'J';
                        break;
                    default:
                        ch = chars[i] ^ 'I';
                        break;
                }
                chars[i] = (char)ch;
                i++;
            } while (i < len);
            strings[n] = new String(chars).intern();
        }
    };

    /**
     * Keeps requests in document order; getEntries returns this same list, so changes made through
     * that reference affect the message.
     */
    private List<FileTransferRequest> entries;

    public EntryListMessage(int messageId, Node rootNode)
        throws Exception
    {
        super(messageId);
        entries = new ArrayList<FileTransferRequest>();
        NodeList nodes = rootNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // compareTo returning 0 means the node name matches exactly, case included.
            if (nodes.item(i).getNodeName().compareTo(strings[2]) == 0) {
                FileTransferRequest entry = new FileTransferRequest();
                // An entry without an address child is still added, with its address set to null
                // here.
                entry.setAddress(null);
                NodeList eNodes = nodes.item(i).getChildNodes();
                for (int k = 0; k < eNodes.getLength(); k++) {
                    Node eNode = eNodes.item(k);
                    // Children with no content are ignored, which also keeps getFirstChild from
                    // being used on an empty element; only the first child's value is read,
                    // trimmed.
                    if (eNode.hasChildNodes()) {
                        if (eNode.getNodeName().compareTo(strings[1]) == 0) {
                            entry.setAddress(eNode.getFirstChild().getNodeValue().trim());
                        } else if (eNode.getNodeName().compareTo(strings[0]) == 0) {
                            entry.setUserName(eNode.getFirstChild().getNodeValue().trim());
                        } else if (eNode.getNodeName().compareTo(strings[5]) == 0) {
                            entry.setPath(eNode.getFirstChild().getNodeValue().trim());
                        } else if (eNode.getNodeName().compareTo(strings[3]) == 0) {
                            // The password is stored as a char array, not a String.
                            entry.setPassword(eNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                entries.add(entry);
            } else if (nodes.item(i).getNodeType() != 3)
                throw new InstantiationException(strings[4]);
        }
    }

    public final List<FileTransferRequest> getEntries() {
        return entries;
    }
}

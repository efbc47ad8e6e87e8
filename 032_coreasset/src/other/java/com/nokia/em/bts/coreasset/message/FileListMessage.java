/*
 * Builds a list of FileTransferInfo records from the child nodes of a DOM node, for a BaseMessage
 * tied to a transaction id. Each child named entryTagNames[0] becomes one record, and that child's
 * own elements fill the record's path, name, type and password. Text nodes between entries are
 * skipped. Any other node stops construction with an InstantiationException. The static
 * initializer fills the tag names through decode before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileListMessage
    extends BaseMessage {

    /**
     * Filled only by the constructor, one record per entry element in document order. getEntries
     * returns this same list, so a caller's changes show here.
     */
    private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();
    private static final String elementName;
    private static final String attributeName;
    private static final String namespaceName;
    private static final String prefixName;
    private static final String valueName;
    /**
     * The constructor reads slots 0 to 5: 0 is the entry element, 1 name, 2 path, 3 type, 4
     * password, and 5 is the exception message.
     */
    private static final String[] entryTagNames;

    static {
        valueName = decode("");
        namespaceName = decode("");
        prefixName = decode("");
        attributeName = decode("");
        elementName = decode("");
        entryTagNames = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Unmasks a stored string by XOR-ing each char with a 5-char rolling key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // The key repeats every five chars: at pos 7, 7 % 5 is 2, so that char is XORed with 93.
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public FileListMessage(int transId, Node entriesNode)
        throws Exception {
        super(transId);
        boolean forLoopOut = false;
        NodeList entryList = entriesNode.getChildNodes();
        // Whitespace between entries arrives as text nodes, which pass the else check. Comments or
        // processing instructions are neither text nor entries, so they throw.
        for (int i = 0; i < entryList.getLength(); i++) {
            Node currentNode = entryList.item(i);
            if ((currentNode.getNodeName()
                .compareTo(entryTagNames[0]) == 0) && (!forLoopOut)) {
                FileTransferInfo info = new FileTransferInfo();
                // Path starts null, so an entry with no path child keeps a null path.
                info.setPath((String) null);
                NodeList fileInfoList = currentNode.getChildNodes();
                for (int j = 0; (j < fileInfoList.getLength()) && (!forLoopOut); j++) {
                    Node currentFileInfoNode = fileInfoList.item(j);
                    // Text nodes and empty elements have no children and are skipped, so
                    // getFirstChild below is non-null. When a field tag repeats, its last
                    // occurrence wins.
                    if (currentFileInfoNode.hasChildNodes()) {
                        if (currentFileInfoNode.getNodeName()
                            .compareTo(entryTagNames[2]) == 0) {
                            info.setPath(currentFileInfoNode.getFirstChild()
                                .getNodeValue().trim());
                            if (!forLoopOut) {
                                continue;
                            }
                        }
                        if (currentFileInfoNode.getNodeName()
                            .compareTo(entryTagNames[1]) == 0) {
                            info.setName(currentFileInfoNode.getFirstChild()
                                .getNodeValue().trim());
                            if (!forLoopOut) {
                                continue;
                            }
                        }
                        if (currentFileInfoNode.getNodeName()
                            .compareTo(entryTagNames[3]) == 0) {
                            info.setType(currentFileInfoNode.getFirstChild()
                                .getNodeValue().trim());
                            if (!forLoopOut) {
                                continue;
                            }
                        }
                        if (currentFileInfoNode.getNodeName()
                            .compareTo(entryTagNames[4]) == 0) {
                            info.setPassword(currentFileInfoNode.getFirstChild()
                                .getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // Added even when no child matched, so an empty entry element still gives a record
                // with a null path.
                entries.add(info);
            } else if (currentNode.getNodeType() != Node.TEXT_NODE) {
                // The first unexpected node aborts the constructor, and the records collected so
                // far are lost with the object.
                throw new InstantiationException(entryTagNames[5]);
            }
        }
    }

    /**
     * @return the entries
     */
    public final List<FileTransferInfo> getEntries() {
        return entries;
    }

}

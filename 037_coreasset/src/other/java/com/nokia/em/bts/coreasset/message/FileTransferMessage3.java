/*
 * Builds a file transfer message either from a DOM tree or from a message id and type given
 * directly. The XML constructor searches the node's whole owner document for the first element
 * named by xmlTags[0]. It maps that element's trimmed text, ignoring case, to a numeric message
 * type. It then reads the first element named by xmlTags[1] and copies its named children into a
 * FileTransferInfo. The static initializer fills xmlTags through decode when the class loads,
 * before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message that carries an operation type and file transfer details read from an XML document.
 */
public class FileTransferMessage3 extends BaseMessage {

   /**
    * Stays null unless the document holds an xmlTags[1] element that has child nodes.
    */
   private com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo fileTransfer = null;
    private int messageType;

    /**
     * Sets the type as given and leaves fileTransfer null.
     */
    public FileTransferMessage3(int messageId, int eMessageType) {
        super(messageId);
        messageType = eMessageType;
    }

    public FileTransferMessage3(int messageId, Node node) throws Exception {
        super(messageId);
        // The type stays -1 when the type element is missing, has no children or holds text that
        // matches no tag.
        messageType = -1;
        // Because the search runs on the owner document rather than under node, a matching element
        // anywhere in the document counts, and only the first one in document order is read.
        NodeList nl = node.getOwnerDocument().getElementsByTagName(xmlTags[0]);
        try {
            if (nl.getLength() > 0 && nl.item(0).hasChildNodes()) {
                String taginfo = nl.item(0).getFirstChild().getNodeValue().trim();
                // Ignoring case, text equal to xmlTags[8] gives 34, xmlTags[3] gives 42 and
                // xmlTags[6] gives 41; if two tags are equal, the earlier test wins.
                if (taginfo.equalsIgnoreCase(xmlTags[8])) {
                    messageType = 34;
                } else if (taginfo.equalsIgnoreCase(xmlTags[3])) {
                    messageType = 42;
                } else if (taginfo.equalsIgnoreCase(xmlTags[6])) {
                    messageType = 41;
                } else {
                    messageType = -1;
                }
            }
            NodeList list = node.getOwnerDocument().getElementsByTagName(xmlTags[1]);
            if (list.getLength() > 0 && list.item(0).hasChildNodes()) {
                NodeList childNodes = list.item(0).getChildNodes();
                fileTransfer = new com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo();
                String nodeName;
                // Children without child nodes, such as whitespace text between elements, are
                // skipped; if a name repeats, the setter is called again with the later value.
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node child = childNodes.item(i);

                    if (child.hasChildNodes()) {
                        nodeName = child.getNodeName();

                        if (nodeName.equalsIgnoreCase(xmlTags[4])) {
                            fileTransfer.setSourcePath(child.getFirstChild().getNodeValue().trim());
                        } else if (nodeName.equalsIgnoreCase(xmlTags[2])) {
                            fileTransfer.setDestinationPath(child.getFirstChild().getNodeValue().trim());
                        } else if (nodeName.equalsIgnoreCase(xmlTags[5])) {
                            fileTransfer.setSecurityZone(child.getFirstChild().getNodeValue().trim());
                        } else if (nodeName.equalsIgnoreCase(xmlTags[7])) {
                            // The region value is passed as the characters of its trimmed text.
                            fileTransfer.setRegionBitmap(child.getFirstChild().getNodeValue().trim().toCharArray());
                        }

                    }
                }
            }

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns the instance this message holds, or null when none was parsed.
     */
    public final com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo getFileTransfer() {
        return fileTransfer;
    }

    public final int getMessageType() {
        return messageType;
    }

    private static final String stringConstantU;
    private static final String stringConstantV;
    private static final String stringConstantW;
    private static final String stringConstantX;
    private static final String stringConstantY;
    private static final String stringConstantZ;
    private static final String stringConstant0;
    private static final String stringConstant1;
    private static final String stringConstant2;
    private static final String xmlTags[];

    // Decodes each character with a repeating five-character XOR key.
    private static String decode(String s) {
        char ac[] = s.toCharArray();
        for (int l = 0; l < ac.length; l++) {
            char c1;
            // The key character depends on the position modulo 5, so index 7 uses 'z' and index 10
            // uses '^' again; XORing twice with the same key restores the input.
            switch (l % 5) {
                case 0:
                    c1 = '^';
                    break;

                case 1:
                    c1 = 'l';
                    break;

                case 2:
                    c1 = 'z';
                    break;

                case 3:
                    c1 = 'T';
                    break;

                default:
                    c1 = 'J';
                    break;
            }
            ac[l] = (char) (ac[l] ^ c1);
        }
        // Interning returns the pooled String, so equal decoded values share one instance.
        return (new String(ac)).intern();
    }

    static {
        stringConstantW = decode("");
        stringConstant2 = decode("");
        stringConstantU = decode("");
        stringConstantZ = decode("");
        stringConstant0 = decode("");
        stringConstantX = decode("");
        stringConstantY = decode("");
        stringConstant1 = decode("");
        stringConstantV = decode("");
        // The constructor looks tags up by these indices, so reordering the entries changes which
        // XML tags it matches.
        String strings[] = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        xmlTags = strings;
    }

}

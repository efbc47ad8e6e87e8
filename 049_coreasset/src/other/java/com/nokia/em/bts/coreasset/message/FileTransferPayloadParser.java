/*
 * Reads a file transfer request from a DOM node into one FileTransferInfo, held by a BaseMessage.
 * The constructor looks for container elements among the node's children and, inside each
 * container, maps child elements to source path, destination path, file name and data through the
 * FileTransferInfo setters. getTransfer then returns that object for the caller to act on.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferPayloadParser extends BaseMessage {

    /**
     * Index 3 names the container element; indexes 0, 1, 2 and 4 name its source path, destination
     * path, file name and data children.
     */
    private static final String[] tagNames = { decode(""), decode(""), decode(""), decode(""), decode("") };
    private FileTransferInfo transfer;
    
    public FileTransferPayloadParser(final int messageId, final Node request) throws Exception {
        super(messageId);

        NodeList rootChilds = request.getChildNodes();
        NodeList exportRootChilds;

        // Created before the scan, so getTransfer returns an object even when the request has no
        // container; the source path is preset in case no source element appears.
        this.transfer = new FileTransferInfo();
        this.transfer.setSourcePath("");

        for (int i = 0; i < rootChilds.getLength(); i++) {
            // Every matching container is scanned, so with repeated containers or children the
            // later setter calls replace the earlier values.
            if (rootChilds.item(i).getNodeName().compareTo(tagNames[3]) == 0) {
                exportRootChilds = rootChilds.item(i).getChildNodes();

                for (int j = 0; j < exportRootChilds.getLength(); j++) {
                    Node exportRoot = exportRootChilds.item(j);

                    // Parse transfer data
                    if (exportRoot.hasChildNodes()) {
                        if (exportRoot.getNodeName().compareTo(tagNames[0]) == 0)
                            this.transfer.setSourcePath(exportRoot.getFirstChild().getNodeValue().trim());
                        else if (exportRoot.getNodeName().compareTo(tagNames[1]) == 0)
                            this.transfer.setDestinationPath(exportRoot.getFirstChild().getNodeValue().trim());
                        else if (exportRoot.getNodeName().compareTo(tagNames[2]) == 0)
                            this.transfer.setFileName(exportRoot.getFirstChild().getNodeValue().trim());
                        else if (exportRoot.getNodeName().compareTo(tagNames[4]) == 0)
                            this.transfer.setData(exportRoot.getFirstChild().getNodeValue().trim().toCharArray());
                    }

                }
            }
        }
    }

    /*
     * Method gets the FileTransferInfo object
     *  
     * @return (FileTransferInfo) - filetransfer data
     */

    public FileTransferInfo getTransfer() {
        // Returns the object filled in by the constructor.
        return this.transfer;
    }

    // constant strings are stored XOR-ed with a five-value key
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

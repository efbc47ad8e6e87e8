/*
 * Holds the FTP transfer details of a commissioning reply, either given directly or parsed from
 * the reply's XML node. The parsing constructor walks the node's direct children, turns each
 * FTPTransferInfo element into one FTPTransferInfo object and appends it to a list in document
 * order. The getter then returns that list.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommissioningReply extends BTSMessage {

    /**
     * Holds one entry per FTPTransferInfo element, and is empty when there are none; both
     * constructors assign a new list, so it is never null.
     */
    private List<FTPTransferInfo> myFTPTransferInfos;

    // Commissioning Reply XML message node names
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";

    /**
     * Wraps the single given transfer info in a new one-element list; a null argument is stored as
     * a null entry.
     */
    public CommissioningReply(int messageId, FTPTransferInfo ftpTransferInfo) {
        super(messageId);
        myFTPTransferInfos = new ArrayList<FTPTransferInfo>();
        myFTPTransferInfos.add(ftpTransferInfo);
    }

    /**
     * Constructor parses the decoded message
     * 
     * @param messageId
     * @param node
     */
    public CommissioningReply(int messageId, Node node) {
        super(messageId);
        FTPTransferInfo myFTPTransferInfo;
        myFTPTransferInfos = new ArrayList<FTPTransferInfo>();
        NodeList nodeList;
        String s;

        // Get list of children
        nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            // Only direct children named exactly FTPTransferInfo count, and other nodes such as
            // whitespace text are skipped.
            if (nodeList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0) {
                myFTPTransferInfo = new FTPTransferInfo();
                NodeList childNodeList;
                // Get list of children
                childNodeList = nodeList.item(i).getChildNodes();
                for (int childIndex = 0; childIndex < childNodeList.getLength(); childIndex++) {
                    Node child = childNodeList.item(childIndex);
                    // A field is set only when its element has a first child, so an empty element
                    // leaves that field at the FTPTransferInfo default. A repeated element
                    // overwrites the earlier value.
                    if (child.getNodeName().compareTo(FILE_ID_NODENAME) == 0 && child.getFirstChild() != null) {
                        s = child.getFirstChild().getNodeValue().trim();
                        myFTPTransferInfo.setFileName(s);
                    } else if (child.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0 && child.getFirstChild() != null) {
                        s = child.getFirstChild().getNodeValue().trim();
                        myFTPTransferInfo.setServerAddress(s);
                    } else if (child.getNodeName().compareTo(USER_NAME_NODENAME) == 0 && child.getFirstChild() != null) {
                        s = child.getFirstChild().getNodeValue().trim();
                        myFTPTransferInfo.setUserName(s);
                    } else if (child.getNodeName().compareTo(PASSWORD_NODENAME) == 0 && child.getFirstChild() != null) {
                        s = child.getFirstChild().getNodeValue().trim();
                        // The password text is trimmed and stored as a char array.
                        myFTPTransferInfo.setPassword(s.toCharArray());
                    }
                }
                // Add new FTPTransferInfo to the list
                myFTPTransferInfos.add(myFTPTransferInfo);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this message's
     * content.
     */
    final public List<FTPTransferInfo> getFTPTransferInfo() {
        return myFTPTransferInfos;
    }
}

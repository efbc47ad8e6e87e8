/*
 * Decodes a notification that performance data was updated, turning each FTPTransferInfo child of
 * the given node into one transfer-info entry in document order. Unlike the response parser, it
 * ignores every other child rather than failing, and it has no result code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PerformanceDataUpdatedNotif extends BTSMessage {

    /**
     * Raw list that holds only FTPTransferInfo objects, since only that type is added. Its
     * capacity starts at 1 and grows as needed.
     */
    private ArrayList myFTPTransferInfo;

    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";


    public PerformanceDataUpdatedNotif(int aSeqNumber, Node aNode) throws Exception
    {
        super(aSeqNumber);
        myFTPTransferInfo = new ArrayList(1);
        NodeList tmpChildren = aNode.getChildNodes();
        for (int i = 0; i < tmpChildren.getLength(); i++)
        {
            if (tmpChildren.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0)
            {
                FTPTransferInfo tmpTransInfo = new FTPTransferInfo();
                NodeList tmpChildrenOfFTPTransfer = tmpChildren.item(i).getChildNodes();
                for (int j = 0; j < tmpChildrenOfFTPTransfer.getLength(); j++)
                {
                    Node tmpNode = tmpChildrenOfFTPTransfer.item(j);
                    // Child elements with no content are skipped. Matching names copy their
                    // trimmed first-child text, with the password stored as a char array, and
                    // other names are ignored.
                    if(tmpNode.hasChildNodes())
                    {
                        if (tmpNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0)
                        {
                            tmpTransInfo.setFileName(tmpNode.getFirstChild().getNodeValue().trim());
                        }
                        else if (tmpNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0)
                        {
                            tmpTransInfo.setServerAddress(tmpNode.getFirstChild().getNodeValue().trim());
                        }
                        else if (tmpNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0)
                        {
                            tmpTransInfo.setUserName(tmpNode.getFirstChild().getNodeValue().trim());
                        }
                        else if (tmpNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0)
                        {
                            tmpTransInfo.setPassword(tmpNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                this.myFTPTransferInfo.add(tmpTransInfo);
            }
        }
    }


    /**
     * Copies into a new array on each call, so callers can change it without affecting this
     * object. With no entries, the array has length zero.
     */
    public final FTPTransferInfo[] getFTPTransferInfo()
    {
        return (FTPTransferInfo[]) this.myFTPTransferInfo.toArray(new FTPTransferInfo[0]);
    }
}

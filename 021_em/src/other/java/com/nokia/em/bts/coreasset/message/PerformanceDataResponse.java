/*
 * Decodes a performance data response from the BTS in one pass over the direct children of the
 * given node. A _pmOperSuccess element sets the operation result code, and each FTPTransferInfo
 * element becomes one transfer-info entry, appended in document order. Whitespace text nodes are
 * skipped, and any other child node makes construction fail. Callers read the result code and the
 * list afterwards.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PerformanceDataResponse extends BTSMessage {

    private List<FTPTransferInfo> myFtpTransferInfos;
    /**
     * Result code: 36, 37 or 1 for successful, failed or cancelled. It stays -1 when the element
     * is absent or holds another value.
     */
    private int myOperationSuccess;

    // XML nodes
    private static final String PM_OPER_SUCCESS_NODENAME = "_pmOperSuccess";
    private static final String PM_OPER_SUCCESS_SUCCESSFUL_NODEVALUE = "successful";
    private static final String PM_OPER_SUCCESS_FAILED_NODEVALUE = "failed";
    private static final String PM_OPER_SUCCESS_CANCELLED_NODEVALUE = "cancelled";
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";


    public PerformanceDataResponse(int aSeqNbr, Node aNode) throws Exception
    {
        super(aSeqNbr);
        // initialize members
        this.myFtpTransferInfos = new ArrayList<FTPTransferInfo>();
        this.myOperationSuccess = -1;
        // parse the data
        NodeList tmpChildren = aNode.getChildNodes();
        for (int i = 0; i < tmpChildren.getLength(); i++)
        {
            // A _pmOperSuccess element with no child does not match here. It falls through to the
            // last branch as a non-text node and causes an exception.
            if (tmpChildren.item(i).getNodeName().compareTo(PM_OPER_SUCCESS_NODENAME) == 0
                    && tmpChildren.item(i).getFirstChild() != null)
            {
                String tmpResult = tmpChildren.item(i).getFirstChild().getNodeValue().trim();
                if (tmpResult.compareTo(PM_OPER_SUCCESS_SUCCESSFUL_NODEVALUE) == 0)
                {
                    this.myOperationSuccess = 36;
                }
                else if (tmpResult.compareTo(PM_OPER_SUCCESS_FAILED_NODEVALUE) == 0)
                {
                    this.myOperationSuccess = 37;
                }
                else if (tmpResult.compareTo(PM_OPER_SUCCESS_CANCELLED_NODEVALUE) == 0)
                {
                    this.myOperationSuccess = 1;
                }
            }
            else if (tmpChildren.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0)
            {
                // Each FTPTransferInfo element yields exactly one entry, even when it has no
                // recognised fields. Fields that are absent keep whatever defaults the new object
                // has.
                FTPTransferInfo tmpTransInfo = new FTPTransferInfo();
                NodeList tmpChildrenOfFTPTransfer = tmpChildren.item(i).getChildNodes();
                for (int j = 0; j < tmpChildrenOfFTPTransfer.getLength(); j++)
                {
                    Node tmpNodeChild = tmpChildrenOfFTPTransfer.item(j);
                    // Empty child elements and unknown names are skipped. For matching names, the
                    // trimmed text of the first child becomes the field value, and the password is
                    // stored as a char array.
                    if(tmpNodeChild.hasChildNodes())
                    {
                        if (tmpNodeChild.getNodeName().compareTo(FILE_ID_NODENAME) == 0)
                        {
                            tmpTransInfo.setFileName(tmpNodeChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (tmpNodeChild.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0)
                        {
                            tmpTransInfo.setServerAddress(tmpNodeChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (tmpNodeChild.getNodeName().compareTo(USER_NAME_NODENAME) == 0)
                        {
                            tmpTransInfo.setUserName(tmpNodeChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (tmpNodeChild.getNodeName().compareTo(PASSWORD_NODENAME) == 0)
                        {
                            tmpTransInfo.setPassword(tmpNodeChild.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                this.myFtpTransferInfos.add(tmpTransInfo);
            }
            else if (tmpChildren.item(i).getNodeType() != Node.TEXT_NODE)
            {
                throw new InstantiationException(" instantiation failed: PerformanceDataResponse");
            }
        }
    }


    public final int getOperationResult()
    {
        return this.myOperationSuccess;
    }


    /**
     * Returns the field itself, so changes the caller makes to the list show up in this object.
     */
    public final List<FTPTransferInfo> getFTPTransferInformations()
    {
        return this.myFtpTransferInfos;
    }

}

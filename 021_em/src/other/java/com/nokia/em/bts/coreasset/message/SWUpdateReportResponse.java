/*
 * Extracts FTP transfer details from a software update report reply into an FTPTransferInfo
 * object. The constructor scans the direct children for FTPTransferInfo elements. Inside each one
 * it copies the trimmed text of _fileId, _serverAddress, _userName and _password into the object,
 * with the password as a char array. After the constructor returns, the getter returns that same
 * object.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWUpdateReportResponse extends BTSMessage
{
    private FTPTransferInfo myFTPTransferInfo;

    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";

    public SWUpdateReportResponse(int p_llibSap, Node p_SWUpdateReportReply)
            throws Exception
    {
        super(p_llibSap);
        NodeList nl = p_SWUpdateReportReply.getChildNodes();
        myFTPTransferInfo = new FTPTransferInfo();
        // The file name is set before parsing, so it keeps this value when no _fileId element is
        // found. The other fields get no such preset.
        myFTPTransferInfo.setFileName("");

        for (int i = 0; i < nl.getLength(); ++i)
         {
            // If several FTPTransferInfo elements appear, their fields are all written into the
            // same object, so later values overwrite earlier ones.
            if (nl.item(i).getNodeName().compareTo
                    (FTP_TRANSFER_INFO_NODENAME) == 0)
            {
                NodeList ftpInfoNodes = nl.item(i).getChildNodes();

                for (int j = 0; j < ftpInfoNodes.getLength(); j++)
                {
                    Node p = ftpInfoNodes.item(j);
                    // Elements without children, such as <_password/>, are skipped, so that field
                    // stays unchanged instead of failing on a missing first child.
                    if (p.hasChildNodes())
                    {
                        if (p.getNodeName().compareTo(FILE_ID_NODENAME) == 0)
                        {
                            myFTPTransferInfo.setFileName(p.getFirstChild()
                                    .getNodeValue().trim());
                        }
                        else if (p.getNodeName().compareTo(
                                SERVER_ADDRESS_NODENAME) == 0)
                        {
                            myFTPTransferInfo.setServerAddress(p
                                    .getFirstChild().getNodeValue().trim());
                        }
                        else if (p.getNodeName().compareTo(USER_NAME_NODENAME) == 0)
                        {
                            myFTPTransferInfo.setUserName(p.getFirstChild()
                                    .getNodeValue().trim());
                        }
                        else if (p.getNodeName().compareTo(PASSWORD_NODENAME) == 0)
                        {
                            // setPassword takes a char array, so the trimmed text is converted
                            // here.
                            myFTPTransferInfo.setPassword(p.getFirstChild()
                                    .getNodeValue().trim().toCharArray());
                        }
                    }
                }
            }
        }
        return;
    }

    public FTPTransferInfo getFTPInformation()
    {
        return myFTPTransferInfo;
    }
}

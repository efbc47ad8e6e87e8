/*
 * Holds the result of a software version query: a success flag and the FTP transfer details. It is
 * built either from given values or from a reply node. For a node, the direct children are scanned
 * for _fileVersionReplyResult, read as successful or failed, and for FTPTransferInfo. The _fileId,
 * _serverAddress, _userName and _password children of FTPTransferInfo are copied as trimmed text
 * into a new FTPTransferInfo.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWVersionReply extends BTSMessage
{
    private boolean myReplyResult;
    private FTPTransferInfo myFTPTransferInfo;
    
    private final static String FILE_VERSION_REPLY_RESULT_NODENAME = "_fileVersionReplyResult";
    private final static String FILE_VERSION_REPLY_RESULT_SUCCESSFUL_NODEVALUE = "successful";
    private final static String FILE_VERSION_REPLY_RESULT_FAILED_NODEVALUE = "failed";
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";
    
    public SWVersionReply(int p_llibSap, FTPTransferInfo p_FTPTransferInfo,
                          boolean p_result)
    {
        super(p_llibSap);
        // Stores the caller's object itself, so later changes to it are visible through
        // getFTPTransferInfo.
        myFTPTransferInfo = p_FTPTransferInfo;
        myReplyResult = p_result;
    }
    
    public SWVersionReply(int p_llibSap, Node p_SWVersionReply) throws Exception
    {
        super(p_llibSap);
        myFTPTransferInfo = new FTPTransferInfo();
        // False is the default, so a missing result element, or any value other than "successful",
        // reads as unsuccessful.
        myReplyResult = false;
        NodeList nl = p_SWVersionReply.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i)
        {
            if(nl.item(i).getNodeName().compareTo
                    (FILE_VERSION_REPLY_RESULT_NODENAME) == 0)
            {
                // Precondition: the result element must have a text child, because its first child
                // is read directly.
                if(nl.item(i).getFirstChild().getNodeValue().trim().compareTo
                        (FILE_VERSION_REPLY_RESULT_SUCCESSFUL_NODEVALUE) == 0)
                {
                    myReplyResult = true;
                }
                else if(nl.item(i).getFirstChild().getNodeValue().trim().compareTo
                        (FILE_VERSION_REPLY_RESULT_FAILED_NODEVALUE) == 0)
                {
                    // This branch repeats the default. It matters only when an earlier result
                    // element in the same reply set the flag to true, because a later "failed"
                    // then clears it.
                    myReplyResult = false;
                }
            }
            else if(nl.item(i).getNodeName().compareTo
                    (FTP_TRANSFER_INFO_NODENAME) == 0)
            {
                NodeList nlFTPInfo = nl.item(i).getChildNodes();
                // Nested element names are matched exactly, and a matched element must have a text
                // child. Whitespace text nodes match none of the names and are passed over.
                for (int j = 0; j < nlFTPInfo.getLength(); ++j)
                {
                    Node p = nlFTPInfo.item(j);
                    
                    if(p.getNodeName().compareTo(FILE_ID_NODENAME) == 0)
                    {
                        myFTPTransferInfo.setFileName(p.getFirstChild().getNodeValue().trim());
                    }
                    else if(p.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0)
                    {
                        myFTPTransferInfo.setServerAddress(p.getFirstChild().getNodeValue().trim());
                    }
                    else if(p.getNodeName().compareTo(USER_NAME_NODENAME) == 0)
                    {
                        myFTPTransferInfo.setUserName(p.getFirstChild().getNodeValue().trim());
                    }
                    else if(p.getNodeName().compareTo(PASSWORD_NODENAME) == 0)
                    {
                        // setPassword takes a char array, so the trimmed text is converted here.
                        myFTPTransferInfo.setPassword
                            (p.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
        }
    }
    
    public final boolean isSuccessful()
    {
        return  myReplyResult;
    }

    public final FTPTransferInfo getFTPTransferInfo()
    {
        return myFTPTransferInfo;
    }
}

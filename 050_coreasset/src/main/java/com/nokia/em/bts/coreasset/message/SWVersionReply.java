package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that presents the inbound SWVersionReply message received from the BTS involved in optimized SW update
 * procedure. The class extends BTSInboundMessage class This message indicates if the software update files on the FTP
 * server with the file names are known by the BTS. The other informations shall be negelected. The facades/subscribers
 * could get a notification of BTS file download from observers implementation based on this message. Corresponds to
 * SwVersionRequest type message in NWI3 message.
 * 
 * @see BTSInboundMessage
 */

public class SWVersionReply extends BTSInboundMessage {

    /**
     * The reply code of SWVersionRequest message. True if successful, false if failed.
     */
    private boolean myReplyResult;

    /**
     * FTP transfer infromation
     */
    private FTPTransferInfo myFTPTransferInfo;

    /**
     * The xml node name of the SW File version reply result
     */
    private static final String FILE_VERSION_REPLY_RESULT_NODENAME = "_fileVersionReplyResult";

    /**
     * The xml node value of the BTS SW File version reply SUCCESFUL result
     */
    private static final String FILE_VERSION_REPLY_RESULT_SUCCESSFUL_NODEVALUE = "successful";

    /**
     * The xml node value of the BTS SW File version reply FAILED result
     */
    private static final String FILE_VERSION_REPLY_RESULT_FAILED_NODEVALUE = "failed";

    /**
     * The xml node name of the FTP transfer information
     */
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";

    /**
     * The xml node name of the _fileId information
     */
    private static final String FILE_ID_NODENAME = "_fileId";

    /**
     * The xml node name of the server address information
     */
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";

    /**
     * The xml node name of the user name information
     */
    private static final String USER_NAME_NODENAME = "_userName";

    /**
     * The xml node name of the password information
     */
    private static final String PASSWORD_NODENAME = "_password";

    /**
     * Constructor of the class
     * 
     * @param intSeqNbr
     *            The sequence number of the message.
     * @param ftpTransferInfo
     *            FTP transference parameters
     * @param blnReplyResult
     *            Reply result flag for version asking
     */
    public SWVersionReply(int intSeqNbr, FTPTransferInfo ftpTransferInfo, boolean blnReplyResult) {

        super(intSeqNbr);

        // Both values are kept as given; a null transfer info stays null.
        myFTPTransferInfo = ftpTransferInfo;
        myReplyResult = blnReplyResult;
    }

    /**
     * Constructor of the class
     * 
     * @param intSeqNbr
     *            The sequence number of the message.
     * @param nNode
     *            The xml node from which the parameters will be taken, also FTP transference parameters
     * @exception Exception
     *                Parsing of the xml document failed
     */
    public SWVersionReply(int intSeqNbr, Node nNode) throws Exception {

        super(intSeqNbr);

        myFTPTransferInfo = new FTPTransferInfo();
        // The result counts as failed unless a "successful" value is read.
        myReplyResult = false;

        NodeList nList = nNode.getChildNodes();

        // Matching is case-sensitive; any unknown result text leaves the earlier value unchanged.
        for (int i = 0; i < nList.getLength(); i++) {

            if (nList.item(i).getNodeName().compareTo(FILE_VERSION_REPLY_RESULT_NODENAME) == 0) {

                // No null check here: a result element with no text throws a NullPointerException
                // out of the constructor.
                if (nList.item(i).getFirstChild().getNodeValue().trim().compareTo(FILE_VERSION_REPLY_RESULT_SUCCESSFUL_NODEVALUE) == 0) {
                    myReplyResult = true;
                } else if (nList.item(i).getFirstChild().getNodeValue().trim().compareTo(FILE_VERSION_REPLY_RESULT_FAILED_NODEVALUE) == 0) {
                    myReplyResult = false;
                }

            } else if (nList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0) {

                NodeList trInfoNodeList = nList.item(i).getChildNodes();

                for (int j = 0; j < trInfoNodeList.getLength(); j++) {

                    Node trInfoNode = trInfoNodeList.item(j);

                    // Unlike SWUpdateReportResponse, children are not checked for text, so an
                    // empty field element also throws. The file name starts unset, not "".
                    if (trInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                        myFTPTransferInfo.setFileName(trInfoNode.getFirstChild().getNodeValue().trim());
                    } else if (trInfoNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0) {
                        myFTPTransferInfo.setServerAddress(trInfoNode.getFirstChild().getNodeValue().trim());
                    } else if (trInfoNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0) {
                        myFTPTransferInfo.setUserName(trInfoNode.getFirstChild().getNodeValue().trim());
                    } else if (trInfoNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0) {
                        myFTPTransferInfo.setPassword(trInfoNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }

                }

            }

        }
    }

    /**
     * Returns true if the BTS knows the forwarded file, false otherwise
     * 
     * @return true if the BTS knows the forwarded file, false otherwise
     */
    public final boolean isSuccessful() {
        return myReplyResult;
    }

    /**
     * Returns a FTPTransferInfoObject with all the FTP parameters filled.
     * 
     * @return a FTPTransferInfoObject with filled FTP parameters.
     */
    public final FTPTransferInfo getFTPTransferInfo() {
        return myFTPTransferInfo;
    }
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that presents the inbound SWUpdateReportRequest message received from the BTS involved in optimized SW update
 * procedure. The class extends BTSInboundMessage class This message contains information where to place the SW package
 * for transfer, it is mandanotory if FTP parameters are neither in boot config nor in external config.
 * 
 * @see BTSInboundMessage
 * @see com.nokia.em.bts.coreasset.message.SWUpdateReportRequest
 */

public class SWUpdateReportResponse extends BTSInboundMessage {

    /**
     * Version information reply
     */
    private FTPTransferInfo myFTPTransferInfo;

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
     * Constructor of the SWUpdate class
     * 
     * @param intSeqNbr
     *            The sequence number of the message.
     * @param xmlNode
     *            The xml node from which the parameters will be taken
     * @exception Exception
     *                Parsing of the xml document failed
     */
    public SWUpdateReportResponse(int intSeqNbr, Node xmlNode) throws Exception {

        super(intSeqNbr);

        NodeList nList = xmlNode.getChildNodes();

        // The info object is always created, so getFTPInformation never returns null even if no
        // FTPTransferInfo element arrives.
        myFTPTransferInfo = new FTPTransferInfo();
        // initialise filename in case it does not arrive within NWI3 message
        myFTPTransferInfo.setFileName("");

        // Only children named exactly FTPTransferInfo are read; others are ignored. A repeated
        // block overwrites earlier values field by field.
        for (int i = 0; i < nList.getLength(); i++) {

            if (nList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0) {

                NodeList trInfoNodeList = nList.item(i).getChildNodes();

                for (int j = 0; j < trInfoNodeList.getLength(); j++) {

                    Node trInfoNode = trInfoNodeList.item(j);

                    // Fields without text are skipped, so an empty element keeps the previous
                    // value, or "" for the file name.
                    if (trInfoNode.hasChildNodes()) {
                        if (trInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                            myFTPTransferInfo.setFileName(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if (trInfoNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0) {
                            myFTPTransferInfo.setServerAddress(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if (trInfoNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0) {
                            myFTPTransferInfo.setUserName(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if (trInfoNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0) {
                            // The password is stored as a char array, not a String.
                            myFTPTransferInfo.setPassword(trInfoNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }

                }

            }

        }

    }

    /**
     * Returns FTP transference information
     * 
     * @return FTP transference information object (FTPTransferInfo)
     */
    public FTPTransferInfo getFTPInformation() {
        return myFTPTransferInfo;
    }
}

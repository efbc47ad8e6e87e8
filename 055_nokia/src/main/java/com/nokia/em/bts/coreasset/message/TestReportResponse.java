package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TestReportResponse represents a TestReportResponse message of the CoreAsset
 * file transfer protocol.
 * 
 */

public class TestReportResponse extends BTSInboundMessage {

    /**
     * TestReportResponse constructor which sets the sequence number and
     * success code.
     *            
     * @param  intSeqNbr - the sequence number.
     * @param  intSuccessCode - the success code.
     *            <p>
     */

    public TestReportResponse(int intSeqNbr, int intSuccessCode) {
        super(intSeqNbr);
        mySuccessCode = intSuccessCode;
    }

    /**
     * Instantiates a new TestReportResponse object with the passed
     * parameters.
     * 
     * @param  intSeqNbr - the sequence number.
     * @param  xmlNode Type xmlNode: Node
     */
    public TestReportResponse(int intSeqNbr, Node xmlNode)
            throws Exception {
        super(intSeqNbr);
        // -1 is the value when _testSuccess is missing, empty, or holds an unrecognised word.
        mySuccessCode = -1;

        // get the success code
        NodeList nodeList =
                xmlNode.getOwnerDocument().getElementsByTagName(
                        TEST_SUCCESS_NODENAME);
        // Only "ok" (34), "invalidParameter" (42) and "fileWriteError" (41) are recognised,
        // ignoring case.
        if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) {
            String value = nodeList.item(0).getFirstChild().getNodeValue().trim();
            if (value.equalsIgnoreCase(TEST_SUCCESS_OK_NODEVALUE)) {
                mySuccessCode = 34;
            } else if (value
                    .equalsIgnoreCase(TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE)) {
                mySuccessCode = 42;
            } else if (value
                    .equalsIgnoreCase(TEST_SUCCESS_FILE_WRITE_ERROR_NODEVALUE)) {
                mySuccessCode = 41;
            } else {
                mySuccessCode = -1;
            }
        }

        // get the FTP information
        nodeList =
                xmlNode.getOwnerDocument().getElementsByTagName(
                        FTP_TRANSFER_INFO_NODENAME);
        // The transfer info is created only when an FTPTransferInfo element with children exists.
        // Otherwise getFTPTransferInfo returns null.
        if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) {

            // Fetch the content of the node
            Node ftpNode = nodeList.item(0);
            NodeList tagNodes = ftpNode.getChildNodes();

            // Unlike StartTestResponse, fields the BTS omits are left at whatever the no-argument
            // FTPTransferInfo constructor sets, with no "Coreasset_Unknown" placeholder.
            myFTPTransferInfo = new FTPTransferInfo();
            // traverse the children of the node
            for (int i = 0; i < tagNodes.getLength(); i++) {
                // get the current child node
                Node tagNode = tagNodes.item(i);
                // Children without content, such as whitespace text between elements, are skipped
                // so getFirstChild is never null below. If a name repeats, the last occurrence
                // wins.
                if (tagNode.hasChildNodes()) {
                    String tagNodeName = tagNode.getNodeName();
                    if (tagNodeName.equalsIgnoreCase(FILE_ID_NODENAME)) {
                        myFTPTransferInfo.setFileName(tagNode.getFirstChild()
                                .getNodeValue().trim());
                    } else if (tagNodeName
                            .equalsIgnoreCase(SERVER_ADDRESS_NODENAME)) {
                        myFTPTransferInfo.setServerAddress(tagNode
                                .getFirstChild().getNodeValue().trim());
                    } else if (tagNodeName.equalsIgnoreCase(USER_NAME_NODENAME)) {
                        myFTPTransferInfo.setUserName(tagNode.getFirstChild()
                                .getNodeValue().trim());
                    } else if (tagNodeName.equalsIgnoreCase(PASSWORD_NODENAME)) {
                        myFTPTransferInfo.setPassword(tagNode.getFirstChild()
                                .getNodeValue().trim().toCharArray());
                    }
                }
            }

        }
    }

    /**
     * Gets the ftpTransferInfo.
     * 
     * @return Returns the ftpTransferInfo.
     */
    public final FTPTransferInfo getFTPTransferInfo() {
        return myFTPTransferInfo;
    }

    /**
     * Gets the success code.
     * 
     * @return Returns the success code.
     */
    public final int getSuccessCode() {
        return mySuccessCode;
    }

    // type member
    private int mySuccessCode;

    //FTP transfer info 
    private FTPTransferInfo myFTPTransferInfo;

    // node names
    private static final String TEST_SUCCESS_NODENAME = "_testSuccess";

    // node values
    private static final String TEST_SUCCESS_OK_NODEVALUE = "ok";

    private static final String TEST_SUCCESS_FILE_WRITE_ERROR_NODEVALUE =
            "fileWriteError";

    private static final String TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE =
            "invalidParameter";

    private static final String FTP_TRANSFER_INFO_NODENAME =
            "FTPTransferInfo";

    private static final String FILE_ID_NODENAME = "_fileId";

    private static final String SERVER_ADDRESS_NODENAME =
            "_serverAddress";
    
    private static final String USER_NAME_NODENAME = "_userName";

    private static final String PASSWORD_NODENAME = "_password";

    // Example:
    // <TestReportResponse><_testSuccess>ok</_testSuccess><FTPTransferInfo><_userName>user</_userName><_password>password</_password><_serverAddress>ftp.example</_serverAddress><_fileId>1C651F2</_fileId></FTPTransferInfo></TestReportResponse>
    // or
    // <TestReportResponse><_testSuccess>fileWriteError</_testSuccess></TestReportResponse>
    // or
    // <TestReportResponse><_testSuccess>invalidParameter</_testSuccess></TestReportResponse>
}

/*
 * Parses the BTS reply to a CreateBTSDataFileRequest from its DOM node into FTP transfer details,
 * a failed flag and a fail reason. The constructor scans the node's direct children once, and the
 * scenario then reads the three fields through the getters to decide whether to download.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreateBTSDataFileResponse extends BTSInboundMessage {

    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";

    private static final String FILE_ID_NODENAME = "_fileId";

    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";

    private static final String USER_NAME_NODENAME = "_userName";

    private static final String PASSWORD_NODENAME = "_password";

    private static final String RETURE_RESULT = "_returnResult";

    private static final String RETURE_RESULT_FAILED = "failed";

    private static final String FAIL_REASON = "_failReason";

    /**
     * Stays null when the reply has no FTPTransferInfo child; the scenario reports that as no file
     * received.
     */
    private FTPTransferInfo myFtpTransferInfo;

    /**
     * Defaults to false, so a reply without _returnResult counts as success.
     */
    private boolean myIsFailed;

    private String myFailReason;

    /**
     * Constructor.
     * 
     * @param seqNbr
     *            sequence number
     * @param node
     *            node
     * @throws Exception
     *             exception
     */
    public CreateBTSDataFileResponse(final int seqNbr, final Node node) throws Exception {
        super(seqNbr);
        NodeList nList = node.getChildNodes();
        // Names are matched exactly and case-sensitively with compareTo, and unknown children are
        // skipped; a repeated element overwrites the earlier value, and a second FTPTransferInfo
        // builds a fresh object.
        for (int i = 0; i < nList.getLength(); i++) {
            if (nList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0) {
                myFtpTransferInfo = new FTPTransferInfo();
                NodeList trInfoNodeList = nList.item(i).getChildNodes();
                for (int j = 0; j < trInfoNodeList.getLength(); j++) {
                    Node trInfoNode = trInfoNodeList.item(j);
                    // An empty element has no child and is skipped, which leaves that field unset
                    // and keeps getFirstChild from returning null below.
                    if (trInfoNode.hasChildNodes()) {
                        if (trInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                            // The _fileId text is stored as the file name, and every value here is
                            // trimmed, so whitespace around the text in the XML is dropped.
                            myFtpTransferInfo.setFileName(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if (trInfoNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0) {
                            myFtpTransferInfo.setServerAddress(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if (trInfoNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0) {
                            myFtpTransferInfo.setUserName(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if (trInfoNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0) {
                            myFtpTransferInfo.setPassword(trInfoNode.getFirstChild().getNodeValue().trim()
                                    .toCharArray());
                        }
                    }
                }
            } else if (nList.item(i).getNodeName().compareTo(RETURE_RESULT) == 0) {
                String strResponse = nList.item(i).getFirstChild().getNodeValue().trim();
                // Only the exact trimmed text "failed" sets the flag; "Failed" or any other value
                // leaves it false.
                if (strResponse.compareTo(RETURE_RESULT_FAILED) == 0) {
                    myIsFailed = true;
                }
            } else if (nList.item(i).getNodeName().compareTo(FAIL_REASON) == 0) {
                // Unlike the other fields, this takes all nested text through getTextContent and
                // is not trimmed.
                myFailReason = nList.item(i).getTextContent();
            }
        }
    }

    /**
     * Get FTP transfer info.
     * 
     * @return FTP transfer info
     * 
     */
    public final FTPTransferInfo getFtpTransferInfo() {
        return myFtpTransferInfo;
    }

    /**
     * Get fail reason.
     * 
     * @return the reason why fail
     * 
     */
    public final String getFailReason() {
        return myFailReason;
    }

    /**
     * Is failed.
     * 
     * @return true if is failed, otherwise is false
     * 
     */
    public final boolean isFailed() {
        return myIsFailed;
    }
}

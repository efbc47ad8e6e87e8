/*
 * Turns a BTS frequency history reply into a list of FTPTransferInfo objects that tell where the
 * uploaded frequency history files can be fetched. The constructor does all the parsing: each
 * FTPTransferInfo child element becomes one entry, and its file id, server address, user name and
 * password sub-elements fill the matching setters. Any other element in the reply makes
 * construction fail, so a caller either gets a fully parsed message or an exception.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The BTS informs the EM of the stored frequency history files.
 * Before sending the message, the BTS uploads the available frequency
 * history files into the Field file server.
 *   
 */
public class FrequencyHistoryResponse extends BTSInboundMessage {

    /**
     * Constructor
     * @param nodeBTS Node containing all information about the frequency history
     * @throws Exception if the instantiation fails
     */
    public FrequencyHistoryResponse( int intSeqNbr, Node nodeBTS) throws Exception {
        super(intSeqNbr);
        
        NodeList nList = nodeBTS.getChildNodes();
        
        for( int i = 0; i < nList.getLength(); i++ ) {
            if( nList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME)==0 ) {
                FTPTransferInfo tempFTPTransferInfo = new FTPTransferInfo();
                // The file name is cleared explicitly, so an entry without a _fileId element ends
                // up with a null file name.
                tempFTPTransferInfo.setFileName(null);
                NodeList trInfoNodeList = nList.item(i).getChildNodes();
                for( int j = 0; j < trInfoNodeList.getLength(); j++ ) {
                    Node trInfoNode = trInfoNodeList.item(j);
                    // Empty elements and whitespace text have no children and are skipped, which
                    // is why getFirstChild() below is not null-checked.
                    if( trInfoNode.hasChildNodes() ) {
                        if( trInfoNode.getNodeName().compareTo(FILE_ID_NODENAME)==0 ) {
                            tempFTPTransferInfo.setFileName(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if( trInfoNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME)==0) {
                            tempFTPTransferInfo.setServerAddress(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if( trInfoNode.getNodeName().compareTo(USER_NAME_NODENAME)==0) {
                            tempFTPTransferInfo.setUserName(trInfoNode.getFirstChild().getNodeValue().trim());
                        } else if( trInfoNode.getNodeName().compareTo(PASSWORD_NODENAME)==0) {
                            // The password is handed over as a char array rather than a String,
                            // trimmed like the other values.
                            tempFTPTransferInfo.setPassword(trInfoNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // The entry is added even when none of the four known sub-elements was present.
                myFtpTransferInfos.add(tempFTPTransferInfo);
            } else if( nList.item(i).getNodeType()!=Node.TEXT_NODE ) {
                // Whitespace text between elements is tolerated, but any other node, such as an
                // unknown element or a comment, aborts the whole message.
                throw new InstantiationException(" instantiation failed: FrequencyHistoryResponse");
            }
        }
    }
    
    /**
     * @return List of FTPTransferInfo objects that contain information about frequency history files
     */
    public final List<FTPTransferInfo> getFtpTransferInfos() {
        // Returns the internal list itself, so changes by the caller affect this message.
        return myFtpTransferInfos;
    }


    private List<FTPTransferInfo> myFtpTransferInfos = new ArrayList<FTPTransferInfo>();
    
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";
}

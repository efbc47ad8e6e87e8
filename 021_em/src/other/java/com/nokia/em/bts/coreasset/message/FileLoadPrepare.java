/*
 * Carries the file load prepare message. Two constructors write outgoing XML with one
 * FTPTransferInfo block (file id, server address, user name, password) and the file type; one of
 * them also adds a FileInfo block whose checksum is the plan id. A third constructor parses an
 * incoming node into a list of transfer infos and a cause code. Text taken from FTPTransferInfo
 * passes through escapeXml before it is inserted. The parsed fields are set only by the parsing
 * constructor; after the building ones, getFTPTransferInfo returns null and getCause returns -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// FTP protocol
//----------------
//+---------------------+
//|FTPTransferInfo      |
//+---------------------+
//|+--------------------|
//||_fileId             |
//||_serverAddress      |
//||_userName           |
//||_password           |
//+---------------------+
//|_fileType            |
//+---------------------+

public class FileLoadPrepare extends BTSMessage {
    
    /**
     * One entry per FTPTransferInfo element, in message order; null unless built by the parsing
     * constructor.
     */
    private List<FTPTransferInfo>   myFTPTransferInfos  = null;
    /**
     * Stays -1 when no _cause is present, and also when its text is unrecognised, unlike
     * FileActivationAck and FileLoadCompleted, which use 28 for that case.
     */
    private int                     myCause             = -1;
    
    private static final String FTP_TRANSFER_INFO_NODENAME              = "FTPTransferInfo";
    private static final String FILE_ID_NODENAME                        = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME                 = "_serverAddress";    
    private static final String USER_NAME_NODENAME                      = "_userName";
    private static final String PASSWORD_NODENAME                       = "_password";
    private static final String CAUSE_NODENAME                          = "_cause";
    private static final String CAUSE_SUCCESSFUL_NODEVALUE              = "successful";     
    private static final String CAUSE_FAILED_NODEVALUE                  = "failed";
    private static final String CAUSE_FILENOTFOUND_NODEVALUE            = "fileNotFound";
    private static final String CAUSE_VALIDATIONFAILURE_NODEVALUE       = "validationFailure";
    private static final String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE   = "fileActivationFailure";
    private static final String CAUSE_BUSY_NODEVALUE                    = "busy";
    
    
    /**
     * Constructor used by BTS to construct FileLoadPrepare message to send
     * 
     * @param aTransactionId = BTS transaction Id
     * @param aFTPTransferInfo = FTP transfer info object
     * @param aFileType = type of the file to be downloaded
     * @param aPlanId = plan id sent as the checksum of the file
     * 
     */
    public FileLoadPrepare(int aTransactionId, FTPTransferInfo aFTPTransferInfo, int aFileType, long aPlanId) {
        // The body below repeats the file id inside FileInfo next to _checksum, which carries
        // aPlanId as a decimal number; apart from that the layout matches the three-argument
        // constructor.
        super(aTransactionId);
        
        // Credentials are written into the message as plain text, XML-escaped; the password char
        // array is turned into a String here.
        setCodedMessage(this.getXMLVersion() + 
                "<BTSMessage>" +
                createBTSMessageHdr() + 
                "<FileLoadPrepare>" + 
                "<" + FTP_TRANSFER_INFO_NODENAME + ">" +
                "<" + FILE_ID_NODENAME + ">" + escapeXml(aFTPTransferInfo.getFileId()) + "</" + FILE_ID_NODENAME + ">" +
                "<" + SERVER_ADDRESS_NODENAME + ">" + escapeXml(aFTPTransferInfo.getServerAddress()) + "</" + SERVER_ADDRESS_NODENAME + ">" +
                "<" + USER_NAME_NODENAME + ">" + escapeXml(aFTPTransferInfo.getUserName()) + "</" + USER_NAME_NODENAME + ">" +
                "<" + PASSWORD_NODENAME + ">" + escapeXml(String.valueOf(aFTPTransferInfo.getPassword())) + "</" + PASSWORD_NODENAME + ">" +
                "</" + FTP_TRANSFER_INFO_NODENAME + ">" +
                "<_fileType>" + valueOf(aFileType) + "</_fileType>" +
                "<FileInfo>" + 
                "<_fileId>" + escapeXml(aFTPTransferInfo.getFileId()) + "</_fileId>" +
                "<_checksum>" + aPlanId + "</_checksum>" + 
                "</FileInfo>" +
                "</FileLoadPrepare>" + 
                "</BTSMessage>");
    }
    
    
    /**
     * Constructor used by BTS to construct FileLoadPrepare message to send
     * 
     * @param aTransactionId = BTS transaction Id
     * @param aFTPTransferInfo = FTP transfer info object
     * @param aFileType = type of the file to be downloaded 
     */
    public FileLoadPrepare(int aTransactionId, FTPTransferInfo aFTPTransferInfo, int aFileType) {
            // Produces the same FTPTransferInfo and _fileType elements as the four-argument form
            // but no FileInfo block, so no checksum is sent.
            super(aTransactionId);
            
                setCodedMessage(this.getXMLVersion() + 
                        "<BTSMessage>" +
                        createBTSMessageHdr() + 
                        "<FileLoadPrepare>" + 
                        "<" + FTP_TRANSFER_INFO_NODENAME + ">" +
                        "<" + FILE_ID_NODENAME + ">" + escapeXml(aFTPTransferInfo.getFileId()) + "</" + FILE_ID_NODENAME + ">" +
                        "<" + SERVER_ADDRESS_NODENAME + ">" + escapeXml(aFTPTransferInfo.getServerAddress()) + "</" + SERVER_ADDRESS_NODENAME + ">" +
                        "<" + USER_NAME_NODENAME + ">" + escapeXml(aFTPTransferInfo.getUserName()) + "</" + USER_NAME_NODENAME + ">" +
                        "<" + PASSWORD_NODENAME + ">" + escapeXml(String.valueOf(aFTPTransferInfo.getPassword())) + "</" + PASSWORD_NODENAME + ">" +
                        "</" + FTP_TRANSFER_INFO_NODENAME + ">" +
                        "<_fileType>" + valueOf(aFileType) + "</_fileType>" +
                        "</FileLoadPrepare>" + 
                        "</BTSMessage>");
            
        }
    
    /**
     * String.valueOf turns any argument, even null, into a string first, so a missing field is
     * sent as the word null after XmlUtils.encode.
     */
    private static String escapeXml(Object value) {
        return XmlUtils.encode(String.valueOf(value));
    }
    
    /**
     * Constructor used by EM to construct FileLoadPrepare object from message coming from BTS
     * 
     * @param aTransactionId = EM transaction Id
     * @param aItemNode = coded message
     * @throws Exception = Exception if problems occurs while parsing coded message 
     */
    public FileLoadPrepare(
            int             aTransactionId,
            Node            aItemNode ) throws Exception {
        
        super(aTransactionId);
        
        // Allocated up front, so a message without FTPTransferInfo elements gives an empty list
        // rather than null.
        myFTPTransferInfos = new ArrayList<FTPTransferInfo>();
        NodeList    lNodeList   = aItemNode.getChildNodes();
        Node        lNode       = null;
        
        for (int lIndex = 0; lIndex < lNodeList.getLength(); lIndex++) {
            lNode = lNodeList.item(lIndex);
            
            // This test comes before the text-value guard because the element holds child
            // elements. When its first child is an element, that child's node value is null, and
            // the guard below would drop the whole block.
            if (lNodeList.item(lIndex).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0) {
                FTPTransferInfo     lFTPTransferInfo    = new FTPTransferInfo();
                
                NodeList            lTempNodeList       = lNodeList.item(lIndex).getChildNodes();    
                
                for (int lTempIndex = 0; lTempIndex < lTempNodeList.getLength(); lTempIndex++) {
                    Node            lTempNode               = lTempNodeList.item(lTempIndex);
                    
                    // Children without a text first child, such as whitespace-only text nodes, are
                    // ignored, as are names outside the four known ones. A field that is not found
                    // keeps whatever the no-argument FTPTransferInfo constructor leaves.
                    if ((lTempNode.getFirstChild() != null) && (lTempNode.getFirstChild().getNodeValue() != null)) {
                        if (lTempNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                            lFTPTransferInfo.setFileName(lTempNode.getFirstChild().getNodeValue().trim());
                        
                        } else if (lTempNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0) {
                            lFTPTransferInfo.setServerAddress(lTempNode.getFirstChild().getNodeValue().trim());
                        
                        } else if (lTempNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0) {
                            lFTPTransferInfo.setUserName(lTempNode.getFirstChild().getNodeValue().trim());
                        
                        } else if (lTempNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0) {
                            lFTPTransferInfo.setPassword(lTempNode.getFirstChild().getNodeValue().trim().toCharArray());
                        
                        } 
                    }        
                }
                                
                // Added even when none of its fields were found, so the list size equals the
                // number of FTPTransferInfo children.
                myFTPTransferInfos.add(lFTPTransferInfo);
            } else if (lNode.hasChildNodes() == false || lNode.getFirstChild() == null || lNode.getFirstChild().getNodeValue() == null) {
                // Other elements with no text first child are skipped, which also keeps the trim
                // calls below from meeting a null.
                continue;
                
            } else if (lNode.getNodeName().equals(CAUSE_NODENAME)) {
                String      lTemp   = lNode.getFirstChild().getNodeValue().trim();
                
                // The match is exact and case-sensitive after trim. For example "failed" gives 37,
                // while "FAILED" or any other string leaves myCause unchanged, which is -1 unless
                // an earlier _cause matched.
                if (lTemp.equals(CAUSE_SUCCESSFUL_NODEVALUE)) {
                    myCause = 36;
                    
                } else if (lTemp.equals(CAUSE_FAILED_NODEVALUE)) {
                    myCause = 37;
                    
                } else if (lTemp.equals(CAUSE_FILENOTFOUND_NODEVALUE)) {
                    myCause = 66;
                    
                } else if (lTemp.equals(CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
                    myCause = 88;
                    
                } else if (lTemp.equals(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
                    myCause = 89;
                    
                } else if (lTemp.equals(CAUSE_BUSY_NODEVALUE)) {
                    myCause = 27;
                    
                }
            }
        }
    }
    
    /**
     * Returns the internal list itself, so caller changes are seen here; null after a building
     * constructor.
     */
    public List<FTPTransferInfo> getFTPTransferInfo() {
        return myFTPTransferInfos;
    }
        
    public int getCause() {
        return myCause;
    }
   
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This message is sent  as a reply to a test results request
 * TestReportRequest.java.
 *
 */
public class TestReportResponse extends BTSInboundMessage {
    
    /** 
     * Test success code.
     */
    private int mySuccessCode;

    /** 
     * FTP transfer info object. 
     */
    private FTPTransferInfo myFTPTransferInfo;
    
    /**
     * Constructor.
     * 
     * @param intSeqNbr       the sequence number of the request 
     * @param intSuccessCode  TestSuccess value
     *                   
     */
    public TestReportResponse(int intSeqNbr, int intSuccessCode) {
        super(intSeqNbr);
        
        mySuccessCode = intSuccessCode;
    }
    
    /** 
     * Constructor.
     * 
     * @param intSeqNbr the sequence number of the request 
     * @param xmlNode   the parent node containing the string to be parsed 
     * @throws Exception If the test report response contents can't be parsed. 
     */
    public TestReportResponse (int intSeqNbr, Node xmlNode) throws Exception {
        
        super(intSeqNbr);
        
        Node ftpNode;
        NodeList nodeList;
        NodeList tagNodes;
        Node tagNode;
        String tagNodeName;
        
        
        // Stays -1 when no _testSuccess element exists or it has no child, so callers cannot tell
        // a missing code from an unrecognised one.
        mySuccessCode = -1;
        
        // Gets _testSuccess node content.
        nodeList = xmlNode.getOwnerDocument().getElementsByTagName(TEST_SUCCESS_NODENAME);
        if(nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) {
            // Reads only the first child, so text split across several child nodes is truncated to
            // its first piece.
            String value = nodeList.item(0).getFirstChild().getNodeValue().trim();
            // Matching ignores case, so "OK" and "Ok" map to the same code as "ok".
            if(value.equalsIgnoreCase(TEST_SUCCESS_OK_NODEVALUE))
            	mySuccessCode = 34; // success
            else if(value.equalsIgnoreCase(TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE))
            	mySuccessCode = 42; // invalid parameter
            else if(value.equalsIgnoreCase(TEST_SUCCESS_FILE_WRITE_ERROR_NODEVALUE))
            	mySuccessCode = 41; // file write error
            else
            	mySuccessCode = -1; // unknown value
        }

        // Gets FTP transfer information.
        nodeList = xmlNode.getOwnerDocument().getElementsByTagName(FTP_TRANSFER_INFO_NODENAME);
        // myFTPTransferInfo stays null unless an FTPTransferInfo element with children is present,
        // so getFTPTransferInfo callers must handle null.
        if(nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) { // FTP transfer information
            
            ftpNode = nodeList.item(0);
            tagNodes = ftpNode.getChildNodes();
            
            myFTPTransferInfo = new FTPTransferInfo();
            
            // Children are matched by name in any order; a repeated tag overwrites the earlier
            // value, and unknown tags and text nodes without children are skipped.
            for (int i = 0; i < tagNodes.getLength(); i++) {
                tagNode = tagNodes.item(i);
                // Skips elements with no children, which also keeps getFirstChild from returning
                // null below.
                if(tagNode.hasChildNodes()) {
                    tagNodeName = tagNode.getNodeName();
                    if(tagNodeName.equalsIgnoreCase(FILE_ID_NODENAME))  // file ID
                        myFTPTransferInfo.setFileName(tagNode.getFirstChild().getNodeValue().trim());
                    else if(tagNodeName.equalsIgnoreCase(SERVER_ADDRESS_NODENAME)) // server address
                        myFTPTransferInfo.setServerAddress(tagNode.getFirstChild().getNodeValue().trim());
                    else if(tagNodeName.equalsIgnoreCase(USER_NAME_NODENAME)) // user name
                        myFTPTransferInfo.setUserName(tagNode.getFirstChild().getNodeValue().trim());
                    else if(tagNodeName.equalsIgnoreCase(PASSWORD_NODENAME)) // password
                        myFTPTransferInfo.setPassword(tagNode.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }
    }
    
    /**
     * Gets the FTP transfer info.
     *  
     * @return the FTP transfer info 
     */
    public final FTPTransferInfo getFTPTransferInfo() {
        // Null when the response carried no usable FTPTransferInfo element.
        return myFTPTransferInfo;
    }
    
    /**
     * Gets the value of _testSuccess parameter.
     *  
     * @return the value of _testSuccess parameter
     */
    public final int getSuccessCode( ) {
        // One of 34, 42, 41, or -1 when the value was missing or not recognised.
        return mySuccessCode;
    }
    
    private static final String TEST_SUCCESS_NODENAME                   = "_testSuccess"; // test success code node name
    private static final String TEST_SUCCESS_OK_NODEVALUE               = "ok"; // test success OK value
    private static final String TEST_SUCCESS_FILE_WRITE_ERROR_NODEVALUE = "fileWriteError"; // test success file write error value
    private static final String TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE = "invalidParameter"; // test success invalid parameter value
    
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo"; // FTP transfer information node name
    private static final String FILE_ID_NODENAME        = "_fileId"; // file ID node name
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress"; // server address node name
    private static final String USER_NAME_NODENAME      = "_userName"; // user name node name
    private static final String PASSWORD_NODENAME       = "_password"; // password node name
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This message is sent (as a reply to a TestStatusRequest.java) from the BTS to 
 * a test tool. It is used to tell whether BTS is busy or idle. 
 * 
 */
public class TestStatusResponse extends BTSInboundMessage {
    
    /**
     * Constructor.
     * 
     * @param intSeqNbr      the sequence number of the request 
     * @param blnTestStatus  true, if BTS is busy
     */
    public TestStatusResponse(int intSeqNbr, boolean blnTestStatus) {
        super(intSeqNbr);
        
        myTestStatus = blnTestStatus;
    }
    
    /** 
     * Constructor.
     * 
     * @param intSeqNbr the sequence number of the request 
     * @param xmlNode   the parent node containing the string to be parsed 
     * @throws Exception If the test status response contents can't be parsed. 
     */
    public TestStatusResponse (int intSeqNbr, Node xmlNode) throws Exception {
        
        super(intSeqNbr);
        
        NodeList nodeList;
        
        // The search runs over the whole owner document, and only the first match is used.
        nodeList = xmlNode.getOwnerDocument().getElementsByTagName(TEST_STATUS_NODENAME);
        
        // Throws NullPointerException when no _testStatus element or text exists; only an exact,
        // case-sensitive "idle" or "busy" is accepted.
        if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_STATUS_IDLE_NODEVALUE) ==  0)
            myTestStatus = false;
        else if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_STATUS_BUSY_NODEVALUE) ==  0)
            myTestStatus = true;
        else throw new InstantiationException(" instantiation failed: error in test status value.");
    }
    
    /**
     * Gets the test status value.
     *  
     * @return true, if the status is busy, otherwise false 
     */
    public final boolean isBusy() {
        return myTestStatus;
    }
    
    private boolean  myTestStatus; // test status
    
    private static final String TEST_STATUS_NODENAME      = "_testStatus"; // test status node name
    private static final String TEST_STATUS_IDLE_NODEVALUE = "idle"; // test status idle value
    private static final String TEST_STATUS_BUSY_NODEVALUE = "busy"; // test status busy value
}

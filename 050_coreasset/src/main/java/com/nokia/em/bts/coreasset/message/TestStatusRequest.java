package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This message is sent by the tool to query the test status in BTS.
 * 
 *
 */
public class TestStatusRequest extends BTSMessage {
    
    /**
     * Constructor.
     * 
     * @param intSeqNbr the sequence number of the request 
     * @param strTestType    Test type string
     */
    public TestStatusRequest(int intSeqNbr, String strTestType) {
        // The test type is stored as given; null would be appended as the text "null".
        super(intSeqNbr);
        
        myTestType = strTestType;
    }
    
    /**
     * Gets the content of the request.
     * 
     * @return the content of the request 
     */
    public String getContent() {
        
        StringBuilder s = new StringBuilder();
        
        s.append("<TestStatusRequest>");        // test status request tag
        
        // test type
        s.append("<_testInfo>");
        // Inserted without XML escaping, so a test type containing markup characters produces
        // malformed content.
        s.append(myTestType);
        s.append("</_testInfo>");
        
        s.append("</TestStatusRequest>");
        
        return(s.toString());
    }
    
    private String myTestType;        // test type
}

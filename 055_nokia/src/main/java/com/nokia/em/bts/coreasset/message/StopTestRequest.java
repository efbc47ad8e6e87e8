package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * StopTestRequest represents a StopTestRequest message of the CoreAsset
 * file transfer protocol.
 * 
 */
public class StopTestRequest extends BTSMessage {

    /**
     * Test Type.
     */
    protected String myTestType;

    /**
     * StopTestRequest constructor which sets the sequence number and the test type.
     * 
     *            
     * @param  intSeqNbr - the sequence number.
     * @param  strTestType - the test type string
     *            <p>
     */
    public StopTestRequest(int intSeqNbr, String strTestType) {
        super(intSeqNbr);
        // A null test type throws NullPointerException here. Trimming means surrounding whitespace
        // never reaches the XML.
        myTestType = strTestType.trim();
    }

    /**
     * StopTestRequest constructor which sets the sequence number, type and test
     * type.
     * 
     *            
     * @param intSeqNbr the sequence number
     * @param strTestType the test type string
     * @param type the Type enum for message category
     */
    public StopTestRequest(int intSeqNbr, String strTestType, Type type) {
        this(intSeqNbr, strTestType);
        // The type is assigned after the single-argument constructor has run, overriding whatever
        // the base class set.
        setType(type);
    }

    /**
     * Generates and returns the XML of the StopTestRequest.
     * @return XML
     */
    public String getContent() {
        StringBuilder s = new StringBuilder();

        s.append("<StopTestRequest><").append(TEST_INFO_NODENAME).append(
                ">");
        // The test type is inserted unescaped, so characters such as '<' or '&' would produce
        // malformed XML.
        s.append(myTestType);
        s.append("</" + TEST_INFO_NODENAME + "></StopTestRequest>");
        return s.toString();
    }

    // node names:
    private static final String TEST_INFO_NODENAME = "_testInfo";

    // Example: <StopTestRequest><_testInfo>3</_testInfo></StopTestRequest>
}

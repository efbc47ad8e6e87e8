package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * TestDedicatedStateRequest represents a TestDedicatedStateRequest message
 * sent to the BTS.
 * 
 */

public class TestDedicatedStateRequest extends BTSMessage {

    /**
     * TestDedicatedStateRequest constructor which sets the sequence number.
     * 
     *            
     * @param intSeqNbr - the sequence number.
     *            <p>
     */

    public TestDedicatedStateRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    /**
     * TestDedicatedStateRequest constructor which sets the sequence number and message type
     * 
     *            
     * @param intSeqNbr - the sequence number.
     * @param type message type
     *            <p>
     */

    public TestDedicatedStateRequest(int intSeqNbr, Type type) {
        super(intSeqNbr, type);
    }

    /**
     * Generates and returns the xml of the TestDedicatedStateRequest message.
     * 
     * @return XML
     */
    public String getContent() {
        // This message has no parameters, so the body is always the same empty element.
        return "<TestDedicatedStateRequest/>";
    }
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * TestProgressRequest represents a TestProgressRequest message of the CoreAsset
 * file transfer protocol.
 * 
 */

public class TestProgressRequest extends BTSMessage {

    /**
     * TestProgressRequest constructor which sets the sequence number.
     * 
     * @param  intSeqNbr - the sequence number.
     *            <p>
     */
    public TestProgressRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    /**
     * TestProgressRequest constructor which sets the sequence number and type
     * 
     * @param intSeqNbr sequence number
     * @param type the Type enum for message category
     */
    public TestProgressRequest(int intSeqNbr, Type type) {
        // The type is set after the single-argument constructor runs, overriding the base-class
        // default.
        this(intSeqNbr);
        setType(type);
    }

    /**
     * Generates and returns the xml of the TestProgressRequest message.
     * @return XML for the message
     */
    public String getContent() {
        // EXAMPLE of TestProgressRequest:
        // -------------------------
        // <TestProgressRequest/>

        return "<TestProgressRequest/>";
    }
}

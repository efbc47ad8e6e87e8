package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The SWVersionRequest class is used by the Facade to request from BTS a target of SW download via FTP The request is
 * routed to the Upgrade Agent node which executes a standardized protocol defined in TSI. The class extends BTSMessage
 * class.
 * 
 * @see BTSMessage
 */

public class SWVersionRequest extends BTSMessage {

    /**
     * Constructor of the class used by Facades.
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     */
    public SWVersionRequest(int intSeqNbr) {
        // The message has no parameters, so only the sequence number is set.
        super(intSeqNbr);
    }

    /**
     * Overrides implementation of the abstract method defined in BTSMessage class. Returns the content of the message
     * in String format.
     * 
     * @return string containing the content of the message.
     */
    public String getContent() {

        // A fixed self-closing element; the content never varies.
        return "<SWVersionRequest/>";

    }
}

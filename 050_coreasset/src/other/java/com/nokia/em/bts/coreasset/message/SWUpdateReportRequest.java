package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The SWUpdateReportRequest class is used by the Facade to request from BTS a target of SW download via FTP The request
 * is routed to the Upgrade Agent node which executes a standardized protocol defined in TSI. The class extends
 * BTSMessage class.
 * 
 * @see BTSMessage
 */

public class SWUpdateReportRequest extends BTSMessage {

    /**
     * Constructor of the class used by Facades.
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     */
    public SWUpdateReportRequest(int intSeqNbr) {
        // The message has no parameters, so only the sequence number is set.
        super(intSeqNbr);
    }

    /**
     * Overrides implementation of the abstract method defined in BTSMessage class. Returns the content of the message
     * in String format.
     * 
     * @return string containing content of the message.
     */
    public String getContent() {

        // A fixed empty element, written with an explicit closing tag, not the self-closing form.
        return "<SWUpdateReportRequest></SWUpdateReportRequest>";
    }
}

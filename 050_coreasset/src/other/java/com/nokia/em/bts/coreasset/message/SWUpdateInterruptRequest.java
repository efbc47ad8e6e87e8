package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The SWUpdateInterruptRequest class is used by the Facade to request that BTS does not change from current image.
 * The request is routed to the Upgrade Agent node which executes a standardized protocol defined in TSI. The class
 * extends BTSMessage class.
 * 
 * @see BTSMessage
 */

public class SWUpdateInterruptRequest extends BTSMessage {

    /**
     * Constructor of the class used by Facades.
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     */
    public SWUpdateInterruptRequest(int intSeqNbr) {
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

        // A fixed empty element; the content never varies between instances.
        return "<SWUpdateInterruptRequest/>";
    }
}

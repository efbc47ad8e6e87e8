package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The SaveDACWordRequest class is used by the Facade to save DAC defaults to the PLD memory (Saves DAC defaults used
 * in the boot process to BTS HW) The request is routed to the FieldTest node class which extends BTSMessage class.
 * The class extends BTSMessage class.
 * 
 * @see BTSMessage
 */

public class SaveDACWordRequest extends BTSMessage {

    /**
     * Constructor of the class
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     */
    public SaveDACWordRequest(int intSeqNbr) {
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
        // A fixed element with no data; the content never varies.
        return "<SaveDACWordRequest></SaveDACWordRequest>";
    }
}

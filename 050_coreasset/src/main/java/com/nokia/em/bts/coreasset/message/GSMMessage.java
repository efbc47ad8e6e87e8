package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Base class of All GSM Specific Messages.
 * Used to identify specific protocol partition (GSM).
 */
public abstract class GSMMessage extends BTSMessage {
	
    /**
     * Constructor.
     * @param intSeqNbr sequencenumber of the message
     */
    public GSMMessage( int intSeqNbr) {
        super( intSeqNbr);
        // The type is set after the base constructor, so every subclass is tagged as GSM.
        setType( BTSMessage.Type.GSM);
    }

}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request for changing the mode to master
 *
 */
public class ChangeModeRequest extends BTSMessage{

    /**
     * Constructor of the message
     * @param intSeqNbr sequence number
     */
    public ChangeModeRequest(int intSeqNbr) {
        super(intSeqNbr);
    }
    public ChangeModeRequest(int intSeqNbr, Type type) {
        super(intSeqNbr, type);
    }

    @Override
    public String getContent()
    {
    	// The mode is fixed to master. No constructor argument changes the payload.
    	return "<ChangeModeRequest><_mode>master</_mode></ChangeModeRequest>";
    }
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/** 
 * EM informs the BTS what is the information about the start of the desired frequency shift.
 *  
 */
public class FrequencyHistoryRequest extends BTSMessage {

    /**
     * Constructor.
     * @param intSeqNbr
     */
    public FrequencyHistoryRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    /** 
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
     */
    @Override
    public String getContent() {
        // The content is a fixed empty element.
        return "<FrequencyHistoryRequest></FrequencyHistoryRequest>";
    }

}

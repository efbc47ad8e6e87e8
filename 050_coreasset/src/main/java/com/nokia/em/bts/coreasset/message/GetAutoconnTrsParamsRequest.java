package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/** 
 * EM requests the BTS to provide the Autoconnectivity TRS parameters.
 *  
 */
public class GetAutoconnTrsParamsRequest extends BTSMessage {

    /**
     * Constructor.
     * @param intSeqNbr
     */
    public GetAutoconnTrsParamsRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    /** 
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
     */
    @Override
    public String getContent() {
        // The content is a fixed empty element with no parameters.
        return "<GetAutoconnTrsParamsRequest/>";
    }
}

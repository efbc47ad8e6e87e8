/*
 * Outbound BTS message asking for the 802.1X parameters; its content is a single empty XML element
 * with no parameters.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class Get8021XParamsRequest extends BTSMessage {

    public Get8021XParamsRequest(final int intSeqNbr) {
        super(intSeqNbr);

    }

    public String getContent() {
        return "<Get8021XParamsRequest/>";
    }

}

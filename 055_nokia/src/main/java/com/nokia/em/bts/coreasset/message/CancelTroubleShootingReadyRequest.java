package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request with an empty body telling the BTS that the troubleshooting data it prepared is no
 * longer wanted; the BTS answers with an Ack.
 */
public class CancelTroubleShootingReadyRequest extends BTSMessage {

    /**
     * The sequence number is passed to BTSMessage unchanged; the empty body carries nothing else.
     */
    public CancelTroubleShootingReadyRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    @Override
    public String getContent() {
        return "<CancelTroubleShootingReadyRequest/>";
    }
}

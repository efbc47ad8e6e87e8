package com.nokia.em.bts.rp.master.message;

/**
 * A message received from the BTS: built by RPMessageFactory from the received XML, it keeps that
 * text as its coded message.
 */
public class BTSInboundMessage extends BTSMessage {

    /**
     * Only sets the sequence number; the coded message is set separately.
     */
    public BTSInboundMessage(int seqNbr) {
        super(seqNbr);
    }
}

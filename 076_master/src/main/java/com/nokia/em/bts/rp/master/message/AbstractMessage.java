package com.nokia.em.bts.rp.master.message;

/**
 * The name under which the BtsConnection side of the layer knows a BTS message; its message id is
 * the sequence number of the message.
 */
public abstract class AbstractMessage extends BTSMessage {

    public AbstractMessage(int messageId) {
        super(messageId);
    }

    /**
     * The message id and the sequence number are one value.
     */
    public int getMessageId() {
        return getSeqNbr();
    }
}

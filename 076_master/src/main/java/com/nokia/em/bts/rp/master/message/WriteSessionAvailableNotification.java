package com.nokia.em.bts.rp.master.message;

/**
 * Notification from the BTS that a write session has become free; it carries only its header.
 */
public class WriteSessionAvailableNotification extends BTSInboundMessage {

    public WriteSessionAvailableNotification(int seqNbr) {
        // Only the sequence number is kept. This class adds no fields.
        super(seqNbr);
    }
}

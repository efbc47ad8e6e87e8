/*
 * Builds an outbound status query for extended logging, optionally with a message type; its
 * content is always the empty ExtendedLoggingModeStatusRequest element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ExtendedLoggingModeStatusRequest extends BTSMessage {
    public ExtendedLoggingModeStatusRequest(int seqNbr) {
        super(seqNbr);
    }

    public ExtendedLoggingModeStatusRequest(int seqNbr, BTSMessage.Type type) {
        super(seqNbr, type);
    }

    public String getContent() {
        return  "<ExtendedLoggingModeStatusRequest/>";
    }
}

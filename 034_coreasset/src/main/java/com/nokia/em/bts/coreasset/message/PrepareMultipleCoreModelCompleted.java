/*
 * Inbound BTS message that carries only its sequence number and does no parsing.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

public class PrepareMultipleCoreModelCompleted extends BTSInboundMessage {

    public PrepareMultipleCoreModelCompleted(int intSeqNbr) {
        super(intSeqNbr);
    }
}

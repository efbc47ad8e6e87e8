/*
 * A BTS message that carries arbitrary text alongside the sequence number and type it passes to
 * BTSMessage.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class AnyMessage extends BTSMessage {
    
    private String myMessage;

    public AnyMessage(int seqNum, String msg, Type type) {
        super(seqNum, type);
        myMessage = msg;
    }

    public String getContent() {
        return myMessage;
    }

}

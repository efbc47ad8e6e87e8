/*
 * Payload-free inbound message; only its sequence number, default zero, is set.
 */
package com.nokia.em.bts.rp.master.message;

public class EmptyMessage
    extends BTSInboundMessage
{
    public EmptyMessage()
    {
        super(0);
    }

    public EmptyMessage(int seqNbr)
    {
        super(seqNbr);
    }
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 *  The <code> GsmMessage </code> class is
 *  the base class of all messages which are using node type "GSM"
 *  
 */
public abstract class GsmMessage
    extends BtsMessage
{
    public GsmMessage(int messageType)
    {
        super(messageType);
        setNodeType(BtsMessage.NodeType.GSM);
    }
}

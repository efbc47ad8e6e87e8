package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
  * LTE-specific message type.
  */
public abstract class LTEMessage extends BTSMessage
{

    /**
      * constructor
      * @param intSeqNbr Sequence number 
     */
    public LTEMessage(int intSeqNbr)
    {
        super(intSeqNbr);
        // Every subclass is tagged as LTE here, after the base constructor has run.
        setType(BTSMessage.Type.LTE);

    }

}

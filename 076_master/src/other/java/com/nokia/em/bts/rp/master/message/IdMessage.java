package com.nokia.em.bts.rp.master.message;

public class IdMessage
    extends BaseMessage
{
    public IdMessage(int i)
    {
        super(i);
    }
}

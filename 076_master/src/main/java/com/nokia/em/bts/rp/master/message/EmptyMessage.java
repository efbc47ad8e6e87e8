package com.nokia.em.bts.rp.master.message;

public class EmptyMessage
    extends BaseMessage
{
    public EmptyMessage()
    {
        super(0);
    }
}

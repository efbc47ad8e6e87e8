/*
 * Builds the fixed XML body of a request that interrupts a software update. The request carries no
 * fields, so getContent returns one self-closing element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SWUpdateInterruptRequest extends BTSMessage
{
    
    public SWUpdateInterruptRequest(int intSeqNbr)
    {
        super(intSeqNbr);
    }
    
    public SWUpdateInterruptRequest(int intSeqNbr, Type type)
    {
        super(intSeqNbr, type);
    }
    
    public String getContent()
    {
    	return "<SWUpdateInterruptRequest/>";
    }
}

/*
 * Builds the fixed XML body of a request to read the DAC word. getContent always returns one
 * self-closing element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ReadDACWordRequest extends BTSMessage 
{
	public ReadDACWordRequest(int intSeqNbr) 
	{
		super(intSeqNbr);
	}
	public ReadDACWordRequest(int intSeqNbr, Type type)
	{
		super(intSeqNbr, type);
	}
    public String getContent()
    {
        return "<ReadDACWordRequest/>";
    }
}

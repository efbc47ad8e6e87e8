/*
 * Builds the fixed XML body of a request to save the DAC word. It carries no fields and emits an
 * empty tag pair.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SaveDACWordRequest extends BTSMessage 
{
	public SaveDACWordRequest(int intSeqNbr) 
	{
		super(intSeqNbr);
	}
	public SaveDACWordRequest(int intSeqNbr, Type type) 
	{
		super(intSeqNbr, type);
	}
    public String getContent()
    {
        return "<SaveDACWordRequest></SaveDACWordRequest>";
    }
	
}

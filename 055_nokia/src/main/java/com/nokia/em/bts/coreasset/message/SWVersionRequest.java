/*
 * Builds the fixed XML body of a software version query. getContent always returns one
 * self-closing element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SWVersionRequest extends BTSMessage 
{
	public SWVersionRequest(int intSeqNbr) {
		super(intSeqNbr);
	}
	
	public SWVersionRequest(int intSeqNbr, Type type) {
		super(intSeqNbr, type);
	}

	@Override
	public String getContent()
	{
		return "<SWVersionRequest/>";
	}
}

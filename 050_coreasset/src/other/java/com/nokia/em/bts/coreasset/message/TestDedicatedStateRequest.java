package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 *    Request for Coreasset module to provide the next step in the TEST dedicated state.
 */
public class TestDedicatedStateRequest extends BTSMessage
{
	/**
	 * Constructor.
	 * @param intSeqNbr	: (i) : Sequence number used for matching request/response
	 */
	public TestDedicatedStateRequest(int intSeqNbr)
	{
		super(intSeqNbr);
	}
	
	/**
     * @see BTSMessage#getContent()
     */
	public String getContent()
	{
		// Empty element: this request carries no parameters beyond the sequence number.
		String 			content = "<TestDedicatedStateRequest/>";
		
		return content;
	}
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 *    Request for Coreasset module to ask the test's current progress
 */
public class TestProgressRequest extends BTSMessage
{
	/**
	 * Constructor.
	 * @param intSeqNbr	: (i) : Sequence number used for matching request/response
	 */
	public TestProgressRequest(int	intSeqNbr)
	{
		super(intSeqNbr);
	}
	
	/**
     * @see BTSMessage#getContent()
     */
	public String getContent()
	{
		// Empty element: progress is asked for without parameters.
		String 			content = "<TestProgressRequest/>";
		
		return content;
	}
}

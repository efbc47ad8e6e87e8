/*
 * Builds the outbound request asking for the active test list; its content is the fixed empty
 * element ActiveTestListRequest, and only the sequence number differs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * ActiveTestListRequest.java
 *
 */

public class ActiveTestListRequest extends BTSMessage
{
	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int
	 */
	public ActiveTestListRequest(int intSeqNbr)
	{
		super(intSeqNbr);
	}

	/**
	 * getContent.
	 * 
	 * @return String
	 */
	public String getContent()
	{
		return "<ActiveTestListRequest/>";
	}

}

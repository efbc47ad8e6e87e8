package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 *    Request for Coreasset module to retrieve the LTE UL emulation result.
 */
public class TestReportRequestLTEUL extends BTSMessage
{
	/**
	 * Constructor.
	 * @param intSeqNbr	: (i) : Sequence number used for matching request/response
	 */
	public TestReportRequestLTEUL(int intSeqNbr)
	{
		super(intSeqNbr);
	}

    /**
     * @see BTSMessage#getContent()
     */
    public String getContent()
    {
        // Empty element: the LTE UL result needs no parameters.
        String 			content = "<TestReportRequestLTEUL/>";

        return content;
    }
}

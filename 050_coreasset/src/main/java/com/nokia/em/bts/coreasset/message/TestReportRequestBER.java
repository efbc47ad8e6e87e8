package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 *    Request for Coreasset module to retrieve the BER test report.
 */
public class TestReportRequestBER extends BTSMessage
{
	/**
	 * Constructor.
	 * @param intSeqNbr	: (i) : Sequence number used for matching request/response
	 */
	public TestReportRequestBER(int intSeqNbr)
	{
		super(intSeqNbr);
	}

    /**
     * @see BTSMessage#getContent()
     */
    public String getContent()
    {
        // Empty element: the BER report needs no parameters.
        String 			content = "<TestReportRequestBER/>";

        return content;
    }
}

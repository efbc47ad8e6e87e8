package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Class for SelfTestReportRequest messages.
 * 
 * Get self test report of the current test.
 * 
 *  e.g. &lt;SelfTestReportRequest/&gt;
 */
public class SelfTestReportRequest extends BTSMessage {
	
	/**
	 * The request has no parameters, so the content is always the same empty element.
	 */
	public SelfTestReportRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	public SelfTestReportRequest(int intSeqNbr, Type type) {
		super(intSeqNbr, type);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 */
	@Override
	public String getContent() {
		return "<SelfTestReportRequest/>";
	}
	
}

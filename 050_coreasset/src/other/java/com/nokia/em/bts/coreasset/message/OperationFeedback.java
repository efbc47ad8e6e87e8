/*
 * Outbound feedback message carrying one cause code, rendered as a single "_cause" element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class OperationFeedback extends BTSMessage {
	private int myCause;

	/**
	 * Without an explicit cause the code defaults to 124.
	 */
	public OperationFeedback(int intSeqNbr) {
		super(intSeqNbr);
		myCause = 124;
	}

	public OperationFeedback(int intSeqNbr, int cause) {
		super(intSeqNbr);
		myCause = cause;
	}

	protected String getContent() {

		StringBuilder s = new StringBuilder();

		s.append("<OperationFeedback>");

		// valueOf is not defined in this class, so it comes from the superclass chain; its result
		// is placed between the tags.
		s.append("<_cause>" + valueOf(myCause) + "</_cause>");

		s.append("</OperationFeedback>");
		return s.toString();
	}
}

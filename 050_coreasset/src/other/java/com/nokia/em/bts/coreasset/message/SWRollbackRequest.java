/*
 * Outbound software rollback request with no fields. getContent always yields an element with no
 * content, written as separate opening and closing tags.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SWRollbackRequest extends BTSMessage {

	public SWRollbackRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	public String getContent() {

		StringBuilder sb = new StringBuilder();
		sb.append("<SWRollbackRequest>");
		sb.append("</SWRollbackRequest>");
		return sb.toString();
	}

}

/*
 * Outbound request with no fields; its content is always an empty "ReadDACWordRequest" element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ReadDACWordRequest extends BTSMessage {

	public ReadDACWordRequest(int intSeqNbr) {
		super(intSeqNbr);

	}

	public String getContent() {
		return "<ReadDACWordRequest/>";
	}

}

/*
 * Sends a fixed, empty FrequencyHistoryRequest element that carries no parameters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class FrequencyHistoryRequest extends BTSMessage {

	public FrequencyHistoryRequest(int intSeqNbr) {
		super(intSeqNbr);
	}
	
	public FrequencyHistoryRequest(int intSeqNbr, Type type) {
		super(intSeqNbr, type);
	}
	
	@Override
	public String getContent() {
		return "<FrequencyHistoryRequest></FrequencyHistoryRequest>";
	}

}

/*
 * Builds an outbound frequency-history request whose XML body holds only an optional unit id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Optional;

public class FrequencyHistoryRequest extends BTSMessage {

	private Optional<String> myUnitId = Optional.empty();

	public FrequencyHistoryRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	public FrequencyHistoryRequest(int intSeqNbr, BTSMessage.Type type) {
		super(intSeqNbr, type);
	}

	public FrequencyHistoryRequest(int intSeqNbr, BTSMessage.Type type, String unitId) {
		super(intSeqNbr, type);
		// ofNullable turns a null unitId into an empty Optional, so null gives the same body as
		// the two-argument constructor: <FrequencyHistoryRequest></FrequencyHistoryRequest>.
		myUnitId = Optional.ofNullable(unitId);
	}

	public String getContent() {
		StringBuilder content = new StringBuilder("<FrequencyHistoryRequest>");
		myUnitId.ifPresent((unitId) -> content.append("<_unitId>" + unitId + "</_unitId>"));
		content.append("</FrequencyHistoryRequest>");
		return content.toString();
	}

}

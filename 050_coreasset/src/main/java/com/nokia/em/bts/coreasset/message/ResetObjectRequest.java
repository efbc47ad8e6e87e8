/*
 * Outbound reset request for one unit. The constructor turns the integer type into a text reset
 * type, which getContent writes before the unit id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ResetObjectRequest extends BTSMessage {

	private int myUnitId;
	private String myResetType;

	public ResetObjectRequest(int intSeqNbr, int intId, int intType) {

		super(intSeqNbr);
		myUnitId = intId;
		// Only type 20 gives "deferred"; every other value, including 0 or negatives, gives
		// "immediate".
		if (intType == 20)
			myResetType = "deferred";
		else
			myResetType = "immediate";
	}

	public String getContent() {

		StringBuilder s = new StringBuilder();

		s.append("<ResetObjectRequest>");
		s.append("<_resetType>");
		s.append(myResetType);
		s.append("</_resetType>");
		s.append("<_unitId>");
		s.append(myUnitId);
		s.append("</_unitId>");
		s.append("</ResetObjectRequest>");
		return s.toString();
	}

}

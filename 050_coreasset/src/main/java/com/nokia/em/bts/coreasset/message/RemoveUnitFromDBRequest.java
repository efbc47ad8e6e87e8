/*
 * Builds an outbound request naming one unit by its id, which getContent writes as a fixed XML
 * fragment.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class RemoveUnitFromDBRequest extends BTSMessage {
	private int myUnitId;

	public RemoveUnitFromDBRequest(int intSeqNbr, int intUnitId) {

		super(intSeqNbr);
		myUnitId = intUnitId;
	}

	/**
	 * Example: unit id 7 yields
	 * "<RemoveUnitFromDBRequest><_unitId>7</_unitId></RemoveUnitFromDBRequest>".
	 */
	public String getContent() {

		StringBuilder s = new StringBuilder();

		s.append("<RemoveUnitFromDBRequest>");
		s.append("<_unitId>");
		s.append(myUnitId);
		s.append("</_unitId>");
		s.append("</RemoveUnitFromDBRequest>");

		return s.toString();
	}

}

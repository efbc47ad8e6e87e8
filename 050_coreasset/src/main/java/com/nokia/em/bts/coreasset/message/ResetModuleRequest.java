/*
 * Outbound request to reset one unit, named by its id, whose body getContent renders as XML.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ResetModuleRequest extends BTSMessage {

	private int myUnitId;

	public ResetModuleRequest(int intSeqNbr, int unitId) {

		super(intSeqNbr);
		myUnitId = unitId;
	}

	/**
	 * For unit id 3 the result is "<ResetModuleRequest><_unitId>3</_unitId></ResetModuleRequest>".
	 */
	public String getContent() {

		StringBuilder s = new StringBuilder();

		s.append("<ResetModuleRequest>");
		s.append("<_unitId>");
		s.append(myUnitId);
		s.append("</_unitId>");
		s.append("</ResetModuleRequest>");

		return s.toString();
	}

}

/*
 * Builds the XML body of a reset-weight request for one unit. For example, unit id 4 yields
 * <ResetWeightRequest><_unitId>4</_unitId></ResetWeightRequest>.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ResetWeightRequest extends BTSMessage
{
	private int myUnitId;

	public ResetWeightRequest(int intSeqNbr, int unitId)
    {
		super(intSeqNbr);
		this.myUnitId = unitId;
	}

	@Override
	public String getContent()
	{
		StringBuilder s = new StringBuilder();
		s.append("<ResetWeightRequest>");
		s.append("<_unitId>");
		s.append(this.myUnitId);
		s.append("</_unitId>");
		s.append("</ResetWeightRequest>");
		return s.toString();
	}

}

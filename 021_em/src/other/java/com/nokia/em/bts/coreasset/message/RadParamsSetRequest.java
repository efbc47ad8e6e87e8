/*
 * Builds a rad parameter set request as an XML string. The software identifier and the setting
 * type come first, followed by one RadParam element per list entry holding its index and value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;

import java.util.List;

public class RadParamsSetRequest extends BTSMessage
{
	public RadParamsSetRequest(int p_llibSap, String p_btsSoftwareSC,
			String p_radSettingType, List<RadParam> p_radParams)
	{
		super(p_llibSap);
		StringBuilder xml = new StringBuilder();

		// A null list, like an empty one, gives a request with no RadParam elements.
		if(p_radParams != null)
		{
			for (RadParam i : p_radParams)
			{
				xml.append("<RadParam>").append("<_paramIndexNumber>")
						.append(i.getParamIndexNumber())
						.append("</_paramIndexNumber>").append("<_paramValue>")
						.append(i.getParamValue()).append("</_paramValue>")
						.append("</RadParam>");
			}
		}

		setCodedMessage(getXMLVersion() + "<BTSMessage>"
				+ createBTSMessageHdr() + "<RadParamsSetRequest>"
				+ "<_btsSwSC>" + p_btsSoftwareSC + "</_btsSwSC>"
				+ "<_radSettingType>" + p_radSettingType + "</_radSettingType>"
				+ xml.toString() + "</RadParamsSetRequest>"
				+ "</BTSMessage>");
	}
}

/*
 * Outbound request to set radio parameters. The constructor serializes the list into RadParam
 * elements once. getContent then wraps them after the configuration string and the setting type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Iterator;
import java.util.List;

public class RadParamsSetRequest extends BTSMessage {

	private String myBtsSwSc;
	private String mySettingType;
	private String myRadParams;

	public RadParamsSetRequest(int intSeqNbr, String btsSwSC, String settingType, List<RadParam> radParams) {
		super(intSeqNbr);
		myBtsSwSc = btsSwSC;
		mySettingType = settingType;
		StringBuilder s = new StringBuilder();
		// A null list, or null entries in it, produce no RadParam elements. An empty result leaves
		// only the two header fields in the body.
		if (radParams != null) {
			Iterator<RadParam> iterator = radParams.iterator();
			while (iterator.hasNext()) {
				RadParam someRadParam = iterator.next();
				if (someRadParam != null) {
					s.append("<RadParam>");
					// Example: index 5 with value 10 gives
					// "<RadParam><_paramIndexNumber>5</_paramIndexNumber><_paramValue>10</_paramValue></RadParam>".
					s.append("<_paramIndexNumber>" + someRadParam.getParamIndexNumber() + "</_paramIndexNumber>");
					s.append("<_paramValue>" + someRadParam.getParamValue() + "</_paramValue>");
					s.append("</RadParam>");
				}
			}
		}
		// Later changes to the list do not reach this message, since the text is built here.
		myRadParams = s.toString();
	}

	public String getContent() {

		StringBuilder s = new StringBuilder();

		s.append("<RadParamsSetRequest>");
		s.append("<_btsSwSC>");
		s.append(myBtsSwSc);
		s.append("</_btsSwSC>");
		s.append("<_radSettingType>");
		s.append(mySettingType);
		s.append("</_radSettingType>");
		s.append(myRadParams);
		s.append("</RadParamsSetRequest>");

		return s.toString();
	}
}

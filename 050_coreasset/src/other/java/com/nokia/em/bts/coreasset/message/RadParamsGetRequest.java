/*
 * Outbound request for radio parameters of a given software configuration string, rendered inside
 * a "_btsSwSC" element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class RadParamsGetRequest extends BTSMessage {

	private String myBtsSwSc;

	public RadParamsGetRequest(int intSeqNbr, String btsSwSC) {
		super(intSeqNbr);
		myBtsSwSc = btsSwSC;
	}

	/**
	 * The string is appended as it is; a null field appears as the text "null".
	 */
	public String getContent() {

		StringBuilder s = new StringBuilder();

		s.append("<RadParamsGetRequest>");
		s.append("<_btsSwSC>");
		s.append(myBtsSwSc);
		s.append("</_btsSwSC>");
		s.append("</RadParamsGetRequest>");

		return s.toString();

	}

}

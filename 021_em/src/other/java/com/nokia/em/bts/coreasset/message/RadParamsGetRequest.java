package com.nokia.em.bts.coreasset.message;

/**
 * The Class RadParamsGetRequest is a representation of RadParamsGetRequest message.
 * 
 * The message carries the software configuration code (btsSwSC) whose radio
 * parameters are requested.
 */
public class RadParamsGetRequest extends BTSMessage {


	/**
	 * Instantiates a new RadParamsGetRequest.
	 * 
	 * @param aSeqNumber
	 *            the sequence number
	 * @param aSwSC
	 *            the software configuration code
	 */
	public RadParamsGetRequest (int aSeqNumber, String aSwSC)
	{
		// The message carries only the software configuration code.
		super(aSeqNumber);
		StringBuffer tmpCoded = new StringBuffer(this.getXMLVersion());
		tmpCoded.append("<BTSMessage>");
		tmpCoded.append(this.createBTSMessageHdr());
		tmpCoded.append("<RadParamsGetRequest>");
		// aSwSC is appended without escaping. A null value is written as the text "null".
		tmpCoded.append("<_btsSwSC>").append(aSwSC).append("</_btsSwSC>");
		tmpCoded.append("</RadParamsGetRequest>");
		tmpCoded.append("</BTSMessage>");
		this.setCodedMessage(tmpCoded.toString());
	}
}

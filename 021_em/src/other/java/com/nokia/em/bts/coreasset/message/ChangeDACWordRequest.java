package com.nokia.em.bts.coreasset.message;

/**
 * The Class ChangeDACWordRequest.
 */
public class ChangeDACWordRequest extends BTSMessage {

	/**
	 * constructor setCodedMessage
	 * 
	 * @param seqNumber
	 *            the seq number
	 * @param dACWord
	 *            the DAC word
	 */
	public ChangeDACWordRequest(final int seqNumber, final int dACWord) {
		super(seqNumber);
		this.setCodedMessage(getXMLVersion()
				+ "<BTSMessage>"
				+ createBTSMessageHdr()
				+ "<ChangeDACWordRequest><_dacWord>"
				+ dACWord
				+ "</_dacWord></ChangeDACWordRequest></BTSMessage>");
	}
}

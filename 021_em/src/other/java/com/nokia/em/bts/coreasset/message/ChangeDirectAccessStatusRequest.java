/*
 * Builds the XML request that enables or disables direct access on the BTS and stores it as the
 * coded message.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * 
 * ChangeDirectAccessStatusRequest
 * 
 */
public class ChangeDirectAccessStatusRequest extends BTSMessage {
	
	
	
	/**
	
	 * Constructor for Change Direct Access Status
	 * @param seqNumber
	 * @param allowAccess
	 */
	
	public ChangeDirectAccessStatusRequest(final int seqNumber,
			final boolean allowAccess) {
		super(seqNumber);
		// Java renders the boolean as true or false inside _accessEnabled.
		this.setCodedMessage(getXMLVersion()
				+ "<BTSMessage>"
				+ createBTSMessageHdr()
				+ "<ChangeDirectAccessStatusRequest><_accessEnabled>"
				+ allowAccess
				+ "</_accessEnabled>"
				+ "</ChangeDirectAccessStatusRequest></BTSMessage>");
		
		

	}
}

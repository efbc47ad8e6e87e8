/*
 * Builds the XML text of a request for active tests: version, message header, empty
 * ActiveTestListRequest element.
 */
package com.nokia.em.bts.coreasset.message;

public class ActiveTestListRequest extends BTSMessage
{
	public ActiveTestListRequest(int sequenceNumber)
	{
		super(sequenceNumber);
		this.setCodedMessage(getXMLVersion() + "<BTSMessage>" + 
			/* message header */
			createBTSMessageHdr() + "<ActiveTestListRequest/></BTSMessage>");
	}
}

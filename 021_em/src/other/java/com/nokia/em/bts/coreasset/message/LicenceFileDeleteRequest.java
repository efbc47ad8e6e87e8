/*
 * Builds the outgoing XML text of a licence file delete request, wrapping the given file id in the
 * standard message header and envelope.
 */
package com.nokia.em.bts.coreasset.message;

public class LicenceFileDeleteRequest extends BTSMessage
{
	public LicenceFileDeleteRequest(int binSeqNro, String fileId)
	{
		super(binSeqNro);
		setCodedMessage(getXMLVersion()
				+ "<BTSMessage>"
				+ createBTSMessageHdr()
				+ "<LicenceFileDeleteRequest>" 
				+ "<_fileId>" + fileId + "</_fileId>"
				+ "</LicenceFileDeleteRequest>" 
				+ "</BTSMessage>");
	}
}

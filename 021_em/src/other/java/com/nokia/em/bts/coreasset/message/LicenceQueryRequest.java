package com.nokia.em.bts.coreasset.message;

public class LicenceQueryRequest extends BTSMessage
{
	// Constructors
	
	/**
	 * Create Licence query request message 
	 * @param seqNo sequence number for this message
	 * @param fileId id of the file which data is wanted
	 * @param featureCode code of the feature that user wants
	 */
	public LicenceQueryRequest(int seqNo, String fileId, int featureCode)
	{	
		super(seqNo);
		StringBuffer msg = new StringBuffer();
		msg.append(getXMLVersion());
		msg.append("<BTSMessage>");
		msg.append(createBTSMessageHdr());
		msg.append("<LicenceQueryRequest>");
		// fileId or featureCode has to be used in query
		if ((fileId != null) && (featureCode == -1))
		{
			msg.append("<_fileId>");
			// fileId goes into the XML unescaped.
			msg.append(fileId);
			msg.append("</_fileId>");
		}
		else if ((fileId == null) && (featureCode != -1))
		{
			msg.append("<_featureCode>");
			msg.append(featureCode);
			msg.append("</_featureCode>");
		}
		msg.append("</LicenceQueryRequest>");
		msg.append("</BTSMessage>");
		
		setCodedMessage(msg.toString());
	}
}

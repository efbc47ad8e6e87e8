package com.nokia.em.bts.rp.master.message;

public class AlarmStatusRequest extends BTSMessage
{
	public AlarmStatusRequest (int _requestId)
	{
		this (_requestId, Type.BTS);
	}

	public AlarmStatusRequest (int _requestId, Type type)
	{
		// The coded text is fixed here with the current ids, and getContent stays null, so
		// construct does not rebuild it.
		super (_requestId, type);
		// The header must come between the XML declaration and the request element so the message
		// is well formed.
		setCodedMessage (getXMLVersion () +
						 "<BTSMessage>" +
						 createBTSMessageHdr () +
						 "<AlarmStatusRequest/>" +
						 "</BTSMessage>");
	}
}

/*
 * Builds the coded XML for an alarm status request: the version line, the message header, then an
 * empty AlarmStatusRequest element.
 */
package com.nokia.em.bts.coreasset.message;

public class AlarmStatusRequest extends BTSMessage
{
	public AlarmStatusRequest (int _requestId)
	{
		super (_requestId);
		setCodedMessage (getXMLVersion () +
						 "<BTSMessage>" +
						 createBTSMessageHdr () +
						 "<AlarmStatusRequest/>" +
						 "</BTSMessage>");
	}
}

/*
 * Reply to an alarm status request whose only state is a fail reason code, either passed in or
 * derived from the first _failReason element in the node's owner document.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Received when requested for the alarm status.
 */
public class AlarmStatusReply extends BTSMessage{
	
	private int myFailReason;
	
	private static final String FAIL_REASON_NODENAME = "_failReason";
	
	public AlarmStatusReply(int _requestId, int _failReason)
	{
		super(_requestId);
		myFailReason = _failReason;
	}
	
	public AlarmStatusReply(int _requestId , Node _alarmStatusReply) throws InstantiationException
	{
		super(_requestId);
		
		// Searches the whole document, not just this node: no element gives 34, the text "failed"
		// gives 37, and anything else throws.
		NodeList _nodeList = _alarmStatusReply.getOwnerDocument().getElementsByTagName(FAIL_REASON_NODENAME);
		
		if(_nodeList.getLength() == 0)
		{
			myFailReason = 34;
		}
		else
		{
			String _failedReason = _nodeList.item(0).getFirstChild().getNodeValue().trim();
			if(_failedReason.compareTo("failed") == 0)
			{
				myFailReason = 37;
			}
			else
			{
				throw new InstantiationException(" instantiation failed: AlarmStatusReply");
			}
		}
	
	}
	
	public int getFailReason()
	{
		return myFailReason;
	}
}

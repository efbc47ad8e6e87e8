package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reply to an EAC input enable change; the success code is derived from the nack reason.
 */
public class EACInputEnableChangeReply extends BTSInboundMessage
{
	// Message contents
	private int mySuccessCode = -1;

	private static final String NACKREASON_EAC_NODENAME = "_nackReasonEAC";
	private static final String NACKREASON_EAC_BAD_VALUE_NODEVALUE = "badValue";
	private static final String NACKREASON_EAC_EXECUTION_ERROR_NODEVALUE = "executionError";
	private static final String NACKREASON_EAC_UNKNOWN_OBJECT_NODEVALUE = "unknownObject";
	private static final String NACKREASON_EAC_NO_CHANGE_NODEVALUE = "noChange";
	
	/**
	 * Constructor of class EACInputEnableChangeReply.
	 * @param intSeqNbr message sequence number. 
	 * @param intSuccessCode success code.
	 */
	public EACInputEnableChangeReply(final int intSeqNbr, final int intSuccessCode)
	{
		// Creates the message.
		super(intSeqNbr);
		
		mySuccessCode = intSuccessCode;
	}
	
	
	/**
	 * Constructor of class EACInputEnableChangeReply received message.
	 * @param intSeqNbr message sequence number.
	 * @param xmlNode input xml message.
	 */
	public EACInputEnableChangeReply(final int intSeqNbr, final Node xmlNode) throws Exception
	{
		// Create the message.
		super(intSeqNbr);
		
		mySuccessCode = -1;	
		// Reason for nack
		NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(NACKREASON_EAC_NODENAME);
		
		// If tag is missing, then always success 
		if (0 == nodeList.getLength())
		{
			// No nack reason at all is reported as success with code 34.
			mySuccessCode = 34;
		}
		// check the other cases
		// Compare nackReason to contants
		else if (0 == nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_BAD_VALUE_NODEVALUE))
		{
			mySuccessCode = 29;
		}
		
		// Compare nackReason to contants
		else if (0 == nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_EXECUTION_ERROR_NODEVALUE))
		{
			mySuccessCode = 30;
		}
		
		// Compare nackReason to contants
		else if (0 == nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_UNKNOWN_OBJECT_NODEVALUE))
		{
			mySuccessCode = 31;
		}
		// Compare nackReason to contants
		else if (0 == nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NACKREASON_EAC_NO_CHANGE_NODEVALUE))
		{
			mySuccessCode = 50;
		}
	}
	
	/**
	 * To get the success code for the message.
	 * @return success code.
	 */
	public int getSuccessCode()
	{
		return mySuccessCode;
	}
}

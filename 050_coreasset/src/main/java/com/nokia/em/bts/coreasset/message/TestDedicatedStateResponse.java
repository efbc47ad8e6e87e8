package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provide the next step to take in the TEST dedicated state.
 */
public class TestDedicatedStateResponse extends BTSInboundMessage
{
	/**
	 * Provide the next step to take in the TEST dedicated state.
	 * @return
	 * 		The next step to take in the TEST dedicated state:
	 * 		51 for reset, 52 for starting, 53 for ready, -1 otherwise.
	 */
	public int getNextStep()
	{
		return myNextStep;
	}

	/**
	 * Constructor used locally
	 */
	public TestDedicatedStateResponse(int intSeqNbr,
									  int intNextStep)
	{
		super(intSeqNbr);
		
		myNextStep = intNextStep;
	}
	
	/**
	 * Constructor used when receiving a message
	 */
	public TestDedicatedStateResponse(int intSeqNbr,
									  Node node) throws Exception
	{
		super(intSeqNbr);
		
		myNextStep = -1;
		
		// The search covers the whole owner document; the first match is used.
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(NEXT_STEP_NODENAME);
		// A missing element is an error, but unrecognised text is not: it leaves -1.
		if (nodeList.getLength() != 0)
		{
			// An element with no text child throws NullPointerException here. Matching is exact
			// and case-sensitive after trimming.
			if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NEXT_STEP_RESET_NODEVALUE) == 0)
				myNextStep = 51;
			else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NEXT_STEP_STARTING_NODEVALUE) == 0)
				myNextStep = 52;
			else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NEXT_STEP_READY_NODEVALUE) == 0)
				myNextStep = 53;

		}
		else
			throw new Exception("TestDedicatedStateResponse creation failed, nextStep is null.");
	}
	
	// Attributes
	private int myNextStep;

	// XML nodes possible names
	private static final String NEXT_STEP_NODENAME = "_nextStep";

	// XML nodes possible values
	private static final String NEXT_STEP_RESET_NODEVALUE = "reset";
	private static final String NEXT_STEP_STARTING_NODEVALUE = "starting";
	private static final String NEXT_STEP_READY_NODEVALUE = "ready";
}

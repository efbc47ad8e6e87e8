/*
 * Holds the outcome of a stop-test exchange as one integer code. The code is either passed in
 * directly or read from the text of the first _testSuccess element in the received XML document.
 * The XML constructor trims that text and compares it case-sensitively against a fixed set of
 * value strings, each mapped to its own code, and falls back to -1 for anything unrecognised.
 * getSuccessCode returns whichever value was stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StopTestResponse extends BTSInboundMessage
{
	/**
	 * Constructor. 
	 */
	public StopTestResponse(int	intSeqNbr,
							int	intSuccessCode)
	{
		super(intSeqNbr);

		// Stored unchecked, so any int is accepted here, including codes the XML constructor never
		// produces.
		mySuccessCode = intSuccessCode;
	}

	/**
	 * Constructor. 
	 */
	public StopTestResponse(int	intSeqNbr,
							Node xmlNode) throws Exception
	{
		super(intSeqNbr);

		// -1 is the "unrecognised" code; the final else branch sets the same value again.
		mySuccessCode = -1;
		
		NodeList nodeList;
		// The search covers the whole owner document, not just the subtree under xmlNode, so a
		// _testSuccess element anywhere in the document counts. Only item(0) is read.
		nodeList = xmlNode.getOwnerDocument().getElementsByTagName(TEST_SUCCESS_NODENAME);
		// Requires the first match to exist and to have a first child with a value. The text is
		// trimmed, so " busy " matches "busy" and gives 27, while "Busy" matches nothing because
		// compareTo is case-sensitive, and so gives -1.
		if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_OK_NODEVALUE) == 0)
			mySuccessCode = 34;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_NO_TEST_NODEVALUE) == 0)
			mySuccessCode = 39;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_ACCESS_DENIED_NODEVALUE) == 0)
			mySuccessCode = 40;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 58;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 59;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 105;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RROM_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 106;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 107;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RFSW_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 108;
		else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_BUSY_NODEVALUE) == 0)
			mySuccessCode = 27;
		else
			mySuccessCode = -1;
	}

	/**
	 * Returns the success code.
	 */
	public final int getSuccessCode() {return mySuccessCode;}

	// Attributes
	private int mySuccessCode;
	
	// Test success node name
	private static final String TEST_SUCCESS_NODENAME							= "_testSuccess";
	
	// Test success code possible values
	private static final String TEST_SUCCESS_OK_NODEVALUE						= "ok";
	/**
	 * Each value string below is matched by exactly one branch of the constructor's chain; a new
	 * value needs its own branch there, or it ends up as -1.
	 */
	private static final String TEST_SUCCESS_NO_TEST_NODEVALUE					= "noTest";
	private static final String TEST_SUCCESS_ACCESS_DENIED_NODEVALUE			= "accessDenied";
	private static final String TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE	= "telecomNotResponding";
	private static final String TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE		= "telecomRejecting";
	private static final String TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE 		= "rromNotResponding";
	private static final String TEST_SUCCESS_RROM_REJECTING_NODEVALUE 			= "rromRejecting";
	private static final String TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE 		= "rfswNotResponding";
	private static final String TEST_SUCCESS_RFSW_REJECTING_NODEVALUE 			= "rfswRejecting";
	private static final String TEST_SUCCESS_BUSY_NODEVALUE						= "busy";
}

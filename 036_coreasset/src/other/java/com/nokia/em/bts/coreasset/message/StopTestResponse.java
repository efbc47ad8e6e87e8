/*
 * Turns the reply to a stop-test request into one integer code. The XML constructor finds the
 * first _testSuccess element in the message's owning document. It compares that element's trimmed
 * text with fixed status strings and stores the number paired with the match. The other
 * constructor takes the code directly, and both expose it only through getSuccessCode.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StopTestResponse
    extends BTSMessage
{
	/**
	 * Holds the mapped status number, or -1 when the text matched none of the strings tested
	 * below.
	 */
	private int mySuccessCode;

	private static final String TEST_SUCCESS_NODENAME = "_testSuccess";

	private static final String TEST_SUCCESS_OK_NODEVALUE = "ok";
	private static final String TEST_SUCCESS_FILE_WRITE_ERROR_NODEVALUE = "fileWriteError";
	private static final String TEST_SUCCESS_NO_TEST_NODEVALUE = "noTest";
	private static final String TEST_SUCCESS_ACCESS_DENIED_NODEVALUE = "accessDenied";
	private static final String TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE = "telecomNotResponding";
	private static final String TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE = "telecomRejecting";
	private static final String TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE = "rromNotResponding";
	private static final String TEST_SUCCESS_RROM_REJECTING_NODEVALUE = "rromRejecting";
	private static final String TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE = "rfswNotResponding";
	private static final String TEST_SUCCESS_RFSW_REJECTING_NODEVALUE = "rfswRejecting";
	private static final String TEST_SUCCESS_BUSY_NODEVALUE = "busy";
	
	public StopTestResponse(int aMessageId, int aSuccessCode)
	{
		super(aMessageId);
		mySuccessCode = aSuccessCode;
	}

	public StopTestResponse(int aMessageId, Node aMessage)
			throws Exception
	{
		super(aMessageId);
		mySuccessCode = -1;

		// The search covers the whole owning document, not only the part below aMessage, and
		// item(0) takes the first match in document order. If there is no such element, or the
		// element has no child, the chained calls throw NullPointerException out of the
		// constructor.
		NodeList nl_testSuccess = aMessage.getOwnerDocument().getElementsByTagName(TEST_SUCCESS_NODENAME);

		// Each branch re-reads and trims the same text node and compares it exactly and
		// case-sensitively. For example, " busy " trims to busy and yields 27, while OK or Busy
		// reach the final else and give -1.
		if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_OK_NODEVALUE) == 0)
			mySuccessCode = 34;
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_NO_TEST_NODEVALUE) == 0)
			mySuccessCode = 39;
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_ACCESS_DENIED_NODEVALUE) == 0)
			mySuccessCode = 40;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 58;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 59;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 105;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RROM_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 106;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 107;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RFSW_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 108;			
		else if (nl_testSuccess.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_BUSY_NODEVALUE) == 0)
			mySuccessCode = 27;			
		else
			mySuccessCode = -1;
	} // END StopTestResponse()

	public final int getSuccessCode()
	{
		return mySuccessCode;
	}

}

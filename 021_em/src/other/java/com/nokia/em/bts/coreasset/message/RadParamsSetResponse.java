/*
 * Reads the outcome of a rad parameter set request. It finds the first _radSuccess element and
 * maps its trimmed text to an int code.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadParamsSetResponse extends BTSMessage
{
	private int mySuccess;

	private final static String SUCCESS_NODENAME = "_radSuccess";
	private final static String SUCCESS_SUCCESSFUL_NODEVALUE = "successful";
	private final static String SUCCESS_OUTOFRANGE_NODEVALUE = "outOfRange";
	private final static String SUCCESS_TIMEOUT_NODEVALUE = "timeOut";

	public RadParamsSetResponse(int p_llibSap, Node p_reply) throws Exception
	{
		super(p_llibSap);
		// -1 is kept when the element is absent or empty, or holds text other than the three known
		// values.
		mySuccess = -1;
		// The search covers the whole owning document, not just the subtree of p_reply, and only
		// the first match is read.
		NodeList nl = p_reply.getOwnerDocument().getElementsByTagName(SUCCESS_NODENAME);
		if(nl.getLength() > 0 && nl.item(0).hasChildNodes())
		{
			String result = nl.item(0).getFirstChild().getNodeValue().trim();
			// transaction result codes: successful, out of range, time out reached
			if(result.equals(SUCCESS_SUCCESSFUL_NODEVALUE))
			{
				mySuccess = 36;
			}
			else if(result.equals(SUCCESS_OUTOFRANGE_NODEVALUE))
			{
				mySuccess = 86;
			}
			else if(result.equals(SUCCESS_TIMEOUT_NODEVALUE))
			{
				mySuccess = 68;
			}
		}
	}

	public int getSuccess()
	{
		return mySuccess;
	}

}

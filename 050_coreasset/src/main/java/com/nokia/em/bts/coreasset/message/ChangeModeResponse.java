/*
 * Turns the mode-operation result carried in an inbound XML document into an integer code. The
 * code is computed once in the constructor and returned by getResult.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChangeModeResponse extends BTSInboundMessage {

	public ChangeModeResponse(int intSeqNbr, Node xmlNode) throws Exception {
		super(intSeqNbr);
		// <ChangeModeResponse><_modeOperResult>successful</_modeOperResult></ChangeModeResponse>
		// <ChangeModeResponse><_modeOperResult>failed</_modeOperResult></ChangeModeResponse>
		// <ChangeModeResponse><_modeOperResult/></ChangeModeResponse>

		NodeList changeModeResponse = xmlNode.getOwnerDocument()
				.getElementsByTagName(CHANGE_MODE_OPER_RESULT_NODENAME);
		// Both a missing _modeOperResult element and an empty one yield 28. The search covers the
		// whole owning document, and only its first match is used.
		if (changeModeResponse.getLength() > 0) {
			Node myAck = changeModeResponse.item(0);

			if (myAck.hasChildNodes()) {
				// The first child's text is trimmed and compared exactly. A value other than
				// successful or failed leaves myResult at its default of 0.
				String ack = myAck.getFirstChild().getNodeValue().trim();
				if (ack.compareTo(CHANGE_MODE_OPER_SUCCESSFUL_NODEVALUE) == 0) {
					myResult = 36;
				} else if (ack.compareTo(CHANGE_MODE_OPER_FAILED_NODEVALUE) == 0) {
					myResult = 37;
				}
			} else {
				myResult = 28;
			}
		} else {
			myResult = 28;
		}

	}
	
	public int  getResult()
	{
		return myResult;
	}
	
	//ChangeMode operation result information from BTSOM
	private int myResult;
	
	private static final String CHANGE_MODE_OPER_RESULT_NODENAME = "_modeOperResult";
	private static final String CHANGE_MODE_OPER_FAILED_NODEVALUE = "failed";
	private static final String CHANGE_MODE_OPER_SUCCESSFUL_NODEVALUE = "successful";
	
};

/*
 * Parses a BTS reply into an integer result code held by mySuccess. The constructor looks up the
 * _radSuccess element and maps its trimmed text to one of four fixed codes, which getSuccess
 * returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadParamsSetResponse extends BTSInboundMessage {

	public RadParamsSetResponse(final int seqNbr, final Node node) throws Exception {
		super(seqNbr);
		// The lookup searches the whole owning document, not only the given node's subtree. Only
		// the first match is read.
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(SUCCESS_NODENAME);
		if ((nodeList.getLength() > 0) && (nodeList.item(0).hasChildNodes())) {
			final String success = nodeList.item(0).getFirstChild().getNodeValue().trim();
			if (success.equals(SUCCESS_SUCCESSFUL_NODEVALUE)) {
				mySuccess = 36;
			}
			else if (success.equals(SUCCESS_OUTOFRANGE_NODEVALUE)) {
				mySuccess = 86;
			}
			else if (success.equals(SUCCESS_TIMEOUT_NODEVALUE)) {
				mySuccess = 68;
			}
			else if (success.equals(SUCCESS_INVALIDVALUE_NODEVALUE)) {
				mySuccess = 146;
			}
		}
	}

	public int getSuccess() {
		return mySuccess;
	}

	/**
	 * This stays -1 when _radSuccess is missing, has no children, or has text matching none of the
	 * four constants. Matching is exact and case-sensitive after trimming, so " outOfRange " gives
	 * 86.
	 */
	private int mySuccess = -1;

	private static final String SUCCESS_NODENAME = "_radSuccess";
	private static final String SUCCESS_SUCCESSFUL_NODEVALUE = "successful";
	private static final String SUCCESS_OUTOFRANGE_NODEVALUE = "outOfRange";
	private static final String SUCCESS_TIMEOUT_NODEVALUE = "timeOut";
	private static final String SUCCESS_INVALIDVALUE_NODEVALUE = "invalidValue";
}

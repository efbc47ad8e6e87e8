/*
 * Parses a software rollback reply from the children of the given node. It reads a result element,
 * mapped to a code, and an optional error text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWRollbackReply extends BTSInboundMessage {

	/**
	 * Starts at 28 and keeps it when the result element is missing or holds text other than
	 * successful or failed.
	 */
	private int myResult = 28;
	private String myError;

	private static final String ROLL_BACK_RESULT_NODENAME = "_rollbackResult";
	private static final String ROLL_BACK_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	private static final String ROLL_BACK_RESULT_FAILED_NODEVALUE = "failed";
	private static final String ACTIVATION_ERROR_NODENAME = "_activationError";

	public SWRollbackReply(int intSeqNbr, Node node) throws Exception {

		super(intSeqNbr);

		NodeList nList = node.getChildNodes();
		for (int i = 0; i < nList.getLength(); ++i) {
			Node n = nList.item(i);
			// Children without a text value, such as empty elements, are skipped before any name
			// check. Text nodes between elements fall through because their names match neither
			// constant.
			if (n.hasChildNodes() && n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
				if (n.getNodeName().equals(ROLL_BACK_RESULT_NODENAME)) {
					String v = n.getFirstChild().getNodeValue().trim();
					// "successful" maps to 36 and "failed" to 37.
					if (v.equals(ROLL_BACK_RESULT_SUCCESSFUL_NODEVALUE))
						myResult = 36;
					else if (v.equals(ROLL_BACK_RESULT_FAILED_NODEVALUE))
						myResult = 37;
				} else if (n.getNodeName().equals(ACTIVATION_ERROR_NODENAME)) {
					// Stays null unless an "_activationError" element with text is present.
					myError = n.getFirstChild().getNodeValue().trim();
				}
			}
		}
	}

	public int getResult() {
		return myResult;
	}

	public String getError() {
		return myError;
	}

}

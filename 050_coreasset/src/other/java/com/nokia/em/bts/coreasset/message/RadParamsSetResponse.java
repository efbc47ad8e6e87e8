/*
 * Maps the outcome of setting radio parameters to a code read from a "_radSuccess" element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadParamsSetResponse extends BTSInboundMessage {

	private int mySuccess = -1;

	private static final String SUCCESS_NODENAME = "_radSuccess";
	private static final String SUCCESS_SUCCESSFUL_NODEVALUE = "successful";
	private static final String SUCCESS_OUTOFRANGE_NODEVALUE = "outOfRange";
	private static final String SUCCESS_TIMEOUT_NODEVALUE = "timeOut";

	public RadParamsSetResponse(int seqNbr, Node node) throws Exception {
		super(seqNbr);

		// Searches the whole owner document, not only this node, and uses the first match found.
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(SUCCESS_NODENAME);
		if (nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes()) {
			String success = nodeList.item(0).getFirstChild().getNodeValue().trim();
			// successful gives 36, outOfRange gives 86 and timeOut gives 68. Any other text, or no
			// element, leaves -1.
			if (success.equals(SUCCESS_SUCCESSFUL_NODEVALUE)) {
				mySuccess = 36;
			} else if (success.equals(SUCCESS_OUTOFRANGE_NODEVALUE)) {
				mySuccess = 86;
			} else if (success.equals(SUCCESS_TIMEOUT_NODEVALUE)) {
				mySuccess = 68;
			}
		}

	}

	public int getSuccess() {
		return mySuccess;
	}
}

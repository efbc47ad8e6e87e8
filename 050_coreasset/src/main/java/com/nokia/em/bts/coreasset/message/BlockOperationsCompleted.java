/*
 * Carries the outcome of a block operation as an integer success code. The code is either passed
 * in directly or derived from the text of the first _operationResult element in the node's owning
 * document. Parsing happens once in the constructor, and getSuccessCode only returns the stored
 * value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlockOperationsCompleted extends BTSInboundMessage
{
	// instance data
	private int mySuccessCode;

	public BlockOperationsCompleted(int intSeqNbr, int iSuccessCode)
	{
		super(intSeqNbr);

		mySuccessCode = iSuccessCode;
	}

	public BlockOperationsCompleted(int intSeqNbr, Node node) throws Exception
	{
		super(intSeqNbr);

		// Placeholder that does not survive construction: each recognised result text overwrites
		// it and any other text throws.
		mySuccessCode = -1;

		// Searches the whole owning document, not only the given node, so the first
		// _operationResult anywhere in the document decides the code.
		NodeList parseSuccessCode = (node.getOwnerDocument()).getElementsByTagName(OPERATION_RESULT_NODENAME);

		// The text is trimmed before an exact, case-sensitive comparison. For example ' failed '
		// becomes failed and yields 37, while 'Failed' matches nothing and ends in the
		// InstantiationException below.
		if (parseSuccessCode.item(0).getFirstChild().getNodeValue().trim().compareTo(OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0) {
			mySuccessCode = 36;
		} else if (parseSuccessCode.item(0).getFirstChild().getNodeValue().trim().compareTo(OPERATION_RESULT_FAILED_NODEVALUE) == 0) {
			mySuccessCode = 37;
		} else if (parseSuccessCode.item(0).getFirstChild().getNodeValue().trim().compareTo(OPERATION_RESULT_CANCELLED_NODEVALUE) == 0) {
			mySuccessCode = 62;
		} else if (parseSuccessCode.item(0).getFirstChild().getNodeValue().trim().compareTo(OPERATION_RESULT_REJECTED_BY_RNC_NODEVALUE) == 0) {
			mySuccessCode = 71;
		} else {
			throw new InstantiationException("instantiation failed: BlockOperationsCompleted");
		}
	}

	public final int getSuccessCode() {
		return mySuccessCode;
	}

	// Block operation completed information from BTSOM
	private static final String OPERATION_RESULT_NODENAME = "_operationResult";
	private static final String OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	private static final String OPERATION_RESULT_FAILED_NODEVALUE = "failed";
	private static final String OPERATION_RESULT_CANCELLED_NODEVALUE = "cancelled";
	private static final String OPERATION_RESULT_REJECTED_BY_RNC_NODEVALUE = "rejectedByRNC";
}

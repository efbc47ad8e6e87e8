package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BlockOperationsCompleted message class
 */
public class BlockOperationsCompleted extends BTSMessage {
	/**
	 * operation success code as integer
	 */
	private int mySuccessCode;
	/**
	 * Node name for Operation Result
	 */
	private static final String OPERATION_RESULT_NODENAME = "_operationResult";
	/**
	 * xml value when operation is successful
	 */
	private static final String OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	/**
	 * xml value when operation has failed
	 */
	private static final String OPERATION_RESULT_FAILED_NODEVALUE = "failed";
	/**
	 * xml value when operation has been cancelled
	 */
	private static final String OPERATION_RESULT_CANCELLED_NODEVALUE = "cancelled";
	/**
	 * xml value when operation has been rejected by rnc
	 */
	private static final String OPERATION_RESULT_REJECTED_BY_RNC_NODEVALUE = "rejectedByRNC";

	/**
	 * constructor
	 * 
	 * @param seqNumber
	 *            message sequence number
	 * @param successCode
	 *            code to set
	 */
	public BlockOperationsCompleted(int seqNumber, int successCode) {
		super(seqNumber);
		mySuccessCode = successCode;
	}

	/**
	 * Constructor for creating from XML message
	 * 
	 * @param seqNumber
	 *            message sequence number
	 * @param theNode
	 *            Node to read from
	 * @throws Exception
	 *             If message contains errors
	 */
	public BlockOperationsCompleted(final int seqNumber, final Node theNode)
			throws Exception {
		super(seqNumber);
		// -1 marks an unset code, but every path either sets a known code or throws.
		mySuccessCode = -1;
		// The search covers the whole owner document, not just theNode, and only the first
		// _operationResult counts. If there is none, item(0) is null and a NullPointerException is
		// thrown.
		NodeList operationResultList = theNode.getOwnerDocument().getElementsByTagName(OPERATION_RESULT_NODENAME);
		if (operationResultList.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0) {
			// The results map to fixed codes: successful is 36, failed is 37, cancelled is 62 and
			// rejectedByRNC is 71. Callers compare against these numbers.
			mySuccessCode = 36;
		} else if (operationResultList.item(0).getFirstChild().getNodeValue().trim().compareTo(OPERATION_RESULT_FAILED_NODEVALUE) == 0) {
			mySuccessCode = 37;
		} else if (operationResultList.item(0).getFirstChild().getNodeValue().trim().compareTo(OPERATION_RESULT_CANCELLED_NODEVALUE) == 0) {
			mySuccessCode = 62;
		} else if (operationResultList
				.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(OPERATION_RESULT_REJECTED_BY_RNC_NODEVALUE) == 0) {
			mySuccessCode = 71;
		} else {
			// Unknown operation result
			throw new InstantiationException("instantiation failed: BlockOperationsCompleted");
		}
	}

	/**
	 * Gets the success code
	 * 
	 * @return identifier for op result
	 */
	public final int getSuccessCode() {
		return mySuccessCode;
	}
}

package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResetWeightInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for ResetWeightResponse messages. This message is received from rp3 when an
 * ResetWeightRequest is sent to XML server.
 * 
 */
public class ResetWeightResponse extends BTSInboundMessage {
	
	private ResetWeightInfo myResult = new ResetWeightInfo();
	private String myOperationFeedbackText;
	
	private static final String RESET_WEIGHT_CAUSE_NODENAME = "_cause";
	private static final String RESET_WEIGHT_OPERATIONFEEDBACK_NODENAME = "_operationFeedback";
	
	static final String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
	static final String CAUSE_FAILED_NODEVALUE = "failed";
	
	/**
	 * Instance.
	 * 
	 * @param intSeqNbr
	 * @param xmlNode
	 * @throws Exception
	 */
	public ResetWeightResponse(int intSeqNbr, Node xmlNode) throws Exception {
		super(intSeqNbr);
		
		NodeList nodeList = xmlNode.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			
			Node node = nodeList.item(i);
			
			if(node != null) {
				// Node name checks are exact and case-sensitive; other children are ignored.
				if(node.getNodeName().equals(RESET_WEIGHT_CAUSE_NODENAME)) {
					myResult.setCause(node.getTextContent());
				} else if(node.getNodeName().equals(RESET_WEIGHT_OPERATIONFEEDBACK_NODENAME)) {
					myResult.setOperationFeedback(Tools.xmlToString(node));
					myOperationFeedbackText = node.getTextContent();
				}
			}
		}
	}
	
	/**
	 * Returns result.
	 * 
	 * @return
	 */
	public ResetWeightInfo getResult() {
		return myResult;
	}
	
	/**
	 * True only when the cause is "failed" (37) and the feedback is present and its text is not "ok".
	 */
	public boolean isFaildWithErrorCode() {
		// 37: failed cause code
		if (getCause() != 37) {
			return false;
		} else {
			if (myResult.getOperationFeedback() == null || "ok".equals(myOperationFeedbackText)) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Maps the cause text case-insensitively: "successful" gives 36, "failed" gives 37, and
	 * anything else, including null, gives -1.
	 */
	public int getCause() {
		int cause = -1;
		
		if (CAUSE_SUCCESSFUL_NODEVALUE.equalsIgnoreCase(myResult.getCause()))
			cause = 36;
		if (CAUSE_FAILED_NODEVALUE.equalsIgnoreCase(myResult.getCause()))
			cause = 37;
		
		return cause;
	}
	
	public String getOperationFeedback() {
		return myResult.getOperationFeedback();
	}
}

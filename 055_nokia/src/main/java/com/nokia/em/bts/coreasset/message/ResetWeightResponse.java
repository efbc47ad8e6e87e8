/*
 * Parses the reply to a reset-weight request from a DOM node. The constructor scans the node's
 * direct children for the cause and operation-feedback elements and stores them in a
 * ResetWeightInfo. The getters then interpret that stored state: getCause turns the cause text
 * into an int code, and isFaildWithErrorCode combines that code with the feedback.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ResetWeightInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResetWeightResponse extends BTSInboundMessage
{
	private ResetWeightInfo myResult = new ResetWeightInfo();
	/**
	 * Plain text of the feedback element. It is kept beside the serialized XML in myResult so that
	 * isFaildWithErrorCode can compare it with "ok".
	 */
	private String myOperationFeedbackText;

	private static final String RESET_WEIGHT_CAUSE_NODENAME = "_cause";
	private static final String RESET_WEIGHT_OPERATIONFEEDBACK_NODENAME = "_operationFeedback";

	static final String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
	static final String CAUSE_FAILED_NODEVALUE = "failed";

	private static final int CAUSE_SUCCESSFUL = 36;
	private static final int CAUSE_FAILED = 37;
	private static final int CAUSE_UNKNOWN = -1;

	public ResetWeightResponse(int intSeqNbr, Node xmlNode) throws Exception {
		super(intSeqNbr);
		NodeList nodeList = xmlNode.getChildNodes();
		// Only direct children are examined. If an element name repeats, the last occurrence wins
		// because each match overwrites the earlier value.
		for(int i=0; i<nodeList.getLength(); i++)
		{
			Node node = nodeList.item(i);
			if (node != null)
			{
				if (node.getNodeName().equals(RESET_WEIGHT_CAUSE_NODENAME))
				{
					this.myResult.setCause(node.getTextContent());
				}
				else if (node.getNodeName().equals(RESET_WEIGHT_OPERATIONFEEDBACK_NODENAME))
				{
					// Keeps the whole feedback element serialized as XML, not only its text.
					this.myResult.setOperationFeedback(Tools.xmlToString(node));
					this.myOperationFeedbackText = node.getTextContent();
				}
			}
		}
	}

	public ResetWeightInfo getResult()
	{
		return this.myResult;
	}

	/**
	 * True only when the cause is "failed" and feedback is present and its text is not exactly "ok".
	 */
	public boolean isFaildWithErrorCode() 
	{
		if(this.getCause() == CAUSE_FAILED
				&& this.myResult.getOperationFeedback() != null
				&& !"ok".equals(this.myOperationFeedbackText))
		{
			return true;
		}
		return false;
	}

	public int getCause() 
	{
		// The comparison ignores case, so "Failed" gives 37 and "SUCCESSFUL" gives 36. Any other
		// text, or no cause at all, gives -1.
		int cause = CAUSE_UNKNOWN;
		if (CAUSE_SUCCESSFUL_NODEVALUE.equalsIgnoreCase(this.myResult.getCause()))
			cause = CAUSE_SUCCESSFUL;
		if (CAUSE_FAILED_NODEVALUE.equalsIgnoreCase(this.myResult.getCause()))
			cause = CAUSE_FAILED;
		return cause;
	}

	public String getOperationFeedback() 
	{
		return this.myResult.getOperationFeedback();
	}
}

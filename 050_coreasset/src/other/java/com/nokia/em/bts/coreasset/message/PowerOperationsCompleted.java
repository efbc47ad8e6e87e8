/*
 * Reads the result of power operations from an "_operationResult" child and maps its text to a
 * success code. All other children are ignored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerOperationsCompleted extends BTSInboundMessage {

	/**
	 * Remains -1 when the element is missing or its text is not one of the three known values.
	 */
	private int mySuccessCode = -1;

	private static final String SUCCESSFUL_NODEVALUE = "successful";
	private static final String RESULT_NODENAME = "_operationResult";
	private static final String PDU_NOT_AVAILABLE_NODEVALUE = "PDUNotAvailable";
	private static final String RF_POWERCONTROL_NOT_SUPPORTED_BY_PDU_NODEVALUE = "RFPowerControlNotSupportedByPDU";


	public PowerOperationsCompleted(int intSeqNbr, Node xmlNode) {
		super(intSeqNbr);
		NodeList nodeList = xmlNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); ++i) {
			if (nodeList.item(i).getNodeName().compareTo(RESULT_NODENAME) == 0) {
				// "successful" maps to 36, "PDUNotAvailable" to 113 and
				// "RFPowerControlNotSupportedByPDU" to 114. The element needs a first child,
				// because its value is read without a null check.
				if (nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(SUCCESSFUL_NODEVALUE) == 0) {
					mySuccessCode = 36;
				} else if (nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(
				    PDU_NOT_AVAILABLE_NODEVALUE) == 0) {
					mySuccessCode = 113;
				} else if (nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(
				    RF_POWERCONTROL_NOT_SUPPORTED_BY_PDU_NODEVALUE) == 0) {
					mySuccessCode = 114;
				}

			}
		}
	}

	public int getSuccessCode() {
		return mySuccessCode;
	}
}

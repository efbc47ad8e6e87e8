package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class defines the Power Operations Completed.
 */
public class PowerOperationsCompleted extends BTSInboundMessage {

	private int mySuccessCode;
	private static final String SUCCESSFUL_NODEVALUE="successful";
	private static final String RESULT_NODENAME= "_operationResult";
	private static final String PDU_NOT_AVAILABLE_NODEVALUE = "PDUNotAvailable";
	private static final String RF_POWERCONTROL_NOT_SUPPORTED_BY_PDU_NODEVALUE = "RFPowerControlNotSupportedByPDU";
	private static final String INTERNAL_ERROR = "internalerror";
	private static final String UNINITIALIZED = "uninitialized";

	/**
	 * Constructor of class Power Operations Completed.
	 * @param intSeqNbr The sequence number.
	 * @param xmlNode The XML associated to the power operation completed message.
	 */
	public PowerOperationsCompleted(int intSeqNbr, Node xmlNode) {
		super(intSeqNbr);

		// The code stays -1 when there is no _operationResult child or when its text matches none
		// of the known values.
		mySuccessCode = -1;
		NodeList nodeList;

		nodeList = xmlNode.getChildNodes();

		// If several result elements appear, the last recognised one sets the code.
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i).getNodeName().compareTo(RESULT_NODENAME)==0) {
				// The text is trimmed and compared case-sensitively. The result element must have
				// a first child, which is read as a text node.
				if(nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(SUCCESSFUL_NODEVALUE)==0) {
					// Each known result string maps to a fixed numeric code, which getSuccessCode
					// returns.
					mySuccessCode = 0x24;
				}else if(nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(PDU_NOT_AVAILABLE_NODEVALUE)==0){
					mySuccessCode = 0x71;
				} else if(nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(RF_POWERCONTROL_NOT_SUPPORTED_BY_PDU_NODEVALUE)==0) {
					mySuccessCode = 0x72;
				} else if(nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(INTERNAL_ERROR)==0) {
					mySuccessCode = 0x9D;
				}else if(nodeList.item(i).getFirstChild().getNodeValue().trim().compareTo(UNINITIALIZED)==0){
					mySuccessCode = 0x9E;
				}
			}
		}
	}


	/**
	 * This method gets the success code of the power operation.
	 * @return The success code of the power operation, or -1 if no result was reported.
	 */
	public int getSuccessCode() {
		return mySuccessCode;
	}
}

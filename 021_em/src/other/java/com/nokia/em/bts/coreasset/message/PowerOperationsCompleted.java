package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerOperationsCompleted extends BTSMessage {

    private int mySuccessCode;

    private static final String SUCCESSFUL = "successful";
    private static final String PDU_NOT_AVAILABLE = "PDUNotAvailable";
    private static final String RFPOWERCONTROL_NOT_SUPPERTED_BY_PDU = "RFPowerControlNotSupportedByPDU";


    /**
     * Constructor for PWROPCOMPLTD messages received from the BTS.
     *
     * @param seqNumber
     *            the sequence number
     * @param tmpNode
     *            the body of the message
     */
    public PowerOperationsCompleted(int seqNumber, Node tmpNode) {
        // The outcome is taken from the first child of tmpNode only, so leading whitespace before
        // it would break parsing. The codes are 36 successful, 113 PDUNotAvailable and 114
        // RFPowerControlNotSupportedByPDU.
        super(seqNumber);
        mySuccessCode = -1; // init failed
        NodeList tmpChildren = tmpNode.getChildNodes();
        // An unknown value leaves -1 without throwing. A missing child or an empty element throws
        // NullPointerException.
        if (tmpChildren.item(0).getFirstChild().getNodeValue().trim().compareTo(SUCCESSFUL) == 0) {
            // successful
            this.mySuccessCode = 36;
        } else if (tmpChildren.item(0).getFirstChild().getNodeValue().trim().compareTo(PDU_NOT_AVAILABLE) == 0) {
            // PDU not available
            this.mySuccessCode = 113;
        } else if (tmpChildren.item(0).getFirstChild().getNodeValue().trim().compareTo(RFPOWERCONTROL_NOT_SUPPERTED_BY_PDU) == 0) {
            // RF power control not supported by PDU
        	this.mySuccessCode = 114;
        }
    }

    /**
     * Get operation result
     *
     * @return value
     */
    public int getSuccessCode() {
        return this.mySuccessCode;
    }
}

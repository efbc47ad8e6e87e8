package com.nokia.em.bts.coreasset.message;

/**
 * Used to pass a clock operation request to the BTS.
 * 
 */
public class ClockOperationRequest extends BTSMessage {

    // Clock Operation Request XML message node values
    private static final String OPERATION_TYPE_NORMAL_NODEVALUE = "normal";
    private static final String OPERATION_TYPE_FAST_TUNING_NODEVALUE = "fastTuning";

    private String myOperationType;

    /**
     * Constructor builds the coded message
     * 
     * @param messageId
     * @param operationType
     */
    public ClockOperationRequest(int messageId, int operationType) {
        super(messageId);

        // Only codes 32 and 33 are known. Any other code is still sent, with the operation type
        // "Unknown".
        if (operationType == 32) {
            myOperationType = OPERATION_TYPE_NORMAL_NODEVALUE;
        } else if (operationType == 33) {
            myOperationType = OPERATION_TYPE_FAST_TUNING_NODEVALUE;
        } else {
            // Unknown operation type
            myOperationType = "Unknown";
        }

        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<ClockOperationRequest>" + "<_operationType>" + myOperationType + "</_operationType>"
                + "</ClockOperationRequest></BTSMessage>");
    }

    /**
     * @return operation type
     */
    final public String getOperationType() {
        return myOperationType;
    }

}

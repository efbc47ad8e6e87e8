package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Operation Feedback message. Outbound message.
 */
public class OperationFeedback extends BTSMessage {

	private int myCause;

    /**
     * OperationFeedback - constructor.
     * 
     * @param intSeqNbr sequence number.
     */
    public OperationFeedback(int intSeqNbr) {
        super(intSeqNbr);
        // Used as the cause when none is given.
        myCause = 124;
    }
    
    /**
     * OperationFeedback - constructor.
     * 
     * @param intSeqNbr sequence number.
     * @param cause cause code
     */
    public OperationFeedback(int intSeqNbr, int cause) {
        super(intSeqNbr);
        myCause = cause;
    }
    
    /**
	 * Retrieve message content.
	 * 
	 * @return Message content
	 */
    public String getContent() {
        StringBuilder s = new StringBuilder();

        // Open operationFeedback tag
        s.append("<OperationFeedback>");

        // Field 1
        s.append("<_cause>" + String.valueOf(myCause) + "</_cause>");

        // Close operationFeedback tag
        s.append("</OperationFeedback>");

        return s.toString();
    }
}

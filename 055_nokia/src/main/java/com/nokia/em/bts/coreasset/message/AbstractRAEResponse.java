package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

/**
 * Base class for RAE responses. Subclasses fill myCause and myOperationFeedback.
 */
public abstract class AbstractRAEResponse extends BTSInboundMessage{

    /** Cause of the command. */
    protected int myCause;
    
    /** operationFeedback received in all RAE response messages */
    protected String myOperationFeedback;

    /**
     * Cause text values are matched without regard to case.
     */
    static final String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
    static final String CAUSE_FAILED_NODEVALUE = "failed";
    
    /**
     * @param intSeqNbr
     */
    public AbstractRAEResponse(int intSeqNbr) {
        super(intSeqNbr);
    }
    /** 
     * Gets the cause enum
     * @return the cause
     */
    public int getCause() {
        return myCause;
    }

    /** 
     * Gets the operationFeedback
     * @return the myOperationFeedback
     */
    public String getOperationFeedback() {
        return myOperationFeedback;
    }
    
    /**
     * Maps a cause node value to the cause enum.
     * 
     * @return cause enum, -1 if the value is not recognised
     */
    static int getCause(String value){
        // Returns 36 for "successful" and 37 for "failed". Any other value yields -1; a null value
        // throws a NullPointerException.
        int cause = -1;
        if (value.equalsIgnoreCase(CAUSE_SUCCESSFUL_NODEVALUE)) {
            cause = 36;
        }else if (value.equalsIgnoreCase(CAUSE_FAILED_NODEVALUE)) {
            cause = 37;
        }
        return cause;
    }
    
}

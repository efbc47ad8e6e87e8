package com.nokia.em.bts.common.logcollection;

/**
 * Interface for notifying the Controller about validation status of the message range.
 */
public interface MessageRangeTextFieldListener {
    
    /**
     * Notifies that message range validation was successful.
     */
    void validationSuccess(); 

    /**
     * Notifies that message range validation failed.
     */
    void validationFailure();
}

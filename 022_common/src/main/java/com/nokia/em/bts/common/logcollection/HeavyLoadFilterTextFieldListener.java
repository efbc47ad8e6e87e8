package com.nokia.em.bts.common.logcollection;

/**
 * Interface for notifying the Controller about validation status of Heavy Load Filter.
 */
public interface HeavyLoadFilterTextFieldListener {
    /**
     * Notifies when validation of Heavy Load Filter written into proper text field was successful.
     */
    void heavyLoadFilterValidationSuccess();

    /** 
     * Notifies when validation of Heavy Load Filter written into proper text field failed.
     */
    void heavyLoadFilterValidationFailure();
}

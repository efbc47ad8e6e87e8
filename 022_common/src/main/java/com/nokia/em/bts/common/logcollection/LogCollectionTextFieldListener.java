package com.nokia.em.bts.common.logcollection;

/**
 * Interface for notifying the Controller about validation status of the Hexadecimal Range text field.
 */
public interface LogCollectionTextFieldListener {
    /**
     * Notifies that hexadecimal range validation was successful.
     */
    void hexRangeValidationSuccess();

    /**
     * Notifies that hexadecimal range validation failed.
     */
    void hexRangeValidationFailure();
}

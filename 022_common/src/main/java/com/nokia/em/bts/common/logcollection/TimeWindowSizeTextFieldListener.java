package com.nokia.em.bts.common.logcollection;

/**
 * Interface for text field object to be used to communicate log collection panel.
 */
public interface TimeWindowSizeTextFieldListener {
    /**
     * Interface to be used to get upper GUI object to know that validation success.
     */
    void timeWindowSizeValidationSuccess();

    /**
     * Interface to be used to get upper GUI object to know that validation failed.
     */
    void timeWindowSizeValidationFailure();
}

/*
 * Each constant carries a fixed label, returned by getStatusKey, such as "Failed reading file" for
 * FAILED_READING_FILE.
 */
package com.nokia.em.bts.common.rf.service.util;

/**
 * Lists all possible test progress bar keys.
 */
public enum RFVisualizeEventEnum {
    // Event types
    STARTED ("Started"),
    COMPLETED ("Completed"),
    FAILED_READING_FILE ("Failed reading file"),
    FAILED_INCORRECT_FILE ("Failed incorrect file"),
    CANCELLED ("Cancelled"),
    REQUESTED ("Requested");

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private String myProgressKey;

    private RFVisualizeEventEnum(String progressKey) {
        myProgressKey = progressKey;
    }

    public String getStatusKey() {
        return myProgressKey;
    }
}

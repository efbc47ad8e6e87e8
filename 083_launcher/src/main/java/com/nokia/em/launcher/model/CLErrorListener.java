package com.nokia.em.launcher.model;

/**
 * Interface for class which wants to be notified
 * of CL error messages.
 */
public interface CLErrorListener {

    /**
     * This method is called when an error message is reported.
     * @param errorInfo Object contains information of the actual
     * error message.
     */
    void updateError(ErrorInfo errorInfo);
}

/*
 * Carries a confirmation request and its type through the same channel as ErrorInfo messages,
 * leaving the inherited text fields empty.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

/**
 * Confirmation info.
 */
public class ConfirmationInfo extends ErrorInfo {

    private final ConfirmationRequestInfo myConfirmationRequestInfo;

    private final String myConfirmationRequestType;

    public ConfirmationInfo(final ConfirmationRequestInfo confirmationRequestInfo,
            final String confirmationRequestType) {
        // All inherited strings are empty and the flag is true, where every CLMessageFactory
        // message passes false; the content lives in the request info.
        super("", "", "", "", true);
        myConfirmationRequestInfo = confirmationRequestInfo;
        myConfirmationRequestType = confirmationRequestType;
    }

    public String getConfirmationRequestType() {
        return myConfirmationRequestType;
    }

    public ConfirmationRequestInfo getConfirmationRequestInfo() {
        return myConfirmationRequestInfo;
    }
}

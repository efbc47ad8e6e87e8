package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PErrorInfo;

/**
 * Error details that a site element manager attaches to a state it reports in error: the error
 * type, the message shown to the user and the troubleshooting function, if any.
 */
public class SEMErrorInfo extends PErrorInfo {

    /**
     * The three values go to PErrorInfo in this order, unchanged.
     */
    public SEMErrorInfo(String errorType, String errorMessage, String troubleshootFunction) {
        super(errorType, errorMessage, troubleshootFunction);
    }
}

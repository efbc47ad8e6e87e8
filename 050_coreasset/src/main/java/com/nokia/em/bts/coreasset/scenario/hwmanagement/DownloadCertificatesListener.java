package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.RAMLResponse;

/**
 * Listener to report the result of the download certificates reply messages.
 */
public interface DownloadCertificatesListener {
    /**
     * Reported when a reply is neither a RAMLResponse, a Timeout nor unauthorized.
     */
    public static final int INVALID_MESSAGE  = 28;
    
    public static final int FAILED  = 37;
    
    /**
     * Reported when no reply arrives within the 60 s wait.
     */
    public static final int TIMEOUT = 68;

    /** No Snapshot open. */
    public static final int NO_SNAPSHOT = 85;
   
    /**
     * The download certificates has been performed successfully.
     */
    void downloadSuccessfull(RAMLResponse response);

    /**
     * The download certificate has failed.
     *
     * @param reason Failure reason
     */
    void downloadFailed(int reason);
}

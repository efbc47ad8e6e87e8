package com.nokia.em.bts.rp.master.connection;

/**
 * Told of the state of the connection to the BTS.
 */
public interface ConnectionInfoListener {
    void btsConnected();

    void btsDisconnected();

    void btsConnectionRefused(String strActiveHost);

    void btsCertificateRejected();

    /**
     * The listener's answer to the request is the value returned.
     */
    boolean btsRequestUnsecureConnection();

    void disconnectingFailed();

    void disconnectingSucceeded();
}

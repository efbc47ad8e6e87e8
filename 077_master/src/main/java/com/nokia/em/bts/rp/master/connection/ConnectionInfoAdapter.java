/*
 * Gives every listener callback an empty body so subclasses override only the events they handle.
 * The two query methods throw UnsupportedOperationException because there is no default answer.
 */
package com.nokia.em.bts.rp.master.connection;

public abstract class ConnectionInfoAdapter
    implements ConnectionInfoListener
{
    /**
     * Global switch read by loops in this package: when it is true they stop after their first
     * element.
     */
    public static boolean testMode;

    public ConnectionInfoAdapter() {}

    public void onConnecting() {}

    public void onConnectionLost() {}

    public void onReconnecting() {}

    public void onStatus(String status) {}

    @Override
    public void btsConnected() {}

    @Override
    public void btsDisconnected() {}

    @Override
    public void btsConnectionRefused(String strActiveHost) {}

    @Override
    public void btsCertificateRejected() {}

    @Override
    public boolean btsRequestUnsecureConnection()
    {
        // this listener cannot answer: the connection asks the next one
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnectingFailed() {}

    @Override
    public void disconnectingSucceeded() {}

    public void onDisconnected() {}

    public boolean isReady()
    {
        throw new UnsupportedOperationException();
    }
}

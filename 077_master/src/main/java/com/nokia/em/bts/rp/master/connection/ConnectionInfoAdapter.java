package com.nokia.em.bts.rp.master.connection;

public abstract class ConnectionInfoAdapter
    implements ConnectionInfoListener
{
    public static boolean testMode;

    public ConnectionInfoAdapter() {}

    @Override
    public void onConnecting() {}

    @Override
    public void onConnectionLost() {}

    @Override
    public void onReconnecting() {}

    @Override
    public void onStatus(String status) {}

    @Override
    public void btsConnected() {}

    @Override
    public void onDisconnected() {}

    @Override
    public boolean isReady()
    {
        throw new UnsupportedOperationException();
    }
}

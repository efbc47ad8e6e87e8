/*
 * Gives empty defaults for every ConnectionListener callback, so a subclass overrides only the
 * events it cares about.
 */
package com.nokia.em.bts.rp.master.connection;

public abstract class BtsConnectionAdapter implements ConnectionListener
{
	public static int loopFlag; // flow-control flag read by the loops of this package

    @Override
    public void onConnectionLost() {};

    @Override
    public void onDisconnected() {};

    @Override
    public void onConnectionClosed() {};
    
    @Override
    public void onWarning(String warning) {};
    
    @Override
    public void btsConnected() {};
    
    /**
     * Unlike the other defaults this one throws, so a subclass that may be asked isEnabled must
     * override it.
     */
    @Override
    public boolean isEnabled() {throw new UnsupportedOperationException();};
    
    @Override
    public void onTimeOffsetChanged() {};

}

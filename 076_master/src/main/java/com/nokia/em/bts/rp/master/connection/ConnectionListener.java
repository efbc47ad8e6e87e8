package com.nokia.em.bts.rp.master.connection;

import java.util.EventListener;

/**
 * Interface for receiving connection state changes from a BTS connection.
 */
public interface ConnectionListener extends EventListener
{
    /**
     * Called when the connection to the BTS is disconnected.
     */
    void onDisconnected();

    /**
     * Called when the connection to the BTS is established.
     */
    void btsConnected();
    /*
     * Called when the connection to the BTS is lost.
     */
    void onConnectionLost();
    /*
     * Called when the connection has been closed.
     */
    void onConnectionClosed();
    /**
     * Called with a warning from the connection.
     */
     void onWarning(String warning);
     
     /**
      * Called when the time offset to the BTS changes.
      */
     void onTimeOffsetChanged();
     /**
      * Find out if this listener is enabled
      * @return enabled
      */
      boolean isEnabled();

}

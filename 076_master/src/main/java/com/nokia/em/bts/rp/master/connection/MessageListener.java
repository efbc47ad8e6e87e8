package com.nokia.em.bts.rp.master.connection;

import java.util.EventListener;

/**
 * Handed each message content that MessageReaderThread reads from the connection.
 */
public interface MessageListener extends EventListener
{
    /**
     * Called once for each message content that is read.
     */
    void onMessage(ConnectionInfo connectionInfo);
}

package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.AbstractMessage;

/**
 * Common interface for BTS message factory classes.
 */
public interface MessageFactory
{
    /**
     * Creates a message from the given connection info.
     *
     * @param message ConnectionInfo object used to create the message
     * @return Message
     * @exception InstantiationException Message cannot be created
     */
    public AbstractMessage create(ConnectionInfo message) throws
        InstantiationException;
}

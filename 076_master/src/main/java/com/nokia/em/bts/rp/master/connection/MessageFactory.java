package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.AbstractMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage;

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
    public default AbstractMessage create(ConnectionInfo message) throws
        InstantiationException
    {
        throw new InstantiationException(String.valueOf(message));
    }

    /**
     * Creates a message from the given HTTP content received from the BTS.
     *
     * @param content the received content
     * @return the message, or null when the content holds none this factory knows
     * @exception InstantiationException Message cannot be created
     */
    public BTSMessage createMessage(HttpContent content) throws InstantiationException;
}

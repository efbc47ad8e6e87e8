package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Handed the notifications (messages with an even sequence number) that the BTS sends unasked.
 */
public interface BTSNotificationListener {
    /**
     * Runs on the sender's thread; an exception stops delivery to later listeners.
     */
    void btsNotificationReceived(BTSMessage btsMessage);
}

package com.nokia.em.bts.rp.master.connection;

import java.util.EventListener;

import com.nokia.em.bts.rp.master.message.AbstractMessage;

/**
 * Interface for receiving notifications sent by the BTS.
 */
public interface BtsNotificationListener extends EventListener
{
    /**
     * BTS notification event.
     * 
     * @param notification notification message
     */
	void btsNotificationReceived(AbstractMessage notification);
}

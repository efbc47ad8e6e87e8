package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.WriteSessionAvailableNotification;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;

/**
 * Class implements BTSNotificationListener interface and is used to listen 
 * when WriteUserSession is available again and shows the write user
 * logged out message.
 */
public class WriteSessionAvailableNotifListener implements BTSNotificationListener
{

    /**
     * @param btsMessage message to get handled
     */
    public void btsNotificationReceived(BTSMessage btsMessage)
    {
        // Other message types are ignored.
        if (btsMessage instanceof WriteSessionAvailableNotification) {
            // Assumes the authorization service is registered with the runtime.
            PoseidonRuntime.getRuntime().getService(AuthorizationServiceImpl.class).showWriteUserLoggedOutMessage();
        }

    }
}

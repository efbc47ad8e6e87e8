/*
 * Listens for base station notifications and reacts only to LogoutMessage, asking the runtime's
 * AuthorizationServiceImpl to show its logged-out message. Every other notification is ignored.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.LogoutMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;

public class LogoutNotifier implements BtsNotificationListener {
    public void btsNotificationReceived(BtsMessage notification) {
        if((Object) notification instanceof LogoutMessage)
            ((AuthorizationServiceImpl)PoseidonRuntime.getInstance().getService(AuthorizationServiceImpl.class)).showWriteUserLoggedOutMessage();
    }
}

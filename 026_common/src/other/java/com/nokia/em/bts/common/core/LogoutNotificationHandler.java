/*
 * Handles BTS notifications: a UserLoggedOutNotification makes the runtime's
 * AuthorizationServiceImpl service show its write-user-logged-out message. Every other
 * notification type is ignored.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.message.BtsNotification;
import com.nokia.em.bts.rp.master.message.UserLoggedOutNotification;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;

public class LogoutNotificationHandler implements BtsNotificationListener
{

    public void btsNotificationReceived(BtsNotification btsnotification) {
    	if(btsnotification instanceof UserLoggedOutNotification)
            ((AuthorizationServiceImpl)PoseidonRuntime.getInstance().getService(AuthorizationServiceImpl.class)).showWriteUserLoggedOutMessage();
    }

}

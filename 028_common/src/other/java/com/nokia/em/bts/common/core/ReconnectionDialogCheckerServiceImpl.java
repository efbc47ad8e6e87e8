/*
 * A service that reports whether the retry-connection dialog will show by calling
 * ObservableNode.checkReconnect with a callback that ignores its result.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.conninfo.ReconnectionDialogCheckerService;

public class ReconnectionDialogCheckerServiceImpl
            implements ReconnectionDialogCheckerService,Service
{
    public boolean willShowRetryConnectionDialog()
    {
        return ObservableNode.checkReconnect(result -> {});
    }

    public void start() {}

    public void stop() {}  
}

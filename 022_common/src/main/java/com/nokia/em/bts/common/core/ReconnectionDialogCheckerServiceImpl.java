package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.conninfo.ReconnectionDialogCheckerService;

/**
 * this Service is used to check if a screen which connects to the server must open a reconnection progress dialog.
 * 
 */
public class ReconnectionDialogCheckerServiceImpl implements ReconnectionDialogCheckerService, Service {

    /**
     * Returns whatever StatusListenerHandler.invokeInterrupt reports, passing an empty callback so
     * nothing runs when it applies.
     */
    public boolean willShowRetryConnectionDialog() {
        return StatusListenerHandler.invokeInterrupt(parameter -> {
        });
    }

    public void start() {
    }

    public void stop() {
    }

}

package com.nokia.em.sitemgr.services.conninfo;

/**
 * Service telling whether a screen that connects to the network element will get a reconnection
 * progress dialog (the connection is being retried), so that the screen need not show its own.
 */
public interface ReconnectionDialogCheckerService {

    /**
     * @return true if a retry connection dialog is shown for the current connection
     */
    boolean willShowRetryConnectionDialog();
}

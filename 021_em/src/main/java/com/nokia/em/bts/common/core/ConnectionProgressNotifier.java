package com.nokia.em.bts.common.core;

/**
 * Receives progress messages while an ongoing connection is interrupted.
 * It is handed to {@link ConnectionStatusListener#connectionInterrupted(ConnectionProgressNotifier)}.
 *
 * @see ConnectionStatusListener
 */
public interface ConnectionProgressNotifier {

    /**
     * Called whenever the status needs to be reported to the client.
     *
     * @param msg the progress message
     */
    public void showProgress(Object msg);
}

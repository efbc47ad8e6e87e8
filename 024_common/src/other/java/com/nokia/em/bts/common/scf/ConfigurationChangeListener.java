package com.nokia.em.bts.common.scf;

/**
 * Configuration Change Listener receives configuration change notifications.
 *
 */
public interface ConfigurationChangeListener {

    /**
     * Called when a configuration change notification message is received.
     */
    void configurationChangeNotificationMessageReceived();

    /**
     * Called when all configuration change notification messages have been read.
     */
    void configurationChangeNotificationBufferEmpty();

}

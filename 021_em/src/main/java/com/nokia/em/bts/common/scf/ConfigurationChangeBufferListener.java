/*
 * Callbacks signalling that a change notification message arrived and that the buffer emptied.
 */
package com.nokia.em.bts.common.scf;

public interface ConfigurationChangeBufferListener {
    public void configurationChangeNotificationMessageReceived();

    public void configurationChangeNotificationBufferEmpty();
}

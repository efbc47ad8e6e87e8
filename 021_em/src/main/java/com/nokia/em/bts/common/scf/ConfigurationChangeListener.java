/*
 * Callback handed one ConfigurationChangeObject for each configuration change notification
 * received.
 */
package com.nokia.em.bts.common.scf;

public interface ConfigurationChangeListener {
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeNotification);
}

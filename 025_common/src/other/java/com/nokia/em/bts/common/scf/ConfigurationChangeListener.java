package com.nokia.em.bts.common.scf;

public interface ConfigurationChangeListener {
    /**
     * Indicates a SCF change received
     */
    void configurationChangeNotificationReceived(ConfigurationChangeProcessor configurationChangeProcessor);
}

/*
 * Forwards configuration change notifications to an RF notifier: each received change calls the
 * notifier's onDataChanged, and the processor passed in is ignored.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;

public class RfConfigurationListener implements ConfigurationChangeListener {

    /**
     * Set once by the constructor; a null notifier makes every notification throw
     * NullPointerException.
     */
    private RfServiceNotifier notifier;

    /**
     * Creates new instance of listener
     */
    public RfConfigurationListener(RfServiceNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeProcessor proc) {
        notifier.onDataChanged();
    }

}

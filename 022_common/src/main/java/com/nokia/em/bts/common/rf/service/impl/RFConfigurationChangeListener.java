package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;

/**
 * Listener to configuration change information from SCF. 
 * To be used by any service layer implementation looking for configuration updates.
 *
 *
 */
public class RFConfigurationChangeListener implements ConfigurationChangeListener {

    /**
     * The service to refresh on every configuration change, whatever changed.
     */
    private RFServiceTrigger myService;

    public RFConfigurationChangeListener(RFServiceTrigger service) {
        myService = service;
    }

    @Override
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        // Every notification triggers a full update; the change object is not inspected.
        myService.triggerUpdate();
    }

}

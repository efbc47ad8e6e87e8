package com.nokia.em.poseidon.demos.referenceapp.service;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * The reference application's demo service: tells its listeners, every few seconds, the
 * descriptions of the registered demo mediators.
 */
public interface DemoService extends Service {

    /**
     * Registered listeners get each report through DemoserviceListener.dataUpdated.
     */
    void addListener(DemoserviceListener listener);

    void removeListener(DemoserviceListener listener);
}

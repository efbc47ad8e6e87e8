package com.nokia.em.sitemgr.services.authorization;

import java.util.EventListener;

/**
 * Told when the authorization state of the AuthorizationService changes.
 */
public interface AuthorizationChangeListener extends EventListener {

    /**
     * In AuthorizationServiceImpl this is called on the thread that set the profile, outside the
     * service's lock.
     */
    void authorizationChanged(AuthorizationEvent event);
}

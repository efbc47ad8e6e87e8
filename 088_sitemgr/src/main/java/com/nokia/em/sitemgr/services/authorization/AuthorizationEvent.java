package com.nokia.em.sitemgr.services.authorization;

import java.util.EventObject;

/**
 * A change of the authorization state, sent to the AuthorizationChangeListeners of the
 * AuthorizationService.
 */
public class AuthorizationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * @param source the authorization service whose state changed
     */
    public AuthorizationEvent(Object source) {
        // EventObject refuses a null source with IllegalArgumentException.
        super(source);
    }
}

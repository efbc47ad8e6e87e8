package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Asks the mediators to regenerate the certificate through the CMP server.
 */
public class CmpRegenerateRequestEvent extends EventObject
{
    /**
     * Carries only its source; no parameters go with the request.
     */
    public CmpRegenerateRequestEvent(Object source)
    {
        super(source);
    }
}

package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Asks the mediators for the status of the certificate management.
 */
public class StatusRequestEvent extends EventObject
{
    /**
     * Carries only its source; the status itself is not part of the event.
     */
    public StatusRequestEvent(Object source)
    {
        super(source);
    }
}

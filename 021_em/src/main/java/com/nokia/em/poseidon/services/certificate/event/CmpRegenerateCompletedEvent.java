package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

/**
 * Tells the listeners that the CMP regeneration has ended.
 */
public class CmpRegenerateCompletedEvent extends EventObject
{
    /**
     * Carries only its source; the outcome of the regeneration is not included.
     */
    public CmpRegenerateCompletedEvent(Object source)
    {
        super(source);
    }
}

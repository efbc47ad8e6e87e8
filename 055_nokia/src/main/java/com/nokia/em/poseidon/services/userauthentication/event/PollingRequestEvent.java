package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * Event passed to the user authentication mediator to ask for the state that it polls from the
 * element, answered with a PollingResultEvent.
 **/
public class PollingRequestEvent extends EventObject
{
    public PollingRequestEvent( Object source )
    {
        // EventObject throws IllegalArgumentException for a null source.
        super( source );
    }
}

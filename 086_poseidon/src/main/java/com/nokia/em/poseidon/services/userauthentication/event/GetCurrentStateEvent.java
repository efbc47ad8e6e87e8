package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * Event that can be passed to user authentication mediator in order to get information about current auth state.
 **/
public class GetCurrentStateEvent extends EventObject
{
    public GetCurrentStateEvent( Object source )
    {
        super( source );
    }
}

package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * Interface which defines user authentication event processor.
 **/
public interface EventInterceptor
{
    public void processEvent( EventObject event );
}

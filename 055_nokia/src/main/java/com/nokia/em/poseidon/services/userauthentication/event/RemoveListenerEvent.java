package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * EventObject class for remove listener event. The class is used for
 * unregistering event interceptor.
 *
 */
public class RemoveListenerEvent
    extends EventObject
{
    // listener to be removed
    private EventInterceptor myListener;

    /**
     * Initializes event object with listener to remove.
     * @param source - event source.
     * @param listener - interceptor to remove.
     */
    public RemoveListenerEvent(Object source, EventInterceptor listener)
    {
        // EventObject rejects a null source, so a removal request always carries one.
        super(source);
        myListener = listener;
    }

    /**
     * Returns listener.
     * @return listener
     */
    public EventInterceptor getListener()
    {
        return myListener;
    }

    @Override
    public String toString()
    {
        // Prints only the listener to remove, in the same form as the add event.
        return new StringBuilder(super.toString())
        .append(" [listener= ").append(myListener).append("] ").toString();
    }
}

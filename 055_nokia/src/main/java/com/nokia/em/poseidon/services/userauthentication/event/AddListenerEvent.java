package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * EventObject class for add listener event. The class is used for passing
 * registering event interceptor.
 *
 */
public class AddListenerEvent
    extends EventObject
{
    // interceptor to be added
    private EventInterceptor myListener;

    /**
     * Initializes event object with listener to be added.
     * @param source - event source.
     * @param listener - interceptor to add.
     */
    public AddListenerEvent(Object source, EventInterceptor listener)
    {
        // EventObject rejects a null source with IllegalArgumentException, so this event cannot be
        // built without one.
        super(source);
        this.myListener = listener;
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
        // Only the listener is appended; its text comes from the interceptor's own toString.
        return new StringBuilder(super.toString())
        .append(" [listener= ").append(myListener).append("] ").toString();
    }
}

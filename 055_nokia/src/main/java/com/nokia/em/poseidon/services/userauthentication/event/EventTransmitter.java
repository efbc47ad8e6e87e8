/*
 * Delivers one stored event to one stored interceptor when run, on whichever thread calls run,
 * logging the request at debug level first; the constructor only keeps both references.
 */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

import org.apache.log4j.Logger;

/**
 * A utility class to use while sending event
 *
 */

public class EventTransmitter implements Runnable
{
    private EventInterceptor myInterceptor;
    private EventObject myEvent;

    public EventTransmitter(EventInterceptor interceptor, EventObject event ) {
        myInterceptor = interceptor;
        myEvent = event;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        Logger.getLogger(getClass()).debug(
                new StringBuilder("Requesting interceptor ")
                    .append(myInterceptor)
                    .append(" to process event: ")
                    .append(myEvent)
                    .toString());
        // Any exception thrown by processEvent is not caught here and ends run.
        myInterceptor.processEvent(myEvent);
    }
}

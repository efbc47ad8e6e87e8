package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * Answer of the user authentication mediator to a PollingRequestEvent: the time when the
 * password was changed last.
 **/
public class PollingResultEvent extends EventObject
{
    private final String myPasswordChangeTime;

    public PollingResultEvent( Object source, String passwordChangeTime )
    {
        super( source );
        // The time is kept as the text given; the source must be non-null, as EventObject
        // requires.
        myPasswordChangeTime = passwordChangeTime;
    }

    public String getPasswordChangeTime()
    {
        return myPasswordChangeTime;
    }
}

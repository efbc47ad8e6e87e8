/*
 * Event carrying an int response code. The five constants name the values 0 to 4, but the
 * constructor accepts any int without checking it.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class ValidationResponseEvent extends EventObject
{

    public static final int REJECT = 0;
    public static final int ACCEPT = 1;
    public static final int ONCE = 2;
    public static final int ALWAYS = 3;
    public static final int REJECT_CONFIRMATION_TIMEOUT = 4;

    private int myResponse;

    public ValidationResponseEvent(Object source, int response)
    {
        super(source);
        myResponse = response;
    }

    public int getResponse()
    {
        return myResponse;
    }

}

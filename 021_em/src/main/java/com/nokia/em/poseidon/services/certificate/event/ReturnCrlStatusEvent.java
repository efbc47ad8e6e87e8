/*
 * Event reporting a CRL's status: the issuer name, the last and next update times and a revoked
 * count.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.Calendar;
import java.util.EventObject;

public class ReturnCrlStatusEvent extends EventObject
{

    /**
     * These fields are package-private rather than private, so classes in this package can read or
     * change them directly and bypass the getters.
     */
    String myCrlIssuer;
    Calendar myLastUpdate;
    Calendar myNextUpdate;
    int myRevoked;

    public ReturnCrlStatusEvent(Object source, String crlIssuer, Calendar lastUpdate, Calendar nextUpdate,
            int revoked)
    {
        super(source);
        myCrlIssuer = crlIssuer;
        myLastUpdate = lastUpdate;
        myNextUpdate = nextUpdate;
        myRevoked = revoked;
    }

    public String getCrlIssuer()
    {
        return myCrlIssuer;
    }

    public Calendar getLastUpdate()
    {
        return myLastUpdate;
    }

    public Calendar getNextUpdate()
    {
        return myNextUpdate;
    }

    public int getRevokedCount()
    {
        return myRevoked;
    }

}

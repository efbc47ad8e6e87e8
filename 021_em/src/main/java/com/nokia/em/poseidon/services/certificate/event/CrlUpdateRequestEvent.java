/*
 * Event that carries only its source, so its type alone is the message.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class CrlUpdateRequestEvent extends EventObject
{

    public CrlUpdateRequestEvent(Object source)
    {
        super(source);
    }

}

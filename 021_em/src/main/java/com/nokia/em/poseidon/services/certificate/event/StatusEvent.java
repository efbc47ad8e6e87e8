/*
 * Event carrying one STATUS value fixed at construction; the enum's five constants cover
 * availability and the stages of a send.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class StatusEvent extends EventObject
{

    private STATUS myStatus;

    public enum STATUS
    {
        AVAILABLE, NOT_AVAILABLE, SENDING_IN_PROGRESS, SENDING_FAILED, SENDING_FINISHED
    };

    public StatusEvent(Object source, STATUS status)
    {
        super(source);
        myStatus = status;
    }

    public STATUS getStatus()
    {
        return myStatus;
    }

}

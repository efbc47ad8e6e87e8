package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * EventObject class for status handling. The class is used for notifying about
 * status change and delivery type for services data requests.
 *
 */
public class StatusEvent
    extends EventObject
{
    // type of status for the send action
    private Object myStatusType;
    // current status of the services
    private STATUS myStatus;

    /**
     * Available status types.
     */
    public static enum STATUS {
        /**
         * Order matters to ordinal and compareTo; add new values at the end if anything depends on
         * them.
         */
        AVAILABLE,
        NOT_AVAILABLE,
        SENDING_IN_PROGRESS,
        SENDING_FAILED,
        SENDING_FINISHED,
        SENDING_NOT_SUPPORTED,
    };

    /**
     * Initializes event object with current services status.
     * @param source - event source.
     * @param status - current status of services.
     */
    public StatusEvent(Object source, STATUS status)
    {
        super(source);
        myStatus = status;
        // The two-argument form always leaves the type null; only the three-argument constructor
        // sets it.
        myStatusType = null;
    }

    /**
     * Initializes event with current services status and delivery type for send
     * action.
     * @param source - event source.
     * @param status - current status of services.
     * @param statusType - delivery/context type for send action
     */
    public StatusEvent(Object source, STATUS status, Object statusType)
    {
        this(source, status);
        // Set after delegation, so the null from the shorter constructor is replaced.
        myStatusType = statusType;
    }

    /**
     * Returns current services status.
     * @return current status
     */
    public STATUS getStatus()
    {
        return myStatus;
    }

    /**
     * Returns current services delivery/context type for data delivery.
     * @return current current type of services
     */
    public Object getStatusType()
    {
        // Null when the event was built without a delivery type.
        return myStatusType;
    }

    @Override
    public String toString()
    {
        // A missing type prints as "null".
        return new StringBuilder(super.toString())
        .append(" [status= ").append(myStatus).append("] ")
        .append(" [statusType= ").append(myStatusType).append("] ").toString();
    }
}

package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.factory.StaticInfo;

/**
 * This class handles all the events sent from the Ethernet Port Security Model.
 * 
 */
public class EthernetPortSecurityEventHandler implements
        EthernetPortSecurityModelListener
{

    /**
     * Method invoked when the Ethernet Port Security status change starts. The event string
     * and will be written into the static info by using addEvent method.
     * 
     * @param enableState The enable state.
     */
    public void statusChangeStarted(final boolean enableState)
    {
        // The event key is chosen from the requested state, not from the outcome.
        String eventText = enableState ? "EthernetPortSecurityEnablingStartedEvent"
                : "EthernetPortSecurityDisablingStartedEvent";
        StaticInfo.addEvent(eventText, null, false);
    }

    /**
     * Method invoked when the user tries to change the already changed Ethernet Port
     * Security status. The event string and will be written into the static info by using
     * addEvent method.
     * 
     * @param enableState The enable state.
     */
    public void statusAlreadyChanged(final boolean enableState)
    {
        String eventText = enableState ? "EthernetPortSecurityAlreadyEnabledError_Text"
                : "EthernetPortSecurityAlreadyDisabledError_Text";
        StaticInfo.addEvent(eventText, null, false);
    }

    /**
     * Method invoked when Ethernet Port Security status change fails. The event string
     * will be written into the static info by using addEvent method.
     * 
     * @param enableState true if the port is enabled.
     */
    public void statusChangeFailed(final boolean enableState,
            @SuppressWarnings("unused") final boolean isNotResponsed)
    {
        // The no-response flag is ignored, so both a NACK and a missing response produce the same
        // event.
        String eventText = enableState ? "EthernetPortSecurityEnabledFailedEvent"
                : "EthernetPortSecurityDisabledFailedEvent";
        StaticInfo.addEvent(eventText, null, false);
    }

    /**
     * The status change started is handled in
     * <code>statusChangeStarted(final boolean enableState)</code>
     * 
     * @param enableState The enable state.
     */
    public void statusChangeCompleted(@SuppressWarnings("unused") 
                                      final boolean enableState)
    {
        // no event is needed here
    }

    /**
     * Connection, access and interruption callbacks need no static info entry.
     */
    public void connectionResumed(@SuppressWarnings("unused")
                                  final boolean enableState)
    {
    }

    public void setAccessEnabled(@SuppressWarnings("unused")
                                 final boolean enableState)
    {
    }

    public void connectionInterrupted()
    {
    }

}

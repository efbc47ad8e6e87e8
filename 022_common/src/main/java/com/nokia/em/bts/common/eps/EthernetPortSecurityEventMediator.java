/*
 * Turns Ethernet port security status callbacks into application events posted through
 * StaticInfo.addEvent. The start, already-changed and failure callbacks each pick one of two event
 * keys from the enable state they receive. The completion, connection and access callbacks post
 * nothing.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.factory.StaticInfo;

/**
 * MediatorClass is used to add events.
 *
 */
public class EthernetPortSecurityEventMediator implements EthernetPortSecurityModelListener
{

    /**
     * statusChangeStarted
     * @param enableState enableState
     */
    @Override
    public void statusChangeStarted( boolean enableState )
    {
        // With enableState true the enabling-started key is posted, and with false the
        // disabling-started key; the text is an event key, not display text.
        String eventText = enableState ?
            "EthernetPortSecurityEnablingStartedEvent" : "EthernetPortSecurityDisablingStartedEvent";
        StaticInfo.addEvent(eventText, null, false );
    }


    /**
     * statusChangeCompleted
     * @param enableState enableState
     */
    @Override
    public void statusChangeCompleted( boolean enableState )
    {
    }


    /**
     * statusAlreadyChanged
     * @param enableState enableState
     */
    @Override
    public void statusAlreadyChanged( boolean enableState )
    {
        // These keys are the already-enabled and already-disabled error texts, chosen by the state
        // the service holds when it reports that nothing changed.
        String eventText = enableState ?
            "EthernetPortSecurityAlreadyEnabledError_Text" : "EthernetPortSecurityAlreadyDisabledError_Text";
        StaticInfo.addEvent(eventText, null, false );
    }

    /**
     * statusChangeFailed
     * @param enableState enableState
     */
    @Override
    public void statusChangeFailed( boolean enableState, boolean isNotResponsed )
    {
        // Only enableState picks the key, so a failure where the site did not respond posts the
        // same event as any other failure for that direction.
        String eventText = enableState ?
            "EthernetPortSecurityEnabledFailedEvent" : "EthernetPortSecurityDisabledFailedEvent";
        StaticInfo.addEvent(eventText, null, false );
    }

    /**
     * connectionInterrupted
     */
    @Override
    public void connectionInterrupted()
    {

    }

    @Override
    public void connectionResumed( boolean enableState )
    {

    }

    /**
     * setAccessEnabled
     * @param enableState enableState
     */
    @Override
    public void setAccessEnabled( boolean enableState )
    {

    }

}

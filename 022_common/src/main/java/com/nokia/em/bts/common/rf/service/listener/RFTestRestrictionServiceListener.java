package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.RFTestRestrictionServiceEvent;

/**
 * This is the service listener interface to listen to any {@link RFTestRestriction} events.
 * 
 * 
 */
public interface RFTestRestrictionServiceListener {

    /**
     * This method is called to let the implementers know that a change in test restriction has occurred. The update of
     * the restriction can be for any test.
     * 
     * @param serviceEvent
     *            - The {@link RFTestRestrictionServiceEvent}
     */
    void restrictionUpdated(RFTestRestrictionServiceEvent serviceEvent);
}

package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.RFTestServiceEvent;

/**
 * This is the service listener interface to listen to {@link RFTestService} events.
 * 
 * 
 */
public interface RFTestServiceListener {

    /**
     * This method is called on an RF test service event.
     * 
     * @param serviceEvent
     *            - The {@link RFTestServiceEvent}.
     */
    void notify(RFTestServiceEvent serviceEvent);

}

/*
 * Declares one handler per event a state receives. In the shown implementations, each handler does
 * one of three things: it runs a context action and moves the context on with setState, it ignores
 * the event, or it throws IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

import java.io.Serializable;

public interface EthernetPortSecurityState extends Serializable {

    void triggerChangeStatusEvent(EthernetPortSecurityContext context, boolean enableState);

    void triggerAckReceivedEvent(EthernetPortSecurityContext context);

    void triggerCCNReceivedEvent(EthernetPortSecurityContext context);

    void triggerDCNReceivedEvent(EthernetPortSecurityContext context);

    void triggerConnectionResumedEvent(EthernetPortSecurityContext context);

    public void triggerChangeStatusFailedEvent(EthernetPortSecurityContext context, int reason);

}

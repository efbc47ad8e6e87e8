/*
 * Waits for the final DCN of a status change. It is reached on ACK when the context is not
 * commissioned, or from the CCN-and-DCN or DCN-and-ACK states. A DCN runs the completion action
 * and returns to idle, and a resumed connection runs its action and also returns to idle. ACK,
 * CCN, a change request or a failure report throws IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityWaitingForDCNState implements EthernetPortSecurityState {

    public static final EthernetPortSecurityWaitingForDCNState state;
    static {
        state = new EthernetPortSecurityWaitingForDCNState();
    }

    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext context, boolean enableState) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerAckReceivedEvent(EthernetPortSecurityContext context) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerCCNReceivedEvent(EthernetPortSecurityContext context) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerDCNReceivedEvent(EthernetPortSecurityContext context) {
        // Only here does a DCN finish the change; the combined waiting states treat DCN as a step
        // and run no action.
        context.doChangeStateCompleteAction(); 
        context.setState(EthernetPortSecurityIdleState.state);

    }

    @Override
    public void triggerConnectionResumedEvent(EthernetPortSecurityContext context) {
        context.doConnectionResumedAction();
        context.setState(EthernetPortSecurityIdleState.state);

    }

    @Override
    public void triggerChangeStatusFailedEvent(EthernetPortSecurityContext context, int reason) {
        throw new IllegalStateException();
    }

}

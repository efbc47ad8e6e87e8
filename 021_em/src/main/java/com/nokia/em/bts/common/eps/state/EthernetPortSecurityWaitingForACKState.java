/*
 * Waits for the last ACK of a status change. It is reached from the DCN-and-ACK state on DCN, from
 * the CCN-and-ACK state on CCN, or directly on DCN when the context is not commissioned. An ACK
 * runs the completion action, a failure report runs the failure action with its reason, and a
 * resumed connection runs its action; all three then return to idle. DCN is ignored, and a change
 * request or CCN throws IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityWaitingForACKState implements EthernetPortSecurityState {

    public static final EthernetPortSecurityWaitingForACKState state;
    static {
        state = new EthernetPortSecurityWaitingForACKState();
    }

    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext context, boolean enableState) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerAckReceivedEvent(EthernetPortSecurityContext context) {
        context.doChangeStateCompleteAction();
        context.setState(EthernetPortSecurityIdleState.state);

    }

    @Override
    public void triggerCCNReceivedEvent(EthernetPortSecurityContext context) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerDCNReceivedEvent(EthernetPortSecurityContext context) {
        // DCN notifications are ignored in this state

    }

    @Override
    public void triggerConnectionResumedEvent(EthernetPortSecurityContext context) {
        context.doConnectionResumedAction();
        context.setState(EthernetPortSecurityIdleState.state);

    }

    @Override
    public void triggerChangeStatusFailedEvent(EthernetPortSecurityContext context, int reason) {
        context.doFailedToChangeEPSStatusAction(reason);
        context.setState(EthernetPortSecurityIdleState.state);
    }

}

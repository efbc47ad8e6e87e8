/*
 * Waits for both a CCN and a DCN after the ACK arrived first for a commissioned context. Each
 * arrival moves to the state waiting only for the other, with no action of its own. A resumed
 * connection runs its action and returns to idle. ACK, a change request or a failure report throws
 * IllegalStateException, because the ACK was already consumed before this state.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityWaitingForCCNandDCNState implements EthernetPortSecurityState {

    public static final EthernetPortSecurityWaitingForCCNandDCNState state;
    static {
        state = new EthernetPortSecurityWaitingForCCNandDCNState();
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
        context.setState(EthernetPortSecurityWaitingForDCNState.state);
    }

    @Override
    public void triggerDCNReceivedEvent(EthernetPortSecurityContext context) {
        context.setState(EthernetPortSecurityWaitingForCCNState.state);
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

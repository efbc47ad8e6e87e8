/*
 * Waits for the last CCN of a status change. It is reached from the CCN-and-ACK state on ACK or
 * from the CCN-and-DCN state on DCN. A CCN completes the change and returns to idle, and a resumed
 * connection returns to idle after its action. DCN is ignored. ACK, a change request or a failure
 * report throws IllegalStateException, because the ACK has already been consumed on every path
 * into this state.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityWaitingForCCNState implements EthernetPortSecurityState {

    public static final EthernetPortSecurityWaitingForCCNState state;
    static {
        state = new EthernetPortSecurityWaitingForCCNState();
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
        context.doChangeStateCompleteAction();
        context.setState(EthernetPortSecurityIdleState.state);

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
        throw new IllegalStateException();

    }

}

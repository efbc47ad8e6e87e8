/*
 * Waits for both a CCN and an ACK after a DCN arrived first for a commissioned context. Whichever
 * of the two arrives first moves to the state that waits only for the other, without running an
 * action, so completion is left to that later state. A failure report or a resumed connection runs
 * its action and returns to idle. DCN is ignored, and a new change request throws
 * IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityWaitingForCCNandACKState implements EthernetPortSecurityState {

    public static final EthernetPortSecurityWaitingForCCNandACKState state;
    static {
        state = new EthernetPortSecurityWaitingForCCNandACKState();
    }
    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext context, boolean enableState) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerAckReceivedEvent(EthernetPortSecurityContext context) {
        // Example: if the ACK arrives before the CCN, the next CCN is handled by the CCN-only
        // state, which runs the completion action.
        context.setState(EthernetPortSecurityWaitingForCCNState.state);
    }

    @Override
    public void triggerCCNReceivedEvent(EthernetPortSecurityContext context) {
       context.setState(EthernetPortSecurityWaitingForACKState.state);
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

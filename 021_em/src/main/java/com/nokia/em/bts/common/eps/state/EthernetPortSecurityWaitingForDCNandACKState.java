/*
 * Waits for both a DCN and an ACK after a CCN arrived first in the change-EPS-status state,
 * whatever the commissioning flag is. Either arrival moves to the state waiting only for the
 * other, and no action runs. A failure report or a resumed connection runs its action and returns
 * to idle. A second CCN or a new change request throws IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityWaitingForDCNandACKState implements EthernetPortSecurityState{

    public static final EthernetPortSecurityWaitingForDCNandACKState state;
    static {
        state = new EthernetPortSecurityWaitingForDCNandACKState();
    }
    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext context, boolean enableState) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerAckReceivedEvent(EthernetPortSecurityContext context) {
        context.setState(EthernetPortSecurityWaitingForDCNState.state);

    }

    @Override
    public void triggerCCNReceivedEvent(EthernetPortSecurityContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void triggerDCNReceivedEvent(EthernetPortSecurityContext context) {
        context.setState(EthernetPortSecurityWaitingForACKState.state);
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

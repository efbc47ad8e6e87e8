/*
 * Handles events while no status change is pending. A change request runs the context's status
 * action and moves to the change-EPS-status state, a resumed connection runs its action, and DCN
 * is ignored; ACK, CCN and failure events throw IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityIdleState implements EthernetPortSecurityState {

    /**
     * One shared instance that the waiting states pass to setState to return here; it holds no
     * fields.
     */
    public static final EthernetPortSecurityIdleState state;
    static {
        state = new EthernetPortSecurityIdleState();
    }

    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext context,
            boolean enableState) {
        // The action runs before setState, so the context is still idle while the action executes.
        context.doChangeEPSStatusAction(enableState);
        context.setState(EthernetPortSecurityChangeEPSStatusState.state);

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
        // DCN notifications are ignored in this state

    }

    @Override
    public void triggerConnectionResumedEvent(EthernetPortSecurityContext context) {
        // The state does not change here, whereas the waiting states run this same action and then
        // return to idle, which drops the pending change.
        context.doConnectionResumedAction();
    }

    @Override
    public void triggerChangeStatusFailedEvent(EthernetPortSecurityContext context, int reason) {
        throw new IllegalStateException();

    }

}

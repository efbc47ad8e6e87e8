/*
 * First state after a status change is requested, and it chooses which notifications must still
 * arrive. On an ACK or a DCN it reads isNotCommissioned: when that is true the CCN is not awaited,
 * and otherwise it is. A CCN here always leads to waiting for both DCN and ACK. A failure report
 * or a resumed connection runs its action and returns to idle, and a second change request throws
 * IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EthernetPortSecurityContext;

public class EthernetPortSecurityChangeEPSStatusState implements EthernetPortSecurityState {

    public static final EthernetPortSecurityChangeEPSStatusState state;
    static {
        state = new EthernetPortSecurityChangeEPSStatusState();
    }
    @Override
    public void triggerChangeStatusEvent(EthernetPortSecurityContext context, boolean enableState) {
        throw new IllegalStateException();

    }

    @Override
    public void triggerAckReceivedEvent(EthernetPortSecurityContext context) {
        // Example: when the ACK comes first on a context that is not commissioned, only the DCN
        // remains; on a commissioned one, both CCN and DCN remain.
        if (context.isNotCommissioned()) {
            context.setState(EthernetPortSecurityWaitingForDCNState.state);
        } else {
            context.setState(EthernetPortSecurityWaitingForCCNandDCNState.state);
        }

    }

    @Override
    public void triggerCCNReceivedEvent(EthernetPortSecurityContext context) {
        context.setState(EthernetPortSecurityWaitingForDCNandACKState.state);

    }

    @Override
    public void triggerDCNReceivedEvent(EthernetPortSecurityContext context) {
        if (context.isNotCommissioned()) {
            context.setState(EthernetPortSecurityWaitingForACKState.state);
        } else {
            context.setState(EthernetPortSecurityWaitingForCCNandACKState.state);
        }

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

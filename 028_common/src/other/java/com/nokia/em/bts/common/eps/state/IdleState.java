/*
 * Resting state of the machine, where only a status-change request starts work: it runs the change
 * action with the requested value and moves to PendingState.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;

public class IdleState implements EpsState
{
    public static final IdleState IDLE = new IdleState();
    /**
     * Static, so every context shares it. It starts at zero, and PendingState increments it and
     * reads it to choose its transitions.
     */
    public static int retryCount = 0;

    @Override
    public void onStatusChange(EpsContext aContext, boolean aSendState)
    {
        aContext.doChangeEPSStatusAction(aSendState);
        aContext.setState(PendingState.INSTANCE);
    }

    @Override
    public void onEnable(EpsContext aContext)
    {
        throw new IllegalStateException();
    }

    @Override
    public void onDisable(EpsContext aContext)
    {
        throw new IllegalStateException();
    }

    @Override
    public void onChangeComplete(EpsContext aContext)
    {
    }

    @Override
    public void onConnectionResumed(EpsContext aContext)
    {
        // A resumed connection runs its action but leaves the machine idle.
        aContext.doConnectionResumedAction();
    }

    @Override
    public void onChangeFailed(EpsContext aContext, int causeMessageID)
    {
        throw new IllegalStateException();
    }
}

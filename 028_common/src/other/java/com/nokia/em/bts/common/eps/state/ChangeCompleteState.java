/*
 * Last step of a status change: the next change-complete or connection-resumed event runs the
 * matching context action and returns the machine to IdleState, while every other event throws
 * IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;

public class ChangeCompleteState implements EpsState
{
    public static final ChangeCompleteState INSTANCE = new ChangeCompleteState();

    @Override
    public void onStatusChange(EpsContext aContext, boolean aSendState)
    {
        throw new IllegalStateException();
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
        // The action runs before the state is reset, so if it throws, the context stays in this
        // state.
        aContext.doChangeStateCompleteAction();
        aContext.setState(IdleState.IDLE);
    }

    @Override
    public void onConnectionResumed(EpsContext aContext)
    {
        aContext.doConnectionResumedAction();
        aContext.setState(IdleState.IDLE);
    }

    @Override
    public void onChangeFailed(EpsContext aContext, int causeMessageID)
    {
        throw new IllegalStateException();
    }
}

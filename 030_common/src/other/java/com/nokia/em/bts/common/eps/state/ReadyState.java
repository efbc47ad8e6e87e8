/*
 * Implements the ready state: activate moves the machine to ActiveState and block moves it to
 * BlockedState, and neither sends anything. Close shuts the machine down and abort passes the key
 * to the machine's abort, and both end in IdleState. Unlike ActiveState and PendingState, abort
 * here leaves the shared counters untouched. Register and accept throw IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsStateMachine;

/**
 * Class representing state when EPS is ready for use.
 */
public class ReadyState implements EpsState
{
    /**
     * Shared instance
     */
    public static final ReadyState INSTANCE = new ReadyState();

    @Override
    public void register(EpsStateMachine stateMachine, boolean bSilent) {
        throw new IllegalStateException();
    }

    @Override
    public void block(EpsStateMachine stateMachine)
    {
        stateMachine.setState(BlockedState.INSTANCE);
    }

    @Override
    public void accept(EpsStateMachine stateMachine) {
        throw new IllegalStateException();
    }

    @Override
    public void activate(EpsStateMachine stateMachine)
    {
        stateMachine.setState(ActiveState.INSTANCE);
    }

    @Override
    public void close(EpsStateMachine stateMachine)
    {
        stateMachine.shutdown();
        stateMachine.setState(IdleState.INSTANCE);
    }

    @Override
    public void abort(EpsStateMachine stateMachine, int key)
    {
        stateMachine.abort(key);
        stateMachine.setState(IdleState.INSTANCE);
    }
}

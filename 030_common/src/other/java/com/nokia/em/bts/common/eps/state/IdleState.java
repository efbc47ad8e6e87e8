/*
 * Implements the idle state, where register is the only way forward: it sends a registration,
 * silent or not, and moves the machine to RegisteringState. Closing shuts the machine down but
 * leaves the state unchanged. Block, accept and abort throw IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsStateMachine;

/**
 * Class representing state where EPS does not have any active registrations.
 */
public class IdleState implements EpsState
{
    /**
     * Shared instance
     */
    public static final IdleState INSTANCE = new IdleState();
    /**
     * Shared mutable counter that starts at 0; ActiveState.abort reads it and PendingState.abort
     * raises it when ScfUpdateState.updateCount is nonzero.
     */
    public static int counter;

    @Override
    public void register(EpsStateMachine stateMachine, boolean bSilent) {
        // If sendRegistration throws, setState is not reached and the machine stays idle.
        stateMachine.sendRegistration(bSilent);
        stateMachine.setState(RegisteringState.INSTANCE);
    }

    @Override
    public void block(EpsStateMachine stateMachine)
    {
        throw new IllegalStateException();
    }

    @Override
    public void accept(EpsStateMachine stateMachine)
    {
        throw new IllegalStateException();
    }

    @Override
    public void activate(EpsStateMachine stateMachine)
    {
        // do nothing
    }

    @Override
    public void close(EpsStateMachine stateMachine)
    {
        // Unlike the other states, close here does not call setState, because the machine is
        // already idle.
        stateMachine.shutdown();
    }

    @Override
    public void abort(EpsStateMachine stateMachine, int key)
    {
        throw new IllegalStateException();
    }
}

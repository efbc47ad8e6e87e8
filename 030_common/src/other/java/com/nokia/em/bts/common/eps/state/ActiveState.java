/*
 * Implements the active state of the EPS state machine as a stateless shared singleton. Each
 * method receives the machine, asks it to act, and then moves it to another state. Blocking sends
 * an unregistration and closing shuts the machine down, and both end in IdleState. Abort also ends
 * in IdleState and may raise the shared ScfUpdateState.updateCount, depending on
 * IdleState.counter. Register and accept are rejected with IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsStateMachine;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

/**
 * Class representing state when EPS is active.
 */
public class ActiveState implements EpsState
{
    /**
     * Shared instance
     */
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public void register(EpsStateMachine stateMachine, boolean bSilent) {
        // An active machine rejects a new registration, so the caller gets IllegalStateException.
        throw new IllegalStateException();
    }

    @Override
    public void block(EpsStateMachine stateMachine)
    {
        // Unregistration is sent before the switch, so if it throws, the machine stays active.
        stateMachine.sendUnregistration();
        stateMachine.setState(IdleState.INSTANCE);
    }

    @Override
    public void accept(EpsStateMachine stateMachine) {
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
        stateMachine.shutdown();
        stateMachine.setState(IdleState.INSTANCE);
    }

    @Override
    public void abort(EpsStateMachine stateMachine, int key)
    {
        // IdleState.counter is read before the abort, so the check below uses the value from
        // before the transition; a nonzero value such as 2 raises ScfUpdateState.updateCount by
        // exactly one.
        int counter = IdleState.counter;

        stateMachine.abort(key);
        stateMachine.setState(IdleState.INSTANCE);

        if(counter != 0)
        {
            ScfUpdateState.updateCount++;
        }
    }
}

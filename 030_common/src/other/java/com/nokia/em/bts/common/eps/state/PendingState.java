/*
 * Implements a pending state that moves to ActiveState on accept and to ConnectedState on block,
 * without sending anything for either. Close shuts the machine down and returns it to IdleState.
 * Abort does the same after the machine's own abort, and also bumps IdleState.counter when
 * ScfUpdateState.updateCount is nonzero. Register throws IllegalStateException and activate does
 * nothing.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsStateMachine;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class PendingState implements EpsState {

    public static final PendingState INSTANCE = new PendingState();

    @Override
    public void register(EpsStateMachine stateMachine, boolean bSilent) {
        throw new IllegalStateException();
    }

    @Override
    public void block(EpsStateMachine stateMachine) {
        stateMachine.setState(ConnectedState.INSTANCE);
    }

    @Override
    public void accept(EpsStateMachine stateMachine) {
        stateMachine.setState(ActiveState.INSTANCE);
    }

    @Override
    public void activate(EpsStateMachine stateMachine) {
    }

    @Override
    public void close(EpsStateMachine stateMachine) {
        stateMachine.shutdown();
        stateMachine.setState(IdleState.INSTANCE);
    }

    @Override
    public void abort(EpsStateMachine stateMachine, int key) {
        // The counter is captured before the abort, so IdleState.counter becomes that value plus
        // one, e.g. 3 becomes 4. If abort or setState throws, the exception is rethrown unchanged
        // and no increment happens.
        int counter = IdleState.counter;
        try {
            stateMachine.abort(key);
            stateMachine.setState(IdleState.INSTANCE);
            if (ScfUpdateState.updateCount != 0) {
                IdleState.counter = counter + 1;
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }
}

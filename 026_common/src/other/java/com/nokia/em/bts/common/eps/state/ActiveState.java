/*
 * Handles StateContext events while active: start moves to IdleState and stop to StartingState.
 * finish cleans up and applyWithCode records the code, both then returning to DefaultState.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.StateContext;

public class ActiveState
	implements State {

	public static final ActiveState INSTANCE = new ActiveState();
	
    @Override
    public void applyWithFlag(StateContext context, boolean enable) {
        // Throws, because only DefaultState accepts applyWithFlag.
        throw new IllegalStateException();
    }

    @Override
    public void start(StateContext context) {
        context.transitionTo(IdleState.INSTANCE);
    }

    @Override
    public void stop(StateContext context) {
        context.transitionTo(StartingState.INSTANCE);
    }

    /**
     * Reset leaves the machine in this state.
     */
    @Override
    public void reset(StateContext context) {
    }

    @Override
    public void finish(StateContext context) {
        context.cleanup();
        context.transitionTo(DefaultState.INSTANCE);
    }

    @Override
    public void applyWithCode(StateContext context, int code) {
        context.setCode(code);
        context.transitionTo(DefaultState.INSTANCE);
    }

}

/*
 * Reached from ActiveState.start and StoppingState.reset. Only stop, which prepares the context
 * first, and finish, which cleans up, move on, both to DefaultState; applyWithFlag, start and
 * applyWithCode throw.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.StateContext;

public class IdleState
	implements State {

	public static final IdleState INSTANCE = new IdleState();
	
	@Override
	public void applyWithFlag(StateContext context, boolean enable) {
        throw new IllegalStateException();
	}

    @Override
    public void start(StateContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void stop(StateContext context) {
        context.prepare();
        context.transitionTo(DefaultState.INSTANCE);
    }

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
        throw new IllegalStateException();
    }

}

/*
 * Entered from DefaultState.applyWithFlag. start and reset branch on the context's readiness, stop
 * moves to RunningState, and finish or applyWithCode return to DefaultState.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.StateContext;

public class AwaitingState
	implements State {

	public static final AwaitingState INSTANCE = new AwaitingState();
	
    @Override
    public void applyWithFlag(StateContext context, boolean enable) {
        throw new IllegalStateException();
    }

    @Override
    public void start(StateContext context) {
    	// When ready, it moves to StoppedState and stops there if DefaultState.flag is 0. With a
    	// nonzero flag it falls through and ends in StoppingState; when not ready it goes straight
    	// to StoppingState.
    	boolean condition = context.isReady();
        if ( condition ) {
            context.transitionTo(StoppedState.INSTANCE);
            if (DefaultState.flag == 0)
                return;
        }
        context.transitionTo(StoppingState.INSTANCE);
    }

    @Override
    public void stop(StateContext context) {
        context.transitionTo(RunningState.INSTANCE);
    }

    @Override
    public void reset(StateContext context) {
    	// Same shape: ready with flag 0 ends in StartingState; every other case ends in
    	// ActiveState.
    	boolean condition = context.isReady();
        if ( condition ) {
            context.transitionTo(StartingState.INSTANCE);
            if (DefaultState.flag == 0)
                return;
        }
        context.transitionTo(ActiveState.INSTANCE);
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

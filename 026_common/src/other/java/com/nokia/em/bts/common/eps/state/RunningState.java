/*
 * Entered from AwaitingState.stop. start moves to StoppedState, reset to StartingState, and finish
 * or applyWithCode to DefaultState; applyWithFlag and stop throw.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.StateContext;
import com.nokia.em.bts.common.util.ui.DialogView;

public class RunningState
	implements State {

	public static final RunningState INSTANCE = new RunningState();
	
    @Override
    public void applyWithFlag(StateContext context, boolean enable) {
        throw new IllegalStateException();
    }

    @Override
    public void start(StateContext context) {
        context.transitionTo(StoppedState.INSTANCE);
    }

    @Override
    public void stop(StateContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void reset(StateContext context) {
        context.transitionTo(StartingState.INSTANCE);
    }

    @Override
    public void finish(StateContext context) {
        context.cleanup();
        context.transitionTo(DefaultState.INSTANCE);
    }

    @Override
    public void applyWithCode(StateContext context, int code) {
    	// DefaultState.flag is read before leaving this state. When that value is nonzero,
    	// DialogView.flag is raised by one after the code is recorded and the transition is made.
    	int repeat = DefaultState.flag;
        context.setCode( code );
        context.transitionTo(DefaultState.INSTANCE);
        if (0 != repeat) {
	        int tmp = DialogView.flag;
	        tmp++;
	        DialogView.flag = tmp;
        }
    }

}

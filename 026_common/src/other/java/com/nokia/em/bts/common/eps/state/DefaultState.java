/*
 * Home state that every other state returns to on finish. applyWithFlag is the only way out: it
 * stores the enable flag and moves to AwaitingState, while start, stop and applyWithCode throw.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.StateContext;
import com.nokia.em.bts.common.util.ui.DialogView;

public class DefaultState
	implements State {

	public static final DefaultState INSTANCE = new DefaultState();
	/**
	 * Counter that AwaitingState and RunningState read; applyWithFlag raises it by one whenever
	 * DialogView.flag is nonzero.
	 */
	public static int flag;
	
    @Override
    public void applyWithFlag(StateContext context, boolean enable) {
    	int repeat = flag;
        context.setEnabled( enable );
        context.transitionTo(AwaitingState.INSTANCE);
        if (0 != DialogView.flag) {
        	repeat++;
        	flag = repeat;
        }
    }

    @Override
    public void start(StateContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void stop(StateContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void reset(StateContext context) {
    }

    @Override
    public void finish(StateContext context) {
        // Cleans up but stays in DefaultState.
        context.cleanup();
    }

    @Override
    public void applyWithCode(StateContext context, int code) {
        throw new IllegalStateException();
    }

}

/*
 * Acts as the resting state. start launches the context and moves it to IdleState, stop stops the
 * context without leaving this state, recover is ignored, and finish, suspend and fail throw
 * IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class StandbyState implements EpsState
{
	public static final StandbyState instance = new StandbyState();
	
	/**
	 * Shared by all contexts: IdleState reads it to skip past PendingRecovery or Recovering, and
	 * RecoveringState.fail flips it.
	 */
	public static boolean toggled = false;
	
	@Override
	public void start(EpsContext context, boolean dryRunMode)
	{
		// Captured before context.start, so the counter is raised only if the flag was set on
		// entry. For example, toggled true raises updateCounter by one after the move to
		// IdleState.
		boolean toggledOld = toggled;
		context.start(dryRunMode);
		context.setState(IdleState.instance);
		
		if (toggledOld)
			ScfUpdateState.updateCounter++;
	}
	
	@Override
	public void finish(EpsContext context)
	{
		throw new IllegalStateException();
	}

	@Override
	public void suspend(EpsContext context)
	{
		throw new IllegalStateException();
	}

	@Override
	public void recover(EpsContext context)
	{
		//ignored in this state
	}

	@Override
	public void stop(EpsContext context)
	{
		context.stop();
	}

	@Override
	public void fail(EpsContext context, int reason)
	{
		throw new IllegalStateException();
	}
}

/*
 * Handles the running phase of the EPS state machine: start is rejected, and finish, suspend,
 * recover, stop and fail each move the context to another shared singleton state.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;

public class IdleState implements EpsState
{
	public static final IdleState instance = new IdleState();
	
	@Override
	public void start(EpsContext context, boolean dryRunMode)
	{
		throw new IllegalStateException();
	}
	
	@Override
	public void finish(EpsContext context)
	{
		if (context.isRecoverable())
		{
			// When the context is recoverable it moves to PendingRecoveryState and stays there,
			// unless StandbyState.toggled is set, in which case it is moved on to CompletedState.
			context.setState(PendingRecoveryState.instance);
			if (!StandbyState.toggled)
				return;
		}
		context.setState(CompletedState.instance);
	}

	@Override
	public void suspend(EpsContext context)
	{
		context.setState(SuspendedState.instance);
	}

	@Override
	public void recover(EpsContext context)
	{
		if (context.isRecoverable())
		{
			// Same pattern as finish: a recoverable context stays in RecoveringState unless
			// StandbyState.toggled is set, which sends it on to ShutdownState.
			context.setState(RecoveringState.instance);
			if (!StandbyState.toggled)
				return;
		}
		context.setState(ShutdownState.instance);
	}

	@Override
	public void stop(EpsContext context)
	{
		context.stop();
		context.setState(StandbyState.instance);
	}

	@Override
	public void fail(EpsContext context, int reason)
	{
		context.fail(reason);
		context.setState(StandbyState.instance);
	}
}

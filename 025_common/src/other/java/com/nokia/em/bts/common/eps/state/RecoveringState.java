/*
 * Handles the recovery phase. finish completes the recovery and returns to StandbyState, and stop
 * and fail also return there. recover is ignored, and start and suspend throw
 * IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class RecoveringState implements EpsState
{
	public static final RecoveringState instance = new RecoveringState();

	@Override
	public void start(EpsContext context, boolean dryRunMode)
	{
		throw new IllegalStateException();
	}

	@Override
	public void finish(EpsContext context)
	{
		context.completeRecovery();
		context.setState(StandbyState.instance);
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
		context.setState(StandbyState.instance);
	}

	@Override
	public void fail(EpsContext context, int reason)
	{
		try
		{
			// The flag is read before fail, so any flip is computed from its value on entry. If
			// context.fail throws, the flag and state are left as they were and the exception is
			// rethrown. With updateCounter at 0 the flag never changes here.
			boolean toggledOld = StandbyState.toggled;
			context.fail(reason);
			context.setState(StandbyState.instance);
			
			//flip the toggle flag once the update counter has been raised
			if (ScfUpdateState.updateCounter != 0)
				StandbyState.toggled = !toggledOld;
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
	}

}

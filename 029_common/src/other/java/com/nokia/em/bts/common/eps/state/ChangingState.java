/*
 * Stands for the state while an EPS status change is in progress, shared through one INSTANCE. A
 * further change request throws IllegalStateException. Completion or a status update moves the
 * context to an uncommissioned or a commissioned follow-up state, chosen by
 * context.isNotCommissioned(). A lost connection moves to DisconnectedState, and a resumed
 * connection or a failed change runs the matching context action and then returns to IdleState.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class ChangingState implements EpsState
{
	public static final ChangingState INSTANCE = new ChangingState();

	@Override
	public void changeStatus(EpsContext context, boolean valueToBeChanged)
	{
		// A new change can't begin until the current one completes, fails or is interrupted.
		throw new IllegalStateException();
	}

	@Override
	public void changeCompleted(EpsContext context)
	{
		try
		{
			if (context.isNotCommissioned())
			{
				context.setState(UncommissionedChangedState.INSTANCE);
				if (!IdleState.flag)
				{
					return;
				}
			}
			context.setState(CommissionedChangedState.INSTANCE);
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
	}

	@Override
	public void connectionLost(EpsContext context)
	{
		context.setState(DisconnectedState.INSTANCE);
	}

	@Override
	public void statusUpdated(EpsContext context)
	{
		try
		{
			if (context.isNotCommissioned())
			{
				context.setState(CompletingState.INSTANCE);
				if (!IdleState.flag)
				{
					return;
				}
			}
			context.setState(CommissionedUpdatedState.INSTANCE);
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
	}

	@Override
	public void connectionResumed(EpsContext context)
	{
		context.doConnectionResumedAction();
		context.setState(IdleState.INSTANCE);
	}

	@Override
	public void changeFailed(EpsContext context, int errorCode)
	{
		boolean flag = IdleState.flag;
		try
		{
			// The error action runs before the reset, so if it throws, the context stays in this
			// state.
			context.doFailedToChangeEPSStatusAction(errorCode);
			context.setState(IdleState.INSTANCE);
			if (!ScfUpdateState.flag)
			{
				return;
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		IdleState.flag = !flag;
	}

}

/*
 * Stands for a change for an uncommissioned context that is being finished; ChangingState enters
 * it on a status update. Repeated status updates are ignored. Completion runs the completion
 * action and returns to IdleState, and so do a resumed connection and a failure, each after its
 * own context action. A change request or a lost connection throws IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class CompletingState implements EpsState
{
	public static final CompletingState INSTANCE = new CompletingState();

	@Override
	public void changeStatus(EpsContext context, boolean valueToBeChanged)
	{
		throw new IllegalStateException();
	}

	@Override
	public void changeCompleted(EpsContext context)
	{
		// The completion action runs before the switch to idle, so if it throws, the state stays
		// unchanged.
		context.doChangeStateCompleteAction();
		context.setState(IdleState.INSTANCE);
	}

	@Override
	public void connectionLost(EpsContext context)
	{
		throw new IllegalStateException();
	}

	@Override
	public void statusUpdated(EpsContext context)
	{}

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
			context.doFailedToChangeEPSStatusAction(errorCode);
			context.setState(IdleState.INSTANCE);
			if (!flag)
			{
				return;
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		ScfUpdateState.flag = !ScfUpdateState.flag;
	}

}

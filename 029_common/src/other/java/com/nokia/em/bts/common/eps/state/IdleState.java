/*
 * Resting EPS state, shared through one INSTANCE. changeStatus starts a change, status updates are
 * ignored, and a resumed connection only runs its action. Completion, failure or a lost connection
 * throw IllegalStateException.
 */
package com.nokia.em.bts.common.eps.state;

import com.nokia.em.bts.common.eps.EpsContext;

public class IdleState implements EpsState
{
	public static final IdleState INSTANCE = new IdleState();
	/**
	 * Static and mutable: ChangingState and CompletingState read it, and
	 * ChangingState.changeFailed can flip it.
	 */
	public static boolean flag;

	@Override
	public void changeStatus(EpsContext context, boolean valueRequired)
	{
		// The action runs before the switch, so if it throws, the context stays idle.
		context.doChangeEPSStatusAction(valueRequired);
		context.setState(ChangingState.INSTANCE);
	}

	@Override
	public void changeCompleted(EpsContext context)
	{
		throw new IllegalStateException();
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
	}

	@Override
	public void changeFailed(EpsContext context, int errorCode)
	{
		throw new IllegalStateException();
	}
}

/*
 * Defines an action that registers itself as a connection-status listener when it is built. Its
 * executable does nothing, and its only state is the reconnected flag, which is set when a
 * connection resumes.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;

public class ComViewAction extends BTSAction implements
		ConnectionStatusListener
{
	boolean reconnected = false;

	/**
	 * {@inheritDoc}
	 */
	protected BTSExecutable createExecutable()
	{

		return new BTSExecutable()
		{
			public void execute()
			{
			}
		};
	}

	/**
	 * The construction of this class requires the unique name of the action.
	 */
	public ComViewAction()
	{
		super(ComViewAction.class.getSimpleName());
		// Registration happens in the constructor, so each instance is added as a listener once,
		// when it is created.
		StatusListenerHandler.addConnectionListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void connectionAborted() throws Exception
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
			throws Exception
	{
		// Returns true for every interruption and does no other work.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void connectionResumed() throws Exception
	{
		reconnected = true;
	}
}

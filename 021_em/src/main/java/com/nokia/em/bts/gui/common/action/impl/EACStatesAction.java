/*
 * Defines an action that runs one shared EACStatusController, created on the first execute, and
 * registers itself as a permanent connection-status listener. When a connection is aborted or
 * interrupted, it destroys that controller and nulls both it and the inherited myExecutable. When
 * the connection resumes, it assigns a new executable, which creates another controller on its
 * next run.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.eac.controller.EACStatusController;

public class EACStatesAction extends BTSAction implements
		ConnectionStatusListener
{

	private EACStatusController eacStatusController = null;

	public EACStatesAction()
	{
		super(EACStatesAction.class.getSimpleName());
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				// Keeps the same controller across runs; only the connection callbacks reset it to
				// null.
				if (eacStatusController == null)
				{
					eacStatusController = new EACStatusController();
				}
				eacStatusController.execute();
			}
		};
	}

	@Override
	public void connectionAborted() throws Exception
	{
		if (eacStatusController != null)
		{
			eacStatusController.destroy();
		}
		myExecutable = null;
		eacStatusController = null;
	}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
			throws Exception
	{
		if (eacStatusController != null)
		{
			eacStatusController.destroy();
		}
		myExecutable = null;
		eacStatusController = null;
		return true;
	}

	@Override
	public void connectionResumed() throws Exception
	{
		myExecutable = createExecutable();
	}

}

/*
 * Defines an action that creates one EACTestController lazily and runs it, and that listens
 * permanently for connection status so it can drop that controller when the link is lost. An abort
 * or an interruption destroys the controller and clears both it and the inherited myExecutable. A
 * resume rebuilds only the executable, and the controller is created again on the next execute
 * call.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.eac.controller.EACTestController;

public class EACFunctionalityTestAction extends BTSAction implements
		ConnectionStatusListener
{

	private EACTestController eacTestController = null;

	public EACFunctionalityTestAction()
	{
		super(EACFunctionalityTestAction.class.getSimpleName());
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{

			@Override
			public void execute()
			{
				// The null check lets repeated runs reuse one controller until a connection event
				// clears it.
				if (eacTestController == null)
				{
					eacTestController = new EACTestController(true);
				}
				eacTestController.execute();
			}
		};
	}

	@Override
	public void connectionAborted() throws Exception
	{
		if (eacTestController != null)
		{
			eacTestController.destroy();
		}
		myExecutable = null;
		eacTestController = null;
	}

	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
			throws Exception
	{
		if (eacTestController != null)
		{
			eacTestController.destroy();
		}
		myExecutable = null;
		eacTestController = null;
		return true;
	}

	@Override
	public void connectionResumed() throws Exception
	{
		myExecutable = createExecutable();
	}

}

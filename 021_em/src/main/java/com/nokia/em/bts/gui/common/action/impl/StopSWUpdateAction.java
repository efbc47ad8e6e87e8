/*
 * Defines an action that, each time it runs, calls stopUpdate with true on the SWUpdateController
 * singleton.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.software.SWUpdateController;

public class StopSWUpdateAction extends BTSAction
{
	public StopSWUpdateAction()
	{
		super(StopSWUpdateAction.class.getSimpleName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.bts.gui.common.action.BTSAction#createExecutable()
	 */
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				// The action holds no state, so repeated runs simply repeat the same call.
				SWUpdateController.getInstance().stopUpdate(true);
			}
		};
	}
}

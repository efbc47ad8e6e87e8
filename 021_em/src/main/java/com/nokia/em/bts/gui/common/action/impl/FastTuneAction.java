/*
 * Defines an action whose executable creates a FastTuneController on its first run and calls
 * Initialize on it every run.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.object.FastTuneController;

public class FastTuneAction extends BTSAction
{

	public FastTuneAction()
	{
		super(FastTuneAction.class.getSimpleName());
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			// Held per executable instance, so a new executable from createExecutable starts with
			// no controller.
			FastTuneController fastTuneController = null;

			public void execute()
			{
				if (fastTuneController == null)
				{
					fastTuneController = new FastTuneController();
				}

				fastTuneController.Initialize();
			}
		};
	}

}

package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.pm.PMSave;

public class SavePMCountersAction extends BTSAction<BTSExecutable>
{

	/**
	 * The construction of this class requires the unique name of the action.
	 */
	public SavePMCountersAction()
	{
		super(SavePMCountersAction.class.getSimpleName());
	}

	/**
	 * {@inheritDoc}
	 */

	protected BTSExecutable createExecutable()
	{
		// Each call returns a new PMSave instance.
		final PMSave pmSave = new PMSave();
		return new BTSExecutable()
		{
			public void execute()
			{
				pmSave.execute();
			}
		};
	}
}

package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.common.pm.PMSave;

public class SavePMCountersAction extends BTSAction<PMSave>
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

	protected PMSave createExecutable()
	{
		// Each call returns a new PMSave instance.
		return new PMSave();
	}
}

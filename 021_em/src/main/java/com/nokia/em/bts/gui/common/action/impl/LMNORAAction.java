/*
 * Defines an action whose executable is a new LicenceManagementController, returned directly as
 * the BTSAction type parameter with no wrapper.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.licence.LicenceManagementController;

public class LMNORAAction extends BTSAction<LicenceManagementController>
{

	public LMNORAAction()
	{
		super(LMNORAAction.class.getSimpleName());
	}

	@Override
	protected LicenceManagementController createExecutable()
	{
		return new LicenceManagementController();
	}

}

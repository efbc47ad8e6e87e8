/*
 * Defines an action whose executable builds a new CdmaTestController on each run, from the general
 * factory Tools returns, with true as the second argument.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.bts.gui.nora.test.looptest.CdmaTestController;

public class CDMALoopTestAction extends BTSAction
{
	public CDMALoopTestAction()
	{
		super(CDMALoopTestAction.class.getSimpleName());
	}

	/**
	 * {@inheritDoc}
	 */
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			CdmaTestController cdmaTestController = null;

			public void execute()
			{
				GeneralFactory gf = Tools.getNoraFactory();
				// Every execute call replaces the controller held in the field with a new one.
				cdmaTestController = new CdmaTestController(gf,true);
			}
		};
	}
}

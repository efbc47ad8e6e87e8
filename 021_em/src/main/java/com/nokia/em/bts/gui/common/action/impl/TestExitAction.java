/*
 * Defines an action that ends test state by fetching the executable registered for TestResetAction
 * and calling its exitTestState.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.nora.test.TestResetController;

public class TestExitAction extends BTSAction
{

	public TestExitAction()
	{
		super(TestExitAction.class.getSimpleName());
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{

			public void execute()
			{
				// Depends on TestResetAction, whose executable type is TestResetController, being
				// present in the registry.
				ActionRegistryAccess
						.getBTSExecutable(TestResetAction.class)
						.exitTestState();
			}
		};
	}

}

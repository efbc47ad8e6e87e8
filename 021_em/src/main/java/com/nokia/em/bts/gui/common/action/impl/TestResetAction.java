/*
 * Defines an action whose executable is a TestResetController wired to a BTSBlockEnterTestState
 * block handler, which TestExitAction later reaches through the action registry.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.nora.test.BTSBlockEnterTestState;
import com.nokia.em.bts.gui.nora.test.TestResetController;

public class TestResetAction extends BTSAction<TestResetController>
{
	public TestResetAction()
	{
		super(TestResetAction.class.getSimpleName());
	}

	@Override
	protected TestResetController createExecutable()
	{
		TestResetController retValue = new TestResetController();
		
		// The handler receives the controller, the operational cabinet of the operational site
		// from the BTSHwModelService runtime service, and the value 1.
		BTSBlockEnterTestState bbets = new BTSBlockEnterTestState(retValue, PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteOperational().getOperationalCabinet(), 1);
		retValue.setBlockHandler(bbets);
		return retValue;
	}
}

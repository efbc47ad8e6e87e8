/*
 * Action that puts the connected site's module cabinet into test state. The handler takes the
 * TestResetController service and reads the current factory as a connected module factory. It then
 * installs a block handler bound to that site's cabinet, builds the controller's view if needed,
 * and calls enterTestState.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.ModuleBTSBlockEnterTestState;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

public class TestResetAction extends BTSAction {

	public TestResetAction() {
		super(TestResetAction.class);
	}

	@Override
	protected TestResetHandler createExecutable() {
		
		return new TestResetHandler();
	}

	private static class TestResetHandler implements BTSExecutable{

		@Override
		public void execute() {
			
			TestResetController testRestController = PoseidonRuntime
                    .getRuntime().getService(TestResetController.class);
            ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected) StaticInfo.getBTSApplication().getCurrentFactory();
            // With no current factory, the handler returns without touching the controller.
            if(factory==null)
                return;
            ModuleCabinet cabinet = factory.getModuleSite().getCabinet();
			
			testRestController.setBlockHandler(new ModuleBTSBlockEnterTestState(testRestController, cabinet, 1));
			// The view is built only on the first use and reused afterwards, while a fresh block
			// handler is set on every call.
			if(!testRestController.isViewBuild())
                testRestController.buildView();
			testRestController.enterTestState();
			
		}
		
	}
	
}

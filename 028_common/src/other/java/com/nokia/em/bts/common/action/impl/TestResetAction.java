/*
 * Runs the test reset flow through the TestResetController service. execute gets the current
 * connected factory, sets a BoardBlockHandler for its site cabinet on the controller, builds the
 * view only if it is not built yet, and then enters the test state. createTask delegates to the
 * protected createResetTask hook.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.BoardBlockHandler;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Opens the test reset view and enters the test state.
 */
public class TestResetAction extends BTSAction
{
    public TestResetAction()
    {
        super(TestResetAction.class);
    }
    
    @Override
    protected ActionTask createTask()
    {
        return createResetTask();
    }
    
    protected TestResetTask createResetTask()
    {
        return new TestResetTask();
    }
    
    private static class TestResetTask implements ActionTask
    {
        @Override
        public void execute()
        {
			TestResetController controller = (TestResetController) PoseidonRuntime.getInstance()
					.getService(TestResetController.class);
			
			ModuleBTSFactoryConnected bTSFactory = (ModuleBTSFactoryConnected) FactoryFlags.getInstance()
					.getCurrentFactory();
			
			// Without a current factory, nothing further happens. The controller has been looked
			// up but is left unchanged.
			if(bTSFactory == null){
				return;
			}
			ModuleCabinet cab = bTSFactory.getSiteModule().getCabinet();
			// A new block handler for the cabinet is set on every run, with the fixed third
			// argument 1.
			controller.setBlockHandler(new BoardBlockHandler(controller, cab,
					1));
			
			if ( !controller.isViewBuild() )
			{
				controller.buildView();
			}

			controller.enterTestState();
        }     
    }
}

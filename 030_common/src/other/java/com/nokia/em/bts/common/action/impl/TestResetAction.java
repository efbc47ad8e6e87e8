/*
 * Factory-mode action that prepares and enters the test view. The command gets the
 * TestResetController service and the current factory, attaches a new BlockHandler built from the
 * factory's cabinet, builds the view if needed and enters test state.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.BlockHandler;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.test.TestResetController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 *  This class is meant for use in Factory Mode. 
 *  Creates the Block Diagram and builds the Test View Main Window.   
 *
 */
public class TestResetAction extends BTSAction {

	public TestResetAction() {
		super(TestResetAction.class);			
	}
	
	/**
	 * createController delegates here, so a subclass can override this method to supply a
	 * different command.
	 */
	protected TestResetCommand createCommand() {
		return new TestResetCommand();
	}
	
	@Override
	protected ActionTask createController() {
		return createCommand();
	}

	
	private static class TestResetCommand  implements ActionTask {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void execute() {
			TestResetController controller = (TestResetController) PoseidonRuntime.getInstance().getService(TestResetController.class);

			// This cast expects the current factory to be a ModuleBTSFactoryConnected.
			ModuleBTSFactoryConnected factory = (ModuleBTSFactoryConnected)FactoryMode.getInstance().getCurrentFactory();
			// Without a current factory the command returns before touching the controller.
			if(factory == null){
				return;
			}

			ModuleCabinet cabinet = factory.getModuleSite().getCabinet();
			// A new block handler replaces the previous one on every run.
			controller.setBlockHandler(new BlockHandler(controller, cabinet, 1));
			
			// The view is built only once and reused afterwards, while test state is entered on
			// every run.
			if(!controller.isViewBuild())
				controller.buildView();
			controller.enterTestState();		
		}		
	}
	
}

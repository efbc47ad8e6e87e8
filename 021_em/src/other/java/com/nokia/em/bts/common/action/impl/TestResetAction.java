/*
 * Action that runs enterTestState on the TestResetController service. The first run also builds
 * the controller's view, wiring in a block handler for the current site's cabinet, and later runs
 * skip that setup.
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

	private class TestResetHandler implements BTSExecutable {
		public void execute() {
		    TestResetController tr = (TestResetController) PoseidonRuntime.getRuntime().getService(TestResetController.class);
		    // Setup runs only while isViewBuild is false, and the block handler is set before
		    // buildView so the view is built with it in place.
		    if ( !tr.isViewBuild()) {
		    ModuleCabinet cabinet = ((ModuleBTSFactoryConnected)StaticInfo.getBTSApplication().getCurrentFactory()).getModuleSite().getCabinetInstance();
		    tr.setBlockHandler(new ModuleBTSBlockEnterTestState(tr,cabinet,1));
		    tr.buildView();
		    }
		    // Called on every execution, whether or not the view was just built.
		    tr.enterTestState();            
		}
	}

	protected TestResetHandler createExecutable() {
		return new TestResetHandler();
	}
	
	
}

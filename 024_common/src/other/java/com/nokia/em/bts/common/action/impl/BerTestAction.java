/*
 * The BER test task launches a BtsTestController. Recreation on interrupt is enabled, so
 * onInterrupt destroys the current test and the task is then dropped and rebuilt on the next run.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.BtsTestController;

import java.awt.Window;

public class BerTestAction extends BTSAction<BerTestAction.BerTestTask> {

	public BerTestAction() {
		super(BerTestAction.class, true);
	}

	@Override
	public BerTestTask createTask() {
		return new BerTestTask();
	}

	protected static class BerTestTask implements ActionTask {
		private BtsTestController test;
	    @Override
	    public void execute() {
	        // Read before launching, so both return checks use the flag's value at entry.
	        boolean wasActive = ActiveTestAction.active;
	        // With factory mode off, an active test is reused or a new one is made, then launched.
	        // It returns when wasActive is false; otherwise the already active test skips the
	        // block below and is brought to the front. With factory mode on, only the block below
	        // runs.
	        if (!FactoryMode.isEnabled()) {
	            if (test == null || !test.isActive()) {
	                test = new BtsTestController();
	            }
	            test.launch();
	            if (!wasActive) {
	                return;
	            }
	        }
	        // A test that is still active is not launched again. It is only brought to the front.
	        if (test == null || !test.isActive()) {
	            test = new BtsTestController();
	            test.launch();
	            if (!wasActive) {
	                return;
	            }
	        }
	        ((Window) test.getView()).toFront();
	    }

	    /**
	     * Returns instance of BtsTestController.
	     * The result of this method depends on execution of "public void execute()" method.
	     */
	    public BtsTestController getTest() {
	        return test;
	    }
	}
	@Override
    protected void onInterrupt() {
		// Fetches the task through the registry. connectionInterrupted calls this before clearing
		// the task, so the old task is still found. If no task existed, findTask creates one whose
		// getTest is null.
		BerTestTask task = ActionLookup.findTask(BerTestAction.class);
		if (task.getTest() != null) {
			task.getTest().destroy();
		}
	}
}

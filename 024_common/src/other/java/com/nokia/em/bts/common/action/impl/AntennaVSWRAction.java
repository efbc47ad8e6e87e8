/*
 * The task is a VswrStarter whose execute stores a new VswrTest in the action's field. Recreation
 * on interrupt is enabled, so after onInterrupt destroys the current test the task is dropped and
 * rebuilt on the next run.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.vswr.VswrTest;

public class AntennaVSWRAction extends BTSAction<ActionTask> {
	protected VswrTest vswrTest;

	public AntennaVSWRAction() {
		super(AntennaVSWRAction.class, true);
	}
	/**
	 * A subclass can override this to supply a different starter. createTask returns whatever it
	 * gives.
	 */
	protected VswrStarter createExecutor() {
		return new VswrStarter();
	}

	protected class VswrStarter implements ActionTask {
		@Override
		public void execute() {
				vswrTest = new VswrTest();
		}
	}
	
	@Override
	protected void onInterrupt() {
		// vswrTest stays null until the first execute, so an interrupt before any run does
		// nothing.
		if (vswrTest != null) {
			vswrTest.destroy();
		}
	}
	@Override
	public ActionTask createTask() {
		return createExecutor();
	}
}

/*
 * Supplies a new handler on each createModel call. Executing it calls stop(true) on the
 * SoftwareManager singleton, without first checking whether an update is running, unlike the start
 * path in SWUpdateAction.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareManager;

public class StopSWUpdateAction extends BTSAction<StopSWUpdateAction.StopHandler> {

	public StopSWUpdateAction()
	{
		super(StopSWUpdateAction.class);
	}

	@Override
	public StopHandler createModel()
	{
		// The handler holds no state, so each call returns an independent instance.
		return new StopHandler();
	}

	protected static class StopHandler implements ActionTask {
		@Override
		public void execute() {
			// Stop
			SoftwareManager softwareManagerInstance = SoftwareManager.getInstance();
			softwareManagerInstance.stop(true);
		}
	}
}

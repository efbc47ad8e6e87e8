/*
 * Action that stops a running software update through the shared SoftwareConfig singleton.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareConfig;

public class StopSWUpdateAction
			   extends BTSAction<StopSWUpdateAction.StopSWUpdateCommand> {
			
	public StopSWUpdateAction() {
		super(StopSWUpdateAction.class);
	}

	@Override
	protected StopSWUpdateCommand createController() {
		return new StopSWUpdateCommand();
	}

	protected static class StopSWUpdateCommand implements ActionTask {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void execute() {
			// Passes true to stopUpdate on every run; no state is checked before stopping.
			SoftwareConfig.getInstance().stopUpdate(true);
		}

	}
}

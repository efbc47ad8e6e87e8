/*
 * Action that prints the events selected in the snapshot event view, using a small command object
 * that the framework runs when the action fires.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.SnapshotEventView;

public class PrintEventsAction extends BTSAction {
	

	public PrintEventsAction() {
		super(PrintEventsAction.class);
			
	}
	
	@Override
	protected ActionTask createController() {
		// Each call returns a fresh stateless command, so no state carries between invocations.
		return new PrintEventsCommand();
	}
	
	
	/**
	 * Print events command.
	 * 
	 */
	private static class PrintEventsCommand implements ActionTask {

		
		@Override
		public void execute() {
			// Printing goes through the shared view singleton and covers only its current
			// selection.
			SnapshotEventView.getInstance().printSelected();
		}		
	}
	
}

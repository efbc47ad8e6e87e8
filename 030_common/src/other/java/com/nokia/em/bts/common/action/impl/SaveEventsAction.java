/*
 * Action that exports the events held by the snapshot event view: the command reads the event list
 * from the view's component and hands it back to the same view for export.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventSnapshot;
import com.nokia.em.bts.common.view.event.SnapshotEventView;

import java.util.List;

public class SaveEventsAction extends BTSAction {
	

	public SaveEventsAction() {
		super(SaveEventsAction.class);
			
	}
	
	@Override
	protected ActionTask createController() {
		return new SaveEventsCommand();
	}
	
	
	/**
	 * Save events command.
	 * 
	 */
	private static class SaveEventsCommand implements ActionTask {


		
		@Override
		public void execute() {
			// The cast expects the view's component to be an EventSnapshot; any other type makes
			// the cast throw ClassCastException.
			EventSnapshot snapshot = (EventSnapshot) SnapshotEventView.getInstance().getComponent();
			List events = snapshot.getEvents();
			
			// The whole list from the snapshot is exported, not only the selected events.
			SnapshotEventView.getInstance().exportEvents(events);
			
		}		
	}
	
}

/*
 * Supplies a task that exports the entries of the event view's current model. Each createModel
 * call returns a new handler.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventModel;
import com.nokia.em.bts.common.view.event.EventView;

import java.util.List;

public class SaveEventsAction extends BTSAction {

	public SaveEventsAction()
	{
		super(SaveEventsAction.class);
	}

	@Override
	public ActionTask createModel()
    {
		return new SaveHandler();
	}
	
    private static class SaveHandler implements ActionTask
    {
        @Override
        public void execute()
        {
        	// The cast needs the view's current model to be an EventModel; any other type throws
        	// ClassCastException here.
        	List current =
        					((EventModel) EventView.getInstance().
        							getCurrentModel()
        								).getEntries();
        	
        	// The list just read is passed straight back to the same view instance for export.
        	EventView.getInstance().exportEntries(current);
		}
	}
}

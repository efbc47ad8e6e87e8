/*
 * Supplies a task that prints the event chart. Each createModel call returns a new handler that
 * keeps no state.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventView;

@SuppressWarnings("serial")
public class PrintEventsAction extends BTSAction {

	public PrintEventsAction()
	{
		super(PrintEventsAction.class);
	}

	@Override
	public ActionTask createModel() {
		return new PrintHandler();
	}
	
    private static class PrintHandler implements ActionTask
    {
        @Override
        public void execute()
        {
        	// Printing is handed entirely to the event view instance.
        	EventView.getInstance().printChart();
		}
	}
}

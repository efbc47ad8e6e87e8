/*
 * Uses the events dialog as the action's model. createModel returns whatever
 * EventsDialog.getInstance returns, through execute.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.view.event.EventsDialog;

public class EventsDialogAction extends BTSAction {

	public EventsDialogAction()
	{
		super(EventsDialogAction.class);
	}

	/**
	 * This execute returns the dialog itself and is not a boolean gate.
	 */
	protected EventsDialog execute() {
		return(
                EventsDialog.getInstance()
			);
	}

	@Override
	public ActionTask createModel() {
		return execute();
	}
}

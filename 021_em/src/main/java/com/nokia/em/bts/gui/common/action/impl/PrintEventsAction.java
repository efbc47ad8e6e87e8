/*
 * Defines an action that takes the event data held by the EventController singleton's view and
 * passes it back to the same controller for printing.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.view.event.EventController;
import com.nokia.em.bts.gui.common.view.event.EventView;

import java.util.Vector;

public class PrintEventsAction extends BTSAction
{

	/**
	 * {@inheritDoc}
	 */
	protected BTSExecutable createExecutable()
	{

		return new BTSExecutable()
		{
			public void execute()
			{
				// getEventView is cast to EventView, so the view must be of that type or a
				// ClassCastException is thrown.
				Vector data = ((EventView) EventController.getInstance()
						.getEventView()).getEventData();
				EventController.getInstance().printEvents(data);

			}
		};
	}

	/**
	 * The construction of this class requires the unique name of the action.
	 */
	public PrintEventsAction()
	{
		super(PrintEventsAction.class.getSimpleName());
	}
}

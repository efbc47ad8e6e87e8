package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.view.event.EventController;
import com.nokia.em.bts.gui.common.view.event.EventView;

import java.util.Vector;

/**
 * This class is implementation of the save events action. It passes the event
 * data of the event view to the event controller for saving.
 * 
 * @see com.nokia.em.bts.gui.common.view.event.EventController
 * 
 */
public class SaveEventsAction extends BTSAction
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
				// The cast requires the event view to be an EventView. The full data vector is
				// handed over for saving.
				Vector data = ((EventView) EventController.getInstance().getEventView()).getEventData();
				// The data is saved as it was when it was read on the line above.
				EventController.getInstance().saveEvents(data);
			}
		};
	}

	/**
	 * The construction of this class requires the unique name of the action.
	 */
	public SaveEventsAction()
	{
		super(SaveEventsAction.class.getSimpleName());
	}
}

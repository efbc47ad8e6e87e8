/*
 * Defines an action that shows the single EventDialog instance at the location Tools computes for
 * it, bringing the dialog forward if it is already open.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.view.event.EventDialog;

public class EventsDialogAction extends BTSAction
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
				EventDialog ed = EventDialog.getInstance();
				// The location is reset on every run, even when the dialog is already visible,
				// before the choice between toFront and setVisible.
				ed.setLocation(Tools.getCenterLocation(ed));
				if (ed.isVisible())
				{
					ed.toFront();
				}
				else
				{
					ed.setVisible(true);
				}
			}
		};
	}

	/**
	 * The construction of this class requires the unique name of the action.
	 */
	public EventsDialogAction()
	{
		super(EventsDialogAction.class.getSimpleName());
	}
}

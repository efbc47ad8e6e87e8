/*
 * Defines an action that asks the SWUpdateController singleton to show its view, but only when
 * that view is not already showing.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.software.SWUpdateController;
import com.nokia.em.bts.gui.common.software.SWUpdateView;

public class SWUpdateAction extends BTSAction
{
	public SWUpdateAction()
	{
		super(SWUpdateAction.class.getSimpleName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.bts.gui.common.action.BTSAction#createExecutable()
	 */
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				// The view is cast to SWUpdateView to reach isShowing, and a view that is already
				// visible is left untouched.
				if (!((SWUpdateView) SWUpdateController.getInstance().getView()).isShowing()) 
				{
					SWUpdateController.getInstance().showView();
				}
			}
		};
	}
}

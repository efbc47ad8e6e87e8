/*
 * Feeds an autoconnect controller into the refresh logic of its superclass. The controller is
 * built once, and it is run only for the matching site type while its view is inactive.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoconnectController;

import java.beans.PropertyChangeEvent;

public class AutoconfigurationAction extends AutoconAction<AutoconnectController>
{

	private AutoconnectController configModel;

	public AutoconfigurationAction()
	{
		super(AutoconfigurationAction.class);
	}

	@Override
	public AutoconnectController createModel() {
		// The controller is created and initialized only on the first call, and later calls return
		// the same instance.
		if(configModel==null)
		{
			configModel=new AutoconnectController();
			configModel.initialize();
		}
		
		return(configModel);
	}

	@Override
	protected boolean execute() {
		if (getSiteModel2() != null && isSiteTypeMatch() && !
				(createModel().
					isViewActive()
				)
			)
		{
			return true;
		}
		
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the first and second listed states pass events on to the refresh.
		if(isFirstStateUnlocked() || isSecondState())
		{
			super.propertyChange(evt);
		}
	}
	
	@Override
	public void hwModelDestroyed ()
	{
		if(configModel != null)
		{
			// The view is refreshed before the superclass removes the site listener.
			configModel.refreshView();
		}
		
		super.hwModelDestroyed();
	}
}

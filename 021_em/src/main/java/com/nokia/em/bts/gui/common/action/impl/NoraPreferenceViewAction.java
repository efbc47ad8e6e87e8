/*
 * Defines an action that, on each run, builds a new PreferencesHandler and NoraPreferenceView,
 * links them in both directions, and shows the result.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.preference.NoraPreferenceView;
import com.nokia.em.sitemgr.gui.preferences.PreferencesHandler;

public class NoraPreferenceViewAction extends BTSAction
{
	/**
	 * The construction of this class requires the unique name of the action.
	 */
	public NoraPreferenceViewAction()
	{
		// The action name comes from NoraPreferenceView rather than from this class.
		super(NoraPreferenceView.class.getSimpleName());
	}

	/**
	 * {@inheritDoc}
	 */
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				PreferencesHandler prefViewController = new PreferencesHandler();
				NoraPreferenceView prefViewPanel = new NoraPreferenceView(prefViewController);
				// The view is given to the handler only after both exist, because each one needs
				// the other.
				prefViewController.setView(prefViewPanel);
				prefViewController.setVisible(true);
			}
		};
	}	
}

/*
 * Factory variant whose view is a BtsFactoryView built in the constructor and which creates no
 * status bar. initialize copies the runtime feature setting into FactoryMode and then refreshes
 * the view.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.core.CommissioningManager;
import com.nokia.em.bts.common.view.BtsFactoryView;
import com.nokia.em.bts.common.view.View;
import com.nokia.em.bts.common.view.statusbar.SiteStatusBar;

import java.util.List;

public class FileModeBTSFactory extends BaseBTSFactory {
	protected List<CommissioningManager> modules;

	public FileModeBTSFactory() {
		// Runs after the base constructor, so the view exists before initialize or refreshView can
		// be called.
		this.view = createView();
	}

	@Override
	public void initialize() {
		FactoryMode.setFeatureEnabled(isFeatureEnabled());
		refreshView();
	}

	@Override
	protected View createView() {
		return new BtsFactoryView(this);
	}

	public void refreshView() {
		this.view.refresh();
	}

	@Override
	protected SiteStatusBar createStatusBar() {
		return null;
	}
}

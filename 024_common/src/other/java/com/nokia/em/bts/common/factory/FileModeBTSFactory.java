/*
 * Factory for file mode, which shows a FileModeView and has no status bar. Its constructor creates
 * the view straight away, so refreshView can be used from then on. The initialize method copies
 * the runtime feature flag into FactoryMode and then refreshes the view.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.FileModeView;
import com.nokia.em.bts.common.view.statusbar.StatusBar;

import java.util.List;

public class FileModeBTSFactory extends AbstractBTSFactory {

	protected List<AbstractCommissioning> commissionList;

	public FileModeBTSFactory() {
		super();
		// The view is assigned here, after the base constructor has registered with ModeNotifier.
		view = createView();
	}

	@Override
	public void initialize() {
		// FactoryMode must see the flag before the view refreshes, since the refresh may depend on
		// it.
		FactoryMode.setFeatureEnabled(isFeatureEnabled());
		refreshView();
	}

	@Override
	protected BaseView createView() {
		return new FileModeView(this);
	}

	public void refreshView() {
		view.refresh();
	}

	/**
	 * Returns null, so file mode has no status bar; dispose skips it because of its null check.
	 */
	@Override
	protected StatusBar createStatusBar() {
		StatusBar bar = null;
		return bar;
	}
}

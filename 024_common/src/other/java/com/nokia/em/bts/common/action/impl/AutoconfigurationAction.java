/*
 * Autoconfiguration action that caches one AutoConnectSnapshotTask inside createTask. Property
 * changes reach refresh only while the site is pending or configured.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoConnectSnapshotTask;

import java.beans.PropertyChangeEvent;

public class AutoconfigurationAction extends
		AutoconAction<AutoConnectSnapshotTask> {

	public AutoconfigurationAction() {
		super(AutoconfigurationAction.class);
	}

	private AutoConnectSnapshotTask autoconfigModel;

	@Override
	public AutoConnectSnapshotTask createTask() {
		if (autoconfigModel == null) {
			autoconfigModel = new AutoConnectSnapshotTask();
		}
		return autoconfigModel;
	}

	@Override
	protected boolean canAutoconfigure() {
		// The short-circuit order matters: hasSiteCode needs a site model. createTask builds the
		// snapshot task the first time this check gets that far.
		return getSiteModel2() != null
				&& hasSiteCode()
				&& !createTask().isViewReady();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other states are ignored, so they never queue a run.
		if (isPending() || isConfigured()) {
			super.propertyChange(evt);
		}
	}

	@Override
	public void hwModelDestroyed() {
	    // Refreshes the view while the site model is still attached, then detaches the listener in
	    // the base class.
	    if (autoconfigModel != null) { autoconfigModel.refreshView(); }
	    super.hwModelDestroyed();

	}
}

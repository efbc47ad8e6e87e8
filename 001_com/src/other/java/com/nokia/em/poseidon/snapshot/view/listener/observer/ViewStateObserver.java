/*
 * Save observer that copies each save state onto the chooser view's dirty flag and destroys the
 * view on dispose.
 */
package com.nokia.em.poseidon.snapshot.view.listener.observer;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.snapshot.view.SnapshotChooser;

public class ViewStateObserver implements SaveObserver {
	private SnapshotChooser view;
	/**
	 * Static and read by SnapshotSaveObserver. It flips on each state change while tracking is
	 * enabled.
	 */
	public static boolean toggleState = false;

	public ViewStateObserver(SnapshotChooser view) {
		this.view = view;
	}

	@Override
	public void onStateChanged(Object arg) {
		boolean debugStatus = ViewStateObserver.toggleState;
		Boolean arg0 = (Boolean) arg;
		view.setDirty(arg0.booleanValue());
		
		if (BaseController.trackingEnabled)
			toggleState = !debugStatus;
	};

	@Override
	public void onDispose() {
		view.destroy();
	}
}

package com.nokia.em.bts.common.gps.view;

/**
 * Calls the view's updateView when run, so the call can be queued.
 */
class UpdateViewRunnable implements Runnable
{
	final GpsView view;

	UpdateViewRunnable(GpsView view) {
		this.view = view;
	}

	public void run() {
		view.updateView();
	}

}

package com.nokia.em.bts.common.rf.view.files.listener;

import com.nokia.em.bts.common.rf.service.event.DownloadEvent;

/**
 * Listens to service requests
 */
public interface ServiceEventListener {

	/**
	 * Called when service was requested
	 * 
	 * @param event
	 *            corresponding event
	 */
	void onRequested(DownloadEvent event);

	/**
	 * Called when service failed to start
	 * 
	 * @param event
	 *            corresponding event
	 */
	void onFailed(DownloadEvent event);

	/**
	 * Called when service has started
	 * 
	 * @param event
	 *            corresponding event
	 */
	void onStarted(DownloadEvent event);

	/**
	 * Called when service has completed
	 * 
	 * @param event
	 *            corresponding event
	 */
	void onCompleted(DownloadEvent event);
}

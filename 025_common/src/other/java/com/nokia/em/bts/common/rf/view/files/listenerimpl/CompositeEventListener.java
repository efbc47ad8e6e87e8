package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.DownloadEvent;
import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;

import java.util.List;

/**
 * Event listener that dispatches events to several listeners
 */
public class CompositeEventListener implements TestProgressListener {

	private List<TestProgressListener> listeners;

	/**
	 * Constructs listener with set of listeners
	 * 
	 * @param listeners
	 *            listeners to be notified
	 */
	public CompositeEventListener(List<TestProgressListener> listeners) {
		this.listeners = listeners;
	}

	@Override
	public void onTestProgress(DownloadEvent event) {
		listeners.forEach(listener -> listener.onTestProgress(event));

	}

}

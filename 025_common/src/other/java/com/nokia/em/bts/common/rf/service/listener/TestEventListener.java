package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.ScanResultEvent;

/** callback interface for scan result events */
public interface TestEventListener {

	/**
	 * Called when a scan result was added.
	 */
	void onEventAdded(ScanResultEvent event);

	/**
	 * Called when a scan result was removed.
	 */
	void onEventRemoved(ScanResultEvent event);

	/**
	 * Called when a scan result was changed.
	 */
	void onEventChanged(ScanResultEvent event);

}

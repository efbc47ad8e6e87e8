/*
 * Runnable that CoreUtils queues on the Swing thread; it sends PMService the offset read when it
 * runs.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.pm.PMService;

final class TimeZoneUpdater implements Runnable {

	final PMService pmService;
	
	TimeZoneUpdater(final PMService pmService) {
		this.pmService = pmService;
	}
	@Override
	public void run() {
		pmService.updateTimeZone(ServerTime.formatCurrentOffset());
	}
}

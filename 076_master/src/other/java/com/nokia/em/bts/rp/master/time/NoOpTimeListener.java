/*
 * TimeSyncListener that ignores every time and connection event.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

public class NoOpTimeListener implements TimeSyncListener {

	@Override
	public void setTimestamp(long timestamp) {
		// nop
	}

	@Override
	public void pauseSync() {
		// nop
	}

	@Override
	public void setTimeZone(TimeZone timeZone) {
		// nop
	}

	@Override
	public void stopSync() {
		// nop
	}

	@Override
	public void onDisconnected() {
		// nop
	}

	@Override
	public void btsConnected() {
		// nop
	}

	@Override
	public boolean isEnabled() {
		// Always reports enabled, even though every other method here does nothing.
		return true;
	}

	@Override
	public void onEmConnectionLost(String reason) {
		// nop
	}

	@Override
	public void onEmConnectionClosed() {
		// nop
	}

	@Override
	public void onReady() {
		// nop
	}

	@Override
	public void onTimeOffsetChanged() {
		// nop
	}
}

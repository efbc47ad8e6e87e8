/*
 * Tracks whether the monitored connection is interrupted and passes connection changes on to
 * RefreshListeners. An interruption sets the flag and calls onRefresh on each listener, and a
 * resume clears it and calls onReset. The instance registers itself with ConnectionMonitor on
 * construction, and isActive returns the flag.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.AbstractConnectionListener;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.rf.service.RfStatusService;
import com.nokia.em.bts.common.rf.service.listener.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RfServiceImpl extends AbstractConnectionListener implements
		RfStatusService {

	private boolean interrupted;
	/**
	 * This is a plain ArrayList, so a listener added twice is notified twice, and each remove
	 * drops one occurrence.
	 */
	private List<RefreshListener> listeners = new ArrayList<>();

	public RfServiceImpl() {
		ConnectionMonitor.addPendingListener(this);
	}

	@Override
	public boolean isActive() {
		return interrupted;
	}

	@Override
	public void addListener(RefreshListener listener) {
		listeners.add(listener);

	}

	@Override
	public void removeListener(RefreshListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event)
			throws Exception {
		// The flag is set before the listeners run, so an onRefresh handler that queries isActive
		// already sees the new value.
		interrupted = true;
		listeners.forEach(RefreshListener::onRefresh);
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		// The flag is cleared before onReset runs, for the same reason as in
		// connectionInterrupted.
		interrupted = false;
		listeners.forEach(RefreshListener::onReset);
	}

}

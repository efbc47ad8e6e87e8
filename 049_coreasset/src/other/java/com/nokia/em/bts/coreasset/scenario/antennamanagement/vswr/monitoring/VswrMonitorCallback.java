/*
 * Callback through which a monitoring session reports start and stop outcomes and each batch of
 * results. The cause is one of these FAILURE_ codes or, for a failed ScenarioResultMessage, that
 * message's own error code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.util.List;

public interface VswrMonitorCallback {
	static final int
		FAILURE_ACK = 40,
		FAILURE_TIMEOUT = 27,
		FAILURE_UNEXPECTED_MESSAGE = 28,
		FAILURE_NOT_READY = 29,
		FAILURE_RESTART = 30,
		FAILURE_CANCELLED = 31,
		FAILURE_DISCONNECTED = 37,
		FAILURE_OVERLOAD = 125,
		FAILURE_REJECTED = 117,
		FAILURE_UNSUPPORTED = 68,
		FAILURE_BUSY = 85;
	
	public void onSuccess();
	public void onStartFailure(int cause);
	public void onResults(List<VswrResult> results);
	public void onStopped();
	public void onStopFailure(int cause);
}

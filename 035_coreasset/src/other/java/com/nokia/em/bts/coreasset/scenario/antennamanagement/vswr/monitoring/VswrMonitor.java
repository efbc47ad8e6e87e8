/*
 * Wraps one VswrMonitorTask as a Scenario. Both constructors build the task, start refuses to
 * launch it while it reports running, and stop asks it to end monitoring.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

public class VswrMonitor implements Scenario {
	
	private VswrMonitorTask monitorTask;
	
	private static final String startErrorMessage = "";
	
	public VswrMonitor(BtsConnection connection, 
			List<Integer> paArray,
			VswrMonitorListener listener, 
			BtsMessage.MessageTarget messageTarget) {
		// Passing -1 as the period makes the task send its start request without a period.
		this(connection, paArray, -1, listener, messageTarget);
	}
	
	public VswrMonitor(BtsConnection connection, 
			List<Integer> paArray,
			int period,
			VswrMonitorListener listener, 
			BtsMessage.MessageTarget messageTarget) {
		monitorTask = new VswrMonitorTask(connection, paArray, period, listener, messageTarget);
	}
	
	@Override
	public void start() {
		if (monitorTask.isRunning()) {
			throw new IllegalStateException(startErrorMessage);
		}
		monitorTask.start();
	}
	
	@Override
	public boolean stop() {
		monitorTask.stopMonitoring();
		// Returns true as soon as the stop request is handed to the task; the outcome arrives
		// later through the listener's stopped or stopFailed callbacks.
		return true;
	}
}

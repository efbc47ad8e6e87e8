package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs the GPS management scenario in a separate thread.
 */
public class GpsRunner extends BackgroundTask {
	GpsManagementScenario2 scenario;

	public GpsRunner(GpsManagementScenario2 scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object call() {
		return scenario.execute();
	}
}

/*
 * Background task that passes the time/date string, data file and technology captured at
 * construction to the scenario's loadPerformanceData and returns whatever that yields.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;
import java.io.File;

class PerformanceScenario$0 extends AsyncTask {
	/**
	 * Scenario whose loading method does the actual work; fixed at construction.
	 */
	final PerformanceScenario outer;
	private final String timeDate;
	private final File performanceData;
	private final String tech;
	
	PerformanceScenario$0(PerformanceScenario scenario, String timeDate, File performanceData, String tech) {
		super();
		outer = scenario;
		this.timeDate = timeDate;
		this.performanceData = performanceData;
		this.tech = tech;
	}
	
	protected Object construct() {
		return outer.loadPerformanceData(timeDate, performanceData, tech);
	}
}

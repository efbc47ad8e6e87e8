/*
 * Background task that runs the scenario's performTask. On completion it notifies the scenario and
 * logs and sets listener status 5 if that notification or get() throws; either way the running
 * flag is cleared.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class PerformanceScenario$2 extends AsyncTask {
	final PerformanceScenario outer;
	private static final String ERROR_MESSAGE = "";
	
	PerformanceScenario$2(PerformanceScenario scenario) {
		super();
		outer = scenario;
	}
	
	protected Object construct() {
		return outer.performTask();
	}
	
	@Override
	protected void finished() {
		try {
			outer.onTaskFinished();
			get();
		} catch (Exception e1) {
			outer.logger.error(ERROR_MESSAGE);
			outer.listener.setStatus( 5);
		}
		outer.setRunning(false);
	}
}

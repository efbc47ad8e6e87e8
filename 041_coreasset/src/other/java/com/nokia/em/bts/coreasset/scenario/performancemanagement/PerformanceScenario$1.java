/*
 * Background task that builds a PerformanceSnapshot from the scenario's report source, period and
 * technology and hands the result to the scenario listener. A PerformanceWriter gets the
 * snapshot's collection; any other listener gets a DataSource array. A missing input file or an
 * empty result sets listener status 1.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import java.io.File;
import java.util.Collection;

class PerformanceScenario$1 extends AsyncTask {
	final PerformanceScenario outer;
	private static final String DATA_FILE_NAME = "";
	
	PerformanceScenario$1(PerformanceScenario scenario) {
		super();
		outer = scenario;
	}
	
	protected Object construct() {
		
		// The file check runs first, so no snapshot is built when the file is missing, and the
		// task then returns false.
		if (!new File(BtsCoreFacade .getUrl().getFile()  + BtsCoreFacade.defaultKey + DATA_FILE_NAME + BtsCoreFacade.defaultKey).exists()) {
			outer.listener.setStatus(1);
			return Boolean.valueOf(false);
		}		
		outer.snapshot = new PerformanceSnapshot(outer.reportSource, null, outer.periodStart, outer.periodEnd, outer.technology, outer.listener, "");
		if (outer.listener instanceof PerformanceWriter) {
			Collection collection = outer.snapshot.getTaskView();
			if (collection.size() > 0) {
				((PerformanceWriter) outer.listener).write(collection);
			} else {
				outer.listener.setStatus(1);
			}
		} else {
			DataSource dataSources[] = outer.snapshot.getTaskArray();
			if (dataSources.length > 0) {				
				outer.listener.setDataSources(dataSources);
			} else {
				outer.listener.setStatus(1);
			}
		}
		return Boolean.valueOf(true);
	}
	
	/**
	 * The scenario is told the task finished only after the base class's own completion handling.
	 */
	@Override
	protected void finished() {
		super.finished();
		outer.onTaskFinished();
	}
}

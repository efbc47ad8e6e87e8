/*
 * Runs the given manager's awaitCompletion on a background AsyncTask and returns its result.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResultCheckTask extends AsyncTask {
	final ScenarioSoftwareManager manager;

	ResultCheckTask(ScenarioSoftwareManager value) {
		manager = value;
	}

	protected Object runTask() {
		return manager.awaitCompletion();
	}
}

/*
 * Runs the manager's verifyRemote version check on a background AsyncTask and returns its result.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class VersionCheckTask extends AsyncTask {
	final ScenarioSoftwareManager manager;

	VersionCheckTask(ScenarioSoftwareManager value) {
		manager = value;
	}

	protected Object runTask() {
		return manager.verifyRemote();
	}
}

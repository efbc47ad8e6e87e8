/*
 * Runs the manager's transferFile on a background AsyncTask; finish is overridden with an empty
 * body, so no completion handling follows.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class TransferTask extends AsyncTask {
	final ScenarioSoftwareManager manager;

	TransferTask(ScenarioSoftwareManager value) {
		manager = value;
	}

	protected Object runTask() {
		return manager.transferFile();
	}

	// No completion handling for the transfer task
	@Override
	protected void finish() {
	}
}

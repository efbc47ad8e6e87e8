/*
 * Wraps a SnapshotLogTask as a TechLogFileTask, used as the gatherer for simple-mode and test-mode
 * collections.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTask;

class ScenarioLogTaskAdapter extends TechLogFileTask {

	final SnapshotLogTask outer;
	
	ScenarioLogTaskAdapter(final SnapshotLogTask mainTask) {
		this.outer = mainTask;
	}
}

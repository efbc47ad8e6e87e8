/*
 * Background task started by initialize() that loads the default scenario only when MasterPaths
 * reports configuration enabled. It returns true in both cases, so the result does not show
 * whether anything was loaded.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.rp.master.MasterPaths;
import com.nokia.em.bts.rp.master.tool.AbstractTask;

class LoadDefaultConfigTask extends AbstractTask {
	final AutoConnectController controller;
	LoadDefaultConfigTask(AutoConnectController control) {
		controller = control;
	}
	@Override
	protected Object perform() {
		if (MasterPaths.isConfigEnabled()) {
            controller.loadDefaultConfig();
        }
        return true;
	}
}

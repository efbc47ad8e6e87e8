/*
 * Applies a hardware scenario on the Swing event thread, in a fixed order. It registers the
 * controller as a snapshot saver, announces the scenario to the model's listener and makes it
 * current. It then sets the controller's ready flag to the opposite of the view's busy state.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;

class ApplyParamsRunnable implements Runnable {
	final HardwareScenario params;
	final AutoConnectController controller;
	ApplyParamsRunnable(AutoConnectController control, HardwareScenario param) {
		controller = control;
		params = param;
	}
	@Override
	public void run() {
		CoreContext.getSnapshotService().addSnapshotSaver(controller);
		controller.model.getListener().scenarioAdded(params);
		controller.model.setCurrentConfig(params);
		controller.ready = !controller.view.isBusy();
	}
}

/*
 * Runnable that the controller posts with invokeLater, so the power failure dialog for one module,
 * interface and failure reason is shown on the Swing event thread.
 */
package com.nokia.em.bts.common.powercontrol;

class FailureReportTask implements Runnable {

	final PowerModule module;
	final String interfaceName;
	final int failedReason;

	final PowerControlController controller;

	FailureReportTask(PowerControlController controller, PowerModule module, String interfaceName, int failedReason) {
		super();
		this.controller = controller;
		this.module = module;
		this.interfaceName = interfaceName;
		this.failedReason = failedReason;
	}

	@Override
	public void run() {
		controller.dialogHandler.showPowerFailure(module, interfaceName, failedReason);

	}
}

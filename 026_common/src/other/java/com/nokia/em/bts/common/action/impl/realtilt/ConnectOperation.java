/*
 * Runs the connect step of the real tilt remote controller by fetching the antenna connect
 * controller service and requesting operation code 1700; RealTiltConnectAction creates it as its
 * model.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * BTS Real Tilt remote controller Connect operation
 */
class ConnectOperation implements ActionTask {
	final RealTiltConnectAction action;

	ConnectOperation(RealTiltConnectAction action) {
		this.action = action;
	}

	@Override
	public void execute() {
		// The service lookup happens on each execution instead of at construction, so the task
		// never holds a controller reference between runs.
		AntennaConnectController controller = (AntennaConnectController) PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		controller.doAntennaOperation(1700);
	}
}

/*
 * Runs the reset step of the real tilt remote controller by fetching the antenna connect
 * controller service and requesting operation code 1708; RealTiltResetAction creates it as its
 * model.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * BTS Real Tilt remote controller Reset operation
 */
class ResetOperation implements ActionTask {

	final RealTiltResetAction action;

	ResetOperation(RealTiltResetAction action) {
		this.action = action;
	}

	@Override
	public void execute() {
		// The lookup is repeated on each execution, so the task never keeps a controller between
		// runs.
		AntennaConnectController controller = (AntennaConnectController) PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		controller.doAntennaOperation(1708);
	}
}

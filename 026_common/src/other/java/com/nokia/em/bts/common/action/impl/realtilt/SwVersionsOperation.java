/*
 * Runs the software versions step of the real tilt remote controller by requesting operation code
 * 1704 from the antenna connect controller service; RealTiltSwVersionsAction supplies it as its
 * model.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * BTS Real Tilt remote controller Software versions operation
 */
class SwVersionsOperation implements ActionTask {

	final RealTiltSwVersionsAction action;

	SwVersionsOperation(RealTiltSwVersionsAction action) {
		this.action = action;
	}

	@Override
	public void execute() {
		// The controller is obtained from the runtime on each call to execute, not cached in a
		// field.
		AntennaConnectController controller = (AntennaConnectController) PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		controller.doAntennaOperation(1704);
	}
}

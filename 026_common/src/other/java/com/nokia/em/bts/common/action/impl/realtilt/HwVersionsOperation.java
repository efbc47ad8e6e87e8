/*
 * Runs the hardware versions step of the real tilt remote controller. It fetches the antenna
 * connect controller service and requests operation code 1706; RealTiltHwVersionsAction supplies
 * it as its model.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * BTS Real Tilt remote controller Hardware versions operation
 */
class HwVersionsOperation implements ActionTask {

	final RealTiltHwVersionsAction action;

	HwVersionsOperation(RealTiltHwVersionsAction action) {
		this.action = action;
	}

	@Override
	public void execute() {
		// The controller is fetched anew on every execution, so no service reference outlives a
		// single run of the task.
		AntennaConnectController controller = (AntennaConnectController) PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		controller.doAntennaOperation(1706);
	}
}

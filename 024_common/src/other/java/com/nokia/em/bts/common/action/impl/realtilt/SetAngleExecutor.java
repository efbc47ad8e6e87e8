/*
 * Task built by RealTiltSetAngleAction; each run looks up the AntennaConnectController service
 * from the runtime and asks it to perform antenna operation 1702.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

class SetAngleExecutor implements ActionTask {

	final RealTiltSetAngleAction action;

	SetAngleExecutor(RealTiltSetAngleAction realTiltSetAngleAction) {
		this.action = realTiltSetAngleAction;
	}

	@Override
	public void execute() {
		// The service is fetched on every execution and is not kept in a field.
		AntennaConnectController service = PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		service.doAntennaOperation(1702);
	}

}

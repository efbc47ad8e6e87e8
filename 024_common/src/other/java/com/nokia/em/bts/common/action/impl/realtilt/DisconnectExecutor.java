/*
 * Task built by RealTiltDisconnectAction; each run looks up the AntennaConnectController service
 * from the runtime and asks it to perform antenna operation 1701.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

class DisconnectExecutor implements ActionTask {

	final RealTiltDisconnectAction action;

	DisconnectExecutor(RealTiltDisconnectAction realTiltDisconnectAction) {
		this.action = realTiltDisconnectAction;
	}

	@Override
	public void execute() {
		// The service is fetched on every execution and is not kept in a field.
		AntennaConnectController service = PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		service.doAntennaOperation(1701);
	}

}

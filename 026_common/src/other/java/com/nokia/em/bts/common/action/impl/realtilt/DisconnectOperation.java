/*
 * Runs the disconnect step of the real tilt remote controller by asking the antenna connect
 * controller service for operation code 1701. It also touches state shared with other classes: it
 * captures the static wizard flag of RealTiltWizardAction before the call.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * BTS Real Tilt remote controller Disconnect operation
 */
class DisconnectOperation implements ActionTask {

	final RealTiltDisconnectAction action;

	DisconnectOperation(RealTiltDisconnectAction action) {
		this.action = action;
	}

	@Override
	public void execute() {
		boolean f=RealTiltWizardAction.wizardFlag;
		AntennaConnectController controller = (AntennaConnectController) PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		controller.doAntennaOperation(1701);
		// When the shared dialog counter is nonzero, the wizard flag is set to the inverse of the
		// value captured before the operation, not of its current value.
		if(DialogView.flag!=0){
			RealTiltWizardAction.wizardFlag=!f;
		}
	}
}

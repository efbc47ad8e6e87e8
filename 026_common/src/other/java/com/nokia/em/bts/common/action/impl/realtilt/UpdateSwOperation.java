/*
 * Runs the update software step of the real tilt remote controller by requesting operation code
 * 1705 from the antenna connect controller service. It reads the shared static wizard flag before
 * the call and uses it to adjust the shared dialog counter afterwards.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * BTS Real Tilt remote controller Update software operation
 */
class UpdateSwOperation implements ActionTask {

	final RealTiltUpdateSwAction action;

	UpdateSwOperation(RealTiltUpdateSwAction action) {
		this.action = action;
	}

	@Override
	public void execute() {
		boolean f=RealTiltWizardAction.wizardFlag;
		AntennaConnectController controller = (AntennaConnectController) PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		controller.doAntennaOperation(1705);
		// The decision uses the flag value captured before the operation, so a change to the flag
		// during the call does not affect it; when that value was true, the shared DialogView
		// counter goes up by one.
		if(f)
		{
			DialogView.flag++;
		}
	}
}

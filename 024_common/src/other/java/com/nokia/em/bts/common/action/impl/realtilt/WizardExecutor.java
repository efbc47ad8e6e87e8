/*
 * Task built by RealTiltWizardAction; each run looks up the AntennaConnectController service from
 * the runtime and asks it to perform antenna operation 1707.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

class WizardExecutor implements ActionTask {

	final RealTiltWizardAction action;

	WizardExecutor(RealTiltWizardAction realTiltWizardAction) {
		this.action = realTiltWizardAction;
	}

	@Override
	public void execute() {
		// The service is fetched on every execution and is not kept in a field.
		AntennaConnectController service = PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		service.doAntennaOperation(1707);
	}

}

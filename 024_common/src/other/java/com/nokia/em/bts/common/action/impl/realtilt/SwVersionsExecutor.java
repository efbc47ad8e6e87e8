/*
 * Task built by RealTiltSwVersionsAction that requests antenna operation 1704 and then, while
 * ScfUpdateFlags.updating is set, inverts the shared RealTiltWizardAction.wizardToggle.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

class SwVersionsExecutor implements ActionTask {

	final RealTiltSwVersionsAction action;

	SwVersionsExecutor(RealTiltSwVersionsAction realTiltSwVersionsAction) {
		this.action = realTiltSwVersionsAction;
	}

	@Override
	public void execute() {
		// The flag is read before the operation runs, so the value written below is the inverse of
		// the value seen on entry.
		boolean toggle = RealTiltWizardAction.wizardToggle;
		AntennaConnectController service = PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		service.doAntennaOperation(1704);
		// When updating is false, wizardToggle is left unchanged.
		if (ScfUpdateFlags.updating) {
			RealTiltWizardAction.wizardToggle = !toggle;
		}
	}

}

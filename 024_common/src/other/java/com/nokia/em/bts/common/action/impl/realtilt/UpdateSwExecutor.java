/*
 * Task built by RealTiltUpdateSwAction that requests antenna operation 1705 and then, if
 * wizardToggle was set on entry, inverts ScfUpdateFlags.updating.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

class UpdateSwExecutor implements ActionTask {

	final RealTiltUpdateSwAction action;

	UpdateSwExecutor(RealTiltUpdateSwAction realTiltUpdateSwAction) {
		this.action = realTiltUpdateSwAction;
	}

	@Override
	public void execute() {
		// Read before the operation runs, so the check below uses the value seen on entry.
		boolean toggle = RealTiltWizardAction.wizardToggle;
		AntennaConnectController service = PoseidonRuntime.getInstance().getService(AntennaConnectController.class);
		service.doAntennaOperation(1705);
		// With the toggle false, the updating flag is left unchanged.
		if (toggle) {
			ScfUpdateFlags.updating = !ScfUpdateFlags.updating;
		}
	}

}

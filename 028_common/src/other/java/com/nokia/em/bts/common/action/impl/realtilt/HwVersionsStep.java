/*
 * Runs antenna operation 1706 through the AntennaConnectController taken from the runtime's
 * service registry, for the RealTiltHwVersionsAction that owns it. Afterwards it may invert the
 * wizard's shared static toggleState, depending on the shared ScfUpdateFlags.pending flag.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

class HwVersionsStep implements Action2 {
    final RealTiltHwVersionsAction owner;

    HwVersionsStep(RealTiltHwVersionsAction realtilthwversionsaction) {
        owner = realtilthwversionsaction;
    }

    @Override
    public void execute() {
        // The toggle is read before the operation runs, so the value written below is the inverse
        // of the state at entry even if the operation changes it.
        boolean flag = RealTiltWizardAction.toggleState;
        ((AntennaConnectController)PoseidonRuntime.getRuntime().getService(AntennaConnectController.class)).doAntennaOperation(1706);
        // The flag is checked only after the operation returns; when it is false, toggleState is
        // left as it is.
        if(ScfUpdateFlags.pending)
            RealTiltWizardAction.toggleState = !flag;
    }
}

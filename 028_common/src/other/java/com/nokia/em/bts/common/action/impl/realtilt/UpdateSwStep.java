/*
 * Runs antenna operation 1705 through the AntennaConnectController from the runtime's service
 * registry, for the RealTiltUpdateSwAction that owns it. After the operation it may flip
 * ScfUpdateFlags.pending, based on the wizard's shared toggleState.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;

class UpdateSwStep implements Action2 {
    final RealTiltUpdateSwAction owner;

    UpdateSwStep(RealTiltUpdateSwAction realtiltupdateswaction) {
        owner = realtiltupdateswaction;
    }

    @Override
    public void execute() {
        // Captured before the operation, so a change to toggleState made during the call does not
        // affect the check below.
        boolean flag = RealTiltWizardAction.toggleState;
        ((AntennaConnectController)PoseidonRuntime.getRuntime().getService(AntennaConnectController.class)).doAntennaOperation(1705);
        // When the captured toggle is true, pending is inverted, so two such runs leave it where
        // it started; when it is false, pending is not touched.
        if(flag)
            ScfUpdateFlags.pending = !ScfUpdateFlags.pending;
    }
}

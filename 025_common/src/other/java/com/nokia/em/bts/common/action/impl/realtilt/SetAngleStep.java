/*
 * Acts as the step of a RealTiltSetAngleAction, running antenna operation 1702 through the
 * runtime's AntennaConnectController service. Afterwards it increments the shared ScfUpdateState
 * counter when RealTiltWizardAction's counter was non-zero on entry.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionStep;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

class SetAngleStep
implements ActionStep
{
    final RealTiltSetAngleAction action;

    SetAngleStep(RealTiltSetAngleAction realTiltSetAngleAction)
    {
        action = realTiltSetAngleAction;
    }

    @Override
    public void execute()
    {
        // This is read before the antenna operation, so the check below uses the counter's value
        // from entry.
        int i = RealTiltWizardAction.actionCount;
        ((AntennaConnectController)PoseidonRuntime.getInstance().getService(AntennaConnectController.class)).doAntennaOperation(1702);
        if(i != 0)
            ScfUpdateState.updateCount++;
    }
}

/*
 * Acts as the step of a RealTiltSwVersionsAction, running antenna operation 1704 through the
 * runtime's AntennaConnectController service. If the shared ScfUpdateState counter is non-zero
 * afterwards, RealTiltWizardAction's counter is set to its entry value plus one.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionStep;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

class SwVersionsStep
implements ActionStep
{
    final RealTiltSwVersionsAction action;

    SwVersionsStep(RealTiltSwVersionsAction realTiltSwVersionsAction)
    {
        action = realTiltSwVersionsAction;
    }

    @Override
    public void execute()
    {
        // This is captured before the operation, so the new counter value is built from what was
        // read here, not from any later value.
        int i = RealTiltWizardAction.actionCount;
        ((AntennaConnectController)PoseidonRuntime.getInstance().getService(AntennaConnectController.class)).doAntennaOperation(1704);
        if(ScfUpdateState.updateCount != 0)
            RealTiltWizardAction.actionCount = i + 1;
    }
}

/*
 * Runs antenna operation 1708 through the AntennaConnectController service from PoseidonRuntime,
 * then bumps the shared ScfUpdateState.updateCounter if RealTiltWizardAction.wizardStep was
 * nonzero.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

class ResetCommand implements Action2
{
  final RealTiltResetAction action;

  ResetCommand(RealTiltResetAction paramRealTiltResetAction)
  {
    this.action = paramRealTiltResetAction;
  }

  @Override
  public void execute()
  {
    // The step is sampled before the operation runs, so a change to it during the call does not
    // affect whether the counter grows.
    int i = RealTiltWizardAction.wizardStep;
    ((AntennaConnectController)PoseidonRuntime.getInstance().getService(AntennaConnectController.class)).doAntennaOperation(1708);
    if (i != 0)
      ScfUpdateState.updateCounter += 1;
  }
}

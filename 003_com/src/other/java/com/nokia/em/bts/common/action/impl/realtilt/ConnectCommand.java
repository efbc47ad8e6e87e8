/*
 * Runs antenna operation 1700 through the AntennaConnectController service from PoseidonRuntime,
 * and advances the shared RealTiltWizardAction.wizardStep when ScfUpdateState.updateCounter is
 * nonzero.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

class ConnectCommand implements Action2
{
  final RealTiltConnectAction action;

  ConnectCommand(RealTiltConnectAction paramRealTiltConnectAction)
  {
    this.action = paramRealTiltConnectAction;
  }

  @Override
  public void execute()
  {
    // The step is read before the operation runs, so any advance starts from the value seen on
    // entry; for example, step 2 becomes 3.
    int i = RealTiltWizardAction.wizardStep;
    ((AntennaConnectController)PoseidonRuntime.getInstance().getService(AntennaConnectController.class)).doAntennaOperation(1700);
    if (ScfUpdateState.updateCounter != 0)
      RealTiltWizardAction.wizardStep = (i + 1);
  }
}

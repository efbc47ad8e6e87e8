package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

class SwVersionsTask implements ActionTask {

  final RealTiltSwVersionsAction action;

  SwVersionsTask(RealTiltSwVersionsAction action) {
    this.action = action;
  }

  @Override
  public void execute() {
    boolean calibrationRequested = RealTiltWizardAction.calibrationFlag;
    PoseidonRuntime.getInstance().getService(AntennaConnectController.class)
        .doAntennaOperation(1704);
    // toggles the flag value read before the operation once the counter is set
    if (ScfUpdateState.counter != 0) {
      RealTiltWizardAction.calibrationFlag = !calibrationRequested;
    }
  }
}

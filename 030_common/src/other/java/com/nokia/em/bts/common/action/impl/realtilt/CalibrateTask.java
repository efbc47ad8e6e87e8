package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

class CalibrateTask implements ActionTask {

  final RealTiltCalibrateAction action;

  CalibrateTask(RealTiltCalibrateAction action) {
    this.action = action;
  }

  @Override
  public void execute() {
    // the flag is read before the antenna operation runs
    boolean calibrationRequested = RealTiltWizardAction.calibrationFlag;
    PoseidonRuntime.getInstance()
        .getService(AntennaConnectController.class)
        .doAntennaOperation(1703);
    if (calibrationRequested) {
      ++ScfUpdateState.counter;
    }
  }

}

package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

class UpdateSwTask implements ActionTask {

  final RealTiltUpdateSwAction action;

  UpdateSwTask(RealTiltUpdateSwAction action) {
    this.action = action;
  }

  @Override
  public void execute() {
    PoseidonRuntime.getInstance().getService(AntennaConnectController.class)
        .doAntennaOperation(1705);
  }

}

package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to calibrate the antenna.
 */
public class RealTiltCalibrateAction extends BTSAction {

  public RealTiltCalibrateAction() {
    super(RealTiltCalibrateAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new CalibrateTask(this);
  }
}

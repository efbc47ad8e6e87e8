package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to reset the antenna.
 */
public class RealTiltResetAction extends BTSAction {

  public RealTiltResetAction() {
    super(RealTiltResetAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new ResetTask(this);
  }
}

package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to set the antenna angle.
 */
public class RealTiltSetAngleAction extends BTSAction {

  public RealTiltSetAngleAction() {
    super(RealTiltSetAngleAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new SetAngleTask(this);
  }
}

package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to update the antenna software.
 */
public class RealTiltUpdateSwAction extends BTSAction {

  public RealTiltUpdateSwAction() {
    super(RealTiltUpdateSwAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new UpdateSwTask(this);
  }
}

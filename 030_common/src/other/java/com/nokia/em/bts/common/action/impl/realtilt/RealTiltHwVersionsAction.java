package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to fetch the H/W versions.
 */
public class RealTiltHwVersionsAction extends BTSAction {

  public RealTiltHwVersionsAction() {
    super(RealTiltHwVersionsAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new HwVersionsTask(this);
  }
}

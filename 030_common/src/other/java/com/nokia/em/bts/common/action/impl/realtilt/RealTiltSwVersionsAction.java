package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to fetch the S/W versions.
 */
public class RealTiltSwVersionsAction extends BTSAction {

  public RealTiltSwVersionsAction() {
    super(RealTiltSwVersionsAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new SwVersionsTask(this);
  }
}

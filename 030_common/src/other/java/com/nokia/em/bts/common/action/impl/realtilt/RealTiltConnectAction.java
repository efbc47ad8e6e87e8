package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to establish a connection with the antenna.
 */
public class RealTiltConnectAction extends BTSAction {

  public RealTiltConnectAction() {
    super(RealTiltConnectAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new ConnectTask(this);
  }
}

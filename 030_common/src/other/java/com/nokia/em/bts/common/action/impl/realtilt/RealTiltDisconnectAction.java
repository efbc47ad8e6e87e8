package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to disconnect the connection with the antenna.
 */
public class RealTiltDisconnectAction extends BTSAction {

  public RealTiltDisconnectAction() {
    super(RealTiltDisconnectAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new DisconnectTask(this);
  }
}

package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;

/**
 * Action to run the antenna wizard.
 */
public class RealTiltWizardAction extends BTSAction {

  public static boolean calibrationFlag = false;

  public RealTiltWizardAction() {
    super(RealTiltWizardAction.class);
  }

  @Override
  protected ActionTask createExecutor() {
    return new WizardTask(this);
  }
}

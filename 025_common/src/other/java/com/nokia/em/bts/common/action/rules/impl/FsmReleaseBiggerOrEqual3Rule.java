package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

/**
 * Enables an action only when the site is not FSM release 3 or later. It reads this static check
 * at initialization and again on each validation change.
 */
public class FsmReleaseBiggerOrEqual3Rule extends AbstractHWModelRule<AbstractSiteModel> {

  @Override
  protected void initialize() {
    setEnabled(!AbstractSiteModel.isFsmRelease3OrLater());
  }

  @Override
  public void validationChanged(ValidationResult result) {
    setEnabled(!AbstractSiteModel.isFsmRelease3OrLater());
  }
}

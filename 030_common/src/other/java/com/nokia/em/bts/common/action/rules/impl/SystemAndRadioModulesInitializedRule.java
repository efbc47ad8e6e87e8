package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

/**
 * Enables the action only when both the system and the radio modules are valid.
 */
public class SystemAndRadioModulesInitializedRule extends AbstractHWModelRule<HwItem2>   {

  @Override
  public void onValidatorsChanged(ValidatorRegistry registry) {
    setEnabled(registry.isValid(HWValidator.Module.RADIO) && registry.isValid(HWValidator.Module.SYSTEM));
  }
}

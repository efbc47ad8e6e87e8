package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.util.validation.ValidationResult;

/**
 * Enable rule if there are no system module or radio modules that have initialisation
 * errors.
 */
public class SystemAndRadioModulesInitializedRule extends AbstractHWModelRule<Flags> {

    @Override
    public void hwStateChanged(ValidationResult status) {
        setSatisfied(status.isOk(HWValidator.ModuleType.RADIO) && status.isOk(HWValidator.ModuleType.SYSTEM));
    }
}

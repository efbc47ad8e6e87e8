/*
 * Enables an action on each hardware state change only when the validation results are OK for both
 * the radio key and the system key. Any other outcome disables it.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

public class SystemAndRadioModulesInitializedRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    public void hwStateChanged(ValidationResults result) {
        final boolean ok = result.hasResultOk(HWValidator.Keys.RADIO) && result.hasResultOk(HWValidator.Keys.SYSTEM);
        setEnabled(ok);
    }
}

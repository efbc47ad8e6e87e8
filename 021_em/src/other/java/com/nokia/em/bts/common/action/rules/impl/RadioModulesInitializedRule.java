package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

/**
 * Rule which checks if Radio modules are initialized.
 */
public class RadioModulesInitializedRule extends AbstractHWModelRule < ObjectModel > {

    /**
     * Constructor.
     */
    public RadioModulesInitializedRule() {
        super();
    }

    /**
     * Enables the rule when the radio modules are initialized.
     */
    @Override
    public void hwStateChanged( ValidationResults aResults ) {
        // Radio validation alone decides; other validation keys do not affect this rule.
        setEnabled( aResults.isResultOk( HWValidator.Keys.RADIO ) );
    }
}

package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

/**
 * Rule which checks if System and Radio modules are initialized.
 */
public class SystemAndRadioModulesInitializedRule
    extends AbstractHWModelRule< ObjectModel > {

    /**
     * Constructor.
     */
    public SystemAndRadioModulesInitializedRule() {
        super();
    }
    
    /**
     * Enables the rule when both the system and the radio modules are initialized.
     */
    @Override
    public void hwStateChanged( final ValidationResults aResults ) {
        // Both validations must pass; either failing disables the rule.
        setEnabled( aResults.isResultOk( HWValidator.Keys.RADIO ) && 
                aResults.isResultOk( HWValidator.Keys.SYSTEM ) );
    }
}

package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

/**
 * Implementation of a configuration item with string type value but without value checking.
 */
public class CfgUncheckedString extends CfgString {

    @Override
    public ValidationResult validate(Object value) {
        return ValidationResult.OK;
    }

}

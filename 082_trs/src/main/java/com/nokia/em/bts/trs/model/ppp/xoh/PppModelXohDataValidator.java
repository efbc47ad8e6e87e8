/*
 * Accepts any PPP model data as it is, because validate returns without checking anything.
 */
package com.nokia.em.bts.trs.model.ppp.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

public class PppModelXohDataValidator implements ModelDataValidator {
    @Override
    public void validate(Object modelData) {
        // Nothing to validate
    }
}

/*
 * Accepts every response, since validate performs no checks and never throws.
 */
package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

public class PmModelXohDataValidator implements ModelDataValidator
{
    public void validate(Object response) {
        // No local validation.
    }
}

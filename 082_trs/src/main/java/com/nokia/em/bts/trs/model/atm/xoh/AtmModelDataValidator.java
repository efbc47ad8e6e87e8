package com.nokia.em.bts.trs.model.atm.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * XOH Model specific dataValidator.
 */
public class AtmModelDataValidator implements ModelDataValidator {

    /**
     * Accepts any data, including null, without throwing.
     */
    @Override
    public void validate( final Object aData ) {
        // no validation is done for this model
    }
}

package com.nokia.em.bts.trs.model.ima.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * Accepts every model object without checks, so validation of IMA data never raises an error.
 */
public class ImaModelDataValidator implements ModelDataValidator {

    /**
     * Constructor
     */
    public ImaModelDataValidator() {
    }

    /**
     * Validate Ima model object data. Ima model data needs no checks.
     * 
     * @param modelObject Object
     */
    @Override
    public void validate(Object modelObject) {
    }

}

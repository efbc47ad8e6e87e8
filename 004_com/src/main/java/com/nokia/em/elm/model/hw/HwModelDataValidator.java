package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;

/** Validates the HW model data; accepts all data. */
public class HwModelDataValidator implements ModelDataValidator {

    /**
     * @see com.nokia.em.poseidon.trs.model.ModelDataValidator#validate(Object)
     */
    @Override
    public void validate(Object root) throws PException {
    }
    
}

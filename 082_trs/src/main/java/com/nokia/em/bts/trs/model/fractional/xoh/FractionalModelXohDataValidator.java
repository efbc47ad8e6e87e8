package com.nokia.em.bts.trs.model.fractional.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * Validates data of the fractional model group.
 */
public class FractionalModelXohDataValidator implements ModelDataValidator
{
    /**
     * Accepts every response; processRamlOperation still calls this before applying any change.
     */
    public void validate(Object response) throws PException
    {
        // nothing to validate at the moment
    }
}

package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * Validates data of the security model group.
 */
public class SecurityModelXohDataValidator implements ModelDataValidator
{
    /**
     * Accepts every response; processRamlOperation still calls this before applying any change.
     */
    public void validate(Object response) throws PException
    {
        // security responses are not validated
    }
}

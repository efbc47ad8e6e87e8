/*
 * Accepts every response without checks, so the DHCP mapper never rejects a RAML result here.
 */
package com.nokia.em.bts.trs.model.dhcp.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataValidator;

public class DhcpModelXohDataValidator implements ModelDataValidator {

    @Override
    public void validate(Object response) throws PException {
        // DHCP responses are not validated
    }
}

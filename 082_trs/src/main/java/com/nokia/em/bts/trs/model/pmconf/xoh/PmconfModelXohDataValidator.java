/*
 * Accepts any data: validate has an empty body and never throws.
 */
package com.nokia.em.bts.trs.model.pmconf.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

public class PmconfModelXohDataValidator implements ModelDataValidator
{
    @Override
    public void validate( Object data )
    {
    }
}

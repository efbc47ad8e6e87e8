package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * Class to validate the DCN Model.
 *
 */
public class DcnModelXohDataValidator implements ModelDataValidator
{
    /**
     * Accepts every plan. No PException is ever thrown, so a DCN plan is never rejected at this
     * step.
     */
    @Override
    public void validate( final Object plan )
        throws PException
    {
        // Nothing is done for the moment.
    }
}

package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

/**
 * Rule to disable actions that require FSM REL3 if FSM REL3 is not detected in the hardware model.
 */
public class FsmReleaseBiggerOrEqual3Rule extends AbstractHWModelRule<AbstractSiteModel>
{

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
     */
    @Override
    protected void doHwModelCreated()
    {
        // Re-evaluated on every HW state change so that the release check follows the detected
        // hardware.
        setEnabled(!AbstractSiteModel.isFsmReleaseSmallerThanRel3());
    }
   
    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#hwStateChanged(com.nokia.em.bts.common.util.validation.ValidationResults)
     */
    @Override
    public void hwStateChanged(ValidationResults newState)
    {
        setEnabled(!AbstractSiteModel.isFsmReleaseSmallerThanRel3());
    }
}

/*
 * Defines the real-tilt wizard action. Its base class is keyed by this class, and its single step
 * is a WizardStep that is handed this action.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.ActionStep;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltWizardAction extends BTSAction
{

    public RealTiltWizardAction()
    {
        super(RealTiltWizardAction.class);
    }

    @Override
    protected ActionStep createStep()
    {
        return new WizardStep(this);
    }

    public static int actionCount = 0;

}

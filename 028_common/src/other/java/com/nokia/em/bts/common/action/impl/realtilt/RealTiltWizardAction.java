/*
 * Wizard action whose createAction supplies a WizardTask bound to this instance, and which holds
 * the static toggleState flag read and written by the real-tilt steps.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.action.BTSAction;

public class RealTiltWizardAction extends BTSAction {

    public RealTiltWizardAction() {
        super(RealTiltWizardAction.class);
    }

    @Override
    protected Action2 createAction() {
        // A new WizardTask is built on each call and is given this action as its owner.
        return new WizardTask(this);
    }

    /**
     * Static, so every step class in the package shares one value; it starts false.
     */
    public static boolean toggleState;
}

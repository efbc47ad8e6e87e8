package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManagementController;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * This class is the implementation of BTSAction which controls the execution of Antenna Line
 * Management UI.
 *
 *
 */
public class AntennaLineManagementAction extends BTSAction<AntennaLineManagementController>
{
    /**
     * Registers this class with the base action; the created controller is rebuilt on every
     * createExecutable call.
     */
    public AntennaLineManagementAction()
    {
        super(AntennaLineManagementAction.class);
    }

    @Override
    protected AntennaLineManagementController createExecutable()
    {
        return new AntennaLineManagementController();
    }

    /**
     * Ignores the rule that changed and always reports the first disabling rule, so any active
     * disabling rule keeps the action disabled.
     */
    protected ActionRule getDisableRule(ActionRule changedRule)
    {
        return getFirstDisablingRule();
    }

}

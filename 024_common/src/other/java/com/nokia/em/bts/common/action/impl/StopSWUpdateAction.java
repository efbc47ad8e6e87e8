package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SWUpdateManager;

/**
 * StopSWUpdateAction is an action to cancel on-going sw update operation.
 */
public class StopSWUpdateAction extends
        BTSAction<StopSWUpdateAction.StopSWUpdateCommand> {

    /**
     * Default constructor
     */
    public StopSWUpdateAction() {
        super(StopSWUpdateAction.class);
    }

    @Override
    protected StopSWUpdateAction.StopSWUpdateCommand createTask() {
        return new StopSWUpdateCommand();
    }

    /**
     * StopSWUpdateCommand is class to cancel on-going sw update operation.
     *
     */
    protected static class StopSWUpdateCommand implements ActionTask {

        @Override
        public void execute() {
            SWUpdateManager.getInstance().cancel(true);
        }
    }
}

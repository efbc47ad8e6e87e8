/*
 * Stops a running software update. Each task run fetches the SoftwareManager singleton and calls
 * stop(true). The task holds no state, so a new instance from createTask behaves the same as a
 * reused one.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareManager;

public class StopSWUpdateAction extends BTSAction<StopSWUpdateAction.StopSWUpdateTask>
{

    public StopSWUpdateAction()
    {
        super(StopSWUpdateAction.class);
    }

    @Override
    protected StopSWUpdateTask createTask()
    {
        return new StopSWUpdateTask();
    }

    /**
     * Task for Stopping software update
     */
    protected static class StopSWUpdateTask implements ActionTask
    {

        public void execute()
        {
            SoftwareManager softwareManager = SoftwareManager.getInstance();
            softwareManager.stop(true);
        }

    }
}

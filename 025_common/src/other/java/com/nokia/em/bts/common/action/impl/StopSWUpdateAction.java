/*
 * Asks the updater from SoftwareUpdater.getInstance to stop, passing true, on every execution. It
 * does not first check whether the updater is running, and it pairs with SWUpdateAction, which
 * starts that updater.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.software.SoftwareUpdater;

public class StopSWUpdateAction extends BTSAction<StopSWUpdateAction.StopSWUpdateTask>
{
    public StopSWUpdateAction()
    {
        super(StopSWUpdateAction.class);
    }

    @Override
    protected StopSWUpdateTask createHandler()
    {
        return new StopSWUpdateTask();
    }
    
    protected static class StopSWUpdateTask implements ActionHandler
    {
        public void execute()
        {
            SoftwareUpdater.getInstance().stop(true);
        }
    }
}

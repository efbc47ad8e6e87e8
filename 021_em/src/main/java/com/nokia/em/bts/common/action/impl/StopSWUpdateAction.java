/*
 * Action that stops a running software update. Each createExecutable call returns a fresh
 * SWUpdateStopper, whose execute calls stopUpdate(true) on the shared singleton update controller
 * and keeps no state of its own.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.software.SWUpdateController;

public class StopSWUpdateAction extends BTSAction<StopSWUpdateAction.SWUpdateStopper> {

    public StopSWUpdateAction() {
        super(StopSWUpdateAction.class);
    }

    protected class SWUpdateStopper implements BTSExecutable {

        public void execute() {
            SWUpdateController.getInstance().stopUpdate(true);
        }

    }

    @Override
    protected SWUpdateStopper createExecutable() {
        return new SWUpdateStopper();
    }
    
    
}

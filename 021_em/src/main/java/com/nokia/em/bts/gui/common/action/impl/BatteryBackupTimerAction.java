/*
 * Action that creates a BatteryTimeController on its first run and calls initialize on it each
 * time the action is performed.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.nora.supervision.BatteryTimeController;

/**
 * Action for battery backup timer.
 * 
 */
public class BatteryBackupTimerAction extends BTSAction
{

    public BatteryBackupTimerAction()
    {
        super(BatteryBackupTimerAction.class.getSimpleName());
    }

    @Override
    protected BTSExecutable createExecutable()
    {
        return new BTSExecutable()
        {

            // Held by the anonymous executable, which the action keeps for its lifetime, so the
            // same controller is reused and initialize runs again on every later execute.
            BatteryTimeController batteryTimeController = null;

            @Override
            public void execute()
            {
                if (batteryTimeController == null)
                {
                    batteryTimeController = new BatteryTimeController();
                }
                batteryTimeController.initialize();
            }
        };

    }

}

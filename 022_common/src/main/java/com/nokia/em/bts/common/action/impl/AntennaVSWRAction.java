/*
 * Exposes the antenna VSWR tool as an action. Each request yields a small starter, and all
 * starters share one controller held by the action. That controller is created on the first
 * execute and destroyed with the action. The VSWR file manager is initialized when the action is
 * constructed.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.vswr.AntennaVSWRController;
import com.nokia.em.bts.common.antenna.vswr.AntennaVSWRFileManager;

public class AntennaVSWRAction extends BTSAction
{
    /**
     * Null until the first execute; shared by every starter instance.
     */
    protected AntennaVSWRController myCtrl;

    public AntennaVSWRAction()
    {
        super(AntennaVSWRAction.class, true);
        AntennaVSWRFileManager.getInstance().initialize();
    }

    @Override
    protected VSWRTuningMonitorStarter createExecutable()
    {
        return new VSWRTuningMonitorStarter();
    }

    @Override
    protected void destroyAction()
    {
        if (AntennaVSWRAction.this.myCtrl != null)
        {
            this.myCtrl.destroy();
        }
    }

    protected class VSWRTuningMonitorStarter implements BTSExecutable
    {
        @Override
        public void execute()
        {
            if (AntennaVSWRAction.this.myCtrl == null)
            {
                AntennaVSWRAction.this.myCtrl = new AntennaVSWRController();
            }

            AntennaVSWRAction.this.myCtrl.execute();
        }
    }
}

/*
 * Action that runs a GPSMaintenanceAccessController. It creates the controller on first use and
 * keeps the same instance, since no reconstruction is requested on interruption.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.gps.controller.GPSMaintenanceAccessController;

public class GPSMaintenanceAccessAction extends BTSAction<GPSMaintenanceAccessController>
{
    public GPSMaintenanceAccessAction()
    {
        super(GPSMaintenanceAccessAction.class);
    }
    
    @Override
    protected GPSMaintenanceAccessController createExecutable()
    {
        return new GPSMaintenanceAccessController();
    }
}

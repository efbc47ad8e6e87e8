/*
 * Action whose executable is an AntennaLineManagementController, created on first use and reused
 * afterwards because no reconstruction on interruption is requested.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManagementController;

public class AntennaLineManagementAction extends BTSAction<AntennaLineManagementController>
{
    public AntennaLineManagementAction()
    {
        super(AntennaLineManagementAction.class);
    }
    
    @Override
    protected AntennaLineManagementController createExecutable()
    {
        return new AntennaLineManagementController();
    }
}

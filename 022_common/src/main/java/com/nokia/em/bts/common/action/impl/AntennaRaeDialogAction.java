/*
 * Supplies the antenna RAE dialog action, which creates a fresh RaeControllerImpl, typed as the
 * RaeController interface, each time an executable is requested.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.rae.RaeController;
import com.nokia.em.bts.common.antenna.rae.RaeControllerImpl;

public class AntennaRaeDialogAction extends BTSAction<RaeController>
{
    public AntennaRaeDialogAction()
    {
        super(AntennaRaeDialogAction.class);
    }

    @Override
    protected RaeController createExecutable()
    {
        return new RaeControllerImpl();
    }
}

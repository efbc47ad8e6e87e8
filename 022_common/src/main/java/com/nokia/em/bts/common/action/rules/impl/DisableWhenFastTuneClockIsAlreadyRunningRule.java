package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.FastTuneAction;
import com.nokia.em.bts.common.object.FastTuneController;
import com.nokia.em.bts.common.util.FastTuneBTSClockOperationListener;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * This rule listens to fastTune clock operation updates and
 * takes a decision to either enable or disable fastTune clock action.
 */
public class DisableWhenFastTuneClockIsAlreadyRunningRule extends ActionRule implements FastTuneBTSClockOperationListener
{
    public DisableWhenFastTuneClockIsAlreadyRunningRule()
    {
        // Registers with the fast-tune controller; enablement follows the ongoing status it
        // reports.
        final FastTuneController fastTuneController = ActionRegistryAccess.getBTSExecutable(FastTuneAction.class);
        fastTuneController.addOperationListener(this);
    }
    
	/**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.bts.common.util.FastTuneBTSClockOperationListener#setFastTuneBTClockSOngoingStatus(boolean)
     */
    @Override
    public void setFastTuneBTClockSOngoingStatus(boolean isOngoing)
    {
        // The action is disabled while fast tuning is ongoing and enabled once it stops.
        super.setEnabled(!isOngoing);
    }
}

package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.synchronisation.SynchronisationHandler;

/**
 * Disables the action when the dual mode sync status is true.
 */
public class ExtDualModeSyncSlaveRule extends AbstractBTSOperationalStateRule
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyValue(final int newValue)
    {
        if (FactoryMode.isActive())
        {
            //To disable menu item if value is "true"
            setEnabled(!getDualModeSyncStatus().booleanValue());
        }
    }

    /**
     * Returns the current dual mode sync status.
     *
     * @return the current dual mode sync status.
     */
    public Boolean getDualModeSyncStatus()
    {
        SynchronisationHandler handler = new SynchronisationHandler();
        return handler.getDualModeSyncStatus();
    }
}

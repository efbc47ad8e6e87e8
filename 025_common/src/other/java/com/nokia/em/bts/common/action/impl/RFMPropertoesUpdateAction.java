/*
 * Opens the RFM properties updater, the instance returned by
 * RfmPropertiesUpdater.getInstance(false). Outside offline mode, the constructor registers a
 * snapshot listener on it when the action is built. Executing initializes and opens the updater
 * only when it is not already open, so repeated executions leave an open updater untouched.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesUpdater;
import com.nokia.em.poseidon.util.PoseidonUtils;

public class RFMPropertoesUpdateAction extends BTSAction<RFMPropertoesUpdateAction.RFMPropertiesUpdateTask>
{
    public RFMPropertoesUpdateAction()
    {
        super(RFMPropertoesUpdateAction.class);
        // In offline mode no snapshot listener is registered.
        if (PoseidonUtils.isOfflineMode() == false) {
            RfmPropertiesUpdater.getInstance(false).registerSnapshotListener();
        }

    }

    @Override
    protected RFMPropertiesUpdateTask createHandler()
    {
        return new RFMPropertiesUpdateTask();
    }

    protected static class RFMPropertiesUpdateTask implements ActionHandler
    {
        @Override
        public void execute()
        {
            RfmPropertiesUpdater rfmPropUpdater = RfmPropertiesUpdater.getInstance(false);
            if (!(rfmPropUpdater.isOpen())) {
                // initialize runs before open every time the updater is reopened.
                RfmPropertiesUpdater.getInstance(false).initialize();
                rfmPropUpdater.open();
            }
        }
    }
}

/*
 * Opens the RFM properties updater. The task fetches the shared instance with getInstance(false)
 * and initializes and opens it only when isOpen is false. A run while the updater is already open
 * leaves it untouched.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesUpdater;

public class RFMPropertoesUpdateAction extends BTSAction<RFMPropertoesUpdateAction.RFMPropertoesUpdateTask>
{

    public RFMPropertoesUpdateAction()
    {
        super(RFMPropertoesUpdateAction.class);
    }

    @Override
    protected RFMPropertoesUpdateTask createTask()
    {
        return new RFMPropertoesUpdateTask();
    }

    protected static class RFMPropertoesUpdateTask implements ActionTask
    {

        public void execute()
        {
            RfmPropertiesUpdater rfmPropertiesUpdater = RfmPropertiesUpdater.getInstance(false);
            if (!rfmPropertiesUpdater.isOpen())
            {
                // initialize runs before open whenever the updater is opened here.
                RfmPropertiesUpdater.getInstance(false).initialize();
                rfmPropertiesUpdater.open();
            }
        }
    }

}

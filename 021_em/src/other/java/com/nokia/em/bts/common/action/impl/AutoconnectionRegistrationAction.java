/*
 * Action that opens the autoconnection registration dialog when the site's autoconnection state
 * becomes Registered-NOK, and hides it once the state is Completed. It caches one
 * AutoconnectionRegistrationController, which AutoconAction runs on the Swing thread whenever
 * isExecuteNeeded returns true.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoconfigurationController;
import com.nokia.em.bts.common.autoconnect.AutoconnectionRegistrationController;

/**
 * Autoconnection registration. As name implies is has to start autoconnection
 * dialog.
 * 
 */
public class AutoconnectionRegistrationAction extends
        AutoconAction<AutoconfigurationController>
{
    private AutoconnectionRegistrationController myController;

    public AutoconnectionRegistrationAction()
    {
        super(AutoconnectionRegistrationAction.class);
    }

    @Override
    protected AutoconnectionRegistrationController createExecutable()
    {
        if (myController == null)
        {
            myController = new AutoconnectionRegistrationController();
        }
        return myController;
    }

    @Override
    protected boolean isExecuteNeeded()
    {
        if (getSiteModel() != null)
        {
            if (isStateRegisteredNok())
            {
                // The dialog reopens on each Registered-NOK check until the user has closed the
                // view once. A missing controller means the dialog has never been shown, so it
                // opens.
                if (myController == null || !myController.isViewHasEverBeenClosedByUser())
                {
                    return true;
                }
            }
            else if (isStateCompleted() && myController != null)
            {
                // Close the registration dialog once autoconnection has completed
                myController.setVisible(false);
            }
        }
        return false;
    }

}

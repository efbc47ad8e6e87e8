package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoconfigurationController;

import java.beans.PropertyChangeEvent;

/**
 * Manual autoconfiguration
 * 
 */
public class AutoconfigurationAction extends
        AutoconAction<AutoconfigurationController>
{
    /**
     * Cached controller so repeated createExecutable calls, including those from isExecuteNeeded,
     * return the same dialog.
     */
    AutoconfigurationController myController;
    /* Initial state has to be true after start up */
    private boolean isInitialStatus = true;

    public AutoconfigurationAction()
    {
        super(AutoconfigurationAction.class);
    }

    public boolean isInitialStatus()
    {
        return isInitialStatus;
    }

    public void setInitialStatus(boolean isInitialStatus)
    {
        this.isInitialStatus = isInitialStatus;
    }

    @Override
    protected AutoconfigurationController createExecutable()
    {
        if (myController == null)
        {
            myController = new AutoconfigurationController();
        }
        return myController;
    }

    /**
     * Closes the dialog on Registered-NOK, and returns true only the first time an uncommissioned
     * site is seen after start up. Completed state never opens the dialog.
     */
    @Override
    protected boolean isExecuteNeeded()
    {
        boolean isExecuteNeeded = false;
        if (getSiteModel() != null)
        {
            // Registered-NOK takes priority over the uncommissioned check.
            if (isStateRegisteredNok())
            {

                // Registration failed, so the autoconfiguration dialog is closed
                if (createExecutable().isVisible())
                {
                    // createExecutable here just returns the cached controller, creating it if
                    // needed.
                    createExecutable().setVisible(false);
                }
            }
            else if (isUnCommissioned())
            {

                /*
                 * UI is opened only when the site is unCommissioned and
                 * autoConnectionState is not Registered-NOK. RegisteredNok
                 * state is associated with AutoconRegistrationAction and
                 * should not affect autoconfiguration dialog opening and
                 * closing
                 */

                if (isInitialStatus())
                {
                    /*
                     * Autoconfiguration dialog must be opened only once using
                     * the executecall after start up and should not be opened
                     * again. To handle this initialStatus is used
                     */
                    setInitialStatus(false);
                    // Flag is cleared before the dialog is actually shown, so later events never
                    // reopen it even if the scheduled run fails.
                    isExecuteNeeded = true;

                }

            }
        }
        return isExecuteNeeded;
    }

    /**
     * Filters changes so only Registered-NOK and Completed states can trigger executeIfNeeded.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        /*
         * Only the Registered-NOK and Completed autoconnection states are
         * handled. In the Registered-NOK state the autoconfiguration dialog
         * has to be closed.
         */
        if (isStateRegisteredNok() || isStateCompleted())
        {
            super.propertyChange(evt);
        }
    }
}
